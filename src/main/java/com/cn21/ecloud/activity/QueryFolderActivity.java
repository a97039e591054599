/*
 * Reads a parent folder id and a folder name from the launching intent, looks that folder up on a
 * background serial executor, then opens it in CloudFileActivity. The lookup task shows a loading
 * dialog before it starts and keeps any exception it catches, so the result step can show a
 * network message or a generic failure message. The activity finishes itself after a result or a
 * cancellation, whether or not a folder was opened.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderLookup;
import com.cn21.ecloud.utils.NetworkUtils;

/**
 * 通用的打开云端目录的Activity
 */
public class QueryFolderActivity extends BaseActivity {
	long parentFolderId;
	String folderName;
	
	private void openCloudFolder(long folderId, String name) {
		// The lookup result must have a non-zero id and a non-null name; otherwise nothing is
		// opened, but onFolderLoaded still finishes this activity.
		if (folderId != 0L && name != null) {
			Folder folder = new Folder();
			folder.id = folderId;
			folder.name = name;
			FileListParams params = new FileListParams();
			
			// The list request asks for page 1 with 30 items per page; the remaining fields are
			// passed as fixed values.
			params.folderId = folderId;
			params.pageNum = 1;
			params.pageSize = 30;
			params.fileType = 0;
			params.mediaType = 0;
			params.rowCount = 15;
			
			Intent intent = new Intent(this, CloudFileActivity.class);
			intent.putExtra("folder", folder);
			intent.putExtra("request_param", params);
			
			startActivity(intent);
		}
	}
	
	private void startQuery() {
		FolderLoadTask task = new FolderLoadTask(getAutoCancelController());
		getAutoCancelController().addTask(task);
		// The empty-string argument is not used: queryFolder reads parentFolderId and folderName
		// from the activity instead.
		task.executeOn(ApplicationEx.app.getSerialExecutor(), "");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.transparent);
		
		// A missing extra leaves 0 or null here, and these values go to the lookup unchanged.
		parentFolderId = getIntent().getLongExtra("parentFolderId", 0L);
		folderName = getIntent().getStringExtra("folderName");
		
		startQuery();
	}
	
	class FolderLoadTask extends BaseAsyncTask<String, Void, Folder> {
		LoadingDialog indicator;
		Exception lastException = null;
		
		public FolderLoadTask(AutoCancelController autoCancelController) {
			super(autoCancelController);
		}

		/**
		 * A null result means the lookup threw or found nothing; lastException, when set, chooses
		 * between the network message and the generic one.
		 */
		protected void onFolderLoaded(Folder result) {
			super.onPostExecute(result);
			if (result != null) {
				openCloudFolder(result.id, result.name);
			} else {
				if (NetworkUtils.isNetworkException(lastException)) {
					CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
				} else {
					CommonUtils.showToast(ApplicationEx.app, "获取目录失败");
				}
			}
			if (indicator != null)
				indicator.dismiss();
			
			// Finishing on every path keeps the transparent screen from staying open with nothing
			// behind it.
			QueryFolderActivity.this.finish();
		}

		@Override
		protected Folder doInBackground(String... params) {
			return queryFolder(params);
		}
		
		protected Folder queryFolder(String ... params) {
			Folder result = null;
			try {
				// Anything thrown here, including from checkCancelled, is caught below and the
				// task returns null.
				checkCancelled();
				result = FolderLookup.getInstance()
					.queryFolderByName(parentFolderId, folderName);
			} catch (Exception e) {
				// Kept so onFolderLoaded can tell a network failure apart from other errors.
				lastException = e;
				CommonUtils.logException(e);
			}
			return result;
		}
		
		@Override
		protected void onCancelled() {
			// Cancellation also closes the dialog and finishes, just as a completed lookup does.
			if (indicator != null) {
				indicator.dismiss();
			}
			QueryFolderActivity.this.finish();
		}

		@Override
		protected void onPostExecute(Folder result) {
			onFolderLoaded(result);
		}

		/**
		 * 异步操作开始前执行
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			indicator = new LoadingDialog(QueryFolderActivity.this);
			indicator.show();
		}
	}
}
