/*
 * Back button of the family share dialog; a click just closes the dialog without starting the
 * copy.
 */
package com.cn21.ecloud.base;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FirstFamilyCloseListener extends DebouncedClickListener{

	final BaseActivity.FamilyShareDialog ownerDialog;
	FirstFamilyCloseListener(BaseActivity.FamilyShareDialog familyShareDialog){
		ownerDialog = familyShareDialog;
	}
	@Override
	public void onNoMultiClick(View v) {
		ownerDialog.dismiss();
	}
	
}
