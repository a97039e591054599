package com.cn21.ecloud.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a file list is: the folders opened from its root down to the current one, how many
 * entries the current folder has, and the kind of list (0 the normal list). The owner tells it
 * when the user opens or leaves a folder; the callback hears every change.
 */
public class FileListState {

	/** Told after every change of the current folder. */
	public interface FileListStateCallback {
		void onStateChanged(FileListState state);
	}

	private static final class Entry {
		final long id;
		final String name;

		Entry(long id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private final List<Entry> folders = new ArrayList<Entry>();
	private long fileCount;
	private int type;
	private String pageCode = "";
	private FileListStateCallback callback;

	public void setStateCallback(FileListStateCallback callback) {
		this.callback = callback;
	}

	/** The user opened a folder of the current one (or the root, when the list is empty). */
	public void pushFolder(long folderId, String folderName) {
		folders.add(new Entry(folderId, folderName));
		notifyChanged();
	}

	/** The user went up a folder; false at the root. */
	public boolean popFolder() {
		if (folders.size() <= 1) {
			return false;
		}
		folders.remove(folders.size() - 1);
		notifyChanged();
		return true;
	}

	public void setFileCount(long fileCount) {
		this.fileCount = fileCount;
	}

	public void setType(int type) {
		this.type = type;
		notifyChanged();
	}

	public void setPageCode(String pageCode) {
		this.pageCode = pageCode != null ? pageCode : "";
	}

	private void notifyChanged() {
		if (callback != null) {
			callback.onStateChanged(this);
		}
	}

	private Entry current() {
		return folders.isEmpty() ? null : folders.get(folders.size() - 1);
	}

	public long getFolderId() {
		Entry e = current();
		return e != null ? e.id : 0;
	}

	public String getFolderName() {
		Entry e = current();
		return e != null ? e.name : "";
	}

	public long getFileCount() {
		return fileCount;
	}

	public int getType() {
		return type;
	}

	/** "/root/a/b"; without the root folder's name unless includeRoot. */
	public String getPath(boolean includeRoot) {
		StringBuilder sb = new StringBuilder();
		for (int i = includeRoot ? 0 : 1; i < folders.size(); i++) {
			sb.append('/').append(folders.get(i).name);
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	public String getPath() {
		return getPath(true);
	}

	public String getFolderPath() {
		return getPath(true);
	}

	public String getFolderPath(boolean includeRoot) {
		return getPath(includeRoot);
	}

	public String getDisplayPath(boolean includeRoot) {
		return getPath(includeRoot);
	}

	public String getPathList(boolean includeRoot) {
		return getPath(includeRoot);
	}

	/** Code of the page for reports; with the depth appended when withLevel. */
	public String getPageCode(boolean withLevel) {
		return withLevel ? pageCode + "_" + folders.size() : pageCode;
	}
}
