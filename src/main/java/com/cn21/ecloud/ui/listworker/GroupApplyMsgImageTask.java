/*
 * Loads a small image for a group apply message row off the main thread and hands it back to the
 * row's ImageView. It first tries the thumb cache file "litimg_<id>.tmp". On a miss it downloads
 * the URL into the download temp dir, decodes it, and moves it into the cache when the response
 * had a Cache-Control header. Either way the bitmap gets rounded corners. onPostExecute shows the
 * result only if the view still belongs to the same image id, and stores it in the list worker's
 * cache under cacheKey.
 */
package com.cn21.ecloud.ui.listworker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Debug;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;

/**
 * msgLineItem download image task
 */
class GroupApplyMsgImageTask extends BaseAsyncTask<Object, Void, Bitmap> {
    final GroupApplyMsgItemListWorker.MsgLineItemWorker worker;
    private WeakReference<ImageView> mImageViewRef;
    final long cacheKey;
    private long imageId;

    GroupApplyMsgImageTask(GroupApplyMsgItemListWorker.MsgLineItemWorker worker, BaseActivity activity, long cacheKey) {
        super(activity);
        this.worker = worker;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        if(Debug.isDebuggerConnected())
            Debug.waitForDebugger();

        FileOutputStream out = null;
        Bitmap bitmap = null;
        // The params order is fixed: [0] the ImageView, [1] the image URL, [2] a Long image id. A
        // wrong type throws ClassCastException, and a null id fails on unboxing. The weak
        // reference lets a discarded view be collected while the task runs.
        mImageViewRef = new WeakReference<ImageView>((ImageView) params[0]);
        String imgUrl = (String) params[1];
        imageId = (Long) params[2];
        String tempLittleImgName = "litimg_" + imageId + ".tmp";
        String tempLittleImgPath = StorageManager2.getInstance().getThumbCacheDir() + tempLittleImgName;
        File tempImgFile = new File(tempLittleImgPath);
        if (tempImgFile.exists()) {
            // The type is derived from the file name. Type 1 is decoded scaled to 200x200 and type
            // 3 gets a video thumbnail. Any other type leaves bitmap null, so the code falls
            // through to the download path.
            int fileType = FileUtils2.getFileType(tempLittleImgName);
            if (fileType == 1) { // image
                bitmap = BitmapUtils.getBitmapWithScale(tempLittleImgPath,200,200);
            }
            if (fileType == 3) { // video
                bitmap = ThumbnailUtils.createVideoThumbnail(tempLittleImgPath, 3);
            }
        }

        if (bitmap == null) {
            // The download uses the same name as the cache entry but in the download temp dir, so
            // a later move lands exactly where the cache lookup above checks next time.
            String littleImgName = "litimg_" + imageId + ".tmp";
            String littleImgPath = StorageManager2.getInstance().getDownloadTempDir()
                    + littleImgName;
            try {
                initMainService();
                out = new FileOutputStream(littleImgPath);
                mainService.download(imgUrl, 0, 0,
                        out, null);

                // The stream is closed before decoding so all bytes are on disk. Setting it to
                // null keeps the finally block from closing it a second time.
                out.close();
                out = null;
                bitmap = BitmapFactory.decodeFile(littleImgPath);
                // The move happens only when the last response carried a Cache-Control header.
                // Otherwise the file stays in the download temp dir and the next run downloads
                // again.
                if (shouldCacheResponse()) {
                    FileUtils2.moveFile(littleImgPath, tempLittleImgPath);
                }
            } catch (Exception e) {
                // Any failure in service setup, download or decode is only logged, and bitmap
                // keeps whatever value it had reached.
                CommonUtils.logException(e);
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
            }
            return BitmapUtils.getRoundedCornerBitmap(bitmap, false, 1, 1);
        } else {
            return BitmapUtils.getRoundedCornerBitmap(bitmap, false, 1, 1);
        }
    }

    /**
     * 是否需要缓存响应
     */
    private boolean shouldCacheResponse() {
        // This reads the headers of mainService's most recent response, so it is meaningful only
        // right after the download call on that same service.
        Header[] cacheControls = mainService
                .getLastResponseHeaders("Cache-Control");
        boolean needCacheResponse = (cacheControls != null && cacheControls.length > 0);
        Logger2.i(
                "GroupApplyMsgItemListWorker",
                "whether need cache iamge : " + needCacheResponse);
        return needCacheResponse;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        ImageView imageView = null;
        if (mImageViewRef != null) {
            imageView = mImageViewRef.get();
        }
        if (imageView != null) {
            // The tag must be a Long set by the row binder. A different id means the view was
            // reused for another row, so the bitmap is not shown there.
            long currentImgId = (Long) imageView.getTag();
            if (result != null) {
                if (currentImgId == imageId) {
                    try {
                        Logger2.d("cloudFileAdapter", "oldPosition = " + imageId);
                        imageView.setImageBitmap(result);
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                    }
                }
                // The result is cached even when the view has moved on, but only if the view is
                // still reachable and the bitmap is non-null.
                worker.listWorker.mLinearVisibleObjectCache.put(cacheKey, result);
            }
        }
    }

    @Override
    protected void onCancelled() {
        Logger2.d("AsyncFramework", "onCancelled()");
    }
}
