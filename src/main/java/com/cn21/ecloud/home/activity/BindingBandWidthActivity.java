/*
 * Binds a broadband account and password to a chosen area so that a family space can be created or
 * upgraded. On creation it reads the province, area and city from the intent, builds the area
 * selector and the broadband manager, and hides the form. It then queries existing binding info
 * behind a cancellable loading dialog. Results arrive through callback objects held in fields,
 * which drive the package-private methods here: showing the form, ensuring the province list,
 * binding, opening the pack-order or success page, or showing the failure dialog. Only one loading
 * dialog is referenced at a time, and the pending bind job is cancelled on destroy.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.anim.ProvinceManager;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.home.broadband.CityListTask;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * 绑定网络账号，升级为家庭空间
 */
public class BindingBandWidthActivity extends BaseActivity {

	/**
	 * Request codes checked in onActivityResult. A successful order-pack result finishes this
	 * screen; a successful join-family result binds and enters the returned family.
	 */
	final int orderPackRequestCode = 0x32;
	final int joinFamilyRequestCode = 0x64;

	private final String TAG = "BindingBandWidth";

	TextView cityText;
	EditText bandwidthEdit;
	EditText bandwidthPwdEdit;
	private View bandwidthContentLayout;

	private LoadingDialog progressDialog;

	// 地区
	String provinceCode;
	/**
	 * Province, area and city all start from the launch intent; areaCode is what bindBandwidth
	 * sends along with the account.
	 */
	String areaCode;
	String cityName;
	private ProvinceManager provinceManager;
	/**
	 * Pending province-list request; ensureProvinceList cancels any earlier one before issuing a
	 * new request.
	 */
	AsyncJob provinceListRequest;

	/**
	 * Pending bind job, cancelled and cleared by cancelBinding.
	 */
	AsyncJob bindingRequest;
	BroadbandManager bandwidthService;
	
	/**
	 * Filled from the password field only when bindBandwidth passes validation.
	 */
	String bandwidthPassword;
	
	/** 正式版绑定的宽带账号 */
	String formalBandwidthAccount; 

	/**
	 * Both input fields share this one watcher, and initView starts the bind button disabled.
	 */
	private TextWatcher mTextWatcher = new BindingBandwidthTextWatcher(this);
	private View.OnClickListener mOnClickListener = new BindingBandwidthClickListener(this);
	String mAccount;

	/**
	 * These callbacks are created at field initialization and handed to the managers in initData,
	 * so they exist before either manager is built.
	 */
	ProvinceManager.AreaSelectCallback provinceListener = new BandWidthAreaCallback(this);
	
	BroadbandManager.BroadbandCallback bandwidthListener = new BindingBandWidthCallback(this);
	
	/**
	 * Builds a separate manager per call whose callback carries the given info, and returns the
	 * query job so the caller can cancel it.
	 */
	final AsyncJob queryBandwidthInfo(BroadbandInfo info) {
		BroadbandManager manager = new BroadbandManager(this, new BroadbandNumberQueryCallback(this, info));
		return manager.queryGdBroadbandNumber(info.broadbandNumber);
	}

	// 关闭绑定任务
	final void cancelBinding() {
		// Nulling the field makes repeat calls do nothing, such as the call from onDestroy after
		// an earlier cancel.
		if (bindingRequest != null) {
			bindingRequest.cancel();
			bindingRequest = null;
		}
	}

	final void ensureProvinceList() {
		// The list is fetched again only when showSelector returns false. The previous request is
		// cancelled first so that at most one is pending.
		if (!provinceManager.showSelector()) {
			Logger2.d(TAG, "empty province list! try to get province list again");
			
			if (provinceListRequest != null) {
				provinceListRequest.cancel();
				provinceListRequest = null;
			}
			CityListTask task = new CityListTask(this, new ProvinceListCallback(this));
			provinceListRequest = task.queryProvinceList();
			showProgressDialog("正在获取地市列表", new CityListCancelListener(this));
		}
	}

	final void showProgressDialog(String tip,
			DialogInterface.OnCancelListener cancelListener) {
		// Any dialog already showing is dismissed first, so only one loading dialog is referenced
		// at a time.
		dismissProgress();
		
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(tip);
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.show();
	}

	final void openCreateFamilySuccess(Family family, boolean formalFamily) {
		dismissProgress();
		// The family is stored as current before the success page opens, because that page reads
		// the current family to display it.
		FamilyService2.getInstance().setCurrentFamily(family);
		
		Intent intent = new Intent(this, CreateFamilySuccessActivity.class);
		intent.putExtra("isFormalFamily", formalFamily);
		// The bound account is passed only for a formal family, and the success page shows it only
		// when it is non-empty.
		if (formalFamily) {
			intent.putExtra("bandwidth_account_for_formal_family", formalBandwidthAccount);
		}
		startActivity(intent);
	}

	/**
	 * Dismisses the dialog and drops the reference, so calling this twice is harmless.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void showContent() {
		bandwidthContentLayout.setVisibility(View.VISIBLE);
	}

	/** 开始绑定宽带账号 */
	final void bindBandwidth() {
		// validateInput returns true on error, so binding starts only when both fields are
		// non-empty; otherwise its toast is the only feedback.
		if (validateInput()) {
			// 宽带输入有误，待处理
		} else {
			mAccount = bandwidthEdit.getText().toString();
			bandwidthPassword = bandwidthPwdEdit.getText().toString();
			// The job is kept so that cancelBinding, reached from onDestroy, can cancel it.
			bindingRequest = bandwidthService.bindBroadband(mAccount, bandwidthPassword,
					areaCode);
			showProgressDialog("正在绑定宽带", new BindingCancelListener(this));
		}
	}

	/**
	 * Checks the account first, then the password, and reports only the first empty field.
	 */
	private boolean validateInput() {
		boolean hasError = false;
		Editable account = bandwidthEdit.getText();
		Editable password = bandwidthPwdEdit.getText();

		if (TextUtils.isEmpty(account)) {
			CommonUtils.showToast(this,
					getString(R.string.input_empty_bandwidth));
			hasError = true;
		} else if (TextUtils.isEmpty(password)) {
			CommonUtils.showToast(this,
					getString(R.string.input_empty_bandwidth_pwd));
			hasError = true;
		}

		return hasError;
	}

	/** 是否为支持的省份 */
	final boolean isSupportedProvince() {
		boolean result = false;
		if (CommonUtils.isUkPhoneNumber(provinceCode)) {
			result = true;
		}else if (provinceCode != null 
				&& (provinceCode.startsWith("42")
						|| provinceCode.startsWith("43")
						|| provinceCode.startsWith("13")
						|| provinceCode.startsWith("41")
						|| provinceCode.startsWith("35"))) {
			result = true;
		}
		
		return result;
	}

	final void openOrderEnjoyPack() {
		dismissProgress();
		// The activity finishes right after launching, so backing out of the order page does not
		// return here.
		Intent intent = new Intent(this, OrderEnjoyPackActivity.class);
		intent.putExtra("BROADBAND_ACCOUNT", mAccount);
		intent.putExtra("province_code", provinceCode);
		intent.putExtra("area_code", areaCode);
		intent.putExtra("selected_city", cityName);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_bandwidth_activity);

		// initData must run before initView, which shows cityName on the city button.
		initData();
		initView();
		
		// The form starts hidden, and the binding-info query runs right away.
		loadBindingInfo();
	}
	
	final void showActivateFailDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		
		String content;
		// Without a trial family, the dialog also offers a button to use the trial version; with
		// one, it only explains and can be dismissed.
		boolean hasTrialFamily = FamilyService2.hasTrialFamily(AppConfig2.familyList);
		if (hasTrialFamily) {
			content = getString(R.string.activate_fail_with_trial_family);
		} else {
			content = getString(R.string.activate_fail_without_trial_family);
			dialog.setConfirmButton("使用体验版", new TrialConfirmClickListener(this, dialog));
		}
		dialog.setContent(null, "升级家庭空间失败", content);
		dialog.setCancelButton("知道了", new DialogDismissClickListener(this, dialog));
		dialog.show();
	}
	
	private void initData() {
		provinceManager = new ProvinceManager(this, provinceListener);
		bandwidthService = new BroadbandManager(this, bandwidthListener);
		// loadBindingInfo's showProgressDialog dismisses this dialog and creates a new one during
		// onCreate.
		progressDialog = new LoadingDialog(this);

		provinceCode = getIntent().getStringExtra("province_code");
		areaCode = getIntent().getStringExtra("area_code");
		cityName = getIntent().getStringExtra("selected_city");
		Logger2.log(TAG, "init province : %s, area : %s, city name : %s",
				provinceCode, areaCode, cityName);
	}

	private void initView() {
		TitleBar titleBar = new TitleBar(this);

		titleBar.mHRightTxt.setVisibility(View.GONE);
		titleBar.mHTitle.setText("升级家庭空间");
		titleBar.mHTitle.getPaint().setFakeBoldText(true);

		titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		
		titleBar.rightFrame.setVisibility(View.VISIBLE);
		titleBar.mHRightImg.setImageResource(R.drawable.scan_icon);
		titleBar.rightFrame.setOnClickListener(new BindingScanClickListener(this));
		
		bandwidthEdit = (EditText) findViewById(R.id.edit_bandwidth);
		bandwidthPwdEdit = (EditText) findViewById(R.id.edit_bandwidth_pwd);
		bandwidthEdit.addTextChangedListener(mTextWatcher);
		bandwidthPwdEdit.addTextChangedListener(mTextWatcher);

		findViewById(R.id.btn_binding_bandwidth).setOnClickListener(
				mOnClickListener);
		findViewById(R.id.btn_binding_bandwidth).setEnabled(false);
		bandwidthContentLayout = findViewById(R.id.layout_binding_bandwidth_content);

		findViewById(R.id.use_trial_version).setOnClickListener(mOnClickListener);
		cityText = (TextView) findViewById(R.id.btn_select_city);
		cityText.setText(cityName);
		cityText.setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_enter_bandwidth_id).setOnClickListener(
				mOnClickListener);
		
		findViewById(R.id.btn_forget_pwd).setOnClickListener(
				mOnClickListener);
		
		// The form stays hidden until showContent is called.
		bandwidthContentLayout.setVisibility(View.GONE);
		findViewById(R.id.no_active_board).setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// Cancels the pending bind job and closes any dialog before the activity goes away.
		cancelBinding();
		dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == orderPackRequestCode && resultCode == RESULT_OK) {
			Logger2.d(TAG, "onActivityResult for order enjoy pack success");
			finish();
		} else if (requestCode == joinFamilyRequestCode
				&& resultCode == RESULT_OK) {

			// A join-family result without a Family extra is logged and otherwise ignored.
			Family family = (Family) data.getSerializableExtra("Family");
			Logger2.d(TAG, "onActivityResult for join family success --> " + family);
			if (family != null) {
				Logger2.d(TAG, "onActivityResult for join family success --> ID: "
						+ family.id + ", name : " + family.remarkName);
				// The family fetch runs on the serial executor, while the family space is entered
				// straight away with the returned object.
				bindFamily(family.id);
				FamilyInfoPresenter.enterFamilySpace(this, family);
			}
		}
	}

	protected void bindFamily(long familyId) {
		FetchFamilyTask task = new FetchFamilyTask(this, this, familyId);
		task.executeOnExecutor(getSerialExecutor(), new Void[0]);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Request 66 follows a camera permission request. If the permission is granted, the
		// scanner opens for request 100; otherwise a toast asks for the permission.
		case 66: {
			if (PermissionUtils.hasPermission(this, "android.permission.CAMERA")) {
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, 100);
			} else {
				Toast.makeText(this, "需要授予拍照权限", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	void loadBindingInfo() {
		// The query job is handed to the cancel listener so that cancelling the dialog can reach
		// it.
		AsyncJob job = bandwidthService.queryBindingInfo();
		BandwidthTrialCancelListener l = new BandwidthTrialCancelListener(this, job);
		showProgressDialog("正在获取绑定的宽带信息", l);
	}
}
