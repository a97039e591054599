/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the
 * control point that would search for devices and send them actions.
 */
package org.fourthline.cling.controlpoint;

public interface ControlPoint {

    /** Sends a search for all devices; answers arrive through the registry's listeners. */
    void search();
}
