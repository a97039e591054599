/*
 * Turns a list of SearchStructure results into list rows that each show the structure's key as a
 * name, its count, and a thumbnail when it has a photo. buildItems makes one ListItem per
 * structure, and ImgsItemRenderer inflates and binds each row through an ImgsViewHolder stored in
 * the view's tag. A tap on a row's icon layout is passed to the ItemClickListener given at
 * construction, along with the structure and its position. The context must be a BaseActivity,
 * because the renderer casts it when it is created.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.YtRoundImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNormalTagListWorker extends BaseListWorker {

    private static final String TAG = SearchNormalTagListWorker.class.getSimpleName();
    private Context context;
    private List<SearchStructure> structures;
    private SpaceToken account;
    private ItemClickListener listener;

    /**
     * All four fields are assigned before refreshItems and initRenderers run. buildItems reads
     * structures, and createRenderers builds renderers that read listener and context.
     */
    public SearchNormalTagListWorker(Context context, SpaceToken account, List<SearchStructure> structures, ItemClickListener listener) {
        this.context = context;
        this.structures = structures;
        this.listener = listener;
        this.account = account;
        refreshItems();
        initRenderers();
    }

    /**
     * Swaps in a new result list and refreshes the items from it. Passing null or an empty list
     * yields no rows, as buildItems shows.
     */
    public void setStructures(List<SearchStructure> structures) {
        this.structures = structures;
        refreshItems();
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        // IMAGES_LINE has ordinal 0, so the map holds keys 0 and 1. Each key gets its own renderer
        // instance sharing the same click listener.
        Map<Integer, ItemRenderer> mItemRenderMap = new HashMap<>();
        mItemRenderMap.put(ItemType.IMAGES_LINE.ordinal(), new ImgsItemRenderer(listener));
        mItemRenderMap.put(ItemType.IMAGES_LINE.ordinal() + 1, new ImgsItemRenderer(listener));
        return mItemRenderMap;
    }

    @Override
    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<ListItem>();
        // On a null or empty list it logs and returns an empty, non-null list.
        if (structures == null || structures.isEmpty()) {
            Logger2.d(TAG, "SearchStructure为空，不执行数据填充");
            return items;
        }

        ListItem item;
        // Items come out in list order with the structure itself as data. For example, three
        // structures give items at positions 0 to 2, all of type 0.
        for (SearchStructure structure : structures) {
            item = new ListItem();
            item.type = ItemType.IMAGES_LINE.ordinal();
            item.data = structure;
            items.add(item);
        }

        return items;
    }

    public enum ItemType {
        IMAGES_LINE,
    }

    public interface ItemClickListener {
        void onItemClick(SearchStructure structure, int pos);
    }

    /**
     * Renders one tag row. The constructor casts context to BaseActivity to get the picture
     * executor and auto-cancel controller, so any other Context type fails here.
     */
    class ImgsItemRenderer implements ItemRenderer {
        ItemClickListener listener;
        public ImgsItemRenderer(ItemClickListener listener) {
            this.listener = listener;
            new ThumbnailLoader(((BaseActivity) context).getPicExcutor(), ((BaseActivity) context).getAutoCancelController());
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // The view is inflated without a parent. The holder is kept in the view's tag so
            // bindView can reuse it without looking the children up again.
            View v = LayoutInflater.from(context).inflate(R.layout.search_normal_tag_item, null, false);
            ImgsViewHolder viewHolder = new ImgsViewHolder(v);
            v.setTag(viewHolder);
            return v;
        }

        @Override
        public void bindView(View v, Object data, ViewGroup parent,final int position) {
            // With null data the view is left exactly as it was.
            if(null == data) {
                return;
            }
            final SearchStructure searchStructure = (SearchStructure) data;
            ImgsViewHolder viewHolder = (ImgsViewHolder) v.getTag();
            final YtRoundImageView iconIv = viewHolder.iconIv;
            final TextView nameTv = viewHolder.nameTv;
            final TextView countTv = viewHolder.countTv;
            // String.valueOf turns key and count into text whatever their declared types.
            nameTv.setText(String.valueOf(searchStructure.key));
            countTv.setText(String.valueOf(searchStructure.count));

            // A new listener is set on each bind. It captures this bind's structure and position,
            // so a reused view reports its current row.
            viewHolder.iconLayout.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if(listener != null){
                        listener.onItemClick(searchStructure,position);
                    }
                }
            });

            // Without a photo, binding stops here and the icon keeps whatever drawable it already
            // had.
            PhotoFile photoFile = searchStructure.photoFile;
            if (photoFile == null) {
                return;
            }
            // The thumbnail URL is rebuilt from the file id and the account on every bind and
            // written back onto the PhotoFile before loading.
            photoFile.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photoFile.phFileId, account);
            loadThumbnail(iconIv, photoFile.thumbnailUrl, photoFile.phFileId);
        }

        @Override
        public void onItemClick(int position, View v, ViewGroup parent, Object data) {

        }

        /**
         * Loads the URL through Glide with no animation, an error drawable, source-level disk
         * caching and a colour placeholder, straight into the given image view.
         */
        private void loadThumbnail(ImageView mImageView, String thumbnailUrl, long fileId) {
            Drawable placeHolder = getPlaceholder();
            DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(thumbnailUrl);

            requestBuilder.dontAnimate();
            requestBuilder.error(R.drawable.album_error_photo);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            requestBuilder.placeholder(placeHolder);
            requestBuilder.into(mImageView);
        }

        private Drawable getPlaceholder() {
            // A colour resource is loaded as a Drawable, so the placeholder is a solid fill.
            return context.getResources().getDrawable(R.color.day_view_bg_2);
        }
    }

    /**
     * Fields are filled by ButterKnife.inject from the row view, with ids matching the injector's
     * lookups.
     */
    public class ImgsViewHolder {
        @InjectView(R.id.search_normal_tag_item_icon_iv)
        YtRoundImageView iconIv;
        @InjectView(R.id.search_normal_tag_item_name_tv)
        TextView nameTv;
        @InjectView(R.id.search_normal_tag_item_count_tv)
        TextView countTv;
        @InjectView(R.id.search_normal_tag_item_layout)
        LinearLayout iconLayout;

        public ImgsViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
