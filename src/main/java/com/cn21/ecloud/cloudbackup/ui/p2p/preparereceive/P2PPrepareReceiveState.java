/*
 * Marker type for a state object that answers the connect and cancel actions.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

public interface P2PPrepareReceiveState extends P2PPrepareReceiveActions{
}
