package com.cn21.ecloud.ui.widget;

import android.view.View;

/**
 * The title bar found inside a given root view (a layout that includes @layout/title_bar); the
 * same fields as TitleBar.
 */
public class TitleBarLayout extends TitleBar {

    public TitleBarLayout(View root) {
        super(root);
    }
}
