/*
 * Wraps an untyped storage-volume object and reads its path and removable flag by reflection,
 * returning null or false when the call fails.
 */
package com.cn21.ecloud.cloudbackup.api.util;

public class StorageVolumeWrapper {
	private Object mStorageVolume;
	
	public StorageVolumeWrapper(Object storageVolume) {
		mStorageVolume = storageVolume;
	}
	
	public String getPath() {
		String ret = null;
		try {
			// Reflection failures are swallowed, so callers get null instead of an exception.
			ret = (String) ReflectionHelper.invokeMethod(mStorageVolume, "getPath", null);
		} catch (Exception e) {
		}
		return ret;
	}
	
	public boolean isRemovable() {
		boolean ret = false;
		try {
			// A null result fails to unbox inside the try, so that case also yields false.
			ret = (Boolean) ReflectionHelper.invokeMethod(mStorageVolume, "isRemovable", null);
		} catch (Exception e) {
		}
		return ret;
	}
	
	public Object getStorageVolume() {
		return mStorageVolume;
	}
}
