package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.device.c.PresetController;
import com.cn21.yj.device.model.DevicePresetInfo;
import com.cn21.yj.device.model.DevicePresetList;
import com.cn21.yj.monitor.ui.widget.DevicePresetView;

import java.util.ArrayList;

/**
 * Manages a camera's presets: lists them and deletes one on request. The remaining list goes back
 * to the preset view as the result ("devicePresetList").
 */
public class DevicePresetListActivity extends BaseActivity2 {

    static final String EXTRA_LIST = "devicePresetList";

    private DevicePresetList presets;
    private LinearLayout list;
    private PresetController controller;

    /**
     * Opened from an activity, the result comes back under DevicePresetView.REQUEST_CODE.
     */
    public static void start(Context context, DevicePresetList presets) {
        Intent intent = new Intent(context, DevicePresetListActivity.class);
        intent.putExtra(EXTRA_LIST, presets);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, DevicePresetView.REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presets = (DevicePresetList) getIntent().getSerializableExtra(EXTRA_LIST);
        if (presets == null) {
            presets = new DevicePresetList();
        }
        if (presets.data == null) {
            presets.data = new ArrayList<>();
        }
        controller = new PresetController(this);
        LinearLayout root = ScreenViews.column(this, "预置位管理");
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
        setContentView(root);
        showPresets();
        publishResult();
    }

    private void showPresets() {
        list.removeAllViews();
        for (final DevicePresetInfo info : presets.data) {
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(info.presetName);
            name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(info);
                }
            });
            row.addView(name);
            row.addView(delete);
            list.addView(row);
        }
    }

    private void delete(final DevicePresetInfo info) {
        controller.deletePreset(info.deviceId, info.index, new PresetController.Callback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                presets.data.remove(info);
                showPresets();
                publishResult();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(DevicePresetListActivity.this, errorMsg);
            }
        });
    }

    private void publishResult() {
        Intent result = new Intent();
        result.putExtra(EXTRA_LIST, presets);
        setResult(RESULT_OK, result);
    }
}
