package com.cn21.ecloud.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views for a list's items, header, footer and empty state, each inflated into the
 * given parent.
 */
public interface ViewFactory {
    View createItemView(LayoutInflater inflater, ViewGroup parent);
    View createHeaderView(LayoutInflater inflater, ViewGroup parent);
    View createFooterView(LayoutInflater inflater, ViewGroup parent);
    View createEmptyView(LayoutInflater inflater, ViewGroup parent);

    /** The title bar content shown while the list is in edit mode; null when the list has none. */
    default View createTitleEditView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }
}
