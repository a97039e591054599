/*
 * Handles debounced clicks on the more page by view id. The targets are back navigation, the
 * flow-pack order screen, the corporate and school cloud entries, and launching a mail app by its
 * package name.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.home.activity.OrderFlowPackActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class MyPageMoreClickListener extends DebouncedClickListener {

    final MyPageMoreActivity activity;

    MyPageMoreClickListener(MyPageMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        // Ids not listed reach the default branch and do nothing.
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                activity.onBackPressed();
                return;
            case R.id.mypage_more_dataflow_pack:
                CommonUtils.trackEvent("manager_click_flow", null);
                Intent intent = new Intent(activity.mContext, OrderFlowPackActivity.class);
                activity.mContext.startActivity(intent);
                return;
            case R.id.mypage_corp_layout:
                // CorpEntryCallback reads pendingFlag to choose its destination, so the flag is
                // set before runWithSession is called.
                activity.pendingFlag = 1;
                CommonUtils.trackEvent("my_corp_click", null);
                activity.runWithSession(1);
                return;
            case R.id.mypage_mail189_layout:
                CommonUtils.trackEvent("my_189mail_click", null);
                activity.launchAppByPackage("com.cyrovio.mail189");
                return;
            case R.id.mypage_school_layout:
                // The school entry mirrors the corporate one with value 2, which CorpEntryCallback
                // maps to the campus introduction page.
                activity.pendingFlag = 2;
                CommonUtils.trackEvent("my_school_click", null);
                activity.runWithSession(2);
                return;
            default:
                return;
        }
    }
}
