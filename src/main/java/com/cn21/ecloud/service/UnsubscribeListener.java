/*
 * Callback for an unsubscribe request that only logs the push service's reply together with the
 * pubId it was created for.
 */
package com.cn21.ecloud.service;

import com.cn21.base.util.common.Logger2;
import com.cn21.push.inter.ResponeListener;

final class UnsubscribeListener implements ResponeListener {
    final long pubId;

    UnsubscribeListener(long pubId) {
        this.pubId = pubId;
    }

    @Override
    public void onCallBack(String result) {
        Logger2.d("MessagePushManager", "unSubcribed result ="
            + result + " with pubId=" + pubId);
    }
}
