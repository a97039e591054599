/*
 * Builds the settings screen: most rows send clicks to one shared listener object, the NFC row to
 * a second, and toggle icons are painted from stored preferences when the screen is created. On
 * creation it starts an asynchronous Weibo binding check and a version check. On every resume it
 * refreshes the gesture-lock label and recomputes the cache size as a background task. The show*
 * methods set the Weibo row's text and tag, and the dialog methods hand their buttons to listener
 * objects built with this activity. onActivityResult applies the Weibo binding result returned
 * under request code 1000.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.ecloud.api.WeiboBindChecker;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
	
	private TitleBar titleBar;
	
	private LinearLayout bindWeiboLayout;
	private TextView bindWeiboText;
	/**
	 * Stored as the Weibo row's tag: bind while the row shows an unbound account, unbind while it
	 * shows a bound one, unknow after showWeiboChecking, so the tag is the opposite of the
	 * displayed state.
	 */
	enum WeiboBindState {bind,unbind,unknow};
	ImageView shareToFamilyBtn;
	ImageView sharePhotoBtn;
	ImageView shareVideoBtn;
	private ImageView residentMsgBtn;//常驻消息栏开启关闭
	private LinearLayout familyShareMainControl;
	LinearLayout familyShareSubControl;
	
	private View nfcShareCtrl;
	
	long cacheBytes = 0L;

	TextView versionText;
	TextView cacheSizeText;
	int tapCount = 0;
	
	private Handler uiHandler = new Handler();
	
	/**
	 * Only the NFC share row uses this listener; every other clickable view in this screen is
	 * wired to commonClickListener.
	 */
	@SuppressLint("NewApi")
	private View.OnClickListener mOnClickListener = new NfcShareClickListener(this);

	/**
	 * Shared by the title bar buttons and most rows, so its handler has to tell the source view
	 * apart itself.
	 */
	private View.OnClickListener commonClickListener = new SettingClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// init must run before the two loads, because their callbacks end in the show* methods,
		// which use bindWeiboText and bindWeiboLayout assigned there.
		init();
        loadWeiboBindStatus();
        // Despite its name, loadQuotaInfo only starts an AppUpdate version check.
        loadQuotaInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Records how long the user stayed, under module code "setting", once the activity is
		// destroyed.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("moduleCode", "setting");
		params.put("stayTime", getStayTime());
		CommonUtils.recordUserAction("firstLevelModuleUse", params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed here rather than in onCreate, so a gesture lock or a cache size changed on
		// another screen shows up when the user returns.
		refreshGestureStatus();
		calculateCacheSize();
	}
    
	private void init(){
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(commonClickListener);
		titleBar.cloudHead.setOnClickListener(commonClickListener);
		titleBar.rightMenuButton.setVisibility(View.GONE);
		titleBar.mHRightIcon.setVisibility(View.GONE);
		titleBar.mHTitle.setText("设  置");
		
		findViewById(R.id.accout_safe_llyt).setOnClickListener(commonClickListener);
		findViewById(R.id.about_ecloud).setOnClickListener(commonClickListener);
		
		//版本更新
		View view = findViewById(R.id.version_check);
		// The version-check row is visible only when AppConfig.enableAnimation is true, but its
		// listener is attached either way.
		view.setVisibility(AppConfig.enableAnimation ? View.VISIBLE : View.GONE);
		view.setOnClickListener(commonClickListener);

		//清除缓存
		findViewById(R.id.clearLayout).setOnClickListener(commonClickListener);
		
		//设置下载路径
		findViewById(R.id.set_download_path).setOnClickListener(commonClickListener);
		findViewById(R.id.feed_back_layout).setOnClickListener(commonClickListener);

		//注销
		findViewById(R.id.login_out_layout).setOnClickListener(commonClickListener);
		
		//初始化微博绑定
		bindWeiboLayout = (LinearLayout) findViewById(R.id.bind_weobo_lly);
		bindWeiboLayout.setClickable(false);//开始检查绑定状态时，不响应点击事件
		bindWeiboLayout.setOnClickListener(commonClickListener);
		bindWeiboText = (TextView)findViewById(R.id.bind_weobo_tv);
		bindWeiboText.setText("正在检查微博绑定状态");
		
		// nfc分享
		nfcShareCtrl = findViewById(R.id.nfc_share_ctrl);
		nfcShareCtrl.setOnClickListener(mOnClickListener);
		
		versionText = (TextView)findViewById(R.id.version_text);
		cacheSizeText = (TextView)findViewById(R.id.cache_size);
		
		familyShareMainControl = (LinearLayout) findViewById(R.id.family_share_main_control_llyt);
        familyShareSubControl = (LinearLayout) findViewById(R.id.family_share_sub_control_llyt);
        shareToFamilyBtn = (ImageView) findViewById(R.id.share_to_family_btn);
        sharePhotoBtn = (ImageView) findViewById(R.id.share_photo_btn);
        shareVideoBtn = (ImageView) findViewById(R.id.share_video_btn);
        residentMsgBtn = (ImageView)findViewById(R.id.resident_msg_btn);
        
        // 家人共享
        findViewById(R.id.share_to_family_rlyt).setOnClickListener(commonClickListener);
        findViewById(R.id.share_photo_rlyt).setOnClickListener(commonClickListener);
        findViewById(R.id.share_video_rlyt).setOnClickListener(commonClickListener);
        findViewById(R.id.setting_resident_msg_rlly).setOnClickListener(commonClickListener);
        
        // Only enabled states are painted here; disabled toggles keep the background the layout
        // gives them. The family sub-controls appear only when family share is on.
        if (AppPreferences.isFamilyShareEnable(this)) {
        	shareToFamilyBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
        	familyShareSubControl.setVisibility(View.VISIBLE);
        }
        if (AppPreferences.isPhotoShareEnable(this)) {
        	sharePhotoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
        }
        if (AppPreferences.isVideoShareEnable(this)) {
        	shareVideoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
        }
        if(AppPreferences.isResidentMessage(this)) {
        	residentMsgBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
        }
	}
	
    /**
	 * 加载绑定状态view
	 */
	void loadWeiboBindStatus(){
		// Checks the "SINA" binding; the result reaches this activity through a
		// SettingCallbackListener that holds it.
		new WeiboBindChecker().checkBinding("SINA", this, false, 
				new SettingCallbackListener(this));
		
	}
	
	void showWeiboUnbound(){
		bindWeiboText.setText("未绑定微博");
		bindWeiboLayout.setClickable(true);
		// A row showing "unbound" is tagged bind, so a click on it should start binding.
		bindWeiboLayout.setTag(WeiboBindState.bind);
	}
	
	void showWeiboBound(){
		bindWeiboText.setText("已绑定微博");
		bindWeiboLayout.setClickable(true);
		bindWeiboLayout.setTag(WeiboBindState.unbind);
	}
	
	void showWeiboChecking(){
		bindWeiboText.setText("检查微博绑定");
		bindWeiboLayout.setClickable(true);
		// Also clickable, with tag unknow, so the click handler sees that the state is not known.
		bindWeiboLayout.setTag(WeiboBindState.unknow);
	}
	
	
	/**
	 * 解绑微博提示
	 */
	void showUnbindDialog(){
		// The unbind action is attached to the dialog's cancel-button slot and the dismiss action
		// to its confirm slot; both listeners receive this dialog.
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setContent(null, "是否解绑微博", null);
		confirmDialog.setCancelButton("解绑微博", new ClearCacheConfirmListener(this, confirmDialog));
		confirmDialog.setConfirmButton("取消", new CancelDialogListener2(this, confirmDialog));
		confirmDialog.show();
	}
	
	void refreshSinaBinding(){		
		// Runs UnbindWeiboTask for "SINA" on getSerialExecutor() and hands the task to autoCancel,
		// the same pattern used for clearing the cache and computing its size.
		autoCancel(new UnbindWeiboTask(this, this).executeOn(getSerialExecutor(), "SINA"));
	}
	
	void showClearCacheConfirm(){
		ConfirmDialog confirmDialog = new ConfirmDialog(SettingActivity.this);
		// The title warns that the music cache is cleared as well; passing null button texts
		// leaves the dialog's own labels.
		confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon,
				"清理缓存会同时清理音乐缓存，是否清理缓存？", null);
		
		View.OnClickListener sureListener = new CacheClearConfirmListener(this, confirmDialog);
		View.OnClickListener cancelListener = new CacheClearCancelListener(this, confirmDialog);
		
		confirmDialog.setConfirmButton(null, sureListener);
		confirmDialog.setCancelButton(null, cancelListener);
		confirmDialog.show();
	}
	
	private void loadQuotaInfo() {

        // The AppUpdate result is delivered to VersionCheckCallback, which is built with this
        // activity.
        new AppUpdate(this, 1L).checkVersion(new VersionCheckCallback(this));
	}

	void updateCacheSizeText(){
		// Measures on the calling thread. Sizes of zero or below, including the 0 returned when
		// measuring throws, show "0K" instead of going through formatSize.
		long size = computeCacheFileSize();
		if (size > 0) {
			String text = formatSize(size);
			cacheSizeText.setText(text);
		}
		else{
			cacheSizeText.setText("0K");
		}
	}
	
	void clearCache(){
		autoCancel(new ClearCacheTask(this, this).executeOn(getSerialExecutor(), new Void[] {}));
	}
	
	private void calculateCacheSize(){
		autoCancel(new CacheSizeTask(this, this).executeOn(getSerialExecutor(), new Void[] {}));
	}
	
	//计算缓存大小
	long computeCacheFileSize(){     
        // Cache size is the cache directory plus two per-user databases named
        // "<user>_catalog_cache.db" and "<user>_photo_file.db".
        File cacheFile = new File(StorageManager2.getInstance().getCacheDirPath());
        
        String catalogDbName = AppPreferences.getUserName(this) + "_catalog_cache.db";
        File catalogFile = new File(getDatabasePath(catalogDbName).getAbsolutePath());

        String photoDbName = AppPreferences.getUserName(this) + "_photo_file.db";
        File photoDbFile = new File(getDatabasePath(photoDbName).getAbsolutePath());
        
        long cacheSize = 0;
        try {   
        	// If any of the three measurements throws, the whole sum is discarded and 0 is
        	// returned.
        	cacheSize = FileUtils2.getFileSize(cacheFile) + 
        			FileUtils2.getFileSize(catalogFile) + FileUtils2.getFileSize(photoDbFile);
        } catch (Exception e) {  
            e.printStackTrace();  
        }    
        return cacheSize;  
	}
	
	/**
	 * Divides by 1024^4, 1024^3, 1024^2 and 1024, then takes the largest unit whose value is
	 * strictly above 1. For example, 1,572,864 bytes gives mb = 1.5, shown as "1.50M", while
	 * exactly 1,048,576 bytes gives mb = 1.0, which falls through to "1024K".
	 */
	final String formatSize(long resSize) {
        double tb = (double)resSize / 1.099511627776E12;
        double gb = (double)resSize / 1.073741824E09;
        double mb = (double)resSize / 1.048576E06;
        double kb = resSize / 1024.0;
        BigDecimal bigDecimal;
        if (tb > 1L) {
            bigDecimal = new BigDecimal(tb);
            // new BigDecimal(double) carries the exact binary expansion, so setScale with HALF_UP
            // is what cuts it to two decimals.
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            return bigDecimal +"T";
        } else if (gb > 1L) {
            bigDecimal = new BigDecimal(gb);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            return bigDecimal +"G";
        } else if (mb > 1L) {
            bigDecimal = new BigDecimal(mb);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            return bigDecimal +"M";
        } else if (kb > 1L) {
            bigDecimal = new BigDecimal(kb);
            bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
            return bigDecimal +"K";
        } else {
            bigDecimal = new BigDecimal(kb);
            bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
            return bigDecimal +"B";
        }
    }
	
	void refreshQuota(){
		// The same version check as loadQuotaInfo, except that it reports to
		// VersionCheckUpdateCallback.
		new AppUpdate(this, 1L).checkVersion(new VersionCheckUpdateCallback(this));
	}
	
	private void refreshGestureStatus(){
		// The label shows either "enabled" or "unprotected", read from preferences each time this
		// is called.
		boolean isGestureEnabled = AppPreferences.isGestureEnabled(getApplicationContext());
		if (isGestureEnabled) {
			((TextView) findViewById(R.id.gesture_pwd)).setText("已开启");
		} else {
			((TextView) findViewById(R.id.gesture_pwd)).setText("未保护");
		}
	}
	
	void showExitConfirm(){
		ConfirmDialog confirmDialog = new ConfirmDialog(SettingActivity.this);
		confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "确认退出?", null);
		
		View.OnClickListener sureListener = new LogoutDialogListener(this, confirmDialog);
		View.OnClickListener cancelListener = new CloseDialogListener(this, confirmDialog);
		
		confirmDialog.setConfirmButton(null, sureListener);
		confirmDialog.setCancelButton(null, cancelListener);
		confirmDialog.show();
	}
	
	/**
	 * Flips the stored preference, repaints the icon, tells listeners through a local broadcast
	 * whose IsResidentMessage extra carries the new state, and logs an open or close event.
	 */
	void toggleResidentMessage() {
		boolean isResident;
		if(AppPreferences.isResidentMessage(this)) {
			isResident = false;
		} else {
			isResident = true;
		}
		
		AppPreferences.setResidentMessage(this, isResident);
		
		if(isResident) {
			residentMsgBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
		} else {
			residentMsgBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
		}
		
		Intent intent = new Intent("ResidentMessageService.SETTING_CHANGED");
		intent.putExtra("IsResidentMessage", isResident);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		if(isResident) {
			CommonUtils.trackEvent("setting_open_resident_msgbar", null);
		} else {
			CommonUtils.trackEvent("setting_close_resident_msgbar", null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent data){
		
		// Non-OK results are dropped before the request code is examined.
		if (resultCode != RESULT_OK) {
			return ;
		}
		switch (requestCode) {
			case 777:
				if (data == null) {
					return;
				}

				String exchangeResult = data.getStringExtra("exchangeResult");
				if ("true".equals(exchangeResult)) {
				}
				break;
			case 1000:
				if (data == null) {
					return;
				}
				// "1" marks the row as bound and "0" only shows a failure toast; any other value
				// leaves the row unchanged.
				String result = data.getExtras().getString("result");

				if ("1".equals(result)) {
					Toast.makeText(this, "微博绑定成功", Toast.LENGTH_SHORT).show();
					showWeiboBound();
				} else if ("0".equals(result)) {
					Toast.makeText(this, "微博绑定失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
		}
	}

}
