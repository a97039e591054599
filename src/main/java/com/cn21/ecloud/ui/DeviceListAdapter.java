/*
 * Lists devices by the text of each device's toString, one row per list entry, and reuses row
 * views through a ViewHolder tag. The divider under a row is hidden only on the last row.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.device.DlnaDevice;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    List<DlnaDevice> items;
    Context mContext;

    public DeviceListAdapter(List<DlnaDevice> items, Context ctx) {
        this.items = items;
        mContext = ctx;
    }

    @Override
    public int getCount() {
        // The list is held by reference and must not be null; its current size is read on each
        // call.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse; a reused view already carries
        // its holder in its tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dlna_list_item_v2, null);

            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.divider = convertView.findViewById(R.id.divider_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DlnaDevice device = items.get(position);
        holder.name.setText(device.toString());
        // With 3 devices, position 2 hides the divider while positions 0 and 1 show it; it is set
        // on every bind because a reused row may carry either state.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView name;
        View divider;
    }
}
