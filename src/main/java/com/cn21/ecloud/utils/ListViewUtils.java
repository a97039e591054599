package com.cn21.ecloud.utils;

import android.widget.ListView;

import java.util.List;

/**
 * Running totals of the row heights of a list (see ToastUtils.getItemHeights).
 */
public class ListViewUtils {

	private ListViewUtils() {
	}

	public static List<Integer> getItemOffsets(ListView listView, boolean skipHeaders) {
		return ToastUtils.getItemHeights(listView, skipHeaders);
	}
}
