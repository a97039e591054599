/*
 * Base for list adapters built from typed items. A subclass supplies the items and one renderer
 * per type, and each item's type picks the renderer that creates its view and handles its clicks.
 * loadItems and loadRenderers must both be called before rows appear. Until then the count may be
 * nonzero while createView returns null and bindView does nothing. Item clicks are debounced and
 * shifted past any list headers before they reach the renderer.
 */
package com.cn21.ecloud.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import java.util.List;
import java.util.Map;

public abstract class ListDataAdapter implements DataAdapter {
	private List<Item> 					mDataList;
	private Map<Integer, ItemRenderer> 	renderers;

	/**
	 * Time of the last accepted click in milliseconds. It starts at 0, so the first click is
	 * accepted.
	 */
	private long lastClickTime = 0;

	protected abstract List<Item> createItems();

	protected abstract Map<Integer, ItemRenderer> createRenderers();

	public void loadItems() {
		mDataList = this.createItems();
	}

	public void loadRenderers() {
		this.renderers = this.createRenderers();
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		if (this.mDataList == null) {
			return;
		}
		
		if (this.renderers == null) {
			return;
		}

		// The renderer for the item's type gets the view and the item object through its
		// handleClick method.
		Item item = this.mDataList.get(position);
		ItemRenderer ir = this.renderers.get(item.type);
		ir.handleClick(view, item.obj, parent, position);
	}

	@Override
	public boolean isPositionSelectable(int position) {
		return false;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View retView = null;
		if (this.mDataList == null) {
			return retView;
		}
		
		if (this.renderers == null) {
			return retView;
		}

		Item item = this.mDataList.get(position);
		ItemRenderer ir = this.renderers.get(item.type);
		return ir.createView(position, parent);
	}

	@Override
	public int getStableId(int position) {
		// Ids are the positions themselves, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public int getCount() {
		return this.mDataList == null ? 0 : this.mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDataList == null || position < 0 || position >= this.mDataList.size()? null : this.mDataList.get(position).obj;
	}

	@Override
	public int getItemViewType(int position) {
		// Unlike getItem, there is no bounds check, so the position must lie within the list.
		return this.mDataList == null ? 0 : this.mDataList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per registered renderer, so item types must fall in 0 to size-1 for the
		// list view.
		return this.renderers == null ? 0 : this.renderers.size();
	}

	public class Item {
		public Object obj;
		public int type;
	}

	public interface ItemRenderer {
		void handleClick(View view, Object obj, ViewGroup parent, int position);
		void bindView(int position, View view, ViewGroup parent, Object obj);
		View createView(int position, ViewGroup parent);
	}

	/**
	 * Renderer variant that also receives long presses.
	 */
	public interface LongClickRenderer extends ItemRenderer {
		void bindLongClick(int position, View view, ViewGroup parent, Object obj);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// A HeaderViewListAdapter puts its headers first, so subtracting their count maps the list
		// position to an item index. A click on a header becomes negative and is ignored below.
		if ( adapter instanceof HeaderViewListAdapter ) {
			position -= ((HeaderViewListAdapter)adapter).getHeadersCount();
		}
		if (this.mDataList == null || this.renderers == null || position < 0) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		// Example: of clicks at 1000 ms and 1300 ms, the second is dropped because only 300 ms
		// passed; a click at 1600 ms is accepted. The timestamp is updated before the bounds
		// check, so a click past the last item still starts a new window.
		if ( Math.abs(currentTime - lastClickTime) > 500 ) {
			lastClickTime = currentTime;
			if ( position < this.mDataList.size() ) {
				Item item = this.mDataList.get(position);
				if (item == null)
					return;

				ItemRenderer ir = this.renderers.get(item.type);
				if ( ir != null ) {
					ir.bindView(position, view, parent, item.obj);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean bHandle = false;
		Adapter adapter = parent.getAdapter();
		if ( adapter instanceof HeaderViewListAdapter ) {
			position -= ((HeaderViewListAdapter)adapter).getHeadersCount();
		}
		if (this.mDataList == null || this.renderers == null || position < 0) {
			return bHandle;
		}

		if ( position < this.mDataList.size() ) {
			Item item = this.mDataList.get(position);
			if (item == null) {
				return bHandle;
			}
			
			ItemRenderer ir = this.renderers.get(item.type);
			if ( ir != null ) {
				// Only renderers that implement LongClickRenderer consume the long press. For the
				// others, false is returned, so the list does not treat the press as handled.
				if ( ir instanceof LongClickRenderer ) {
					((LongClickRenderer)ir).bindLongClick(position, view, parent, item.obj);
					bHandle = true;
				}
			}
		}
		
		return bHandle;
	}

}
