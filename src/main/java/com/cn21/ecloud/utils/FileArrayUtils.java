package com.cn21.ecloud.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local media files (pictures and videos of the media store) and file arrays.
 */
public class FileArrayUtils {

	private FileArrayUtils() {
	}

	/** A picture or video on the device. */
	public static class LocalFileItem implements Serializable {
		private static final long serialVersionUID = 1L;

		/** Day the media store added it, "yyyy-MM-dd". */
		public String createDate;
		public String filePath;
		/** 0 picture, 1 video (as the media loaders tag them). */
		public int fileType;
		/** _ID of the row in the media store. */
		public long mediaId;

		/** A new item with the same fields. */
		public static LocalFileItem copyOf(LocalFileItem item) {
			LocalFileItem copy = new LocalFileItem();
			copy.createDate = item.createDate;
			copy.filePath = item.filePath;
			copy.fileType = item.fileType;
			copy.mediaId = item.mediaId;
			return copy;
		}
	}

	/**
	 * The media-store picture at filePath as a LocalFileItem (fileType 0), or null when the media
	 * store has no picture there.
	 */
	public static LocalFileItem getLocalFileItem(Context context, String filePath) {
		if (context == null || filePath == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED},
					MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			LocalFileItem item = new LocalFileItem();
			item.filePath = filePath;
			item.fileType = 0;
			item.mediaId = cursor.getLong(0);
			// DATE_ADDED is in seconds.
			item.createDate = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
					.format(new java.util.Date(cursor.getLong(1) * 1000L));
			return item;
		} catch (Exception e) {
			CommonUtils.logException(e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static List<java.io.File> toList(java.io.File[] files) {
		return files == null ? new ArrayList<java.io.File>() : new ArrayList<java.io.File>(Arrays.asList(files));
	}

	/** Suffixes (lower case) of pictures, and of videos when asked. */
	public static List<String> getExtensions(boolean images, boolean videos) {
		return MediaExtUtils.getExtensionList(images, videos);
	}
}
