/*
 * Feeds the type grid from the activity's typeList, showing each type's name in its own text view,
 * with the layout, view ID and drawables looked up by name through ResourceReflect. The cell at
 * mTypeSelected gets a background chosen by theme, the theme text color and a raised text offset.
 * All other cells get the grey background. Unlike the package grid, cells keep the layout's height
 * and no selection text is refreshed.
 */
package com.ct.yjdg.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.yjdg.utils.DeviceUtil;
import com.ct.yjdg.utils.ResourceReflect;

class ChinaTelecomYjdgActivity$GridTypeItemAdapter extends BaseAdapter {
    final ChinaTelecomYjdgActivity activity;
    Context con;

    public ChinaTelecomYjdgActivity$GridTypeItemAdapter(ChinaTelecomYjdgActivity activity, Context con) {
        this.activity = activity;
        this.con = con;
    }

    /**
     * A null list counts as empty, so the grid shows no cells until types are loaded.
     */
    public int getCount() {
        return this.activity.typeList == null ? 0 : this.activity.typeList.size();
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call instead of reusing convertView, so no highlight from
        // an earlier position carries over.
        View v = LayoutInflater.from(this.con).inflate(ResourceReflect.getInstance(this.con).getLayoutRes("chinatelcom_yjdg_item"), null);
        TextView text = (TextView) v.findViewById(ResourceReflect.getInstance(this.con).getIdRes("chinatelcom_yjdg_item_text"));
        text.setText(this.activity.typeList.get(position).getName());
        if (position == this.activity.mTypeSelected) {
            // Theme values other than 0, 1 and 2 fall back to the theme-0 drawable.
            switch (DeviceUtil.getTheme(this.activity)) {
                case 0:
                    text.setBackgroundResource(ResourceReflect.getInstance(this.con).getDrawbleRes("chinatelcom_yjdg_select_bottom_theme0"));
                    break;
                case 1:
                    text.setBackgroundResource(ResourceReflect.getInstance(this.con).getDrawbleRes("chinatelcom_yjdg_select_bottom_theme1"));
                    break;
                case 2:
                    text.setBackgroundResource(ResourceReflect.getInstance(this.con).getDrawbleRes("chinatelcom_yjdg_select_bottom_theme2"));
                    break;
                default:
                    text.setBackgroundResource(ResourceReflect.getInstance(this.con).getDrawbleRes("chinatelcom_yjdg_select_bottom_theme0"));
                    break;
            }
            text.setTextColor(this.activity.ThemeTextColorInt);
            // The -10 px top padding lifts the text on the selected background.
            text.setPadding(0, -10, 0, 0);
        } else {
            text.setBackgroundResource(ResourceReflect.getInstance(this.con).getDrawbleRes("chinatelcom_yjdg_gary_bottom"));
        }
        return v;
    }
}
