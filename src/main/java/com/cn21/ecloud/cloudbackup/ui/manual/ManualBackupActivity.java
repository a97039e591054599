/*
 * Manual photo backup screen: it reads a directory path from the launching intent, hands it to the
 * ManualFileHelper singleton on a worker thread, and then builds its fragments. Those fragments
 * are a "not backed up" tab, a "waiting" tab and an image display fragment layered over the tabs.
 * Both tab fragments report through mImageStateObserver, where scale events enlarge the backup or
 * delete icon, drags refresh the counts and clicks open the image viewer. updateUI reads every
 * count and size from ManualFileHelper, and it runs after the path is set, on each drag and on
 * every resume. The bottom bars send a broadcast that opens the local backup or delete folder, or
 * show a toast when that folder is empty.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualFileHelper;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.sdk.android.util.AsyncFramework;
import com.cn21.ued.apm.util.UEDAgent;
import com.nineoldandroids.view.ViewHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 手动备份主界面，包含两个页签：“未备份”和“待处理”
 */
public class ManualBackupActivity extends BaseActivity implements View.OnClickListener{
	private static final Logger LOGGER = LoggerFactory.getLogger();
	/**
	 * Intent extra key whose string value, read in onCreate, is the directory handed to
	 * ManualFileHelper.
	 */
	public static final String PARAM_MANUAL_PATH = "ManualPath";
	private TextView mLeftTab;
	private TextView mRightTab;
	private TextView mBackupTV;
	private TextView mDeleteTV;
	private LinearLayout mDeleteMsgLayout;
	private TextView mDeleteMsgText;
	ImageView mBackupIcon;
	ImageView mDeleteIcon;
	/**
	 * Image viewer fragment; the back key dismisses it first while it is showing.
	 */
	PicDisplayFragment mPicDisplayFragment;
	/**
	 * Null when the launching intent lacks the ManualPath extra.
	 */
	String mCurrPath;
	
	/**
	 * Created in initView over the tabs frame; tab contents are registered in initFragment by
	 * FilterType ordinal.
	 */
	private TabsContentManager mTabsContentFragment;
	/**
	 * Ordinals double as tab indexes (0 and 1), and ordinal plus one forms the fragment tag
	 * suffix.
	 */
	enum FilterType {
		NOBACKUP, //未备份
		WAITINGPROCESS//待处理
	};
	
	//图片放大，缩小，移动，点击都回调此接口，提示更新UI
	private ImageStateObserver mImageStateObserver = new ImageStateObserver() {
		
		@Override
		public void onScale(int type, float scale) {
			// Type 3 enlarges the backup icon, type 4 the delete icon, and any other type resets
			// both; e.g. onScale(4, 1.2f) leaves backup at 1 and delete at 1.2.
			if(type == 3){
				ViewHelper.setScaleX(mDeleteIcon, 1);
				ViewHelper.setScaleY(mDeleteIcon, 1);
				ViewHelper.setScaleX(mBackupIcon, scale);
				ViewHelper.setScaleY(mBackupIcon, scale);
			}else if(type == 4){
				ViewHelper.setScaleX(mBackupIcon, 1);
				ViewHelper.setScaleY(mBackupIcon, 1);
				ViewHelper.setScaleX(mDeleteIcon, scale);
				ViewHelper.setScaleY(mDeleteIcon, scale);
			}else{
				ViewHelper.setScaleX(mBackupIcon, 1);
				ViewHelper.setScaleY(mBackupIcon, 1);
				ViewHelper.setScaleX(mDeleteIcon, 1);
				ViewHelper.setScaleY(mDeleteIcon, 1);
			}
		}
		
		@Override
		public void onDrag() {
			// A drag can move files between states, so all counters are recomputed.
			updateUI();
		}

		@Override
		public void onClick(String path) {
			mPicDisplayFragment.show(path);
		}
	};
	
	private void changeTopMenu(FilterType type){

		switch(type){
		case NOBACKUP:
			mRightTab.setSelected(false);
			mLeftTab.setSelected(true);
			break;
		case WAITINGPROCESS:
			mRightTab.setSelected(true);
			mLeftTab.setSelected(false);
			break;
		}
		// The content manager shows the fragment registered under this ordinal in initFragment.
		mTabsContentFragment.onTabSelected(type.ordinal());
	
	}
	
	/**
	 * initFragment uses suffixes 1 and 2 for the tabs and 3 for the image display fragment.
	 */
	private String createFragmentTagName(int index){
		return "Manual_backup_content_fragment_"+index;
	}
	
	/**
	 * Chooses KB below one mebibyte and MB otherwise, with at most one decimal; e.g. 512000 bytes
	 * gives 0.49 MB, so 500KB, and 1572864 gives 1.5MB.
	 */
	private String getFileSize(long size){
		DecimalFormat df = new DecimalFormat("###.#");
		float f1 = (float)size/(1024*1024);
		if(f1 < 1){
			float f2 = (float)size/1024;
			return df.format(Float.valueOf(f2).doubleValue())+"KB";
		}else{
			return df.format(Float.valueOf(f1).doubleValue())+"MB";
		}
	}
	
	/**
	 * 查看本地图片，包含两个目录：
	 * @param type 0：查看备份文件夹，1：查看删除文件夹
	 */
	private void gotoShowLocalImages(int type){
		// The broadcast carries the folder type and the folder name that FileUtils.getFileName
		// derives from mCurrPath.
		Intent intent = new Intent();
		intent.setAction("com.cn21.ecloud.cloudbackup.ui.openManualLocalFile");
		intent.putExtra("fileType", type);
		intent.putExtra("folderName", FileUtils.getFileName(mCurrPath));
		Context context = ApiEnvironment.getAppContext();
		// If the application context is not available, no broadcast is sent.
		if(null != context){
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Runs only after setDirPath has completed; fragments found by tag are reused, so state
	 * restore does not create duplicates.
	 */
	final void initFragment(){
		
		// 初始化未备份Fragment
		String notBackupTag = createFragmentTagName(FilterType.NOBACKUP.ordinal() + 1);
		NoBackupFragment mNoBackupFragment = (NoBackupFragment) getSupportFragmentManager()
				.findFragmentByTag(notBackupTag);
		// A restored fragment is reused, and the observer is attached to it as well as to newly
		// created fragments.
		if (mNoBackupFragment == null) {
			mNoBackupFragment = new NoBackupFragment();
		}
		mNoBackupFragment.addImageStateObserver(mImageStateObserver);
		mTabsContentFragment.setContent(FilterType.NOBACKUP.ordinal(),
				mNoBackupFragment, notBackupTag);
		// 初始化待处理Fragment
		String waitingTag = createFragmentTagName(FilterType.WAITINGPROCESS.ordinal() + 1);
		WaitingProcessedFragment mWaitingProcessedFragment = (WaitingProcessedFragment) getSupportFragmentManager()
				.findFragmentByTag(waitingTag);
		if (mWaitingProcessedFragment == null) {
			mWaitingProcessedFragment = new WaitingProcessedFragment();
		}
		mWaitingProcessedFragment.addImageStateObserver(mImageStateObserver);
		mTabsContentFragment.setContent(FilterType.WAITINGPROCESS.ordinal(),
				mWaitingProcessedFragment, waitingTag);
		// Selects the first tab only after both tabs are registered, so onTabSelected has content
		// to show.
		changeTopMenu(FilterType.NOBACKUP);
		// 初始化图片显示Fragment
		String picDisplayTag = createFragmentTagName(FilterType.WAITINGPROCESS.ordinal() + 2);
		mPicDisplayFragment =  (PicDisplayFragment) getSupportFragmentManager().findFragmentByTag(picDisplayTag);
		// The picture fragment is added with picDisplayTag only when it was not found by tag, so a
		// restored fragment is reused.
		if(mPicDisplayFragment == null){
			mPicDisplayFragment = new PicDisplayFragment();
			// Added to the image frame rather than the tab manager, so it overlays the tabs.
			getSupportFragmentManager().beginTransaction().add(R.id.cloudbackup_image_content_frame, mPicDisplayFragment, picDisplayTag).commit();
		}
	}
	
	private void initView(){
		mLeftTab = (TextView) findViewById(R.id.cloudbackup_tab_no_backup);
		mRightTab =  (TextView) findViewById(R.id.cloudbackup_tab_waiting_processed);
		mBackupTV = (TextView) findViewById(R.id.cloudbackup_backup_txt);
		mDeleteTV = (TextView) findViewById(R.id.cloudbackup_delete_txt);
		mBackupIcon = (ImageView) findViewById(R.id.cloudbackup_backup_icon);
		mDeleteIcon = (ImageView) findViewById(R.id.cloudbackup_delete_icon);
		mDeleteMsgLayout = (LinearLayout) findViewById(R.id.cloudbackup_msg_llyt);
		mDeleteMsgText = (TextView) findViewById(R.id.cloudbackup_msg_tv);
		
		mLeftTab.setOnClickListener(this);
		mRightTab.setOnClickListener(this);
		View content = findViewById(R.id.cloudbackup_tabs_content_frame);
		mTabsContentFragment = new TabsContentManager((ViewGroup) content, this);
		findViewById(R.id.cloudbackup_header_left_rlyt).setOnClickListener(this);
		findViewById(R.id.cloudbackup_header_right_rlyt).setOnClickListener(this);
		findViewById(R.id.cloudbackup_backup_llyt).setOnClickListener(this);
		findViewById(R.id.cloudbackup_delete_llyt).setOnClickListener(this);
	}	
	
	/**
	 * 进入手动备份界面，记录手动备份点击信息
	 */
	private void reportUXMessage(){
		//手动备份进入时自动打点
		UEDAgent.trackCustomKVEvent(this, "photo_manual_backup_click",null,null);
		
		//记录用户每天第一次进入手动备份
		String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		// Compares local "yyyy-MM-dd" strings, so the second event fires once per calendar day; an
		// empty or older stored date triggers it and is overwritten.
		SharedPreferences sharedPre = ApiEnvironment.getSharedPreferences(); 
		String preTime = sharedPre.getString("userLastManualBackup", "");
		if(!preTime.equals(currentTime)){
			// Commit writes synchronously, so the new date is stored before the event is tracked.
			sharedPre.edit().putString("userLastManualBackup", currentTime).commit();
			
			UEDAgent.trackCustomKVEvent(this, "photo_manual_backup",null,null);
		}
	}
	
	private void setManualBackupPath(){
		// Sets the directory on a fresh single-thread executor, then builds the fragments and
		// counts on the UI thread.
		new AsyncFramework<Void, Void, Void>(){

			LoadingDialog indicator = null; 
			@Override
			protected Void doInBackground(Void... params) {
				ManualFileHelper.getInstance().setDirPath(mCurrPath);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Skips fragment setup when the activity is already closing.
				if(isFinishing()){
					return;
				}
				if(indicator != null && indicator.isShowing()) indicator.dismiss();
				initFragment();
				updateUI();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(indicator == null){
					indicator = new LoadingDialog(ManualBackupActivity.this);
					// Not cancelable by the back key, so the cancel listener runs only if the
					// dialog is cancelled in code.
					indicator.setCancelable(false);
					indicator.setOnCancelListener(new  DialogInterface.OnCancelListener(){
						public void onCancel(DialogInterface dialog) { cancel();}
					});
				}
				indicator.show();
			}
		}.executeOnExecutor(ThreadPools.newExecutor(1, "manualBackupActivity"));
	}
	
	/**
	 * Shows a badge with the pending-delete count, capped as "999+" (e.g. 1500 shows 999+); zero
	 * hides it with INVISIBLE, keeping its space.
	 */
	private void updateDeleteMsg(int count){
		if(count > 0){
			mDeleteMsgLayout.setVisibility(View.VISIBLE);
			mDeleteMsgLayout.setBackgroundResource(R.drawable.cloudbackup_msg_bg);
			if(count > 999){
				mDeleteMsgText.setText("999+");
			}else{
				mDeleteMsgText.setText(String.valueOf(count));
			}
		} else {
			mDeleteMsgLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Tab counts up to 99999 are shown exactly, 100000 or more as "(99999+)", and zero adds no
	 * suffix; e.g. 42 unbacked files gives "未备份(42)".
	 */
	final void updateUI(){
		//更新头部
		String leftTab = "未备份";
		int unbackFilePathCount = ManualFileHelper.getInstance().getUnbackFiles().size();
		if(unbackFilePathCount > 0 && unbackFilePathCount < 100000){
			leftTab = leftTab + "("+unbackFilePathCount+")";
		}else if(unbackFilePathCount >= 100000){
			leftTab = leftTab + "(99999+)";
		}
		mLeftTab.setText(leftTab);
		String rightTab = "待处理";
		int attrFileCount = ManualFileHelper.getInstance().getWaitingCount();
		if(attrFileCount > 0 && attrFileCount < 100000){
			rightTab = rightTab + "("+attrFileCount+")";
		}else if(attrFileCount >= 100000){
			rightTab = rightTab + "(99999+)";
		}
		mRightTab.setText(rightTab);
		
		//更新底部
		String backupTV = "已备份" + ManualFileHelper.getInstance().getBackedFiles().size() + "张";
		mBackupTV.setText(backupTV);
		// The pending-delete size in bytes is formatted by getFileSize.
		String deleteTV = getFileSize(ManualFileHelper.getInstance().getToDeleteSize())+"文件待删除";
		mDeleteTV.setText(deleteTV);
		updateDeleteMsg(ManualFileHelper.getInstance().getToDeleteCount());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_manual);
		initView();
		Intent intent = getIntent();
		mCurrPath = intent.getStringExtra(PARAM_MANUAL_PATH);
		LOGGER.debug("ManualBackupActivity path:" + mCurrPath);
		// Fragment setup waits for the path to be applied, so the tabs stay empty until then.
		setManualBackupPath();
		reportUXMessage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes the image viewer first; only when no viewer is showing does the key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mPicDisplayFragment != null && mPicDisplayFragment.isShowing()) {	
			mPicDisplayFragment.dismiss();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cloudbackup_header_left_rlyt) {
			finish();
		} else if (id == R.id.cloudbackup_header_right_rlyt) {
			Intent intent = new Intent();
			intent.setClass(this, ManualBackupSettingActivity.class);
			startActivity(intent);
		} else if (id == R.id.cloudbackup_tab_no_backup) {
			changeTopMenu(FilterType.NOBACKUP);
		} else if (id == R.id.cloudbackup_tab_waiting_processed) {
			changeTopMenu(FilterType.WAITINGPROCESS);
		} else if (id == R.id.cloudbackup_backup_llyt) {
			// Folder type 0 opens the backup folder, but only when at least one file has been
			// backed up.
			if(ManualFileHelper.getInstance().getBackedFiles().size() < 1){
				Toast.makeText(this, "您还没有备份过照片，请备份后再来查看", Toast.LENGTH_SHORT).show();
			}else{
				gotoShowLocalImages(0);
			}
		} else if (id == R.id.cloudbackup_delete_llyt) {
			// Folder type 1 opens the delete folder, but only when at least one file awaits
			// deletion.
			if(ManualFileHelper.getInstance().getToDeleteCount() < 1){
				Toast.makeText(this, "您还没有待删除照片，请删除后再来查看", Toast.LENGTH_SHORT).show();
			}else{
				gotoShowLocalImages(1);
			}
		}
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes counts whenever the screen returns, such as after the settings screen.
		updateUI();

	}

}
