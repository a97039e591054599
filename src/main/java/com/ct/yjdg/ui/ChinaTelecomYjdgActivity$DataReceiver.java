/*
 * Receives broadcasts in which the int extra BROADCASE_FLAG picks one of six handlers and the
 * boolean extra BROADCASE_FLAG_TAG carries success or failure. Every handler first dismisses a
 * showing progress dialog. Flag 1 shows the verified number and either starts PtypeTask or redraws
 * the cached grids. Flag 2 adopts Constants.ptypes and starts InstructionTask for the selected
 * type. Flag 3 adopts Constants.instructions. Flags 4 to 6 only open tips dialogs 3, 4 and 5 about
 * sending the command SMS and about the card.
 */
package com.ct.yjdg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Ptype;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.task.InstructionTask;
import com.ct.yjdg.task.PtypeTask;
import com.ct.yjdg.utils.DeviceUtil;

class ChinaTelecomYjdgActivity$DataReceiver extends BroadcastReceiver {
    final ChinaTelecomYjdgActivity activity;

    ChinaTelecomYjdgActivity$DataReceiver(ChinaTelecomYjdgActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles flag 1. A failure only shows a toast. On success it reloads the verified record,
     * shows the province and number, and then either refetches types or reuses the lists already
     * held.
     */
    private void checked(boolean flag) {
        if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
            this.activity.pDialog.dismiss();
        }
        if (!flag) {
            Toast.makeText(this.activity, "信息认证失败，请重新认证", 0).show();
            return;
        }
        String imsi = DeviceUtil.getIMSI(this.activity);
        String imei = DeviceUtil.getIMEI(this.activity);
        Verified verified = new PreferenceDao().getVerified(this.activity, imsi, imei);
        if (verified != null && verified.getIsVerified() == 1) {
            StringBuffer stringBuffer = new StringBuffer();
            // A null province becomes an empty string, so the label never shows "null" and the
            // equals check on ProvinceName further down cannot throw.
            this.activity.ProvinceName = verified.getProvinceName() != null ? verified.getProvinceName() : "";
            this.activity.mdnTv.setText(stringBuffer.append(this.activity.ProvinceName).append("天翼号码 ").append(verified.getMdn() != null ? verified.getMdn() : "").toString());
            this.activity.mdn = verified.getMdn();
            // Refetches when either list was never loaded or the refresh button set
            // RefreshBtnClick. The flag is cleared first, so one click causes one refetch.
            if (this.activity.typeList == null || this.activity.instructionList == null || this.activity.RefreshBtnClick) {
                this.activity.RefreshBtnClick = false;
                new PtypeTask(this.activity, this.activity.pDialog).execute(new Void[0]);
            } else {
                this.activity.mTypeViewAdapeter.notifyDataSetChanged();
                this.activity.mInstructionAdapter.notifyDataSetChanged();
                // When an order confirmation was pending, dialog type 8 is reopened to ask for the
                // code, using the number and the current selection text.
                if (this.activity.SmsDialogShowingFlag) {
                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append("<Strong>客户确认</Strong><br/>");
                    stringBuffer2.append("客户手机:");
                    stringBuffer2.append(this.activity.mdn);
                    stringBuffer2.append("<br/>套餐基本信息:");
                    stringBuffer2.append(this.activity.selectStr);
                    stringBuffer2.append("<br/><br/><Strong>温馨提示:</Strong>");
                    // Only this exact province string gets the random-password wording; every
                    // other province gets the generic verification-code text.
                    if (this.activity.ProvinceName.equals("广东省")) {
                        stringBuffer2.append("系统已通过短信向你下发网上营业厅登陆随机密码(每天短信下发上限为5条)，请在以下对话框中输入随机密码完成流量包订购。");
                    } else {
                        stringBuffer2.append("系统已通过短信向你下发确认订购验证码，请在以下对话框中输入验证码完成流量包订购。");
                    }
                    this.activity.creatTipsDialog(8, "一键订购", stringBuffer2.toString());
                }
            }
        }
    }

    /**
     * Handles flag 2. The type list and grid are replaced even on failure, so the grid shows
     * whatever Constants.ptypes holds. Packages are fetched only on success with a non-empty list.
     */
    private void typed(boolean flag) {
        if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
            this.activity.pDialog.dismiss();
        }
        this.activity.typeList = Constants.ptypes;
        this.activity.mTypeViewAdapeter.notifyDataSetChanged();
        if (flag && this.activity.typeList != null && !this.activity.typeList.isEmpty()) {
            // mTypeSelected is not clamped here, so it must lie within the new list's range or get
            // throws.
            Ptype ptype = this.activity.typeList.get(this.activity.mTypeSelected);
            if (ptype != null) {
                new InstructionTask(this.activity, String.valueOf(ptype.getType_id()), this.activity.pDialog).execute(new Void[0]);
            }
        }
    }

    /**
     * Handles flag 3: it adopts Constants.instructions and redraws the package grid. On failure
     * the selection text is cleared, so no stale package description remains.
     */
    private void packed(boolean flag) {
        if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
            this.activity.pDialog.dismiss();
        }
        this.activity.instructionList = Constants.instructions;
        this.activity.mInstructionAdapter.notifyDataSetChanged();
        if (!flag) {
            this.activity.selectTipTv.setText("");
        }
    }

    private void commandSmsSentProcess(boolean flag) {
        if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
            this.activity.pDialog.dismiss();
        }
        // Flag 4 reports whether the order command SMS went out; both outcomes use dialog type 3.
        String tipsStr = flag ? "<br/>指令发送成功<br/>请等待短信提示<br/>" : "<br/>指令发送失败，请重试<br/>";
        this.activity.creatTipsDialog(3, "一键订购", tipsStr);
    }

    private void emptyImsiProcess(boolean flag) {
        if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
            this.activity.pDialog.dismiss();
        }
        // A true status leaves the message empty, but dialog type 4 is opened in both cases.
        String tipsStr = !flag ? "<br/>获取电信卡失败，请确认是否插入正确卡槽<br/>" : "";
        this.activity.creatTipsDialog(4, "一键订购", tipsStr);
    }

    private void ProcessChinatelcomUIM(boolean emptyImsiFlag) {
        if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
            this.activity.pDialog.dismiss();
        }
        String tipsStr = "";
        // The non-Telecom-card text appears only on a false status; dialog type 5 opens either
        // way.
        if (!emptyImsiFlag) {
            tipsStr = "<br/>非电信卡，请确认使用电信卡<br/>";
        }
        this.activity.creatTipsDialog(5, "一键订购", tipsStr);
    }

    public void onReceive(Context context, Intent intent) {
        // Missing extras default to flag 0 and status false. Flag 0 and any value outside 1 to 6
        // fall to the default branch and are ignored.
        int flag = intent.getIntExtra("BROADCASE_FLAG", 0);
        boolean status = intent.getBooleanExtra("BROADCASE_FLAG_TAG", false);
        // The log line prints the intent action, not the flag value.
        Log.i("YJDG", "DataReceiver: receive flag:" + intent.getAction());
        switch (flag) {
            case 1:
                checked(status);
                return;
            case 2:
                typed(status);
                return;
            case 3:
                packed(status);
                return;
            case 4:
                commandSmsSentProcess(status);
                return;
            case 5:
                emptyImsiProcess(status);
                return;
            case 6:
                ProcessChinatelcomUIM(status);
                return;
            default:
                return;
        }
    }
}
