/*
 * Contract for a row source. It creates and binds views for each position, reports the count,
 * items, ids and view types, and also receives item clicks and long clicks from the list.
 */
package com.cn21.ecloud.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public interface DataAdapter extends AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	void bindView(int position, View view, ViewGroup parent);

	boolean isPositionSelectable(int position);

	View createView(int position, ViewGroup parent);

	int getStableId(int position);

	int getCount();

	Object getItem(int position);

	int getItemViewType(int position);

	int getViewTypeCount();
}
