package com.cn21.ecloud.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Plugin;

import java.util.List;

/**
 * One row per plugin: its name and whether it is switched on. The list is held by reference, so
 * the owner refreshes it in place and calls notifyDataSetChanged.
 */
public class PluginAdapter extends BaseAdapter {
    private Context mContext;
    private List<Plugin> items;
    private OnItemClickListener<Plugin> listener;

    public PluginAdapter(Context context, List<Plugin> items) {
        this.mContext = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<Plugin> listener) {
        this.listener = listener;
    }

    /** Lets go of the context, the list and the listener when the screen closes. */
    public void clear() {
        listener = null;
        items = null;
        mContext = null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.plugin_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.plugin_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Plugin plugin = items.get(position);
        holder.name.setText(plugin.name);
        holder.check.setChecked(plugin.checked);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, plugin);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
