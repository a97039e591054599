/*
 * Lets the user choose and order up to four devices by dragging items in a list with two sections.
 * start stores the device list in a static field and passes the current order as a string list in
 * the intent. loadDevices builds a header, the chosen devices in order, a second header and the
 * remaining devices, adding a view-type 2 placeholder to any empty section. Each drag reported by
 * the adapter rebuilds the order from the first section and sets it as the activity result, so
 * leaving the screen returns the last order.
 */
package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.device.adapter.GridDeviceAdapter;
import com.cn21.yj.device.touch.GridItemTouchCallback;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.GridItemInfo;

import java.util.ArrayList;
import java.util.List;

public class GridDeviceManageActivity extends BaseActivity2 implements View.OnClickListener{

    private GridDeviceAdapter adapter;
    RecyclerView deviceListView;
    private ItemTouchHelper touchHelper;
    /**
     * Static so start can hand the list over without the intent. It stays set after the screen
     * closes and is read by loadDevices.
     */
    private static List<DeviceInfo> deviceList;

    private void initViews() {
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.yj_comm_setting_grid_live));
        headerTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.header_back).setOnClickListener(this);
        deviceListView = (RecyclerView) findViewById(R.id.device_list);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * deviceOrder travels in the intent under "queue", and the result comes back under the same
     * key.
     */
    public static void start(Activity activity,List<DeviceInfo> list, ArrayList<String> deviceOrder, int requestCode){
        deviceList = list;
        Intent intent = new Intent(activity, GridDeviceManageActivity.class);
        intent.putStringArrayListExtra("queue", deviceOrder);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Example: order [A, "-", B] with devices A, B and C gives header, A, B, header, C. Devices of
     * type 15 are left out of both sections, and the second section also skips devices with
     * trademark 1.
     */
    private void loadDevices(List<String> deviceOrder) {
        List<GridItemInfo> deviceListCopy = new ArrayList<>();

        GridItemInfo gridItemInfo = new GridItemInfo(1);
        gridItemInfo.setName("已添加设备（长按拖拽添加设备）：");
        deviceListCopy.add(gridItemInfo);

        boolean isNoShowList = true;
        if(deviceOrder != null && deviceOrder.size() > 0 && deviceList != null && deviceList.size() > 0){
            // The order drives the first section, so devices appear in the saved order. Codes not
            // found in deviceList add nothing.
            for (String order:deviceOrder){
                if("-".equals(order)){
                    continue;
                }
                for (DeviceInfo deviceInfo:deviceList){
                    if(15 == DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode)){
                        continue;
                    }
                    if(order.equals(deviceInfo.deviceCode)){
                        GridItemInfo item = new GridItemInfo(0);
                        item.setName(deviceInfo.cameraNickName);
                        item.setDeviceCode(deviceInfo.deviceCode);
                        item.setImgUrl(deviceInfo.standardImgUrl);
                        item.setStatus(deviceInfo.deviceStatus);
                        deviceListCopy.add(item);
                        break;
                    }
                }
            }
        }
        // Only the header is present, meaning no device was chosen, so a placeholder fills the
        // section.
        if(deviceListCopy.size() == 1){
            deviceListCopy.add(new GridItemInfo(2));
        }

        GridItemInfo gridItemInfo2 = new GridItemInfo(1);
        gridItemInfo2.setName("可添加设备：");
        deviceListCopy.add(gridItemInfo2);

        if(deviceList != null && deviceList.size() > 0){
            isNoShowList = true;
            for (DeviceInfo deviceInfo:deviceList){
                if(15 == DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode)){
                    continue;
                }
                // A device whose code is in the order never appears in the second section, even if
                // it was not shown in the first.
                boolean alreadyAdded = deviceOrder != null && deviceOrder.contains(deviceInfo.deviceCode);
                if(!alreadyAdded && 1 != deviceInfo.trademark){
                    GridItemInfo item = new GridItemInfo(0);
                    item.setName(deviceInfo.cameraNickName);
                    item.setDeviceCode(deviceInfo.deviceCode);
                    item.setImgUrl(deviceInfo.standardImgUrl);
                    item.setStatus(deviceInfo.deviceStatus);
                    deviceListCopy.add(item);
                    isNoShowList = false;
                }
            }
        }
        // Still true when the loop added no device, so the second section also gets a placeholder.
        if (isNoShowList){
            deviceListCopy.add(new GridItemInfo(2));
        }

        adapter.setItems(deviceListCopy);
    }

    private void setTouchEnabled(boolean enabled) {
        // Passing null detaches the helper from its RecyclerView, which turns dragging off.
        touchHelper.attachToRecyclerView(enabled ? deviceListView : null);
    }

    private void setupAdapter() {
        ArrayList<String> deviceOrder = getIntent().getStringArrayListExtra("queue");

        // The adapter starts empty, and loadDevices fills it through setItems.
        adapter = new GridDeviceAdapter(this, null);
        loadDevices(deviceOrder);
        deviceListView.setAdapter(adapter);

        //拖拽监听
        GridItemTouchCallback callback = new GridItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        setTouchEnabled(true);
    }

    private void setAdapterListener(){
        adapter.setChangeListener(new GridDeviceAdapter.ChangeListener() {
            @Override
            public void onDragStart(View startView, int flag) {

            }

            @Override
            public void onOrderChanged() {
                // The walk stops at the second header (hasAddNum reaching 2) or at a placeholder
                // (type 2). For example, header, A, B, header, C yields [A, B].
                int hasAddNum = 0;
                ArrayList<String> deviceArr = new ArrayList<>();
                // collect at most four devices listed under the first header
                for (GridItemInfo info:adapter.getItems()){
                    if(1 == info.getViewType()){
                        hasAddNum ++;
                        if(hasAddNum >= 2){
                            break;
                        }
                    }else if(2 == info.getViewType()){
                        break;
                    }else {
                        deviceArr.add(info.getDeviceCode());
                        if(deviceArr.size() == 4){
                            break;
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("queue", deviceArr);
                // The result is set on every change, so whichever exit closes the screen returns
                // the latest order. Without a drag the caller gets the default canceled result.
                setResult(RESULT_OK, intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (R.id.header_back == view.getId()) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_grid_device_manage);
        initViews();
        setupAdapter();
        setAdapterListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
