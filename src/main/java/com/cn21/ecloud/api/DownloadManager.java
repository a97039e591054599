/*
 * Adds cloud files to the download transfer list in two background steps, each behind a loading
 * dialog. addDownloadTask picks the transfer service for the space and stores it in
 * downloadService, which both tasks then use. FetchDownloadListTask removes files the service
 * already has, and DownloadResultHandler receives those repeats, shows a notice, drops them and
 * starts AddDownloadTask for the rest. AddDownloadTask registers each remaining file with the
 * service and, unless told to skip, resumes it. It then reports to DownloadResultCallback whether
 * every file was added.
 */
package com.cn21.ecloud.api;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

public class DownloadManager {
	/**
	 * Set by each addDownloadTask call before its tasks are started; both inner tasks read it from
	 * here.
	 */
	private ECloudTransferManager downloadService;

	public static DownloadManager create() {
		return new DownloadManager();
	}

	/** A new manager, as create() gives; the list screens ask for one under this name. */
	public static DownloadManager getInstance() {
		return create();
	}

	/** Same as addDownloadTask, under the name the list screens call it by. */
	public void download(BaseActivity context, List<File> fileList, String savePath, PlatformSpaceToken space, DownloadResultCallback callback, boolean autoStart) {
		addDownloadTask(context, fileList, savePath, space, callback, autoStart);
	}

	/**
	 * The photo screens' form: the files of a space given by its SpaceToken, saved to savePath
	 * (null: the default folder of their type), started at once.
	 */
	public void download(BaseActivity context, SpaceToken spaceToken, List<File> fileList, String savePath, DownloadResultCallback callback) {
		// Passes false as autoStart, which reaches AddDownloadTask as skipStart, so each added
		// task is resumed.
		addDownloadTask(context, fileList, savePath, toPlatformSpaceToken(spaceToken), callback, false);
	}

	/**
	 * A null token gives a default PlatformSpaceToken. Space type 3 is built from corpId and
	 * coshareId; any other type is built from its type and space id.
	 */
	public static PlatformSpaceToken toPlatformSpaceToken(SpaceToken spaceToken) {
		if (spaceToken == null) {
			return new PlatformSpaceToken();
		}
		if (spaceToken.getSpaceType() == 3) {
			return new PlatformSpaceToken(3, spaceToken.corpId, spaceToken.coshareId);
		}
		return new PlatformSpaceToken(spaceToken.getSpaceType(), spaceToken.getSpaceId());
	}

	/**
	 * Does nothing for a null or finishing activity or an empty list. autoStart is handed on as
	 * AddDownloadTask's skipStart, so true adds tasks without resuming them. Both tasks are tied
	 * to the activity through autoCancel.
	 */
	public void addDownloadTask(BaseActivity context, List<File> fileList, String savePath, PlatformSpaceToken space, DownloadResultCallback callback, boolean autoStart) {
		if (context != null && !context.isFinishing() && fileList != null && fileList.size() > 0) {
			Logger2.v("addDownloadFileTask", "Space Type==" + space.getSpaceType());
			downloadService = (ECloudTransferManager) AnalyticsTracker.getService(AnalyticsTracker.getServiceKey(space));
			// 过滤重复文件
			FetchDownloadListTask filterTask = new FetchDownloadListTask(context, fileList,
					new DownloadResultHandler(this, fileList, context, savePath, space, callback, autoStart));
			filterTask.executeOn(context.getJITExcutor(), new Void[]{});
			context.autoCancel(filterTask);
		}
	}

	private class FetchDownloadListTask extends BaseAsyncTask<Void, Integer, List<File>> {
		private BaseActivity activity;
		private List<File> fileList;
		private FilterCallback resultCallback;
		private LoadingDialog progressDialog;

		public FetchDownloadListTask(BaseActivity c, List<File> list, FilterCallback cb) {
			super(c);
			activity = c;
			this.fileList = list;
			this.resultCallback = cb;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
		}

		@Override
		protected List<File> doInBackground(Void... params) {
			List<File> repeat = null;
			try {
				// Asks the service which of the files it already has and removes those entries
				// from it; the returned list goes to onFilterDone as the repeats.
				repeat = downloadService.filterExistingFiles(fileList);
				downloadService.removeFiles(repeat);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}

			return repeat;
		}

		@Override
		protected void onPostExecute(List<File> result) {
			// Nothing runs once the activity is finishing, including the callback. Afterwards the
			// references are dropped, so the finished task no longer holds the activity.
			if (activity != null && !activity.isFinishing()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (resultCallback != null) {
					resultCallback.onFilterDone(result);
				}

				progressDialog = null;
				activity = null;
			}
		}
	}

	class AddDownloadTask extends BaseAsyncTask<Void, Integer, Boolean> {
		private int successCount;
		private LoadingDialog progressDialog;
		private BaseActivity activity;
		private List<File> fileList;
		private String savePath;
		private PlatformSpaceToken space;
		private DownloadResultCallback callback;
		private boolean skipStart;

		public AddDownloadTask(BaseActivity ctx, List<File> files, String path, PlatformSpaceToken space, DownloadResultCallback cb, boolean skip) {
			super(ctx);
			this.activity = ctx;
			this.fileList = files;
			this.savePath = path;
			this.space = space;
			this.callback = cb;
			this.skipStart = skip;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(activity);
			progressDialog.setMessage("正在加入传输列表");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			successCount = 0;
			int size = fileList.size();
			try {
				for (int i = 0; i < size; i++) {
					if (isCancelled()) {
						break;
					}

					File file = fileList.get(i);
					// A null savePath is filled from the first file's type and then kept for the
					// remaining files in this run.
					if (savePath == null) {
						savePath = StorageManager2.getInstance().getDownloadPath(file.type);
					}

					// coshareId is 0 when no space is given.
					long coshareId = space != null ? space.coshareId : 0L;
					String downloadUrl = getDownloadUrl(file);
					long taskId = downloadService.addDownload(file.id, file.size, file.md5, savePath + file.name, downloadUrl, file.downloadType, file.shareId, file.groupSpaceId, coshareId);
					// Only a positive task id is resumed, and only when skipStart is false. The
					// count goes up either way, as long as addDownload did not throw.
					if (taskId > 0 && !skipStart) {
						downloadService.resume(taskId);
					}
					successCount++;
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			}

			// True only if the loop got through every file. With 3 files, an exception on the
			// second leaves successCount at 1 and gives false; a cancel also gives false.
			return (successCount == size);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (activity != null && !activity.isFinishing()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (callback != null) {
					callback.onResult(result);
				}

				progressDialog = null;
				activity = null;
			}
		}
	}

	/**
	 * Takes the first non-empty value of smallUrl, mediumUrl, largeUrl, sixHundredMax and
	 * downloadUrl, in that order; returns null if all are empty.
	 */
	private String getDownloadUrl(File file) {
		String url = null;
		// 不区分文件类型
		if (!TextUtils.isEmpty(file.smallUrl)) {
			url = file.smallUrl;
		} else if (!TextUtils.isEmpty(file.mediumUrl)) {
			url = file.mediumUrl;
		} else if (!TextUtils.isEmpty(file.largeUrl)) {
			url = file.largeUrl;
		} else if (!TextUtils.isEmpty(file.sixHundredMax)) {
			url = file.sixHundredMax;
		} else if (!TextUtils.isEmpty(file.downloadUrl)) {
			url = file.downloadUrl;
		}

		return url;
	}

	public interface DownloadResultCallback {
		public void onResult(boolean result);
	}

	/** The result callback under the name most screens use for it. */
	public interface DownloadCallback extends DownloadResultCallback {
	}

	/**
	 * Receives the files the service already had, which DownloadResultHandler then drops from the
	 * list.
	 */
	interface FilterCallback {
		public void onFilterDone(List<File> repeatFiles);
	}
}
