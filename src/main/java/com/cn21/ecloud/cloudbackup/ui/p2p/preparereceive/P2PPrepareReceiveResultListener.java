/*
 * Result callback for a preparation task: a success signal, or an error giving the reason it
 * stopped.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

public interface P2PPrepareReceiveResultListener {

  public enum Error{
    Cancelled,
    Timeout,
    Network,
    System
  }

  public void onFinished();

  public void onError(P2PPrepareReceiveResultListener.Error error);
}
