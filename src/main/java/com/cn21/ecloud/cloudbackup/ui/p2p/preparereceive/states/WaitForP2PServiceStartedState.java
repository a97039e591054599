/*
 * Last receive step. connect makes a transfer id from the current millisecond time and asks the
 * interactor to start the P2P service. On success it opens the progress screen with that same id
 * and closes this one. On error it only closes.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.states;

import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceivePresenter;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveResultListener;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveState;

public class WaitForP2PServiceStartedState implements P2PPrepareReceiveResultListener, P2PPrepareReceiveState {

    private P2PPrepareReceivePresenter mPresenter;
    private String mId;

    public WaitForP2PServiceStartedState(P2PPrepareReceivePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void connect() {
        // For example, a clock reading of 123456 gives the id "123456". Calling connect again
        // overwrites mId, and onFinished uses the latest value.
        mId = String.valueOf(System.currentTimeMillis());
        mPresenter.getInteractor().startP2PService(mId, this);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onFinished() {
        mPresenter.getViewControl().navigateToTaskProgressWindow(mId);
        mPresenter.getViewControl().closeWindow();
    }

    @Override
    public void onError(Error e) {
        mPresenter.getViewControl().closeWindow();
    }
}
