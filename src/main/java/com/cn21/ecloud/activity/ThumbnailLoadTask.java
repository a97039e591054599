/*
 * Loads one list thumbnail off the main thread and shows it only if the ImageView still carries
 * the same tag. doInBackground reads the view, its integer tag and the File from params, and
 * empties the image cache folder once it reaches 500 MB. It uses the cached litimg file when that
 * decodes, otherwise downloads the small URL into that file and decodes it, then passes the result
 * through processThumbnail. The view is held weakly, so a pending task does not keep a discarded
 * row alive.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

class ThumbnailLoadTask extends BaseAsyncTask<Object, Void, Bitmap> {

	final ChooseFileFragment.FileListAdapter host;
	private File file = null;
	private WeakReference<ImageView> mImageViewRef;
	private int imageTag;

	ThumbnailLoadTask(ChooseFileFragment.FileListAdapter host, BaseActivity context) {
		super(context);
		this.host = host;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {		
		Bitmap bitmap = null;
		// params must be ImageView, Integer and File, in that order; the view reference and tag
		// set here are read later in onPostExecute.
		mImageViewRef = new WeakReference<ImageView>((ImageView) params[0]);
		imageTag = (Integer) params[1];
		file = (File) params[2];

		String cacheFileName = "litimg_" + file.id + ".tmp";
		StorageManager2 smgr = StorageManager2.getInstance();
		String cacheFolder = smgr.getImageCachePath();
		// 生成imgCache存储路径
		java.io.File imageCacheFolder = new java.io.File(cacheFolder);
		imageCacheFolder.mkdirs();
		// A failing size check or delete is only logged, and loading goes on; 524288000 is 500 x
		// 1024 x 1024 bytes.
		try {
			// 缓存目录超过500MB时清空
			if (FileUtils2.getFolderSize(imageCacheFolder) >= 524288000L) {
				FileUtils2.deleteFolder(smgr.getImageCachePath(), false);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}

		java.io.File imageCacheFile = new java.io.File(imageCacheFolder, cacheFileName);
		
		if (imageCacheFile.exists()) {
			bitmap = BitmapUtils.getBitmapWithScale(imageCacheFile.getAbsolutePath(), AppConfig2.PHOTO_THUMBNAIL_WIDTH, AppConfig2.PHOTO_THUMBNAIL_HEIGHT);
		}
		
		String thumbDownloadUrl = file.smallUrl;
		
		// A cached file that fails to decode falls through to a fresh download, which overwrites
		// it.
		if (bitmap == null && !TextUtils.isEmpty(thumbDownloadUrl)) {
			FileOutputStream fileOutput = null;
			try {
				checkStorage();
				
				fileOutput = new FileOutputStream(imageCacheFile);
				mainService.download(thumbDownloadUrl, 0, 0, fileOutput, new ThumbnailDownloadListener(this));
				
				bitmap = BitmapFactory.decodeFile(imageCacheFile.getPath());
			} catch (Exception e) {
				CommonUtils.logException(e);
				// A failed download deletes the partial cache file so it is not taken as a cache
				// hit next time.
				imageCacheFile.delete();
			} finally {
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e1) {
						CommonUtils.logException(e1);
					}
				}
			}
		}

		bitmap = BitmapUtils.processThumbnail(file, imageCacheFile.getAbsolutePath(), bitmap);

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		ImageView iv = null;
		if (mImageViewRef != null) {
			iv = mImageViewRef.get();
		}
		
		if (iv != null) {
			// Rows reuse views, so the tag check drops a result meant for an earlier position; the
			// tag must be set as an Integer.
			int tag = (Integer) iv.getTag();
			if (result != null && tag == imageTag) {
				try {
					iv.setImageBitmap(result);
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
		}
	}

	@Override
	protected void onCancelled() {
		Logger2.d("AsyncFramework", "onCancelled()");
	}
	
}
