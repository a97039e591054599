package com.cn21.ecloud.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn21.ecloud.R;

/**
 * The views of a screen header: back (left), title, right area with the menu button and the
 * transfer button. headerContainer takes an edit-mode header, normalHeader is the header hidden
 * while editing. An empty header root gets the standard header layout.
 */
public class HeaderViews {

    public View leftArea;
    public View titleArea;
    public View rightArea;
    public View menuButton;
    public View transferArea;
    public FrameLayout headerContainer;
    public View normalHeader;

    public HeaderViews(View headerRoot) {
        if (headerRoot.findViewById(R.id.left_area) == null && headerRoot instanceof ViewGroup) {
            LayoutInflater.from(headerRoot.getContext()).inflate(R.layout.header_views_layout, (ViewGroup) headerRoot, true);
        }
        leftArea = headerRoot.findViewById(R.id.left_area);
        titleArea = headerRoot.findViewById(R.id.title_area);
        rightArea = headerRoot.findViewById(R.id.right_area);
        menuButton = headerRoot.findViewById(R.id.right_area_menu_btn);
        transferArea = headerRoot.findViewById(R.id.right_area_transfer_area);
        headerContainer = (FrameLayout) headerRoot.findViewById(R.id.header_views_container);
        normalHeader = headerRoot.findViewById(R.id.header_views_normal);
    }
}
