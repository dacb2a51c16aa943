/*
 * Entry point for casting a video address to a renderer. play only checks its arguments and logs
 * that no transport control is available, so every call returns false and the caller must treat
 * casting as failed.
 */
package com.zenbefen.android.factory.compdlna.engine;

import com.zenbefen.android.factory.compdlna.util.LogUtil;

import org.cybergarage.upnp.Device;

/**
 * Sends a video to a renderer (UPnP AVTransport SetAVTransportURI, then Play). The UPnP stack in
 * this build carries only device names, not their services and actions, so no command can be
 * sent and play always answers false.
 */
public class MultiPointController {

    private static final String TAG = "MultiPointController";

    /**
     * Whether the renderer accepted the address and started playing it. Blocks; call it off the
     * main thread.
     */
    public boolean play(Device device, String path) {
        // Missing device or path fails at once, without a log line.
        if (device == null || path == null) {
            return false;
        }
        LogUtil.d(TAG, "cannot cast to " + device.getFriendlyName() + ": no AVTransport control here");
        return false;
    }
}
