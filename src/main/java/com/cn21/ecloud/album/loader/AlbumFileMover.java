/*
 * Starts album operations for one activity. Each public instance method checks its input, builds
 * one background task, runs it on the activity's JIT executor and passes it to autoCancel, and the
 * task reports back through an AlbumOperationCallback. The tasks share this object's single
 * progress dialog: they call showProgress before the work and dismissProgress after it or on
 * cancel, and cancelling the dialog cancels the task. The static methods instead call the platform
 * service on the calling thread and keep a local album relation record in step with the result.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.database.dao.AlbumRelateDaoImpl;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * 处理文件从相册中移动/删除/选择封面等功能
 */
public class AlbumFileMover {
	
	/** 
	* 相册异步操作结果回调
	*/  
	public interface AlbumOperationCallback {
		void onSuccess(Object result);
		void onFailure(Exception e);
	}
	
	BaseActivity activity;
	/**
	 * At most one dialog is tracked at a time; showProgress replaces it and dismissProgress clears
	 * it to null.
	 */
	private LoadingDialog progressDialog;

	public AlbumFileMover(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes any dialog still open before making a new one; otherwise the earlier dialog would
	 * stay on screen with no reference left to dismiss it. Cancelling the dialog cancels the given
	 * work through ProgressCancelListener2.
	 */
	void showProgress(String msg, AsyncJob work) {
		dismissProgress();
		this.progressDialog = new LoadingDialog(this.activity);
		progressDialog.setMessage(msg);
		progressDialog.setOnCancelListener(new ProgressCancelListener2(this, work));
		progressDialog.show();
	}

	/**
	 * Can be called repeatedly or with no dialog: it only dismisses a dialog that is showing, then
	 * always drops the reference.
	 */
	final void dismissProgress() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = null;
	}
	
	public void getAlbumInfo(AlbumOperationCallback callback, long albumId) {
		GetAlbumTask getAlbumTask = new GetAlbumTask(this, activity, callback);
		activity.autoCancel(getAlbumTask.executeOnExecutor(activity.getJITExcutor(), albumId));
	}
	
	public void setAlbumCover(AlbumOperationCallback callback, long albumId, long fileId) {
		SetAlbumCoverTask albumCoverTask = new SetAlbumCoverTask(this, activity, callback);
		activity.autoCancel(albumCoverTask.executeOnExecutor(activity.getJITExcutor(), albumId, fileId));
	}
	
	/**
	 * @param callback
	 * @param albumId
	 * @param photos
	 */
	public void addPhotos(AlbumOperationCallback callback, long albumId, List<String> photos) {
		// A null list returns without calling the callback. The limit is 200 ids per request: 200
		// goes ahead, while 201 shows a toast, starts no task and also leaves the callback
		// uncalled.
		if(photos == null) {
			return;
		}
		
		if(photos.size() > 200) {
			CommonUtils.showToast(activity, "单次最多只能添加200张照片哦~");
			return;
		}
		
		AddPhotosTask addPhotosTask = new AddPhotosTask(this, activity, callback);
		activity.autoCancel(addPhotosTask.executeOnExecutor(activity.getJITExcutor(), photos, albumId));
	}
	
	/**
	 * @param callback
	 * @param photos
	 * @param albumId
	 */
	public void removePhotos(AlbumOperationCallback callback, List<String> photos, long albumId) {
		// Same null and 200-id checks as addPhotos, with a remove message.
		if(photos == null) {
			return;
		}
		
		if(photos.size() > 200) {
			CommonUtils.showToast(activity, "单次最多只能移除200张照片哦~");
			return;
		}
		
		RemovePhotosTask removePhotosTask = new RemovePhotosTask(this, activity, callback);
		activity.autoCancel(removePhotosTask.executeOnExecutor(activity.getJITExcutor(), photos, albumId));
	}
	
	/**
	 * @param callback
	 * @param photos
	 * @param fromAlbumId
	 * @param toAlbumId
	 */
	public void movePhotos(AlbumOperationCallback callback, List<String> photos, long fromAlbumId, long toAlbumId) {
		// Same null and 200-id checks as addPhotos, with a move message.
		if(photos == null) {
			return;
		}
		
		if(photos.size() > 200) {
			CommonUtils.showToast(activity, "单次最多只能移动200张照片哦~");
			return;
		}
		
		MovePhotosTask movePhotosTask = new MovePhotosTask(this, activity, callback);
		// Arguments go in the order MovePhotosTask reads them: ids, source album, target album.
		activity.autoCancel(movePhotosTask.executeOnExecutor(activity.getJITExcutor(), photos, fromAlbumId, toAlbumId));
	}
	
	/**
	 * @param callback
	 * @param photos
	 * @param userName
	 */
	public void setPhotosInfo(AlbumOperationCallback callback, List<String> photos, String userName) {
		// Same null and 200-id checks as addPhotos, with a set message.
		if(photos == null) {
			return;
		}
		
		if(photos.size() > 200) {
			CommonUtils.showToast(activity, "单次最多只能设置200张照片哦~");
			return;
		}
		
		SetPhotosInfoTask setPhotosInfoTask = new SetPhotosInfoTask(this, activity, callback);
		activity.autoCancel(setPhotosInfoTask.executeOnExecutor(activity.getJITExcutor(), photos, userName));
	}
	
	/**
	 * With showProgress false the task runs without opening the dialog; resId and resType become
	 * its two Long arguments.
	 */
	public void getAlbumList(AlbumOperationCallback callback, boolean showProgress, long resId, long resType) {
		GetAlbumListTask getAlbumListTask = new GetAlbumListTask(this, activity, showProgress, callback);
		activity.autoCancel(getAlbumListTask.executeOnExecutor(activity.getJITExcutor(), resId, resType));
	}
	
	/**
	 * Puts an uploaded file into its album (the retry of an album upload whose relation is still
	 * pending locally).
	 */
	public static void moveToAlbum(long albumId, Long fileId) throws Exception {
		// Delegates to updateAlbumCover, which relates the file to the album on the server and
		// keeps the local pending-relation record in step.
		updateAlbumCover(albumId, fileId);
	}

	/**
	 * @param ownerId
	 * @param fileId
	 * @throws Exception
	 */
	public static void updateAlbumCover(long ownerId, long fileId) throws Exception
	{
		// Runs synchronously on the calling thread with the current session's service, which the
		// finally block releases on every path.
		PlatformService2 client = ApiFactory.getInstance().createPlatformService(SessionHolder.getInstance().getSession());
		try {
			
			client.relateToAlbum(ownerId, fileId);
			// The local relation record is removed only after the server call has returned without
			// an exception.
			AlbumRelateDaoImpl.getInstance(ApplicationEx.app).removeRelation(ownerId, fileId);
		} catch (Exception e) {
			// On any failure, including one from removeRelation after the server call succeeded,
			// the relation is stored locally and the original exception is rethrown to the caller.
			AlbumRelateDaoImpl.getInstance(ApplicationEx.app).addRelation(ownerId, fileId);
			throw e;
		}
		finally
		{
			if (client != null){
				ApiFactory.getInstance().releasePlatformService(client);
			}
		}
	}
	
}
