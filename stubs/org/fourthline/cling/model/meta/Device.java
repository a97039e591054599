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

    /** The services this device offers; none until added. */
    private final java.util.List<Service> services = new java.util.ArrayList<Service>();

    public void addService(Service service) {
        services.add(service);
    }

    /** The first service of the given type, or null when the device offers none. */
    public Service findService(org.fourthline.cling.model.types.ServiceType serviceType) {
        for (Service service : services) {
            if (serviceType.getType().equals(service.getServiceType())
                    || serviceType.toString().equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }
}
