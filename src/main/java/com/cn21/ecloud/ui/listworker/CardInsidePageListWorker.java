/*
 * Turns a date-keyed sorted map of photos into a flat adapter list of date headers, each followed
 * by rows of up to three thumbnails, and renders, sizes and wires those rows. buildItems walks the
 * map in key order and gives every photo a flat index that runs across all sections. The selection
 * object, getSelectedPhotos, the touch hit tester and the click callbacks sent to the Listener all
 * use that same index space. Row renderers load thumbnails through Glide and show select-mode
 * state from the shared selection. After the map changes, setSections must be called so that
 * selection groups and items are rebuilt together.
 */
package com.cn21.ecloud.ui.listworker;

import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.fragment.cloudphoto.PhotoStatLogger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.DefaultEmptyLayoutWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;

/**
 * Supplies createRenderers and buildItems to the base worker. Renderers are keyed by ItemType
 * ordinal, so every ListItem.type built here needs a matching entry in that map.
 */
public class CardInsidePageListWorker extends BaseListWorker {

	/**
	 * Square decode size handed to Glide's override. For example, with screenWidth 1080 it is
	 * (1080 - 48) / 3 = 344 px.
	 */
	public static final int ThumbSize = (AppConstants.screenWidth - 48) / 3;
	private Listener listener;
	/**
	 * Key order sets both display order and flat photo indexes. removePhoto and renamePhoto edit
	 * these lists in place.
	 */
	private SortedMap<String, List<PhotoFile>> sections;
	private Context context;
	private long focusFileId;//焦点文件的ID
	/**
	 * Treated as 1-based: isFocusedPhoto matches the flat index focusPosition - 1, so a value of 5
	 * means flat index 4.
	 */
	private long focusPosition;//焦点文件在列表中的位置
	private SpaceToken account;

	/**
	 * When false, the per-date select-all box stays hidden even in select mode. It is read at bind
	 * time.
	 */
	private boolean selectAllVisible = true;
	/**
	 * Acts as the ItemSelector over flat photo indexes. It starts with range -1..-1 and gets its
	 * real groups and range from updateSelectionRanges and buildItems.
	 */
	private EmptyLayoutState selection;
	/**
	 * Both maps are keyed by section date. The start map holds the adapter index of that section's
	 * header, and the end map holds the index just past its last row.
	 */
	private Map<String, Integer> sectionStartIndex = new LinkedHashMap<String, Integer>();
	private Map<String, Integer> sectionEndIndex = new LinkedHashMap<String, Integer>();

	/**
	 * Type of the single placeholder item built when there are no sections.
	 */
	ItemType emptyState = ItemType.DEFAULT_EMPTY_LINE;


	/**
	 * The xListView argument is not used; construction is delegated to the other constructor.
	 */
	public CardInsidePageListWorker(Context context, XListView xListView, SortedMap<String, List<PhotoFile>> sections, SpaceToken account, Listener listener) {
		this(context, sections, account, listener);
	}

	public CardInsidePageListWorker(Context context, SortedMap<String, List<PhotoFile>> sections, SpaceToken account, Listener listener) {
		this.context = context;
		this.account = account;
		this.sections = sections;
		this.listener = listener;
		this.selection = new EmptyLayoutState(-1, -1, null);


		this.emptyState = ItemType.DEFAULT_EMPTY_LINE;

		// updateSelectionRanges dereferences selection, so selection must be created on the line
		// above before this call.
		updateSelectionRanges();
		refreshItems();
		initRenderers();
	}

	/**
	 * Adds one selection group per section, covering that section's flat index range. For section
	 * sizes 4 and 2 it adds (0,0,3) and (4,4,5). The first argument equals the
	 * DateItem.headerIndex later passed to isGroupSelected.
	 */
	private void updateSelectionRanges() {
		if (sections == null) {
			return;
		}

		int position = 0;
		for (Entry<String, List<PhotoFile>> entry : this.sections.entrySet()) {
			List<PhotoFile> section = entry.getValue();
			selection.addGroup(position, position, position + section.size() - 1);
			position += section.size();
		}
	}

	/**
	 * Total photo count across all sections, or 0 for a null or empty map. It is only used for the
	 * log line in buildItems.
	 */
	private int countPhotos() {
		int count = 0;
		if (sections != null && !sections.isEmpty()) {
			for (Entry<String, List<PhotoFile>> entry : sections.entrySet()) {
				count += entry.getValue().size();
			}
		}
		return count;
	}

	public ItemSelector getSelection() {
		return this.selection;
	}

	/**
	 * Only promotes the default placeholder to EMPTY_LINE, so an error state set through
	 * setEmptyState is kept. The change shows when items are next built.
	 */
	public void showEmptyLine() {
		if (emptyState == ItemType.DEFAULT_EMPTY_LINE) {
			this.emptyState = ItemType.EMPTY_LINE;
		}
	}

	public void setFocusFileId(long focusFileId) {
		this.focusFileId = focusFileId;
	}

	public void setFocusPosition(long focusPosition) {
		this.focusPosition = focusPosition;
	}

	/**
	 * Walks the sections with the same running offset as buildItems, so index i here is the same
	 * photo as index i in the selection. For example, with sections of 4 and 2 photos and {3,4}
	 * selected, it returns the last photo of the first section and the first photo of the second.
	 * A null map gives an empty list.
	 */
	public List<PhotoFile> getSelectedPhotos() {
		List<PhotoFile> selectedPhotos = new ArrayList<PhotoFile>();
		if (this.sections == null) {
			return selectedPhotos;
		}

		int pos = 0;
		for (Entry<String, List<PhotoFile>> entry : this.sections.entrySet()) {
			List<PhotoFile> photos = entry.getValue();
			for (int i = 0; i < photos.size(); i++) {
				if (selection.isSelected(pos + i)) {
					selectedPhotos.add(photos.get(i));
				}
			}
			pos += photos.size();
		}

		return selectedPhotos;
	}
	public void setSelectAllVisible(boolean visible) {
		this.selectAllVisible = visible;
	}
	/**
	 * Cell sizes in pixels. The division happens before the doubling, so with screenWidth 1000
	 * these are 333, 500 and 666.
	 */
	private static final int ThirdWidth = AppConstants.screenWidth / 3;
	private static final int HalfWidth = AppConstants.screenWidth / 2;
	private static final int DoubleWidth = 2 * (AppConstants.screenWidth / 3);
	/**
	 * The row is picked by line parity and the column by slot. Each value from 1 to 4 indexes
	 * bgColors after subtracting one (see loadThumbnail).
	 */
	private static final int[][] spanTable = new int[][] {{3, 2, 1, 4}, {2, 3, 4, 1}};


	private static final int[] bgColors = new int[] {
		R.color.day_view_bg_1, R.color.day_view_bg_2, R.color.day_view_bg_3, R.color.day_view_bg_4
	};


	/**
	 * Each image row type gets its own PhotoRowWorker instance. The three placeholder types share
	 * emptyListener.
	 */
	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> map = new HashMap<Integer, ItemRenderer>();
		map.put(ItemType.DEFAULT_EMPTY_LINE.ordinal(), new DefaultEmptyLayoutWorker(context, emptyListener,false));
		map.put(ItemType.DATE.ordinal(), new DateWorker());
		map.put(ItemType.IMAGES.ordinal(), new PhotoRowWorker(listener));
		map.put(ItemType.IMAGES_LINE.ordinal(), new PhotoRowWorker(listener));
		map.put(ItemType.IMAGES_LINE1.ordinal(), new PhotoRowWorker(listener));
		map.put(ItemType.IMAGES_TWO.ordinal(), new PhotoRowWorker(listener));
		map.put(ItemType.IMAGES_ONE.ordinal(), new PhotoRowWorker(listener));
		map.put(ItemType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, emptyListener, 0.7f));
		map.put(ItemType.NETWORK_ERROR_LINE.ordinal(), new NetWorkErrorLayoutWorker(context, emptyListener, 0.7f));
		map.put(ItemType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorLayoutWorker(context, emptyListener, 0.7f));
		return map;
	}

	@Override
	public List<ListItem> buildItems() {
		List<ListItem> data = new ArrayList<ListItem>();
		if (sections == null || sections.isEmpty()) {
			ListItem defaultEmptyItem = new ListItem();
			defaultEmptyItem.type = emptyState.ordinal();
			data.add(defaultEmptyItem);
		} else {
			int position = 0;
			int phIndex = 0;
			int linePosition = 0;
			Set<Integer> focusIndexes = new HashSet<Integer>();
			/**
			 * 产生data的算法：sections是按照时间为key 以该时间的图片为List的map,故遍历sections,对应每一个时间数据,data循环取3张图片作为每行要显示的图片对象
			 */
			for (Entry<String, List<PhotoFile>> entry : this.sections.entrySet()) {
				// headerIndex is the flat index of the section's first photo, not the adapter
				// index of the header.
				DateItem dateItem = new DateItem(entry.getKey(), position);
				ListItem item = new ListItem();
				item.type = ItemType.DATE.ordinal();
				item.data = dateItem;
				data.add(item);
				// phIndex counts adapter items, so this records the header's own index before it
				// is advanced.
				sectionStartIndex.put(entry.getKey(), phIndex);
				phIndex++;

				List<PhotoFile> photos = entry.getValue();
				for (int i = 0; i < photos.size(); ) {
					int startPos = i;
					// Clamps the last row. For 7 photos the rows are [0,3), [3,6) and [6,7).
					int endPos = (i + 3) <= photos.size() ? (i + 3) : photos.size();

					PhotoRowItem rowItem = new PhotoRowItem(photos.subList(startPos, endPos), position + startPos);
					ListItem rowParentItem = new ListItem();
					// linePosition runs across all sections and is not reset per date, so row
					// styles alternate through the whole list.
					if(linePosition % 2 == 1){
						rowParentItem.type = CardInsidePageListWorker.ItemType.IMAGES_LINE1.ordinal();
					}else{
						rowParentItem.type = CardInsidePageListWorker.ItemType.IMAGES_LINE.ordinal();
					}
					linePosition ++;
					// The override tests the whole section's size. A section of 2 or 1 photos has
					// a single row, which then gets the half-width or full-width layout.
					if(photos.size() == 2){
						rowParentItem.type = CardInsidePageListWorker.ItemType.IMAGES_TWO.ordinal();
					}else if(photos.size() == 1){
						rowParentItem.type = CardInsidePageListWorker.ItemType.IMAGES_ONE.ordinal();
					}
					rowParentItem.data = rowItem;
					data.add(rowParentItem);

					phIndex++;

					i = i + 3;
				}
				sectionEndIndex.put(entry.getKey(), phIndex);
				// Only the last photo of each section is tested for focus. This matches bindView,
				// which leaves the "more" label on the last occupied slot of a row.
				if (photos != null && photos.size()>0) {
					PhotoFile lastFile = photos.get(photos.size() -1);
					int fileIndex = position + photos.size() - 1;
					if (isFocusedPhoto(lastFile, fileIndex)) {
						focusIndexes.add(fileIndex);
					}
				}

				position += photos.size();
			}
			if (data.isEmpty()) {
				this.selection.setRange(-1, -1, null);//data为空时相当于重置selection范围
			} else {
				// The selectable range covers flat indexes 0..position-1, and the focused indexes
				// are passed along. If every section list is empty, position stays 0 and the range
				// is 0..0.
				this.selection.setRange(0, position > 0 ? (position - 1) : position,
						focusIndexes);
			}
			Logger2.info("CardInsidePageListWorker", "云端列表的个数为："+countPhotos());
		}
		return data;
	}


	public void setEmptyState(ItemType emptyState) {
		this.emptyState = emptyState;
	}

	/**
	 * Removes the first photo with this id from each section it is found in, then rebuilds
	 * everything through setSections.
	 */
	public void removePhoto(long phFileId) {
		if (null != sections) {
			Iterator<Entry<String, List<PhotoFile>>> iterator_sections = sections.entrySet().iterator();
			while (iterator_sections.hasNext()) {
				Entry<String, List<PhotoFile>> entry = iterator_sections.next();
				List<PhotoFile> files = entry.getValue();
				for(int i = 0; i < files.size(); i++) {
					if (files.get(i).phFileId == phFileId) {
						files.remove(i);
						break;
					}
				}

				// Removes an emptied section and stops the walk, because advancing the iterator
				// after sections.remove has changed the map would throw
				// ConcurrentModificationException. Sections after this one are not searched.
				if (files.isEmpty()) {
					sections.remove(entry.getKey());
					break;
				}
			}
			setSections(sections);
		}
	}

	/**
	 * Copies the name from remoteFile onto the matching photo; a null remoteFile leaves the name
	 * as it is. Items are rebuilt either way.
	 */
	public void renamePhoto(long phFileId, File remoteFile) {
		if (null != sections) {
			Iterator<Entry<String, List<PhotoFile>>> iterator_sections = sections.entrySet().iterator();
			while (iterator_sections.hasNext()) {
				Entry<String, List<PhotoFile>> entry = iterator_sections.next();
				List<PhotoFile> files = entry.getValue();
				for(int i = 0; i < files.size(); i++) {
					PhotoFile photoFile = files.get(i);
					if (photoFile.phFileId == phFileId) {
						if (null != remoteFile) {
							photoFile.name = remoteFile.name;
						}
						break;
					}
				}
			}
			setSections(sections);
		}
	}
	/**
	 * 云端传入的数据
	 * @param sections
	 */
	public void setSections(SortedMap<String, List<PhotoFile>> sections) {
		this.sections = sections;
		updateSelectionRanges();
		refreshItems();
	}

	public void setSelectMode(boolean selectMode) {
		// Views only show the new mode when rows and headers are bound again.
		selection.setSelectMode(selectMode);
	}

	/**
	 * Both checks must hold. For example, with focusFileId 77 and focusPosition 5, only photo 77
	 * at flat index 4 matches. With both fields left at 0, a match would need index -1, so no
	 * photo is focused until they are set.
	 */
	private boolean isFocusedPhoto(PhotoFile file, int position) {
		return this.focusFileId == file.phFileId && position == (this.focusPosition - 1);
	}

	/**
	 * Maps a touch point to a flat photo index by scanning only the visible children. Date headers
	 * carry no ImgsViewHolder tag and are skipped. Coordinates are compared with
	 * getLocationOnScreen, so x and y must be raw screen coordinates. It returns -1 when the list
	 * is null or nothing is hit.
	 */
	public TouchHitTester getTouchHitTester(final ListView listView) {
		return new TouchHitTester() {
			@Override
			public int hitTest(float x, float y) {
				int firstVisible, lastVisible;
				if (listView == null) {
					return -1;
				}
				firstVisible = listView.getFirstVisiblePosition();
				lastVisible = listView.getLastVisiblePosition();

				// getChildAt counts from the first visible child, so the valid child indexes are
				// 0..lastVisible-firstVisible.
				for (int i = 0; i < lastVisible - firstVisible + 1; i++) {
					View child = listView.getChildAt(i);
					if (child != null) {
						Object tag = child.getTag();
						if (tag instanceof ImgsViewHolder) {
							int index = hitTestImage((ImgsViewHolder) tag, x, y);
							if (index >= 0) {
								return index;
							}
						}
					}
				}

				return -1;
			}
		};
	}

	/**
	 * Checks the on-screen bounds of each occupied slot. For example, a hit on the second image of
	 * a row with firstIndex 3 returns 4.
	 */
	private int hitTestImage(ImgsViewHolder vh, float x, float y) {
		PhotoRowItem item = vh.row;
		for (int i = 0; item != null && i < item.photos.size(); i++) {
			ImageView[] views = new ImageView[] {
				vh.showImg1, vh.showImg2, vh.showImg3
			};
			if (i < views.length) {
				ImageView view = views[i];
				int[] pos = new int[2];
				view.getLocationOnScreen(pos);
				int left, top, width, height;
				left = pos[0];
				top = pos[1];
				width = view.getWidth();
				height = view.getHeight();
				if (new RectF(left, top, left + width, top + height).contains(x, y)) {
					return item.firstIndex + i;
				}
			}
		}
		return -1;
	}

	private void loadThumbnail(int line, int pos, final PhotoFile photo, final int index, final ImageView v) {
		int bgColor = spanTable[line % 2][pos];
		Drawable placeDrawable = context.getResources().getDrawable(bgColors[bgColor - 1]);

		// Returns before any request is made, so v keeps whatever drawable it already shows.
		if (0 == photo.phFileId) {
			return;
		}
		String url = ThumbnailUrls.getThumbnailUrl(photo.phFileId, account);
		final long startTime = System.currentTimeMillis();
		// The family-space flag feeds both the sized URL and the logged statistics.
		boolean isVip = account != null && account.isFamilySpace();
		//获取预览图
		String sizedUrl = ToastUtils.sizedUrl(url, 1, 1, photo.size, isVip? 1 : 0);
		final int vipFlag = isVip ? 1 : 0;
		DrawableTypeRequest<String> request = Glide.with(context).load(sizedUrl);
		request.override(ThumbSize, ThumbSize);
		request.placeholder(placeDrawable);
		request.error(R.drawable.album_error_photo);
		request.listener(new RequestListener<String,GlideDrawable>(){

			@Override
			public boolean onException(Exception e, String model,
					Target<GlideDrawable> target, boolean isFirstResource) {
				long endTime = System.currentTimeMillis();
				PhotoStatLogger.log(1, startTime, endTime, 1, 0, photo.size, vipFlag, 400, e+"");
				// Returning false lets Glide continue its normal handling, so the error drawable
				// is still set on the view.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model,
					Target<GlideDrawable> target, boolean isFromMemoryCache,
					boolean isFirstResource) {
				// Stores the decoded size on the PhotoFile object itself, so other holders of that
				// object can read it.
				photo.thumbnailWidth = resource.getIntrinsicWidth();
				photo.thumbnailHeight = resource.getIntrinsicHeight();
				long endTime = System.currentTimeMillis();
				PhotoStatLogger.log(1, startTime, endTime, 1, 1, photo.size, vipFlag, 200, "");
				return false;
			}

		});
		request.crossFade();
		// SOURCE caches the originally fetched data rather than the resized result.
		request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
		request.into(v);
	}

	/**
	 * Renderer keys and ListItem.type values are these ordinals. createRenderers and buildItems
	 * stay in step because both go through ordinal().
	 */
	public enum ItemType {
		DEFAULT_EMPTY_LINE, DATE, IMAGES, EMPTY_LINE, NETWORK_ERROR_LINE, SERVICE_ERROR_LINE,IMAGES_LINE,IMAGES_LINE1,IMAGES_ONE,IMAGES_TWO
	}

	/**
	 * Callbacks to the host screen. Photo positions passed to it are flat photo indexes.
	 */
	public interface Listener {
		void onDateSelect(DateItem item);

		void onSelectModeOn();

		void onSelectModeOff();

		void onSelectAllChanged();
		
		void onSelectionChanged();

		void onPhotoClick(PhotoFile photo, int position);
		void onPhotoLongPress(PhotoFile photo, int position);

		void onMoreClick();
	}

	/**
	 * Routes placeholder-layout callbacks to the Listener: the empty button goes to
	 * onSelectModeOn, refresh to onSelectModeOff, feedback to onSelectAllChanged and retry to
	 * onSelectionChanged. Photo and location callbacks do nothing.
	 */
	private ListCallback emptyListener = new ListCallback() {

		@Override
		public void onGroupSelect(int i, String urls) {

		}

		@Override
		public void onPhotoLongClick(PhotoFile file, int position) {

		}

		@Override
		public void onPhotoClick(PhotoFile file, View view, int position) {

		}

		@Override
		public void onLocationClick(LocationEntity entity) {

		}

		@Override
		public void onEmptyButtonClick() {
			if (listener != null)
				listener.onSelectModeOn();
		}

		@Override
		public void onRefresh() {
			if (listener != null)
				listener.onSelectModeOff();
		}

		@Override
		public void onFeedback() {
			if (null != listener)
				listener.onSelectAllChanged();
		}

		@Override
		public void onRetryClick() {
			if (listener != null)
				listener.onSelectionChanged();
			
		}
	};

	/**
	 * One row of up to three photos. firstIndex is the flat index of its first photo.
	 */
	public static class PhotoRowItem {
		public List<PhotoFile> photos;
		public int firstIndex;

		public PhotoRowItem(List<PhotoFile> photos, int firstIndex) {
			// Copies the subList view into its own ArrayList, which detaches the row from the
			// section list that removePhoto later edits in place.
			this.photos = new ArrayList<PhotoFile>();
			this.photos.addAll(photos);
			this.firstIndex = firstIndex;
		}
	}

	/**
	 * headerIndex also serves as the selection group key used by DateWorker.
	 */
	public static class DateItem {
		public int headerIndex;
		public String title;

		public DateItem(String title, int headerIndex) {
			this.title = title;
			this.headerIndex = headerIndex;
		}
	}

	/**
	 * Holds three slots, each with a thumbnail, a select-state image, a live or video badge and a
	 * container layout. ButterKnife binds them by id.
	 */
	public class ImgsViewHolder {
		@InjectView(R.id.loc_show_img1)
		public ImageView showImg1;
		@InjectView(R.id.loc_show_img2)
		public ImageView showImg2;
		@InjectView(R.id.loc_show_img3)
		public ImageView showImg3;
		@InjectView(R.id.backupedImageView1)
		ImageView backUpImg1;
		@InjectView(R.id.backupedImageView2)
		ImageView backUpImg2;
		@InjectView(R.id.backupedImageView3)
		ImageView backUpImg3;
		@InjectView(R.id.liveImageView1)
		ImageView liveImg1;
		@InjectView(R.id.liveImageView2)
		ImageView liveImg2;
		@InjectView(R.id.liveImageView3)
		ImageView liveImg3;
		@InjectView(R.id.rl_loc_imgs1)
		RelativeLayout rlLocImgs1;
		@InjectView(R.id.rl_loc_imgs2)
		RelativeLayout rlLocImgs2;
		@InjectView(R.id.rl_loc_imgs3)
		RelativeLayout rlLocImgs3;

		/**
		 * Set by bindView and read by hitTestImage to turn a slot into a flat index.
		 */
		public PhotoRowItem row;
		/**
		 * A single label per holder, created lazily and moved between slots. Its tag records the
		 * slot it currently sits in.
		 */
		TextView moreLabel;

		public ImgsViewHolder(View convertView) {
			ButterKnife.inject(this,convertView);
		}

		/**
		 * Maps slot 0..2 to its view; any other slot gives null. The two getters below follow the
		 * same rule.
		 */
		ImageView getBackUpImg(int position) {
			switch (position) {
			case 0:
				return backUpImg1;
			case 1:
				return backUpImg2;
			case 2:
				return backUpImg3;
			}
			return null;
		}
		
		ImageView getShowImg(int position) {
			switch (position) {
			case 0:
				return showImg1;
			case 1:
				return showImg2;
			case 2:
				return showImg3;
			}
			return null;
		}
		ImageView getLiveImg(int position) {
			switch (position) {
			case 0:
				return liveImg1;
			case 1:
				return liveImg2;
			case 2:
				return liveImg3;
			}
			return null;
		}

		/**
		 * Places the shared label in the given slot and returns it. It returns null only when the
		 * slot is outside 0..2 and the label was never created.
		 */
		View getMoreView(int position) {
			RelativeLayout rl = getRowLayout(position);
			if (null != rl) {
				RelativeLayout.LayoutParams params
				= new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				ImageView img = getShowImg(position);
				if (moreLabel == null) {
					int margin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 2,
							context.getResources().getDisplayMetrics());
					params.setMargins(margin, margin, margin, margin);
					moreLabel = new TextView(context);
					moreLabel.setGravity(Gravity.CENTER);
					moreLabel.setText(R.string.more);
					moreLabel.setTextColor(context.getResources().getColor(R.color.white));
					int textSize = context.getResources().getDimensionPixelSize(R.dimen.large_text_size);
					moreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					// ARGB value for roughly half-transparent black, drawn over the thumbnail.
					moreLabel.setBackgroundColor(0x7f000000);
					// Inserts the label right after the image, because later children are drawn on
					// top in a ViewGroup.
					int imgIndex = rl.indexOfChild(img);
					if (imgIndex > -1) {
						rl.addView(moreLabel, imgIndex + 1, params);
					} else {
						rl.addView(moreLabel, params);
					}
				} else if ((Integer) moreLabel.getTag() != position) {
					RelativeLayout oldParent = getRowLayout((Integer) moreLabel.getTag());
					if (null != oldParent) {
						oldParent.removeView(moreLabel);
					}
					int imgIndex = rl.indexOfChild(img);
					if (imgIndex > -1) {
						rl.addView(moreLabel, imgIndex + 1, params);
					} else {
						rl.addView(moreLabel, params);
					}

				}
				moreLabel.setTag(position);
			}
			return moreLabel;
		}

		RelativeLayout getRowLayout(int position) {
			switch (position) {
			case 0:
				return rlLocImgs1;
			case 1:
				return rlLocImgs2;
			case 2:
				return rlLocImgs3;
			}
			return null;
		}
	}

	/**
	 * Builds and binds photo rows. The item type chosen in buildItems decides how the three
	 * containers are sized.
	 */
	class PhotoRowWorker implements ItemRenderer {
		Listener listener;
		public PhotoRowWorker(Listener listener) {
			this.listener = listener;
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			// The adapter's type for this position picks both the layout resource and the cell
			// sizes below.
			final int type = getItemViewType(position);
			int layout = 0;
			if(type == CardInsidePageListWorker.ItemType.IMAGES_LINE.ordinal()){
				layout = R.layout.photo_date_big_imgs_line1;
			}else{
				layout = R.layout.photo_date_big_imgs_line0;
			}

			LayoutInflater inflate = LayoutInflater.from(context);
			View rowView = inflate.inflate(layout, null, false);
			ImgsViewHolder vh = new ImgsViewHolder(rowView);
			// On a 1080-px screen, IMAGES_TWO gives two 540-px squares, IMAGES_ONE gives one
			// 1080-px square, IMAGES_LINE gives 360, 360 and 720, and the remaining type gives
			// 720, 360 and 360.
			if(type == CardInsidePageListWorker.ItemType.IMAGES_TWO.ordinal()){
				for (int i = 0; i < 3; i++) {
					if(i == 2){
						vh.getRowLayout(i).setVisibility(View.GONE);
					}else{
						vh.getRowLayout(i).setLayoutParams(new LinearLayout.LayoutParams(HalfWidth, HalfWidth));
					}
				}
			}else if(type == CardInsidePageListWorker.ItemType.IMAGES_ONE.ordinal()){
				for (int i = 0; i < 3; i++) {
					if(i == 0){
						vh.getRowLayout(i).setLayoutParams(new LinearLayout.LayoutParams(AppConstants.screenWidth, AppConstants.screenWidth));
					}else{
						vh.getRowLayout(i).setVisibility(View.GONE);

					}
				}
			}else if(type == CardInsidePageListWorker.ItemType.IMAGES_LINE.ordinal()) {
				for (int i = 0; i < 3; i++) {
					if(i == 2){
						vh.getRowLayout(i).setLayoutParams(new LinearLayout.LayoutParams(DoubleWidth, DoubleWidth));
					}else{
						vh.getRowLayout(i).setLayoutParams(new LinearLayout.LayoutParams(ThirdWidth, ThirdWidth));
					}
				}
			}else{
				for (int i = 0; i < 3; i++) {
					if(i == 0){
						vh.getRowLayout(i).setLayoutParams(new LinearLayout.LayoutParams(DoubleWidth, DoubleWidth));
					}else{
						vh.getRowLayout(i).setLayoutParams(new LinearLayout.LayoutParams(ThirdWidth, ThirdWidth));
					}
				}
			}
			rowView.setTag(vh);
			return rowView;
		}

		@Override
		public void onItemClick(int position, View convertView, ViewGroup parent, Object data) {
		}

		@Override
		public void bindView(View convertView, Object data, ViewGroup parent, final int position) {
			PhotoRowItem item = (PhotoRowItem) data;
			final List<PhotoFile> items = item.photos;
			if (convertView.getTag() instanceof ImgsViewHolder) {
				ImgsViewHolder vh = (ImgsViewHolder) convertView.getTag();
				vh.row = item;

				// Resets all three slots first, because a recycled row of the same type may have
				// shown more photos than this one.
				for (int i = 0; i < 3; i++) {
					vh.getShowImg(i).setVisibility(View.INVISIBLE);
					vh.getBackUpImg(i).setVisibility(View.INVISIBLE);
					vh.getLiveImg(i).setVisibility(View.INVISIBLE);
				}
				for (int i = 0; i < items.size(); i++) {
					final int index = item.firstIndex + i;
					final ImageView thumbView = vh.getShowImg(i);
					thumbView.setVisibility(View.VISIBLE);
					final PhotoFile photo = items.get(i);
					// Passing the adapter position makes placeholder colours alternate by row.
					loadThumbnail(position, i, photo, index, thumbView);

					// Each call moves the single label to slot i, so after the loop it sits on the
					// row's last photo. It is visible only if that photo is focused.
					View moreView  = vh.getMoreView(i);
					if (null != moreView) {
						moreView.setVisibility(isFocusedPhoto(photo, index) ? View.VISIBLE : View.GONE);
						moreView.setOnClickListener(clickListener);
					}
					if(FileUtils2.isLivePhoto(photo)){
						vh.getLiveImg(i).setImageResource(R.drawable.icon_livp);
						vh.getLiveImg(i).setVisibility(View.VISIBLE);
					}else if(FileUtils2.isVideo(photo)){
						vh.getLiveImg(i).setImageResource(R.drawable.my_video_tag);
						vh.getLiveImg(i).setVisibility(View.VISIBLE);
					}else{
						vh.getLiveImg(i).setVisibility(View.INVISIBLE);
					}
					final NoMultiClickListener clickAction =
							new NoMultiClickListener() {

								@Override
								public void onNoMultiClick(View v) {
									if (null != listener) {
										listener.onPhotoClick(photo, index);
									}
								}
							};

					final View.OnLongClickListener longClickAction =
							new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									if (null != listener) {
										listener.onPhotoLongPress(photo, index);
									}
									return true;
								}
							};

					// In select mode, selectable photos show their select-state image, which
					// carries the click handlers; selected thumbnails are dimmed to selectedAlpha.
					// Photos that are not selectable get no handlers.
					if (!selection.isSelectMode()) {
						vh.getBackUpImg(i).setVisibility(View.GONE);
						thumbView.setAlpha(1.0f);
					} else {
						if (selection.isSelectable(index)) {
							boolean selected = selection.isSelected(index);
							vh.getBackUpImg(i).setVisibility(View.VISIBLE);
							vh.getBackUpImg(i).setOnClickListener(clickAction);
							vh.getBackUpImg(i).setOnLongClickListener(longClickAction);
							vh.getBackUpImg(i).setSelected(selected);
							thumbView.setAlpha(selection.isSelected(index) ? AppConstants.selectedAlpha : 1.0f);
						} else {
							vh.getBackUpImg(i).setVisibility(View.GONE);
							thumbView.setAlpha(1.0f);
						}
					}

					// setOnClickListener and setOnLongClickListener make a view clickable again,
					// undoing the false values set in select mode.
					if (!selection.isSelectMode()) {
						thumbView.setOnClickListener(clickAction);
						thumbView.setOnLongClickListener(longClickAction);
					} else {
						thumbView.setClickable(false);
						thumbView.setLongClickable(false);
					}
				}
			}
		}
	}

	/**
	 * Binds date headers and forwards header taps to onDateSelect.
	 */
	class DateWorker implements ItemRenderer {
		@Override
		public View createView(int position, ViewGroup parent) {
			final int type = getItemViewType(position);
			View rowView = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show, null, false);
			rowView.setTag(new DateViewHolder(rowView));
			return rowView;
		}

		@Override
		public void onItemClick(int position, View convertView, ViewGroup parent, Object data) {
			DateItem item = (DateItem) data;
			if (listener != null) {
				listener.onDateSelect(item);
			}
		}

		@Override
		public void bindView(View convertView, Object data, ViewGroup parent, int position) {
			// Skips data that is not a DateItem, leaving the recycled view as it was.
			if (!(data instanceof DateItem)) return;
			final int type = getItemViewType(position);
			DateItem item = (DateItem) data;
			String dateString = item.title;
			if (convertView.getTag() instanceof DateViewHolder) {
				DateViewHolder vh = (DateViewHolder) convertView.getTag();
				if (selection.isSelectMode() && selectAllVisible) {
					vh.selectAllBox.setVisibility(View.VISIBLE);
					// The group lookup uses headerIndex, the same key that updateSelectionRanges
					// registered.
					if(selection.isGroupSelected(item.headerIndex)){
						vh.selectAllBox.setSelected(true);
					}else{
						vh.selectAllBox.setSelected(false);
					}

				} else {
					vh.selectAllBox.setVisibility(View.GONE);
				}
				vh.dateLabel.setText(DateUtils.format(dateString,type));
			}
		}
	}

	public class DateViewHolder {
		public TextView dateLabel;
		public ImageView selectAllBox;

		public DateViewHolder(View convertView) {
			dateLabel = (TextView)convertView.findViewById(R.id.pic_frag_date_show_txt);
			selectAllBox = (ImageView)convertView.findViewById(R.id.pic_frag_date_selall_iv);
		}
	}


	/**
	 * One listener is shared by every row's "more" label and reports only onMoreClick, without any
	 * photo or index.
	 */
	private NoMultiClickListener clickListener = new NoMultiClickListener() {

		@Override
		public void onNoMultiClick(View v) {
			if (null != listener) {
				listener.onMoreClick();
			}
		}
	};
}
