/*
 * Shows the user's devices in a scrolling list, keeping only devices whose cloudActiveStatus is
 * nonzero and that either have a shareFlag other than 1 or hold privilege 2. onCreate sets up the
 * header and list, registers on the EventBus and calls loadDevices, which checks the network and
 * then asks the presenter to load. The presenter answers through this activity's view callbacks,
 * showDevices, showEmpty and showError, which switch between the RecyclerView and the state view.
 * The retry button or a MainActivity UPDATE event runs the load again, and the onCreate
 * registration is undone in onDestroy.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.utils.DeviceResourceUtil;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PrivilegeUtils;
import com.cn21.yj.device.a.DeviceLineAdapter;
import com.cn21.yj.device.logic.DeviceCloudLinePresenter;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.DeviceItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceCloudLineListActivity extends BaseActivity2 implements View.OnClickListener,
        DeviceCloudLinePresenter.DeviceCloudLineView{
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DeviceLineAdapter adapter;
    private CommStateView stateView;
    private DeviceCloudLinePresenter presenter;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Given to the state view by every showError call, so tapping refresh repeats the network
     * check and the load.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadDevices();
        }
    };

    public static void start(Context context){
        Intent intent = new Intent(context, DeviceCloudLineListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_device_line_list);
        // Must be set before initRecyclerView, which passes it to the adapter.
        context = this;
        presenter = new DeviceCloudLinePresenter(this);
        initHeader();
        initRecyclerView();
        // Registered before the first load so an UPDATE posted while loading is not missed.
        EventBus.getDefault().register(this);
        // Runs after initRecyclerView because the offline path writes to stateView.
        loadDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread because the reload touches views; any message other than the
     * MainActivity UPDATE string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent event) {
        String message = event.getMessage();
        switch (message) {
            case "com.cn21.yj.device.ui.activity.MainActivity.UPDATE":
                loadDevices();
                break;
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.device_recyview);
        recyclerView.setScrollbarFadingEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DeviceItemDecoration(this));
        recyclerView.setHasFixedSize(true);
        adapter = new DeviceLineAdapter(context);
        recyclerView.setAdapter(adapter);
        // loadDevices and all three view callbacks depend on this lookup.
        stateView = (CommStateView) findViewById(R.id.comm_state_view);
    }

    private void initHeader() {
        backButton = (ImageView) findViewById(R.id.header_back);
        titleView = (TextView) findViewById(R.id.header_title);
        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.yj_device_list));
    }

    private void loadDevices() {
        // When offline, showError sets the network message and refresh button, and showNetError is
        // then applied last on top of that state.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.yj_comm_network_error));
            stateView.showNetError();
            return;
        }
        presenter.load(this);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.showServerError();
        stateView.setText("暂无数据");
    }

    @Override
    public void showError(String message) {
        recyclerView.setVisibility(View.GONE);
        stateView.showServerError();
        stateView.setButton(getString(R.string.yj_comm_refresh), retryListener);
        stateView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the generic server-error string.
        if (TextUtils.isEmpty(message)) {
            stateView.setText(getString(R.string.yj_comm_server_error));
        } else {
            stateView.setText(message);
        }
    }

    @Override
    public void showDevices(ArrayList<DeviceInfo> deviceInfoList) {
        // Image URLs are recorded for every device before filtering, so devices that are filtered
        // out still have their URL registered.
        if (deviceInfoList != null) {
            for(DeviceInfo deviceInfo : deviceInfoList){
                DeviceResourceUtil.setRemoteUrl(deviceInfo.deviceCode, deviceInfo.standardImgUrl);
            }
            // 过滤掉未激活云服务的设备及无权限的分享设备
            deviceInfoList = filterDevices(deviceInfoList);
            // If every device is filtered out, the empty state is shown instead of an empty list.
            if (deviceInfoList != null && deviceInfoList.size() > 0) {
                adapter.setDevices(deviceInfoList);
                adapter.notifyDataSetChanged();
                // Jumps back to the top after the data is replaced, then swaps the state view out
                // for the list.
                recyclerView.scrollToPosition(0);
                recyclerView.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
            } else {
                showEmpty();
            }
        } else {
            showEmpty();
        }
    }

    /**
     * Removes entries through the iterator, which avoids a ConcurrentModificationException, and
     * returns the same list object it was given, now modified.
     */
    private ArrayList<DeviceInfo> filterDevices(ArrayList<DeviceInfo> deviceInfoList) {
        Iterator<DeviceInfo> iterator = deviceInfoList.iterator();
        while (iterator.hasNext()) {
            DeviceInfo deviceInfo = iterator.next();
            // For example, status 1 with shareFlag 0 is kept; status 1 with shareFlag 1 and no
            // privilege 2 is removed; status 0 is always removed.
            if (deviceInfo.cloudActiveStatus != 0
                    && (deviceInfo.shareFlag != 1 || PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 2))) {
                continue;
            }
            iterator.remove();
        }
        return deviceInfoList;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.header_back){
            finish();
        }
    }
}
