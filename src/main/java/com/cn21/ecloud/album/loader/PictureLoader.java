/*
 * Loads all of the user's photos rather than one album's by giving AlbumPicLoader a page fetch
 * built on listPhotoFiles, and adds the selected photos to an album through AlbumFileMover.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/** 
* @ClassName: PictureLoader 
* @Description: 处理全部图片以及图片选择的类
*/
public class PictureLoader extends AlbumPicLoader {
	
	public PictureLoader(BaseActivity context) {
		super(context);
	}

	@Override
	protected AlbumFileList fetchAlbumPage(AlbumQuery query, PlatformService2 service) throws Exception {
		// The query's albumId and quickLoad are not sent; the date range, photo type, page number
		// and page size choose the page, and the result is copied into the AlbumFileList shape the
		// base class reads.
		PhotoFileList photoFileList = service.listPhotoFiles(query.beginDate, query.endDate, query.phType, query.pageNum, query.pageSize);
		AlbumFileList result = new AlbumFileList();
		result.count = photoFileList.count;
		result.photoFiles = photoFileList.photoFiles;
		return result;
	}
	
	/** 
	* @Title: addPicToAlbum 
	*/  
	@Override
	public void addPicToAlbum(long albumId) {
		// With nothing loaded it returns silently, and with photos loaded but none selected it
		// shows a toast. Otherwise the outcome reaches operationListener.onComplete through
		// AlbumAddCallbackAdapter.
		if (getTotalCount() == 0) {
			return;
		}
		List<String> selectedPhotos = this.getSelectedPhotoIds();
		if(selectedPhotos == null || selectedPhotos.isEmpty()) {
			CommonUtils.showToast(activity, "请选择至少一张图片");
			return;
		}
		
		new AlbumFileMover(activity).addPhotos(new AlbumAddCallbackAdapter(this), albumId, selectedPhotos);
	}
	
}
