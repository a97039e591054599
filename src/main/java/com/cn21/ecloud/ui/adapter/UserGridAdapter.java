package com.cn21.ecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.ChannelItem;

import java.util.List;

/**
 * The services the user picked, in the service editor. A tap on an item's mark (oriIndex 1) or
 * elsewhere on it (oriIndex 0) goes to the listener. An item marked with setRemove is shown blank
 * until remove() drops it; while setVisible(false) the last item is hidden (it is flying in).
 */
public class UserGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChannelItem> channelList;
    private boolean visible = true;
    private int removePosition = -1;
    private boolean changed = false;
    private OnUserItemClickListener listener;

    public UserGridAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_service_grid_item, null);
        bindItem(context, view, getItem(position), R.drawable.hot_service_remove_mark);
        if ((!visible && position == channelList.size() - 1) || position == removePosition) {
            view.setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.icon_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(1, (View) v.getParent().getParent(), position, (AdapterView<?>) parent);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(0, v, position, (AdapterView<?>) parent);
                }
            }
        });
        return view;
    }

    /** Fills an item view of the service grids: icon, name and the mark. */
    static void bindItem(Context context, View view, ChannelItem item, int markRes) {
        ImageView icon = (ImageView) view.findViewById(R.id.service_item_icon);
        ((TextView) view.findViewById(R.id.service_item_name)).setText(item.name);
        ((ImageView) view.findViewById(R.id.icon_new)).setImageResource(markRes);
        Glide.with(context).load(item.icon).into(icon);
    }

    public List<ChannelItem> getChannelList() {
        return channelList;
    }

    public void addItem(ChannelItem item) {
        channelList.add(item);
        changed = true;
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
            changed = true;
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether the user added or removed an item since the grid was filled. */
    public boolean isChanged() {
        return changed;
    }

    public void setOnUserItemClickListener(OnUserItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserItemClickListener {
        void onItemClick(int oriIndex, View view, int position, AdapterView<?> parent);
    }
}
