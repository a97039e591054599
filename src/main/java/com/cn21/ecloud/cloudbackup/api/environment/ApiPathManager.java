/*
 * Picks and keeps one storage root directory for the app's files, along with the state of the
 * volume it came from. get() lazily creates a single shared instance under a lock. initRootPath
 * must run with a Context before getRootPath or getLogPath return anything but null. init first
 * tries primary external storage, then on API 14+ scans storage volumes by reflection, and finally
 * falls back to the app cache directory, which also sets useInternalStore.
 */
package com.cn21.ecloud.cloudbackup.api.environment;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.cn21.base.reflect.ReflectUtils;
import com.cn21.sdk.util.VolumeInfo;
import com.cn21.ecloud.utils.CommonUtils;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ApiPathManager {
	private static Object synObject = new Object();
	private static ApiPathManager pathManager = null;
	private String rootPath;
	private String storageVolumeState;
	private final static String TAG = "ApiPathManager";
	private static final Logger LOGGER = LoggerFactory.getLogger();

	private boolean useInternalStore = false;

	private ApiPathManager() {

	}

	private boolean existExternalStroage() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The lock on synObject ensures that threads racing on the first call all get the same
	 * instance.
	 */
	public static ApiPathManager get() {
		synchronized (synObject) {
			if (null == pathManager) {
				pathManager = new ApiPathManager();
			}
		}
		return pathManager;
	}

	private void init(Context ctx) {
		Object o;
		// Cleared so that each later TextUtils.isEmpty(rootPath) check means no usable root has
		// been found yet.
		rootPath = null;

		if (existExternalStroage()) {
			storageVolumeState = Environment.MEDIA_MOUNTED;
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		try {
			int currentVersion = Build.VERSION.SDK_INT;
			// The volume scan runs only when primary external storage is not mounted and the
			// device runs API 14 or later.
			if (TextUtils.isEmpty(rootPath) && currentVersion >= 14) {
				StorageManager sm = null;
				if (ctx != null) {
					sm = (StorageManager) ctx.getSystemService(ctx.STORAGE_SERVICE);
				}
				if (sm != null) {
					// Any exception from the reflective calls or casts is caught below, which
					// leaves rootPath empty and leads to the cache-directory fallback.
					Object[] volumeList = (Object[]) ReflectUtils.invoke(sm, "getVolumeList", (Object[]) null);
					VolumeInfo[] volumes = new VolumeInfo[volumeList.length];
					// last non-removable volume seen before the loop ends; checked again afterwards
					VolumeInfo defaultVolume = null;
					for (int i = 0; i < volumes.length; i++) {
						volumes[i] = new VolumeInfo(volumeList[i]);
						if (volumes[i].isRemovable()) {
							if (null != volumes[i]) {
								String test = volumes[i].getPath();
								o = ReflectUtils.invoke(sm, "getVolumeState",
										new Object[]{test});
								// Only the mounted, shared and removed states are recorded; any
								// other state leaves storageVolumeState at its earlier value.
								if (((String) o).equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
									storageVolumeState = Environment.MEDIA_MOUNTED;
								} else if (((String) o).equalsIgnoreCase(Environment.MEDIA_SHARED)) {
									storageVolumeState = Environment.MEDIA_SHARED;
								} else if (((String) o)
										.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
									storageVolumeState = Environment.MEDIA_REMOVED;
								}
								// The loop takes the first removable volume that reports mounted
								// and stops there.
								if (test != null && o != null
										&& ((String) o).equals(Environment.MEDIA_MOUNTED)) {
									rootPath = test;
									break;
								}
							}
						} else {
							defaultVolume = volumes[i];
						}
					}
					// This runs only when no removable volume was chosen, so a chosen
					// removable path and its state are kept.
					if (null != defaultVolume && TextUtils.isEmpty(rootPath)) {
						String test = defaultVolume.getPath();
						o = ReflectUtils.invoke(sm, "getVolumeState", new Object[]{test});
						if (((String) o).equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
							storageVolumeState = Environment.MEDIA_MOUNTED;
						} else if (((String) o).equalsIgnoreCase(Environment.MEDIA_SHARED)) {
							storageVolumeState = Environment.MEDIA_SHARED;
						} else if (((String) o).equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
							storageVolumeState = Environment.MEDIA_REMOVED;
						}
						if (test != null && o != null
								&& ((String) o).equals(Environment.MEDIA_MOUNTED)) {
							rootPath = test;
						}
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}

		// If ctx is null here, rootPath stays null, but the state is still set to removed and
		// internal storage is still flagged.
		if (TextUtils.isEmpty(rootPath)) {
			if (ctx != null) {
				rootPath = ctx.getCacheDir().getAbsolutePath();
			}
			storageVolumeState = Environment.MEDIA_REMOVED;
			useInternalStore = true;
		}
		// Makes sure a state string is always set, even when a volume path was chosen with an
		// unlisted state.
		if (TextUtils.isEmpty(storageVolumeState)) {
			storageVolumeState = Environment.MEDIA_REMOVED;
		}

		LOGGER.info(TAG, "storageVolumeState : " + storageVolumeState);
		LOGGER.info(TAG, "RootPath : " + getRootPath());
	}

	/**
	 * For a root of /storage/emulated/0 this gives /storage/emulated/0/com/cn21/ecloud/file/logs/.
	 */
	public String getLogPath() {
		return getRootPath() + "/com/cn21/ecloud/file/logs/";
	}

	public String getRootPath() {
		if (null == rootPath) {
			LOGGER.error(TAG, "rootPath is null ");
			return rootPath;
		}
		return rootPath;
	}

	public String getStorageVolumeState() {
		return storageVolumeState;
	}

	/**
	 * Wraps init so that any exception is logged rather than passed to the caller.
	 */
	public void initRootPath(Context context) {
		try {
			init(context);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	public boolean isUseInternalStore() {
		return useInternalStore;
	}
}
