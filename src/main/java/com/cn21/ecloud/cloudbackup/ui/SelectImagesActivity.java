/*
 * Lists local photo albums for the user to tick, and adds video folders when the video backup
 * setting is on. Creating the view starts a LoadImageTask. Its pre-execute step shows a
 * cancellable progress dialog, its background step queries the media data, and its post-execute
 * step stores the folder list, builds the adapter and attaches it. Cancelling the dialog cancels
 * the task and closes the screen. The dialog field is shared between the task and the activity, so
 * whichever runs first dismisses it.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.adapter.ImageAdapter;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.util.LocalAlbumUtil;
import com.cn21.ecloud.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SelectImagesActivity extends BaseActivity implements DialogInterface.OnCancelListener,View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Public key for returning a selection to a caller; it is not read or written within this
	 * class.
	 */
	public static final String RESULT_DATA="result_data";
	private static final String TAG = "SelectImagesActivity";

	private ListView cloudbackupImageFolderLv;
	private ImageAdapter imageAdapter;
	private ProgressDialog dialog;
	private LoadImageTask imageTask;
	private LinearLayout cloudbackupFolderBackHeaderLl;
	/**
	 * Starts empty and is replaced wholesale by the loaded list in onPostExecute.
	 */
	public List<LocalFolderBean> folderList = new ArrayList<LocalFolderBean>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_local_image_folder);
		initView();
	}

	private void initView(){

		cloudbackupImageFolderLv = (ListView) findViewById(R.id.cloudbackup_image_folder_lv);
		cloudbackupImageFolderLv.setOnItemClickListener(this);
		cloudbackupFolderBackHeaderLl = (LinearLayout) findViewById(R.id.cloudbackup_folder_back_header_ll);
		cloudbackupFolderBackHeaderLl.setOnClickListener(this);


		imageTask = new LoadImageTask();
		// On API 11 and later the task gets its own cached thread pool instead of the default
		// executor; older versions start it with plain execute.
		if (Build.VERSION.SDK_INT >= 11) {
			imageTask.executeOnExecutor(Executors.newCachedThreadPool(),
					new Void[0]);
		} else {
			imageTask.execute(new Void[0]);
		}
	}

	
	@Override
	public void onDestroy(){
		// Dismissing here stops a progress dialog from outliving the window if the screen closes
		// while the load is still running; nulling it makes onPostExecute skip its own dismiss.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// Relies on the adapter storing an ImageAdapter.ViewHolder as each row's tag, so a tap
		// anywhere on a row flips that row's toggle.
		ImageAdapter.ViewHolder holder = (ImageAdapter.ViewHolder) view.getTag();
		if(holder.cloudbackupAlbumToggle.isChecked()){
			holder.cloudbackupAlbumToggle.setChecked(false);
		}else{
			holder.cloudbackupAlbumToggle.setChecked(true);
		}
	}


	class LoadImageTask extends AsyncTask<Void, Void, List<LocalFolderBean>> {
		private boolean mbCancelled = false;

		protected void onPostExecute(List<LocalFolderBean> folderList) {
			super.onPostExecute(folderList);

			// Null when onDestroy has already dismissed the dialog.
			if (dialog != null) {

				dialog.dismiss();
				dialog = null;
			}
			SelectImagesActivity.this.folderList = folderList;
			imageAdapter = new ImageAdapter(SelectImagesActivity.this, folderList);
			imageAdapter.initCheckState(1);
			cloudbackupImageFolderLv.setAdapter(imageAdapter);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The null check keeps one dialog at a time; the activity is its cancel listener, so
			// backing out of the dialog reaches onCancel.
			if (dialog == null) {
				dialog = new ProgressDialog(SelectImagesActivity.this);
				dialog.setMessage("正在获取相册");
				dialog.setOnCancelListener(SelectImagesActivity.this);
				dialog.show();
			}

		}

		@Override
		protected List<LocalFolderBean> doInBackground(Void... params) {
			ArrayList<LocalFolderBean> folderList = new ArrayList<LocalFolderBean>();
			// Without the storage permission no query runs and an empty list is returned, so the
			// screen shows no albums instead of failing.
			if(PermissionUtils.hasPermission(ApiEnvironment.getAppContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				LocalAlbumUtil.getImageData(SelectImagesActivity.this, folderList);
				if(Settings.getBackupVedioSetting()){
					LocalAlbumUtil.getVideoData(SelectImagesActivity.this, folderList);
				}
			}
			return folderList;
		}

		@Override 
		protected void onCancelled() { 
			mbCancelled = true; 
			super.onCancelled(); 
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (imageTask != null) {
			// Passing true interrupts the thread running the query, and a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute; finish then closes the screen.
			imageTask.cancel(true);
		}
		finish();
	}




	@Override
	public void onClick(View v) {
		int id= v.getId();

		if(id == R.id.cloudbackup_folder_back_header_ll){ //左标题栏的返回
			this.finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
