/*
 * Copies a list of cloud files into a target folder on a background thread while a loading dialog
 * is shown, then reports the outcome. doInBackground passes its raw parameters to
 * addFilesToFolder. Its Boolean result, together with any exception it caught, is read by
 * onPostExecute to pick a message. On success, dismissing that message dialog finishes the
 * activity.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class AddToFolderTask extends BaseAsyncTask {

	/**
	 * Created lazily on the first run and then reused; onPostExecute expects it to exist already.
	 */
	private LoadingDialog indicator;
	/**
	 * Set only on failure, so that onPostExecute can choose a message from the error's reason.
	 */
	private Exception exception;
	
	@Override
	protected Object doInBackground(Object[] paramArrayOfObject) {
		return addFilesToFolder(paramArrayOfObject);
	}

	@Override
	protected void onPreExecute() {
		if (indicator == null) {
			indicator = new LoadingDialog(fragment.activity);
		}
		indicator.show();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Boolean) result);
	}

	/**
	 * Params must be, in order: List of file ids (as text), group space id (Long), target folder id
	 * (Long). Any failure is kept in exception and reported as FALSE.
	 */
	protected Boolean addFilesToFolder(Object... params) {
		Boolean result;
		List<String> fileIds = (List<String>) params[0];
		long addFileFromFolderId = ((Long) params[1]).longValue();
		long addFileToFolderId = ((Long) params[2]).longValue();
		try {
			// Runs before the copy call, which goes through mPlatformService.
			createPlatformService();
			mPlatformService.copyToGroup(fileIds, addFileToFolderId, addFileFromFolderId);
			return Boolean.TRUE;
		} catch (Exception e) {
			this.exception = e;
			CommonUtils.logException(e);
			result = Boolean.FALSE;
		}
		return result;
	}

	protected void onPostExecute(Boolean success) {
		// If the activity is gone or finishing, the method returns without dismissing the
		// indicator or showing anything.
		if (fragment.activity == null || fragment.activity.isFinishing()) {
			return;
		}
		if (indicator.isShowing()) {
			indicator.dismiss();
		}
		
		this.fragment.reportCopyResult(success.booleanValue());
		
		// On success, dismissing the message dialog finishes the activity through
		// AddToFolderDismissListener.
		if (success){
			CommonUtils.showLoadingDialog(fragment.activity, "添加成功", 1)
				.setOnDismissListener(new AddToFolderDismissListener(this));
		} else {
	        if (this.exception instanceof ECloudResponseException){
	        	ECloudResponseException eCE = (ECloudResponseException) this.exception;
	        	int reason = eCE.getReason();
	        	// Reason codes 2 and 85 each get their own message. Any other reason, or an
	        	// exception that is not an ECloudResponseException, falls back to the generic
	        	// failure message.
	        	if (reason == 2){
	        		CommonUtils.showLoadingDialog(fragment.activity, "存在同名文件，添加失败", 0);
	        	}else if (reason == 85){
	        		CommonUtils.showLoadingDialog(fragment.activity, "文件不能添加到子目录", 0);
	        	}else{
	        		CommonUtils.showLoadingDialog(fragment.activity, "您有文件添加失败", 0);
	        	}
	        }else{
	        	CommonUtils.showLoadingDialog(fragment.activity, "您有文件添加失败", 0);
	        }
		}
	}

	AddToFolderTask(ChooseCloudFileFragment chooseCloudFileFragment, BaseActivity baseActivity) {
		super(baseActivity);
		this.fragment = chooseCloudFileFragment;
	}
	
	final ChooseCloudFileFragment fragment;
}
