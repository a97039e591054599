package com.cn21.ecloud.display.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views a file list page lends its host's header and footer: the button on the right of the
 * title bar, the header shown while files are selected, and the action bar shown at the bottom
 * while files are selected. Each may be null when the page has none.
 */
public interface FileListAdapter {
    View getHeaderView(LayoutInflater inflater, ViewGroup container);

    View getSelectHeaderView(LayoutInflater inflater, ViewGroup container);

    View getFooterView(LayoutInflater inflater, ViewGroup container);
}
