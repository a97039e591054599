/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the
 * control point that would search for devices and send them actions.
 */
package org.fourthline.cling.controlpoint;

public interface ControlPoint {

    /** Sends a search for all devices; answers arrive through the registry's listeners. */
    void search();

    /** Sends an action to a device; the callback hears success or failure. */
    void execute(ActionCallback callback);

    /** Subscribes to a service's events; the callback hears what comes of it. */
    void execute(SubscriptionCallback callback);
}
