/*
 * Feeds the package grid from the activity's instructionList, showing each product name in its own
 * text view. The layout, the view ID and the drawables are looked up by name through
 * ResourceReflect. The cell at mInstructionSelectd gets a themed background and the theme text
 * color, and drawing it refreshes the activity's selection text. All other cells get the grey
 * background.
 */
package com.ct.yjdg.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.yjdg.utils.DeviceUtil;
import com.ct.yjdg.utils.ResourceReflect;

class ChinaTelecomYjdgActivity$GridInstructionItemAdapter extends BaseAdapter {
    final ChinaTelecomYjdgActivity activity;
    Context con;

    public ChinaTelecomYjdgActivity$GridInstructionItemAdapter(ChinaTelecomYjdgActivity activity, Context con) {
        this.activity = activity;
        this.con = con;
    }

    /**
     * A null list counts as empty, so the grid can be bound before any packages load.
     */
    public int getCount() {
        return this.activity.instructionList == null ? 0 : this.activity.instructionList.size();
    }

    /**
     * The item is the boxed position, not the Instruction at that position.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so each cell
        // starts from the layout's defaults.
        View v = LayoutInflater.from(this.con).inflate(ResourceReflect.getInstance(this.con).getLayoutRes("chinatelcom_yjdg_item"), null);
        TextView text = (TextView) v.findViewById(ResourceReflect.getInstance(this.con).getIdRes("chinatelcom_yjdg_item_text"));
        // Unit 1 is dip, so the height is 80 dp converted to pixels; for example, 80 dp at density
        // 2.0 gives 160 px.
        text.setHeight(Math.round(TypedValue.applyDimension(1, 80.0F, this.activity.getResources().getDisplayMetrics())));
        text.setText(this.activity.instructionList.get(position).getProduct_name());
        if (position == this.activity.mInstructionSelectd) {
            // Themes 0, 1 and 2 pick their own drawable, and any other theme value falls back to
            // the theme-0 drawable.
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
            // A top padding of -10 px shifts the text upward on the selected background.
            text.setPadding(0, -10, 0, 0);
            text.setTextColor(this.activity.ThemeTextColorInt);
            // Runs each time the selected cell is drawn, so the selection text follows whatever
            // the adapter renders.
            this.activity.displaySelectTextViewMsg();
        } else {
            text.setBackgroundResource(ResourceReflect.getInstance(this.con).getDrawbleRes("chinatelcom_yjdg_gary_bottom"));
        }
        return v;
    }
}
