package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

/**
 * Works out the cache size off the UI thread and shows it in settings.
 */
class CacheSizeTask extends BaseAsyncTask {
    final SettingActivity activity;

    CacheSizeTask(SettingActivity settingActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = settingActivity;
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadCacheSize((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showCacheSize((Long) obj);
    }

    protected void showCacheSize(Long l) {
        // A null size leaves the text unchanged.
        if (l == null) {
            return;
        }
        // Zero or negative sizes show "0K" instead of being formatted.
        if (l.longValue() > 0) {
            String formatSize = this.activity.formatSize(l.longValue());
            this.activity.cacheSizeText.setText(formatSize);
            return;
        }
        this.activity.cacheSizeText.setText("0K");
    }

    protected Long loadCacheSize(Void... voidArr) {
        return Long.valueOf(this.activity.computeCacheFileSize());
    }
}
