/*
 * Base callback for live-thread manage actions. The caller stores it in the static
 * SpotManageUtil.MANAGE_CALLBACK before the action, the result arrives as manageSuccess or
 * manageFailed, and clearManageCallBack empties the slot. All methods do nothing by default.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.SpotManageUtil;

/**
 * Result of a live-thread manage action (audit or delete), set as SpotManageUtil.MANAGE_CALLBACK
 * before the action. Subclasses override what they need and clear the slot when done.
 */
public class SpotManageCallBack {

    /**
     * @param type "delete" after a delete, "audit" after approving or rejecting
     */
    public void manageSuccess(String type) {
    }

    public void manageFailed() {
    }

    /** Empties SpotManageUtil.MANAGE_CALLBACK so a later action cannot reach this callback. */
    public void clearManageCallBack() {
        // The identity check leaves a newer callback in place if another action has already
        // replaced this one.
        if (SpotManageUtil.MANAGE_CALLBACK == this) {
            SpotManageUtil.MANAGE_CALLBACK = null;
        }
    }
}
