package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The media renderers found on the network, kept by DLNAService. Without UPnP search in this
 * build none is ever found, so the list stays empty and the listener is not called.
 */
public class DLNAContainer {

    private static DLNAContainer instance;

    private final List<Device> devices = new ArrayList<>();
    private DeviceChangeListener deviceChangeListener;

    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    private DLNAContainer() {
    }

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
        return new ArrayList<>(devices);
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        this.deviceChangeListener = listener;
    }

    public synchronized void clear() {
        devices.clear();
    }
}
