/*
 * Splits a flat list of CoverBean into list rows of up to three covers each and renders each row
 * as three cells, each holding a thumbnail and a title. The constructor works out pixel sizes for
 * the cells from the screen width and density, then asks the base worker to refresh its items and
 * set up renderers. buildItems groups covers into CoverRow items that carry each row's offset into
 * the full list and its row number. CoverRowAdapter sizes the cells once in createView. bindView
 * then fills them and wires the click listeners. loadCover starts a Glide request only when the
 * ImageView's tag does not already hold the same cover file id. setData swaps in a new list and
 * refreshes again.
 */
package com.cn21.ecloud.smartalbum.listworker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.ScreenInfo;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.smartphotosdk.bean.CoverBean;
import com.cn21.ecloud.utils.DensityUtils;
import com.cn21.common.util.RequestCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YtCoverFileListWorker extends BaseListWorker {

	/**
	 * Compared with mType in bindView to pick how titles are filled.
	 */
	public static int TYPE_FIRST = 1;
	public static int TYPE_SECOND = 2;

	/**
	 * When this token reports a family space, cover URLs are built with type 1, otherwise with
	 * type 0.
	 */
	private SpaceToken netState;
	private Context mContext;
	private int mType;
	private List<CoverBean> covers;
	private OnCoverClickListener listener;
	/**
	 * Pixel sizes, computed once in the constructor from density and ScreenInfo.screenW.
	 */
	public final float density;
	public final int titleWidth;
	public final int titleHeight;
	public final int cellWidth;
	public final int cellHeight;
	public final int imageSize;

	public enum RowType {
		IMAGES_LINE
	}

	public static class CoverRow {
		public List<CoverBean> covers  = new ArrayList<>();
		/**
		 * offset is the index of the row's first cover in the full list. rowIndex is the row
		 * number that getPlaceholder uses.
		 */
		public int offset;
		public int rowIndex;
		public CoverRow(List<CoverBean> cList, int offset, int rowIndex){
			// The covers are copied into the row's own list, so buildItems can clear and reuse its
			// scratch list after building each row.
			this.covers.addAll(cList);
			this.offset = offset;
			this.rowIndex = rowIndex;
		}
	}

	public interface OnCoverClickListener {
		public void onCoverClick(CoverBean cover, int index);
	}

	public YtCoverFileListWorker(Context context, SpaceToken netState, int type, List<CoverBean> covers,
                                 OnCoverClickListener listener) {
		mContext = context;
		this.mType = type;
		this.covers = covers;
		this.listener = listener;
		this.netState = netState;

		density = mContext.getResources().getDisplayMetrics().density;
		// The +0.5f rounds to the nearest pixel. With density 2 and screenW 1080: titleWidth =
		// 160, titleHeight = 46, cellWidth = (1080 - 160) / 3 = 306, cellHeight = 352, imageSize =
		// 306.
		titleWidth = (int) (80 * density + 0.5f);
		titleHeight = (int) (23 * density + 0.5f);
		cellWidth = (ScreenInfo.screenW - titleWidth) / 3;
		cellHeight = cellWidth + titleHeight;
		imageSize = cellWidth;

		// Runs only after covers and every final size field have been assigned.
		refreshItems();
		initRenderers();
	}

	/**
	 * 设置封面数据，同时重新设置
	 * @param covers
     */
	public void setData(List<CoverBean> covers) {
		// The list reference is kept as given, not copied.
		this.covers = covers;

		refreshItems();
	}

	/**
	 * 计算出ListView的数据模型
     */
	@Override
	public List<ListItem> buildItems() {
		List<ListItem> result = new ArrayList<>();

		// A null cover list gives an empty item list.
		if (covers != null) {
			int index = 0;
			int lineIndex = 0;

			List<CoverBean> row_covers = new ArrayList<CoverBean>(3);
			for (CoverBean cover : covers) {
				row_covers.add(cover);
				// For 7 covers this emits rows at offsets 0 and 3 with rowIndex 0 and 1. The
				// leftover single cover is emitted below at offset 6 with rowIndex 2.
				if (row_covers.size() == 3) {
					ListItem item = new ListItem();
					item.type = RowType.IMAGES_LINE.ordinal();
					item.data = new CoverRow(row_covers, index, lineIndex);
					index = row_covers.size() + index;
					result.add(item);
					row_covers.clear();
					lineIndex++;
				}
			}

			// Emits the trailing partial row of one or two covers, if there is one.
			if (row_covers.size() > 0) {
				ListItem item = new ListItem();
				item.type = RowType.IMAGES_LINE.ordinal();
				item.data = new CoverRow(row_covers, index, lineIndex);
				index = row_covers.size() + index;
				result.add(item);
				row_covers.clear();
				lineIndex++;
			}
		}

		return result;
	}

	/**
	 * 根据列表项的type 来获取不同的item
     */
	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> map = new HashMap<>();
		
		// Each key gets its own CoverRowAdapter, and each adapter builds its own image loader.
		map.put(RowType.IMAGES_LINE.ordinal(), new CoverRowAdapter(listener));
		
		map.put(RowType.IMAGES_LINE.ordinal() + 1,new CoverRowAdapter(listener));
		return map;
	}

	class CoverRowAdapter implements ItemRenderer {
		OnCoverClickListener listener;
		ImageLoader imageLoader;

		public CoverRowAdapter(OnCoverClickListener listener) {
			this.listener = listener;
			// mContext must be a BaseActivity; otherwise the cast throws when the adapter is
			// constructed.
			this.imageLoader = new CancelManager(
					((BaseActivity) mContext).getPicExcutor(),
					((BaseActivity) mContext).getAutoCancelController());
		}

		@Override
		public View createView(int type, ViewGroup parent) {
			

			View view = LayoutInflater.from(mContext).
					inflate(R.layout.yt_cover_imgs, null, false);
			ImgsViewHolder holder = new ImgsViewHolder(view);

			// Cell 0 gets fresh params. Cells 1 and 2 instead edit the params from the layout,
			// which must be RelativeLayout params, and add a 20dp left margin.
			holder.getCellLayout(0).setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellHeight));
			holder.getImageView(0).setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
			for (int i = 1; i < 3; i++) {

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getCellLayout(i).getLayoutParams();
				params.setMargins(DensityUtils.dip2px(mContext, 20), 0, 0, 0);
				params.width = cellWidth;
				params.height = cellHeight;
				holder.getImageView(i).setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
			}


			view.setTag(holder);
			return view;
		}

		@Override
		public void onItemClick(int type, View view, ViewGroup parent, Object obj) {
		}

		@Override
		public void bindView(View contentView, Object item, ViewGroup parent, int position) {
			CoverRow row = (CoverRow) item;
			ImgsViewHolder holder = (ImgsViewHolder) contentView.getTag();
			holder.rowData = row;
			// Rows are recycled, so all three slots are hidden first. A short final row therefore
			// leaves its unused slots blank instead of showing the previous row's covers.
			for (int i = 0; i < 3; i++) {
				holder.getImageView(i).setVisibility(View.INVISIBLE);
				holder.getTextView(i).setVisibility(View.INVISIBLE);
			}

			for (int i = 0; i < row.covers.size(); i++) {
				CoverBean cover = row.covers.get(i);
				// Position in the full cover list passed to the click listener. For example,
				// offset 6 with i = 0 gives 6.
				int coverIndex = row.offset + i;
				ImageView iv = holder.getImageView(i);
				iv.setVisibility(View.VISIBLE);
				
				TextView titleTv = holder.getTextView(i);
				titleTv.setVisibility(View.VISIBLE);
				// A null cover, or one without a file id, still shows a visible slot with no new
				// image or title, and still gets a click listener. A cover without a cover file id
				// gets its title but no new image.
				if (cover != null && cover.getFileId() != null) {
					// 展示封面图片
					int type = netState != null && netState.isFamilySpace() ? 1 : 0;
					if (cover.getCoverFileId() != null) {
						String coverUrl = ThumbnailUrls.getCoverUrl(type, cover.
								getCoverFileId().longValue());
						loadCover(iv, coverUrl, cover.getCoverFileId().longValue(), row.rowIndex, i);
					}
					// A null or empty class name is shown as a single space. If mType matches
					// neither type, the title keeps whatever text the recycled view had.
					if(mType == TYPE_FIRST){
						titleTv.setText(TextUtils.isEmpty(cover.getClassName()) ? " " : cover.getClassName());
					}else if(mType == TYPE_SECOND){
						titleTv.setText(TextUtils.isEmpty(cover.getClassName()) ? " " : cover.getClassName());
					}
				}
				iv.setOnClickListener(new CoverClickListener(this, cover, coverIndex));
			}
		}

		private void loadCover(ImageView ivChild, String url, long fieId, int lineInex, int index) {
			ImageView ivTmp = ivChild;
			Drawable placeholderDrawable = null;

			// The tag holds the file id last requested for this ImageView. A rebind with the same
			// id skips the placeholder and the new request.
			if(ivTmp.getTag() instanceof Long
					&& ((Long) ivTmp.getTag()) == fieId){
				// 已加载过这张图片了
			}else{
				// The target is given cellWidth as both its width and height.
				CoverLoadTarget coverLoadTarget = new CoverLoadTarget(this, cellWidth, cellWidth, ivChild, fieId);
				placeholderDrawable = getPlaceholder(lineInex, index);
				ivChild.setImageDrawable(placeholderDrawable);
				// The tag is set when the request starts, so rebinding the same id before the
				// image arrives does not start a second request.
				ivChild.setTag(fieId);
				Glide.with(mContext).
						load(url).
						dontAnimate()
						.error(R.drawable.album_error_photo).
						diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderDrawable).into(coverLoadTarget);
			}
		}

		/**
		 * 获取占位资源
		 * @param lineIndex 当前行
		 * @param i 当前列
         */
		private Drawable getPlaceholder(int lineIndex, int i) {
			// Even and odd rows use different column orders, so neighbouring cells get different
			// colours. Row 0, column 0 maps to 3, which gives day_view_bg_4. Row 1, column 0 maps
			// to 2, which gives day_view_bg_3.
			int picTypeIndex = lineIndex % 2;
			int[][] picPlaceholderIndexs = {{3, 2, 1}, {2, 1, 3}};
			int[] placeholderResIds = {R.color.day_view_bg_2,
					R.color.day_view_bg_3, R.color.day_view_bg_4};

			int picPlaceholderIndex = picPlaceholderIndexs[picTypeIndex][i]; // 占位图片类型

			return mContext.getResources().
					getDrawable(placeholderResIds[picPlaceholderIndex - 1]);
		}
	}

	public class ImgsViewHolder {

		/**
		 * Set by bindView to the row currently shown.
		 */
		public CoverRow rowData;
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

		List<WeakReference<RequestCallback>> imageRequests = new ArrayList<WeakReference<RequestCallback>>();

		public ImgsViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		/**
		 * Indexes 0 to 2 map to the three slots; any other index returns null.
		 */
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
		 TextView getTextView(int index) {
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

		RelativeLayout getCellLayout(int index) {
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

	}
}
