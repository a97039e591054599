/*
 * Second receive step, which listens for the pairing message after the hotspot is up. connect
 * shows the waiting text once and registers this object with the interactor. On success it moves
 * the presenter to the service-start state and calls the presenter's connect again. Any error
 * closes the window.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.states;

import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceivePresenter;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveResultListener;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveState;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveStateFactory;

/**
 * 等待交换信息
 */
public class WaitingForPacketState implements P2PPrepareReceiveResultListener, P2PPrepareReceiveState {

    private P2PPrepareReceivePresenter mPresenter;
    /**
     * Guards against registering the listener twice, and lets cancel unregister only after connect
     * has run. It works the same way as the flag in the hotspot state.
     */
    private volatile boolean mConnecting;

    public WaitingForPacketState(P2PPrepareReceivePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void connect() {
        if (!mConnecting) {
            mPresenter.getViewControl().showMessage("等待对方加入…");
            mPresenter.getInteractor().waitForConnectMessage(this);
            mConnecting = true;
        }
    }

    @Override
    public void cancel() {
        if (mConnecting) {
            mPresenter.getInteractor().cancelWaitForConnectMessage(this);
            mConnecting = false;
        }
    }

    @Override
    public void onFinished() {
        // The next state is built with the same presenter and installed before connect, so the
        // service start begins right after pairing.
        mPresenter.setState(P2PPrepareReceiveStateFactory.getWaitForP2PServiceStartedState(mPresenter));
        mPresenter.connect();
    }

    @Override
    public void onError(Error e) {
        // 监听配对信息出错
        mPresenter.getViewControl().closeWindow();
    }
}
