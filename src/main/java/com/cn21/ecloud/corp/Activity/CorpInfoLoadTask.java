/*
 * Loads a corp's info off the main thread. onPreExecute builds a LoadingDialog, shown only when
 * not silent, and doInBackground fetches the info by corpId. onPostExecute hands the result to
 * showCorpInfo. A silent run only stores the info in the session; a normal run also opens the
 * corp, shows an expiry dialog or toasts a failure.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;

class CorpInfoLoadTask extends BaseAsyncTask{
    private Exception exception;
    final boolean isSilent;
    final Corp corp;
    LoadingDialog progressDialog;
    final CorpListActivity activity;

    CorpInfoLoadTask(CorpListActivity activity,BaseActivity context, boolean isSilent, Corp corp) {
        super(context);
        this.progressDialog = null;
        this.activity = activity;
        this.isSilent = isSilent;
        this.corp = corp;
    }

    protected void showCorpInfo(CorpInfo corpInfo) {
        // Returns before touching the dialog or session once the activity is finishing.
        if(activity.isFinishing()) {
            return;
        }
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // A null result covers both a failed fetch and a null reply from the service.
        if(corpInfo != null){
            SessionManager.getInstance().setCorpInfo(corpInfo);
            if(corpInfo.isExpire){
                if(!isSilent){
                    // Expired corps are still stored in the session, but never entered.
                    activity.showExpireDialog(corpInfo.isPro);
                }
            }else {
                if(!isSilent){
                    activity.enterCorp(corp);
                }else {
                    // do nothing
                }
            }
        }else{
            if(!isSilent){
                CommonUtils.showToast(activity, "获取"+ activity.mName +"信息失败");
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCorpInfo((Void[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showCorpInfo((CorpInfo)o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("正在获取" + activity.mName + "信息");
        if(!isSilent){
            progressDialog.show();
        }
    }

    protected CorpInfo fetchCorpInfo(Void... params){
        CorpInfo corpInfo = null;
        try{
            ensureCorpService();
            corpInfo = corpService.getCorpInfo(corp.corpId);
        }catch (Exception e){
            CommonUtils.logException(e);
            // The exception is logged and kept, and null is returned, so showCorpInfo takes its
            // failure branch.
            exception = e;
        }
        return corpInfo;
    }
}
