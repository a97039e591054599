package com.ct.yjdg.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.utils.DeviceUtil;

/**
 * Submits the package order with the verification code the user read from the downlink SMS
 * (execute(code)). The package is the one selected on the screen, the number and province come
 * from the verified record. Order form 2 is the code-confirmed order, as in the dialog handler.
 * On success onSuccess runs; on a refused order (message toasted), a network failure or missing
 * selection onFailed runs, which asks for the code again. Both run on the UI thread. May be
 * executed from a worker thread: the progress dialog is posted to the UI thread.
 */
class DownAnalyseUpTask extends AsyncTask<String, Void, BaseResp> {
    /** Order form of an order confirmed with an SMS verification code. */
    static final int ORDER_FORM_AUTHCODE = 2;

    private final ChinaTelecomYjdgActivity activity;
    private final Runnable onFailed;
    private final Runnable onSuccess;
    private MyProgressDialog progress;
    private boolean noSelection;

    DownAnalyseUpTask(ChinaTelecomYjdgActivity activity, Runnable onFailed, Runnable onSuccess) {
        this.activity = activity;
        this.onFailed = onFailed;
        this.onSuccess = onSuccess;
    }

    @Override
    protected void onPreExecute() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getStatus() != Status.FINISHED) {
                    progress = MyProgressDialog.Show(activity, "请等待", "正在订购...", true);
                }
            }
        });
    }

    @Override
    protected BaseResp doInBackground(String... params) {
        String code = params != null && params.length > 0 ? params[0] : null;
        Instruction instruction = null;
        if (activity.instructionList != null && activity.mInstructionSelectd >= 0
                && activity.mInstructionSelectd < activity.instructionList.size()) {
            instruction = activity.instructionList.get(activity.mInstructionSelectd);
        }
        if (instruction == null || TextUtils.isEmpty(code)) {
            noSelection = true;
            return null;
        }
        Verified verified = new PreferenceDao().getVerified(activity, DeviceUtil.getIMSI(activity),
                DeviceUtil.getIMEI(activity));
        String provinceId = verified != null ? verified.getPrivinceId() : null;
        return FastTrack.ApiOrder(activity, instruction.getProduct_id(), provinceId, activity.mdn,
                ORDER_FORM_AUTHCODE, code.trim());
    }

    @Override
    protected void onPostExecute(BaseResp resp) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (resp != null && resp.getCode() == 0) {
            Log.i("YJDG", resp.toString());
            if (onSuccess != null) {
                onSuccess.run();
            }
            return;
        }
        if (resp != null) {
            Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (!noSelection) {
            Toast.makeText(activity, "网络不稳定，请检查手机网络设置", Toast.LENGTH_SHORT).show();
        }
        if (onFailed != null) {
            onFailed.run();
        }
    }
}
