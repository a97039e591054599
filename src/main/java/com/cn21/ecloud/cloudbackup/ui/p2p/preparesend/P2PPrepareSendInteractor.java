/*
 * Sender-side steps the presenter asks for: enable Wi-Fi, scan for receivers, connect to a
 * receiver's AP and then to the receiver, choose tasks, and start the P2P service. Each reports
 * back through the listener passed in. cancelCurrentTask takes the same listener and returns a
 * boolean.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparesend;

import android.os.Bundle;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;

public interface P2PPrepareSendInteractor {
    void enableWifi(P2PPrepareSendResultListener listener);
    boolean cancelCurrentTask(P2PPrepareSendResultListener listener);

    void scanReceivers(P2PPrepareSendResultListener listener);
    void connectReceiver(ApEntity receiver, P2PPrepareSendResultListener listener);
    void connectReceiverAp(ApEntity receiver, P2PPrepareSendResultListener listener);

    void selectTasks(P2PPrepareSendResultListener listener);
    /**
     * The service gets the transfer id, the chosen task bundle, and the Person records for this
     * device and the receiver.
     */
    void startP2PService(String id, Bundle tasks, Person self, Person remote,
                         P2PPrepareSendResultListener listener);
}
