package com.cn21.ecloud.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;

import java.util.List;

/**
 * The menu bar at the foot of a list in select mode: one equal-width button (icon and label) per
 * menu item, put into the given container. Items that cannot be chosen now are dimmed and do not
 * react.
 */
public class FooterBar {
    private static final float DISABLED_ALPHA = 0.4f;

    /** Told which menu the user tapped. */
    public interface FooterListener {
        void onMenuClick(FileMenuType menuType);
    }

    private final ViewGroup container;
    private FooterListener listener;

    public FooterBar(ViewGroup container) {
        this.container = container;
    }

    public void setFooterListener(FooterListener listener) {
        this.listener = listener;
    }

    /** Same as {@link #setFooterListener(FooterListener)}. */
    public void setOnMenuClickListener(FooterListener listener) {
        setFooterListener(listener);
    }

    /** Same as {@link #setFooterListener(FooterListener)}. */
    public void setListener(FooterListener listener) {
        setFooterListener(listener);
    }

    /** Shows these items, replacing the ones shown before. */
    public void setMenuItems(List<FileMenuItem> items) {
        container.removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final FileMenuItem item : items) {
            View cell = inflater.inflate(R.layout.file_bottom_menu_item, container, false);
            ((ImageView) cell.findViewById(R.id.menu_icon)).setImageResource(item.menuType.iconRes);
            ((TextView) cell.findViewById(R.id.menu_text)).setText(item.menuType.title);
            cell.setAlpha(item.enabled ? 1.0f : DISABLED_ALPHA);
            cell.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (item.enabled && listener != null) {
                        listener.onMenuClick(item.menuType);
                    }
                }
            });
            container.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    /** Same as {@link #setMenuItems(List)}. */
    public void setMenus(List<FileMenuItem> items) {
        setMenuItems(items);
    }
}
