/*
 * Fetches one page of shared files in the background and feeds the result into ShareSentFragment.
 * The caller passes five positional parameters: contacts type, share type, page index, page size
 * and a RefreshMode. loadShareFiles unpacks them and keeps the page index, the mode and any
 * exception in fields, which onShareListLoaded reads on the UI thread. A non-empty page sets the
 * fragment's pageNo and list, passing isRefresh true only for REFRESH, while an exception goes to
 * showLoadError.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.ShareFileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class LoadShareFilesTask extends BaseAsyncTask {

    final ShareSentFragment ownerFragment;
    final boolean showProgress;

    private ShareSentFragment.RefreshMode refreshType;
    private int pageIndex;
    private Exception exception;
    private LoadingDialog indicator;

    LoadShareFilesTask(ShareSentFragment fragment, BaseActivity activity, boolean showProgress) {
        super(activity);
        this.ownerFragment = fragment;
        this.showProgress = showProgress;
    }

    protected void onShareListLoaded(ShareFileList shareFileList) {
        if (ownerFragment.mContext.isFinishing()) {
            return;
        }
        // Only a dialog created in onPreExecute with showProgress set exists here; otherwise
        // indicator is null.
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }

        ownerFragment.stopLoading();

        if (exception == null) {
            if (shareFileList != null) {
                ownerFragment.removeErrorHeader();
                // An empty page leaves pageNo and the existing list untouched; only the loading
                // state, header and empty view are updated below.
                if (shareFileList.mShareFiles.size() > 0) {
                    ownerFragment.pageNo = pageIndex;
                    final boolean isRefresh = (refreshType == ShareSentFragment.RefreshMode.REFRESH);
                    ownerFragment.updateFileList(shareFileList.mShareFiles, isRefresh);
                    ownerFragment.notifyDataSetChanged();
                    ownerFragment.headerHolder.updateSelectHeader();
                }
            }
        } else {

            ownerFragment.showLoadError(exception);
        }

        if (ownerFragment.headerHolder != null) {
            ownerFragment.headerHolder.updateHeaderMore();
        }

        ownerFragment.updateEmptyView(exception);
    }

    @Override
    protected ShareFileList doInBackground(Object[] params) {
        return loadShareFiles(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object o) {
        onShareListLoaded((ShareFileList) o);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            indicator = new LoadingDialog(ownerFragment.getActivity());
            indicator.show();
        }
    }

    protected ShareFileList loadShareFiles(Object... params) {
        ShareFileList shareFileList = null;
        // The casts assume this exact order and types; a missing element or a null Integer throws
        // here, outside the try, so it is never stored in exception.
        int contactsType = (Integer) params[0];
        int shareType = (Integer) params[1];
        pageIndex = (Integer) params[2];
        int pageSize = (Integer) params[3];
        refreshType = (ShareSentFragment.RefreshMode) params[4];

        try {
            initPlatformService();
            shareFileList = mPlatformService.listShareFiles(contactsType, pageIndex, pageSize, shareType);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return shareFileList;
    }
}
