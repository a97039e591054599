/*
 * Loads a thumbnail or a rounded user icon for an ImageView in a list from the cache folder, and
 * downloads it into that folder on a miss. doInBackground unpacks its parameters, clears the whole
 * cache once it reaches a size limit, decodes the cached file, and downloads only when nothing
 * could be decoded. onPostExecute shows the result only if the view still carries the tag captured
 * at start. Successful bitmaps are also put in the owning adapter's memory cache, keyed by URL.
 */
package com.cn21.ecloud.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

class ThumbnailLoadTask extends BaseAsyncTask<Object, Bitmap, Bitmap> {

    private WeakReference<ImageView> mImageViewRef;

    private String mImageUrl;

    /**
     * Snapshot of the view's tag at launch; onPostExecute compares it so a recycled view does not
     * get another row's image.
     */
    private int mViewTag;

    private long mId;

    private boolean mIsBigImage;

    private boolean mIsUserIcon;

    private int radius;

    final DynamicListAdapter2 mOwner;

    ThumbnailLoadTask(DynamicListAdapter2 mOwner, BaseActivity activity) {
        super(activity);
        this.mOwner = mOwner;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // Parameter order is fixed: view, tag (Integer), id (Long), URL, big-image flag, user-icon
        // flag, radius; any other types throw ClassCastException here.
        mImageViewRef = new WeakReference<ImageView>((ImageView) params[0]);
        mViewTag = (Integer) params[1];
        mId = (Long) params[2];
        mImageUrl = (String) params[3];
        mIsBigImage = (Boolean) params[4];
        mIsUserIcon = (Boolean) params[5];
        radius = (int) params[6];

        // User icons are keyed by the MD5 of their URL, other images by id, e.g. id 42 with
        // mIsBigImage gives "bigimg_42.tmp" and otherwise "litimg_42.tmp".
        String fileName= mIsUserIcon ? "user_icon_"+new Md5Utils().getMD5String(mImageUrl)+".tmp" : (mIsBigImage ? "bigimg_" + mId + ".tmp" : "litimg_" + mId + ".tmp");
        // 检查SD卡缓存文件夹容量
        File dir = new File(StorageManager2.getInstance().getCacheDirPath());
        dir.mkdirs();
        try {
            // 大于500M（500 * 1024 * 1024 = 524288000）则清空目录
            long cacheSize = FileUtils2.getDirSize(dir);
            // Once the folder reaches the limit it is cleared, so the file looked up below may
            // already be gone.
            if (cacheSize >= 524288000L) {
                FileUtils2.deleteDir(StorageManager2.getInstance().getCacheDirPath(),
                        false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        // 先查看SD卡中是否有缓存的图片
        File file = new File(dir, fileName);
        Bitmap bitmap = null;

        if (file.exists())
        {
        	// User icons are scaled to a radius-by-radius square, then given rounded corners on a
        	// #f5f5f5 background.
        	if(mIsUserIcon){
        		bitmap = BitmapUtils.getBitmapWithScale(file.getPath(), radius, radius);
        		bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap,false,Color.parseColor("#f5f5f5"), 1.0f);
        	}else{
        		bitmap = BitmapUtils.getBitmapWithScale(file.getPath(), AppConfig2.thumbnailWidth, AppConfig2.thumbnailHeight);
        	}
        }

        // A download happens only when the cached file is absent or undecodable and there is a URL
        // to fetch.
        if (bitmap == null && !TextUtils.isEmpty(mImageUrl)) {
            FileOutputStream os = null;
            try {
                prepareDownloadService();
                // Opening the stream creates or truncates the cache file; a failed download deletes
                // the partial file so later runs fetch it again.
                os = new FileOutputStream(file);
                mainService.download(mImageUrl, 0, 0, os, new EmptyTransferListener(this));
                
                
                if(mIsUserIcon){
            		bitmap = BitmapUtils.getBitmapWithScale(file.getPath(), radius, radius);
            		bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap,false,Color.parseColor("#f5f5f5"), 1.0f);
            	}else{
            		bitmap = BitmapUtils.getBitmapWithScale(file.getPath(), AppConfig2.thumbnailWidth, AppConfig2.thumbnailHeight);
            	}
                // On success the result returns here, skipping the decodeBitmap call at the end.
                return bitmap;
            } catch (Exception e) {
                CommonUtils.logException(e);                
                file.delete();
            } finally {
                try {
                    if (os != null)
                        os.close();
                }
                catch (Exception ce) {
                    CommonUtils.logException(ce);
                }
            }
        }

        // Reached after a cache hit, an empty URL or a failed download; whatever decodeBitmap
        // returns from the current bitmap (possibly null) is the task's result.
        bitmap = BitmapUtils.decodeBitmap(null, file.getPath(), bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = null;
        if (mImageViewRef != null) {
            imageView = mImageViewRef.get();
        }
        if (imageView != null && (Integer) imageView.getTag() == mViewTag) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Only non-null bitmaps are cached, keyed by URL rather than by id.
                mOwner.mLinearVisibleObjectCache.put(mImageUrl, bitmap);
            }else{
            	// A failed user icon leaves the view's current image; other images get the error
            	// placeholder.
            	if(!mIsUserIcon){
            		imageView.setImageResource(R.drawable.album_error_photo);
            	}
            }
        }
    }

}
