/*
 * Confirm callback for the enjoy pack popup; it orders the pack at the index captured when the
 * callback was created.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.home.anim.EnjoyPackPopup.OrderCallback;

class PackOrderCallback implements OrderCallback {
    final OrderEnjoyPackActivity activity;
    final int packIndex;

    PackOrderCallback(OrderEnjoyPackActivity activity, int packIndex) {
        this.activity = activity;
        this.packIndex = packIndex;
    }

    @Override
    public void onConfirm() {
        this.activity.orderEnjoyPack(packIndex);
    }
}
