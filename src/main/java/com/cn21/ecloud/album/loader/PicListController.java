package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.common.adapter.DataAdapter;
import com.cn21.ecloud.common.adapter.GroupSelectable;

import java.util.List;

/** 
* @ClassName: PicListController 
* @Description: 图片列表控制器
*/
public interface PicListController {
	
	/**
	 * Listener for changes to the picture list. In this package onComplete receives null on
	 * success and the exception on failure.
	 */
	interface PictureListener {

		void onItemAdded(Object item, int position);

		void onItemRemoved(Object item, int position);

		void onComplete(Exception e);

		void onDataLoaded(Object data);
	}
	
	/** 
	* @Title: setPhotoCallback 
	* @param cb
	*/
	void setPhotoCallback(PictureCallback cb);

	/** 
	* @Title: setOperationListener 
	* @param listener
	*/
	void setOperationListener(PictureListener listener);

	/** 
	* @Title: setQueryParams 
	* @param query
	*/
	void setQueryParams(AlbumQuery query);

	/** 
	* @Title: setEditMode 
	* @param mode
	*/
	void setEditMode(boolean mode);

	/** 
	* @Title: setCheckBoxVisible 
	* @param visible
	*/
	void setCheckBoxVisible(boolean visible);

	/** 
	* @Title: addPicToAlbum 
	*/
	void addPicToAlbum(long albumId);
	
	/** 
	* @Title: isSectionLoaded 
	* @param section
	*/
	boolean isSectionLoaded(int section);

	/** 
	* @Title: canLoadMore 
	* @param section 0 the photos grouped by time, 1 the photos of unknown time
	*/
	boolean canLoadMore(int section);

	/** 
	* @Title: getDataList 
	* @param fetchFromServer
	* @param asyncLoad
	*/
	void getDataList(boolean fetchFromServer, boolean asyncLoad);

	/** 
	* @Title: getSelectedPhotos 
	*/
	List<PhotoFile> getSelectedPhotos();

	/** 
	* @Title: getSelectionController 
	*/
	GroupSelectable getSelectionController();

	/** 
	* @Title: getTotalCount 
	*/
	int getTotalCount();

	/** 
	* @Title: clearData 
	*/
	void clearData();

	/** 
	* @Title: refreshTimeCounts 
	*/
	void refreshTimeCounts();

	/** 
	* @Title: getUnknownTimeCount 
	*/
	int getUnknownTimeCount();

	/** 
	* @Title: getKnownTimeCount 
	*/
	int getKnownTimeCount();

	/** 
	* @Title: getListWorker 
	*/
	DataAdapter getListWorker();

	/** 
	* @Title: getSelectedCount 
	*/
	int getSelectedCount();

	/** 
	* @Title: getAllPhotos 
	*/
	List<PhotoFile> getAllPhotos();
	
	/** 
	* @Title: setSelectedState 
	* @param selected
	*/
	void setSelectedState(boolean selected);

	/** Shows the loaded photos again, e.g. after their selection changed on another screen. */
	void refreshData();
	
}
