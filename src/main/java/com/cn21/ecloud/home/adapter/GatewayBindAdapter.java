/*
 * Lists the devices of a DeviceList, each row with a name and a bind button whose label and
 * enabled state depend on the device's bind and self flags. Rows reuse views through a tagged
 * ViewHolder. A click on a row's button goes to a BindClickListener built with this adapter and
 * that row's position. The selected row is shared state: setSelectedPosition writes it, and
 * getView also rewrites it while drawing.
 */
package com.cn21.ecloud.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.DeviceList;

public class GatewayBindAdapter extends BaseAdapter{


    private BaseActivity activity;
    /**
     * -1 matches no row, so before any bound device is drawn every button stays enabled.
     */
    private int selectedPosition = -1;
    private DeviceList deviceList;

    public GatewayBindAdapter(BaseActivity activity, DeviceList deviceList, OnBindClickListener listener) {
        this.activity = activity;
        this.deviceList = deviceList;
        this.listener = listener;
    }

    /**
     * Stored from the constructor for use by the click path.
     */
    OnBindClickListener listener;
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return deviceList != null ? deviceList.deviceList.get(position) : null;
    }

    @Override
    public int getCount() {
        return deviceList != null ? deviceList.deviceList.size() : 0;
    }

    public interface OnBindClickListener {
        void onBindClick(int position);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceInfo deviceInfo = deviceList.deviceList.get(position);
        // A bound row sets selectedPosition to itself before the check below, so it always gets
        // the disabled button.
        if (deviceInfo.bind == 1) {
            selectedPosition = position;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bind_yueme_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (deviceInfo.deviceName != null) {
            holder.mBindNameTv.setText(deviceInfo.deviceName);
        }
        // Example: selectedPosition 2, drawing row 2 with self 1 shows the first disabled label;
        // with self 0 it shows the other; row 3 gets the enabled bind label.
        if (selectedPosition == position) {
            if (deviceInfo.self == 1) {
                holder.mBindBtn.setText("已绑定");
            }else {
                holder.mBindBtn.setText("已被他人绑定");
            }
            holder.mBindBtn.setEnabled(false);
        } else {
            holder.mBindBtn.setText("绑定");
            holder.mBindBtn.setEnabled(true);
        }
        // A new listener is set on every draw, because a reused view may have held another
        // position.
        holder.mBindBtn.setOnClickListener(new BindClickListener(this, position));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.bind_yueme_name_tv) TextView mBindNameTv;
        @InjectView(R.id.bind_yueme_btn)
        TextView mBindBtn;

        public ViewHolder(View v){
            ButterKnife.inject(this, v);
        }
    }
}
