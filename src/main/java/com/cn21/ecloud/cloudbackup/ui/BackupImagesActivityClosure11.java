/*
 * Click listener for one row in the family list. It saves the id of the family at index as the
 * auto-save family, then asks the activity to redraw the list from the same familyList.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

class BackupImagesActivityClosure11 implements View.OnClickListener {

	final BackupImagesActivity activity;
	/**
	 * A raw List: its element is cast to Family only when clicked, so index must still be in range
	 * then.
	 */
	final List familyList;
	final int index;
	
	BackupImagesActivityClosure11(BackupImagesActivity activity, List familyList, int index) {
		this.activity = activity;
		this.familyList = familyList;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Settings.setAutoSaveFamilyId(((Family)this.familyList.get(index)).id);
		activity.updateSelectFamilyToList(this.familyList);
	}
	
}
