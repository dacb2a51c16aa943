/*
 * Carries a duration and a current position for play listeners; both start at 0 until set, in
 * whatever unit the filling code uses.
 */
package com.zenbefen.android.factory.aliplayer.bean;

public class HgAliPlayerInfo {
    private int duration;
    private int currentPosition;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
