/*
 * Makes the flow-pack entry on the more page visible when the order check reports that the user
 * can order.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyServiceProcess;
import com.cn21.base.util.common.Logger2;

class MyPageMoreOrderCallback extends FamilyServiceProcess.FamilyResultCallback {

    final MyPageMoreActivity activity;

    MyPageMoreOrderCallback(MyPageMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderResult(boolean canOrder, Exception e) {
        Logger2.i("More", "能否订购：" + canOrder);
        // The exception argument is ignored, and a false result leaves the view as it was rather
        // than hiding it.
        if (canOrder) {
            activity.findViewById(R.id.mypage_more_dataflow_pack).setVisibility(View.VISIBLE);
        }
    }
}
