/*
 * Dispatches message centre clicks by view id. The back control calls onBackPressed. Each pair of
 * item views opens MsgCenterShowActivity with a "title" extra and a "msgType" extra.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

class MsgCenterClickListener implements View.OnClickListener {
    final MsgCenter2Activity activity;

    MsgCenterClickListener(MsgCenter2Activity msgCenter2Activity) {
        this.activity = msgCenter2Activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built for every click, including back and unknown ids, where it is simply
        // not used.
        Intent intent = new Intent(this.activity, MsgCenterShowActivity.class);
        switch (v.getId()) {
            case R.id.iv_msg_center_pic_goto_sys:
            case R.id.msg_center_ecloud_layout:
                intent.putExtra("title", "活动消息");
                // The msgType values used here, 1, 4 for group and 2 for share, are the same type
                // numbers MainPageMsgLoadTask passes to queryUserMessages.
                intent.putExtra("msgType", 1);
                this.activity.startActivity(intent);
                return;
            case R.id.head_left_rlyt:
                this.activity.onBackPressed();
                return;
            case R.id.iv_msg_center_pic_goto_group:
            case R.id.msg_center_group_layout:
                intent.putExtra("title", "群消息");
                intent.putExtra("msgType", 4);
                this.activity.startActivity(intent);
                return;
            case R.id.iv_msg_center_pic_goto_share:
            case R.id.msg_center_share_layout:
                intent.putExtra("title", "分享消息");
                intent.putExtra("msgType", 2);
                this.activity.startActivity(intent);
                // Only the share entry records a tracking event, and it does so after the activity
                // has been started.
                CommonUtils.trackEvent("share_msg_click", null);
                return;
            default:
                return;
        }
    }
}
