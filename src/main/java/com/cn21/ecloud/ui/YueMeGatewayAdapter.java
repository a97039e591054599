/*
 * Lists gateway devices by name in a ListView, reading rows from the DeviceList's deviceList. Row
 * views are reused through a ViewHolder kept in each view's tag. setDevices only swaps the data,
 * so the list shows the new devices only after notifyDataSetChanged is called on the adapter.
 */
package com.cn21.ecloud.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class YueMeGatewayAdapter extends BaseAdapter{
	
	private BaseActivity activity;
	private DeviceList devices;
	
	public YueMeGatewayAdapter(BaseActivity activity,DeviceList devices){
		this.activity = activity;
		this.devices = devices;
	}
	
	@Override
	public int getCount(){
		// A null DeviceList gives zero rows, so getView is never asked for a row of it.
		return devices != null ? devices.deviceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return devices != null ? devices.deviceList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and are not stable across data
		// changes.
		return position;
	}
	
	public void setDevices(DeviceList devices){
		this.devices = devices;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceInfo device = devices.deviceList.get(position);
		ViewHolder viewHolder;
		// A new row inflates the layout and injects its views once; a recycled row takes its
		// holder back from the tag, so the view lookups are not repeated.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.yueme_gateway_item, null);
			viewHolder = new ViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.YuemeNameTv.setText(device.deviceName);
		return convertView;
	}

	static class ViewHolder {
        final com.cn21.ecloud.ui.YueMeGatewayAdapter adapter;

        @InjectView(R.id.yueme_name_tv)
        TextView YuemeNameTv;

        public ViewHolder(final YueMeGatewayAdapter adapter, final View view) {
            this.adapter = adapter;
            // Fills YuemeNameTv through the generated ViewInjector.
            ButterKnife.inject(this, view);
        }

	}
}
