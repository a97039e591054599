/*
 * Declares the two user actions of the prepare-receive screen: connect and cancel.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

public interface P2PPrepareReceiveActions {
    void connect();
    void cancel();
}
