/*
 * Background task that returns a bitmap for an icon URL. It downloads the icon into a cache file
 * only when that file is missing or empty, then decodes it scaled to the requested width and
 * height. onPostExecute passes a non-null bitmap to the callback's onSuccess. Otherwise it calls
 * onError with the message of the caught exception, which is null if decoding simply returned no
 * bitmap.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

class LoadIconTask extends BaseAsyncTask<Void, Void, Bitmap> {
    /**
     * Set in the background step and read in onPostExecute; it stays null when no exception
     * occurred.
     */
    private String mErrorMessage;

    final String filePath;
    final String iconUrl;
    final int width;
    final int height;
    final IconLoader.IconLoadCallback callback;
    final IconLoader loader;

    LoadIconTask(IconLoader loader, BaseActivity activity, String filePath, String iconUrl, int width, int height, IconLoader.IconLoadCallback callback) {
        super(activity);
        this.loader = loader;
        this.filePath = filePath;
        this.iconUrl = iconUrl;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    protected Bitmap decodeIcon(Void... voids) {
        Bitmap bitmap = null;

        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            // A zero-length file is treated as absent, so an empty cache file triggers a fresh
            // download instead of being decoded.
            if (!file.exists() || file.length() == 0) {
                createDownloadService();
                // Downloads go to a separate temp file that is then moved into place. This keeps a
                // partial download from becoming the cache file. The name combines the current
                // time with a random number.
                String tailFilePath = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + new Random().nextInt() + ".tmp";
                fos = new FileOutputStream(tailFilePath);
                mainService.download(iconUrl, 0, 0, fos, null);
                // The move happens only after download returns without throwing. On an exception,
                // the catch records the message and the cache path is left untouched.
                FileUtils2.moveFile(tailFilePath, filePath);
            }

            // Decoding runs both on a cache hit and right after a download.
            bitmap = BitmapUtils.getBitmapWithScale(filePath, width, height);

        } catch (Exception e) {
            CommonUtils.logException(e);
            mErrorMessage = e.getLocalizedMessage();
        } finally {
            // Runs on success and failure alike; on a cache hit fos is still null here.
            FileUtils.closeQuietly(fos);
        }

        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return decodeIcon(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if(bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            callback.onError(mErrorMessage);
        }
    }
}
