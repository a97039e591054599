package com.cn21.yj.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.app.utils.DeviceResourceUtil;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.device.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the device list: picture, name, status (a doorbell's battery and last ring too),
 * and the setting, cloud, message and share actions. A row bound with PAYLOAD_UPDATE refreshes only
 * its status.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {

    public static final String PAYLOAD_UPDATE = "update";
    /** MessageEvent type of a doorbell ring; its text is the ring message. */
    public static final int TYPE_BELL = 5;

    public interface ItemClickListener {
        void onClickDevice(int index);

        void onSettingClick(int index);

        void onCloudClick(int index);

        void onMessageClick(int index);

        void onShareClick(int index);
    }

    private final Context context;
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    private ItemClickListener listener;
    private long lastRefreshTime;
    private boolean released;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices != null ? devices : new ArrayList<DeviceInfo>();
    }

    public ArrayList<DeviceInfo> getDevices() {
        return devices;
    }

    public DeviceInfo getDevice(int index) {
        return index >= 0 && index < devices.size() ? devices.get(index) : null;
    }

    public void setLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * A pushed change of one device: a ring (TYPE_BELL) keeps its message; another type whose text
     * is a number is the device's new status.
     */
    public void updateDeviceItem(String deviceCode, int type, String message) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo info = devices.get(i);
            if (!deviceCode.equals(info.deviceCode)) {
                continue;
            }
            if (type == TYPE_BELL) {
                info.bellMessage = message;
            } else if (!TextUtils.isEmpty(message) && TextUtils.isDigitsOnly(message)) {
                info.deviceStatus = Integer.parseInt(message);
            }
            notifyItemChanged(i, PAYLOAD_UPDATE);
        }
    }

    public void updateDoorbellStatus(String deviceCode, int status, int battery) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo info = devices.get(i);
            if (deviceCode.equals(info.deviceCode)) {
                info.deviceStatus = status;
                info.battery = battery;
                notifyItemChanged(i, PAYLOAD_UPDATE);
            }
        }
    }

    /**
     * The list will not be shown again: its rows stop loading pictures.
     */
    public void release() {
        released = true;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        if (payloads.contains(PAYLOAD_UPDATE)) {
            holder.bindStatus(devices.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DeviceInfo info = devices.get(position);
        holder.name.setText(info.getTitle());
        String url = DeviceResourceUtil.getRemoteUrl(info.deviceCode);
        if (!released && !TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(context, url, DeviceResourceUtil.getDeviceImg(info.deviceCode),
                    DeviceResourceUtil.getDeviceImg(info.deviceCode), holder.image);
        } else {
            holder.image.setImageResource(DeviceResourceUtil.getDeviceImg(info.deviceCode));
        }
        holder.bindStatus(info);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView name;
        final TextView status;
        final TextView setting;
        final TextView cloud;
        final TextView message;
        final TextView share;

        Holder(Context context) {
            super(ItemViews.row(context, LinearLayout.VERTICAL));
            LinearLayout root = (LinearLayout) itemView;
            image = new ImageView(context);
            name = ItemViews.text(context, 16, ItemViews.TEXT_COLOR);
            status = ItemViews.text(context, 12, ItemViews.HINT_COLOR);
            LinearLayout actions = new LinearLayout(context);
            setting = ItemViews.action(context, "设置");
            cloud = ItemViews.action(context, "云回看");
            message = ItemViews.action(context, "消息");
            share = ItemViews.action(context, "分享");
            actions.addView(setting);
            actions.addView(cloud);
            actions.addView(message);
            actions.addView(share);
            root.addView(image);
            root.addView(name);
            root.addView(status);
            root.addView(actions);
            itemView.setOnClickListener(this);
            setting.setOnClickListener(this);
            cloud.setOnClickListener(this);
            message.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        void bindStatus(DeviceInfo info) {
            StringBuilder text = new StringBuilder(info.getStatusText());
            if (info.battery >= 0) {
                text.append("  电量").append(info.battery).append('%');
            }
            if (!TextUtils.isEmpty(info.bellMessage)) {
                text.append("  ").append(info.bellMessage);
            }
            status.setText(text);
        }

        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            if (listener == null || index == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == setting) {
                listener.onSettingClick(index);
            } else if (v == cloud) {
                listener.onCloudClick(index);
            } else if (v == message) {
                listener.onMessageClick(index);
            } else if (v == share) {
                listener.onShareClick(index);
            } else {
                listener.onClickDevice(index);
            }
        }
    }
}
