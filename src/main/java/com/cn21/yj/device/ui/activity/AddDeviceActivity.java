/*
 * Lets the user add a device either by scanning a QR code or by typing its code. Scanned codes go
 * straight to NetConfigHelper.handleQrCode, whether they come back from CaptureActivity or arrive
 * in the "qrcode" extra of launch. A typed code is first normalised and checked. It is then split
 * into number, CTEI and password in a DeviceBindInfo, and DeviceBindManager checks its bind
 * status. bindListener reacts to the answer by starting the bind, opening AddDeviceFailedActivity
 * or showing a toast; bindInfo is shared state that bindDevice must fill before any listener
 * callback reads it.
 */
package com.cn21.yj.device.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.connect.DeviceBindManager;
import com.cn21.yj.netconfig.helper.NetConfigHelper;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

/**
 * 扫描添加设备界面
 */
public class AddDeviceActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = AddDeviceActivity.class.getSimpleName();
    /**
     * 处理扫码
     */
    private NetConfigHelper configManager;

    /**
     * 公用header相关
     */
    private TextView bigTitle;
    private TextView bigHeaderSummary;
    private ImageView clearTextButton;

    private View headerBackView;
    private View scanLayout;
    private Button addButton;
    private TextView errorText;    //失败提示信息
    private EditText deviceCodeEdit;
    private Context context;
    private DeviceBindManager deviceBinder;
    /**
     * Built by bindDevice for the code being added and completed by bindListener.onBindable before
     * it goes to startBind; null until a manual add passes the supported-code check.
     */
    private DeviceBindInfo bindInfo;

    /**
     * Starts this screen with a code to process at once; onCreate reads the "qrcode" extra and
     * skips it when null or empty.
     */
    public static void launch(Context context, String qrCode) {
        Intent intent = new Intent(context, AddDeviceActivity.class);
        intent.putExtra("qrcode", qrCode);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one requestCameraScan uses for CaptureActivity; other requests and
        // non-OK results are ignored, and the scanner's text comes back under "resultString".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("resultString");
            handleScanResult(code);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_add_device);

        context = this;
        deviceBinder = new DeviceBindManager(context);
        // configManager is created before processIntentQrCode, which can call handleScanResult and
        // so use it during this same onCreate.
        configManager = new NetConfigHelper(context);
        initViews();
        processIntentQrCode();
        EventTracker.onEvent("yj_add_device");

    }

    //扫码成功处理
    private void processIntentQrCode() {
        final Intent intent = getIntent();
        String code = intent.getStringExtra("qrcode");
        if (!TextUtils.isEmpty(code)) {
            handleScanResult(code);
        }
    }

    private void bindDevice(String code) {
        // DeviceCodeUtils splits the code into device number, CTEI and password; only the device
        // number is sent for the bind-status check, and the rest waits in bindInfo for onBindable.
        String deviceNO = DeviceCodeUtils.getDeviceNo(code);
        String ctei = DeviceCodeUtils.getCtei(code);
        String passwd = DeviceCodeUtils.getPassword(code);

        bindInfo = new DeviceBindInfo(deviceNO);
        bindInfo.ctei = ctei;
        bindInfo.passwd = passwd;

        // Re-creates the binder when it is null, so the status check below always has one to call.
        if (deviceBinder == null) {
            deviceBinder = new DeviceBindManager(context);
        }
        deviceBinder.checkBindStatus(deviceNO, bindListener);
    }

    private void initViews() {
        bigTitle = findViewById(R.id.big_title);
        bigTitle.setText(getResources().getString(R.string.yj_add_device_title));
        bigHeaderSummary = findViewById(R.id.big_header_summary);
        bigHeaderSummary.setText(getResources().getString(R.string.yj_add_device_summary));

        headerBackView = findViewById(R.id.header_back);
        scanLayout = findViewById(R.id.scan_layout);
        deviceCodeEdit = findViewById(R.id.device_code_edit);
        deviceCodeEdit.addTextChangedListener(textWatcher);

        addButton = findViewById(R.id.add_btn);
        errorText = findViewById(R.id.error_text);

        headerBackView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        clearTextButton = findViewById(R.id.clear_text);
        // The clear button starts hidden; clearing the text below also fires textWatcher, which
        // leaves the add button disabled until something is typed.
        clearTextButton.setVisibility(View.GONE);
        clearTextButton.setOnClickListener(clearClickListener);
        deviceCodeEdit.setText("");
    }

    /**
     * 处理扫码的结果
     */
    private void handleScanResult(String result) {

        //将解析的二维码通过回调方法处理
        configManager.handleQrCode(result);
    }

    /**
     * 手动添加逻辑
     */
    private void addManually() {
        // Hides the keyboard through the window token of errorText; any view in this window gives
        // the same token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(errorText.getWindowToken(), 0);
        }
        EventTracker.onEvent("yj_qrAddDevice_manual_click");

        // Input is trimmed and uppercased, and a bare 15-character code gets the "ctjty:" prefix:
        // " 123456789abcdef " becomes "ctjty:123456789ABCDEF" before isSupportedCode tests it.
        // Codes of any other length are tested as typed.
        String content = deviceCodeEdit.getText().toString().trim().toUpperCase();
        if (content.length() == 15) {
            content = "ctjty:" + content;
        }
        String clickId = "";
        // Only supported codes reach bindDevice; the tracked event records whether this check
        // passed, not whether the later bind succeeds.
        if (DeviceCodeUtils.isSupportedCode(content)) {
            bindDevice(content);
            clickId = "yj_manual_Add_success";
        } else {
            ToastUtils.show(context, "暂不支持您所要添加的设备");
            clickId = "yj_manual_Add_failure";
        }
        EventTracker.onEvent(clickId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.scan_layout) {
            requestCameraScan();
        } else if (id == R.id.add_btn) {
            addManually();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to PermissionUtils, which was given the callback in
        // requestCameraScan.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 扫描镜头
     */
    private void requestCameraScan() {
        // Permission request code 2 is kept apart from the activity request code 1 that
        // onActivityResult checks for the scanner.
        PermissionUtils.requestPermissions(context, 2, new String[]{
                Manifest.permission.CAMERA
        }, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(AddDeviceActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 1);
                EventTracker.onEvent("yj_add_device_scan");
            }

            @Override
            public void onDenied() {
                ToastUtils.show(context, getString(R.string.yj_add_device_need_camera_permission));
            }
        });

    }

    /**
     * 清空deviceCodeEdit内容
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deviceCodeEdit != null) {
                deviceCodeEdit.setText("");
                clearTextButton.setVisibility(View.GONE);
                addButton.setEnabled(false);
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The add button is enabled, and the clear button shown, only while the box holds some
            // text.
            if (s == null || deviceCodeEdit.getText().toString().equals("")) {
                clearTextButton.setVisibility(View.GONE);
                addButton.setEnabled(false);
            } else {
                clearTextButton.setVisibility(View.VISIBLE);
                addButton.setEnabled(true);
            }
        }
    };

    private DeviceBindManager.BindListener bindListener = new DeviceBindManager.BindListener() {
        @Override
        public void onBindable(String confNets, String onceBindCode, int onlineStatus) {
            // Completes the bindInfo built in bindDevice with the values from the status check,
            // then starts the bind.
            bindInfo.confNets = confNets;
            bindInfo.setOnceBindCode(onceBindCode);
            // onlineStatus 1 means online; every other value is stored as offline.
            bindInfo.online = (onlineStatus == 1);
            configManager.startBind(bindInfo);

        }

        @Override
        public void onBoundByOther(String failedReason) {
            // A non-empty reason opens the failure screen as type 1 showing that text; otherwise
            // only the generic scan-failed toast appears.
            if (!TextUtils.isEmpty(failedReason)) {
                AddDeviceFailedActivity.startWithMessage(context, failedReason);
            } else {
                ToastUtils.show(context, getString(R.string.yj_add_device_scan_failed));
            }
        }

        @Override
        public void onAlreadyBound(DeviceInfo deviceInfo, String errorCode, String failedReason) {
            // Opens the failure screen as type 2 with isSetName true; errorCode and failedReason
            // are not used here.
            AddDeviceFailedActivity.startWithDeviceInfo(AddDeviceActivity.this, deviceInfo, true);
        }

        @Override
        public void onFailed(String failedReason) {
            // Shows the given reason when there is one, else the generic scan-failed text.
            if (!TextUtils.isEmpty(failedReason)) {
                ToastUtils.show(context, failedReason);
            } else {
                ToastUtils.show(context, getString(R.string.yj_add_device_scan_failed));
            }
        }
    };
}
