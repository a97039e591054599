package com.cn21.ecloud.device;

import org.fourthline.cling.c.d.c;
import org.fourthline.cling.c.h.af;

public class DlnaDevice {
    private c device;
    private af identity;
    private String[] options;

    public DlnaDevice(c device, String... options) {
        this.identity = device.aem().tQ();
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
        // Equality and hashCode use only identity, which is read once in the constructor; device
        // and options never affect equality.
        return this.identity.equals(((DlnaDevice) obj).identity);
    }

    @Override
    public int hashCode() {
        return this.identity.hashCode();
    }

    public af getIdentity() {
        return this.identity;
    }

    @Override
    public String toString() {
        String name = this.device.aep().aeF() != null ? this.device.aep().aeF() : this.device.aeD();
        return !this.device.aeC() ? name + " *" : name;
    }
}
