package com.cn21.ecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.yj.device.model.DeviceInfo;

import java.util.List;

/**
 * Lists devices: each row shows the device's nickname and its device code.
 */
public class DeviceInfoAdapter extends BaseAdapter {
    private final List<DeviceInfo> devices;
    private final Context context;

    public DeviceInfoAdapter(List<DeviceInfo> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.device_info_item, parent, false);
        }
        DeviceInfo device = getItem(position);
        ((TextView) convertView.findViewById(R.id.device_info_name)).setText(device.cameraNickName);
        ((TextView) convertView.findViewById(R.id.device_info_code)).setText(device.deviceCode);
        return convertView;
    }
}
