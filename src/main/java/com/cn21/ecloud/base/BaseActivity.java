/*
 * Base for the app's screens. It routes executor lookups to the application and keeps the display
 * size in AppConfig2. An AutoCancelController ties background requests to the screen's lifetime.
 * Wide horizontal swipes become the onScrollRight and onScrollLeft hooks. It also drives copying a
 * file to a family share: shareToFamily stores the file in mfile, FamilyShareCallback handles
 * login, FamilyManagerCallback handles the family list, FamilyShareTask does the copy, and
 * SelectFamilyForShareActivity picks a family, returning under request code 1006. The helpers read
 * mContext and mfile, so both must be set before they run.
 */
package com.cn21.ecloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.common.task.AutoCancelController;
import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.home.activity.SelectFamilyForShareActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * activity 公共辅助操作
 * 
 */
public class BaseActivity extends com.cn21.base.ecloud.BaseActivity {
	/**
	 * Set to this in onCreate; the family share helpers and the dialog use it as their context and
	 * check isFinishing on it.
	 */
	public BaseActivity mContext;
	/**
	 * The file or folder being copied; read after login or list loading by FamilyManagerCallback
	 * and by the dialog's continue button.
	 */
	FolderOrFile mfile ;
	private float lastX;
	private float lastY;
	
	/**
	 * Cleaned when the screen finishes in onPause and again in onDestroy, which then sets it to
	 * null.
	 */
	private AutoCancelController mAutoCancelController = new AutoCancelController();
	
	/**
	 * One listener serves every getFamilyList call of this screen, so its loading dialog field
	 * always belongs to the latest request.
	 */
	private FamilyManager.FamilyManagerListener mFamilyManagerListener = new FamilyManagerCallback(this);
	
	/** Runtime permissions the contact backup asks for. */
	public static final String[] M_CONTACTS_PERMISSION = {
			android.Manifest.permission.READ_CONTACTS,
			android.Manifest.permission.WRITE_CONTACTS};
	/** Runtime permissions the message backup asks for. */
	public static final String[] M_READ_SMS_PERMISSION = {android.Manifest.permission.READ_SMS};
	/** Runtime permissions the calendar backup asks for. */
	public static final String[] M_READ_CALENDAR_PERMISSION = {
			android.Manifest.permission.READ_CALENDAR,
			android.Manifest.permission.WRITE_CALENDAR};

	public AutoCancelController getAutoCancelController() {
		return mAutoCancelController;
	}

	/** The screen's task controller (getAutoCancelController) under the file loaders' name. */
	public AutoCancelController getTaskManager() {
		return mAutoCancelController;
	}

	/**
	 * The space the screen works in. BaseActivity shows the personal cloud; screens of another
	 * space override it.
	 */
	public com.cn21.ecloud.space.SpaceToken getSpaceInfo() {
		return new com.cn21.ecloud.space.SpaceToken();
	}

	/** The general background executor (getMainExecutor), under the screens' other names. */
	public Executor getExecutor() {
		return getMainExecutor();
	}

	public Executor getTaskExecutor() {
		return getMainExecutor();
	}

	public Executor getJobExecutor() {
		return getMainExecutor();
	}

	public Executor getAutoCancelExecutor() {
		return getMainExecutor();
	}
	
	public Executor getPictureDisplayExecutor() {
		return ((ApplicationEx) getApplication()).getPictureDisplayExecutor();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and any setContentView, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    
		// Runs inside a subclass's super.onCreate call, so the AppConfig2 sizes exist before the
		// subclass builds its views.
		initScreenDeminsion();
		mContext = this;
		
		Logger2.d(getClass().getSimpleName(), "OnCreate()");
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The status bar turns white after every layout; a subclass wanting another colour must
		// set it after this call.
		CommonUtils.setStatusBarColor(this, Color.WHITE);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		CommonUtils.setStatusBarColor(this, Color.WHITE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAutoCancelController.clean();
		// Nulling the controller makes autoCancel and removeAutoCancel ignore later calls instead
		// of failing.
		mAutoCancelController = null;
		
		Logger2.d(getClass().getSimpleName(), "OnDestroy()");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Logger2.d(getClass().getSimpleName(), "OnStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Measured again on each resume so the shared size follows the display of the screen now
		// in front.
		initScreenDeminsion();
		
		Logger2.d(getClass().getSimpleName(), "OnResume()");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		Logger2.d(getClass().getSimpleName(), "OnPause()");
		// Cleans early when the screen is closing, so registered requests stop before onDestroy,
		// which may come later.
		if (isFinishing()) {
			mAutoCancelController.clean();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		Logger2.d(getClass().getSimpleName(), "OnStop()");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		Logger2.d(getClass().getSimpleName(), "OnSaveInstanceState()");
	}
	
	@Override
	public Executor getMainExecutor() {
		// Casts getApplication, so this and the other executor getters assume the Application is
		// an ApplicationEx.
		return ((ApplicationEx) getApplication()).getMainExecutor();
	}
	public Executor getJITExcutor() {
		return ((ApplicationEx) getApplication()).getJITExcutor();
	}
	public Executor getSerialExecutor() {
		return ((ApplicationEx) getApplication()).getSerialExecutor();
	}
	public Executor getTransferExecutor() {
		return ((ApplicationEx) getApplication()).getTransferExecutor();
	}
	public Executor getNoTransferExcutor(){
		return ((ApplicationEx) getApplication()).getNoTransferExcutor();
	}
	public Executor getPicExcutor() {
		return ((ApplicationEx) getApplication()).getPicExcutor();
	}
	
	public Executor getCorpCloudExecutor() {
		return ((ApplicationEx) getApplication()).getCorpCloudExecutor();
	}
	
	protected void initScreenDeminsion() {
		// Fills AppConfig2 with the default display's pixel size and density; dispatchTouchEvent
		// measures swipes against these values.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppConfig2.screenWidth = metrics.widthPixels;
		AppConfig2.screenHeight = metrics.heightPixels;
		AppConfig2.screenDensity = metrics.density;
	}
	
	public void autoCancel(RequestCallback callback){
		if(mAutoCancelController != null){
			mAutoCancelController.add(callback);
		}
	}
	
	// Other names the screens use for the same two calls.

	public void addAutoCancel(RequestCallback callback) {
		autoCancel(callback);
	}

	public void addAutoCancelTask(RequestCallback callback) {
		autoCancel(callback);
	}

	public void removeAutoCancelTask(RequestCallback callback) {
		removeAutoCancel(callback);
	}

	public void removeAutoCancel(RequestCallback callback){
		if(mAutoCancelController != null){
			mAutoCancelController.remove(callback);
		}
	}

	@Override
	public void onBackPressed() {
		// 捕获返回时可能抛出的异常
		try {
			// Exceptions from back navigation are logged rather than thrown, so that press is then
			// ignored.
			super.onBackPressed();
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	public boolean soloActivity() {
		// True only when the app's activity manager counts exactly one open activity.
		if (((ApplicationEx)getApplication()).getActivityManager().getActivityCount() == 1) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dismiss = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float xd = ev.getX() - lastX;
			float yd = ev.getY() - lastY;
			// A swipe counts only if it drifts less than a tenth of the screen height vertically
			// and moves more than a quarter of the width horizontally. On a 1080 by 1920 screen,
			// going from x=100 to x=500 with 50 px drift gives xd=400 > 270 and |yd|=50 < 192, so
			// onScrollRight(400) is asked.
			if (Math.abs(yd) < AppConfig2.screenHeight / 10) {
				// 横向滑动被子类处理时不再分发
				if (xd >= 0 && Math.abs(xd) > AppConfig2.screenWidth / 4 && onScrollRight(xd)) {
					return dismiss;
				}

				// A zero xd passes neither test, since its absolute value cannot exceed the
				// threshold.
				if (xd <= 0 && Math.abs(xd) > AppConfig2.screenWidth / 4 && onScrollLeft(xd)) {
					return dismiss;
				}
			}
			break;
		}
		
		// Every other event, and any swipe that neither hook claimed, gets normal dispatch.
		dismiss = super.dispatchTouchEvent(ev);
		return dismiss;
	}
	
	/**
	 * Subclass hooks; returning true consumes the swipe, while the default false lets the event
	 * reach the views.
	 */
	protected boolean onScrollRight(float xScroll) {
		return false;
	}

	protected boolean onScrollLeft(float xScroll) {
		return false;
	}

	/**
	 * The point of the last ACTION_DOWN, not the finger's current position.
	 */
	public PointF getLastTouchPoint() {
		return new PointF(lastX, lastY);
	}
	
	/**
	 * With no family session, a login starts and its success loads the family list. With a session
	 * and a chosen family, the copy starts at once. With a session and no chosen family, the
	 * picker opens. The id sent is the file's or the folder's, by isFile.
	 */
	public void shareToFamily(FolderOrFile file){
		mfile = file;
		if (FamilyService2.getInstance().getSession() == null) {
			FamilyLogin familyLogin = new FamilyLogin(
					new FamilyShareCallback(this), 
					new LoadingDialog(mContext));
			familyLogin.startLogin();
		} else {
			// 已经登录 并选择了家庭，直接复制到该家庭
			if (FamilyService2.getInstance().getCurrentFamily() != null) {
				long fileId = file.isFile ? file.nfile.id : file.nfolder.id;
				List<Long> list = new ArrayList<Long>();
				list.add(fileId);
				doFamilyShare(FamilyService2.getInstance().getCurrentFamilyId(), list);
			} else {
				// 还没选择过家庭，打开选择家庭的页面
				long fileId = file.isFile ? file.nfile.id : file.nfolder.id;
				Intent intent = new Intent(this, SelectFamilyForShareActivity.class);
				intent.putExtra("fileId", fileId);
				startActivityForResult(intent, REQUEST_CODE_FAMILY_SHARE);
			}
		}
	}
	
	/**
	 * FamilyManagerCallback also uses the literal 1006; both must stay equal for onActivityResult
	 * to see the picker's result.
	 */
	private final int REQUEST_CODE_FAMILY_SHARE = 1006;
	
	void getFamilyList () {
		
		new FamilyManager(mContext, mFamilyManagerListener).getFamilyList();
		return;
	}
	
	/**
	 * 家庭共享的弹窗
	 *
	 */
	public class FamilyShareDialog extends Dialog {
		private TextView familyIntroTextView;
		private Button continueShareButton;
		private ImageView backButton;

		/**
		 * An inner class, so it is created through a host instance, as in activity.new
		 * FamilyShareDialog().
		 */
		public FamilyShareDialog() {
			super(mContext,R.style.fullscreen_dialog);
			initViews();
		}
		
		/**
		 * 弹窗所属的 activity
		 */
		BaseActivity getHostActivity() {
			return BaseActivity.this;
		}
		
		private void initViews(){
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View contentView = layoutInflater.inflate(R.layout.share_first_family, null);
			familyIntroTextView = (TextView) contentView.findViewById(R.id.family_introduce_tv);
			continueShareButton = (Button) contentView.findViewById(R.id.continue_share);
			backButton = (ImageView) contentView.findViewById(R.id.back_btn);
			
			// Back closes the dialog, the underlined intro text opens the introduction page, and
			// continue closes it and calls shareToFamily again with mfile.
			backButton.setOnClickListener(new FirstFamilyCloseListener(this));
			familyIntroTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			familyIntroTextView.getPaint().setAntiAlias(true);
			familyIntroTextView.setOnClickListener(new FamilyIntroClickListener(this));
			continueShareButton.setOnClickListener(new ContinueShareClickListener(this));
			
			ButterKnife.inject(this, contentView);
			setCancelable(true);
			setContentView(contentView);
			
		}
		
		@Override
		public void show() {
			// Skipped while the screen is finishing; otherwise the window takes the full screen
			// width and height before showing.
			if (!mContext.isFinishing()) {
				ViewGroup.LayoutParams params = getWindow().getAttributes();  
				params.width = mContext.getResources().getDisplayMetrics().widthPixels;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				super.show();
			}
		}
		
	}

	/**
	 * Network errors give the network message. A FamilyResponseException is mapped by its reason:
	 * for example, 41 and 42 share the file-error text, and an unlisted reason gives the
	 * unknown-error text, which callers detect with isUnknownErrorText to show a dialog instead of
	 * a toast. Anything else, null included, keeps the default copy-failed text.
	 */
	public static String getFamilyErrorTip(Context c, Throwable t) {
		String errorTips = "复制失败";
		if (t != null && NetworkUtils.isNetworkException((Exception) t)) {
			return c.getString(R.string.network_exception);
		} else {
			if (t != null && t instanceof FamilyResponseException) {
				switch (((FamilyResponseException) t).getReason()) {
				case 10: 
					errorTips = c.getString(R.string.share_result_fileNotFoundErrorMessage);
					break;
				case 2: 
					errorTips = "内部错误，复制失败";
					break;
				case 49:
					errorTips = c.getString(R.string.share_result_insufficientStorageSpace);
					break;
				case 15: 
					errorTips = "已经复制过该文件";
					break;
				case 41: 
				case 42: 
					errorTips = "文件异常，复制失败";
					break;
				case 119:
					errorTips = c.getString(R.string.share_result_privateFileCannotShare);
					break;
				case 103:
					errorTips = c.getString(R.string.share_result_familyUseTimeOver);
					break;
				default:
					errorTips = CommonUtils.getUnknownErrorText();
					break;
				}
			}
		}
		
		return errorTips;
	}
	
	private ShareHelper getSharedProcess(SharedOptions options){
		ShareHelper sharedProcess = new ShareHelper(this);
		sharedProcess.setShareType(options);
		sharedProcess.setCallback(new ShareProcessListener(this));
		return sharedProcess;
	}
	
	/**
	 * A result extra of "1" reports onFinished(false) to the ShareProcessListener callback and any
	 * other value reports onError(null); a null intent reports nothing.
	 */
	private void callActivityResultListner(SharedOptions options,Intent data){
		if (data != null) {
			String result = data.getStringExtra("result");
			ShareHelper.ShareCallback cb = getSharedProcess(options).getCallback();
			if ("1".equals(result)) {
				cb.onFinished(false);
			} else {
				cb.onError(null);
			}
		}
	}
	
	void doFamilyShare(long familyId, List<Long> files) { 
		// Runs on the JIT executor, and the value executeOn returns is registered with the
		// screen's auto cancel controller. FamilyShareTask reads the family id first, then the id
		// list.
		FamilyShareTask task = new FamilyShareTask(this,mContext);
		mContext.autoCancel(task.executeOn(
				mContext.getJITExcutor(), familyId, files));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return under REQUEST_CODE_FAMILY_SHARE is handled; super still sees
		// every result.
		if (REQUEST_CODE_FAMILY_SHARE == requestCode && resultCode == Activity.RESULT_OK) {
			callActivityResultListner(SharedOptions.HOME, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
