package com.cn21.yj.netconfig.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks to pick from: name and signal strength (0 to 3 bars); a tap hands the
 * network to the OnWifiClickListener.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiHolder> {

    /** Signal given as dBm, as the phone's own scan reports it. */
    public static final int SIGNAL_DBM = 0;
    /** Signal given as percent, as the camera reports it. */
    public static final int SIGNAL_PERCENT = 1;

    private static final int[] SIGNAL_ICONS = {R.drawable.yj_wifi_signal_0, R.drawable.yj_wifi_signal_1,
            R.drawable.yj_wifi_signal_2, R.drawable.yj_wifi_signal_3};

    private List<WifiItem> items = new ArrayList<>();
    private OnWifiClickListener listener;

    public static class WifiItem {
        public String ssid;
        public int level;

        public WifiItem(String ssid, int level) {
            this.ssid = ssid;
            this.level = level;
        }
    }

    public interface OnWifiClickListener {
        void onWifiClick(WifiItem item);
    }

    /**
     * Bars (0..3) for a signal value: dBm (SIGNAL_DBM) from -100 (none) to -55 (full), or percent
     * (SIGNAL_PERCENT) from 0 to 100.
     */
    public static int getSignalLevel(int value, int type) {
        int percent;
        if (type == SIGNAL_DBM) {
            if (value <= -100) {
                percent = 0;
            } else if (value >= -55) {
                percent = 100;
            } else {
                percent = (value + 100) * 100 / 45;
            }
        } else {
            percent = Math.max(0, Math.min(100, value));
        }
        if (percent >= 75) {
            return 3;
        } else if (percent >= 50) {
            return 2;
        } else if (percent >= 25) {
            return 1;
        }
        return 0;
    }

    public void setData(List<WifiItem> items) {
        this.items = items != null ? items : new ArrayList<WifiItem>();
        notifyDataSetChanged();
    }

    public void setOnWifiClickListener(OnWifiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yj_item_wifi, parent, false);
        return new WifiHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {
        final WifiItem item = items.get(position);
        holder.ssidText.setText(item.ssid);
        holder.signalImage.setImageResource(SIGNAL_ICONS[Math.max(0, Math.min(3, item.level))]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWifiClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class WifiHolder extends RecyclerView.ViewHolder {
        final TextView ssidText;
        final ImageView signalImage;

        WifiHolder(View view) {
            super(view);
            ssidText = (TextView) view.findViewById(R.id.wifi_ssid);
            signalImage = (ImageView) view.findViewById(R.id.wifi_signal);
        }
    }
}
