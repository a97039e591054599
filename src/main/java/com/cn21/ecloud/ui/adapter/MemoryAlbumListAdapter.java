/*
 * Shows memory albums in a list, three cover cards per row, with the first card of the first row
 * kept for creating a new album. Depending on a single view type set from outside, it can instead
 * show an empty page, a network-error page or a service-error page. buildRows groups the albums
 * into row items whenever albums are supplied, and getView sends each position to an
 * inflate-or-reuse method for the current view type. Cover rows are bound through ImgViewHolder,
 * whose indexed getters map slots 0 to 2 to their views, and covers are loaded with Glide. Clicks
 * are passed to the AlbumActionListener given to setListener, so it must be set before the user
 * can click.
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
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.RoundCornerTransform;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 我的时光相册列表适配器
 */
public class MemoryAlbumListAdapter extends BaseAdapter{

	/**
	 * Applies to every position at once: 0 is album cover rows, 1 is the empty page, 2 is network
	 * error and 3 is service error, matching the cases in getView.
	 */
	private int viewType;  //item类型
	
	private Context context;  //上下文
	private List<com.cn21.ecloud.analysis.bean.MemoryAlbum> albums;  //相册数据
	private final SpaceToken account;

	private String selectedName = "";

	/**
	 * Rebuilt from albums by the constructor and by setAlbums; getCount and bindCoverRow both read
	 * it, so it must stay in step with albums.
	 */
	private List<RowItem> rows;

	public final int itemWidth;
	public final int itemHeight;
	public final int imageSize; // 图片size
	public final int titleHeight; // 图片下边文字的高度
	public final int coverSize;
	public final float density;

	private AlbumActionListener listener;

	public MemoryAlbumListAdapter(Context context, List<com.cn21.ecloud.analysis.bean.MemoryAlbum> albums, SpaceToken account, boolean showAddAlbumItem){
		this.context = context;
		this.albums = albums;
		this.account = account;

		// Sizes are converted from dp to pixels, with +0.5 rounding to the nearest pixel; for
		// example, at density 2 the 80dp cover width becomes 160px.
		this.density = this.context.getResources().getDisplayMetrics().density;
		this.coverSize = (int)(80 * density + 0.5f);
		titleHeight = (int)(39 * density + 0.5f);

		// Three cards share the screen width left after the cover width; for example, a 1080px
		// screen at density 2 gives (1080 - 160) / 3 = 306px. The card height then becomes 306 +
		// 78 = 384px, and the square image is 306px.
		itemWidth = (AppConstants.screenWidth - coverSize)/3;
		itemHeight = titleHeight + this.itemWidth;
		this.imageSize = itemWidth;
		this.rows = buildRows();
	}

	public interface AlbumActionListener {

		void onNetworkSettingsClick();

		void onAlbumClick(MemoryAlbum memoryAlbum, int pos);

		void onServiceErrorClick();

		void onRetry();

		void onEmptyAlbumClick();

		void onAddAlbumClick();
	}

	public enum LayoutType {
		IMAGES_LINE,
	}
	
	/**
	 * ViewHolder布局Item类
	 */
	public class ImgViewHolder {
	    @InjectView(R.id.add_new_album_layout)
	    LinearLayout newAlbumLayout;
	    @InjectView(R.id.album_img1_layout)
	    RelativeLayout showImgLayout1;
	    @InjectView(R.id.album_img2_layout)
	    RelativeLayout showImgLayout2;
	    @InjectView(R.id.album_img3_layout)
	    RelativeLayout showImgLayout3;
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
		@InjectView(R.id.album_tag_view_1)
		public ImageView tagView1;
		@InjectView(R.id.album_tag_view_2)
		public ImageView tagView2;
		@InjectView(R.id.album_tag_view_3)
		public ImageView tagView3;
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
		
		/**
		 * The row last bound to this holder; it is replaced on every bindCoverRow call, so a
		 * reused view never keeps an old row.
		 */
		public AlbumRow row;
		
		public ImgViewHolder(View v){
			ButterKnife.inject(this, v);
		}

        LinearLayout getNewAlbumLayout() {
            return newAlbumLayout;
        }

        /**
         * Slot index 0, 1 or 2 selects the first, second or third card; any other index returns
         * null. The other getters below follow the same mapping.
         */
        RelativeLayout getShowImgLayout(int i) {
			if(i == 0){
				return showImgLayout1;
			}else if(i == 1){
				return showImgLayout2;
			}else if(i == 2){
				return showImgLayout3;
			}
			return null;
		}

		RelativeLayout getCoverLayout(int i) {
			if(i == 0){
				return rlLocImgs1;
			}else if(i == 1){
				return rlLocImgs2;
			}else if(i == 2){
				return rlLocImgs3;
			}
			return null;
		}

		ImageView getTagView(int i) {
			if(i == 0){
				return tagView1;
			}if(i == 1){
				return tagView2;
			}if(i == 2){
				return tagView3;
			}
			return null;
		}

        TextView getNameView(int i) {
			if(i == 0){
				return textName1;
			}if(i == 1){
				return textName2;
			}if(i == 2){
				return textName3;
			}
			return null;
		}

        TextView getSizeView(int i){
			if(i == 0){
				return textSize1;
			}if(i == 1){
				return textSize2;
			}if(i == 2){
				return textSize3;
			}
			return null;
		}

        ImageView getShowImg(int i){
			if(i == 0){
				return showImg1;
			}if(i == 1){
				return showImg2;
			}if(i == 2){
				return showImg3;
			}
			return null;
		}
	}

    private class EmptyAlbumHolder {
    	private View addNewAlbumLayout;
    }

	/**
	 * Holds a row as a plain Object; bindCoverRow casts it to AlbumRow, which is the only kind
	 * buildRows stores.
	 */
	public class RowItem {
		public Object row;
	}

	public static class AlbumRow {
        public List<MemoryAlbum> albums = new ArrayList<>();
        public int offset;

		/**
		 * The given list is copied because buildRows clears and reuses that same list for the next
		 * row. Without the copy, every row would end up empty. offset is the number of entries
		 * before this row, counting the new-album placeholder.
		 */
		public AlbumRow(List<MemoryAlbum> row, int fullCount, int rowIndex) {
			albums.addAll(row);
			this.offset = fullCount;
		}
	}
	
	/**
	 * Returns the same type for every position, so the whole list shows one kind of page until
	 * setViewType changes it.
	 */
	@Override
	public int getItemViewType(int position) {
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the four cases 0 to 3 handled in getView, so the list recycles views only within
		// the same type.
		return 4;
	}
	
	@Override
	public int getCount() {
		// With a non-null album list there is always at least one row, because of the new-album
		// placeholder; a null list gives zero rows.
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

    @NonNull
    private View createAlbumCoverView(final int position, View convertView) {
        ImgViewHolder holder;
        if (convertView == null) {
            // Sizes are set only when the view is first inflated. A recycled view keeps them, and
            // only its content is bound again below.
            convertView = View.inflate(context, R.layout.memory_album_cover_item, null);
            holder = new ImgViewHolder(convertView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.getCoverLayout(0).setLayoutParams(params);
			RelativeLayout.LayoutParams mCoverLayoutParams = new RelativeLayout.LayoutParams(
					imageSize, imageSize);
			holder.getShowImgLayout(0).setLayoutParams(mCoverLayoutParams);
			RelativeLayout.LayoutParams mAddAlbumLayoutParams = new RelativeLayout.LayoutParams(
					imageSize, imageSize);
			holder.getNewAlbumLayout().setLayoutParams(mAddAlbumLayoutParams);
			// 设置每一项的大小
			for (int k = 1; k < 3; k++) {
			    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.getCoverLayout(k).getLayoutParams();
				rlp.setMargins(ToastUtils.dip2px(context, 20.0f), 0, 0, 0);
				rlp.width = itemWidth;
				rlp.height = itemHeight;

				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
						imageSize, imageSize);
				holder.getShowImgLayout(k).setLayoutParams(mLayoutParams);
			}
            convertView.setTag(holder);
        } else {
            holder = (ImgViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled views, so the content always reflects this position's
        // row.
        bindCoverRow(holder, position);
        return convertView;
    }

    private View createNetworkErrorView(int position, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.album_network_error_layout, null);
			// Click handlers are attached only when the view is inflated. A recycled error view
			// keeps them, and they call whichever listener is current at click time.
			convertView.findViewById(R.id.network_err_reload_bt).setOnClickListener(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					listener.onRetry();
				}
			});
            convertView.findViewById(R.id.network_setting_bt).setOnClickListener(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					listener.onNetworkSettingsClick();
				}
			});
			convertView.setTag(new NetworkErrorHolder());
		} else {
			NetworkErrorHolder mHolder = (NetworkErrorHolder) convertView.getTag();
		}

		return convertView;
	}

	private View createServiceErrorView(int position, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.album_layout_service_error, null);
			convertView.findViewById(R.id.service_err_reload_bt).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    listener.onRetry();
                }
            });
            convertView.findViewById(R.id.service_err_feedback_bt).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    listener.onServiceErrorClick();
                }
            });
			convertView.setTag(new ServiceErrorHolder());
		} else {
			ServiceErrorHolder mHolder = (ServiceErrorHolder) convertView.getTag();
		}

		return convertView;
	}

	private class NetworkErrorHolder{

	}

	private class ServiceErrorHolder{

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type comes from the adapter-wide viewType, not from the position, so all rows are
		// built by the same method.
		int type = getItemViewType(position);
		switch (type){
			case 0:
			    convertView = createAlbumCoverView(position, convertView);
				break;
			case 1:
			    convertView = createEmptyView(position, convertView);
				break;
			case 2:
			    convertView = createNetworkErrorView(position, convertView);
				break;
			case 3:
			    convertView = createServiceErrorView(position, convertView);
		}
		
		return convertView;
		
	}

	/**
	 * 按每行3个分组，第一个位置留给“新建相册”
	 */
	private List<RowItem> buildRows() {
		List<RowItem> rowsList = new ArrayList<>();
        // With no album list there is not even the new-album placeholder, so nothing is shown.
        if (albums == null) return rowsList;
		List<MemoryAlbum> row = new ArrayList<>(3);
        int fullCount = 0, rowIndex = 0;
		// Loops over one more entry than there are albums; entry 0 is a blank MemoryAlbum standing
		// for the new-album card. For example, 4 albums give 5 entries: row 0 is [placeholder, a0,
		// a1] with offset 0, and row 1 is [a2, a3] with offset 3.
		for (int i = 0 ; i < albums.size() + 1; i++) {
			MemoryAlbum album = i == 0 ? new MemoryAlbum() : albums.get(i - 1);
            row.add(album);

			if (row.size() == 3) {
                RowItem rowItem = new RowItem();

                AlbumRow albumRow = new AlbumRow(row, fullCount, rowIndex);
                rowItem.row = albumRow;

                rowsList.add(rowItem);

				// Counts every entry already placed, including the placeholder, which gives the
				// next row its offset.
				fullCount += row.size();
				row.clear();
                rowIndex++;
			}
		}

		// Stores the last, partly filled row of one or two entries, which the loop above never
		// stores.
		if (row.size() > 0) {
            RowItem rowItem = new RowItem();
            AlbumRow albumRow = new AlbumRow(row, fullCount, rowIndex);
            rowItem.row = albumRow;

            rowsList.add(rowItem);

			row.clear();
		}

		return rowsList;
	}

	public void setListener(AlbumActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置albums数据
	 * @param albums
	 */
	public void setAlbums(List<com.cn21.ecloud.analysis.bean.MemoryAlbum> albums){
		// The rows must be rebuilt before notifying, because getCount and bindCoverRow read rows
		// during the refresh that notifyDataSetChanged triggers.
		this.albums = albums;
		this.rows = buildRows();
		notifyDataSetChanged();
	}
	
	/**
	 * 设置item类型
	 * @param type
	 */
	public void setViewType(int type){
		// This only stores the type; the pages change on the next getView calls.
		this.viewType = type;
	}

	/**
	 * 空数据布局
	 */
	private View createEmptyView(final int position, View convertView) {
    	EmptyAlbumHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.album_list_empty_layout, null);
			holder = new EmptyAlbumHolder();
            holder.addNewAlbumLayout = convertView.findViewById(R.id.add_new_album_layout);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					imageSize, imageSize);
            holder.addNewAlbumLayout.setLayoutParams(mLayoutParams);
            convertView.setTag(holder);
        } else {
        	holder = (EmptyAlbumHolder) convertView.getTag();
        }
		// The click handler is set again on every bind, for new and recycled views alike.
		holder.addNewAlbumLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                listener.onEmptyAlbumClick();
            }
        });

        return convertView;
    }

	private void bindCoverRow(final ImgViewHolder holder, final int position) {
        AlbumRow row = (AlbumRow) this.rows.get(position).row;
        holder.row = row;

        // First hides all three slots, so a recycled view does not show cards from an earlier row
        // when this row has fewer than three entries. Slot 0 of row 0 shows the new-album layout
        // instead.
        for (int i = 0; i < 3; i++) {
            if (position == 0 && i == 0) {
                holder.getNewAlbumLayout().setVisibility(View.VISIBLE);
                holder.getShowImg(i).setVisibility(View.INVISIBLE);
                holder.getShowImgLayout(i).setVisibility(View.INVISIBLE);
                holder.getTagView(i).setVisibility(View.INVISIBLE);
                holder.getNameView(i).setVisibility(View.INVISIBLE);
                holder.getSizeView(i).setVisibility(View.INVISIBLE);
            } else {
                if (position != 0) {
                    // On any other row, the new-album layout is hidden so a recycled view from row
                    // 0 does not keep showing it.
                    holder.getNewAlbumLayout().setVisibility(View.GONE);
                }
                holder.getShowImgLayout(i).setVisibility(View.INVISIBLE);
                holder.getTagView(i).setVisibility(View.INVISIBLE);
                holder.getShowImg(i).setVisibility(View.INVISIBLE);
                holder.getNameView(i).setVisibility(View.INVISIBLE);
                holder.getSizeView(i).setVisibility(View.INVISIBLE);
            }
        }

        // Only the slots this row actually has are filled; the rest stay hidden from the loop
        // above.
        for (int n = 0; n < row.albums.size(); n++) {
            final MemoryAlbum album = row.albums.get(n);
            // The position in the placeholder-plus-albums sequence. An album's value is its index
            // in albums plus one; for example, the first album in row 0 has albumIndex 0 + 1 = 1.
            final int albumIndex = row.offset + n;
            ImageView iconIvLoc = holder.getShowImg(n);
            RelativeLayout iconImgLayout = holder.getShowImgLayout(n);
            ImageView tagView = holder.getTagView(n);
            RelativeLayout coverLayout = holder.getCoverLayout(n);
            TextView album_img_name = holder.getNameView(n);
            TextView album_img_size = holder.getSizeView(n);

            // The placeholder entry is shown only as the new-album card, never as a cover.
            if(position == 0 && n == 0){
                holder.getNewAlbumLayout().setVisibility(View.VISIBLE);
                iconIvLoc.setVisibility(View.INVISIBLE);
                album_img_name.setVisibility(View.INVISIBLE);
                album_img_size.setVisibility(View.INVISIBLE);
                iconImgLayout.setVisibility(View.INVISIBLE);
                tagView.setVisibility(View.INVISIBLE);
            }else{
                iconIvLoc.setVisibility(View.VISIBLE);
                album_img_name.setVisibility(View.VISIBLE);
                album_img_size.setVisibility(View.VISIBLE);
                iconImgLayout.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
                if(position !=0){
                    holder.getNewAlbumLayout().setVisibility(View.GONE);
                }
                if (album != null) {
                    if (!TextUtils.isEmpty(album.name)) {
                        album_img_name.setText(album.name);
                    }
                    album_img_size.setText(String.valueOf(album.fileCount));
                    int albumType = album.albumType;
                    // Type 1, 2 or 0 picks the baby, travel or normal tag icon.
                    if(albumType == 1){
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setImageResource(R.drawable.album_baby_tag_icon);
                    }else if(albumType == 2){
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setImageResource(R.drawable.album_travel_tag_icon);
                    }else if(albumType == 0){
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setImageResource(R.drawable.album_normal_tag_icon);
                    }

                    // A non-zero coverFileId takes priority: the thumbnail URL is built from that
                    // file id and the account. Otherwise, the album's largeUrl is used.
                    String albumCoverPath = album.largeUrl;
                    long coverFileId = album.coverFileId;
                    if (coverFileId != 0) {
                        albumCoverPath = ThumbnailUrls.getThumbnailUrl(coverFileId, account);
                    }
                    // While loading, a solid colour placeholder is shown. The source image is kept
                    // in the disk cache, and the image is center-cropped to the square slot before
                    // a corner radius of 4 is applied. Animation is turned off, so recycled cells
                    // do not fade between covers.
                    DrawableTypeRequest<String> thumbnailRequest = Glide.with(context).load(albumCoverPath);
                    thumbnailRequest.placeholder(context.getResources().getDrawable(R.color.album_cover_color1));
                    thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    thumbnailRequest.transform(new CenterCrop(context), new RoundCornerTransform(context, 4));
                    thumbnailRequest.dontAnimate();
                    thumbnailRequest.into(holder.getShowImg(n));
                }
            }
            coverLayout.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    // albumIndex is 0 only for the placeholder in slot 0 of row 0, so that card
                    // opens album creation. Every other card passes its album and albumIndex to
                    // the listener.
                    if (position == 0 && albumIndex == 0) {
                        listener.onAddAlbumClick();
                    } else {
                        listener.onAlbumClick(album, albumIndex);
                    }
                }
            });
        }
    }

    /**
	 * 重置选中的文件夹名称
	 * @param fileName
	 */
	public void toggleSelectedName(String fileName) {
		// Calling this with the name that is already selected clears the selection to an empty
		// string; any other name becomes the selection.
		if (selectedName.equals(fileName)) {
			selectedName = "";
		} else {
			selectedName = fileName;
		}
		
	}

}
