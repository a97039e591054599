package com.cn21.lib.imageselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn21.lib.imageselector.R;
import com.cn21.lib.imageselector.bean.ImageItem;
import com.cn21.lib.imageselector.config.ImageSelectorConfig;
import com.cn21.lib.imageselector.loader.ImageLoader;

import java.util.List;

/**
 * The pictures of one folder, each with its check mark.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    private final Context context;
    private final List<ImageItem> images;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.image_selector_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageItem item = images.get(position);
        holder.check.setImageResource(item.isSelected() ? R.mipmap.image_selector_icon_image_checked
                : R.mipmap.image_selector_icon_image_uncheck);
        ImageSelectorConfig config = ImageSelectorConfig.getInstance();
        ImageLoader loader = config.getImageLoader() != null ? config.getImageLoader() : new ImageLoader();
        loader.displayImage(context, item.getPath(), holder.image, config.getImageWidth(), config.getImageHeight());
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_item_image);
            check = (ImageView) view.findViewById(R.id.iv_item_check);
        }
    }
}
