/*
 * Stand-in for Cling's org.fourthline.cling.model.meta.RemoteDevice (UPnP/DLNA stack, which no
 * registry serves): a device another host on the network announced.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device {

    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, String displayString) {
        super(identity, type, details, displayString, true);
    }
}
