package com.cn21.ecloud.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of rows (icon and title), each with its click listener; getView() is what goes
 * into the popup window. A disabled row is greyed out and does not react.
 */
public class FileMenuView {

    private final Context context;
    private final LinearLayout container;
    private final List<TextView> items = new ArrayList<TextView>();
    private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

    public FileMenuView(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
    }

    public void addItem(int iconRes, String title, View.OnClickListener listener) {
        TextView item = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setCompoundDrawablePadding(padding);
        item.setTextColor(Color.BLACK);
        items.add(item);
        listeners.add(null);
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        enableItem(items.size() - 1, iconRes, title, listener);
    }

    public void disableItem(int index) {
        TextView item = items.get(index);
        item.setEnabled(false);
        item.setAlpha(0.4f);
        item.setOnClickListener(null);
    }

    /** Enables the row again; an icon of 0, a null title or a null listener keeps the current one. */
    public void enableItem(int index, int iconRes, String title, View.OnClickListener listener) {
        TextView item = items.get(index);
        if (iconRes != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (title != null) {
            item.setText(title);
        }
        if (listener != null) {
            listeners.set(index, listener);
        }
        item.setEnabled(true);
        item.setAlpha(1f);
        item.setOnClickListener(listeners.get(index));
    }

    public View getView() {
        return container;
    }
}
