package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.GridDeviceRes;
import com.cn21.yj.monitor.control.DeviceMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live views of up to four cameras at once, in the order the user chose (kept on the server); the
 * order is edited on GridDeviceManageActivity.
 */
public class GridLiveActivity extends BaseActivity2 implements DeviceMonitor.ConnectCallback {

    static final String PATH_GET_QUEUE = "/api/device/getGridQueue";
    static final String PATH_SET_QUEUE = "/api/device/setGridQueue";
    static final int REQUEST_MANAGE = 1;
    static final int CELLS = 4;

    private static List<DeviceInfo> devices;

    private final ArrayList<String> queue = new ArrayList<>();
    private GridLayout grid;

    public static void start(Activity activity, List<DeviceInfo> list) {
        devices = list;
        activity.startActivity(new Intent(activity, GridLiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = ScreenViews.column(this, getString(R.string.yj_comm_setting_grid_live));
        Button manage = new Button(this);
        manage.setText(getString(R.string.yj_comm_setting));
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridDeviceManageActivity.start(GridLiveActivity.this, devices, queue, REQUEST_MANAGE);
            }
        });
        grid = new GridLayout(this);
        grid.setColumnCount(2);
        root.addView(manage);
        root.addView(grid);
        setContentView(root);
        loadQueue();
    }

    private void loadQueue() {
        YjHttp.post(this, PATH_GET_QUEUE, new HashMap<String, String>(), GridDeviceRes.class, new Callback<GridDeviceRes>() {
            @Override
            public void onResponse(int code, GridDeviceRes entity) {
                queue.clear();
                if (entity != null && entity.code == BaseEntity.SUCCESS && entity.getDeviceQueue() != null) {
                    queue.addAll(entity.getDeviceQueue());
                } else if (devices != null) {
                    for (DeviceInfo info : devices) {
                        if (queue.size() < CELLS) {
                            queue.add(info.deviceCode);
                        }
                    }
                }
                showCells();
            }

            @Override
            public void onFailed(Exception e) {
                showCells();
            }
        });
    }

    /**
     * One cell per queued device (a "-" entry is an empty cell), each connecting its camera.
     */
    private void showCells() {
        grid.removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < CELLS; i++) {
            DeviceInfo info = i < queue.size() ? find(queue.get(i)) : null;
            if (info == null) {
                TextView empty = new TextView(this);
                empty.setText("未添加设备");
                grid.addView(empty, size, size * 9 / 16);
                continue;
            }
            TextureView view = new TextureView(this);
            grid.addView(view, size, size * 9 / 16);
            DeviceMonitor monitor = DeviceMonitor.getInstance(info, view, true);
            monitor.setConnectCallback(this);
            monitor.connect();
        }
    }

    private DeviceInfo find(String deviceCode) {
        if (devices == null) {
            return null;
        }
        for (DeviceInfo info : devices) {
            if (info.deviceCode.equals(deviceCode)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MANAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> newQueue = data.getStringArrayListExtra("queue");
            if (newQueue != null) {
                for (String code : queue) {
                    DeviceInfo info = find(code);
                    if (info != null && !newQueue.contains(code)) {
                        DeviceMonitor.getInstance(info, null, true).stopPlay(false);
                    }
                }
                queue.clear();
                queue.addAll(newQueue);
                saveQueue();
                showCells();
            }
        }
    }

    private void saveQueue() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceQueue", android.text.TextUtils.join(",", queue));
        YjHttp.post(this, PATH_SET_QUEUE, params, BaseEntity.class, new Callback<BaseEntity>() {
            @Override
            public void onResponse(int code, BaseEntity entity) {
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (devices != null) {
            for (String code : queue) {
                DeviceInfo info = find(code);
                if (info != null) {
                    DeviceMonitor.getInstance(info, null, true).stopPlay(false);
                }
            }
        }
        super.onDestroy();
    }
}
