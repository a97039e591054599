/*
 * Handles the result of a check request through the activity held by the FastTrackCheckRunnable
 * parent. It first dismisses the progress dialog. If a response is present, it looks up the stored
 * verification for the device's IMSI and IMEI. An unverified device gets tips dialog type 1, which
 * offers SMS authentication. A verified device starts a CheckTask under a fresh progress dialog. A
 * null response only shows a network-failure toast.
 */
package com.ct.yjdg.ui;

import android.widget.Toast;

import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.task.CheckTask;
import com.ct.yjdg.utils.DeviceUtil;

class ChinaTelecomYjdgActivity$CheckResultRunnable implements Runnable {
    private final BaseResp checkResp;
    final ChinaTelecomYjdgActivity$FastTrackCheckRunnable parent;

    ChinaTelecomYjdgActivity$CheckResultRunnable(final ChinaTelecomYjdgActivity$FastTrackCheckRunnable parent, BaseResp baseResp) {
        this.parent = parent;
        this.checkResp = baseResp;
    }

    public void run() {
        this.parent.activity.pDialog.dismiss();
        // Only a null response counts as a network failure; nothing inside the response is
        // inspected here.
        if (this.checkResp != null) {
            String imsi = DeviceUtil.getIMSI(this.parent.activity);
            String imei = DeviceUtil.getIMEI(this.parent.activity);
            Verified verified = new PreferenceDao().getVerified(this.parent.activity, imsi, imei);
            // A missing record and any isVerified value other than 1 are both treated as
            // unverified.
            if (verified == null || verified.getIsVerified() != 1) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("抱歉，系统未能识别本机号码，请点击“马上认证”以继续订购流程。");
                stringBuffer.append("<br/><br/><Strong>温馨提示:</Strong>");
                stringBuffer.append("为完成用户认证，将会向认证端口上行一条短信。信息通讯费由中国电信收取。");
                this.parent.activity.creatTipsDialog(1, "一键订购", stringBuffer.toString());
                return;
            }
            this.parent.activity.pDialog = MyProgressDialog.Show(this.parent.activity, "请等待", "正在验证...", true);
            // The receiver is handed the same new dialog instance that pDialog now holds, so both
            // references point at the dialog shown for this check.
            this.parent.activity.smsReceiver.setpDialog(this.parent.activity.pDialog);
            new CheckTask(this.parent.activity, this.parent.activity.mdn, this.parent.activity.smsReceiver, false, this.parent.activity.pDialog).execute(new Void[0]);
            return;
        }
        Toast.makeText(this.parent.activity, "网络请求失败", 0).show();
    }
}
