package com.cn21.yj.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.yj.device.model.WIFIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks offered for a camera (a spinner): their names; an entry of type 1 is the
 * "choose another network" action.
 */
public class WifiListAdapter extends BaseAdapter {

    private final Context context;
    private List<WIFIBean> data;

    public WifiListAdapter(Context context, List<WIFIBean> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<WIFIBean>();
    }

    public void setData(List<WIFIBean> data) {
        this.data = data != null ? data : new ArrayList<WIFIBean>();
        notifyDataSetChanged();
    }

    /**
     * The entry's type: 0 a network, 1 the "choose another network" action.
     */
    public int getItemType(int position) {
        return position >= 0 && position < data.size() ? data.get(position).type : 0;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WIFIBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : ItemViews.text(context, 15, ItemViews.TEXT_COLOR);
        int pad = ItemViews.dp(context, 10);
        view.setPadding(pad, pad, pad, pad);
        view.setText(data.get(position).SSID);
        return view;
    }
}
