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
	}

	public static List<java.io.File> toList(java.io.File[] files) {
		return files == null ? new ArrayList<java.io.File>() : new ArrayList<java.io.File>(Arrays.asList(files));
	}

	/** Suffixes (lower case) of pictures, and of videos when asked. */
	public static List<String> getExtensions(boolean images, boolean videos) {
		return MediaExtUtils.getExtensionList(images, videos);
	}
}
