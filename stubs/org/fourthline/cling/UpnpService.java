/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the
 * UPnP service as the app's DLNA screens hold it. It finds no renderer on the network.
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface UpnpService {

    ControlPoint getControlPoint();

    Registry getRegistry();

    void shutdown();
}
