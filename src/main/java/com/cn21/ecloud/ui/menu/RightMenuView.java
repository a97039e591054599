/*
 * Inflates a fixed menu layout of four rows, each a clickable row with an icon and a text, the
 * first three with a divider that can be shown below them, and lets callers fill, show and hide
 * those rows. addItem fills the first row that is still GONE, addItemAt and removeItem address a
 * row by index 0 to 3, and getItem counts the visible rows. getContentView hides the divider under
 * the last visible row and returns the inflated tree, which is what callers display. The inflated
 * tree is kept separate from this View itself, which adds no drawing of its own.
 */
package com.cn21.ecloud.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

public class RightMenuView extends View {
    private Context mContext;
    /**
     * Root of the inflated menu; every row, icon, text and line field below is looked up inside
     * it.
     */
    private View mContentView;

    /**
     * Each row starts in whatever visibility the layout resource gives it, and addItem treats a
     * row that is GONE as free.
     */
    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;
    private RelativeLayout item4Layout;

    private ImageView item1Icon;
    private ImageView item2Icon;
    private ImageView item3Icon;
    private ImageView item4Icon;

    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    private TextView item4Text;

    /**
     * One divider per row; line4 is only ever hidden, by hideLastLine, and never shown here.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    public RightMenuView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so whoever takes getContentView decides where the menu is
        // attached and which layout params it gets.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.right_pop_window, null);

        item1Layout = (RelativeLayout) mContentView.findViewById(R.id.item_layout_1);
        item2Layout = (RelativeLayout) mContentView.findViewById(R.id.item_layout_2);
        item3Layout = (RelativeLayout) mContentView.findViewById(R.id.item_layout_3);
        item4Layout = (RelativeLayout) mContentView.findViewById(R.id.item_layout_4);

        item1Icon = (ImageView) mContentView.findViewById(R.id.item_layout_1_iv);
        item2Icon = (ImageView) mContentView.findViewById(R.id.item_layout_2_iv);
        item3Icon = (ImageView) mContentView.findViewById(R.id.item_layout_3_iv);
        item4Icon = (ImageView) mContentView.findViewById(R.id.item_layout_4_iv);

        item1Text = (TextView) mContentView.findViewById(R.id.item_layout_1_txt);
        item2Text = (TextView) mContentView.findViewById(R.id.item_layout_2_txt);
        item3Text = (TextView) mContentView.findViewById(R.id.item_layout_3_txt);
        item4Text = (TextView) mContentView.findViewById(R.id.item_layout_4_txt);

        line1 = mContentView.findViewById(R.id.line_1);
        line2 = mContentView.findViewById(R.id.line_2);
        line3 = mContentView.findViewById(R.id.line_3);
        line4 = mContentView.findViewById(R.id.line_4);
    }

    /**
     * Fills the first GONE row, trying rows 1 to 4 in order, and returns this for chaining; with
     * rows 1 and 2 visible, the call lands in row 3, and with all four visible it changes nothing.
     * An id of 0 or a null txt keeps the row's current icon or text, but the listener is always
     * set, so passing null removes an earlier listener.
     */
    public RightMenuView addItem(int id, String txt, OnClickListener clickListener) {
        if (item1Layout.getVisibility() == View.GONE) {
            item1Layout.setVisibility(View.VISIBLE);
            // The divider is shown here, and hideLastLine later hides whichever divider ends up
            // under the last visible row.
            line1.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item1Icon.setImageResource(id);
            if (null != txt)
                this.item1Text.setText(txt);
            item1Layout.setOnClickListener(clickListener);
        } else if (item2Layout.getVisibility() == View.GONE) {
            item2Layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item2Icon.setImageResource(id);
            if (null != txt)
                this.item2Text.setText(txt);
            item2Layout.setOnClickListener(clickListener);
        } else if (item3Layout.getVisibility() == View.GONE) {
            item3Layout.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item3Icon.setImageResource(id);
            if (null != txt)
                this.item3Text.setText(txt);
            item3Layout.setOnClickListener(clickListener);
        } else if (item4Layout.getVisibility() == View.GONE) {
            item4Layout.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item4Icon.setImageResource(id);
            if (null != txt)
                this.item4Text.setText(txt);
            item4Layout.setOnClickListener(clickListener);
        }

        return this;
    }

    /**
     * Hides the row at index 0 to 3 along with its divider; other indexes do nothing. The row
     * keeps its icon, text and listener, so addItemAt or addItem can show it again with those
     * values.
     */
    public void removeItem(int index) {
        if (index == 0) {
            item1Layout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else if (index == 1) {
            item2Layout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else if (index == 2) {
            item3Layout.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else if (index == 3) {
            item4Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row at the given index whatever its current state, unlike addItem's search for a
     * free row. Here a null listener keeps the existing one instead of clearing it, and indexes
     * outside 0 to 3 are ignored.
     */
    public void addItemAt(int index, int id, String txt, OnClickListener clickListener) {
        if (index == 0) {
            item1Layout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item1Icon.setImageResource(id);
            if (null != txt)
                this.item1Text.setText(txt);
            if (null != clickListener)
                item1Layout.setOnClickListener(clickListener);
        } else if (index == 1) {
            item2Layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item2Icon.setImageResource(id);
            if (null != txt)
                this.item2Text.setText(txt);
            if (null != clickListener)
                item2Layout.setOnClickListener(clickListener);
        } else if (index == 2) {
            item3Layout.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item3Icon.setImageResource(id);
            if (null != txt)
                this.item3Text.setText(txt);
            if (null != clickListener)
                item3Layout.setOnClickListener(clickListener);
        } else if (index == 3) {
            item4Layout.setVisibility(View.VISIBLE);
            if (0 != id)
                this.item4Icon.setImageResource(id);
            if (null != txt)
                this.item4Text.setText(txt);
            if (null != clickListener)
                item4Layout.setOnClickListener(clickListener);
        }
    }

    /**
     * Checks rows from last to first and hides only the divider of the highest visible row, so no
     * line trails the menu; with rows 1 to 3 visible, line3 is hidden. If no row is visible,
     * nothing changes.
     */
    private void hideLastLine() {
        if (item4Layout.getVisibility() == View.VISIBLE) {
            line4.setVisibility(View.GONE);
        } else if (item3Layout.getVisibility() == View.VISIBLE) {
            line3.setVisibility(View.GONE);
        } else if (item2Layout.getVisibility() == View.VISIBLE) {
            line2.setVisibility(View.GONE);
        } else if (item1Layout.getVisibility() == View.VISIBLE) {
            line1.setVisibility(View.GONE);
        }
    }

    /**
     * Returns how many rows are visible, from 0 to 4, whatever their positions; rows hidden by
     * removeItem are not counted.
     */
    public int getItem() {
        int result = 0;

        if (item1Layout.getVisibility() == View.VISIBLE)
            result = result + 1;
        if (item2Layout.getVisibility() == View.VISIBLE)
            result = result + 1;
        if (item3Layout.getVisibility() == View.VISIBLE)
            result = result + 1;
        if (item4Layout.getVisibility() == View.VISIBLE)
            result = result + 1;

        return result;
    }

    /**
     * Runs hideLastLine on every call so the trailing divider matches the rows visible right now,
     * so fetch the view after adding or removing rows.
     */
    public View getContentView() {
        if (null == mContentView) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.right_pop_window, null);
        }
        hideLastLine();
        return mContentView;
    }

}
