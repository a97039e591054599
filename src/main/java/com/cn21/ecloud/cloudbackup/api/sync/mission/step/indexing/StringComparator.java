/*
 * Compares strings with String.compareTo and is Serializable, so a sorted map that uses it can
 * itself be serialized.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import java.io.Serializable;
import java.util.Comparator;

public class StringComparator implements Serializable, Comparator<String> {
	@Override
	public int compare(String lhStr, String rhStr) {
		return lhStr.compareTo(rhStr);
	}
}
