/*
 * Background task that wipes the app's local caches for the settings screen. onPreExecute shows
 * the activity's waiting overlay. doInBackground deletes the cache directory, the current user's
 * catalog database file and the photo file cache. onPostExecute hides the overlay and reports the
 * outcome. Any exception during deletion is logged and turns the result into false, so a partial
 * wipe is reported as a failure.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import org.simple.eventbus.EventBus;

import java.io.File;

class ClearCacheTask extends BaseAsyncTask<Void, Void, Boolean> {//清理缓存
    final SettingActivity settingActivity;

    ClearCacheTask(SettingActivity settingActivity, BaseActivity activity) {
        super(activity);
        this.settingActivity = settingActivity;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            FileUtils2.deleteDirectory(StorageManager2.getInstance().getCacheDirPath(), false);

            // The catalog database is per user: a user name of "user1" gives
            // "user1_catalog_cache.db", which getDatabasePath resolves inside the app's database
            // folder.
            String dbName = AppPreferences.getUserName(settingActivity) + "_catalog_cache.db";
            File databaseFile = settingActivity.getDatabasePath(dbName);
            String databasePath = databaseFile.getAbsolutePath();
            FileUtils2.deleteFile(databasePath);
            PhotoFileCache.getInstance().clearCache(settingActivity);
            return Boolean.TRUE;
        } catch (Exception e) {
            CommonUtils.logException(e);
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        settingActivity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);
        if (result) {
            CommonUtils.showToast(settingActivity, "清理缓存成功！");
            // On success, other listeners are notified through EventBus, with the class name as
            // the event and "clearCacheAndRefresh" as the tag. The displayed cache size is then
            // recomputed.
            EventBus.getDefault().post(SettingActivity.class.getName() , "clearCacheAndRefresh");

            settingActivity.updateCacheSizeText();
        } else {
            CommonUtils.showToast(settingActivity, "清理缓存失败！");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        settingActivity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
    }
}
