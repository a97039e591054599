/*
 * Drives StartActivity's startup flow from posted messages, keyed by msg.what. Codes 1 and 4 check
 * the gesture lock: when it is enabled with a non-blank password, SetGesturePasswordActivity opens
 * in "check" mode (request 112 or 113). Otherwise the flow moves on to the login check or the main
 * screen. Codes -1 and 3 go to login, 2 goes to main unless a target page is set, and 5 shows a
 * retry toast. The activity's startedFlag links codes 1 and 4 so the check is not opened twice.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.ecloud.activity.SetGesturePasswordActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

class StartActivityHandler extends Handler {

    final StartActivity activity;

    StartActivityHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // 这儿看看手势密码是不是打开了
            boolean gestureEnabled = AppPreferences.isGestureEnabled(activity.getApplicationContext());
            if(gestureEnabled) {
                // 打开了就检查一下是否设置了密码
                String $password = AppPreferences.getGesturePassword(activity.getApplicationContext());
                // A blank or whitespace-only password counts as unset: for example "  " trims to
                // "" and skips the lock screen.
                if($password!= null && !"".equals($password.trim())) {
                    // 设置了密码 就要跳转到手势解锁界面
                    try {
                        final Intent intent = new Intent(activity, SetGesturePasswordActivity.class);
                        intent.putExtra("which", "check");
                        activity.startActivityForResult(intent, 112);
                    } catch (Exception e) {
                        // If the lock screen cannot be started, startup falls back to the login
                        // check instead of stalling.
                        CommonUtils.logException(e);
                        activity.startLoginCheck();
                    }
                    // This is set even when the launch failed and the catch ran, so a later
                    // message 4 then skips its own check and goes straight to main.
                    activity.startedFlag = true;
                } else {
                    activity.startLoginCheck();
                }
            } else {
                activity.startLoginCheck();
            }

        } else if (msg.what == -1) {
            activity.proceedToLogin();
        } else if (msg.what == 2) {
            // 如果targetPage是空的，说明是需要到MainActivity
            // 也就是targetPage是用于通知时，跳转到相应的页面用的
            // 也就是说，如果是通知时间提去网络信息失败，
            // 提示用户：网络错误，检查网络设置
            // 然后就退出app
            if (!TextUtils.isEmpty(activity.targetPage)) {
                CommonUtils.showToast(ApplicationEx.app, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                activity.finish();
            } else {
                // TextUtils.isEmpty treats a null targetPage as empty, so null also takes this
                // path to the main screen.
                activity.proceedToMain();
            }
        } else if (msg.what == 3) {
            // Handled the same way as message -1.
            activity.proceedToLogin();
        } else if (msg.what == 4) {
            boolean gestureEnabled = AppPreferences.isGestureEnabled(activity.getApplicationContext());
            if(gestureEnabled) {
                String $password = AppPreferences.getGesturePassword(activity.getApplicationContext());
                // startedFlag is tested first, so when message 1 has already opened the gesture
                // check, this goes to main without a second lock screen.
                if(!activity.startedFlag && $password!= null && !"".equals($password.trim())) {
                    try {
                        final Intent intent = new Intent(activity, SetGesturePasswordActivity.class);
                        intent.putExtra("which", "check");
                        activity.startActivityForResult(intent, 113);
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                        // As with message 1, a failed launch falls back to the normal path, which
                        // here is the main screen.
                        activity.proceedToMain();
                    }
                    activity.startedFlag = false;
                } else {
                    activity.proceedToMain();
                }
            } else {
                activity.proceedToMain();
            }
        } else if (msg.what == 5) {
            CommonUtils.showToast(ApplicationEx.app, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u6b63\u5728\u91cd\u8bd5");
        }
    }
}
