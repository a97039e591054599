package com.cn21.yj.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.device.model.GridItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order of the devices in the multi-view: header rows (view type 1), device rows (0) and empty
 * places (2). Device rows are moved by dragging (GridItemTouchCallback); every move is reported.
 */
public class GridDeviceAdapter extends RecyclerView.Adapter<GridDeviceAdapter.Holder> {

    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_EMPTY = 2;

    public interface ChangeListener {
        void onDragStart(View startView, int flag);

        void onOrderChanged();
    }

    private final Context context;
    private List<GridItemInfo> items;
    private ChangeListener changeListener;

    public GridDeviceAdapter(Context context, List<GridItemInfo> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<GridItemInfo>();
    }

    public void setItems(List<GridItemInfo> items) {
        this.items = items != null ? items : new ArrayList<GridItemInfo>();
        notifyDataSetChanged();
    }

    public List<GridItemInfo> getItems() {
        return items;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Whether the row at the position may be dragged: only device rows.
     */
    public boolean isMovable(int position) {
        return position >= 0 && position < items.size() && items.get(position).getViewType() == TYPE_DEVICE;
    }

    /**
     * Moves a row and reports the new order.
     */
    public void moveItem(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (changeListener != null) {
            changeListener.onOrderChanged();
        }
    }

    public void onDragStart(View view) {
        if (changeListener != null) {
            changeListener.onDragStart(view, 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GridItemInfo info = items.get(position);
        switch (info.getViewType()) {
            case TYPE_HEADER:
                holder.text.setText(info.getName());
                break;
            case TYPE_EMPTY:
                holder.text.setText("空");
                break;
            default:
                holder.text.setText(info.getName());
                break;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(Context context) {
            super(ItemViews.row(context, LinearLayout.HORIZONTAL));
            text = ItemViews.text(context, 15, ItemViews.TEXT_COLOR);
            ((LinearLayout) itemView).addView(text);
        }
    }
}
