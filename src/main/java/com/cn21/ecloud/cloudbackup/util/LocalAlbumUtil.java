/*
 * Builds a list of local media folders from the MediaStore, with one LocalFolderBean for each
 * parent directory of an image or video path, and counts the files in each folder. Both scans
 * append to a list the caller passes in, and they find an existing folder again through
 * LocalFolderBean equality (contains and indexOf). An image scan followed by a video scan over the
 * same list therefore adds counts into shared beans. Errors are logged and the cursor is closed,
 * and whatever was added before a failure stays in the list. sortFolderList then orders the
 * folders by descending sort value.
 */
package com.cn21.ecloud.cloudbackup.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalAlbumUtil {
	public static void getImageData(Context context, List<LocalFolderBean> data){
		final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;  
        final ContentResolver resolver = context.getContentResolver();  
        final String[] projections = {  
                MediaStore.Images.Media.DATA,  
                MediaStore.Images.Media._ID   
        };  

        Cursor cursor = null;
		try {			
			cursor = resolver.query(uri, projections, null, null, null);
			// With no cursor nothing is added and the list is left as it was passed in.
			if (cursor == null) {
				return;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				if (!TextUtils.isEmpty(path)) {
					// Example: /sdcard/DCIM/Camera/a.jpg gives folder /sdcard/DCIM/Camera. A path
					// with no slash (-1) or with only a leading slash (0) is skipped.
					int lastPathLength = path.lastIndexOf("/");
					if (lastPathLength > 0) {
						String folderPath = path.substring(0, lastPathLength);
						LocalFolderBean localFolderBean = new LocalFolderBean(folderPath);
						// For a new folder, this first row supplies the cover thumbnail id, the
						// display name and the full image path. Later rows only look up the stored
						// bean.
						if (!data.contains(localFolderBean)) {
							data.add(localFolderBean);
							//第一次列出，确定封面缩略图
							int thumbsNailsIndex = cursor.getColumnIndex("_ID");
							localFolderBean.thumbsNailsId = cursor
									.getLong(thumbsNailsIndex);
							localFolderBean.folderSimpleName = FileUtils.getPathDisplayName(folderPath);
		                    localFolderBean.thumbImageFullPath = path;
						}else{
							localFolderBean = data.get(data.indexOf(localFolderBean));
						}
						// Runs for new and existing beans alike, so every row with a usable path
						// is counted once.
						localFolderBean.fileCount++;
					}
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public static void getVideoData(Context context, List<LocalFolderBean> data){
		final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver resolver = context.getContentResolver();
        final String[] projections = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID 
        };  
        
        Cursor cursor = null;
		try{
	        cursor = resolver.query(uri, projections, null, null, null);
	        if (cursor == null) {
				return;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				if (!TextUtils.isEmpty(path)) {
					int lastPathLength = path.lastIndexOf("/");
					if (lastPathLength > 0) {
						path = path.substring(0, lastPathLength);
						LocalFolderBean localFolderBean = new LocalFolderBean(path);
						if (!data.contains(localFolderBean)) {
							data.add(localFolderBean);
							// The name is the text after the last remaining slash, e.g.
							// /sdcard/Movies gives Movies.
							String simplePathName = path.substring(path
									.lastIndexOf("/") + 1);
							localFolderBean.folderSimpleName = simplePathName;
						}else{
							localFolderBean = data.get(data.indexOf(localFolderBean));
						}
						localFolderBean.fileCount++;
						// The thumbnail id is set from the first video row of a folder even when
						// the bean already came from an image scan. The flag then stops later
						// videos from overwriting it.
						if (!localFolderBean.containsVideoFile) {
							int thumbsNailsIndex = cursor.getColumnIndex("_ID");
							localFolderBean.thumbsNailsId = cursor
									.getLong(thumbsNailsIndex);
							localFolderBean.containsVideoFile = true;
						}
					}
				}
				cursor.moveToNext();
			}
		}catch (Exception e) {
			CommonUtils.logException(e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
    
    public static void sortFolderList(List<LocalFolderBean> data){
		// Null or empty lists are left untouched.
		if (data != null && !data.isEmpty()) {
			Collections.sort(data, new Comparator<LocalFolderBean>(){
				public int compare(LocalFolderBean lhs, LocalFolderBean rhs) {
					int lhsSortValue = lhs != null ? lhs.getSortValue() : 0;
					int rhsSortValue = rhs != null ? rhs.getSortValue() : 0;
					// Negating the comparison gives descending order, and null entries count as 0.
					// Example: values 3, null, 7 sort to 7, 3, null.
					return -Integer.valueOf(lhsSortValue).compareTo(rhsSortValue);
				}			
			});
		}
	}
}
