/*
 * First receive step, which turns on the Wi-Fi hotspot. connect shows the animation and a waiting
 * message, then asks the interactor to enable the hotspot with this object as listener. On success
 * it switches the presenter to the packet-waiting state and calls the presenter's connect again.
 * Any error closes the window.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.states;

import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceivePresenter;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveResultListener;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveState;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveStateFactory;

public class EnablingWifiApState implements P2PPrepareReceiveResultListener, P2PPrepareReceiveState {

    private P2PPrepareReceivePresenter mPresenter;
    /**
     * Set once the hotspot request is issued. It stops a second connect from starting another
     * request and lets cancel act only when a request exists. Being volatile, a write on one
     * thread is seen by reads on another.
     */
    private volatile boolean mConnecting;

    public EnablingWifiApState(P2PPrepareReceivePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void connect() {
        if (!mConnecting) {
            mPresenter.getViewControl().playAnime();
            mPresenter.getViewControl().showMessage("等待对方加入…");
            mPresenter.getInteractor().enableWifiAp(this);
            mConnecting = true;
        }
    }

    @Override
    public void cancel() {
        if (mConnecting) {
            mPresenter.getInteractor().cancelEnableWifiAp(this);
            mConnecting = false;
        }
    }

    @Override
    public void onFinished() {
        // The state is replaced before the presenter's connect is called, so the follow-up connect
        // comes after the packet-waiting state is installed.
        mPresenter.setState(P2PPrepareReceiveStateFactory.getWaitingForPacketState(mPresenter));
        mPresenter.connect();
    }

    @Override
    public void onError(Error e) {
        // 开启热点出错，直接退出
        mPresenter.getViewControl().closeWindow();
    }
}
