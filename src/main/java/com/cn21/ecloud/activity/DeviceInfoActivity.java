/*
 * Shows a list of devices passed in by the caller. onCreate sets the layout, reads the list from
 * the intent, then builds the adapter and the back button.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.adapter.DeviceInfoAdapter;
import com.cn21.yj.device.model.DeviceInfo;

import java.util.List;

public class DeviceInfoActivity extends BaseActivity {

    private ListView deviceListView;
    private List<DeviceInfo> deviceInfos;

    /**
     * Reads the "deviceInfoList" extra as a serialized list. This must run before initView,
     * because the adapter is built from deviceInfos.
     */
    private void initData() {
        Intent intent = getIntent();
        deviceInfos = (List<DeviceInfo>) intent.getSerializableExtra("deviceInfoList");
    }

    private View backButton;
    private void initView() {
        deviceListView = (ListView) findViewById(R.id.device_info);
        DeviceInfoAdapter adapter = new DeviceInfoAdapter(deviceInfos, this);
        deviceListView.setAdapter(adapter);
        backButton = findViewById(R.id.back);
        // The back view only closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceinfo_list);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
