/*
 * Watches one directory for file creation, modification, moves into it and completed writes. For
 * each event whose file extension is in the configured list, it posts an EVENT_SCAN_CONTENT
 * BackupEvent to the given Handler. With no extension list, every event is forwarded. The handler
 * then processes the message on its own thread, apart from the observer callback.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 自动备份事件监听器
 *
 */
public class AutoSyncFileObserver extends FileObserver{

	/**
	 * A single file write can raise several of these events, and each matching event posts its own
	 * scan message.
	 */
	private static final int DEFAULT_EVENTS = FileObserver.CREATE | FileObserver.MODIFY 
			| FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE;

	private Handler handler;
	private String observeType;
	private String[] observeExtensions;

	public AutoSyncFileObserver(String path, Handler handler, String observeType){
		this(path, handler, observeType, null);
	}

	public AutoSyncFileObserver(String path, Handler handler, String observeType, String[] observeExtensions){
		super(path, DEFAULT_EVENTS);
		this.handler = handler;
		this.observeExtensions = observeExtensions;
		this.observeType = observeType;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onEvent(int event, String path) {

		boolean isOnEvent = false;
		// A null or empty filter forwards every event.
		if(observeExtensions == null || observeExtensions.length ==0){
			isOnEvent = true;
		}else {
			String extensionString = null;
			
			// A null path leaves the extension empty, so when a filter is set the event is
			// ignored.
			if(path != null){
				extensionString = FileUtils.getFileExtensionName(new File(path));
			}
			
			if(!TextUtils.isEmpty(extensionString)){
				// The extension is lower-cased with a fixed locale, e.g. IMG.JPG gives jpg, so
				// filter entries must be lower-case to match.
				extensionString = extensionString.toLowerCase(Locale.US);
				
				for(String ext : observeExtensions){
					if(ext.equals(extensionString)){
						isOnEvent = true;
						break;
					}
				}
			}
		}
		
		if(isOnEvent){
			Message msg = new Message();
			msg.obj = new BackupEvent(BackupEvent.EVENT_SCAN_CONTENT);
			handler.sendMessage(msg);
		}
	}
}
