/*
 * Comparator that puts LocalFileItems with the newest createDate first; LocalMediaLoadTask uses it
 * to sort the full media list of a folder.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.FileArrayUtils;

import java.util.Comparator;

class DateDescComparator
	implements Comparator<FileArrayUtils.LocalFileItem> {
	final LocalMediaLoadTask owner;

	DateDescComparator(LocalMediaLoadTask owner)
	{
		this.owner = owner;
	}

	/**
	 * createDate holds yyyy-MM-dd text, so string order matches date order, and swapping the
	 * arguments reverses it: 2020-05-01 sorts before 2019-12-31.
	 */
	public int compareByDateDesc(FileArrayUtils.LocalFileItem item1, FileArrayUtils.LocalFileItem item2) {
		return item2.createDate.compareTo(item1.createDate);
	}

	@Override
	public int compare(FileArrayUtils.LocalFileItem item1, FileArrayUtils.LocalFileItem item2) {
		return compareByDateDesc(item1, item2);
	}
}
