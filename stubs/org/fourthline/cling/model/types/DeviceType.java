/*
 * Stand-in for Cling's org.fourthline.cling.model.types.DeviceType (UPnP/DLNA stack, which no
 * registry serves): a device type such as urn:schemas-upnp-org:device:MediaRenderer:1.
 */
package org.fourthline.cling.model.types;

public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /** The type and version, e.g. "MediaRenderer:1". */
    public String getDisplayString() {
        return type + ":" + version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + getDisplayString();
    }
}
