/*
 * Loads one page of the company's share list in the background and applies it to the fragment.
 * onPreExecute reads the current corp id and optionally shows a loading dialog. doInBackground
 * fetches up to 30 shares for fragment.pageIndex. handleResult records the refresh time, stops the
 * pull-to-refresh view and swaps in the new list.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;

class ShareListLoadTask extends BaseAsyncTask {
    final CorpShareListFragment fragment;
    final boolean showProgress;

    private long corpId;
    private LoadingDialog indicator;

    ShareListLoadTask(CorpShareListFragment fragment,
            BaseActivity activity, boolean showProgress) {
        super(activity);
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    protected void handleResult(CorpShareList shareList) {
        if (fragment.activity.isFinishing()) {
            return;
        }

        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }

        // 记录集团共享列表加载完成的时间
        long currentTime = System.currentTimeMillis();
        AppPreferences.setLastCorpShareListTime(fragment.activity,
                currentTime);
        fragment.refreshTime = DateUtils.formatMillis(currentTime,
                "yyyy-MM-dd HH:mm:ss");

        if (fragment.mListView != null) {
            fragment.mListView.stopRefresh();
        }

        // With a null result the previous shareList is kept, but the refresh time, stopped refresh
        // and empty-view check still apply.
        if (shareList != null) {
            fragment.shareList = shareList;
            fragment.notifyDataSetChanged();
        }

        fragment.ensureEmptyView();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchShareList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((CorpShareList) result);
    }

    @Override
    protected void onPreExecute() {
        // Read on the UI thread before the background step, so the request uses the corp selected
        // when loading started.
        corpId = SessionManager.getInstance().getCurrentCorpId();

        if (showProgress) {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.show();
        }
        fragment.mListView.setRefreshTime(fragment.refreshTime);
    }

    protected CorpShareList fetchShareList(Void... paramArgs) {
        try {
            ensureSession();

            // A corp id of 0 skips the request and yields null.
            if (corpId != 0) {
                return corpService.listCorpShare(corpId, true, false, false,
                        fragment.pageIndex, 30);
            }
        } catch (Exception e) {
            // Any failure is logged and turns into a null result instead of propagating.
            CommonUtils.logException(e);
        }

        return null;
    }
}
