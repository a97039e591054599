/*
 * Shows gateway devices, each with a bind button, and passes that device's id to a BindListener
 * when the button is pressed. In getView, the row equal to selectedPosition gets a disabled button
 * whose label depends on deviceInfo.self: "已绑定" when self is 1, else "已被他人绑定". Every other row
 * gets an enabled "绑定" button. The caller can set selectedPosition, and rendering also overwrites
 * it whenever a drawn device has bind == 1.
 */
package com.cn21.ecloud.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class YuemeBindAdapter extends BaseAdapter {
	
	private DeviceList devices;
	private BaseActivity activity;
	/**
	 * -1 marks no selected row, since positions start at 0.
	 */
	private int selectedPosition = -1;
	BindListener listener;
	
	public YuemeBindAdapter(BaseActivity activity,DeviceList devices,BindListener listener){
		this.activity = activity;
		this.devices = devices;
		this.listener = listener;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		
		return devices != null ? devices.deviceList.get(position) : null;
	}

	@Override
	public int getCount() {
		return devices != null ? devices.deviceList.size() : 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DeviceInfo deviceInfo = devices.deviceList.get(position);
		// Rendering changes the selection. For example, if device 2 has bind 1, drawing row 2 sets
		// selectedPosition to 2, so the disabled row follows whichever bound row was drawn last.
		if(deviceInfo.bind == 1){
			selectedPosition = position;
		}
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.bind_yueme_item, null);
			viewHolder = new ViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(deviceInfo.deviceName != null){
			viewHolder.mBindNameTv.setText(deviceInfo.deviceName);
		}
		// Both branches set the label and the enabled state, so a recycled button does not keep
		// another row's state.
		if(selectedPosition == position){
			if(deviceInfo.self == 1){
				viewHolder.mBindBtn.setText("已绑定");
			}else{
				viewHolder.mBindBtn.setText("已被他人绑定");
			}
			viewHolder.mBindBtn.setEnabled(false);
		}else{
			viewHolder.mBindBtn.setText("绑定");
			viewHolder.mBindBtn.setEnabled(true);
		}
		
		// A fresh listener is attached on every bind, so a recycled button reports the position it
		// now shows.
		viewHolder.mBindBtn.setOnClickListener(new BindClickListener(position));
		return convertView;
	}
	
	class BindClickListener implements OnClickListener{
		
		private int position;
		
		public BindClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The id is read at click time from the current list, not captured when the row was
			// drawn.
			String id = devices.deviceList.get(position).deviceId;
			
			listener.bindId(id);
		}
	}

	/** Told which gateway the user chose to bind. */
	public interface BindListener {
		void bindId(String deviceId);
	}

	static class ViewHolder {
        final com.cn21.ecloud.ui.YuemeBindAdapter adapter;

        @InjectView(R.id.bind_yueme_btn)
        TextView mBindBtn;

        @InjectView(R.id.bind_yueme_name_tv)
        TextView mBindNameTv;

        public ViewHolder(final YuemeBindAdapter adapter, final View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
        }

	}
}
