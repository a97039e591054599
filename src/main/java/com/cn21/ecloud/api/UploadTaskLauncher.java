/*
 * Queues local files for upload in the background. launch builds an UploadTask2, runs it on the
 * activity's executor and hands it to autoCancel. The task shows a loading dialog and resolves the
 * transfer service for the space token, then registers one upload per path. Uploads go to an album
 * when an album id is given. Afterwards the task closes the dialog and calls the callback.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.util.Set;

public class UploadTaskLauncher{
	
	public static UploadTaskLauncher newInstance() {
		return new UploadTaskLauncher();
	}

	/**
	 * 上传资源[支持相册上传]
	 */
	public void launch(final BaseActivity activity, final long folderId,
					   final long remoteFolderId, final Set<String> localUploadPaths,
					  final PlatformSpaceToken shareInfo,UploadCallback callback,final boolean keepLocal){
		// Album variant: the folderId given here selects the album upload path in doInBackground.
		final UploadTask2 task = new UploadTask2(activity, folderId, remoteFolderId, localUploadPaths,shareInfo,callback,keepLocal);
		task.executeOnExecutor(activity.getJITExcutor());
		activity.autoCancel(task);
	}
	/**
	 * 上传资源
	 */
	public void launch(final BaseActivity activity, final long remoteFolderId,final Set<String> localUploadPaths,
					   final PlatformSpaceToken shareInfo,UploadCallback callback, final boolean keepLocal){
		// Leaves folderId at 0, so every file takes the plain upload path.
		final UploadTask2 task = new UploadTask2(activity,remoteFolderId, localUploadPaths,shareInfo,callback,keepLocal);
		task.executeOnExecutor(activity.getJITExcutor());
		activity.autoCancel(task);
	}
	class UploadTask2 extends BaseAsyncTask {

		//相册id
		private long folderId = 0;
		private long parentFolderId;
		private Set<String> filePaths;
		private ECloudTransferManager uploadService;
		private LoadingDialog progressDialog;
		private UploadCallback callback;
		private BaseActivity activity;
		private PlatformSpaceToken shareInfo;
		private boolean keepLocal;

		public UploadTask2(BaseActivity activity, long folderId,long parentFolderId, Set<String> filePaths,PlatformSpaceToken shareInfo, UploadCallback callback,boolean keepLocal) {
			this(activity,parentFolderId,filePaths,shareInfo,callback,keepLocal);
			this.folderId = folderId;
		}

		public UploadTask2(BaseActivity activity,long parentFolderId, Set<String> filePaths,PlatformSpaceToken shareInfo, UploadCallback callback,boolean keepLocal) {
			super(activity);
			this.activity = activity;
			this.parentFolderId = parentFolderId;
			this.filePaths = filePaths;
			this.shareInfo = shareInfo;
			this.callback = callback;
			this.keepLocal = keepLocal;
		}

		protected Boolean doInBackground(Object... params) {
			Boolean succ = false;
			try{
				// Also returns false when onPreExecute found no service. An empty set returns true
				// with nothing queued.
				if (filePaths == null || uploadService == null) {
					return succ;
				}
				for (String uffsItem : filePaths) {
					File file = new File(uffsItem);
					// The remote name is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives
					// "a.jpg".
					String name = file.getName();
					long taskId;
					// Album ids above zero and the value -1 take the album path. 0 and other
					// negatives use addUpload, which reads shareInfo.coshareId, so shareInfo must
					// be non-null there.
					if(folderId > 0 || folderId == -1){
						taskId = uploadService.addAlbumUpload(folderId,parentFolderId,uffsItem,name);
					 }else{
						taskId = uploadService.addUpload(parentFolderId, uffsItem, name,shareInfo.coshareId);
					}
					// A task is marked for local deletion only when its id is positive and
					// keepLocal is false.
					if(taskId > 0 && !keepLocal){
						uploadService.markDeleteLocal(taskId);
					}
				}
				succ = true;
			}catch (Exception e) {
				// An exception ends the loop and the task returns false, but files queued before
				// it stay queued.
				CommonUtils.logException(e);
			}
			return succ;
		}

		protected void onPostExecute(Boolean result) {
			// For a finishing activity, the dialog is left alone and the callback is not called.
			if( null != activity && activity.isFinishing() )
				return;
			if (progressDialog != null){
				progressDialog.dismiss();
			}
			// Called whatever the result, since the result is not checked here.
			if (callback != null) callback.onUploadComplete();
			progressDialog = null;
			activity = null;
		}

		/**
		 * BaseAsyncTask delivers an Object here; this method passes it on to the Boolean overload.
		 */
		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			// Runs before doInBackground, so the service is set before the background loop reads
			// it.
			uploadService = (ECloudTransferManager) AnalyticsTracker.getService(AnalyticsTracker.getServiceName(shareInfo));
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
		}
	
	}
	
	/**
	 * 上传完成回调
	 */
	public interface UploadCallback{
		void onUploadComplete();
	}
	
}
