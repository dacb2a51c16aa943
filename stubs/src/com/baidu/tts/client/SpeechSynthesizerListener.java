package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's SpeechSynthesizerListener. The tree calls none of its methods, and the
 * stand-in engine speaks nothing, so it sends no event.
 */
public interface SpeechSynthesizerListener {
}
