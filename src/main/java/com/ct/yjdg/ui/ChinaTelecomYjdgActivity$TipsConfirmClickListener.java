/*
 * Confirm-button handler for tips dialogs; the dialog type given at construction picks its
 * behavior, and it acts only while the activity's dialog is showing. Type 1 starts SMS
 * verification through CheckTask for unverified devices. Type 2 sends the order command SMS and
 * arms a timeout. Type 3 only closes the dialog. Type 8 submits the entered code through
 * ApiOrderTask. Types 2 and 8 both read the package at mInstructionSelectd from instructionList.
 */
package com.ct.yjdg.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.manager.YJDGManager;
import com.ct.yjdg.sms.SMSSender;
import com.ct.yjdg.task.ApiOrderTask;
import com.ct.yjdg.task.CheckTask;
import com.ct.yjdg.utils.DeviceUtil;

class ChinaTelecomYjdgActivity$TipsConfirmClickListener implements View.OnClickListener {
    final ChinaTelecomYjdgActivity activity;
    private final int whichOperation;

    ChinaTelecomYjdgActivity$TipsConfirmClickListener(ChinaTelecomYjdgActivity activity, int dialogType) {
        this.activity = activity;
        this.whichOperation = dialogType;
    }

    public void onClick(View v) {
        // A click while the dialog is not showing, such as a repeated tap after dismissal, is
        // ignored.
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            Instruction instruction;
            switch (this.whichOperation) {
                case 1:
                    this.activity.dialog.dismiss();
                    // Verification is checked again at click time, so an already verified device
                    // only closes the dialog.
                    Verified verified = new PreferenceDao().getVerified(this.activity, DeviceUtil.getIMSI(this.activity), DeviceUtil.getIMEI(this.activity));
                    if (verified == null || verified.getIsVerified() != 1) {
                        this.activity.pDialog = MyProgressDialog.Show(this.activity, "请等待", "正在验证...", true);
                        this.activity.smsReceiver.setpDialog(this.activity.pDialog);
                        new CheckTask(this.activity, this.activity.mdn, this.activity.smsReceiver, false, this.activity.pDialog).execute(new Void[0]);
                        return;
                    }
                    return;
                case 2:
                    this.activity.dialog.dismiss();
                    // Guards against an empty package list; mInstructionSelectd must still be in
                    // range for get.
                    if (this.activity.instructionList == null || this.activity.instructionList.isEmpty()) {
                        Toast.makeText(this.activity, "未选择套餐包", 0).show();
                        return;
                    }
                    instruction = this.activity.instructionList.get(this.activity.mInstructionSelectd);
                    this.activity.pDialog = MyProgressDialog.Show(this.activity, "请等待", "正在订购...", true);
                    this.activity.smsReceiver.setpDialog(this.activity.pDialog);
                    // The order needs a package with a port and a non-empty selection text.
                    // Otherwise the progress dialog is dismissed with nothing sent.
                    if (!(instruction == null || instruction.getPort() == null || TextUtils.isEmpty(this.activity.selectStr))) {
                        SMSSender sender = new SMSSender();
                        // In API-only mode no SMS is sent and no timeout is posted, and the
                        // progress dialog shown above is left open here.
                        if (!YJDGManager.GetIsOnlyApiOrderMode(this.activity)) {
                            sender.sendSMS(this.activity, instruction.getPort(), DeviceUtil.getCommandCode(instruction), true, instruction, this.activity.smsReceiver);
                            // Wait 90000 ms (90 s) for the SMS result. After that,
                            // OrderSmsTimeoutRunnable reports failure if the progress dialog is
                            // still open.
                            new Handler().postDelayed(new ChinaTelecomYjdgActivity$OrderSmsTimeoutRunnable(this), 90000);
                            return;
                        }
                        return;
                    }
                    this.activity.pDialog.dismiss();
                    return;
                case 3:
                    this.activity.dialog.dismiss();
                    return;
                case 8:
                    // Blank or whitespace-only input is rejected before any request, and the
                    // dialog stays open for another try.
                    if (this.activity.dialogAuthenticationCodeEdt.getText().toString().trim().equals("")) {
                        Toast.makeText(this.activity, "请输入验证码", 0).show();
                        return;
                    }
                    // The package is read from the current selection at click time, so changing
                    // the selection changes what is ordered.
                    instruction = this.activity.instructionList.get(this.activity.mInstructionSelectd);
                    Verified verified2 = new PreferenceDao().getVerified(this.activity, DeviceUtil.getIMSI(this.activity), DeviceUtil.getIMEI(this.activity));
                    // If the device is no longer verified, nothing is sent and the dialog stays
                    // open.
                    if (verified2 != null && verified2.getIsVerified() == 1) {
                        // The mode argument 2 and the trimmed code go to ApiOrderTask.
                        // ApiOrderSuccessRunnable runs on success.
                        new ApiOrderTask(this.activity, instruction.getProduct_id(), verified2.getPrivinceId(), this.activity.mdn, 2, this.activity.pDialog, this.activity.dialog, new ChinaTelecomYjdgActivity$ApiOrderSuccessRunnable(this), this.activity.dialogAuthenticationCodeEdt.getText().toString().trim()).execute(new Void[0]);
                        return;
                    }
                    return;
                // Types with no branch here, such as 4 to 7, never dismiss the dialog, so a
                // confirm click leaves it open.
                default:
                    return;
            }
        }
    }
}
