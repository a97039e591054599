/*
 * Fetches the corp list off the UI thread and passes the outcome to the loader's callback.
 * doInBackground catches any exception into a field instead of throwing. onPostExecute then uses
 * that field to choose between calling onFailure and storing the list in AppConfig2.corpList
 * before calling onSuccess. Each callback call is skipped when the loader's callback is null.
 */
package com.cn21.ecloud.corp.task;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.bean.Corp;

import java.util.List;

class CorpListTask extends BaseAsyncTask<Void, Void, List<Corp>> {
    final CorpListLoader loader;
    final int corpType;
    private Exception exception;
    LoadingDialog indicator;

    CorpListTask(CorpListLoader loader, BaseActivity activity, int corpType) {
        super(activity);
        this.loader = loader;
        this.corpType = corpType;
        this.indicator = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.loader.callback != null) {
            loader.callback.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(List<Corp> result) {
        // Results are dropped while the activity is finishing, but a null context still lets them
        // through.
        if (this.loader.mContext == null || !((BaseActivity) loader.mContext).isFinishing()) {
            if (this.indicator != null && this.indicator.isShowing()) {
                this.indicator.dismiss();
            }
            if (this.exception != null) {
                if (this.loader.callback != null) {
                    loader.callback.onFailure(this.exception);
                }
            } else {
                // A null list returned without an exception is stored as is.
                AppConfig2.corpList = result;
                if (this.loader.callback != null) {
                    loader.callback.onSuccess();
                }
            }
        }
    }

    @Override
    protected List<Corp> doInBackground(Void... params) {
        List<Corp> corps = null;
        try {
            // The corp service has to be prepared before corpService is used for the request.
            prepareCorpService();
            corps = corpService.getCorpList(corpType);
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        return corps;
    }
}
