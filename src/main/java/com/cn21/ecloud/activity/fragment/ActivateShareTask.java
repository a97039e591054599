/*
 * Activates one share by id on a background thread through the platform service, then updates the
 * owning ShareSentFragment. A loading dialog is shown in onPreExecute and dismissed on cancel or
 * on completion. On success a result dialog appears, each entry in the fragment's shareFiles with
 * that id gets status 1, and the list is redrawn. On failure an error dialog appears instead.
 * Either way the outcome is tracked with result 1 or 0, and selection mode is left.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;

class ActivateShareTask extends BaseAsyncTask<Void, Void, Boolean> {

    final ShareSentFragment ownerFragment;
    final Long shareId;
    private LoadingDialog indicator;

    ActivateShareTask(ShareSentFragment fragment, BaseActivity activity, Long shareId) {
        super(activity);
        this.ownerFragment = fragment;
        this.shareId = shareId;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Stays false if initPlatformService or activeShare throws, so any exception leads to the
        // failure dialog; the result is never null, which the unboxing of success in onPostExecute
        // relies on.
        boolean result = false;
        try {
            initPlatformService();
            mPlatformService.activeShare(shareId);
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (indicator != null) {
            indicator.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Returns before touching any dialog when the activity is finishing, so in that case the
        // loading indicator is not dismissed and no event is tracked.
        if (ownerFragment.mContext.isFinishing()) {
            return;
        }
        if (indicator != null) {
            indicator.dismiss();
        }
        if (success) {
            ResultDialog iDialog = new ResultDialog(ownerFragment.getActivity());
            iDialog.showResult(true, "激活成功");
            iDialog.show();

            for (ShareFile shareFile : ownerFragment.shareFiles) {
                // Compares by primitive value, and every entry sharing this id is marked.
                if (shareFile.shareId == shareId.longValue())
                    shareFile.status = 1;
            }
            ownerFragment.notifyDataSetChanged();
        } else {
            ResultDialog iDialog = new ResultDialog(ownerFragment.getActivity());
            iDialog.showResult(false, "网络异常，操作中断");
            iDialog.show();
        }

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("result", success ? 1 : 0);
        CommonUtils.trackEvent("activateShareLink", param);

        if (ownerFragment.selectionManager.isSelectMode()) {
            ownerFragment.exitEditMode();
        }
    }

    @Override
    protected void onPreExecute() {
        if (indicator == null) {
            indicator = new LoadingDialog(ownerFragment.mContext);
        }
        indicator.show();

    }
}
