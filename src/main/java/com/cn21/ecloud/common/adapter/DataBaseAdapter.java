/*
 * Adapts a DataAdapter to Android's BaseAdapter so that a list view, including the pinned-section
 * list, can show it. Every query is forwarded to the wrapped adapter.
 */
package com.cn21.ecloud.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cn21.ecloud.ui.widget.PinnedSectionListView.PinnedSectionAdapter;

public class DataBaseAdapter extends BaseAdapter implements PinnedSectionAdapter {
	protected DataAdapter adapter = null;
	
	public DataBaseAdapter(DataAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean isPositionSelectable(int position) {
		return adapter.isPositionSelectable(position);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getStableId(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is rebound without being recreated. createView only runs when the list
		// has no view to reuse, and bindView runs every time.
		if(convertView == null) {
        	convertView = adapter.createView(position, parent);
		}
		adapter.bindView(position, convertView, parent);
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}
}
