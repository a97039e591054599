/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: why an event subscription ended.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.model.gena;

public enum CancelReason {
    EXPIRED,
    DEVICE_WAS_REMOVED,
    RENEWAL_FAILED
}
