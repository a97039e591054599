/*
 * Login entry screen that opens the CtAuth authorization activity once the storage and phone-state
 * permissions are held. startCtAuth initializes the account SDK at most once, using the
 * ApplicationEx flag. It fetches the CtAuth instance lazily and opens the auth screen with an
 * AccountLoginListener. startCtAuth is called again from onNewIntent, from onActivityResult with
 * code 19 and from the permission result with code 100. A keep-alive LiveService runs from
 * onCreate until onDestroy, where the background bitmaps are also recycled.
 */
package com.cn21.ecloud.activity.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import cn.com.chinatelecom.account.lib.auth.CtAuth;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.login.CloudLoginProcess;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.livekeeper.LiveService;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;

public class AccountLoginActivity extends BaseActivity{
	
	final String TAG = AccountLoginActivity.class.getSimpleName();
	private BitmapDrawable backgroundDrawable;
	private Bitmap backgroundBitmap;
    protected String accessToken;
    String loginMode;
    boolean backToCommonShare = false;
    boolean fromShare = false;
    /**
     * Listener for the cloud login step, built with this activity.
     */
    CloudLoginProcess.CloudLoginListener loginListener = new LoginResultCallback(this);
    /**
     * Created on the first startCtAuth call and reused afterwards.
     */
    private CtAuth authClient;
    
    /**
     * backToCommonShare defaults to false when the extra is missing; fromShare is whatever
     * NavigationHelper.isSetupWizardIntent reports for the launching intent.
     */
    private void readIntentExtras() {
		Intent intent = getIntent();
		backToCommonShare = intent.getBooleanExtra("backToCommonShare", false);
		if (getIntent() != null){
			fromShare = NavigationHelper.isSetupWizardIntent(getIntent());
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.account_login_layout);
    	readIntentExtras();
        
        //已经取得外部存储权限和读取手机状态权限
		if(PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&&PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)){
			//启动天翼登录
			startCtAuth();
		}
		//启动保活服务
		LiveService.start(this);
    }
    
    final void startCtAuth(){
    	if(!ApplicationEx.hasInitEAccount){
			//初始化天翼账号SDK
			ApplicationEx.initEAccount();
		}
		if(authClient == null){
			authClient = CtAuth.getInstance();
		}
		authClient.openAuthActivity(this, new AccountLoginListener(this));
		// Replaces the default activity transition with a fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	//直接启动天翼登录
    	startCtAuth();
    }
    
    /**
     * 提示网络不可用，询问是否打开网络设置
     */
    final void showNetworkErrorDialog(){
    	// Both button listeners receive the activity and the dialog itself.
    	ConfirmDialog confirmDialog = new ConfirmDialog(this);
		String content = "检测到您的网络不可用，是否检查网络设置";
		confirmDialog.setContent(null, null, content);
		confirmDialog.setCancelButton("取消", new CancelClickListener(this, confirmDialog));
		confirmDialog.setConfirmButton("确定", new WifiSetupClickListener(this, confirmDialog));
		confirmDialog.show();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	//请求码与结果码均为19时重新启动天翼登录
    	if(19 == requestCode && resultCode == 19){
    		startCtAuth();
    	}
	}
    
    @Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case 100:
				// Both permissions must be granted. Storage and push are then set up before
				// authorization starts; a denial shows a toast and closes the screen.
				if(PermissionUtils.hasPermission(this, mPemissions[0]) && PermissionUtils.hasPermission(this, mPemissions[1])){
					StorageManager2.getInstance().init();
					//初始化推送
					if(!ApplicationEx.hasInitPushManager){
						ApplicationEx.initPushMsgManager();
					}
					startCtAuth();
				}else{
					CommonUtils.showToast(this, getResources().getString(R.string.app_basic_permission));
					finish();
				}
				break;
		}
	}

    @Override
    public void onDestroy() {
    	if(backgroundDrawable!=null){
    		if(backgroundDrawable.getBitmap()!=null){
    			// Recycling frees the bitmap's pixel memory; the reference is cleared because a
    			// recycled bitmap can't be drawn again.
    			backgroundDrawable.getBitmap().recycle();
    			backgroundDrawable = null;
    		}
    	}
    	if(backgroundBitmap!=null){
    		backgroundBitmap.recycle();
    		backgroundBitmap = null;
    	}
    	
    	//停止保活服务
		LiveService.stop(this);
    	// super.onDestroy runs last, after the bitmaps and the service are released.
    	super.onDestroy();
    }
}
