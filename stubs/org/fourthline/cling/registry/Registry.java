/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the
 * registry of the devices found on the network and of the listeners told about them.
 */
package org.fourthline.cling.registry;

public interface Registry {

    void addListener(RegistryListener listener);

    void removeListener(RegistryListener listener);

    /** Forgets every device found on the network (local devices stay). */
    void removeAllRemoteDevices();

    /** The devices known now, local and remote. */
    java.util.Collection<org.fourthline.cling.model.meta.Device> getDevices();
}
