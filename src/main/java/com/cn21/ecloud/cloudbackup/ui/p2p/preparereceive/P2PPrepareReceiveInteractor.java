/*
 * Defines the receive-preparation steps, each reporting to a result listener: enabling a Wi-Fi
 * hotspot, waiting for a connect message and starting the P2P service. The first two can be
 * cancelled.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

public abstract interface P2PPrepareReceiveInteractor {
    public abstract void enableWifiAp(P2PPrepareReceiveResultListener listener);

    public abstract void cancelEnableWifiAp(P2PPrepareReceiveResultListener listener);

    public abstract void waitForConnectMessage(P2PPrepareReceiveResultListener listener);

    public abstract void cancelWaitForConnectMessage(P2PPrepareReceiveResultListener listener);

    public abstract void startP2PService(String sessionId, P2PPrepareReceiveResultListener listener);
}
