/*
 * Shows search results as a list of rows with up to three thumbnail cells each. buildItems cuts
 * the structures list into RowData chunks of three, each recording where the chunk starts in the
 * full list and which row it is. ImageRowAdapter inflates a row and sizes its cells from the
 * screen width. On bind it loads each cell's photo thumbnail with Glide, writes the key and count,
 * and forwards image clicks with the item's position in the full list. Cell sizes are fixed in the
 * constructor before the items and renderers are built, and setStructures rebuilds the rows for a
 * new list.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.cloudphoto.PhotoStatLogger;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHumanTagListWorker extends BaseListWorker {

    /**
     * Screen density from the display metrics, used to turn the fixed constants in the constructor
     * into pixels.
     */
    public final float density;

    public enum ViewType {IMAGES_LINE}
    private Context mContext;

    private List<SearchStructure> structures;

    /** 边框宽度 **/
    public final int sideWidth ;
    /** 分割线和下边距占用的高度 **/
    public final int titleHeight ;
    /** 每列宽度 **/
    public final int columnWidth ;
    /**
     * Passed to each ImageRowAdapter when createRenderers runs, and each adapter keeps its own
     * reference to it.
     */
    private OnImageClickListener listener;

    /**
     * Source for the thumbnail URL and for the family-space flag. loadThumbnail treats null as not
     * family space.
     */
    private SpaceToken cloudManager;

    /** 每个格子的高度 **/
    public final int cellHeight;
    /** 每个格子的宽度 **/
    public final int cellWidth;

    /**
     * Worked sizes for density 2 on a 1080-pixel screen: sideWidth = (int)(160 + 0.5) = 160,
     * titleHeight = (int)(78 + 0.5) = 78, columnWidth = (1080 - 160) / 3 = 306 after integer
     * division, cellHeight = 78 + 306 = 384, and cellWidth = 306. The fields are final, so they
     * are set here before refreshItems and initRenderers run.
     */
    public SearchHumanTagListWorker(Context context, SpaceToken cloudManager, List<SearchStructure> structures,
                                    OnImageClickListener l) {
        mContext = context;
        this.structures = structures;
        this.listener = l;
        this.cloudManager=cloudManager;

        density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        sideWidth = (int) (80 * density + 0.5f);
        titleHeight = (int) (39 * density + 0.5f);
        columnWidth = (AppConstants.screenWidth - sideWidth) / 3;
        cellHeight = titleHeight + columnWidth;
        cellWidth = columnWidth;
        refreshItems();
        initRenderers();
    }

    /**
     * Keeps the given list by reference and rebuilds the rows. The renderers and cell sizes stay
     * as the constructor made them.
     */
    public void setStructures(List<SearchStructure> structures) {
        this.structures = structures;
        refreshItems();
    }
    
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> adapterMap = new HashMap<Integer, ItemRenderer>();

        adapterMap.put(ViewType.IMAGES_LINE.ordinal(), new ImageRowAdapter(listener));
        adapterMap.put(ViewType.IMAGES_LINE.ordinal() + 1, new ImageRowAdapter(listener));

        return adapterMap;
    }

    @Override
    public List<ListItem> buildItems() {
        List<ListItem> rows = new ArrayList<ListItem>();

        if (null == structures) {
            return rows;
        }


        int startIndex = 0;
        int rowIndex = 0;
        // One buffer is reused for every row. Clearing it is safe because RowData copies its
        // contents.
        List<SearchStructure> list = new ArrayList<>(3);
        for (SearchStructure structure : structures) {
            list.add(structure);
            if (list.size() == 3) {
                ListItem row = new ListItem();
                row.type = (ViewType.IMAGES_LINE.ordinal());
                row.data = (new RowData(list, startIndex, rowIndex));
                rows.add(row);
                startIndex += list.size();
                list.clear();
                rowIndex++;
            }
        }
        // Flushes the last one or two entries when the count is not a multiple of three.
        if (list.size() > 0) {
            ListItem row = new ListItem();
            row.type = (ViewType.IMAGES_LINE.ordinal());
            row.data = (new RowData(list, startIndex, rowIndex));
            rows.add(row);
            startIndex += list.size();
            list.clear();
        }
        return rows;
    }

    /**
     * index is the structure's position in the full list, computed as the row's startIndex plus
     * the cell number.
     */
    public interface OnImageClickListener{
        void onImageClick(SearchStructure structure, int index);
    }

    /**
     * One displayed row. startIndex is the full-list position of its first entry, and rowIndex
     * selects the placeholder colour pattern.
     */
    public static class RowData {
        public int startIndex;
        public int rowIndex;

        /**
         * A private copy, so later changes to the caller's list or to the buildItems buffer do not
         * alter a built row.
         */
        private List<SearchStructure> structures = new ArrayList<SearchStructure>();

        public RowData(List<SearchStructure> structures, int startIndex, int rowIndex) {
            this.structures.addAll(structures);
            this.startIndex = startIndex;
            this.rowIndex = rowIndex;
        }
    }

    /**
     * Renderer for one row of three cells. Its constructor casts mContext to BaseActivity, so the
     * worker must be created with such an activity as its context.
     */
    class ImageRowAdapter implements ItemRenderer {

        OnImageClickListener listener;
        public ImageRowAdapter(OnImageClickListener listener) {
            this.listener = listener;
            ThumbnailLoader loader = new ThumbnailLoader(((BaseActivity) mContext).getPicExcutor(), ((BaseActivity) mContext).getAutoCancelController());
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.search_human_tag_item, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(convertView);

            // Cell 0 gets fresh params, which carry no margin or layout rules. They are sized
            // columnWidth by cellHeight, with a square image of cellWidth.
            holder.getCoverLayout(0).setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cellHeight));
            holder.getShowImage(0).setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellWidth));
            holder.getDetailLayout(0).setVisibility(View.INVISIBLE);
            holder.getTitleView(0).setVisibility(View.VISIBLE);

            // Cells 1 and 2 edit their existing params instead of replacing them, which keeps any
            // layout rules from the XML. They add a left margin of dip2px(20) and then the same
            // sizes as cell 0.
            for (int i = 1; i < 3; ++i) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getCoverLayout(i).getLayoutParams();
                params.setMargins(ToastUtils.dip2px(mContext, 20), 0, 0, 0);
                params.width = columnWidth;
                params.height = cellHeight;
                holder.getShowImage(i).setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellWidth));
                holder.getDetailLayout(i).setVisibility(View.INVISIBLE);
                holder.getTitleView(i).setVisibility(View.VISIBLE);
            }

            // bindView reads the holder back from this tag, so every view passed to bindView must
            // have come from createView.
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            RowData row = (RowData) data;

            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
            holder.row = row;

            for (int i = 0; i < 3; ++ i) {
                holder.getShowImage(i).setVisibility(View.INVISIBLE);
                holder.getTitleView(i).setVisibility(View.INVISIBLE);
                holder.getDetailLayout(i).setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < row.structures.size(); ++i) {
                SearchStructure structure = row.structures.get(i);
                if (null == structure || null == structure.photoFile) {
                    continue;
                }
                // Position in the full list: startIndex 3 and cell 1 give 4.
                final int index = row.startIndex + i;
                final PhotoFile photoFile = structure.photoFile;
                ImageView showImg = holder.getShowImage(i);
                showImg.setVisibility(View.VISIBLE);
                TextView textImg = holder.getTitleView(i);
                TextView textName = holder.getNameView(i);
                TextView textSize = holder.getSizeView(i);
                textImg.setVisibility(View.VISIBLE);
                holder.getDetailLayout(i).setVisibility(View.VISIBLE);


                // Resets the base URL on every bind because loadThumbnail overwrites thumbnailUrl
                // with the built URL. Without this step, a rebind would feed that built URL back
                // into buildThumbnailUrl as its input.
                photoFile.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photoFile.phFileId, cloudManager);
                loadThumbnail(showImg, photoFile, photoFile.phFileId, row.rowIndex, i);
                textImg.setText(String.valueOf(structure.key));
                textSize.setText(String.valueOf(structure.count));

                // The listener field is read when the click happens, and a null listener makes the
                // click do nothing.
                showImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnImageClickListener onImageClickListener = listener;
                        if (onImageClickListener != null) {
                            onImageClickListener.onImageClick(structure, index);
                        }
                    }
                });
            }
        }

        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
        }

        /**
         * Builds a Glide request sized to a columnWidth square, with a colour placeholder and an
         * error image, and times it. Both callbacks pass startTime and the end time to
         * PhotoStatLogger: 400 and the exception text on failure, 200 on success. Both return
         * false, so Glide still puts the error image or the loaded drawable into the view.
         */
        private void loadThumbnail(ImageView view, PhotoFile photoFile, long phFileId, int rowIndex, int index) {
            Drawable placeholder = getPlaceholder(rowIndex, index);
            long startTime         = System.currentTimeMillis();
            final boolean onLine   = cloudManager != null && cloudManager.isFamilySpace();
            int isOnLine = (onLine == true) ? 1 : 0;
            photoFile.thumbnailUrl = ToastUtils.buildThumbnailUrl(photoFile.thumbnailUrl,
                    17, 1, photoFile.size, isOnLine);
            DrawableTypeRequest<String> request = Glide.with(mContext).load(photoFile.thumbnailUrl);
            request.dontAnimate();
            request.override(columnWidth, columnWidth);
            request.error(R.drawable.album_error_photo);
            request.listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            long endTime    = System.currentTimeMillis();
                            PhotoStatLogger.recordLoadTime(17,
                                    startTime, endTime, 1, 0,
                                    photoFile.size, isOnLine, 400, e + "");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // 更新缩略图宽高
                            photoFile.thumbnailWidth  = resource.getIntrinsicWidth();
                            photoFile.thumbnailHeight = resource.getIntrinsicHeight();
                            long endTime    = System.currentTimeMillis();
                            PhotoStatLogger.recordLoadTime(17,
                                    startTime, endTime, 1, 1,
                                    photoFile.size, isOnLine, 200, "");
                            return false;
                        }
                    });
            // SOURCE caches the downloaded original data rather than the resized result.
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            request.placeholder(placeholder);
            request.into(view);
        }

        /**
         * Example: row 0 maps cells 0, 1 and 2 to colour indexes 3, 2 and 1, that is
         * day_view_bg_4, day_view_bg_3 and day_view_bg_2. Row 1 maps them to 2, 1 and 3, so
         * neighbouring rows differ. index must be 0 to 2 and row non-negative, since a negative
         * row % 2 would index outside the table.
         */
        private Drawable getPlaceholder(int row, int index) {
            // 1-based colour index per row parity and column
            int[][] res = {{3, 2, 1}, {2, 1, 3}};

            int colorIndex = res[row % 2][index];

            return mContext.getResources().getDrawable(
                    new int[]{R.color.day_view_bg_2, R.color.day_view_bg_3, R.color.day_view_bg_4}[colorIndex - 1]);
        }

    }

    /**
     * Holds the three cells of one row. ButterKnife fills the annotated fields in the constructor,
     * and the index getters map cell numbers 0 to 2 onto them, returning null for any other
     * number.
     */
    public class ImgsViewHolder {
        @InjectView(R.id.yt_img1_cover1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.yt_img1_cover2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.yt_img1_cover3)
        RelativeLayout rlLocImgs3;

        @InjectView(R.id.yt_img1_src)
        public ImageView showImg1;

        @InjectView(R.id.yt_img2_src)
        public ImageView showImg2;
        @InjectView(R.id.yt_img3_src)
        public ImageView showImg3;

        @InjectView(R.id.yt_img1_text)
        TextView textImg1;
        @InjectView(R.id.yt_img2_text)
        TextView textImg2;
        @InjectView(R.id.yt_img3_text)
        TextView textImg3;

        @InjectView(R.id.yt_img1_text_size)
        TextView textSize1;
        @InjectView(R.id.yt_img2_text_size)
        TextView textSize2;
        @InjectView(R.id.yt_img3_text_size)
        TextView textSize3;
        @InjectView(R.id.yt_img1_text_name)
        TextView textName1;
        @InjectView(R.id.yt_img2_text_name)
        TextView textName2;
        @InjectView(R.id.yt_img3_text_name)
        TextView textName3;

        @InjectView(R.id.yt_img1_detail)
        RelativeLayout imgDetail1;

        @InjectView(R.id.yt_img2_detail)
        RelativeLayout imgDetail2;

        @InjectView(R.id.yt_img3_detail)
        RelativeLayout imgDetail3;

        /**
         * The RowData last bound to this holder, replaced on every bindView.
         */
        public RowData row;

        /**
         * The view must contain every annotated id, or the injection fails.
         */
        public ImgsViewHolder(View view) {

            new ArrayList<ImageView>();

            ButterKnife.inject(this, view);
        }

        ImageView getShowImage(int index) {
            switch (index) {
                case 0:
                    return showImg1;
                case 1:
                    return showImg2;
                case 2:
                    return showImg3;
                default:
                    return null;
            }
        }
        RelativeLayout getDetailLayout(int index) {
            switch (index) {
                case 0:
                    return imgDetail1;
                case 1:
                    return imgDetail2;
                case 2:
                    return imgDetail3;
                default:
                    return null;
            }
        }
        RelativeLayout getCoverLayout(int index) {
            switch (index) {
                case 0:
                    return rlLocImgs1;
                case 1:
                    return rlLocImgs2;
                case 2:
                    return rlLocImgs3;
                default:
                    return null;
            }
        }
        TextView getTitleView(int index) {
            switch (index) {
                case 0:
                    return textImg1;
                case 1:
                    return textImg2;
                case 2:
                    return textImg3;
                default:
                    return null;
            }
        }
        TextView getNameView(int index) {
            switch (index) {
                case 0:
                    return textName1;
                case 1:
                    return textName2;
                case 2:
                    return textName3;
                default:
                    return null;
            }
        }
        TextView getSizeView(int index) {
            switch (index) {
                case 0:
                    return textSize1;
                case 1:
                    return textSize2;
                case 2:
                    return textSize3;
                default:
                    return null;
            }
        }
    }

}
