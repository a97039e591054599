package com.cn21.ecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.ChannelItem;

import java.util.List;

/**
 * The services the user did not pick, in the service editor. A tap on an item's mark (oriIndex 1) or
 * elsewhere on it (oriIndex 0) goes to the listener. An item marked with setRemove is shown blank
 * until remove() drops it; while setVisible(false) the last item is hidden (it is flying in).
 */
public class OtherGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChannelItem> channelList;
    private boolean visible = true;
    private int removePosition = -1;
    private OnOtherItemClickListener listener;

    public OtherGridAdapter(Context context, List<ChannelItem> channelList) {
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
        UserGridAdapter.bindItem(context, view, getItem(position), R.drawable.hot_service_add_mark);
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


    public List<ChannelItem> getChannelList() {
        return channelList;
    }

    public void addItem(ChannelItem item) {
        channelList.add(item);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
            }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public void setOnOtherItemClickListener(OnOtherItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnOtherItemClickListener {
        void onItemClick(int oriIndex, View view, int position, AdapterView<?> parent);
    }
}
