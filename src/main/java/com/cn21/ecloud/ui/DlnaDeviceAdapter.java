/*
 * Lists devices with an icon and the device's toString text, reusing row views through a
 * ViewHolder stored in each row's tag.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.device.DlnaDevice;

import java.util.List;

public class DlnaDeviceAdapter extends BaseAdapter {
    List<DlnaDevice> items;
    Context mContext;

    public DlnaDeviceAdapter(List<DlnaDevice> items, Context ctx) {
        this.items = items;
        mContext = ctx;
    }

    @Override
    public int getCount() {
        // Reads the list held by reference; the list must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The icon and name views are inflated and looked up only for a new row; reused rows take
        // them from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dlna_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_tv);
            holder.name = (TextView) convertView.findViewById(R.id.device_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DlnaDevice device = items.get(position);
        // The icon is made visible on every bind, whatever visibility the layout or an earlier
        // bind gave it.
        holder.icon.setVisibility(View.VISIBLE);
        holder.name.setText(device.toString());

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
