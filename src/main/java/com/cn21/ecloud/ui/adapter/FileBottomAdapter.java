package com.cn21.ecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.menu.FileMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of a bottom file menu: each cell shows a menu item's icon and label; items that
 * cannot be chosen now are dimmed.
 */
public class FileBottomAdapter extends BaseAdapter {
    private static final float DISABLED_ALPHA = 0.4f;

    private final Context context;
    private final List<FileMenuItem> items;

    public FileBottomAdapter(Context context, List<FileMenuItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<FileMenuItem>();
    }

    /** The items shown, in grid order. */
    public List<FileMenuItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_bottom_menu_item, parent, false);
        }
        FileMenuItem item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.menu_icon);
        TextView text = (TextView) convertView.findViewById(R.id.menu_text);
        icon.setImageResource(item.menuType.iconRes);
        text.setText(item.menuType.title);
        convertView.setAlpha(item.enabled ? 1.0f : DISABLED_ALPHA);
        return convertView;
    }
}
