/*
 * Process-wide singleton holding the media renderers found so far. Writers add devices one at a
 * time, and each addition is passed on to at most one change listener. Readers get a copy of the
 * list, and the service empties it when it stops. The list is guarded by the instance's own lock.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The media renderers found on the network, kept by DLNAService: each one found is added and
 * the listener told. Without UPnP search in this build none is ever found by the service itself.
 */
public class DLNAContainer {

    private static DLNAContainer instance;

    /**
     * Guarded by this; it is never handed out directly, so callers cannot change it or iterate it
     * unlocked.
     */
    private final List<Device> devices = new ArrayList<>();
    /**
     * Holds one listener; setting a new one replaces the old, and null stops notifications.
     */
    private DeviceChangeListener deviceChangeListener;

    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    private DLNAContainer() {
    }

    /**
     * Synchronized lazy creation, so threads calling it at the same time share one instance.
     */
    public static synchronized DLNAContainer getInstance() {
        if (instance == null) {
            instance = new DLNAContainer();
        }
        return instance;
    }

    /**
     * A copy of the renderers known now.
     */
    public synchronized List<Device> getDevices() {
        // The copy lets callers iterate while other threads keep adding devices.
        return new ArrayList<>(devices);
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        this.deviceChangeListener = listener;
    }

    /**
     * A renderer was found: it joins the list and the listener is told.
     */
    public void addDevice(Device device) {
        synchronized (this) {
            // Duplicates are not checked; the same device added twice is listed twice.
            devices.add(device);
        }
        // The listener runs outside the lock, on the calling thread, so a slow listener does not
        // block getDevices on other threads.
        if (deviceChangeListener != null) {
            deviceChangeListener.onDeviceChange(device);
        }
    }

    /**
     * Notifies no listener; only the list is emptied.
     */
    public synchronized void clear() {
        devices.clear();
    }
}
