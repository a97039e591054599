package com.cn21.ecloud.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The files checked in a file chooser, by file id, in the order they were checked.
 */
public class SelectionManager {

	/** A checked file: its id, name, whether it is a file, and its row in the list. */
	public static class ShareTarget {
		public final long id;
		public final String name;
		public final boolean isFile;
		public final int position;

		public ShareTarget(long id, String name, boolean isFile, int position) {
			this.id = id;
			this.name = name;
			this.isFile = isFile;
			this.position = position;
		}
	}

	private final Map<Long, ShareTarget> selected = new LinkedHashMap<Long, ShareTarget>();

	public void add(long id, String name, boolean isFile, int position) {
		selected.put(id, new ShareTarget(id, name, isFile, position));
	}

	public void remove(long id) {
		selected.remove(id);
	}

	public void clear() {
		selected.clear();
	}

	public boolean isSelected(long id) {
		return selected.containsKey(id);
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public boolean hasSelected() {
		return !selected.isEmpty();
	}

	/** The first checked file, or null. */
	public ShareTarget getSelected() {
		return selected.isEmpty() ? null : selected.values().iterator().next();
	}
}
