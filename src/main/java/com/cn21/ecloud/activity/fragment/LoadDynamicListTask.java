/*
 * Loads one page of the cloud dynamic list on a background thread for a DynamicFragment and
 * delivers it back on the UI thread. onPreExecute can show a loading dialog. doInBackground runs
 * the request, turning any thrown exception into lastException. When loadMode is 0 it also
 * refreshes the cache and last-load time on success. onPostExecute then dismisses the dialog and
 * reports the list or the error to the fragment. The request reads the fragment's lastTimeStamp
 * and loadMode, so these must be set before execution.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.DynamicListCache;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

class LoadDynamicListTask extends BaseAsyncTask {
        private LoadingDialog indicator;
        private Exception lastException;

        /**
         * Set by cancel() and checked only before the request is sent. A request already running
         * is not stopped by this flag.
         */
        private boolean cancelled;
        final boolean showProgress;
        final DynamicFragment fragment;

        LoadDynamicListTask(DynamicFragment dynamicFragment, BaseActivity baseActivity, boolean withProgress) {
            super(baseActivity);
            fragment = dynamicFragment;
            showProgress = withProgress;
        }

        /**
         * Does nothing if the activity is finishing. Otherwise onLoadResult always receives the
         * list, which is null after an error or cancellation. Then exactly one of append or error
         * handling runs, and the empty view is updated last.
         */
        protected void showResult(CloudDynamicList cloudDynamicList) {
            if (!fragment.mContext.isFinishing()) {
                if (indicator != null && indicator.isShowing()) {
                    indicator.dismiss();
                }
                fragment.onLoadResult(fragment.loadMode, cloudDynamicList);
                if (lastException == null) {
                    fragment.appendDynamics(cloudDynamicList);
                } else {
                    fragment.handleLoadError(lastException);
                }
                fragment.updateEmptyView(lastException);
            }
        }

        @Override
        public void cancel() {
            // The flag is set before super.cancel so that a background pass not yet at the request
            // skips it.
            cancelled = true;
            super.cancel();
        }

        protected CloudDynamicList loadDynamicList(Void... params) {
            CloudDynamicList cloudDynamicList = null;
            try {
                initDefaultPlatformService();
                if (!cancelled) {
                    // Requests the page after fragment.lastTimeStamp with 30 items per page.
                    cloudDynamicList = mPlatformService.getCloudDynamicList(fragment.lastTimeStamp, 1, 30);
                }
            } catch (CancellationException e) {
                // All three handlers record and log the exception the same way, so any failure
                // leaves the returned list null.
                lastException = e;
                CommonUtils.logException(e);
            } catch (ECloudResponseException e) {
                lastException = e;
                CommonUtils.logException(e);
            } catch (Exception e) {
                lastException = e;
                CommonUtils.logException(e);
            }
            // The cache and the last-load time are written only when loadMode is 0, nothing was
            // thrown and a list was loaded.
            if (lastException == null && cloudDynamicList != null && fragment.loadMode == 0) {
                DynamicListCache.create().replaceList(cloudDynamicList);
                AppPreferences.setLastCloudDynamicTime(fragment.mContext, System.currentTimeMillis());
            }
            // Null when cancelled before the request or when it failed.
            return cloudDynamicList;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadDynamicList((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((CloudDynamicList) result);
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                indicator = new LoadingDialog(fragment.getActivity());
                indicator.show();
            }
        }
    }
