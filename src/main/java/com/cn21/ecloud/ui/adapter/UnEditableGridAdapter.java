package com.cn21.ecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;

import java.util.List;

/**
 * A grid of services that cannot be edited: icon (by address) and name of each. The action types
 * (what a service opens, by position; null when the caller has none) are kept for getItem.
 */
public class UnEditableGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> iconUrls;
    private final List<String> names;
    private final List<Integer> actionTypes;

    public UnEditableGridAdapter(Context context, List<String> iconUrls, List<String> names, List<Integer> actionTypes) {
        this.context = context;
        this.iconUrls = iconUrls;
        this.names = names;
        this.actionTypes = actionTypes;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    /** The action type of the service at the position, or its name when no types were given. */
    @Override
    public Object getItem(int position) {
        return actionTypes != null ? actionTypes.get(position) : names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.hot_service_grid_item, parent, false);
        ((TextView) view.findViewById(R.id.service_item_name)).setText(names.get(position));
        view.findViewById(R.id.icon_new).setVisibility(View.GONE);
        Glide.with(context).load(iconUrls.get(position)).into((ImageView) view.findViewById(R.id.service_item_icon));
        return view;
    }
}
