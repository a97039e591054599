/*
 * Shows a device's detail page, choosing which rows appear based on whether the device is a
 * doorbell (device type 15), was shared to the user, or is dormant. Callers launch it through one
 * of two static start methods. Each puts the device and flags into the intent and writes
 * upgradeAvailable, firmwareVersion and doorbellConfig into static fields, which onCreate,
 * initViews and onResume read. onCreate reads the intent, builds the rows in initViews, and then
 * fills in missing data asynchronously: the status service supplies the firmware version, or the
 * doorbell API supplies the battery, the version and a new-firmware badge. EventBus messages bring
 * a late doorbell config or a newly bound code, and stopping a share posts a MainActivity update.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.service.DeviceStatusService;
import com.cn21.yj.device.logic.ShareManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.YJButtonItem;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;
import com.cn21.yj.doorbell.service.DoorbellApi;
import com.cn21.yj.doorbell.controller.DoorbellController;
import com.cn21.yj.doorbell.controller.DoorbellControllerFactory;
import com.cn21.yj.doorbell.controller.DoorbellSettingCallback;
import com.cn21.yj.doorbell.model.DoorbellConfig;
import com.cn21.yj.doorbell.model.DoorbellDetail;
import com.cn21.yj.doorbell.model.DoorbellElectricBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备详情页面
 */

public class DeviceDetailActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Read from the "deviceInfo" extra; initViews and every loader dereference it, so a launch
     * without that extra cannot build the page.
     */
    private DeviceInfo deviceInfo;
    private YJSettingItemLayout2 snItem;
    private YJSettingItemLayout2 upgradeItem;
    private YJSettingItemLayout2 versionItem;
    private YJSettingItemLayout2 batteryItem;
    private Context context;
    /**
     * Static, so the value written by a start method stays in place across instances until the
     * next start call; onResume reads it again each time.
     */
    public static boolean upgradeAvailable = false;
    /**
     * Static and also overwritten by the fetchVersion callbacks; when it is non-empty at onCreate,
     * fetchVersion is skipped.
     */
    public static String firmwareVersion;
    private boolean fromShare;
    private boolean isDormancy;
    /**
     * Id of the account that shared the device; used for the "shared from" text and passed to
     * stopShare.
     */
    private String hostPhoneId;
    private boolean isDoorbell;
    /**
     * True only for doorbells whose code passes isDoorbellApiSupported; it selects the doorbell
     * API loaders over the status service.
     */
    private boolean useDoorbellApi;
    /**
     * Created only for doorbells and null otherwise, so its three loaders must only run when
     * isDoorbell is set.
     */
    private DoorbellApi doorbellApi;
    /**
     * The doorbell config is static as well and is only reassigned by the start methods or
     * by the config event while it is null. startWithShareInfo clears it, so the config event
     * supplies the value for that launch.
     */
    private static DoorbellConfig doorbellConfig;
    private YJSettingItemLayout2 autoUpgradeItem;
    /**
     * Created lazily on the first auto-upgrade toggle and reused for later toggles.
     */
    private DoorbellController doorbellSetting;

    /**
     * Needs deviceInfo, isDoorbell, useDoorbellApi, fromShare and isDormancy to be set already, so
     * onCreate calls it only after reading the intent.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.yj_device_setting_detail));
        findViewById(R.id.header_back).setOnClickListener(this);

        YJSettingItemLayout2 deviceNameItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_name);
        deviceNameItem.setHint(deviceInfo.cameraNickName);

        YJSettingItemLayout2 deviceCodeItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_code);
        deviceCodeItem.setHint(deviceInfo.deviceCode);
        deviceCodeItem.setHintSelectAble(true);

        versionItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_version);
        showFirmwareVersion(firmwareVersion);

        YJSettingItemLayout2 brandItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_brand);
        String brand = DeviceCodeUtils.getBrand(deviceInfo.deviceCode);
        if (!TextUtils.isEmpty(brand)) {
            brandItem.setHint(brand);
        } else {
            brandItem.setVisibility(View.GONE);
        }

        batteryItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_battery);
        if (isDoorbell) {
            // A battery of 0 or more is shown directly, for example 80 shows "80%". A negative
            // value hides the row; for doorbells without the doorbell API it also requests the
            // value from fetchElectric, while with the API, loadBattery fills the row later.
            if (deviceInfo.battery >= 0) {
                batteryItem.setHint(deviceInfo.battery + "%");
            } else {
                batteryItem.setVisibility(View.GONE);
                if(!useDoorbellApi) {
                    loadDoorbellBattery();
                }
            }
        } else {
            batteryItem.setVisibility(View.GONE);
        }

        upgradeItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_upgrade);
        if (upgradeAvailable) {
            SpannableString spannableString = NetworkUtils.buildSpannable(getString(R.string.yj_device_setting_detail_tip), getString(R.string.yj_device_setting_detail_tip));
            upgradeItem.setHint(spannableString);
            // For doorbells the upgrade row is hidden further down, so the "New" badge on the
            // version row is where the upgrade shows.
            if (isDoorbell) {
                versionItem.setBadge("New");
            }
        }
        upgradeItem.setOnClickListener(this);

        autoUpgradeItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_doorbell_auto_upgrade);
        // The toggle sends 1 for on and 0 for off; the switch's final state is set only when the
        // controller reports the result.
        autoUpgradeItem.setSwitchOnClick(new YJSettingItemLayout2.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(boolean isOpen) {
                setAutoUpgrade(autoUpgradeItem, isOpen ? 1 : 0);
            }
        });

        if (isDoorbell) {
            upgradeItem.setVisibility(View.GONE);
            // A bAutoUpdate of -1 or a missing config hides the switch; the config event can
            // reveal it later if it arrives while the static config is still null.
            if (doorbellConfig != null && doorbellConfig.bAutoUpdate != -1) {
                autoUpgradeItem.setIsOpen(doorbellConfig.bAutoUpdate == 1);
                autoUpgradeItem.setVisibility(View.VISIBLE);
            } else {
                autoUpgradeItem.setVisibility(View.GONE);
            }
        } else {
            autoUpgradeItem.setVisibility(View.GONE);
            upgradeItem.setVisibility(View.VISIBLE);
        }

        TextView shareFromItem = (TextView) findViewById(R.id.device_detail_share_from);
        YJButtonItem stopShareItem = (YJButtonItem) findViewById(R.id.device_detail_stop_share);
        View shareDivider = findViewById(R.id.share_divider);
        // Upgrade visibility is set several times in this method and the last write wins: shared
        // devices always hide it, and non-shared devices hide it when dormant or a doorbell. The
        // name row is shown only for shared devices.
        if (fromShare) {
            shareFromItem.setText(getString(R.string.yj_device_setting_share_from, NetworkUtils.getShareFromName(hostPhoneId)));
            shareFromItem.setVisibility(View.VISIBLE);
            shareDivider.setVisibility(View.VISIBLE);
            stopShareItem.setVisibility(View.VISIBLE);
            stopShareItem.setOnClickListener(this);
            upgradeItem.setVisibility(View.GONE);
            deviceNameItem.setVisibility(View.VISIBLE);
        } else {
            shareFromItem.setText("");
            shareFromItem.setVisibility(View.VISIBLE);
            shareDivider.setVisibility(View.GONE);
            stopShareItem.setVisibility(View.GONE);
            if (isDormancy || isDoorbell) {
                upgradeItem.setVisibility(View.GONE);
            } else {
                upgradeItem.setVisibility(View.VISIBLE);
            }
            deviceNameItem.setVisibility(View.GONE);
        }
        deviceCodeItem.setVisibility(View.VISIBLE);
        snItem = (YJSettingItemLayout2) findViewById(R.id.device_detail_sn);

        // snCode为空时不展示，为-1时展示“未绑定”，否则展示snCode
        if (fromShare || TextUtils.isEmpty(deviceInfo.snCode) || isDoorbell) {
            // Besides an empty code, the row is also hidden for shared devices and doorbells, and
            // only a visible row gets a click listener.
            snItem.setVisibility(View.GONE);
        } else {
            snItem.setVisibility(View.VISIBLE);
            // The arrow appears only for "-1", because onClick opens SNCodeActivity only in that
            // case.
            if ("-1".equals(deviceInfo.snCode)) {
                snItem.setHint("未绑定");
                snItem.setArrowVisibility(true);
            } else {
                snItem.setHint(deviceInfo.snCode);
                snItem.setArrowVisibility(false);
            }
            snItem.setOnClickListener(this);
        }
    }

    /**
     * Assigns the static upgrade flag and version before starting the activity. The static
     * doorbell config is cleared.
     */
    public static void startWithShareInfo(Context context, DeviceInfo deviceInfo, boolean upgradeAvailable,String firmwareVersion, boolean fromShare, String shareFrom,boolean isDormancy) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        DeviceDetailActivity.upgradeAvailable = upgradeAvailable;
        DeviceDetailActivity.firmwareVersion = firmwareVersion;
        DeviceDetailActivity.doorbellConfig = null;
        intent.putExtra("fromShare", fromShare);
        intent.putExtra("hostPhoneId", shareFrom);
        intent.putExtra("isDormancy", isDormancy);
        context.startActivity(intent);
    }

    /**
     * Always a non-shared launch: fromShare is false, the host id is empty and the device is not
     * dormant. Note that firmwareVersion comes before upgradeAvailable here, the reverse of
     * startWithShareInfo. A non-null config stored here makes the config event handler ignore
     * later configs.
     */
    public static void startWithDoorbellConfig(Context context, DeviceInfo deviceInfo, String firmwareVersion,
                                               boolean upgradeAvailable, DoorbellConfig doorbellConfig) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        DeviceDetailActivity.doorbellConfig = doorbellConfig;
        DeviceDetailActivity.upgradeAvailable = upgradeAvailable;
        DeviceDetailActivity.firmwareVersion = firmwareVersion;
        intent.putExtra("fromShare", false);
        intent.putExtra("hostPhoneId", "");
        intent.putExtra("isDormancy", false);
        context.startActivity(intent);
    }

    /**
     * The controller is built from the device code and whatever static config exists at the first
     * toggle. The callback passes success to the item so it can keep or revert the switch, and
     * shows the message only when it is non-empty.
     */
    private void setAutoUpgrade(final YJSettingItemLayout2 item, final int autoUpgrade) {
        if (doorbellSetting == null) {
            doorbellSetting = DoorbellControllerFactory.create(context, deviceInfo.deviceCode, doorbellConfig);
        }
        doorbellSetting.setAutoUpdate(autoUpgrade, new DoorbellSettingCallback() {
            @Override
            public void onResult(boolean success, String message) {
                item.onSwitchClicked(success);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(context, message);
                }
            }
        });
    }

    /**
     * A null or empty version hides the row instead of showing a blank value.
     */
    private void showFirmwareVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            versionItem.setHint(version);
            versionItem.setVisibility(View.VISIBLE);
        } else {
            versionItem.setVisibility(View.GONE);
        }
    }

    /**
     * Failures are ignored. A received version is stored in the static field, so onResume and
     * later launches reuse it, and the isFinishing check skips updating a page that is closing.
     */
    private void fetchVersion() {
        DeviceStatusService statusService = new DeviceStatusService(context);
        statusService.fetchStatus(deviceInfo.deviceCode, new DeviceStatusService.DeviceStatusListener() {
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onVersion(String version, String message) {
                if (!isFinishing()) {
                    firmwareVersion = version;
                    showFirmwareVersion(firmwareVersion);
                }
            }

            @Override
            public void onVersionChanged(String version) {
                if (!isFinishing()) {
                    firmwareVersion = version;
                    showFirmwareVersion(firmwareVersion);
                }
            }
        });
    }

    /**
     * Used only when useDoorbellApi is set: one detail call supplies both the battery and the
     * version. The version updates the row but not the static firmwareVersion.
     */
    private void loadBattery() {
        doorbellApi.fetchDetail(deviceInfo.deviceCode, new ResultCallback<DoorbellDetail>() {
            @Override
            public void onSuccess(DoorbellDetail data) {
                batteryItem.setHint(data.nBatteryVal + "%");
                batteryItem.setVisibility(View.VISIBLE);
                showFirmwareVersion(data.Version);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(context, msg);
            }
        });

    }

    /**
     * A true flag adds the "New" badge; false leaves the row unchanged, and errors are shown as a
     * toast.
     */
    private void loadNewFirmwareBadge() {
        doorbellApi.fetchNewFirmwareFlag(deviceInfo.deviceCode, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    versionItem.setBadge("New");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }

    /**
     * Fallback battery source for doorbells without the doorbell API; errors are silent and null
     * data leaves the row hidden.
     */
    private void loadDoorbellBattery() {
        doorbellApi.fetchElectric(deviceInfo.deviceCode, new ResultCallback<DoorbellElectricBean>() {
            @Override
            public void onSuccess(DoorbellElectricBean data) {
                if (data != null) {
                    batteryItem.setHint(data.battery + "%");
                    batteryItem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_device_detail);
        context = this;
        // Read first because the type and API checks below need its deviceCode.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        fromShare = getIntent().getBooleanExtra("fromShare", false);
        hostPhoneId = getIntent().getStringExtra("hostPhoneId");
        isDormancy = getIntent().getBooleanExtra("isDormancy", false);
        int type = DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode);
        // Device type 15 is the only value treated as a doorbell on this page.
        isDoorbell = (type == 15);
        useDoorbellApi = isDoorbell && DeviceCodeUtils.isDoorbellApiSupported(deviceInfo.deviceCode);
        if (isDoorbell) {
            doorbellApi = new DoorbellApi(context);
        }
        initViews();
        // The version is fetched only when none is stored and the doorbell API is not used; with
        // the API, loadBattery supplies the version instead.
        if (TextUtils.isEmpty(firmwareVersion) && !useDoorbellApi) {
            fetchVersion();
        }
        if (useDoorbellApi) {
            loadBattery();
            loadNewFirmwareBadge();
        }
        // Registered after initViews so the handlers find snItem and autoUpgradeItem already
        // assigned.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent event) {
        String message = event.getMessage();
        switch (message) {
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.DOORBELL_CONFIG_ACTION":
                // Only the first config is accepted, and only while the static config is null;
                // with bAutoUpdate -1 the switch stays hidden.
                if (isDoorbell && doorbellConfig == null) {
                    doorbellConfig = (DoorbellConfig) event.getObj();
                    if (doorbellConfig.bAutoUpdate != -1) {
                        autoUpgradeItem.setIsOpen(doorbellConfig.bAutoUpdate == 1);
                        autoUpgradeItem.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SN_CODE":
                // Also updates deviceInfo.snCode, so a later tap on the row shows the
                // already-bound toast instead of opening SNCodeActivity again.
                snItem.setHint(event.getSnCode());
                snItem.setArrowVisibility(false);
                deviceInfo.snCode = event.getSnCode();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, non-doorbell devices re-read the static upgrade flag and version, so
        // values changed while the page was hidden are shown on return.
        if (!isDoorbell) {
            if (upgradeAvailable) {
                SpannableString spannableString = NetworkUtils.buildSpannable(getString(R.string.yj_device_setting_detail_tip), getString(R.string.yj_device_setting_detail_tip));
                upgradeItem.setHint(spannableString);
            } else {
                upgradeItem.setArrowVisibility(false);
            }
            upgradeItem.setEnabled(true);
            showFirmwareVersion(firmwareVersion);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.device_detail_upgrade) {
            // Opens the upgrade screen with the device code and its fwverType.
            FirmwareUpgradeActivity.start(context, deviceInfo.deviceCode, deviceInfo.fwverType);
        } else if (id == R.id.device_detail_stop_share) {
            confirmStopShare();
        } else if (id == R.id.device_detail_sn) {
            // Only an unbound code ("-1") opens the binding screen; any other code shows a toast
            // saying it can only be changed by an administrator.
            if ("-1".equals(deviceInfo.snCode)) {
                SNCodeActivity.start(this, deviceInfo.deviceCode, "");
            } else {
                ToastUtils.show(this,"层级编码已绑定，如需修改请联系您的上级管理员");
            }
        }
    }

    private void confirmStopShare() {
        // The confirm button runs stopShare and closes the dialog; cancel only closes it.
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, "确认中断分享", "中断分享后，您将无法查看设备画面");
        dialog.setPositiveButton("确认", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopShare();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void stopShare() {
        ShareManager shareManager = new ShareManager(context);
        // Sends the device code, the sharing account's id and the local id; on error, the message
        // is shown as a toast.
        shareManager.stopShare(deviceInfo.deviceCode, hostPhoneId, NetworkUtils.getLocalId(), new ResultCallback<Void>() {
            @Override
            public void onError(String msg) {
                ToastUtils.show(context, msg);
            }

            @Override
            public void onSuccess(Void data) {
                ToastUtils.show(context, "中断成功");
                // If MainActivity is in the stack, the UPDATE message (the same one
                // DeviceCloudLineListActivity reloads on) is posted before returning there;
                // otherwise every activity is finished.
                if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                    EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                    MainActivity.start(context);
                } else {
                    ActivityStack.getInstance().finishAll();
                }
            }
        });
    }
}
