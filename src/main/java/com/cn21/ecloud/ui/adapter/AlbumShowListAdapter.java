/*
 * A ListView adapter that shows albums three to a row behind a leading "new album" slot, or shows
 * a single empty, network-error or service-error row, chosen by the adapter-wide viewType.
 * buildRows cuts the album list, with a placeholder Album in front, into RowData chunks. getView
 * dispatches on viewType and recycles row views through ImgViewHolder, and bindRow toggles
 * visibility, loads covers with Glide and sends clicks to the AlbumActionListener. setAlbums
 * rebuilds the rows and refreshes the list, while setViewType only stores the new type; the
 * listener must be set before any button is tapped.
 */
package com.cn21.ecloud.ui.adapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.RoundCornerTransform;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumShowListAdapter extends BaseAdapter {
    private static final int ITEM_MARGIN = 20;
    private static final int EDIT_ITEM_FIX_WIDTH = 80;
    private static final int EDIT_ITEM__FIX_HEIGHT = 39;
    private Context context;
    private List<RowItem> rows;
    private List<Album> albums;
    private AlbumActionListener listener;
    /**
     * -100 stands for no selection; toggleSelection switches between that value and the given id.
     */
    private long selectedId = -100l;
    private int viewType;
    private static final int COLUMN = 3;
    public final float density;
    public final int fixedWidth;
    public final int fixedHeight;
    public final int itemWidth;
    public final int itemHeight;
    public final int itemSize;

    public AlbumShowListAdapter(Context context, List<Album> albums, boolean containNew) {
        this.context = context;
        this.albums = albums;
        density = context.getResources().getDisplayMetrics().density;
        // Column sizes come from the screen width. With density 2.0, fixedWidth is (int)(80*2+0.5)
        // = 160 and fixedHeight is 78, so a 1080-pixel screen gives itemWidth (1080-160)/3 = 306
        // and itemHeight 384; the +0.5 rounds to the nearest pixel.
        fixedWidth = (int) (EDIT_ITEM_FIX_WIDTH * density + 0.5f);
        fixedHeight = (int) (EDIT_ITEM__FIX_HEIGHT * density + 0.5f);
        itemWidth = (AppConstants.screenWidth - fixedWidth) / 3;
        itemHeight = itemWidth + fixedHeight;
        // Covers and the new-album slot are square, with the column width as their side.
        itemSize = itemWidth;
        rows = buildRows();
    }

    /**
     * listview根据注册的itemViewType数量来确定在getItemViewType
     * 中的返回值范围，coverItem对应0，emptyItem对应1,networkErrorItem对应2,serviceErrorItem对应3.
     *
     * @return
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /** One row per line of album covers; the empty and error views are a single row. */
    @Override
    public int getCount() {
        if (viewType != 0) {
            return 1;
        }
        // Once albums is non-null, buildRows always yields at least the row holding the
        // placeholder.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares the one adapter-wide type, so the value given to setViewType must
        // stay within the 0..3 declared by getViewTypeCount.
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = convertView;
        // A type outside 0..3 matches no case, and the recycled view is returned as is, which may
        // be null.
        switch (viewType) {
            case 0:
                view = getAlbumRowView(position, view);
                break;
            case 1:
                view = getEmptyView(position, view);
                break;
            case 2:
                view = getNetworkErrorView(position, view);
                break;
            case 3:
                view = getServiceErrorView(position, view);
                break;

        }
        return view;
    }

    @NonNull
    private View getAlbumRowView(int position, View convertView) {
        View view;
        ImgViewHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.album_cover_item, null);
            holder = new ImgViewHolder(view);

            // Sizing is applied only when a row view is inflated; recycled views keep it, so
            // bindRow only sets content and visibility.
            holder.getCoverLayout(0).setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            holder.getImageView(0).setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            holder.getNewAlbumLayout().setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

            // Columns 1 and 2 change their inflated RelativeLayout params in place instead of
            // replacing them, which keeps any positioning rules from the layout, and they add a
            // 20dp left margin between columns.
            for (int i = 1; i < 3; i++) {
                RelativeLayout coverLayout = holder.getCoverLayout(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.setMargins(ToastUtils.dip2px(context, ITEM_MARGIN), 0, 0, 0);
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                holder.getImageView(i).setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            }

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImgViewHolder) view.getTag();
        }
        // Binding runs for new and recycled views alike, since a recycled view still shows its
        // previous row.
        bindRow(holder, position);
        return view;
    }

    private View getNetworkErrorView(final int position, View convertView) {
        View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.album_network_error_layout, null);
            // Click handlers are attached only when the error view is inflated. They read the
            // listener field at click time, so a listener set later still receives the taps.
            view.findViewById(R.id.btn_create_new_album).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    listener.onCreateAlbumClick();
                }
            });
            view.findViewById(R.id.btn_network_error_try_again).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    listener.onNetworkRetry();
                }
            });
            view.setTag(new NetworkErrorTag());
        } else {
            view = convertView;
            NetworkErrorTag holder = (NetworkErrorTag) view.getTag();
        }
        return view;
    }

    private View getServiceErrorView(final int position, View convertView) {
        View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.album_layout_service_error, null);
            view.findViewById(R.id.btn_create_new_album_16027).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    listener.onCreateAlbumClick();
                }
            });
            view.findViewById(R.id.btn_try_again_16027).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    listener.onServiceRetry();
                }
            });
            view.setTag(new ServiceErrorTag());
        } else {
            view = convertView;
            ServiceErrorTag holder = (ServiceErrorTag) view.getTag();
        }
        return view;
    }


    /**
     * Builds rows of up to three entries with a placeholder Album ahead of the real ones. For four
     * albums a0..a3, the first row holds placeholder, a0 and a1 with startIndex 0, and the second
     * holds a2 and a3 with startIndex 3. An empty list gives one row with only the placeholder,
     * and a null list gives no rows.
     */
    private List<RowItem> buildRows() {
        List<RowItem> rows = new ArrayList<RowItem>();
        if (this.albums == null) {
            return rows;
        }
        List<Album> mAlbums = new ArrayList<Album>(COLUMN);
        int mBeginIndex = 0;
        int rowIndex = 0;
        for (int i = 0; i < this.albums.size() + 1; ++i) {
            if (i == 0) {
                Album album = new Album();
                mAlbums.add(album);
            } else if (i > 0) {
                mAlbums.add(this.albums.get(i - 1));
            }

            // Each full row goes to RowData, which copies the buffer before it is cleared for the
            // next row.
            if (mAlbums.size() == COLUMN) {
                RowItem mItem = new RowItem();
                ItemType.IMAGES_LINE.ordinal();
                mItem.data = new RowData(mAlbums, mBeginIndex, rowIndex);
                rows.add(mItem);
                mBeginIndex += mAlbums.size();
                mAlbums.clear();
                ++rowIndex;
            }
        }
        // The one or two leftover entries form a shorter final row.
        if (mAlbums.size() > 0) {
            RowItem mItem = new RowItem();
            ItemType.IMAGES_LINE.ordinal();
            mItem.data = new RowData(mAlbums, mBeginIndex, rowIndex);
            rows.add(mItem);
            mBeginIndex += mAlbums.size();
            mAlbums.clear();
        }
        return rows;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        this.rows = buildRows();
        notifyDataSetChanged();
    }

    public void setListener(AlbumActionListener listener) {
        this.listener = listener;
    }

    private View getEmptyView(int position, View convertView) {
        View view;
        EmptyViewHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.album_list_empty_layout, null);
            holder = new EmptyViewHolder();
            holder.view = view.findViewById(R.id.add_new_album_layout);
            holder.view.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (EmptyViewHolder) view.getTag();
        }
        // Unlike the error views, the empty view gets its click handler on every call, whether it
        // was inflated or recycled.
        holder.view.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                listener.onEmptyAddAlbumClick();
            }
        });
        return view;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private void bindRow(ImgViewHolder holder, final int position) {
        final RowData data = (RowData) rows.get(position).data;
        holder.row = data;
        // Binding runs in two passes. The first hides the image, name and size in all three
        // columns, so a recycled view shows no albums from a longer row in columns this row lacks.
        // The second shows and fills only the columns that have data. INVISIBLE keeps each
        // column's space, so a short final row stays aligned.
        for (int i = 0; i < COLUMN; i++) {
            // The new-album layout is visible only for the placeholder in row 0, column 0, and set
            // GONE in every other row.
            if (position == 0 && i == 0) {
                holder.getNewAlbumLayout().setVisibility(View.VISIBLE);
                holder.getImageView(i).setVisibility(View.INVISIBLE);
                holder.getNameView(i).setVisibility(View.INVISIBLE);
                holder.getSizeView(i).setVisibility(View.INVISIBLE);

            } else {
                if (position != 0) {
                    holder.getNewAlbumLayout().setVisibility(View.GONE);
                }
                holder.getImageView(i).setVisibility(View.INVISIBLE);
                holder.getNameView(i).setVisibility(View.INVISIBLE);
                holder.getSizeView(i).setVisibility(View.INVISIBLE);
            }
        }

        for (int i = 0; i < data.albums.size(); ++i) {
            // img
            final Album item = data.albums.get(i);
            // index counts the placeholder, so it is one more than the album's position in albums:
            // the album at albums.get(0) gets index 1.
            final int index = data.startIndex + i;
            final ImageView imgView = holder.getImageView(i);
            final RelativeLayout rlLocImgLayout = holder.getCoverLayout(i);
            final TextView tvName = holder.getNameView(i);
            final TextView tvSize = holder.getSizeView(i);
            if (position == 0 && i == 0) {
                holder.getNewAlbumLayout().setVisibility(View.VISIBLE);
                imgView.setVisibility(View.INVISIBLE);
                tvName.setVisibility(View.INVISIBLE);
                tvSize.setVisibility(View.INVISIBLE);
            } else {
                imgView.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                tvSize.setVisibility(View.VISIBLE);
                if (position != 0) {
                    holder.getNewAlbumLayout().setVisibility(View.GONE);
                }

                if (item != null) {
                    // name
                    if (!TextUtils.isEmpty(item.name)) {
                        tvName.setText(item.name);
                    }

                    // size
                    tvSize.setText(String.valueOf(item.count));

                    String url;
                    // A nonzero coverFileId is turned into a thumbnail URL; otherwise the album's
                    // largeUrl is loaded.
                    if (item.coverFileId != 0) {
                        url = ThumbnailUrls.getThumbnailUrl(item.coverFileId, null);
                    } else {
                        url = item.largeUrl;
                    }
                    // The request shows a solid color while loading, caches the source image on
                    // disk, center-crops and then rounds the corners, and sets the result without
                    // a fade.
                    DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(url);
                    requestBuilder.placeholder(context.getResources().getDrawable(R.color.album_cover_color1));
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    requestBuilder.transform(new CenterCrop(context), new RoundCornerTransform(context, 4));
                    requestBuilder.dontAnimate();
                    requestBuilder.into(holder.getImageView(i));
                }
            }
            rlLocImgLayout.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View view) {
                    // Only the placeholder has position 0 and index 0, so tapping it starts album
                    // creation; every other tap passes the album and its index.
                    if (position == 0 && index == 0) {
                        listener.onNewAlbumItemClick();
                    } else {
                        listener.onAlbumClick(item, index);
                    }
                }
            });
        }
    }

    public void toggleSelection(long id) {
        if (this.selectedId == id) {
            selectedId = -100;
        } else {
            selectedId = id;
        }
    }

    public enum ItemType {
        IMAGES_LINE,
    }

    public class RowItem {
        /**
         * Holds a RowData, which bindRow casts back.
         */
        public Object data;
    }

    public static class RowData {
        public List<Album> albums;
        public int startIndex;

        /**
         * Copies the list because buildRows clears and reuses its buffer after each row.
         * startIndex is the overall position of the row's first entry, counting the placeholder.
         */
        public RowData(List<Album> albums, int startIndex, int rowIndex) {
            this.albums = new ArrayList<Album>();
            this.albums.addAll(albums);
            this.startIndex = startIndex;
        }
    }

    public class ImgViewHolder {
        @InjectView(R.id.album_img1_cover1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.album_img1_cover2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.album_img1_cover3)
        RelativeLayout rlLocImgs3;
        @InjectView(R.id.album_img1_src)
        public ImageView showImg1;
        @InjectView(R.id.album_img2_src)
        public ImageView showImg2;
        @InjectView(R.id.album_img3_src)
        public ImageView showImg3;

        @InjectView(R.id.album_img1_text_size)
        TextView textSize1;
        @InjectView(R.id.album_img2_text_size)
        TextView textSize2;
        @InjectView(R.id.album_img3_text_size)
        TextView textSize3;

        @InjectView(R.id.album_img1_text_name)
        TextView textName1;
        @InjectView(R.id.album_img2_text_name)
        TextView textName2;
        @InjectView(R.id.album_img3_text_name)
        TextView textName3;
        @InjectView(R.id.add_new_album_layout)
        LinearLayout newAlbumLayout;

        /**
         * The RowData most recently bound to this holder.
         */
        public RowData row;

        public ImgViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

        LinearLayout getNewAlbumLayout() {
            return newAlbumLayout;
        }

        /**
         * Column indices 0 to 2 map to the three numbered fields, and any other index returns
         * null; the name, size and image getters below follow the same mapping.
         */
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

        ImageView getImageView(int index) {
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
    }

    /**
     * Callbacks for the adapter's taps: the retry buttons on the network-error and service-error
     * views, the create buttons on both error views, the add control on the empty view, the
     * placeholder slot, and real album covers with the index computed in bindRow.
     */
    public interface AlbumActionListener {
        void onNetworkRetry();

        void onAlbumClick(Album album, int index);

        void onServiceRetry();

        void onCreateAlbumClick();

        void onEmptyAddAlbumClick();

        void onNewAlbumItemClick();
    }

    private class EmptyViewHolder {
        private View view;
    }

    /**
     * Marker tags that identify a recycled error view; they carry no data.
     */
    private class NetworkErrorTag {
    }

    private class ServiceErrorTag {
    }
}
