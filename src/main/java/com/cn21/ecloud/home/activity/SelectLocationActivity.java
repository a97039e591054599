/*
 * Screen of the family-space upgrade flow where the user picks a province and city and moves on to
 * broadband verification or a trial family. onCreate builds the views, creates the province, city
 * and broadband managers with callback objects bound to this activity, and then queries the bound
 * broadband info behind a cancellable loading dialog. The package-level methods carry out the
 * later steps: fetching city and province data with province results cached in
 * AppConfig2.provinceList, forwarding the selected codes to VerifyBandWidthAndIdActivity, and
 * moving to CreateFamilySuccessActivity after a family is created. After permission request 66
 * finds the camera granted, CaptureActivity is started for result 101, and a returned family is
 * entered directly.
 */
package com.cn21.ecloud.home.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.anim.ProvinceManager;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.home.broadband.CityListTask;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends BaseActivity {
    static final String TAG = SelectLocationActivity.class.getSimpleName();

    // 地址信息
    String areaCode = "020";
    /**
     * Defaults used until a selection replaces them; goVerifyBandwidth forwards all three values.
     */
    String provinceCode = "44000";
    String selectedCity = "广州";
    // 宽带账号
    String bandwidthAccount;

    // 省份信息
    private ProvinceManager provinceManager;
    private CityListTask cityManager;
    /**
     * Recreated by showLoading and set to null by dismissLoading, so it may be null at any time.
     */
    private LoadingDialog loadingDialog;

    // 宽带列表查询
    BroadbandManager bandwidthManager;
    /**
     * Held apart from pendingTasks, so cancelPendingTasks does not cancel the bound-broadband
     * query.
     */
    RequestCallback pendingBandwidthTask;

    // 地址
    TextView locationText;

    // 异步任务列表
    private List<RequestCallback> pendingTasks = new ArrayList<RequestCallback>(2);

    // 信息查询Task的回调函数
    CityListTask.ProvinceListCallbackBase cityCallback = new SelectLocationInfoCallback(this);
    // 省会区域选择任务的回调函数
    ProvinceManager.AreaSelectCallback provinceCallback = new SelectLocationAreaCallback(this);
    // 绑定宽带账号任务的回调函数
    BroadbandManager.BroadbandCallback bandwidthCallback = new SelectLocationBroadbandCallback(this);

    /**
     * One listener serves every click on this screen, told apart by the clicked view.
     */
    View.OnClickListener mOnClickListener = new SelectLocationClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_location_layout);
        initView();
        // Must run before loadBoundBandwidth, which needs bandwidthManager.
        initManagers();
        loadBoundBandwidth();
    }

    /**
     * 加载绑定的宽带信息
     */
    void loadBoundBandwidth() {
        // The query starts before the dialog; showLoading first discards the dialog made in
        // initManagers.
        pendingBandwidthTask = bandwidthManager.queryBindingInfo();
        showLoading("正在获取绑定的宽带信息", new SelectLocationBandwidthCancelListener(this));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.mHTitle.setText("升级家庭空间");

        // 显示二维码扫描按钮
        titleBar.rightFrame.setVisibility(View.VISIBLE);
        titleBar.headRight.setImageResource(R.drawable.scan_icon);

        // 初始化titlebar事件
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.rightFrame.setOnClickListener(mOnClickListener);

        // 国定开通区域文本框
        locationText = (TextView) findViewById(R.id.location_text);

        // 注册点击事件
        findViewById(R.id.select_location_item).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_next).setOnClickListener(mOnClickListener);
        findViewById(R.id.use_trial_version).setOnClickListener(mOnClickListener);

        findViewById(R.id.no_active_board).setVisibility(View.GONE);

        // 注册事件
        locationText.addTextChangedListener(new LocationTextWatcher(this));

        // 隐藏地址列表
        findViewById(R.id.layout_select_location_container).setVisibility(View.GONE);
    }

    /**
     * 创建正式家庭成功
     */
    final void onFormalFamilyCreated(Family family) {
        // The loading dialog is closed before the current family is switched and every other
        // activity is finished.
        dismissLoading();
        FamilyService2.getInstance().setCurrentFamily(family);

        // 进入创建成功界面
        Intent intent = new Intent(SelectLocationActivity.this, CreateFamilySuccessActivity.class);
        // Only the formal path sends these extras; the trial path sends none.
        intent.putExtra("isFormalFamily",  true);
        // 宽带帐号信息
        intent.putExtra("bandwidth_account_for_formal_family", bandwidthAccount);
        startActivity(intent);
        ((ApplicationEx) getApplication()).getActivityManager().finishAllExcept(CreateFamilySuccessActivity.class);
    }

    /**
     * 创建测试家庭成功
     */
    final void onTrialFamilyCreated(Family family) {
        dismissLoading();
        FamilyService2.getInstance().setCurrentFamily(family);

        // 进入创建成功界面
        Intent intent = new Intent(SelectLocationActivity.this, CreateFamilySuccessActivity.class);
        startActivity(intent);
        ((ApplicationEx) getApplication()).getActivityManager().finishAllExcept(CreateFamilySuccessActivity.class);
    }

    /**
     * 进入宽带核实界面
     */
    final void goVerifyBandwidth() {
        Intent intent = new Intent();
        intent.setClass(SelectLocationActivity.this, VerifyBandWidthAndIdActivity.class);
        // 省代码
        intent.putExtra("province_code", provinceCode);
        // 地区代码
        intent.putExtra("area_code", areaCode);
        // 已选地市
        intent.putExtra("selected_city", selectedCity);

        startActivity(intent);
    }

    private void initManagers() {
        // 初始化城市管理器
        provinceManager = new ProvinceManager(this, provinceCallback);
        // 初始化地区信息管理器
        cityManager = new CityListTask(this, cityCallback);
        // 初始化带宽管理器
        bandwidthManager = new BroadbandManager(this, bandwidthCallback);
        // Placeholder dialog; each showLoading call dismisses it and builds a fresh one.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 撤销异步任务
     */
    private void cancelPendingTasks() {
        for (RequestCallback pendingTask : pendingTasks) {
            pendingTask.cancel();
        }
        // Cleared after cancelling so the list holds only tasks still running.
        pendingTasks.clear();
    }

    /**
     * 关闭进度栏
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling makes a second call a no-op.
            loadingDialog = null;
        }
    }

    final void prepareCityTasks() {
        // 清空任务列表
        pendingTasks.clear();
        // The mobile-info query is always started; the province query is added only when the cache
        // is missing or empty, so the list holds one or two tasks.
        pendingTasks.add(cityManager.queryMobileInfo());
        // 获取地区信息
        if (AppConfig2.provinceList == null || AppConfig2.provinceList.provinceList == null ||
                AppConfig2.provinceList.provinceList.isEmpty()) {
            pendingTasks.add(cityManager.queryProvinceList());
        }
    }

    /**
     * 省份列表为空时再次获取省份信息
     */
    final void reloadProvinceList() {
        // When showSelector returns false, the pending city tasks are cancelled and a separate
        // CityListTask with ProvinceLoadCallback requests the provinces; the AsyncJob goes to the
        // cancel listener so cancelling the dialog can stop it.
        if (!provinceManager.showSelector()) {
            Logger2.d(TAG, "empty province list! try to get province list again");
            cancelPendingTasks();

            final CityListTask task = new CityListTask(SelectLocationActivity.this, new ProvinceLoadCallback(this));

            // 等待服务器端返回信息
            AsyncJob asyncJob = task.queryProvinceList();
            showLoading("正在获取地市列表", new SelectLocationCancelListener(this, asyncJob));
        }
    }

    protected void fetchFamilyBandwidth(long familyId) {
        FamilyNameUpdateTask task = new FamilyNameUpdateTask(SelectLocationActivity.this, this, familyId);
        // Runs on the serial executor, so it queues behind other serial tasks.
        task.executeOnExecutor(getSerialExecutor());
    }

    final void onProvinceListResult(ProvinceList result, Exception exception, boolean userTriggered) {
        // Only a successful result overwrites the cache; on failure the old cache stays and a
        // toast is shown only if the user started the request.
        if (result != null) {
            AppConfig2.provinceList = result;
        } else {
            Logger2.d(TAG, "on Get Province List failed", exception);
            if (userTriggered) {
                CommonUtils.showToast(this, "未获取到省份和地市信息");
            }
        }
    }

    final void showLoading(String message, DialogInterface.OnCancelListener listener) {
        // Dismissing first keeps at most one loading dialog on screen.
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(listener);
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code used when CaptureActivity is started from
        // onRequestPermissionsResult.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // 扫描二维码成功
                Family resultFamily = (Family) data.getSerializableExtra("Family");
                // Relies on data carrying a Family whenever the result is RESULT_OK.
                fetchFamilyBandwidth(resultFamily.id);
                FamilyInfoPresenter.enterFamilySpace(this, resultFamily);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 66 is the camera permission request; when it is refused only a toast is shown.
            case 66:
                if (PermissionUtils.hasPermission(SelectLocationActivity.this, Manifest.permission.CAMERA)) {
                    startActivityForResult(new Intent(SelectLocationActivity.this, CaptureActivity.class), 101);
                } else {
                    Toast.makeText(SelectLocationActivity.this, "需要授予拍照权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
