package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's SpeechSynthesizeBag: one piece of text in a batch to speak.
 */
public class SpeechSynthesizeBag {
}
