package com.cn21.yj.monitor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.device.model.DevicePresetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The presets of a pan-tilt camera in a horizontal strip: the picture taken at each position and
 * its name. A tap hands the preset to the listener.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.Holder> {

    public interface OnItemClickListener {
        /**
         * @return whether the tap was handled
         */
        boolean onItemClick(DevicePresetInfo presetInfo);
    }

    private final Context context;
    private List<DevicePresetInfo> data = new ArrayList<>();
    private OnItemClickListener listener;

    public PresetAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DevicePresetInfo> data) {
        this.data = data != null ? data : new ArrayList<DevicePresetInfo>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DevicePresetInfo info = data.get(position);
        holder.name.setText(info.presetName);
        if (!TextUtils.isEmpty(info.presetPicUrl)) {
            ImageLoader.loadImage(context, info.presetPicUrl, holder.picture);
        } else {
            holder.picture.setImageDrawable(null);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = new TextView(context);
            root.addView(picture, new LinearLayout.LayoutParams(size, size * 9 / 16));
            root.addView(name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(data.get(position));
                    }
                }
            });
        }
    }
}
