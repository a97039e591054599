package com.cn21.ecloud.ui.listworker.similar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.SimilarPhotoList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of similar photos: for each group a title row (its date and count) and rows of
 * thumbnails. The photos are numbered across all groups; the selection keeps those numbers, and
 * each group is a selection group. Smart selection (selectAll) picks every photo but the best one
 * (the top file) of each group.
 */
public class ListWorker extends BaseListWorker {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_PHOTOS = 1;
    private static final int COLUMNS = 4;

    private final Context context;
    private final ListWorkerCallback callback;
    private final EmptyLayoutState selector = new EmptyLayoutState(-1, -1, null);
    private Family family;
    private List<SimilarPhotoList> groups = new ArrayList<SimilarPhotoList>();
    /** The file id of each photo, by its number. */
    private final List<String> fileIds = new ArrayList<String>();
    /** The numbers of the best photo of each group. */
    private final List<Integer> topPositions = new ArrayList<Integer>();

    public ListWorker(Context context, ListWorkerCallback callback) {
        this.context = context;
        this.callback = callback;
        initRenderers();
        refreshItems();
    }

    /** family: the space the photos are in (null: the personal cloud). */
    public void setData(Family family, List<SimilarPhotoList> groups) {
        this.family = family;
        this.groups = groups != null ? groups : new ArrayList<SimilarPhotoList>();
        refreshItems();
        selector.setRange(fileIds.isEmpty() ? -1 : 0, fileIds.size() - 1, null);
    }

    public EmptyLayoutState getSelector() {
        return selector;
    }

    /** Smart selection: every photo but the best one of each group. */
    public void selectAll() {
        selector.selectAll(true);
        for (Integer top : topPositions) {
            selector.setSelected(top, false);
        }
    }

    public void clearSelection() {
        selector.selectAll(false);
    }

    public List<FolderOrFile> getSelectedFiles() {
        List<FolderOrFile> files = new ArrayList<FolderOrFile>();
        for (Integer position : selector.getSelectedPositions()) {
            if (position >= 0 && position < fileIds.size()) {
                File file = new File();
                file.id = Long.parseLong(fileIds.get(position));
                files.add(new FolderOrFile(null, file, true));
            }
        }
        return files;
    }

    @Override
    protected List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<ListItem>();
        fileIds.clear();
        topPositions.clear();
        for (int g = 0; g < groups.size(); g++) {
            SimilarPhotoList group = groups.get(g);
            List<String> ids = group.getFileIdList() != null ? group.getFileIdList() : new ArrayList<String>();
            ListItem title = new ListItem();
            title.type = TYPE_TITLE;
            title.data = group;
            items.add(title);
            int start = fileIds.size();
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).equals(group.getTopFileId()) || (i == 0 && group.getTopFileId() == null)) {
                    topPositions.add(start + i);
                }
            }
            fileIds.addAll(ids);
            if (!ids.isEmpty()) {
                selector.addGroup(g, start, fileIds.size() - 1);
            }
            for (int row = start; row < fileIds.size(); row += COLUMNS) {
                ListItem photos = new ListItem();
                photos.type = TYPE_PHOTOS;
                photos.data = new int[] {row, Math.min(row + COLUMNS, fileIds.size())};
                items.add(photos);
            }
        }
        return items;
    }

    @Override
    protected Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
        renderers.put(TYPE_TITLE, new TitleRenderer());
        renderers.put(TYPE_PHOTOS, new PhotoRowRenderer());
        return renderers;
    }

    /** Tells which photo (its number) lies under a point of the list, for gesture selection. */
    public TouchHitTester createListener(final ListView listView) {
        return new TouchHitTester() {
            @Override
            public int hitTest(float x, float y) {
                Rect rect = new Rect();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View child = listView.getChildAt(i);
                    if (!(child.getTag() instanceof PhotoRowHolder)) {
                        continue;
                    }
                    PhotoRowHolder holder = (PhotoRowHolder) child.getTag();
                    for (int c = 0; c < holder.cells.length; c++) {
                        View cell = holder.cells[c];
                        if (cell.getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        cell.getHitRect(rect);
                        rect.offset(child.getLeft(), child.getTop());
                        if (rect.contains((int) x, (int) y)) {
                            return holder.first + c;
                        }
                    }
                }
                return -1;
            }
        };
    }

    private class TitleRenderer implements ItemRenderer {
        @Override
        public View createView(int type, ViewGroup parent) {
            TextView view = new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding / 2);
            view.setTextColor(Color.DKGRAY);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            SimilarPhotoList group = (SimilarPhotoList) data;
            int count = group.getFileIdList() != null ? group.getFileIdList().size() : 0;
            ((TextView) view).setText(group.getDate() + "  " + count + "张相似");
        }

        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
        }
    }

    private static class PhotoRowHolder {
        int first;
        FrameLayout[] cells = new FrameLayout[COLUMNS];
        ImageView[] images = new ImageView[COLUMNS];
        ImageView[] checks = new ImageView[COLUMNS];
    }

    private class PhotoRowRenderer implements ItemRenderer {
        @Override
        public View createView(int type, ViewGroup parent) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int size = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            PhotoRowHolder holder = new PhotoRowHolder();
            for (int c = 0; c < COLUMNS; c++) {
                FrameLayout cell = new FrameLayout(context);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(size, size));
                ImageView check = new ImageView(context);
                int checkSize = size / 4;
                cell.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
                row.addView(cell, new LinearLayout.LayoutParams(size, size));
                holder.cells[c] = cell;
                holder.images[c] = image;
                holder.checks[c] = check;
            }
            row.setTag(holder);
            return row;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            PhotoRowHolder holder = (PhotoRowHolder) view.getTag();
            int[] range = (int[]) data;
            holder.first = range[0];
            int size = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            for (int c = 0; c < COLUMNS; c++) {
                final int index = range[0] + c;
                if (index >= range[1]) {
                    holder.cells[c].setVisibility(View.INVISIBLE);
                    continue;
                }
                holder.cells[c].setVisibility(View.VISIBLE);
                long fileId = Long.parseLong(fileIds.get(index));
                Glide.with(context).load(CommonUtils.buildImagePreviewUrl(fileId, size, size)).into(holder.images[c]);
                holder.checks[c].setImageResource(selector.isSelected(index)
                        ? R.drawable.similar_photo_checked : R.drawable.similar_photo_unchecked);
                holder.checks[c].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null && callback.isSelectBlocked()) {
                            return;
                        }
                        selector.setSelected(index, !selector.isSelected(index));
                        if (callback != null) {
                            callback.onSelectionCleared();
                        }
                    }
                });
            }
        }

        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
        }
    }
}
