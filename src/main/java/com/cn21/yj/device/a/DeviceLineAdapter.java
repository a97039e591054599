package com.cn21.yj.device.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.app.utils.DeviceResourceUtil;
import com.cn21.yj.device.model.DeviceInfo;

import java.util.ArrayList;

/**
 * The rows of the cloud service device list: picture, name and whether cloud playback is open.
 */
public class DeviceLineAdapter extends RecyclerView.Adapter<DeviceLineAdapter.Holder> {

    private final Context context;
    private ArrayList<DeviceInfo> devices = new ArrayList<>();

    public DeviceLineAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices != null ? devices : new ArrayList<DeviceInfo>();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DeviceInfo info = devices.get(position);
        holder.image.setImageResource(DeviceResourceUtil.getDeviceImg(info.deviceCode));
        holder.name.setText(info.getTitle());
        holder.state.setText(info.cloudActiveStatus == 1 ? "云回看已开通" : "云回看未开通");
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView state;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.HORIZONTAL);
            image = new ImageView(context);
            name = new TextView(context);
            state = new TextView(context);
            root.addView(image);
            root.addView(name);
            root.addView(state);
        }
    }
}
