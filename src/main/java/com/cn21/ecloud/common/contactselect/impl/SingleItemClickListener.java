/*
 * Item click handler for the single-select list that passes the clicked row's id, not its
 * position, to the worker's selectContactById.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;
import android.widget.AdapterView;

class SingleItemClickListener implements AdapterView.OnItemClickListener {
	final SingleContactSelectActivity target;

	SingleItemClickListener(SingleContactSelectActivity singleContactSelectActivity) {
		target = singleContactSelectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		target.contactWorker.selectContactById(id);
	}
}
