package com.cn21.yj.app.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen: a title, the items in order, and a cancel line.
 * The selected item is shown in the accent colour. An item only calls its listener.
 */
public class ActionSheetDialog extends Dialog {

    private final TextView titleView;
    private final LinearLayout itemContainer;
    private final List<TextView> items = new ArrayList<>();
    private final TextView cancelView;
    private int selectedIndex = -1;

    public ActionSheetDialog(Context context) {
        super(context);
        LinearLayout root = DialogViews.column(context);
        titleView = DialogViews.text(context, 14, DialogViews.TEXT_COLOR);
        titleView.setVisibility(View.GONE);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        cancelView = DialogViews.text(context, 16, DialogViews.TITLE_COLOR);
        cancelView.setText("取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(titleView);
        root.addView(itemContainer);
        root.addView(cancelView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setSheetTitle(CharSequence title) {
        DialogViews.setOrHide(titleView, title);
    }

    @Override
    public void setTitle(CharSequence title) {
        setSheetTitle(title);
    }

    public void setTitleText(CharSequence title) {
        setSheetTitle(title);
    }

    public void setHeaderText(CharSequence title) {
        setSheetTitle(title);
    }

    /**
     * Adds an item after the others.
     */
    public void addItem(CharSequence text, View.OnClickListener listener) {
        setItem(items.size(), text, listener);
    }

    /**
     * Sets the item at the given place, adding empty places before it as needed.
     */
    public void setItem(int index, CharSequence text, View.OnClickListener listener) {
        while (items.size() <= index) {
            TextView item = DialogViews.text(getContext(), 16, DialogViews.TITLE_COLOR);
            item.setVisibility(View.GONE);
            items.add(item);
            itemContainer.addView(item);
        }
        TextView item = items.get(index);
        item.setText(text);
        item.setOnClickListener(listener);
        item.setVisibility(View.VISIBLE);
        updateSelection();
    }

    public void setFirstItem(CharSequence text, View.OnClickListener listener) {
        setItem(0, text, listener);
    }

    public void setSecondItem(CharSequence text, View.OnClickListener listener) {
        setItem(1, text, listener);
    }

    public void setThirdItem(CharSequence text, View.OnClickListener listener) {
        setItem(2, text, listener);
    }

    public void setFourthItem(CharSequence text, View.OnClickListener listener) {
        setItem(3, text, listener);
    }

    public void setFirstOption(CharSequence text, View.OnClickListener listener) {
        setItem(0, text, listener);
    }

    public void setSecondOption(CharSequence text, View.OnClickListener listener) {
        setItem(1, text, listener);
    }

    public void setThirdOption(CharSequence text, View.OnClickListener listener) {
        setItem(2, text, listener);
    }

    /**
     * Marks the item at index as the current choice; -1 marks none.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateSelection();
    }

    public void setCheckedItem(int index) {
        setSelectedIndex(index);
    }

    public void setSelectedItem(int index) {
        setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void updateSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(i == selectedIndex ? DialogViews.ACCENT_COLOR : DialogViews.TITLE_COLOR);
        }
    }
}
