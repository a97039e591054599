/*
 * Wraps another DataAdapter and forwards calls to it, while holding a Selectable for subclasses to
 * consult. Subclasses override the view methods to add selection decoration. Item data, view types
 * and click handling still come from the wrapped adapter.
 */
package com.cn21.ecloud.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class AdapterDelegate implements DataAdapter {
	protected DataAdapter adapter;
	/**
	 * This class does not read it itself. Subclasses such as CheckableAdapter use it to decide how
	 * each row shows its selection.
	 */
	protected Selectable selection;

	public AdapterDelegate(DataAdapter adapter, Selectable selection) {
		this.adapter = adapter;
		this.selection = selection;
	}
	
	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		adapter.bindView(position, view, parent);
	}

	@Override
	public boolean isPositionSelectable(int position) {
		return false;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		return adapter.createView(position, parent);
	}

	@Override
	public int getStableId(int position) {
		return adapter.getStableId(position);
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
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return adapter.onItemLongClick(parent, view, position, id);
	}

}
