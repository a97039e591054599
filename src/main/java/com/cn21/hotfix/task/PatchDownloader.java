/*
 * Downloads a patch file on a background thread into the app's private files directory and records
 * the outcome in the patch database. start stores the patch info and callback, then queues run on
 * the shared pool. run downloads the file and marks the record with status 1 on success or 2 on
 * failure. It then replaces any stored record with this one and calls the callback on the worker
 * thread rather than the main thread.
 */
package com.cn21.hotfix.task;

import android.content.Context;

import com.cn21.hotfix.util.FileNameUtils;
import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.model.DeviceId;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.net.FileDownloader;
import com.cn21.hotfix.storage.PatchInfoDao;

import java.io.File;

public class PatchDownloader extends AsyncHelper implements Runnable {

    private static final String TAG = PatchDownloader.class.getSimpleName();
    private Context context;
    private PatchInfo patchInfo;
    private Callback2 callback;

    public PatchDownloader(Context context) {
        this.context = context;
    }

    public void start(PatchInfo patchInfo, Callback2 callback) {
        this.patchInfo = patchInfo;
        this.callback = callback;

        execute(this);
    }

    @Override
    public void run() {
        try {
            String url = patchInfo.detail.url;
            // The patch ID is made safe for use as a file name, so each patch ID maps to its own
            // .apk file under getFilesDir.
            String file = this.context.getFilesDir().getAbsolutePath() + File.separator + FileNameUtils.toSafeFileName(patchInfo.detail.patID) + ".apk";

            boolean result = new FileDownloader().downloadFile(this.context, file, url);
            if (result) {
                patchInfo.envKey = DeviceId.getDeviceId(this.context);
                patchInfo.status = 1;
                patchInfo.filePath = file;

                boolean dbResult = false;
                try {
                    // Clearing first keeps at most one stored patch record. The callback gets true
                    // only if the insert also succeeds.
                    PatchInfoDao.getInstance().clearPatchInfo(this.context);
                    dbResult = PatchInfoDao.getInstance().insertPatchInfo(this.context, patchInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onCallBack(dbResult);

            } else {
                patchInfo.envKey = DeviceId.getDeviceId(this.context);
                patchInfo.status = 2;
                patchInfo.filePath = file;

                try {
                    PatchInfoDao.getInstance().clearPatchInfo(this.context);
                    PatchInfoDao.getInstance().insertPatchInfo(this.context, patchInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onCallBack(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
        }
    }
}
