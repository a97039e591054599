package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a drop-down menu (ActionMenuPopup shows them): an icon, a text and what a tap does.
 */
public class ActionMenu {

    public static class Item {
        public final int iconRes;
        public final String text;
        public final View.OnClickListener listener;

        Item(int iconRes, String text, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.text = text;
            this.listener = listener;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();

    public ActionMenu(Context context) {
        this.context = context;
    }

    public ActionMenu addItem(int iconRes, String text, View.OnClickListener listener) {
        items.add(new Item(iconRes, text, listener));
        return this;
    }

    public List<Item> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }
}
