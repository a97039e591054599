/*
 * Screen where the user enters a broadband account and an ID number to upgrade a family space.
 * onCreate takes its province, area, city and optional account from the intent. It then prefills
 * the given account, fetches the bound broadband list for Guangdong, or queries the area's
 * accounts. Requests go through BroadbandManager, whose results reach VerifyBroadbandCallback. The
 * running job is kept in pendingRequest so it can be cancelled when the screen finishes. A
 * verified account opens enjoy-pack ordering in supported provinces or a failure dialog elsewhere.
 */
package com.cn21.ecloud.home.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.anim.ProvinceManager;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.home.broadband.CityListTask;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

public class VerifyBandWidthAndIdActivity extends BaseActivity {

    private final String TAG = "VerifyBandWidthAndId";

    private TextView inputTipView;
    EditText bandwidthEdit;
    EditText idEdit;

    View bindingContentLayout;
    TextView bindingTipView;
    TextView cityButton;

    /**
     * Request codes matched in onActivityResult: 100 for the scanner started after the camera
     * permission is granted, 105 for the broadband account picker.
     */
    final int requestJoinFamily = 100;
    final int requestSelectBroadband = 105;

    private LoadingDialog loadingDialog;
    BroadbandManager broadbandManager;
    private ProvinceManager provinceManager;
    /**
     * Both callbacks are built at field initialisation, before onCreate, so readIntentExtras can
     * hand them to the managers.
     */
    ProvinceManager.AreaSelectCallback provinceCallback = new VerifyAreaCallback(this);
    BroadbandManager.BroadbandCallback broadbandCallback = new VerifyBroadbandCallback(this);

    /**
     * The broadband request in flight; cancelPendingRequest cancels it and nulls the field, so
     * calling it twice is harmless.
     */
    AsyncJob pendingRequest;
    /**
     * Kept apart from pendingRequest so refetching the city list does not cancel a broadband
     * request.
     */
    AsyncJob cityListRequest;

    String provinceCode;
    String areaCode;
    String selectedCity;
    String mAccount;
    String inputId;

    private TextWatcher mTextWatcher = new VerifyInputWatcher(this);
    private View.OnClickListener mOnClickListener = new VerifyBandWidthClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_bandwidth_and_id_activity);

        readIntentExtras();
        initView();

        // An account supplied by the caller needs no lookup, so the form is shown at once and
        // prefilled.
        if (!TextUtils.isEmpty(mAccount)) {
            dismissLoading();
            showBindingContent();
            bandwidthEdit.setText(mAccount);
            CommonUtils.showToast(this, "已为您自动填入宽带账号");

        } else if (CommonUtils.isGuangdong(provinceCode)) {
            queryBoundBandwidth();

        } else {
            // The loading dialog appears only if a request actually started. When none starts,
            // queryBroadbandInfo has already passed a null list to the callback.
            queryBroadbandInfo();
            if (pendingRequest != null) {
                showLoading("正在获取宽带账号", new VerifyCancelListener(this));
            }

        }
    }

    /**
     * Besides reading extras, this creates the managers and a first loading dialog, so it must run
     * before initView and any query.
     */
    private void readIntentExtras() {
        provinceManager = new ProvinceManager(this, provinceCallback);
        broadbandManager = new BroadbandManager(this, broadbandCallback);
        loadingDialog = new LoadingDialog(this);

        provinceCode = getIntent().getStringExtra("province_code");
        areaCode = getIntent().getStringExtra("area_code");
        selectedCity = getIntent().getStringExtra("selected_city");
        mAccount = getIntent().getStringExtra("broad_band_account");
        Logger2.log(TAG, "init province : %s, area : %s, city name : %s, account : %s", provinceCode, areaCode, selectedCity, mAccount);
    }

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHExtraView.setVisibility(View.GONE);
        titleBar.mHTitle.setText("升级家庭空间");
        titleBar.mHTitle.getPaint().setFakeBoldText(true);
        titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.rightFrame.setVisibility(View.VISIBLE);
        titleBar.mHRightImg.setImageResource(R.drawable.scan_icon);
        titleBar.rightFrame.setOnClickListener(new VerifyScanClickListener(this));

        inputTipView = ((TextView) findViewById(R.id.txt_input_id_tip));
        // Guangdong gets its own tip text, and the same choice is repeated for the ID hint below.
        if (CommonUtils.isGuangdong(provinceCode)) {
            inputTipView.setText(R.string.input_id_and_bandwidth_tip_guangdong);
        } else {
            inputTipView.setText(R.string.input_id_and_bandwidth_tip_normal);
        }

        bandwidthEdit = ((EditText) findViewById(R.id.edit_bandwidth));
        idEdit = ((EditText) findViewById(R.id.edit_id));

        if (CommonUtils.isGuangdong(provinceCode)) {
            idEdit.setHint(R.string.input_id_and_bandwidth_tip_guangdong);
        } else {
            idEdit.setHint(R.string.input_id_and_bandwidth_tip_normal);
        }

        // One watcher listens to both fields, so a change to either field is handled the same way.
        bandwidthEdit.addTextChangedListener(mTextWatcher);
        idEdit.addTextChangedListener(mTextWatcher);

        bindingContentLayout = findViewById(R.id.layout_binding_bandwidth_content);
        bindingTipView = ((TextView) findViewById(R.id.txt_bingding_tip));
        bindingTipView.setText(R.string.input_id_and_bandwidth_tip);

        findViewById(R.id.use_trial_version).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_verify).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_enter_bandwidth_account_pwd).setOnClickListener(mOnClickListener);

        cityButton = ((TextView) findViewById(R.id.btn_select_city));
        cityButton.setText(selectedCity);
        cityButton.setOnClickListener(mOnClickListener);
        // The entry form starts hidden; showBindingContent reveals it once no automatic lookup is
        // pending or one has failed.
        bindingContentLayout.setVisibility(View.GONE);

        List<Family> families = AppConfig2.familyList;
        findViewById(R.id.no_active_board).setVisibility(View.GONE);
    }

    private boolean isInputEmpty() {
        // Starts as true and becomes false only when both fields have text. The account is checked
        // first, so with both fields empty only the account toast appears.
        boolean hasEmptyInput = true;
        Editable account = bandwidthEdit.getText();
        Editable id = idEdit.getText();

        if (TextUtils.isEmpty(account)) {
            CommonUtils.showToast(this, getString(R.string.input_empty_bandwidth));
        } else if (TextUtils.isEmpty(id)) {
            CommonUtils.showToast(this, getString(R.string.input_empty_id));
        } else {
            hasEmptyInput = false;
        }
        return hasEmptyInput;
    }

    final void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    // provinces that go straight to ordering the enjoy pack
    private boolean isSupportedProvince() {
        boolean result = false;
        // Guangdong is checked first, then the code's leading two digits against a fixed set. For
        // example, "4301" matches "43" and returns true. A null code fails the prefix test.
        if (CommonUtils.isGuangdong(provinceCode)) {
            result = true;
        } else if (provinceCode != null && (provinceCode.startsWith("42") || provinceCode.startsWith("43")
                || provinceCode.startsWith("13") || provinceCode.startsWith("41") || provinceCode.startsWith("35"))) {
            result = true;
        }
        return result;
    }


    final void showLoading(String msg, DialogInterface.OnCancelListener cancelListener) {
        // Any current dialog is closed first, so only one loading dialog exists. A new one is
        // built because each call brings its own cancel listener.
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(msg);
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.show();
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    final void openCreateFamilySuccess(Family family, boolean isFormalFamily) {
        dismissLoading();
        FamilyService2.getInstance().updateFamily(family);
        Intent intent = new Intent(this, CreateFamilySuccessActivity.class);
        intent.putExtra("isFormalFamily", isFormalFamily);
        // The broadband account is passed on only for a formal family; trial families carry no
        // account.
        if (isFormalFamily) {
            intent.putExtra("bandwidth_account_for_formal_family", mAccount);
        }
        // After starting the success screen, every activity tracked by the application's manager
        // except that screen is finished, including this one.
        startActivity(intent);
        ((ApplicationEx) getApplication()).getActivityManager().finishAllExcept(CreateFamilySuccessActivity.class);
    }

    private void goOrderEnjoyPack() {
        dismissLoading();
        // The account and location are passed on so the ordering screen starts with the same
        // selection. This screen then finishes, so Back does not return here.
        Logger2.log(TAG, "go to order enjoy pack with account: %s", mAccount);
        Intent intent = new Intent(this, OrderEnjoyPackActivity.class);
        intent.putExtra("BROADBAND_ACCOUNT", mAccount);
        intent.putExtra("province_code", provinceCode);
        intent.putExtra("area_code", areaCode);
        intent.putExtra("selected_city", selectedCity);
        startActivity(intent);
        finish();

    }

    final void showBindingContent() {
        bindingContentLayout.setVisibility(View.VISIBLE);
    }

    private void showActivateFailed() {
        dismissLoading();

        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        String failedMessage;
        // The "use trial version" button is offered only when the cached family list has no trial
        // family; otherwise the user can only close the dialog.
        if (FamilyService2.hasTrialFamily(AppConfig2.familyList)) {
            failedMessage = getString(R.string.activate_fail_with_trial_family);
        } else {
            failedMessage = getString(R.string.activate_fail_without_trial_family);
            confirmDialog.setConfirmButton("使用体验版", new CreateTrialFamilyClickListener(this, confirmDialog));
        }
        confirmDialog.setContent(null, "升级家庭空间失败", failedMessage);
        confirmDialog.setCancelButton("知道了", new VerifyDialogCancelClickListener(this, confirmDialog));
        confirmDialog.show();
    }


    final void bindBroadband() {
        if (!isInputEmpty()) {
            // The fields are read into mAccount and inputId only after validation, and bindWithId
            // also sends the areaCode from the intent.
            mAccount = bandwidthEdit.getText().toString();
            inputId = idEdit.getText().toString();
            pendingRequest = broadbandManager.bindWithId(mAccount, inputId, areaCode);
            showLoading("正在绑定宽带", new ReturnDialogCancelListener(this));
        }
    }

    final void onBandwidthVerified() {

        // Verification alone is not enough to continue: outside the supported provinces the user
        // gets the activate-failed dialog.
        if (isSupportedProvince()) {
            goOrderEnjoyPack();
        } else {
            showActivateFailed();
        }
    }

    final void queryBroadbandInfo() {
        pendingRequest = broadbandManager.queryBroadbandAccounts(areaCode);
        // A null job means no request was started, so the callback is told directly with an empty
        // (null) result.
        if (pendingRequest == null) {
            broadbandCallback.onWifiListFetched(null);
        }
    }

    protected void fetchFamily(long familyId) {
        // Runs on the activity's serial executor, so family refreshes run one after another.
        new VerifyFamilyNameTask(this, this, familyId).executeWith(getSerialExecutor(), new Void[0]);
    }

    void queryBoundBandwidth() {
        // This job is held only by the dialog's cancel listener, not by pendingRequest.
        AsyncJob request = broadbandManager.fetchBroadbandList(AppPreferences.getUserName(this));
        showLoading("正在获取绑定的宽带信息", new CancelRequestDialogListener(this, request));
    }

    final void ensureProvinceList() {
        // showSelector returns false when there is no province list to show. Any earlier list
        // request is cancelled before a new one starts.
        if (!provinceManager.showSelector()) {
            Logger2.d(TAG, "empty province list! try to get province list again");
            if (cityListRequest != null) {
                cityListRequest.cancel();
                cityListRequest = null;
            }
            cityListRequest = new CityListTask(this, new ProvinceListCallback2(this)).queryProvinceList();
            showLoading("正在获取地市列表", new CancelActivityDialogListener(this));
        }
    }

    final void showUpgradeFailedDialog(String failReason) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTextGravity(Gravity.CENTER);
        confirmDialog.setContent(null, "升级家庭空间失败", failReason);
        confirmDialog.setCancelButton("知道了", new VerifyDialogOkClickListener(this, confirmDialog));
        confirmDialog.show();
    }

    final void openSelectBroadBand(BroadbandList bandList) {
        Intent selectIntent = new Intent(this, SelectBroadBandAccountActivity.class);
        // The cast selects the Parcelable overload of putExtra; the choice comes back with
        // requestSelectBroadband.
        selectIntent.putExtra("BroadBandList", (android.os.Parcelable) bandList);
        startActivityForResult(selectIntent, requestSelectBroadband);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A family joined through the scanner is refreshed in the background, and its space is
        // entered at once with the returned object.
        if (requestCode == requestJoinFamily && resultCode == RESULT_OK) {
            Family family = (Family) data.getSerializableExtra("Family");
            Logger2.d(TAG, "onActivityResult for join family success --> " + family);

            if (family != null) {
                Logger2.d(TAG, "onActivityResult for join family success --> ID: " + family.id + ", name : " + family.remarkName);
                fetchFamily(family.id);

                FamilyInfoPresenter.enterFamilySpace(this, family);
            }

        } else if (requestCode == requestSelectBroadband) {
            // On OK the picked account replaces mAccount when data is present, then verification
            // continues. A cancelled pick, or any other result, re-queries the area's accounts.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mAccount = data.getStringExtra("selected_broadband");
                }
                onBandwidthVerified();
            } else {
                queryBroadbandInfo();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Requests are cancelled only when finishing, so a paused screen keeps its lookup running.
        // onDestroy repeats both null-safe calls.
        if (isFinishing()) {
            cancelPendingRequest();
            dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        cancelPendingRequest();
        dismissLoading();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 66 is the camera permission request: if granted, the scanner opens and
            // its result returns as requestJoinFamily.
            case 66:
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    startActivityForResult(new Intent(VerifyBandWidthAndIdActivity.this, CaptureActivity.class), requestJoinFamily);
                } else {
                    Toast.makeText(this, "需要授予拍照权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
