/*
 * Supplies the item, header, footer and empty-state views, each built with the given inflater for
 * the given parent.
 */
package com.cn21.ecloud.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createItemView(LayoutInflater inflater, ViewGroup parent);
    View createHeaderView(LayoutInflater inflater, ViewGroup parent);
    View createFooterView(LayoutInflater inflater, ViewGroup parent);
    View createEmptyView(LayoutInflater inflater, ViewGroup parent);
}
