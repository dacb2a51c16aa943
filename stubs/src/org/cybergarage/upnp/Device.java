package org.cybergarage.upnp;

/**
 * Stand-in for CyberLink's UPnP Device, as the DLNA screen lists it. No SSDP discovery runs here,
 * so no device is ever found; a Device only carries the name it was made with.
 */
public class Device {

    private final String friendlyName;

    /**
     * CyberLink reads a description file from this path.
     */
    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
