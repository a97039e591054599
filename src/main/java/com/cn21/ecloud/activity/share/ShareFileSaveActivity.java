/*
 * Saves one received shared file into the user's personal cloud. onCreate reads the file from the
 * intent and sets a default target folder. The user can confirm directly or pick another folder;
 * both paths call startSaveBatch, which hands the file to BatchProcessService. The first
 * "ShareFileSave" EventBus event that carries a cloud id runs saveFileToFolder. That method
 * creates the default folder when the target has no id, opens the target and closes the screen.
 * saveFolder is shared across these steps and may be replaced by the picker or by the background
 * task.
 */
package com.cn21.ecloud.activity.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ShareFileReceivedFragment;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.batch.BatchProcessService;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShareFileSaveActivity extends BaseActivity {

	private TitleBar titleBar;

	@InjectView(R.id.path_tv)
	TextView pathTv;
	@InjectView(R.id.to_pick_path_btn)
	Button toPickPathBtn;
	@InjectView(R.id.to_upload)
	Button toUpload;

	@InjectView(R.id.listview)
	XListView failyListView;

	@InjectView(R.id.if_save_to_family_cloud)
	ImageView saveToFamilyCloudSwitch;
	@InjectView(R.id.tip_text)
	TextView topTipText;
	@InjectView(R.id.save_to_tips)
	TextView saveToTips;
	@InjectView(R.id.save_to_ly)
	LinearLayout saveToLy;
	@InjectView(R.id.to_home_cloud_ly)
	LinearLayout toHomeCloudLy;
	@InjectView(R.id.save_to_personal_tips)
	TextView saveToPersonalTips;

	/**
	 * Target of the save; it starts as the default folder with only a name and a path set.
	 */
	private Folder saveFolder;
	BeSharedFile shareFile;
	/**
	 * Shared by the title bar's right text, the pick button and the save button; the view id
	 * chooses the action, and the right text simply closes the screen.
	 */
	private View.OnClickListener clickListener = new NoMultiClickListener() {
		@Override
		public void onNoMultiClick(View v) {
			switch (v.getId()) {
			case R.id.head_right_tv_layout:
				finish();
				break;
			case R.id.to_pick_path_btn:
				pickSavePath();
				break;
			case R.id.to_upload:
				startSaveBatch();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_file_share_layout);
		ButterKnife.inject(this);
		// Views must be injected before initView uses them, and registering lets jump receive the
		// save-complete event.
		EventBus.getDefault().register(this);
		loadShareFile();
		initView();
	}

	/**
	 * Must run before initView, because refreshPathText reads saveFolder.
	 */
	private void loadShareFile() {
		shareFile = (BeSharedFile) getIntent().getSerializableExtra("paramShareFile");
		saveFolder = new Folder();
		saveFolder.name = "转存的文件";
		saveFolder.path = "个人云/转存的文件";
	}

	private void refreshPathText() {
		if (saveFolder != null) {
			pathTv.setText(saveFolder.path);
		}
	}
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.leftLayout.setVisibility(View.GONE);
		titleBar.middleLayout.setVisibility(View.GONE);
		titleBar.rightImageLayout.setVisibility(View.GONE);
		titleBar.titleText.setText("转存到天翼云盘");
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setText("取消");
		titleBar.rightTextLayout.setOnClickListener(clickListener);

		topTipText.setText("转存分享文件至");
		refreshPathText();

		toPickPathBtn.setOnClickListener(clickListener);
        toHomeCloudLy.setVisibility(View.GONE);
		toUpload.setText("转存");
		toUpload.setOnClickListener(clickListener);
	}

	/**
	 * Opens the folder picker at root id -11, the same id that createFolder uses. Choosing a
	 * folder updates the shown path and starts the save at once, without the save button.
	 */
	private void pickSavePath() {
		PathPicker.PathPickerConfig params = new PathPicker().new PathPickerConfig();
		params.context = mContext;
		params.prefixText = "UPLOAD";
		params.buttonText = "转存";
		params.title = "title";
		params.rootFolderId = -11L;
		params.rootFolderName = "个人云";
		params.platformSpace = new PlatformSpaceToken();
		params.pathType = PathPicker.PathPickerType.CLOUD;
		PathPicker.launch(params, new PathPicker.PathPickerCallback() {
			@Override
			public void onResult(Object dstFolder) {
				// A null result leaves saveFolder and the shown path unchanged and starts nothing.
				Folder folder = (Folder) dstFolder;
				if (folder != null) {
					saveFolder = folder;
					refreshPathText();
					startSaveBatch();
					
				}
			}
		});
	}

	/**
	 * Builds a one-item list holding a File made from the shared file's id and name, and passes
	 * the folder id, path and share id as text. A folder id of 0 counts as none and is sent as -1:
	 * id 0 gives -1, id 57 gives 57. Nothing is started when saveFolder is null.
	 */
	private void startSaveBatch() {
		Long toFolderId;
		if (saveFolder != null && saveFolder.id != 0) {
			toFolderId = saveFolder.id;
		} else {
			toFolderId = null;
		}

		List<FolderOrFile> fileList = new ArrayList<FolderOrFile>();
		File file = new File();
		file.id = shareFile.id;
		file.name = shareFile.name;
		fileList.add(new FolderOrFile(null,file,true));
		if (saveFolder != null) {
			if (toFolderId == null) {
				BatchProcessService.startShareSaveWithPath(this, fileList, -1, saveFolder.path, shareFile.shareId + "");
			} else {
				BatchProcessService.startShareSaveWithPath(this, fileList, toFolderId, saveFolder.path, shareFile.shareId + "");
			}
		}
	}

	/**
	 * Makes jump act only once, so later events are ignored.
	 */
	boolean jumped = false;

	/**
	 * Runs on the "ShareFileSave" event. A null cloudId is ignored and does not use up the
	 * one-shot flag; the value is only tested for null.
	 */
	@Subscriber(tag = "ShareFileSave")
	public void jump(Long cloudId) {
		
		if (jumped == false) {
			if ( cloudId != null) {
				Long toFolderId;
				if (saveFolder != null && saveFolder.id != 0) {
					toFolderId = saveFolder.id;
				} else {
					toFolderId = null;
				}
				saveFileToFolder(toFolderId);

				jumped = true;
			}
		}
	}

	/**
	 * Runs on the activity's serial executor and is registered with autoCancel. A null id means
	 * the target has no id, so a folder must be created first.
	 */
	private void saveFileToFolder(final Long mSavePathFolderId) {
		mContext.autoCancel(new CancelableAsyncTask<Void, Void, Boolean>(mContext) {

			private LoadingDialog loadingDialog;
			private Exception error;

			@Override
			public void cancel() {
				super.cancel();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			protected void onPreExecute() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(ShareFileSaveActivity.this.mContext);
					loadingDialog.setMessage("正在转存文件");
				}
				loadingDialog.show();
			};

			protected Boolean doInBackground(Void... params) {
				boolean isSuccessful = false;
				try {
					createPlatformService();
					// With no target id, a folder named like the default is created at the root
					// (-11). Its result replaces saveFolder, so it can be opened afterwards.
					if (mSavePathFolderId == null) {
						saveFolder = mPlatformService.createFolder(-11L, "转存的文件");
					}

					isSuccessful = true;
				} catch (Exception e) {
					ToastUtils.logException(e);
					error = e;
				}
				return isSuccessful;
			}

			// Once the activity is finishing, nothing here runs: no dismissal, no navigation and
			// no finish.
			protected void onPostExecute(Boolean result) {
				if (ShareFileSaveActivity.this.mContext.isFinishing())
					return;

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (result) {
					// On success saveFolder is either the target passed in or the folder just
					// created.
					FolderNavigator.openFolder((Activity) ShareFileSaveActivity.this, saveFolder.id, saveFolder.path);
				} else {
					ShareFileReceivedFragment.showSaveError(ShareFileSaveActivity.this, error);
				}
				ShareFileSaveActivity.this.finish();
			}
		}.executeOnExecutor(mContext.getSerialExecutor()));
	}
}
