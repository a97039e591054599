package com.cn21.yj.cloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.cloud.logic.BindLogic;
import com.cn21.yj.cloud.model.AvailableDeviceEntity;
import com.cn21.yj.cloud.model.CloudServiceBill;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the camera a cloud-replay package (a bill the user got) is to be used with: lists the
 * user's cameras (those already having a package cannot be chosen), binds the package to the
 * chosen one and refreshes the package lists.
 */
public class CloudPackageBindDeviceActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;
    private CloudServiceBill bill;
    private BindLogic bindLogic;
    private RecyclerView listView;
    private CommStateView stateView;
    private Button bindButton;
    private final DeviceAdapter adapter = new DeviceAdapter();

    public static void start(Context context, CloudServiceBill bill) {
        Intent intent = new Intent(context, CloudPackageBindDeviceActivity.class);
        intent.putExtra("bill", bill);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_cloud_package_bind_device);
        context = this;
        bill = getIntent().getParcelableExtra("bill");
        if (bill == null) {
            finish();
            return;
        }
        bindLogic = new BindLogic(context);
        ((TextView) findViewById(R.id.header_title)).setText("选择使用设备");
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.package_name)).setText(bill.crmPackageName);
        stateView = (CommStateView) findViewById(R.id.comm_state_view);
        listView = (RecyclerView) findViewById(R.id.device_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        bindButton = (Button) findViewById(R.id.bind_btn);
        bindButton.setOnClickListener(this);
        bindButton.setEnabled(false);
        loadDevices();
    }

    private void loadDevices() {
        stateView.setVisibility(View.GONE);
        bindLogic.queryAvailableDevices(bill.orderId, new ResultCallback<List<AvailableDeviceEntity>>() {
            @Override
            public void onSuccess(List<AvailableDeviceEntity> devices) {
                if (devices == null || devices.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    stateView.setText("暂无可使用该套餐的设备");
                    stateView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(devices);
                }
            }

            @Override
            public void onError(String message) {
                listView.setVisibility(View.GONE);
                stateView.showServerError();
                stateView.setText(TextUtils.isEmpty(message) ? getString(R.string.yj_comm_server_error) : message);
                stateView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDevices();
                    }
                });
                stateView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.bind_btn) {
            final AvailableDeviceEntity device = adapter.getSelected();
            if (device == null) {
                return;
            }
            bindButton.setEnabled(false);
            bindLogic.bindOrders(device.deviceCode, bill.orderId, new BindLogic.BindCallback() {
                @Override
                public void onBindSuccess() {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOUD_SERVER_UPDATE_ACTION));
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ACTION));
                    ToastUtils.show(context, getString(R.string.yj_device_cloud_service_bind_success));
                    finish();
                }

                @Override
                public void onBindError(String msg) {
                    bindButton.setEnabled(true);
                    ToastUtils.show(context, msg);
                }
            });
        }
    }

    /** The cameras; one free camera at a time can be chosen. */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
        private List<AvailableDeviceEntity> data = new ArrayList<>();

        void setData(List<AvailableDeviceEntity> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        AvailableDeviceEntity getSelected() {
            for (AvailableDeviceEntity device : data) {
                if (device.hasSelected) {
                    return device;
                }
            }
            return null;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yj_item_available_device, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final AvailableDeviceEntity device = data.get(position);
            final boolean free = device.status == AvailableDeviceEntity.UNAVAILABLE;
            holder.nameText.setText(device.cameraNickname);
            holder.stateText.setText(free ? (device.hasSelected ? "已选择" : "") : "已有套餐");
            holder.itemView.setEnabled(free);
            holder.itemView.setSelected(device.hasSelected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!free) {
                        return;
                    }
                    boolean select = !device.hasSelected;
                    for (AvailableDeviceEntity d : data) {
                        d.hasSelected = false;
                    }
                    device.hasSelected = select;
                    bindButton.setEnabled(select);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final TextView stateText;

            Holder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.available_device_name);
                stateText = (TextView) view.findViewById(R.id.available_device_state);
            }
        }
    }
}
