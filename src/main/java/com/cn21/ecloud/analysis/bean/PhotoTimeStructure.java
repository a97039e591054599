package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Photo cover summaries by shoot date, with helpers to total their counts and to find the entry
 * for one date.
 */
public class PhotoTimeStructure implements Serializable {
	public ArrayList<CoverAbstract> coverAbstracts = new ArrayList<CoverAbstract>();

	/**
	 * Adds count over every entry; for counts 3 and 5 it returns 8, and a null list gives 0.
	 */
	public int getCountSum() {
		int sum = 0;
		if (coverAbstracts != null) {
			Iterator<CoverAbstract> it = coverAbstracts.iterator();
			while (it.hasNext()) {
				CoverAbstract coverAbstract = it.next();
				sum += coverAbstract.count;
			}

		}
		return sum;
	}

	/**
	 * Returns the first entry whose shootDate equals the argument, skipping entries with no date,
	 * and returns null if none match or the list is null.
	 */
	public CoverAbstract getCoverData(String yyyymmdd) {
		if (coverAbstracts != null) {
			Iterator<CoverAbstract> it = coverAbstracts.iterator();
			while (it.hasNext()) {
				CoverAbstract coverAbstract = it.next();
				if (coverAbstract.shootDate != null && coverAbstract.shootDate.equals(yyyymmdd)) {
					return coverAbstract;
				}
			}

		}
		return null;
	}
}
