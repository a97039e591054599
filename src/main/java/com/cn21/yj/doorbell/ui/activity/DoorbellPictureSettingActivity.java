/*
 * Shows and changes two doorbell image settings for the device whose code arrives in the launching
 * Intent: wide dynamic range as a switch, and infrared night vision as a three-choice sheet. start
 * stores the config in the static field before launching, and onCreate closes the screen if no
 * config was stored. Otherwise initViews reads the config either to hide a row whose value is -1
 * or to show its current state. Both rows send changes through applySetting, which creates one
 * controller from the context, device code and config on first use, then passes the new value with
 * a callback that updates the row and toasts any error.
 */
package com.cn21.yj.doorbell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ActionSheetDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;
import com.cn21.yj.doorbell.controller.DoorbellController;
import com.cn21.yj.doorbell.controller.DoorbellControllerFactory;
import com.cn21.yj.doorbell.controller.DoorbellSettingCallback;
import com.cn21.yj.doorbell.model.DoorbellConfig;

public class DoorbellPictureSettingActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;

    private DoorbellController controller;

    private String deviceCode;

    /**
     * 宽动态
     */
    private YJSettingItemLayout2 wdrItem;
    /**
     * 红外夜视
     */
    private YJSettingItemLayout2 irItem;

    /**
     * The config is handed over through this static field, not the Intent, so it is shared by
     * every instance and is set before startActivity; onCreate finishes when it is null.
     */
    private static DoorbellConfig config;
    private ActionSheetDialog irModeDialog;

    public static void start(Context context, String deviceCode, DoorbellConfig doorbellConfig) {
        Intent intent = new Intent(context, DoorbellPictureSettingActivity.class);
        // The device code travels as the Intent extra "deviceCode", which onCreate reads back
        // under the same key.
        intent.putExtra("deviceCode", deviceCode);
        config = doorbellConfig;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config there is nothing to display, so the screen closes before
        // setContentView; initViews and applySetting both read config and would fail on null.
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.yj_activity_doorbell_picture);
        // Kept for the dialog, the controller factory and the toasts, which all need a Context.
        this.context = this;
        this.deviceCode = getIntent().getStringExtra("deviceCode");
        initViews();
    }

    private void initViews() {

        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("画面设置");
        findViewById(R.id.header_back).setOnClickListener(this);

        wdrItem = (YJSettingItemLayout2) findViewById(R.id.doorbell_wdr);
        // The switch sends 1 to enable and 0 to disable. The row's plain click also goes to
        // onClick, which handles only header_back and doorbell_ir, so that click does nothing.
        wdrItem.setSwitchOnClick(new YJSettingItemLayout2.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(boolean open) {
                applySetting(wdrItem, open ? 1 : 0);
            }
        });
        wdrItem.setOnClickListener(this);
        // A value of -1 hides the row together with its top separator; any other value shows the
        // switch, on only for 1.
        if (config.bEnableWdr == -1) {
            wdrItem.setVisibility(View.GONE);
            findViewById(R.id.doorbell_wdr_top_line).setVisibility(View.GONE);
        } else {
            wdrItem.setIsOpen(config.bEnableWdr == 1);
        }

        irItem = (YJSettingItemLayout2) findViewById(R.id.doorbell_ir);
        irItem.setOnClickListener(this);
        int nDayNightMode = config.nDayNightMode;
        // The same -1 rule applies here. A mode outside 0 to STR_IR.length - 1, such as -2, falls
        // back to the label at index 0.
        if (nDayNightMode == -1) {
            irItem.setVisibility(View.GONE);
            findViewById(R.id.doorbell_ir_top_line).setVisibility(View.GONE);
        } else {
            irItem.setHint(nDayNightMode >= 0 && nDayNightMode < DoorbellConfig.STR_IR.length ?
                    DoorbellConfig.STR_IR[config.nDayNightMode] : DoorbellConfig.STR_IR[0]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.doorbell_ir) {
            showIrModeDialog();
        }
    }

    private void showIrModeDialog() {
        // The sheet is built once and reused; each item sends its fixed mode, 0, 1 or 2 in list
        // order, and then closes the sheet.
        if (irModeDialog == null) {
            irModeDialog = new ActionSheetDialog(context);
            irModeDialog.setTitle("红外夜视");
            irModeDialog.addItem("自动", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySetting(irItem, 0);
                    irModeDialog.dismiss();
                }
            });
            irModeDialog.addItem("白天", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySetting(irItem, 1);
                    irModeDialog.dismiss();
                }
            });
            irModeDialog.addItem("夜间", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySetting(irItem, 2);
                    irModeDialog.dismiss();
                }
            });
        }
        // The current mode is marked again on every show, because it can change after the sheet
        // was first built.
        irModeDialog.setSelectedItem(config.nDayNightMode);
        irModeDialog.show();
    }

    private void applySetting(final YJSettingItemLayout2 item, int value) {
        // The controller is created lazily and reused for both rows, built from the same static
        // config that the rows read.
        if (controller == null) {
            controller = DoorbellControllerFactory.create(context, deviceCode, config);
        }
        if (item == wdrItem) {
            controller.setWdrEnabled(value, new DoorbellSettingCallback() {
                @Override
                public void onResult(boolean setting, String error) {
                    // The switch flipped on click; it stays on success and flips back on failure.
                    wdrItem.onSwitchClicked(setting);
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.show(context, error);
                    }
                }
            });
        } else if (item == irItem) {
            controller.setDayNightMode(value, new DoorbellSettingCallback() {
                @Override
                public void onResult(boolean setting, String error) {
                    // The hint is taken from config rather than from the requested value, so it
                    // shows whatever mode config holds when the controller reports back.
                    irItem.setHint(DoorbellConfig.STR_IR[config.nDayNightMode]);
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.show(context, error);
                    }
                }
            });
        } else {
            Logger2.d("DoorbellPictureSettingActivity", "设置项未匹配");
        }
    }
}
