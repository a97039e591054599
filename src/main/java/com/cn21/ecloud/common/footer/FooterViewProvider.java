package com.cn21.ecloud.common.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views a page shows around its list: the footer shown in edit mode and the custom
 * view on the right of the title bar. Either may be null when the page has none.
 */
public interface FooterViewProvider {
    View createFooterView(LayoutInflater inflater, ViewGroup container);

    View createTitleCustomView(LayoutInflater inflater, ViewGroup container);
}
