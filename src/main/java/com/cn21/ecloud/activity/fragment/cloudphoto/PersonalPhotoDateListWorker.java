/*
 * Flattens a list of per-day photo groups into ListView rows with photo selection support.
 * createItems turns each CloudPhotoDateBean into one date header row followed by rows of up to
 * four photos. It gives every photo a flat index counted across all days, and that index is the
 * key shared by the GroupSelectionState, getPhotoFileAt, hitTestImage and the click listeners.
 * ImagesLineAdapter draws photo rows with Glide thumbnails and selection markers, while
 * DateItemAdapter draws headers. fillShootTimeRange maps a visible row back to a day and page in a
 * PhotoRange.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.touch.PositionFinder;
import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter class for handling data in pic date list.
 *
 * This class supports group item selection.
 */
public class PersonalPhotoDateListWorker extends ListDataAdapter{
	/**
	 * 云盘每行最多显示4个图片
	 */
	private static final int imageWidth = AppConfig2.screenWidth / 4;
    /**
     * With a 1080-pixel screen, the width is 270 and the height is (1080 - 48) / 4 = 258.
     * createView applies both to each photo container, while thumbnails are requested at
     * imageWidth in both directions.
     */
    private static final int imageHeight = (AppConfig2.screenWidth - 48) / 4;
	private Context mContext;

	private List<CloudPhotoDateBean> cloudPhotoDates;
	private GroupSelectionState selectionManager;
	/**
	 * Maps a day string (picOpTime) to the list row index of its header row, as filled by
	 * createItems.
	 */
	private Map<String, Integer> dateIndexMap = new HashMap<>();

    PhotoActionListener listener;

    private BitmapLruCache <Long, Bitmap> mLinearVisibleObjectCache;

	public PersonalPhotoDateListWorker(Context context, List<CloudPhotoDateBean> cloudPhotoDates, PhotoActionListener listener) {
		super();

		mContext = context;
		this.cloudPhotoDates = cloudPhotoDates;
        this.listener = listener;
        selectionManager = new GroupSelectionState(-1, -1, null);
		loadItems();
		loadRenderers();

        mLinearVisibleObjectCache = new BitmapLruCache<Long, Bitmap>(50, 20);

        refreshSelectionRanges();
	}
    /**
     * Returns the flat photo index of this row's thumbnail that contains the point, or -1. x and y
     * must be screen coordinates, because bounds come from getLocationOnScreen. For example, a tap
     * inside showImg3 of a row with firstIndex 8 returns 10.
     */
    int hitTestImage(final ImgsViewHolder tag, float x, float y) {
        ImagesLine line = tag.imagesLine;
        for (int i = 0; line != null && i < line.files.size(); i++) {
            ImageView iv;
            ImageView[] ivs = new ImageView[]{tag.showImg1, tag.showImg2, tag.showImg3, tag.showImg4};
            if (i < ivs.length) {
                iv = ivs[i];
            } else {
                continue;
            }

            int[] loc = new int[2];
            iv.getLocationOnScreen(loc);
            int left = loc[0];
            int top = loc[1];
            int width = iv.getWidth();
            int height = iv.getHeight();
            RectF rf = new RectF(left, top, left + width, top + height);
            if (rf.contains(x, y)) {
                return line.firstIndex + i;
            }
        }
        return -1;
    }

    /**
     * Walks the days, summing photo counts until pos falls inside one. With day sizes 3 and 5, pos
     * 4 skips the first day (sum 3) and returns item 4 - 3 = 1 of the second. Out-of-range pos or
     * no data gives null.
     */
    private PhotoFile getPhotoFileAt(int pos) {
        if (cloudPhotoDates != null) {
            int sum = 0;
            for (CloudPhotoDateBean bean : cloudPhotoDates) {
                if (pos >= sum && pos < sum + bean.fileList.size()) {
                    return bean.fileList.get(pos - sum);
                }
                sum += bean.fileList.size();
            }
        }
        return null;
    }

	/**
	 * 更新已选择范围
	 */
	private void refreshSelectionRanges () {
		// Adds one group per day, passing the flat index of the day's first photo twice and its
		// last photo's index as the end. Day sizes 3 and 5 give (0, 0, 2) and (3, 3, 7). That
		// first index is also DateGroup.groupId, which DateItemAdapter uses to query group state.
		if (cloudPhotoDates != null) {
			int begin = 0;
			for (CloudPhotoDateBean bean : cloudPhotoDates) {
				selectionManager.addGroup(begin, begin, begin + bean.fileList.size() - 1);
                begin += bean.fileList.size();
			}
		}
	}

	/**
     * 返回无效照片的index
	 */
	Set<Integer> buildInvalidIndexSet (List<CloudPhotoDateBean> dates) {
		if (dates == null) {
			return null;
		}

        // Collects flat indexes of photos whose isValid is false, counted in the same order as
        // createItems. A day with a null fileList adds no indexes and does not advance the count.
        Set<Integer> invalidIndex = new HashSet<Integer>();
        int i = 0;
        for (CloudPhotoDateBean bean : dates) {
            List<PhotoFile> fileList = bean.fileList;
            if (fileList != null) {
                for (PhotoFile photoFile : fileList) {
                    if (!photoFile.isValid()) {
                        invalidIndex.add(i);
                    }
                    i++;
                }
            }
        }
        return invalidIndex;
	}

    public PositionFinder createScrollListener(ListView listView) {
        return new ListViewPositionFinder(this, listView);
    }

	/**
	 * For a photo row, obtainLeftRight picks the row's first photo, otherwise its last. With
	 * pageSize 30 and dateOffset 28 on a four-photo row, that gives page 28 / 30 + 1 = 1 or (28 +
	 * 3) / 30 + 1 = 2. The day comes from the first 10 characters of shootTime, so it must start
	 * with yyyy-MM-dd. A header row yields its whole day and page 1.
	 */
	public void fillShootTimeRange(int firstVisiblePosition,
			boolean obtainLeftRight, PhotoRange photoRange) {
		if(firstVisiblePosition < 0){
			firstVisiblePosition = 0;
		}
		if(firstVisiblePosition >= getCount()){			
			firstVisiblePosition = getCount() - 1;
		}
		int   sfp 		= 0;
		Object    item = getItem(firstVisiblePosition);
		if (item == null) {
			return;
		}
		if (item instanceof ImagesLine) {
			ImagesLine line = (ImagesLine) item;
            if (line == null || line.files == null) {
                return;
            }
			int page = 0;
			if (obtainLeftRight) {
				sfp = 0;
				PhotoFile file = line.files.get(sfp);
                page = line.dateOffset / photoRange.pageSize + 1;
				photoRange.startTime = file.shootTime.substring(0, 10) + " 00:00:00"; 
				photoRange.endTime = file.shootTime.substring(0, 10) + " 23:59:59";
				photoRange.pageNum = page;
			}else{
				sfp = line.files.size() - 1;
				PhotoFile file = line.files.get(sfp);
                page = (line.dateOffset + line.files.size() - 1) / photoRange.pageSize + 1;
                photoRange.startTime = file.shootTime.substring(0, 10) + " 00:00:00";
                photoRange.endTime = file.shootTime.substring(0, 10) + " 23:59:59";
                photoRange.pageNum = page;
			} 
		}else if(item instanceof DateGroup){ // 日期
			DateGroup dateGroup = (DateGroup) item;
			if (dateGroup == null) {
				return;
			}
			// 设置时间块 
			photoRange.startTime = dateGroup.lastOpTime + " 00:00:00"; 
			photoRange.endTime = dateGroup.lastOpTime + " 23:59:59"; 
			// 设置页数
			photoRange.pageNum = 1;
		}
	} 

    /** {@inheritDoc} */
    @Override
    public boolean isPositionSelectable(int position) {
        return position == ItemType.DATE_ITEM.ordinal();
    }

	/**
	 * Returns 0 when the day has no entry.
	 */
	public int getDateIndex (String opTime){
		return dateIndexMap.get(opTime) != null ? dateIndexMap.get(opTime) : 0;
	}

	/**
	 * The list is kept by reference, not copied, so the caller's later changes to it appear on the
	 * next rebuild.
	 */
	public void updateData (List<CloudPhotoDateBean> list) {
		cloudPhotoDates = list;
		refreshSelectionRanges();
		loadItems();
	}

	/**
	 * Maps each checked flat index back to its PhotoFile, in the order of getCheckedPositions.
	 * Indexes outside the current data are dropped.
	 */
	public List<PhotoFile> getSelectedPhotos() {
		List<PhotoFile> dirs = new ArrayList<PhotoFile>();
		for (Integer pos : selectionManager.getCheckedPositions()) {
			PhotoFile dir = getPhotoFileAt(pos);
			if (dir != null) {
				dirs.add(dir);
			}
		}

		return dirs;
	}

	/**
	 * item类型
	 *
	 */
	public static enum ItemType {
		/**
		 * Ordinals are the row type values stored in Item.type and the keys in createRenderers.
		 */
		DATE_ITEM,
		IMAGES_LINE,
	}

	/**
	 * 一个日期
	 *
	 */
	class DateGroup {
		/**
		 * Day string; DateItemAdapter parses it as yyyy-MM-dd, and fillShootTimeRange appends
		 * times of day to it.
		 */
		public String lastOpTime;
		/**
		 * Flat index of the day's first photo, matching the group id passed in
		 * refreshSelectionRanges.
		 */
		public int groupId;

		public DateGroup (String opTime, int groupId){
			lastOpTime = opTime;
			this.groupId = groupId;
		}
	}

	/**
	 * 一行图片
	 *
	 */
	public static class ImagesLine {
		/**
		 * 在所有图片行中的行号
		 */
		public int lineIndex;
		public List<PhotoFile> files = new ArrayList <PhotoFile>();

		/**
		 * 此行可以第一张图在所有文件列表的位置
		 */
		public int firstIndex;

		/**
		 * 此行第一张图在当天照片中的位置
		 */
        public int dateOffset;

		public ImagesLine(List<PhotoFile> files, int index, int lineIndex, int dateOffset) {
			// Copies the list because createItems reuses and clears one buffer for every row.
			this.files.addAll(files);
			firstIndex = index;
			this.lineIndex = lineIndex;
            this.dateOffset = dateOffset;
		}
	}

	/**
	 * A day of 6 photos starting at flat index 10 yields a header with groupId 10, a row of 4 with
	 * firstIndex 10 and dateOffset 0, and a row of 2 with firstIndex 14 and dateOffset 4.
	 * lineIndex counts photo rows across all days. titleCount counts every row, so it holds each
	 * header's row index for dateIndexMap.
	 */
	@Override
	public List<Item> createItems() {
		List<Item> items = new ArrayList<Item>();
		if(cloudPhotoDates != null){
			int photoFilesCount = 0;
			// 第几行
			int lineIndex = 0;
			int titleCount = 0;
			for(CloudPhotoDateBean item : cloudPhotoDates){
                Item date = new Item();
                date.type = ItemType.DATE_ITEM.ordinal();
                date.obj = new DateGroup(item.picOpTime, photoFilesCount);
                items.add(date);
                dateIndexMap.put(item.picOpTime, titleCount);
                titleCount ++;
                List<PhotoFile> files = new ArrayList<PhotoFile>(4);
                int dateOffset = 0;
                for(PhotoFile file : item.fileList){
                    files.add(file);
                    // dateOffset advances with each full row so the next row knows its position
                    // inside the day.
                    if (files.size() == 4) {
                        Item image = new Item();
                        image.type = ItemType.IMAGES_LINE.ordinal();
                        image.obj = new ImagesLine(files, photoFilesCount, lineIndex, dateOffset);
                        items.add(image);
                        photoFilesCount += files.size();
                        dateOffset += files.size();
                        files.clear();
                        titleCount ++;
                        lineIndex++;
                    }
                }
                // A remainder of fewer than four photos forms a short last row. dateOffset needs
                // no update here because it restarts at 0 for the next day.
                if (files.size() > 0) {
                    Item image = new Item();
                    image.type = ItemType.IMAGES_LINE.ordinal();
                    image.obj = new ImagesLine(files, photoFilesCount, lineIndex++, dateOffset);
                    items.add(image);
                    photoFilesCount += files.size();
                    files.clear();
                    titleCount ++;
                }
			}

            // With no days, the selection returns to the empty state. Otherwise it spans flat
            // indexes 0 to photoFilesCount - 1 with the invalid set, and days without photos still
            // give 0 to 0.
            if (items.isEmpty()) {
                selectionManager.resetSelection(-1, -1, null);
            } else {
                Set<Integer> invalidIndex = buildInvalidIndexSet(cloudPhotoDates);
                selectionManager.resetSelection(0, photoFilesCount > 0 ? photoFilesCount - 1 : photoFilesCount, invalidIndex);
            }
		}
		return items;
	}

	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		// Keys match the Item.type values set in createItems.
		Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
        renderers.put(ItemType.DATE_ITEM.ordinal(), new DateItemAdapter());
        renderers.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineAdapter(listener));
		return renderers;
	}

	public GroupSelectable getSelectionManager() {
        return selectionManager;
	}

	/**
	 * Row tag set by createView. imagesLine is set in handleClick to the row now shown, and
	 * hitTestImage reads it.
	 */
	public class ImgsViewHolder {
		public ImagesLine imagesLine;
		List <WeakReference<RequestCallback>> weakRefs = new ArrayList<>();

		@InjectView(R.id.rl_loc_imgs1)
		RelativeLayout rlLocImgs1;
		@InjectView(R.id.rl_loc_imgs2)
		RelativeLayout rlLocImgs2;
		@InjectView(R.id.rl_loc_imgs3)
		RelativeLayout rlLocImgs3;
		@InjectView(R.id.rl_loc_imgs4)
		RelativeLayout rlLocImgs4;
		@InjectView(R.id.loc_show_img1)
		public
		ImageView showImg1;
		@InjectView(R.id.loc_show_img2)
		public
		ImageView showImg2;
		@InjectView(R.id.loc_show_img3)
		public
		ImageView showImg3;
		@InjectView(R.id.loc_show_img4)
		public
		ImageView showImg4;
		@InjectView(R.id.backupedImageView1)
		ImageView backUpImg1;
		@InjectView(R.id.backupedImageView2)
		ImageView backUpImg2;
		@InjectView(R.id.backupedImageView3)
		ImageView backUpImg3;
		@InjectView(R.id.backupedImageView4)
		ImageView backUpImg4;

		public ImgsViewHolder(View root) {
			ButterKnife.inject(this, root);
		}

		/**
		 * Like getBackUpImage and getImageContainer, this returns null for any slot outside 0 to
		 * 3.
		 */
		ImageView getShowImage(int pos) {
			ImageView iv = null;
			switch (pos) {
				case 0:
					iv = showImg1;
					break;
				case 1:
					iv = showImg2;
					break;
				case 2:
					iv = showImg3;
					break;
				case 3:
					iv = showImg4;
					break;
				default:
					break;
			}
			return iv;
		}

		ImageView getBackUpImage(int pos) {
			ImageView iv = null;
			switch (pos) {
				case 0:
					iv = backUpImg1;
					break;
				case 1:
					iv = backUpImg2;
					break;
				case 2:
					iv = backUpImg3;
					break;
				case 3:
					iv = backUpImg4;
					break;
				default:
					break;
			}
			return iv;
		}

		RelativeLayout getImageContainer(int pos) {
			RelativeLayout iv = null;
			switch (pos) {
				case 0:
					iv = rlLocImgs1;
					break;
				case 1:
					iv = rlLocImgs2;
					break;
				case 2:
					iv = rlLocImgs3;
					break;
				case 3:
					iv = rlLocImgs4;
					break;
				default:
					break;
			}
			return iv;
		}
	}

	class ImagesLineAdapter implements ItemRenderer {

        PhotoActionListener listener;
        public ImagesLineAdapter(PhotoActionListener listener) {
            this.listener = listener;
        }

		/**
		 * The view's tag holds the fileId it last started loading, so a row already showing this
		 * photo is left alone instead of flashing its placeholder. A fileId of 0 stops after
		 * setting the placeholder. Other ids start a square Glide load at imageWidth, caching
		 * source data on disk and showing album_error_photo on failure.
		 */
		private void loadThumbnail(ImageView iv, String url, final long fileId, final int line, final int pos) {
			Object tag = iv.getTag();
			if (tag instanceof Long && ((Long)tag).longValue() == fileId) {
				return;
			}

            Drawable placeholderDrawable = getPlaceholderDrawable(line, pos);
            iv.setImageDrawable(placeholderDrawable);
			iv.setTag(fileId);
			if (fileId == 0L) {
				return;
			}

            PhotoThumbnailTarget target = new PhotoThumbnailTarget(this, imageWidth, imageWidth, iv, fileId);
            Glide.with(mContext)
                    .load(url)
                    .dontAnimate()
                    .error(R.drawable.album_error_photo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(placeholderDrawable)
                    .into(target);
		}

		private Drawable getPlaceholderDrawable(final int line, final int pos) {
            int[][] ids = new int[][] {
                    {3, 2, 1, 4},
                    {2, 3, 4, 1}
            };

            int[] res = ids[line % 2];

            int id = res[pos];

            int[] backgroundIds = new int[] {
                    R.color.day_view_bg_1,
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4,
            };

            int bid = backgroundIds[id - 1];
			return mContext.getResources().getDrawable(bid);
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.photo_date_imgs_show, null, false);
			ImgsViewHolder tag = new ImgsViewHolder(itemView);
			// Each container gets a fixed imageWidth by imageHeight size, so four slots span the
			// screen width.
			for (int i = 0; i < 4; i++) {
				tag.getImageContainer(i).setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
			}
			itemView.setTag(tag);
			return itemView;
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object item) {
		}

		/**
		 * All eight images are hidden first, so slots left from a longer row bound earlier
		 * disappear before this row's photos are shown. In selection mode, a valid photo shows its
		 * marker, which is selected and dimmed to selectedAlpha when checked. Outside selection
		 * mode, click listeners receive the photo's flat index.
		 */
		@Override
		public void handleClick(View self, Object item, ViewGroup parent, int position) {
			ImagesLine imagesLine = (ImagesLine) item;
			ImgsViewHolder showView = (ImgsViewHolder) self.getTag();
			showView.imagesLine = imagesLine;

			for (int i = 0; i < 4; i++) {
				showView.getShowImage(i).setVisibility(View.INVISIBLE);
				showView.getBackUpImage(i).setVisibility(View.INVISIBLE);
			}

			for (int i = 0; i < imagesLine.files.size(); i++) {
				final PhotoFile file = imagesLine.files.get(i);
				int pos = imagesLine.firstIndex + i;
				ImageView showImage = showView.getShowImage(i);
				showImage.setVisibility(View.VISIBLE);
				if (file != null) {
					String url = ThumbnailUrls.getThumbnailUrl(file.phFileId, 0);
					loadThumbnail(showImage, url, file.phFileId, imagesLine.lineIndex, i);
				}

				// 编辑操作
				if (selectionManager.isSelectMode() && file != null && file.isValid()) {
					showView.getBackUpImage(i).setVisibility(View.VISIBLE);
					showView.getBackUpImage(i).setSelected(selectionManager.isItemChecked(pos));
					showImage.setAlpha(selectionManager.isItemChecked(pos) ? AppConfig2.selectedAlpha : 1.0f);
				} else {
					showImage.setAlpha(1.0f);
				}

				// 非编辑时
				if (!selectionManager.isSelectMode()) {
					showImage.setOnClickListener(new PhotoClickListener(this, file, pos));
					showImage.setOnLongClickListener(new PhotoLongClickListener(this, file, pos));
				} else {
					showImage.setClickable(false);
					showImage.setLongClickable(false);
				}
			}
		}
	}

	class DateItemAdapter implements ItemRenderer {
	    final PersonalPhotoDateListWorker worker = PersonalPhotoDateListWorker.this;
		@Override
		public View createView(int position, ViewGroup parent) {
			View picItemView = LayoutInflater.from(mContext).inflate(R.layout.pic_album_date_show, null, false);
			DateViewHolder tag = new DateViewHolder(picItemView);
			picItemView.setTag(tag);
			return picItemView;
		}

		/**
		 * Reports the header's group id and day string to the listener each time this runs;
		 * without a listener it does nothing.
		 */
		@Override
		public void bindView(int position, View view, ViewGroup parent, Object item) {
            DateGroup dateGroup = (DateGroup) item;
            if (listener != null) {
                listener.onDateSelected(dateGroup.groupId, dateGroup.lastOpTime);
            }
		}

		/**
		 * The select-all marker appears only in selection mode for a partially selected group, and
		 * is selected when the group is fully selected. The month label adds 1 to Date.getMonth,
		 * which counts from 0, so a day in March shows 3. An unparsable day leaves the label
		 * empty.
		 */
		@Override
		public void handleClick(View self, Object item, ViewGroup parent, int position) {
			final DateGroup dateGroup = (DateGroup) item;
			DateViewHolder tag = (DateViewHolder) self.getTag();
			tag.dateGroup = dateGroup;

			tag.dateShowTxt.setText(DateUtils.formatRelativeDay(dateGroup.lastOpTime));
            tag.selAllIv.setVisibility(View.GONE);
            if (selectionManager.isSelectMode() && selectionManager.isGroupPartiallySelected(dateGroup.groupId)) {
                tag.selAllIv.setVisibility(View.VISIBLE);
                boolean selected = selectionManager.isGroupFullySelected(dateGroup.groupId);
                tag.selAllIv.setSelected(selected);
            }
			Date date = DateUtils.strToDate(dateGroup.lastOpTime, "yyyy-MM-dd");
			String tv = date != null ? (date.getMonth() + 1) + "月" : "";
			tag.picAlbumMonthTv.setText(tv);
            tag.picAlbumMonthLyt.setOnClickListener(new DateGroupOpenListener(this, dateGroup));
		}
	}

	/**
	 * Row tag set by createView; dateGroup is set in handleClick.
	 */
	public class DateViewHolder {
		public DateGroup dateGroup;

		@InjectView(R.id.pic_frag_date_show_txt)
		TextView dateShowTxt;
		@InjectView(R.id.pic_frag_date_selall_iv)
		ImageView selAllIv;
		@InjectView(R.id.pic_frag_content_Ll)
		RelativeLayout picFragContentLl;
		@InjectView(R.id.pic_album_month_lyt)
		LinearLayout picAlbumMonthLyt;
		@InjectView(R.id.pic_album_month_txt)
		TextView picAlbumMonthTv;
		public DateViewHolder(View root) {
			ButterKnife.inject(this, root);
		}
	}

    /**
     * onDateSelected receives DateGroup.groupId, the flat index of the day's first photo, and the
     * day string.
     */
    public interface PhotoActionListener {
        public void onPhotoClick(PhotoFile item, int pos);
        public void onPhotoLongClick(PhotoFile item, int pos);
        public void onDateSelected(int groupId, String dateText);
        public void onDateTextClick(String dateText);
    }
}
