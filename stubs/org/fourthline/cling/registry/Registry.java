/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the
 * registry of the devices found on the network.
 */
package org.fourthline.cling.registry;

public interface Registry {
}
