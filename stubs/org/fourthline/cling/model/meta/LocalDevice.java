/*
 * Stand-in for Cling's org.fourthline.cling.model.meta.LocalDevice (UPnP/DLNA stack, which no
 * registry serves): a device this host itself offers on the network.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice extends Device {

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, String displayString) {
        super(identity, type, details, displayString, true);
    }
}
