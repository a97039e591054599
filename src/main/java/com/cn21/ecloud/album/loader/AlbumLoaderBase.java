/*
 * Holds the state shared by the photo list screens: loaded photos split into those with and
 * without a shoot time, per-section loaded and has-more flags, the queries, listeners and a
 * LocalPhotoListWorker that displays and selects the photos. Subclasses fill the lists and flags
 * from loadAlbum, and groupByShootTime turns the lists into the keyed groups the list shows.
 * Selection calls go through the list worker. The two time counts are stored values that
 * setEditMode, refreshTimeCounts, setSelectedState and clearData each reset or recompute.
 */
package com.cn21.ecloud.album.loader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataAdapter;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.ui.listworker.LocalPhotoListWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/** 
* @ClassName: AlbumLoaderBase 
* @Description: 图片列表加载基类，提供多种图片列表共有的参数和方法
*/
abstract class AlbumLoaderBase implements PicListController {
	
	protected PictureCallback photoCallback;
	protected PictureListener operationListener;
	protected AlbumQuery queryParams;					// 加载图片列表API参数管理类AlbumQuery
	/**
	 * A second query that loadAlbum uses in noTimeMode to page the photos without a shoot time,
	 * kept apart from queryParams.
	 */
	protected AlbumQuery pendingQuery;
	/**
	 * The running load; cancelLoad cancels it and clears the field.
	 */
	protected RequestCallback loadTask;				// 加载图片列表task

	protected boolean firstSectionLoaded = false;		// 第一个分组是否加载完成
	protected boolean secondSectionLoaded = false;		// 第二个分组是否加载完成
	
	/**
	 * The pattern matches AlbumQuery.beginDate, for example 1970-01-01 00:00:00.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	protected List<PhotoFile> unknownPhotos = new ArrayList<PhotoFile>();	// "未知时间"分组的图片列表
	protected List<PhotoFile> knownPhotos = new ArrayList<PhotoFile>();	// "按时间分组"的图片列表

	/**
	 * These counts are stored, not derived on read: setEditMode, refreshTimeCounts,
	 * setSelectedState and clearData set them.
	 */
	protected int unknownTimeCount;						// "未知时间" 图片数量	
	protected int knownTimeCount;						// "按时间分组" 图片数量
	protected final BaseActivity activity;
	protected LocalPhotoListWorker listWorker;			// 图片列表填充器
	protected boolean noTimeHasMore;					// "未知时间"分组还有下一页
	protected boolean timeHasMore;						// "按时间分组"还有下一页
	
	/**
	 * The list worker starts with no data and a PhotoSelectionListener on this loader, with its
	 * selection state set to selected and select mode off.
	 */
	public AlbumLoaderBase(BaseActivity context) {
		this.activity = context;
		
		this.listWorker = new LocalPhotoListWorker(activity, null, new PhotoSelectionListener(this));
		this.listWorker.getSelectionHelper().setSelectedState(true);
		this.listWorker.setSelectMode(false);
	}
	
	@Override
	public void setPhotoCallback(PictureCallback photoCallback) {
		this.photoCallback = photoCallback;
	}

	@Override
	public void setOperationListener(PictureListener listener) {
		this.operationListener = listener;
	}

	@Override
	public void setQueryParams(AlbumQuery queryParams) {
		this.queryParams = queryParams;
	}

	/**
	 * Entering edit mode sets each count to the full size of its list, so 3 unknown-time and 10
	 * timed photos give 3 and 10; leaving it sets both to 0. Nothing changes when the list worker
	 * is null.
	 */
	@Override
	public void setEditMode(boolean editMode) {
		if (this.listWorker != null) {
			this.listWorker.setSelectMode(editMode);
			this.unknownTimeCount = (editMode ? this.unknownPhotos.size() : 0);
			this.knownTimeCount = (editMode ? this.knownPhotos.size() : 0);
		}
	}

	@Override
	public void setCheckBoxVisible(boolean checkBoxVisible) {
		this.listWorker.setShowSelectAll(checkBoxVisible);
	}

	@Override
	public void addPicToAlbum(long albumId) {
		throw new UnsupportedOperationException("addPicToAlbum is unsupported");
	}
	
	@Override
	public boolean isSectionLoaded(int section) {
		if (section == 0) {
			return this.firstSectionLoaded;
		}
		
		if (section == 1) {
			return this.secondSectionLoaded;
		}
		
		return false;
	}

	@Override
	public boolean canLoadMore(int section) {
		// Sections are numbered as in isSectionLoaded.
		if (section == 0) {
			return this.timeHasMore;
		}
		if (section == 1) {
			return this.noTimeHasMore;
		}
		return false;
	}

	@Override
	public void getDataList(boolean fetchFromServer, boolean asyncLoad) {
		throw new UnsupportedOperationException("getDataList is unsupported");
	}

	@Override
	public List<PhotoFile> getSelectedPhotos() {
		return this.listWorker.getSelectedPhotos();
	}

	@Override
	public GroupSelectable getSelectionController() {
		return this.listWorker.getSelectionHelper();
	}

	@Override
	public int getTotalCount() {
		return this.unknownPhotos.size() + this.knownPhotos.size();
	}

	@Override
	public void clearData() {
		this.unknownPhotos.clear();
		this.knownPhotos.clear();

		this.knownTimeCount = 0;
		this.unknownTimeCount = 0;

		this.listWorker.updateData(null);
	}

	@Override
	public void refreshTimeCounts() {
		this.unknownTimeCount = (this.knownTimeCount = 0);

		List<PhotoFile> photos = getSelectedPhotos();
		if (photos != null) {
			for (PhotoFile photo : photos) {
				if (TextUtils.isEmpty(photo.shootTime))
					this.unknownTimeCount += 1;
				else {
					this.knownTimeCount += 1;
				}
			}
		}
	}

	@Override
	public int getUnknownTimeCount() {
		return this.unknownTimeCount;
	}

	@Override
	public int getKnownTimeCount() {
		return this.knownTimeCount;
	}

	@Override
	public void refreshData() {
		this.listWorker.loadItems();
	}

	@Override
	public DataAdapter getListWorker() {
		return this.listWorker;
	}

	@Override
	public int getSelectedCount() {
		return this.listWorker.getSelectedPhotos().size();
	}

	@Override
	public List<PhotoFile> getAllPhotos() {
		List<PhotoFile> files = new ArrayList<PhotoFile>();
		files.addAll(this.unknownPhotos);
		files.addAll(this.knownPhotos);

		return files;
	}
	
	/** 
	* @Title: getSelectedPhotoIds 
	*/
	protected final List<String> getSelectedPhotoIds() {
		// Returns null rather than an empty list both when the worker has no items and when
		// nothing is selected, so callers check for null. Each id is phFileId converted with
		// String.valueOf.
		List<String> selectedPhotos = null;
		
		if (listWorker.getCount() == 0) {
			return null;
		}
		
		List<PhotoFile> selectedPhotoList = listWorker.getSelectedPhotos();
		if (selectedPhotoList != null && !selectedPhotoList.isEmpty()) {
			selectedPhotos = new ArrayList<String>();
	
			for (PhotoFile info : selectedPhotoList) {
				selectedPhotos.add(String.valueOf(info.phFileId));
			}
		}
		
		return selectedPhotos;
	}

	/**
	 * 把图片按照拍摄时间进行分组
	 */
	@NonNull
	protected SortedMap<String, List<PhotoFile>> groupByShootTime() {
		// 按时间分组：依次遍历图片，拍摄时间与当前分组相同则放入当前分组，否则开始新的分组
		
		SortedMap<String, List<PhotoFile>> map = new TreeMap<String, List<PhotoFile>>(new ReverseStringComparator(this));
		// The unknown-time group is added only when there are such photos, under its own fixed
		// key, which ReverseStringComparator orders among the date keys.
		if (!this.unknownPhotos.isEmpty()) {
			// The map holds a copy of unknownPhotos, so the next page that a load task adds to
			// that list on its thread does not change the group on screen.
			map.put("未知时间", new ArrayList<PhotoFile>(this.unknownPhotos));
		}

		List<PhotoFile> photos = this.knownPhotos;
		// With no timed photos the map holds at most the unknown-time group.
		if (photos == null || photos.isEmpty()) {
			return map;
		}

		List<PhotoFile> groupPhotos = new ArrayList<PhotoFile>();
		
		// Equal shootTime values must sit next to each other in knownPhotos, because each run of
		// equal keys becomes one group: times A, A, B give {A: [1, 2], B: [3]}.
		String prevGroupKey = photos.get(0).shootTime;
		for(PhotoFile pf : photos) {
			String currentGroupKey = pf.shootTime;
			if(currentGroupKey.equals(prevGroupKey)) {
				groupPhotos.add(pf);
			} else {
				// Stores the finished run under its key before a new run starts with the current
				// photo.
				map.put(prevGroupKey, groupPhotos);
				groupPhotos = new ArrayList<PhotoFile>();
				
				// 创建了一个新的对象后，把prevGroupKey赋为新的值
				groupPhotos.add(pf);
				prevGroupKey = currentGroupKey;
			}
		}
		
		// The last run is never stored inside the loop, so it is stored here; knownPhotos is
		// non-empty at this point, so the group has at least one photo.
		map.put(prevGroupKey, groupPhotos);
		
		return map;
	}
	
	/** 
	* @Title: setSelectedState 
	* @param selected
	 * @see com.cn21.ecloud.album.loader.PicListController#setSelectedState(boolean)  
	*/
	@Override
	public void setSelectedState(boolean selected) {
		// Selecting or clearing everything through the selection helper resets both counts to 0
		// without recounting; refreshTimeCounts derives them from the new selection.
		getSelectionController().setSelectedState(selected);
		
		unknownTimeCount = 0;
		knownTimeCount = 0;
	}
	
	/**
	 * Loads a page of the album: the main query, or with noTimeMode the next page of the photos
	 * without a shoot time (pendingQuery).
	 */
	public abstract void loadAlbum(boolean showLoading, boolean noTimeMode);

	/**
	 * Cancels and forgets the running load; with none running it only sets loadTask to null.
	 */
	public void cancelLoad() {
		if (this.loadTask != null) {
			this.loadTask.cancel();
		}
		this.loadTask = null;
	}
	
}
