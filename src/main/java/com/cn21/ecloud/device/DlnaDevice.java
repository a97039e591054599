/*
 * Wraps a Cling DLNA device with a set of option strings and gives the wrapper an identity based
 * only on the device's UDN, so wrappers can be compared, hashed and kept in sets.
 */
package com.cn21.ecloud.device;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.UDN;

public class DlnaDevice {
    private Device device;
    private UDN identity;
    private String[] options;

    public DlnaDevice(Device device, String... options) {
        // The UDN is read once here, and equals and hashCode use nothing else, so wrappers of two
        // Device objects with the same UDN are equal whatever their options.
        this.identity = device.getIdentity().getUdn();
        this.device = device;
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.identity.equals(((DlnaDevice) obj).identity);
    }

    @Override
    public int hashCode() {
        return this.identity.hashCode();
    }

    public UDN getIdentity() {
        return this.identity;
    }

    @Override
    public String toString() {
        String name = this.device.getDetails().getFriendlyName() != null ? this.device.getDetails().getFriendlyName() : this.device.getDisplayString();
        // A trailing asterisk marks a device whose details are not yet fully hydrated, e.g.
        // "Living Room *".
        return !this.device.isFullyHydrated() ? name + " *" : name;
    }

    /** The unique device name, the same as getIdentity(). */
    public UDN getUdn() {
        return this.identity;
    }
}
