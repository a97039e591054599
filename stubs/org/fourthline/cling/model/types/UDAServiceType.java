/*
 * Stand-in for Cling's org.fourthline.cling.model.types.UDAServiceType (UPnP DLNA device control;
 * the library is not served by a registry). A service type of the schemas-upnp-org namespace.
 */
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {
    public static final String DEFAULT_NAMESPACE = "schemas-upnp-org";

    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        super(DEFAULT_NAMESPACE, type, version);
    }
}
