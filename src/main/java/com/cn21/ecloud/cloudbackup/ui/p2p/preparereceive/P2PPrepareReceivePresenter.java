/*
 * Forwards connect and cancel to whichever state object is current, so behaviour changes by
 * swapping states rather than by branching here. States come from P2PPrepareReceiveStateFactory,
 * which is given this presenter.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

public class P2PPrepareReceivePresenter implements P2PPrepareReceiveActions {

  private P2PPrepareReceiveViewControl mViewControl;
  private P2PPrepareReceiveInteractor mInteractor;
  private volatile P2PPrepareReceiveState mState;

  public P2PPrepareReceivePresenter(P2PPrepareReceiveViewControl viewControl,
                                    P2PPrepareReceiveInteractor interactor) {
    mViewControl = viewControl;
    mInteractor = interactor;
  }

  /**
   * mState starts null, so the enabling-Wi-Fi state must be set before connect or cancel can be
   * called.
   */
  public void startConnect() {
    setState(P2PPrepareReceiveStateFactory.getEnablingWifiState(this));
    connect();
  }

  public P2PPrepareReceiveViewControl getViewControl() {
    return mViewControl;
  }

  public void setViewControl(P2PPrepareReceiveViewControl mViewControl) {
    this.mViewControl = mViewControl;
  }

  public P2PPrepareReceiveInteractor getInteractor() {
    return mInteractor;
  }

  public void setInteractor(P2PPrepareReceiveInteractor mInteractor) {
    this.mInteractor = mInteractor;
  }

  public P2PPrepareReceiveState getState() {
    synchronized (this) {
      return mState;
    }
  }

  /**
   * Reads and writes both lock on the presenter, so a state swap from any thread is seen by the
   * next connect or cancel.
   */
  public void setState(P2PPrepareReceiveState state) {
    synchronized (this) {
      mState = state;
    }
  }

  @Override
  public void connect() {
    getState().connect();
  }

  @Override
  public void cancel() {
    getState().cancel();
  }

}
