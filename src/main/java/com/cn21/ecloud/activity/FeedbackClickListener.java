/*
 * Handles the feedback screen's header buttons: the left one closes the screen and the right one
 * validates and submits the form. Name, phone and content must each be non-empty; they are checked
 * in that order, so only the first missing field is reported. QQ and email may be blank. The
 * network type and SIM operator name are added before all of it goes to submitFeedback.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;

class FeedbackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedbackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_head_left:
                activity.finish();
                break;
            case R.id.m_head_right_txt:
                // Only an exactly empty string fails; a field holding just spaces passes.
                if (!"".equals(activity.usernameEdit.getText().toString())) {
                    if (!"".equals(activity.phoneEdit.getText().toString())) {
                        if (!"".equals(activity.contentEdit.getText().toString())) {
                            String name = activity.usernameEdit.getText().toString();
                            String phone = activity.phoneEdit.getText().toString();
                            String content = activity.contentEdit.getText().toString();
                            String qq = activity.qqEdit.getText().toString();
                            String email = activity.emailEdit.getText().toString();
                            String linkType = NetworkUtils.getConnNetworkType(activity);
                            String telecomsOperator = DeviceInfo2.getSimOperatorName(activity);
                            Logger2.v("TAG", "telecomsOperator----------" + telecomsOperator);
                            activity.submitFeedback(linkType, telecomsOperator, name, phone, content, qq, email);
                        } else {
                            CommonUtils.showToast(activity, "反馈内容不能为空！");
                        }
                    } else {
                        CommonUtils.showToast(activity, "电话不能为空！");
                    }
                } else {
                    CommonUtils.showToast(activity, "姓名不能为空！");
                }
                break;
        }
    }
}
