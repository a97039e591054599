/*
 * Click listener that stores an item's file id and name and, when clicked, calls openFolder on the
 * given adapter with exactly those values.
 */
package com.cn21.ecloud.ui;

import android.view.View;

class ItemClickListener3 implements View.OnClickListener {
	final DynamicListAdapter2 adapter;
	final long itemFileId;
	final String itemName;

	ItemClickListener3(DynamicListAdapter2 dynamiclistadapter2, long fileId,
			String name) {
		this.adapter = dynamiclistadapter2;
		this.itemFileId = fileId;
		this.itemName = name;
	}

	@Override
	public void onClick(View view) {
		adapter.openFolder(this.itemFileId, this.itemName);
	}
}
