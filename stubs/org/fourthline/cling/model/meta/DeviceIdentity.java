/*
 * Stand-in for Cling's org.fourthline.cling.model.meta.DeviceIdentity (UPnP DLNA device control;
 * the library is not served by a registry): what identifies a device on the network.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

public class DeviceIdentity {
    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }
}
