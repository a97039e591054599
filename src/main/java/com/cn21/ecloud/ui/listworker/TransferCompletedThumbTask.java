/*
 * Builds a thumbnail for a completed-transfer row in the background, trying three sources in turn.
 * First the local file, scaled for images or as a micro thumbnail for videos. Next the thumb cache
 * file "_<serverFileId>.tmp". Last, a download of the server's tempThumbUrl, which is moved into
 * the cache when the response has Cache-Control. tempImgPath follows the file the bitmap came from
 * and is passed with it to composeThumbnail, then transformBitmap. onPostExecute shows the result
 * only if the view's position tag still matches, and caches it under the record id.
 */
package com.cn21.ecloud.ui.listworker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Debug;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;

/**
 * A background task to download thumb pictures.
 */
class TransferCompletedThumbTask extends BaseAsyncTask<Object, Void, Bitmap> {
    final TransferCompletedListWorker worker;
    final CompletionRecord transferItem;
    final TransferCompletedListWorker.CompleteViewHolder viewHolder;
    private WeakReference<ImageView> mImageViewRef;
    private int position;
    private File file = null;

    TransferCompletedThumbTask(TransferCompletedListWorker worker, BaseActivity activity, CompletionRecord transferItem, TransferCompletedListWorker.CompleteViewHolder viewHolder) {
        super(activity);
        this.worker = worker;
        this.transferItem = transferItem;
        this.viewHolder = viewHolder;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        if(Debug.isDebuggerConnected())
            Debug.waitForDebugger();

        // Only params [0] (the ImageView), [2] (a CompletionRecord) and [3] (an Integer position)
        // are read; other types throw ClassCastException.
        mImageViewRef = new WeakReference<>((ImageView) params[0]);
        CompletionRecord record = (CompletionRecord) params[2];
        long fileId = record.serverFileId;
        position = (Integer) params[3];

        String localFilePath = record.localFilePath;
        java.io.File localFile = new java.io.File(localFilePath);

        // The name is taken after the last slash; "/sdcard/a/b.jpg" gives "b.jpg", and a path with
        // no slash gives itself since lastIndexOf returns -1.
        String localFileName = localFilePath.substring(localFilePath.lastIndexOf("/") + 1);
        Bitmap bitmap = null;
        int fileType = FileUtils2.getFileType(localFileName);
        String tempImgPath = localFilePath;
        if(localFile.exists()){            //本地存在该文件
            if(fileType == 1){ // image
                bitmap = BitmapUtils.getBitmapWithScale(localFilePath,200,200);
            }else if(fileType == 3) { // video
                bitmap = ThumbnailUtils.createVideoThumbnail(localFilePath, MediaStore.Video.Thumbnails.MICRO_KIND);
            }
        } else {
            // When the local file is missing the path is emptied, so composeThumbnail gets ""
            // unless a cache or download path replaces it. If the file exists but is neither type,
            // the local path is kept.
            tempImgPath = "";
        }

        if (bitmap == null) {
            String fileNameTag = "_" + fileId + ".tmp";
            String tempLittleImgPath = StorageManager2.getInstance()
                    .getThumbCacheDir() + fileNameTag;
            java.io.File tempImgFile = new java.io.File(tempLittleImgPath);
            // path used when no new thumbnail gets downloaded
            String fallbackPath = tempImgPath;
            // The cache file is decoded without a type check, since only downloaded thumbnails are
            // written there.
            if (tempImgFile.exists()) {
                bitmap = BitmapUtils.getBitmapWithScale(tempLittleImgPath,200,200);
                fallbackPath = tempLittleImgPath;
            }
            tempImgPath = fallbackPath;

            if (bitmap == null) {
                String littleImgPath = StorageManager2.getInstance()
                        .getDownloadTempDir()
                        + fileNameTag;
                FileOutputStream out = null;
                try {
                    initPlatformServiceByConfig(worker.netApi);
                    this.file = mPlatformService.getFileInfo(fileId, null, 1, 15);
                    String tempThumbUrl = this.file.tempThumbUrl;

                    // A null or empty URL skips the download, leaving bitmap null and tempImgPath
                    // at the fallback path.
                    if(tempThumbUrl != null && !tempThumbUrl.isEmpty()) {
                        initMainServiceByConfig(worker.netApi);
                        out = new FileOutputStream(littleImgPath);
                        mainService.download(tempThumbUrl, 0, 0, out, null);
                        out.close();
                        out = null;
                        bitmap = BitmapFactory.decodeFile(littleImgPath);
                        // The path first points at the download temp file and moves to the cache
                        // path only after a successful move, so it always names where the file now
                        // sits.
                        tempImgPath = littleImgPath;
                        if (shouldCacheResponse()) {
                            FileUtils2.moveFile(littleImgPath,
                                    tempLittleImgPath);

                            tempImgPath = tempLittleImgPath;
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    // This resets the path because an exception after it was switched to a
                    // download path, for example in moveFile, would otherwise leave it pointing at
                    // a file that may not be valid.
                    tempImgPath = fallbackPath;
                } finally {
                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            CommonUtils.logException(e);
                        }
                    }
                }
            }
        }

        bitmap = BitmapUtils.composeThumbnail(null,
                tempImgPath, bitmap);

        bitmap = BitmapUtils.transformBitmap(bitmap, 2);
        return bitmap;
    }

    /**
     * 是否需要缓存响应
     */
    private boolean shouldCacheResponse() {
        Header[] cacheControls = mainService
                .getLastResponseHeaders("Cache-Control");
        boolean needCacheResponse = (cacheControls != null && cacheControls.length > 0);
        Logger2.i("TransferCompletedListWorker", "whether need cache iamge : " + needCacheResponse);
        return needCacheResponse;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        ImageView imageView = null;
        if (mImageViewRef != null) {
            imageView = mImageViewRef.get();
        }
        if (imageView != null) {
            // The tag must be an Integer row position set by the binder; a mismatch means the view
            // now shows another row.
            int currentPosition = (Integer) imageView.getTag();
            if (result != null) {

                if (currentPosition == position) {
                    try {
                        Logger2.d("TransferCompletedListWorker", "oldPosition = " + position);
                        imageView.setImageBitmap(result);
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                    }
                }
                // The cache key comes from the constructor's record, not the one passed in params,
                // so callers must pass the same record to both.
                worker.mLinearVisibleObjectCache.put(transferItem.recordId, result);
            } else {
                // A null result clears the holder's pendingLoad, but only while the view is still
                // reachable.
                viewHolder.pendingLoad = null;
            }
        }
    }

}
