package com.cn21.sdk.util;

import java.lang.reflect.Method;

/**
 * One storage volume as StorageManager.getVolumeList (hidden) gives it: its mount path and whether
 * it is removable, read from the volume object by reflection. What cannot be read is "no path"
 * and "not removable".
 */
public class VolumeInfo {

	private final String mPath;
	private final boolean mRemovable;

	/**
	 * @param storageVolume an android.os.storage.StorageVolume
	 */
	public VolumeInfo(Object storageVolume) {
		Object path = call(storageVolume, "getPath");
		Object removable = call(storageVolume, "isRemovable");
		mPath = path instanceof String ? (String) path : null;
		mRemovable = removable instanceof Boolean && (Boolean) removable;
	}

	public String getPath() {
		return mPath;
	}

	public boolean isRemovable() {
		return mRemovable;
	}

	private static Object call(Object target, String name) {
		if (target == null) {
			return null;
		}
		try {
			Method method = target.getClass().getMethod(name);
			method.setAccessible(true);
			return method.invoke(target);
		} catch (Exception e) {
			return null;
		}
	}
}
