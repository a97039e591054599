/*
 * Watches one filesystem path for writes, creations and files moved into it. For each event it
 * posts MSG_FOUND_CHANGE, with this observer's type, to a Handler. When an extension list is
 * given, it posts only if the affected file's extension is in that list.
 */
package com.cn21.ecloud.cloudbackup.api.sync.auto;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.util.Locale;

public class AutoSyncFileObserver extends FileObserver {
	
	private Handler handler;
	
	private String observeType;
	
	/**
	 * A single save can raise several of these events, such as CREATE, MODIFY and then
	 * CLOSE_WRITE, and each event that passes the filter posts its own message.
	 */
	private static final int DEFAULT_EVENTS = FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE;

	private String[] observeExtensions;

	public AutoSyncFileObserver(String path, Handler handler, String observeType) {
		this(path, handler, observeType, null);
	}
	
	public AutoSyncFileObserver(String path, Handler handler, String observeType, String[] observeExtensions) {
		super(path, DEFAULT_EVENTS);
		this.handler = handler;
		this.observeExtensions = observeExtensions;
		this.observeType = observeType;
	}


	/* (non-Javadoc)
	 * @see android.os.FileObserver#onEvent(int, java.lang.String)
	 */
	@Override
	public void onEvent(int event, String path) {
		boolean isNeedNotify = false;
		// A null or empty extension list means every event notifies, including events whose path
		// is null.
		if (observeExtensions == null || observeExtensions.length == 0) {
			isNeedNotify = true;
		} else {
			String ext = null;
			if (path != null) {
				ext = FileUtils.getFileExtensionName(new File(path));
			}
			if (!TextUtils.isEmpty(ext)) {
				// Only the file's extension is lowercased, so the configured extensions must
				// already be lowercase to match; e.g. "JPG" becomes "jpg" and then matches a
				// listed "jpg" but never a listed "JPG".
				ext = ext.toLowerCase(Locale.US);
				for (String extension : observeExtensions) {
					if (extension.equals(ext)) {
						isNeedNotify = true;
						break;
					}
				}
			}
		}
		if (isNeedNotify) {
			Message msg = handler.obtainMessage(AutoSyncService.MSG_FOUND_CHANGE, observeType);
			handler.sendMessage(msg);
		}
	}

}
