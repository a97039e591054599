/*
 * Callback list whose death hooks only delegate to RemoteCallbackList, keeping registration and
 * broadcast behaviour unchanged.
 */
package com.cn21.hotfix.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

public class CusRemoteCallbackList<E extends IInterface> extends RemoteCallbackList<E> {

    @Override
    public void onCallbackDied(E callback) {
        super.onCallbackDied(callback);
    }

    @Override
    public void onCallbackDied(E callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
    }

}
