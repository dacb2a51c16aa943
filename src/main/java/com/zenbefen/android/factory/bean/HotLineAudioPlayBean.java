/*
 * Carries a single play_state flag in a serializable bean; it reads false until set, since a
 * boolean field starts at false.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HotLineAudioPlayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
