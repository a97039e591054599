/*
 * Serializable pair of a key and a head flag. The no-arg constructor leaves key null and isHead
 * false.
 */
package com.cn21.ecloud.cloudbackup.api.common.model;

import java.io.Serializable;

public class IndexEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String key;
	public boolean isHead;
	
	public IndexEntry() {}

	public IndexEntry(String key, boolean isHead) {
		this.key = key;
		this.isHead = isHead;
	}
}
