package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's TtsMode: the engine mode the app initialises with.
 */
public enum TtsMode {
    /**
     * Only ONLINE here; Baidu TTS also has MIX.
     */
    ONLINE
}
