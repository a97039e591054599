/*
 * Stand-in for Cling's org.fourthline.cling.model.meta.DeviceDetails (UPnP DLNA device control;
 * the library is not served by a registry): the description a device publishes.
 */
package org.fourthline.cling.model.meta;

public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
