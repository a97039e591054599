package com.cn21.ecloud.common.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.cn21.ecloud.common.adapter.DataAdapter;

import java.util.List;
import java.util.Map;

/**
 * Row source for a list: a subclass builds the rows (each a type and its data) and one renderer
 * per row type; the worker then creates, binds and clicks rows through the renderer of each row's
 * type. Wrapped into a list adapter by ListAdapter; also the list's item click listener.
 */
public abstract class BaseListWorker implements DataAdapter {
    /** Clicks closer together than this (ms) count as one. */
    private static final long CLICK_INTERVAL = 500;

    protected List<ListItem> items;
    private Map<Integer, ItemRenderer> renderers;
    private long lastClickTime = 0;

    /** One row: its type picks the renderer, data is handed to it. */
    public static class ListItem {
        public int type;
        public Object data;
    }

    /** Creates, binds and handles clicks on the rows of one type. */
    public interface ItemRenderer {
        View createView(int type, ViewGroup parent);

        void bindView(View view, Object data, ViewGroup parent, int position);

        void onItemClick(int position, View view, ViewGroup parent, Object data);
    }

    /** A renderer that also gets each row view before it is bound. */
    public interface GridItemRenderer extends ItemRenderer {
        void onViewAttached(int position, View view, ViewGroup parent, Object data);
    }

    /** The rows, in list order. */
    protected abstract List<ListItem> buildItems();

    /** The renderer of each row type. */
    protected abstract Map<Integer, ItemRenderer> createRenderers();

    /** Rebuilds the rows; the adapter shows them after notifyDataSetChanged. */
    public void refreshItems() {
        this.items = buildItems();
    }

    /** Creates the renderers; must run once before rows are shown. */
    public void initRenderers() {
        this.renderers = createRenderers();
    }

    private ItemRenderer rendererAt(int position) {
        if (items == null || renderers == null || position < 0 || position >= items.size()) {
            return null;
        }
        return renderers.get(items.get(position).type);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).data;
    }

    @Override
    public int getStableId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return 0;
        }
        return items.get(position).type;
    }

    /** Row types are enum ordinals used as keys, so the count covers the largest key. */
    @Override
    public int getViewTypeCount() {
        int count = 1;
        if (renderers != null) {
            for (Integer type : renderers.keySet()) {
                count = Math.max(count, type + 1);
            }
        }
        return count;
    }

    /** Whether rows of this type are section headers that the list pins at its top. */
    @Override
    public boolean isPositionSelectable(int type) {
        return false;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        ItemRenderer renderer = rendererAt(position);
        return renderer == null ? null : renderer.createView(getItemViewType(position), parent);
    }

    @Override
    public void bindView(int position, View view, ViewGroup parent) {
        ItemRenderer renderer = rendererAt(position);
        if (renderer == null) {
            return;
        }
        Object data = items.get(position).data;
        if (renderer instanceof GridItemRenderer) {
            ((GridItemRenderer) renderer).onViewAttached(position, view, parent, data);
        }
        renderer.bindView(view, data, parent, position);
    }

    private static int dataPosition(AdapterView<?> parent, int position) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
        }
        return position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = dataPosition(parent, position);
        ItemRenderer renderer = rendererAt(position);
        if (renderer == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) > CLICK_INTERVAL) {
            lastClickTime = now;
            renderer.onItemClick(position, view, parent, items.get(position).data);
        }
    }

    /** Rows handle long presses on their own views; the list gets none. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
