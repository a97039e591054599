/*
 * Feeds a ListView one row per DeviceInfo in the wrapped DeviceList, each row showing only the
 * device name. Rows are inflated once from yueme_gateway_item and then reused: a ViewHolder,
 * filled by ButterKnife, is stored as the row's tag and read back when the ListView passes in a
 * recycled view.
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

public class GatewayAdapter extends BaseAdapter{

    private BaseActivity activity;
    private DeviceList deviceList;

    public GatewayAdapter(BaseActivity activity, DeviceList deviceList) {
        this.activity = activity;
        this.deviceList = deviceList;
    }

    /**
     * A null DeviceList counts as empty, so the ListView never asks for rows and getView needs no
     * null check.
     */
    @Override
    public int getCount() {
        return deviceList != null ? deviceList.deviceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return deviceList != null ? deviceList.deviceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
     */
    public void setDeviceList(DeviceList deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceInfo deviceInfo = deviceList.deviceList.get(position);
        ViewHolder holder = null;
        // A fresh view gets a new holder stored as its tag; a recycled one already carries the
        // holder made when it was first inflated.
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.yueme_gateway_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.YuemeNameTv.setText(deviceInfo.deviceName);
        return convertView;
    }
    /**
     * Holds the row's name TextView, found once per inflated view so reused rows skip the lookup.
     */
    class ViewHolder{
        @InjectView(R.id.yueme_name_tv)
        TextView YuemeNameTv;
        public ViewHolder(View v){
            ButterKnife.inject(this, v);
        }
    }
}
