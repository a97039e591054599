/*
 * Shows a list of CoverBean covers as rows of three thumbnails and tracks selection by each
 * cover's position in the full list. buildItems splits the covers into ImgsGroup rows, each
 * holding its first global index and row number, and sets the selector's range over every
 * position. ImgsAdapter sizes a row's three slots once when it inflates the view. On each bind it
 * shows only as many slots as the row has covers, loads their thumbnails and, in detail mode,
 * fills in names, counts and selection marks. The same global index reaches the click listener,
 * the selector, getSelectedFiles and the touch hit tester, which maps screen coordinates back to a
 * cover.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.smartphotosdk.bean.CoverBean;

import com.cn21.base.util.common.Logger2;

import d.c.a.f_2;
import d.c.a.l_2;
import d.c.a.s.i.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YtCoverFileListWorker extends BaseListWorker {
    private int mode;
    /**
     * MODE_DETAIL shows name, count and selection marks, and MODE_NAME shows only a name label.
     * Any other mode value shows the label but never sets its text.
     */
    public static int MODE_DETAIL = 1;
    public static int MODE_NAME = 2;
    private List<CoverBean> files;
    private Context context;
    private OnImgClickListener listener;
    /**
     * Holds select mode, the selected positions and the valid range, all as global cover indices
     * starting at 0.
     */
    private EmptyLayoutState selector;
    private SpaceToken selectionController;
    public final float density;
    public final int sideMarginPx;
    public final int itemWidth;
    public final int itemHeight;

    public enum ListItemType {
        IMAGES_LINE,
    }

    /**
     * context must be a BaseActivity, because each ImgsAdapter casts it when constructed.
     * familySelectionController may be null, which picks the non-family thumbnail URL.
     */
    public YtCoverFileListWorker(Context context, SpaceToken familySelectionController, int mode, List<CoverBean> files, OnImgClickListener listener) {//mode传入到ImgsAdapter
        super();
        this.context = context;
        this.mode = mode;
        this.files = files;
        this.listener = listener;
        selector = new EmptyLayoutState(-1, -1, null);
        this.selectionController = familySelectionController;

        density = this.context.getResources().getDisplayMetrics().density;
        // 80dp of side margin is rounded to whole pixels, and the rest of the screen width is
        // split three ways. At density 2.0 on a 1080-pixel screen: 80 × 2 + 0.5 truncates to 160,
        // then (1080 − 160) / 3 = 306, so each thumbnail is 306 by 306.
        sideMarginPx = (int) (80 * density + 0.5f);
        itemWidth = (AppConstants.screenWidth - sideMarginPx) / 3;
        itemHeight = itemWidth;
        refreshItems();
        initRenderers();
    }

    /**
     * Maps each selected position back to its cover. Positions outside the current list yield null
     * and are skipped, so the result can be shorter than the selection.
     */
    public List<CoverBean> getSelectedFiles() {
        List<CoverBean> selectedFiles = new ArrayList<CoverBean>();
        for (int i : selector.getSelectedPositions()) {
            Logger2.e("YtCoverFileListWorker", "被selector选中的：" + i);
            CoverBean f = getFileByIndex(i);
            if (f != null) {
                selectedFiles.add(f);
            }
        }
        return selectedFiles;
    }

    public ItemSelector getSelector() {
        return selector;
    }

    /**
     * Registers a separate ImgsAdapter under type keys 0 and 1, both sharing the click listener;
     * buildItems only emits IMAGES_LINE, whose ordinal is 0.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> map = new HashMap<Integer, ItemRenderer>();
        map.put(ListItemType.IMAGES_LINE.ordinal(), new ImgsAdapter(listener));
        map.put(ListItemType.IMAGES_LINE.ordinal() + 1, new ImgsAdapter(listener));
        return map;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then refreshes the rows.
     */
    public void setFiles(List<CoverBean> files) {
        this.files = files;
        refreshItems();
    }

    /**
     * Holds the views of one inflated row and is stored as that row view's tag. The
     * package-private fields are filled by the generated injector, and imgsGroup is the group last
     * bound to the row.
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

        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        public ImgsGroup imgsGroup;
        private List<ImageView> showImgs = new ArrayList<>();

        public ImgsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Each slot getter maps 0, 1 and 2 to the first, second and third view of its kind and
         * returns null for any other index; callers here only pass 0 to 2.
         */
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

        RelativeLayout getLocLayout(int index) {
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

        ImageView getBackupImage(int index) {
            switch (index) {
                case 0:
                    return backUpImg1;

                case 1:
                    return backUpImg2;

                case 2:
                    return backUpImg3;

                default:
                    return null;
            }
        }

        TextView getTextImage(int index) {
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

        TextView getNameText(int index) {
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

        TextView getSizeText(int index) {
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

    /**
     * createView fixes sizes and mode-dependent visibility once per inflated view. bindView fills
     * that view from an ImgsGroup each time it is reused.
     */
    class ImgsAdapter implements ItemRenderer {
        OnImgClickListener listener;

        /**
         * The casts of context throw ClassCastException unless the worker was built with a
         * BaseActivity.
         */
        public ImgsAdapter(OnImgClickListener listener) {
            this.listener = listener;
            new ThumbnailLoader(((BaseActivity) context).getPicExcutor(), ((BaseActivity) context).getAutoCancelController());
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // Inflated without a parent. The holder is attached as the tag so bindView and the hit
            // tester can find it again.
            View view = LayoutInflater.from(context).inflate(R.layout.yt_cover_imgs, null, false);
            ImgsViewHolder imgsViewHolder = new ImgsViewHolder(view);
            // Slot 0 gets only its width and a square image. The loop below does the same for
            // slots 1 and 2 and adds a 20dp left margin between slots.
            imgsViewHolder.getLocLayout(0).getLayoutParams().width = itemWidth;
            imgsViewHolder.getShowImage(0).setLayoutParams(new RelativeLayout.LayoutParams(itemHeight, itemHeight));
            if (mode == MODE_DETAIL) {
                imgsViewHolder.getDetailLayout(0).setVisibility(View.VISIBLE);
                imgsViewHolder.getTextImage(0).setVisibility(View.INVISIBLE);
            } else {
                imgsViewHolder.getDetailLayout(0).setVisibility(View.INVISIBLE);
                imgsViewHolder.getTextImage(0).setVisibility(View.VISIBLE);
            }

            for (int i = 1; i < 3; i++) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) imgsViewHolder.getLocLayout(i).getLayoutParams();
                rlp.setMargins(ToastUtils.dp2px(context, 20.0f), 0, 0, 0);
                rlp.width = itemWidth;
                imgsViewHolder.getShowImage(i).setLayoutParams(new RelativeLayout.LayoutParams(itemHeight, itemHeight));

                if (mode == MODE_DETAIL) {
                    imgsViewHolder.getDetailLayout(i).setVisibility(View.VISIBLE);
                    imgsViewHolder.getTextImage(i).setVisibility(View.INVISIBLE);
                } else {
                    imgsViewHolder.getDetailLayout(i).setVisibility(View.INVISIBLE);
                    imgsViewHolder.getTextImage(i).setVisibility(View.VISIBLE);
                }
            }
            view.setTag(imgsViewHolder);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int index) {
            // data must be an ImgsGroup and the view must come from createView, since both casts
            // rely on it.
            ImgsGroup imgsGroup = (ImgsGroup) data;
            ImgsViewHolder imgsViewHolder = (ImgsViewHolder) view.getTag();
            imgsViewHolder.imgsGroup = imgsGroup;
            // Every slot is hidden first because views are reused. Otherwise a last row with one
            // or two covers would still show thumbnails from a fuller row.
            for (int i = 0; i < 3; i++) {
                imgsViewHolder.getShowImage(i).setVisibility(View.INVISIBLE);
                imgsViewHolder.getBackupImage(i).setVisibility(View.INVISIBLE);
                imgsViewHolder.getTextImage(i).setVisibility(View.INVISIBLE);
                imgsViewHolder.getDetailLayout(i).setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < imgsGroup.files.size(); i++) {
                final CoverBean cover = imgsGroup.files.get(i);
                // Global position used by the selector and the listener; for a row whose
                // startIndex is 6, slot 1 is index 7.
                int imgIndex = imgsGroup.startIndex + i;
                final int fileIndex = imgIndex;

                ImageView showImage = imgsViewHolder.getShowImage(i);
                showImage.setVisibility(View.VISIBLE);
                TextView textImg = imgsViewHolder.getTextImage(i);
                TextView textName = imgsViewHolder.getNameText(i);
                TextView textSize = imgsViewHolder.getSizeText(i);

                if (mode == MODE_DETAIL) {
                    textImg.setVisibility(View.INVISIBLE);
                    imgsViewHolder.getDetailLayout(i).setVisibility(View.VISIBLE);
                } else {
                    textImg.setVisibility(View.VISIBLE);
                    imgsViewHolder.getDetailLayout(i).setVisibility(View.INVISIBLE);
                }

                // A cover without a file id leaves its slot visible but loads no image and sets no
                // text.
                if (cover != null && cover.getFileId() != null) {
                    // Space type 1 is passed for a family space, and 0 otherwise, including when
                    // no controller was given.
                    String url = ThumbnailUrls.getThumbnailUrl(selectionController != null && selectionController.isFamilySpace() ? 1 : 0,
                            cover.getFileId(), cover.getFaceData());
                    loadImage(showImage, url, cover.getCoverFileId(), imgsGroup.rowIndex, i);

                    if (mode == MODE_DETAIL) {
                        textImg.setText(TextUtils.isEmpty(cover.getClassName()) ? " " : cover.getClassName());
                        textName.setText(TextUtils.isEmpty(cover.getClassName()) ? " " : cover.getClassName());
                        // Negative counts are shown as 0.
                        textSize.setText(Long.toString(cover.getCount() >= 0 ? cover.getCount() : 0));

                        // Selection marks appear only in detail mode. The marker mirrors the
                        // selected state, and a selected thumbnail is dimmed to
                        // AppConstants.selectedAlpha.
                        if (selector.isSelectMode()) {
                            imgsViewHolder.getBackupImage(i).setVisibility(View.VISIBLE);
                            imgsViewHolder.getBackupImage(i).setSelected(selector.isSelected(fileIndex));
                            showImage.setAlpha(selector.isSelected(fileIndex) ? AppConstants.selectedAlpha : 1.0f);
                        } else {
                            showImage.setAlpha(1.0f);
                        }
                    } else if (mode == MODE_NAME) {
                        textImg.setText(TextUtils.isEmpty(cover.getClassName()) ? " " : cover.getClassName());
                    }

                }

                // Outside select mode a click reports the cover and its global index.
                // setOnClickListener also makes the view clickable again after a select-mode bind
                // turned that off.
                if (!selector.isSelectMode()) {
                    showImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(cover, fileIndex);
                            }
                        }
                    });
                } else {
                    showImage.setClickable(false);
                    showImage.setLongClickable(false);
                }

            }
        }

        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
        }

        /**
         * Requests the thumbnail at itemWidth in both dimensions, with the album_error_photo
         * drawable and this slot's placeholder, then targets imageView.
         */
        private void loadImage(ImageView imageView, String url, Long cid, int row, int index) {
            Drawable placeHolder = getPlaceholder(row, index);
            f_2 loader = l_2.c(context).a(url);
            loader.t();
            loader.b_5(itemWidth, itemWidth);
            loader.f_5(R.drawable.album_error_photo);
            loader.a_12(b_2.SOURCE);
            loader.a_10(placeHolder);
            loader.a(imageView);
        }

        /**
         * Row parity picks a pattern and the slot picks a value from 1 to 3, which indexes bgs
         * after subtracting 1. For example, row 0 slot 0 gives 3, day_view_bg_4, while row 1 slot
         * 0 gives 2, day_view_bg_3. Each row uses all three colours once, and no slot repeats its
         * colour on the next row. row must be non-negative and index 0 to 2, or the array lookups
         * throw.
         */
        private Drawable getPlaceholder(int row, int index) {
            int[][] pats = new int[][]{
                    new int[]{3, 2, 1},
                    new int[]{2, 1, 3},
            };
            int patIndex = pats[row % 2][index];

            int[] bgs = new int[]{
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4
            };
            int colorId = bgs[patIndex - 1];
            return context.getResources().getDrawable(colorId);
        }
    }

    /**
     * Tests only the slots that hold a cover, using getLocationOnScreen, so x and y must be raw
     * screen coordinates. Returns the cover's global index, or -1 when the holder has no group or
     * no image contains the point.
     */
    private int findTouchedIndex(ImgsViewHolder holder, float x, float y) {
        ImgsGroup group = holder.imgsGroup;
        for (int i = 0; group != null && i < group.files.size(); i++) {
            ImageView[] views = new ImageView[]{holder.showImg1, holder.showImg2, holder.showImg3};
            if (i >= views.length) {
                break;
            }

            ImageView view = views[i];
            int[] lo = new int[2];
            view.getLocationOnScreen(lo);
            int left = lo[0];
            int right = lo[0] + view.getWidth();
            int top = lo[1];
            int bottom = lo[1] + view.getHeight();
            RectF area = new RectF(left, top, right, bottom);
            if (area.contains(x, y)) {
                return group.startIndex + i;
            }
        }

        return -1;
    }

    /**
     * Child 0 of the ListView is its first visible position, so last − first + 1 children are
     * checked. Children whose tag is not an ImgsViewHolder are skipped, the first slot hit wins,
     * and -1 means no cover was hit.
     */
    public TouchHitTester createTouchHitTester(final ListView listView) {
        return new TouchHitTester() {
            @Override
            public int getIndexAt(float x, float y) {
                if (listView == null) {
                    return -1;
                }

                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                int count = last - first + 1;
                for (int i = 0; i < count; i++) {
                    View view = listView.getChildAt(i);
                    if (view == null) {
                        continue;
                    }

                    Object tag = view.getTag();
                    if (!(tag instanceof ImgsViewHolder)) {
                        continue;
                    }
                    int index = findTouchedIndex((ImgsViewHolder) tag, x, y);
                    if (index >= 0) {
                        return index;
                    }
                }

                return -1;
            }
        };
    }

    /**
     * Groups files into rows of three in list order. For example, 7 covers give rows starting at
     * 0, 3 and 6 with row numbers 0, 1 and 2, and start ends at 7. A null list returns no rows and
     * leaves the selector range unchanged.
     */
    @Override
    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        if (files == null) {
            return items;
        }
        List<CoverBean> fileList = new ArrayList<>(3);
        int start = 0; //IndexStart
        int row = 0;
        for (CoverBean f : files) {
            fileList.add(f);
            if (fileList.size() == 3) {//每3个放入一个行中
                ListItem item = new ListItem();
                item.type = ListItemType.IMAGES_LINE.ordinal();
                // ImgsGroup copies fileList, so clearing and reusing it below does not empty the
                // stored row.
                item.data = new ImgsGroup(fileList, start, row);
                items.add(item);
                start += fileList.size();
                fileList.clear();
                row++;
            }
        }

        // Trailing row holding the one or two covers left over.
        if (fileList.size() > 0) {
            ListItem item = new ListItem();
            item.type = ListItemType.IMAGES_LINE.ordinal();
            item.data = new ImgsGroup(fileList, start, row);
            items.add(item);
            start += fileList.size();
            fileList.clear();
        }

        // The range is the inclusive span of global indices, 0 to start − 1, for example 0 to 6
        // for 7 covers. An empty list sets -1 to -1.
        if (items.isEmpty()) {
            selector.setRange(-1, -1, null);
        } else {
            selector.setRange(0, start > 0 ? start - 1 : start, null);
        }

        return items;
    }

    /**
     * One row of up to three covers. startIndex is the global index of its first cover, and
     * rowIndex selects the placeholder pattern.
     */
    public static class ImgsGroup {
        public List<CoverBean> files = new ArrayList<CoverBean>();
        public int startIndex;
        public int rowIndex;

        public ImgsGroup(List<CoverBean> files, int start, int rowIndex) {
            this.files.addAll(files);
            this.startIndex = start;
            this.rowIndex = rowIndex;
        }
    }

    /**
     * Receives the clicked cover and its global index in the full list.
     */
    public interface OnImgClickListener {
        void onItemClick(CoverBean file, int fileIndex);
    }

    /**
     * With i fixed at 0, the first loop pass decides: a selIndex from 0 to files.size() − 1
     * returns files.get(selIndex), and anything else returns null. With 5 covers, 3 gives the
     * fourth cover and 7 gives null; an empty list returns null without entering the loop.
     */
    private CoverBean getFileByIndex(int selIndex) {
        int i = 0;
        for (CoverBean file : files) {
            if (selIndex >= i && selIndex < i + files.size()) {
                Logger2.e("YtCoverFileListWorker", "getFileByIndex 选中：" + selIndex + " 对象");
                return files.get(selIndex - i);
            }
        }
        return null;
    }
}
