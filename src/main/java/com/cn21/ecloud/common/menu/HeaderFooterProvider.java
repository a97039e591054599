package com.cn21.ecloud.common.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views a list page lends its host: the button at the top right of the title bar, the header
 * and footer shown while selecting, and a header of the list.
 */
public interface HeaderFooterProvider {
    View getRightTopMenu(LayoutInflater inflater, ViewGroup container);

    View getSelectionFooter(LayoutInflater inflater, ViewGroup container);

    View getSelectionHeader(LayoutInflater inflater, ViewGroup container);

    View getHeaderView(LayoutInflater inflater, ViewGroup container);
}
