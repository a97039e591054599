/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: a service (AVTransport, RenderingControl) of a device.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.model.meta;

public class Service {

    private final String serviceType;

    public Service(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }
}
