/*
 * Loads one thumbnail off the main thread for DynamicListAdapter. doInBackground looks for a
 * per-file temp file in the picture cache directory and decodes it scaled to the screen size. When
 * nothing decodes, it downloads the URL into that file and decodes again. onPostExecute shows the
 * result only if the view is still alive and still tagged with the same list position, and also
 * stores it in the adapter's imageCache under the URL. A null result shows an error image instead.
 */
package com.cn21.ecloud.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

class ImageLoadTask extends BaseAsyncTask<Object, Void, Bitmap> {
    private WeakReference<ImageView> mImageViewRef;
    private int position;
    private String url;
    private long fileId;
    private boolean isLarge;

    final DynamicListAdapter adapter;

    ImageLoadTask(DynamicListAdapter adapter, BaseActivity context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // The order is set by DynamicListAdapter.loadImage: view, position, fileId, url, flag; any
        // other order fails these casts.
        mImageViewRef = new WeakReference<ImageView>((ImageView) params[0]);
        position = (Integer) params[1];
        fileId = (Long) params[2];
        url = (String) params[3];
        isLarge = (Boolean) params[4];

        String tempFileName1 = "";
        if (isLarge) {
            // Names are per file id and flag: fileId 42 with the flag false gives litimg_42.tmp,
            // so a later load of the same file reuses what is on disk.
            tempFileName1 = "bigimg_" + String.valueOf(fileId) + ".tmp";
        } else {
            tempFileName1 = "litimg_" + String.valueOf(fileId) + ".tmp";
        }
        File cacheFileDirectory1 = new File(StorageManager2.getInstance().getPicCachePath());
        cacheFileDirectory1.mkdirs();

        // Empty the cache directory once it reaches 500 MB
        try {
            // 500 * 1024 * 1024 is 524,288,000 bytes, within int range; a failure while measuring
            // or deleting is logged and the load goes on.
            if (FileUtils2.calculateSize(cacheFileDirectory1) >= 500 * 1024 * 1024) {
                FileUtils2.deleteDirectoryContents(StorageManager2.getInstance().getPicCachePath(), false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        Bitmap bitmap = null;
        File tempFile1 = new File(cacheFileDirectory1, tempFileName1);
        if (tempFile1.exists()) {
            bitmap = BitmapUtils.getBitmapWithScale(tempFile1.getAbsolutePath(), AppConfig2.screenWidth, AppConfig2.screenHeight);
        }

        // An existing file that fails to decode falls through to a fresh download, which
        // overwrites it.
        if (null == bitmap) {

            if (!TextUtils.isEmpty(url)) {
                FileOutputStream outputStream = null;
                try {
                    createMainService();
                    outputStream = new FileOutputStream(tempFile1);
                    // A throw from the service, the stream or decoding is logged and leaves bitmap
                    // null.
                    this.mainService.download(url, 0, 0, outputStream, new DownloadCallback(ImageLoadTask.this));
                    bitmap = BitmapUtils.getBitmapWithScale(tempFile1.getPath(), AppConfig2.screenWidth, AppConfig2.screenHeight);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                } finally {
                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            CommonUtils.logException(e);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onCancelled() {
        Logger2.d("AsyncFramework", "onCancelled()");
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        ImageView imageView = null;
        if (mImageViewRef != null) {
            imageView = mImageViewRef.get();
        }
        // Drops the result when the view now shows another position; the cast relies on the
        // Integer tag set in addPicItems.
        if (imageView != null && ((Integer) imageView.getTag()).intValue() == position) {
            if (result != null) {
                imageView.setImageBitmap(result);
                adapter.imageCache.putWithDefaultPriority(url, result);
            } else {
                imageView.setImageResource(R.drawable.album_error_photo);
            }
        }
    }
}
