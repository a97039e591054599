/*
 * Stand-in for Cling's org.fourthline.cling.model.meta.Device (UPnP DLNA device control; the
 * library is not served by a registry). A device found on the local network: its identity, its
 * details and a display name. This stand-in discovers nothing; devices exist only when made.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class Device {
    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final String displayString;
    private final boolean fullyHydrated;

    public Device(DeviceIdentity identity, DeviceDetails details, String displayString, boolean fullyHydrated) {
        this(identity, null, details, displayString, fullyHydrated);
    }

    public Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, String displayString, boolean fullyHydrated) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.displayString = displayString;
        this.fullyHydrated = fullyHydrated;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    /** The device type; null when it was not given. */
    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getDisplayString() {
        return displayString;
    }

    /** True once all of the device's services were described. */
    public boolean isFullyHydrated() {
        return fullyHydrated;
    }
}
