/*
 * Loads one group's icon for a list row. The downloaded file is cached under the app cache
 * directory, named by an MD5 of the URL, and then decoded, scaled to the list icon size and passed
 * through the rounded-corner helper. Any exception is turned into a null bitmap, which goes to
 * onImageFailed with the exception's message. Otherwise the row position, group id and bitmap go
 * to onImageLoaded.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

class IconLoadTask extends BaseAsyncTask<Object, Void, Bitmap> {
    private String mErrorMessage;
    final GroupSearchDataSource.IconCallback callback;
    final GroupSearchDataSourceImpl dataSource;
    final long groupSpaceId;
    final int position;

    IconLoadTask(GroupSearchDataSourceImpl dataSource2, BaseActivity activity, GroupSearchDataSource.IconCallback callback2, int position2, long groupSpaceId2) {
        super(activity);
        this.dataSource = dataSource2;
        this.callback = callback2;
        this.position = position2;
        this.groupSpaceId = groupSpaceId2;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        FileOutputStream fileStream = null;
        String url = (String) params[0];
        // The cache file is named group_icon_ plus the URL's MD5 plus .tmp. An empty URL gets no
        // hash part, so all such icons share one file.
        File iconFile = new File(StorageManager2.getInstance().getCacheDir(), "group_icon_" + (!TextUtils.isEmpty(url) ? HashUtils.getMd5Hash(url) : "") + ".tmp");
        try {
            // download only when the icon is not cached yet
            if (!iconFile.exists() || iconFile.length() == 0) {
                prepareDownloadService();
                // The download goes to a temp file named from the current time plus a random int.
                // It is moved to the cache path only after download() returns, so a download that
                // throws never reaches the cache name.
                String filename = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + new Random().nextInt() + ".tmp";
                fileStream = new FileOutputStream(filename);
                this.mainService.download(url, 0, 0, fileStream, null);
                FileUtils2.moveFile(filename, iconFile.getPath());
            }
            // The target edge length comes from the group_list_icon_w dimension and is used for
            // both width and height.
            int len = (int) this.dataSource.activity.getResources().getDimension(R.dimen.group_list_icon_w);
            return BitmapUtils.getRoundedCornerBitmap(BitmapUtils.getBitmapWithScale(iconFile.getPath(), len, len), false, 0, 0.0f);
        } catch (Exception e) {
            this.mErrorMessage = e.getLocalizedMessage();
            return null;
        } finally {
            // fileStream is still null when the icon came from the cache, because no download was
            // opened.
            FileUtils.closeQuietly(fileStream);
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null bitmap counts as failure. mErrorMessage stays null if decoding returned null
        // without throwing.
        if (result == null) {
            this.callback.onImageFailed(this.position, this.mErrorMessage);
        } else {
            this.callback.onImageLoaded(this.position, this.groupSpaceId, result);
        }
    }
}
