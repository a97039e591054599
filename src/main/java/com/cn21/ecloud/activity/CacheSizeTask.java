/*
 * Measures the settings screen's cache size off the UI thread and writes it into cacheSizeText.
 * doInBackground asks the activity for computeCacheFileSize. onPostExecute shows the formatted
 * size, or "0K" when the size is zero or negative.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

class CacheSizeTask extends BaseAsyncTask {
    final SettingActivity activity;

    CacheSizeTask(SettingActivity settingActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = settingActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadCacheSize((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCacheSize((Long) result);
    }

    protected void showCacheSize(Long cacheSize) {
        // A null result leaves the label showing whatever it had before.
        if (cacheSize == null) {
            return;
        }
        if (cacheSize.longValue() > 0) {
            this.activity.cacheSizeText.setText(this.activity.formatSize(cacheSize.longValue()));
            return;
        }
        this.activity.cacheSizeText.setText("0K");
    }

    protected Long loadCacheSize(Void... params) {
        return Long.valueOf(this.activity.computeCacheFileSize());
    }
}
