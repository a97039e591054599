/*
 * Loads the images and/or videos that sit directly in one folder from MediaStore, sorts them
 * newest day first, and splits them into uploaded and not-uploaded lists by matching paths against
 * UploadedPicDb records. onPreExecute shows a loading dialog whose cancel cancels the task.
 * queryMedia, reached through doInBackground, fills the allFiles, uploadedFiles and
 * unuploadedFiles fields. onPostExecute then reads those fields to fill the activity's three
 * fragments, the tab counts and the bottom bar. Results travel only through these fields, not
 * through the return value.
 */
package com.cn21.ecloud.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.UploadedBean;
import com.cn21.ecloud.database.dao.UploadedPicDb;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileArrayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class LocalMediaLoadTask extends BaseAsyncTask
{
	private LoadingDialog progressDialog;
	final LocalImageList2Activity activity;
	/**
	 * Every matching item, sorted by date. This field stays null if an exception escaped the scan.
	 */
	private List<FileArrayUtils.LocalFileItem> allFiles;
	/**
	 * Set together with uploadedFiles, and only when allFiles is non-empty.
	 */
	private List<FileArrayUtils.LocalFileItem> unuploadedFiles;
	private List<FileArrayUtils.LocalFileItem> uploadedFiles;
	/**
	 * Set by queryMedia when a load throws; it makes onPostExecute report a failure.
	 */
	private Exception exception;
	/**
	 * 1 loads images, 2 loads videos and 0 loads both. Any other value loads nothing.
	 */
	final int fileType;
	
	LocalMediaLoadTask(LocalImageList2Activity activity, BaseActivity baseActivity, int fileType)
	{
		super(baseActivity);
		this.activity = activity;
		this.fileType = fileType;
	}

	/**
	 * Appends the videos found directly in folderPath to result, newest first by DATE_ADDED. An
	 * exception on any row ends the scan but keeps the rows already added, and it does not set the
	 * exception field.
	 */
	private void loadVideos(List<FileArrayUtils.LocalFileItem> result, String folderPath)
	{
		Cursor cursor;
		Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = activity.getContentResolver();
		// Doubling single quotes keeps the path a valid SQL string literal. The surrounding %
		// wildcards match any path that contains folderPath.
		String where = MediaStore.Video.Media.DATA + " like '%" + folderPath.replaceAll("'", "''") + "%'";
		cursor = contentResolver.query(contentUri, null, where, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				// Cancellation is checked before each row, so a cancelled task stops reading
				// partway through.
				while (!isCancelled() && cursor.moveToNext()) {
					// DATE_ADDED is stored in seconds
					long time = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
					// Multiplying by 1000 gives the milliseconds that Date expects. The format
					// uses the device's default time zone, so a DATE_ADDED of 86400 becomes
					// 1970-01-02 in UTC.
					Date d = new Date(time * 1000);
					String texttext = new SimpleDateFormat("yyyy-MM-dd").format(d);
					String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					// For /sdcard/DCIM/Camera/a.mp4 this gives /sdcard/DCIM/Camera. A path with no
					// slash makes substring throw, which ends the loop in the catch block.
					String folder = filePath.substring(0, filePath.lastIndexOf('/'));
					// The LIKE query also matches subfolders; keep only direct children
					if (folder.equals(folderPath)) {
						FileArrayUtils.LocalFileItem item = new FileArrayUtils.LocalFileItem();
						item.createDate = texttext;
						item.filePath = filePath;
						// Videos are tagged 1 and images 0, which is a different code from the
						// task's fileType.
						item.fileType = 1;
						item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						result.add(item);
					}
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Same scan as loadVideos but against the images table, tagging each item with fileType 0.
	 */
	private void loadImages(List<FileArrayUtils.LocalFileItem> result, String folderPath)
	{
		Cursor cursor;
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = activity.getContentResolver();
		String where = MediaStore.Images.Media.DATA + " like '%" + folderPath.replaceAll("'", "''") + "%'";
		cursor = contentResolver.query(contentUri, null, where, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (!isCancelled() && cursor.moveToNext()) {
					// DATE_ADDED is stored in seconds
					long time = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
					Date d = new Date(time * 1000);
					String texttext = new SimpleDateFormat("yyyy-MM-dd").format(d);
					String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					String folder = filePath.substring(0, filePath.lastIndexOf('/'));
					// The LIKE query also matches subfolders; keep only direct children
					if (folder.equals(folderPath)) {
						FileArrayUtils.LocalFileItem item = new FileArrayUtils.LocalFileItem();
						item.createDate = texttext;
						item.filePath = filePath;
						item.fileType = 0;
						item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						result.add(item);
					}
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Splits allImages into copies of uploaded and not-uploaded items by comparing file paths with
	 * every record in UploadedPicDb. Each record is checked against each item, so 200 records and
	 * 500 items mean 100,000 comparisons.
	 */
	private void splitByUploadStatus(List<FileArrayUtils.LocalFileItem> allImages)
	{
		List<FileArrayUtils.LocalFileItem> uploaded = new ArrayList();
		List<FileArrayUtils.LocalFileItem> unuploaded = new ArrayList();
		UploadedPicDb.getInstance().open();
		List<UploadedBean> uploadedBeans = UploadedPicDb.getInstance().queryAll();
		// A file counts as uploaded when an upload record has the same local path
		for (UploadedBean bean : uploadedBeans) {
			for (FileArrayUtils.LocalFileItem item : allImages) {
				if (item.filePath.equals(bean.fileLocalPath)) {
					// If two records share a path, the item is added to uploaded twice.
					uploaded.add(FileArrayUtils.LocalFileItem.copyOf(item));
				}
			}
		}
		// When nothing matched, every item goes to unuploaded in the order allImages already has.
		if (!uploaded.isEmpty()) {
			Collections.sort(uploaded, new UploadedDateComparator(this));
			for (FileArrayUtils.LocalFileItem item : allImages) {
				// An item counts as not uploaded only if its path equals no entry in uploaded.
				boolean isUnuploaded = true;
				for (FileArrayUtils.LocalFileItem uploadedItem : uploaded) {
					if (item.filePath.equals(uploadedItem.filePath)) {
						isUnuploaded = false;
					}
				}
				if (isUnuploaded)
					unuploaded.add(FileArrayUtils.LocalFileItem.copyOf(item));
			}
			if (!unuploaded.isEmpty()) {
				Collections.sort(unuploaded, new UnuploadedDateComparator(this));
			}
		} else {
			for (FileArrayUtils.LocalFileItem item : allImages) {
				unuploaded.add(FileArrayUtils.LocalFileItem.copyOf(item));
			}
		}
		uploadedFiles = uploaded;
		unuploadedFiles = unuploaded;
	}

	/**
	 * params[0] is the folder path. Fills allFiles and, when it is non-empty, the uploaded and
	 * not-uploaded split. It returns null because the results are read from fields.
	 */
	protected Void queryMedia(String... params)
	{
		String folderPath = params[0];
		List<FileArrayUtils.LocalFileItem> files = new ArrayList();
		try {
			// The loaders catch errors inside their cursor loops, so exception is set only for
			// errors outside those loops, such as a failing query.
			if (fileType == 1)
				loadImages(files, folderPath);
			else if (fileType == 2)
				loadVideos(files, folderPath);
			else if (fileType == 0) {
				loadImages(files, folderPath);
				loadVideos(files, folderPath);
			}
		} catch (Exception e) {
			exception = e;
			CommonUtils.logException(e);
		}
		if (exception == null) {
			// Collections.sort is stable. For fileType 0, images therefore stay ahead of videos
			// within the same day, each group in the query's DATE_ADDED DESC order.
			Collections.sort(files, new DateDescComparator(this));
			allFiles = files;
			// For an empty folder, uploadedFiles and unuploadedFiles stay null; onPostExecute does
			// not read them because allFiles is empty.
			if (!files.isEmpty())
				splitByUploadStatus(files);
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		if (progressDialog != null) {			
			progressDialog.dismiss();
		}
		// A cancelled task counts as a failure: the toast says the data could not be fetched and
		// the bottom bar is hidden.
		if (exception != null || isCancelled()) {
			CommonUtils.showToast(ApplicationEx.app, "获取数据失败");
			activity.mLocBottomLayout.setVisibility(View.GONE);
		} else if (allFiles != null && !allFiles.isEmpty()) {
			// The activity gets the same list instance that the all-files fragment shows.
			activity.selectedFiles = allFiles;
			activity.mLocBottomLayout.setVisibility(View.VISIBLE);
			activity.unUploadedFragment.setImages(unuploadedFiles);
			activity.uploadedFragment.setImages(uploadedFiles);
			activity.allFragment.setImages(allFiles);
			// Each tab label shows the exact count from 1 to 99 and 99+ from 100 upward; a count
			// of 0 leaves the label as it was. For example, 150 uploaded files gives 已上传(99+).
			if (!unuploadedFiles.isEmpty() && unuploadedFiles.size() < 100)
				activity.tabView.setFirstText("未上传(" + unuploadedFiles.size() + ")");
			else if (unuploadedFiles.size() >= 100) {
				activity.tabView.setFirstText("未上传(" + "99+" + ")");
			}
			if (!uploadedFiles.isEmpty() && uploadedFiles.size() < 100)
				activity.tabView.setSecondText("已上传(" + uploadedFiles.size() + ")");
			else if (uploadedFiles.size() >= 100) {
				activity.tabView.setSecondText("已上传(" + "99+" + ")");
			}
			if (!allFiles.isEmpty() && allFiles.size() < 100)
				activity.tabView.setThirdText("全部(" + allFiles.size() + ")");
			else if (allFiles.size() >= 100) {
				activity.tabView.setThirdText("全部(" + "99+" + ")");
			}
			// Tab 2 is selected only after all three fragments have received their lists.
			activity.switchTab(2);
		}
	}

	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(activity);
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setOnCancelListener(new LocalMediaCancelListener(this));
		}
		progressDialog.show();
	}

	/**
	 * Bridges the untyped BaseAsyncTask callbacks to the typed methods by casting.
	 */
	protected void onPostExecute(Object result) {
		onPostExecute((Void) result);
	}

	protected Object doInBackground(Object[] params) {
		return queryMedia((String[]) params);
	}
}
