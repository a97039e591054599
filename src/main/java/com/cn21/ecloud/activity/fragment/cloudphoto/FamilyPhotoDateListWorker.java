/*
 * Turns a list of dated photo groups into list lines for an adapter: buildItems emits a date
 * header followed by rows of up to four photos for each date, or one placeholder line when there
 * are no dates, and createRenderers maps each LineType ordinal to the renderer that inflates and
 * binds that kind of line. Photos are numbered globally across dates, and those numbers are what
 * the EmptyLayoutState and the Listener callbacks receive. While building, space records a list
 * position per date; once computeTotalHeight has measured the list, getCorpSort and the height
 * methods convert between those positions and pixel offsets scaled to viewHeight.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FamilyPhotoDateListWorker extends BaseListWorker {
    /**
     * Context of the last parent seen by any renderer's createView; loadThumbnail and
     * pickBackground read it, so a line must be created before it is bound.
     */
    private Context context;
    private List<CloudPhotoDateBean> dateBeans;
    private Map<String, Integer> space; // key-日期 value-列表line下标
    private Map<String, Float> corpSort; // 用来列表滑动
    private int viewHeight;
    /**
     * Returns the live map filled by buildItems, not a copy, keyed by picOpTime plus the fixed
     * 智能分类 entry.
     */
    public Map<String, Integer> getSpace() {
        return space;
    }
    /**
     * Fills the cache only on a call that finds it empty, turning each space position into a pixel
     * offset through getHeightForPosition; later calls return the same map even if space or the
     * measured heights change. If the first call comes before computeTotalHeight, rowHeights is
     * null and totalHeight is 0, so every value is cached as 0.
     */
    public Map<String, Float> getCorpSort() {
        if (corpSort.isEmpty()) {
            Iterator<Map.Entry<String, Integer>> it = space.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                corpSort.put(entry.getKey(), getHeightForPosition(entry.getValue()));
            }
        }
        return corpSort;
    }
    private XListView listView;
    private Listener handler;
    private SpaceToken spaceToken;
    private LineType placeholderType;
    private static final String TAG = FamilyPhotoDateListWorker.class.getSimpleName();
    /**
     * Ordinals serve both as the ListItem type codes and as keys of the renderer map, so
     * reordering the constants changes the code every line carries.
     */
    public enum LineType {
        DATE_ITEM, IMAGES_LINE, EMPTY_LINE, NETWORK_ERROR_LINE, SERVICE_ERROR_LINE
    }
    /**
     * Each cell is a quarter of the screen width wide and a quarter of (width - 48) tall; a width
     * of 1080 gives 270 by 258.
     */
    private static final int imageWidth = AppConstants.SCREEN_WIDTH / 4;
    private static final int imageHeight = (AppConstants.SCREEN_WIDTH - 48) / 4;
    /**
     * Selection state addressed by the global photo indexes built in buildItems; buildItems sets
     * its range and the renderers query it for select mode and selected flags, so it must be set
     * before buildItems runs with dates.
     */
    private EmptyLayoutState uploadController;
    public FamilyPhotoDateListWorker() {
        corpSort = new HashMap<>();
        space = new HashMap<>();
    }
    /**
     * Keys are LineType ordinals, matching the type each ListItem gets in buildItems. ImgsAdapter
     * receives the handler value current at this call, while the other renderers read the handler
     * field when a button is tapped.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> itemRenderers = new HashMap<>();
        itemRenderers.put(LineType.DATE_ITEM.ordinal(), new DateAdapter());
        itemRenderers.put(LineType.IMAGES_LINE.ordinal(), new ImgsAdapter(handler));
        itemRenderers.put(LineType.EMPTY_LINE.ordinal(), new EmptyAdapter());
        itemRenderers.put(LineType.NETWORK_ERROR_LINE.ordinal(), new NetworkErrorAdapter());
        itemRenderers.put(LineType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorAdapter());
        return itemRenderers;
    }
    /**
     * Only date header lines report as selectable; image cells take taps through their own
     * listeners and placeholder lines through their buttons.
     */
    @Override
    public boolean isPositionSelectable(int type) {
        if (type == LineType.DATE_ITEM.ordinal()) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * Stored as the tag of a date header view; item is the DateItem most recently bound to it.
     */
    public class DateViewHolder {
        @InjectView(R.id.pic_frag_date_show_txt)
        TextView dateShowTxt;

        @InjectView(R.id.pic_frag_date_selall_iv)
        ImageView selAllIv;

        public DateItem item;
        public DateViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * One list line of up to four photos; startIndex is the global index of its first photo and
     * rowIndex counts image rows across all dates, which pickBackground uses to alternate colors.
     */
    public static class ImgsRow {
        public List<PhotoFile> photos = new ArrayList<>();
        public int startIndex;
        public int rowIndex;

        public ImgsRow(List<PhotoFile> imgs, int startIndex,int rowIndex, int startListIndex) {
            // The photos are copied into a new list because buildItems clears and reuses the list
            // it passes in.
            this.photos.addAll(imgs);
            this.startIndex = startIndex;
            this.rowIndex = rowIndex;
        }

    }
    /**
     * Walks the dates in order with three counters: listIndex for list lines, rowStartIndex for
     * photos seen so far across all dates, and rowIndex for image rows. Example: dates with 5 and
     * 3 photos give header, row(0..3), row(4), header, row(5..7); the second header's DateItem
     * index is 5 and the selection range set at the end is 0 to 7.
     */
    @Override
    public List<ListItem> buildItems() {
        List<ListItem> allItems = new ArrayList<>();
        // With no dates, exactly one placeholder line is returned. Its type is whatever
        // placeholderType holds, and it defaults to EMPTY_LINE the first time.
        if (dateBeans == null || dateBeans.isEmpty()) {
            ListItem emptyItem = new ListItem();
            if (placeholderType == null) {
                placeholderType = LineType.EMPTY_LINE;
            }
            emptyItem.type = placeholderType.ordinal();
            allItems.add(emptyItem);
            return allItems;
        }
        int listIndex = 1;
        int rowStartIndex = 0;
        int rowIndex = 0;
        // The fixed 智能分类 key maps to 1 on every build that has dates; entries are never removed,
        // so dates from an earlier build stay in space.
        space.put("智能分类",1);
        for (CloudPhotoDateBean dateBean : dateBeans) {
            ListItem dateItem = new ListItem();
            dateItem.type = LineType.DATE_ITEM.ordinal();
            // The header carries the global index of its date's first photo, which DateAdapter
            // hands to the selection state and to onDateClick.
            dateItem.data = new DateItem(dateBean.picOpTime, rowStartIndex);
            allItems.add(dateItem);

            List<PhotoFile> imagesLine = new ArrayList<>(4);

            ++listIndex;
            int allIndex = 0;

            // imagesLine can be cleared after each full row only because ImgsRow copies it.
            for (PhotoFile imgInfo : dateBean.fileList) {
                imagesLine.add(imgInfo);
                if (imagesLine.size() == 4) {
                    ListItem imgItem = new ListItem();
                    imgItem.type = LineType.IMAGES_LINE.ordinal();
                    imgItem.data = new ImgsRow(imagesLine, rowStartIndex, rowIndex,allIndex);
                    allItems.add(imgItem);
                    rowStartIndex += imagesLine.size();
                    allIndex += imagesLine.size();
                    imagesLine.clear();
                    ++listIndex;
                    ++rowIndex;
                }
            }

            // 处理剩余部分
            if (imagesLine.size() > 0) {
                // A date whose photo count is not a multiple of four ends with one short row, e.g.
                // 5 photos give a row of 4 and a row of 1; rows never mix photos of two dates.
                ListItem imgItem = new ListItem();
                imgItem.type = LineType.IMAGES_LINE.ordinal();
                imgItem.data = new ImgsRow(imagesLine, rowStartIndex, rowIndex,allIndex);
                allItems.add(imgItem);
                rowStartIndex += imagesLine.size();
                imagesLine.clear();
                ++listIndex;
                ++rowIndex;
            }
            // The value is listIndex after the date's last row: one date with 5 photos raises it
            // from 1 to 2 for the header and to 4 for its two rows, so space maps that date to 4.
            // A repeated picOpTime overwrites the earlier entry.
            space.put(dateBean.picOpTime,listIndex);
        }
        int lastPos = 0;
        if (allItems.isEmpty()) {
            uploadController.setRange(-1, -1, null);
        } else {
            // Invalid photos are numbered in the same date-then-photo order, so their indexes line
            // up with rowStartIndex.
            Set<Integer> invalidIndexes = collectInvalidIndexes(dateBeans);
            // lastPos is the global index of the last photo; with no photos at all it stays 0
            // rather than -1.
            lastPos = rowStartIndex > 0 ? rowStartIndex - 1 : rowStartIndex;
            uploadController.setRange(0, lastPos, invalidIndexes);
        }
        return allItems;
    }
    /**
     * Holds the message and button of the empty placeholder line; the button triggers onRefresh.
     */
    public class EmptyViewHolder {
        @InjectView(R.id.empty_txt)
        TextView emptyTxt;

        @InjectView(R.id.empty_btn)
        TextView emptyBtn;

        public EmptyViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Holds the four cells of an image row: a layout, a thumbnail view and a selection marker
     * (backUpImg) per cell. The getters map columns 0 to 3 to those fields and return null for any
     * other column.
     */
    public class ImgsViewHolder {
        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4)
        ImageView backUpImg4;

        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;
        @InjectView(R.id.rl_loc_imgs4)
        RelativeLayout rlLocImgs4;

        @InjectView(R.id.loc_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.loc_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.loc_show_img3)
        public ImageView showImg3;
        @InjectView(R.id.loc_show_img4)
        public ImageView showImg4;
        public ImgsRow row;
        public List<PhotoFile> selectedRows = new ArrayList<PhotoFile>();

        public ImgsViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
        ImageView getShowImg(int index) {
            ImageView showImg = null;
            switch (index) {
                case 0:
                    showImg = showImg1;
                    break;
                case 1:
                    showImg = showImg2;
                    break;
                case 2:
                    showImg = showImg3;
                    break;
                case 3:
                    showImg = showImg4;
                    break;
                default:
                    showImg = null;
                    break;
            }
            return showImg;
        }
        RelativeLayout getRowLayout(int index) {
            RelativeLayout rowLayout = null;
            switch (index) {
                case 0:
                    rowLayout = rlLocImgs1;
                    break;
                case 1:
                    rowLayout = rlLocImgs2;
                    break;
                case 2:
                    rowLayout = rlLocImgs3;
                    break;
                case 3:
                    rowLayout = rlLocImgs4;
                    break;
                default:
                    rowLayout = null;
                    break;
            }
            return rowLayout;
        }

        ImageView getBackUpImg(int index) {
            ImageView backUp = null;
            switch (index) {
                case 0:
                    backUp = backUpImg1;
                    break;
                case 1:
                    backUp = backUpImg2;
                    break;
                case 2:
                    backUp = backUpImg3;
                    break;
                case 3:
                    backUp = backUpImg4;
                    break;
                default:
                    backUp = null;
                    break;
            }
            return backUp;
        }
    }

    public class NetworkErrorViewHolder {
        @InjectView(R.id.net_tip_txt)
        TextView netTipTxt;
        @InjectView(R.id.network_error_refresh_btn)
        TextView networkErrorRefreshBtn;
        public NetworkErrorViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    public class ServiceErrorViewHolder {
        @InjectView(R.id.service_error_refresh_btn)
        TextView serviceErrorRefreshBtn;
        @InjectView(R.id.service_error_feedback_btn)
        TextView feedBackBtn;
        public ServiceErrorViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
    /**
     * date is the raw picOpTime string, formatted only when shown; index is the global index of
     * the date's first photo.
     */
    private class DateItem {
        public DateItem(String date, int index) {
            this.date = date;
            this.index = index;
        }
        public String date;
        public int index;
    }

    class DateAdapter implements ItemRenderer {
        public DateAdapter() {
        }

        @Override
        public View createView(int type, ViewGroup parent) {
            context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(
                    R.layout.pic_album_date_show, null,
                    false);
            v.setTag(new DateViewHolder(v));
            return v;
        }

        @Override
        public void bindView(View v, Object item, ViewGroup parent, final int index) {
            final DateItem di = (DateItem) item;
            DateViewHolder dvh = (DateViewHolder) v.getTag();
            dvh.item = di;
            dvh.dateShowTxt.setText(DateUtils.formatDate(di.date));
            // The select-all marker is hidden first because views are reused; it is shown again
            // only in select mode when the selection state accepts the date's first-photo index.
            dvh.selAllIv.setVisibility(View.GONE);
            if (uploadController.isSelectMode() && uploadController.isSelectable(di.index)) {
                dvh.selAllIv.setVisibility(View.VISIBLE);
                dvh.selAllIv.setSelected(uploadController.isGroupSelected(di.index));
            }
        }

        @Override
        public void onItemClick(int type, View v, ViewGroup parent, Object item) {
            DateItem di = (DateItem) item;
            if (handler != null) {
                // Passes the first-photo index and the raw date string, not the formatted text.
                handler.onDateClick(di.index, di.date);
            }
        }
    }

    class ImgsAdapter implements ItemRenderer {
        Listener listener;

        public ImgsAdapter(Listener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int type, ViewGroup parent) {
            context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.photo_date_imgs_show, null, false);
            ImgsViewHolder ivh = new ImgsViewHolder(v);
            // Each cell gets fixed LinearLayout params of imageWidth by imageHeight once per
            // created view, so later binds never resize cells.
            for (int i = 0; i < 4; i++) {
                RelativeLayout rl = ivh.getRowLayout(i);
                rl.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            }
            v.setTag(ivh);
            return v;
        }

        @Override
        public void onItemClick(int type, View v, ViewGroup parent, Object item) {

        }

        @Override
        public void bindView(View v, Object item, ViewGroup parent, final int index) {
            ImgsRow row = (ImgsRow) item;
            ImgsViewHolder ivh = (ImgsViewHolder) v.getTag();
            ivh.row = row;
            // All four cells are hidden first so a reused view bound to a short row, e.g. 2
            // photos, leaves cells 2 and 3 invisible; INVISIBLE rather than GONE keeps their space
            // so the row stays aligned.
            for (int i = 0; i < 4; ++i) {

                ivh.getShowImg(i).setVisibility(View.INVISIBLE);
                ivh.getBackUpImg(i).setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < row.photos.size(); ++i) {
                final PhotoFile imgInfo = row.photos.get(i);
                // Global photo index of this cell, the key for selection and for the Listener
                // callbacks; startIndex 8 and column 2 give 10.
                final int listIndex = row.startIndex + i;

                ImageView showImg = ivh.getShowImg(i);
                showImg.setVisibility(View.VISIBLE);

                // A null photo keeps its cell visible but requests no thumbnail.
                if (imgInfo != null) {
                    String url = ThumbnailUrls.getThumbnailUrl(imgInfo.phFileId, spaceToken);
                    loadThumbnail(showImg, url, imgInfo.phFileId, row.rowIndex, i);
                }
                // Only valid photos show the selection marker in select mode, and a selected one
                // is dimmed to SELECTED_ALPHA; every other case resets alpha to 1 so a reused view
                // loses an old dimming.
                if (uploadController.isSelectMode() && imgInfo != null && imgInfo.isValid()) {
                    ivh.getBackUpImg(i).setVisibility(View.VISIBLE);
                    ivh.getBackUpImg(i).setSelected(uploadController.isSelected(listIndex));
                    showImg.setAlpha(uploadController.isSelected(listIndex) ? AppConstants.SELECTED_ALPHA : 1.0f);
                } else {
                    showImg.setAlpha(1.0f);
                }

                // Outside select mode each bind installs fresh listeners capturing this photo and
                // index, and setting an OnClickListener makes the view clickable again; in select
                // mode the image is made non-clickable while the earlier listeners stay attached.
                if (!uploadController.isSelectMode()) {
                    showImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(imgInfo, listIndex);
                            }
                        }
                    });
                    showImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onImageLongClick(imgInfo, listIndex);
                            }
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                } else {
                    showImg.setClickable(false);
                    showImg.setLongClickable(false);
                }
            }
        }

        /**
         * Loads the thumbnail into imageView through Glide, showing a row and column colored
         * placeholder while loading and album_error_photo on failure, with the source data cached
         * on disk. A fileId of 0 makes no request and leaves imageView with whatever it showed
         * before.
         */
        private void loadThumbnail(ImageView imageView, String url, final long fileId,
                                   final int rowIndex, final int columnIndex) {
            Drawable backDraw = pickBackground(rowIndex, columnIndex);
            if (fileId == 0) {
             return;
            }
            DrawableRequestBuilder<String> request = Glide.with(context).load(url);
            request.dontAnimate();
            request.override(imageWidth, imageWidth);
            request.error(R.drawable.album_error_photo);
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            request.placeholder(backDraw);
            request.into(imageView);
        }

        // 按行列交替选取占位背景色
        private Drawable pickBackground(int rowIndex, int columnIndex) {
            // The table holds 1-based color numbers, hence idx - 1 below; odd rows use the second
            // line so vertically adjacent cells differ. Example: rowIndex 3, column 0 picks
            // colors[1][0] = 2, giving day_view_bg_2. columnIndex must be 0 to 3.
            int colors[][] = {{3, 2, 1, 4},
                    {2, 3, 4, 1}};
            int idx = colors[rowIndex % 2][columnIndex];

            int resIds[] = {R.color.day_view_bg_1, R.color.day_view_bg_2,
                    R.color.day_view_bg_3, R.color.day_view_bg_4};

            return context.getResources().getDrawable(resIds[idx - 1]);
        }
    }

    class EmptyAdapter implements ItemRenderer {

        @Override
        public View createView(int viewType, ViewGroup parent) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.empty_view, null, false);
            EmptyViewHolder holder = new EmptyViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View convertView, Object item, ViewGroup parent,
                               int position) {
            EmptyViewHolder holder = (EmptyViewHolder) convertView.getTag();
            // A new listener is set on every bind, replacing any earlier one on the reused view.
            holder.emptyBtn.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    // The tap is ignored while no Listener is set.
                    if (handler != null) {
                        handler.onRefresh();
                    }
                }
            });
        }

        @Override
        public void onItemClick(int type, View itemView, ViewGroup parent,
                               Object item) {

        }

    }

    class NetworkErrorAdapter implements ItemRenderer {

        @Override
        public View createView(int viewType, ViewGroup parent) {
            context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.network_error_layout, null, false);
            NetworkErrorViewHolder holder = new NetworkErrorViewHolder(v);
            v.setTag(holder);
            return v;
        }

        @Override
        public void bindView(View v, Object o, ViewGroup parent, int position) {
            NetworkErrorViewHolder holder = (NetworkErrorViewHolder) v.getTag();
            // Refresh shares onRefresh with the empty and service error lines; the tip text goes
            // to onNetTipClick instead.
            holder.networkErrorRefreshBtn.setOnClickListener(new NoMultiClickListener() {

                @Override
                public void onNoMultiClick(View v) {
                    if (handler != null) {
                        handler.onRefresh();
                    }
                }
            });
            holder.netTipTxt.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (handler != null) {
                        handler.onNetTipClick();
                    }
                }
            });
        }

        @Override
        public void onItemClick(int type, View itemView, ViewGroup parent,
                               Object item) {

        }

    }

    class ServiceErrorAdapter implements ItemRenderer {

        @Override
        public View createView(int viewType, ViewGroup parent) {
            context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.layout_service_error, null, false);
            ServiceErrorViewHolder holder = new ServiceErrorViewHolder(v);
            v.setTag(holder);
            return v;
        }

        @Override
        public void bindView(View v, Object o, ViewGroup parent, int position) {
            ServiceErrorViewHolder holder = (ServiceErrorViewHolder) v.getTag();
            holder.serviceErrorRefreshBtn.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (handler != null) {
                        handler.onRefresh();
                    }
                }
            });
            // Feedback goes to onFeedback, while the refresh button above uses the same onRefresh
            // as the other placeholder lines.
            holder.feedBackBtn.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (handler != null) {
                        handler.onFeedback();
                    }
                }

            });
        }

        @Override
        public void onItemClick(int type, View itemView, ViewGroup parent,
                               Object item) {
        }

    }
    /**
     * Returns the global indexes of photos whose isValid() is false, in the same date-then-photo
     * order as buildItems; a null list gives null, and a date with a null fileList adds nothing
     * and does not advance the count. Example: dates [valid, invalid] and [invalid] give {1, 2}.
     */
    Set<Integer> collectInvalidIndexes(List<CloudPhotoDateBean> creatDates) {
        if (creatDates == null) {
            return null;
        }

        Set<Integer> invalidIndexes = new HashSet<>();
        int listIndex = 0;
        for (CloudPhotoDateBean dateBean : creatDates) {
            if (dateBean.fileList == null) {
                continue;
            }

            for (PhotoFile imgInfo : dateBean.fileList) {
                if (!imgInfo.isValid()) {
                    invalidIndexes.add(listIndex);
                }
                ++listIndex;
            }
        }
        return invalidIndexes;
    }
    /**
     * Maps an offset in a view viewHeight tall to the matching offset in the list's totalHeight;
     * 200 in an 800-high view over a 4000-high list gives 1000. totalHeight is as last set by
     * computeTotalHeight or getHeightForPosition.
     */
    public float scaleToViewHeight(float rawHeight) {
        return (rawHeight * totalHeight) / viewHeight;
    }
    /**
     * Scales the offset to list height, then returns the first i with curh <= rowHeights[i];
     * rowHeights [100, 250, 400] and a scaled 260 give 2. rowHeights must have been filled by
     * computeTotalHeight before this call.
     */
    public int getPositionForHeight(float aheight) {
        int initposition = 0;
        float curh = scaleToViewHeight(aheight);
        for (int i = 0; i < rowHeights.size(); i++) {
            if (!(curh > rowHeights.get(i))) {
                Logger2.debug(TAG, "getPosition=" + initposition);
                return initposition;
            } else {
                initposition++;
            }
        }
        Logger2.debug(TAG, "return last Position=" + rowHeights.get(rowHeights.size() - 1));
        return rowHeights.get(rowHeights.size() - 1);
    }
    /**
     * Converts a list line position into an offset in a view viewHeight tall, as
     * rowHeights[position] / total * viewHeight, after refreshing totalHeight from the last entry.
     * Example: rowHeights [100, 250, 400] with viewHeight 800 give 500 for position 1; position 3,
     * equal to the size, uses the last entry and gives 800. Larger positions, or a zero total,
     * give 0, and the zero total also logs an error.
     */
    public float getHeightForPosition(int position) {
       if(rowHeights != null && position > rowHeights.size()){
           return 0 ;
       }
        if(rowHeights != null && !rowHeights.isEmpty()) {
            totalHeight = rowHeights.get(rowHeights.size() - 1);
        }
        if (totalHeight != 0) {
            float h = 0.0f;
            if(rowHeights != null) {
                if (position < rowHeights.size()) {
                    h = (Float.valueOf(rowHeights.get(position)) / totalHeight) * viewHeight;
                } else {
                    // 位置等于行数时取最后一行
                    h = (Float.valueOf(rowHeights.get(position - 1)) / totalHeight ) * viewHeight;
                }
            }
            return h;
        } else {
            Logger2.error(TAG, "get total height of listview failed");
            return 0f;
        }
    }
    private int totalHeight;
    private List<Integer> rowHeights;
    /**
     * Measures the list's lines through ToastUtils.getItemHeights and takes the last entry as the
     * total height; an empty result makes get(-1) throw IndexOutOfBoundsException. The other
     * height methods read the rowHeights set here.
     */
    public int computeTotalHeight() {
        rowHeights = ToastUtils.getItemHeights(listView, true, true);
        totalHeight = rowHeights.get(rowHeights.size() - 1);
        return totalHeight;
    }

    /**
     * Callbacks from the rendered lines; index arguments are global photo indexes, and for
     * onDateClick the index of the date's first photo.
     */
    public interface Listener {
        void onFeedback();

        void onImageLongClick(PhotoFile photoFile, int index);

        void onNetTipClick();

        void onDateClick(int index, String date);

        void onImageClick(PhotoFile photoFile, int index);

        void onRefresh();
    }

}
