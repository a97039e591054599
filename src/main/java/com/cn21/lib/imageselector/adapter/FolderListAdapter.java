package com.cn21.lib.imageselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.lib.imageselector.R;
import com.cn21.lib.imageselector.bean.FolderInfo;
import com.cn21.lib.imageselector.config.ImageSelectorConfig;
import com.cn21.lib.imageselector.listener.FolderClickListener;
import com.cn21.lib.imageselector.loader.ImageLoader;

import java.util.List;

/**
 * The picture folders: the newest picture as cover, the name and the number of pictures.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.Holder> {
    private final Context context;
    private final List<FolderInfo> folders;
    private FolderClickListener listener;

    public FolderListAdapter(Context context, List<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setOnItemClickListener(FolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.image_selector_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FolderInfo folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.count.setText(String.valueOf(folder.getImages().size()));
        if (!folder.getImages().isEmpty()) {
            ImageSelectorConfig config = ImageSelectorConfig.getInstance();
            ImageLoader loader = config.getImageLoader() != null ? config.getImageLoader() : new ImageLoader();
            loader.displayImage(context, folder.getImages().get(0).getPath(), holder.cover,
                    config.getImageWidth(), config.getImageHeight());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_folder_cover);
            name = (TextView) view.findViewById(R.id.tv_folder_name);
            count = (TextView) view.findViewById(R.id.tv_folder_count);
        }
    }
}
