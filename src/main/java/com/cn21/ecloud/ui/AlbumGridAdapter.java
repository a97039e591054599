/*
 * Shows albums in a two-column grid where each adapter row binds two albums: the left one at index
 * 2 × row and the right one at the next index. getView inflates or reuses a row layout and caches
 * its child views in a ViewHolder tag. bindRow then fills both cells with a name, a count, a
 * square Glide cover and, in pick mode, a check icon and mask driven by selectedAlbumId. Cell
 * clicks reach the OnAlbumClickListener set with setListener through one listener object per cell.
 * toggleSelection only changes the stored id, so rows show the new state the next time they are
 * bound.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConfig2;

import java.util.List;

/**
 * 类名: AlbumGridAdapter.java
 * 类的用途: 图集列表的grid显示列表
 */
public class AlbumGridAdapter extends BaseAdapter {
    /**
     * Placeholder color pairs per row: the first entry is for the left cell and the second for the
     * right; getColorSet cycles A, B, C by row index.
     */
    private static final int[] colorSetA = new int[] { R.color.album_cover_color1, R.color.album_cover_color2 };
    private static final int[] colorSetB = new int[] { R.color.album_cover_color2, R.color.album_cover_color3 };
    private static final int[] colorSetC = new int[] { R.color.album_cover_color4, R.color.album_cover_color2 };
    private Context mContext;
    private boolean pickMode; // 是否图集选取
    private List<Album> albums; // 图册列表

    private final int columnCount = 2; // 图册网格显示时每行数量
    /**
     * Sentinel kept in selectedAlbumId when nothing is picked; it is told apart from a real
     * selection only while no album has this id.
     */
    private final int NO_SELECTION = -100; // 未选择图集
    private long selectedAlbumId = NO_SELECTION; // 当前选中的cell对应的图集Id

    private final int selectedMaskColor = Color.parseColor("#66ffffff");

    public AlbumGridAdapter(Context context, boolean pickMode) {
        this.mContext = context;
        this.pickMode = pickMode;
    }

    /**
     * Row 4, for example, gets colorSetB (4 % 3 = 1) and binds album 8 on the left with the
     * album_cover_color2 placeholder and album 9 on the right with album_cover_color3.
     */
    private void bindRow(ViewHolder viewHolder, int position) {
        int[] colorSet = getColorSet(position);

        int index = 2 * position;
        bindCover(viewHolder, colorSet[0], index);
        bindRightCover(viewHolder, colorSet[1], index);

    }

    /**
     * The left cell always has an album because getCount rounds up, so 2 × row is below the list
     * size for every valid row.
     */
    private void bindCover(ViewHolder viewHolder, int defaultBgId, int pos) {
        makeSquare(viewHolder.leftCell);
        Album album = albums.get(pos);
        // A new listener is made on each bind so that a reused row view forwards clicks for the
        // album it now shows.
        viewHolder.leftCell.setOnClickListener(new AlbumLeftClickListener(this, album));
        if (!TextUtils.isEmpty(album.name)) {
            viewHolder.leftName.setText(album.name);
        }
        viewHolder.leftCount.setText("-" + album.count + "-");
        // Each cover is half the screen width after one divider; with a 1080 px screen and a 6 px
        // divider that is (1080 - 6) / 2 = 537, so a 537 × 537 image is requested.
        int coverWidth = (AppConfig2.screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.album_list_divider_height)) / columnCount;
        Glide.with(mContext).load(album.largeUrl).override(coverWidth, coverWidth).placeholder(mContext.getResources().getDrawable(defaultBgId)).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(viewHolder.leftCover);
        // In pick mode the check and mask are shown and switch by comparing the album id with
        // selectedAlbumId; outside pick mode both are removed from the layout.
        if (pickMode) {
            viewHolder.leftCheck.setVisibility(View.VISIBLE);
            viewHolder.leftMask.setVisibility(View.VISIBLE);
            if (selectedAlbumId == album.albumId) {
                viewHolder.leftCheck.setImageResource(R.drawable.album_selected_icon);
                viewHolder.leftMask.setBackgroundColor(selectedMaskColor);
            } else {
                viewHolder.leftCheck.setImageResource(R.drawable.album_unselected_icon);
                viewHolder.leftMask.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            viewHolder.leftCheck.setVisibility(View.GONE);
            viewHolder.leftMask.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the next list index; for 5 albums, row 2 gives index 5, which equals the size, so the
     * right cell is made INVISIBLE rather than GONE and still takes up its space.
     */
    private void bindRightCover(ViewHolder viewHolder, int defaultBgId, int pos) {
        makeSquare(viewHolder.rightCell);
        pos += 1;// 查找右图片
        if (pos < albums.size()) {
            // Set back to VISIBLE because a reused row may have been hidden by an earlier bind of
            // a short last row.
            viewHolder.rightCell.setVisibility(View.VISIBLE);
            Album album = albums.get(pos);
            viewHolder.rightCell.setOnClickListener(new AlbumRightClickListener(this, album));
            if (!TextUtils.isEmpty(album.name)) {
                viewHolder.rightName.setText(album.name);
            }
            viewHolder.rightCount.setText("-" + album.count + "-");
            int coverWidth = (AppConfig2.screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.album_list_divider_height)) / columnCount;
            Glide.with(mContext).load(album.largeUrl).override(coverWidth, coverWidth).placeholder(mContext.getResources().getDrawable(defaultBgId)).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(viewHolder.rightCover);
            if (pickMode) {
                viewHolder.rightCheck.setVisibility(View.VISIBLE);
                viewHolder.rightMask.setVisibility(View.VISIBLE);
                if (selectedAlbumId == album.albumId) {
                    viewHolder.rightCheck.setImageResource(R.drawable.album_selected_icon);
                    viewHolder.rightMask.setBackgroundColor(selectedMaskColor);
                } else {
                    viewHolder.rightCheck.setImageResource(R.drawable.album_unselected_icon);
                    viewHolder.rightMask.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                viewHolder.rightCheck.setVisibility(View.GONE);
                viewHolder.rightMask.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rightCell.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rows 0, 3, 6 use A, rows 1, 4, 7 use B and rows 2, 5, 8 use C.
     */
    private int[] getColorSet(int position) {
        int[] colorSet = colorSetA;
        switch (position % 3) {
            case 0:
                colorSet = colorSetA;
                break;
            case 1:
                colorSet = colorSetB;
                break;
            case 2:
                colorSet = colorSetC;
                break;
        }
        return colorSet;
    }

    /**
     * Adds a layout listener on every bind that sets the view's height to its width once layout
     * has happened.
     */
    private void makeSquare(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this, view));
    }

    /**
     * Package-private so the two cell click listener classes can read it at click time; null means
     * clicks are ignored.
     */
    OnAlbumClickListener listener;

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tapping the selected album again clears the selection and tapping another replaces it, so at
     * most one album is selected; nothing is redrawn here.
     */
    public void toggleSelection(long albumId) {
        if(selectedAlbumId == albumId){
            selectedAlbumId = NO_SELECTION;
        }else{
            selectedAlbumId = albumId;
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }


    /**
     * Keeps the caller's list by reference and redraws; later changes to that list show only after
     * another notifyDataSetChanged.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns rows, not albums: 5 albums give 5 / 2 = 2 with remainder 1, so 3 rows; a null
        // list gives 0.
        if (albums != null) {
            int count = albums.size() / columnCount, left;
            if ((left = (albums.size() % columnCount)) > 0) {
                count += 1;
            }
            return count;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View targetView = null;
        final ViewHolder viewHolder;
        if (view == null) {
            targetView = View.inflate(mContext, R.layout.album_cover_item, null);
            viewHolder = new ViewHolder();
            // Both cells contain the same child ids, so each lookup is scoped to its own cell to
            // get the left and right copies.
            viewHolder.leftCell = targetView.findViewById(R.id.album_cover_left);
            viewHolder.leftCover = (ImageView) viewHolder.leftCell.findViewById(R.id.album_cover);
            viewHolder.leftName = (TextView) viewHolder.leftCell.findViewById(R.id.album_name);
            viewHolder.leftCount = (TextView) viewHolder.leftCell.findViewById(R.id.album_pic_count);
            viewHolder.leftCheck = (ImageView) viewHolder.leftCell.findViewById(R.id.pick_check_box);
            viewHolder.leftMask = viewHolder.leftCell.findViewById(R.id.album_selected_mask);

            viewHolder.rightCell = targetView.findViewById(R.id.album_cover_right);
            viewHolder.rightCover = (ImageView) viewHolder.rightCell.findViewById(R.id.album_cover);
            viewHolder.rightName = (TextView) viewHolder.rightCell.findViewById(R.id.album_name);
            viewHolder.rightCount = (TextView) viewHolder.rightCell.findViewById(R.id.album_pic_count);
            viewHolder.rightCheck=(ImageView) viewHolder.rightCell.findViewById(R.id.pick_check_box);
            viewHolder.rightMask =  viewHolder.rightCell.findViewById(R.id.album_selected_mask);
            targetView.setTag(viewHolder);
        } else {
            targetView = view;
            viewHolder = (ViewHolder) targetView.getTag();
        }
        bindRow(viewHolder, i);
        return targetView;
    }

    private class ViewHolder {

        private View leftCell;

        private ImageView leftCover;

        private TextView leftName;

        private TextView leftCount;

        private ImageView leftCheck;

        private View leftMask;

        private View rightCell;

        private ImageView rightCover;

        private TextView rightName;

        private TextView rightCount;

        private ImageView rightCheck;

        private View rightMask;
    }
}
