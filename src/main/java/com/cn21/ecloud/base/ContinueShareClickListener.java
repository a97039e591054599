/*
 * Continue button of the family share dialog: it closes the dialog, then restarts the host
 * screen's family copy with the file stored in mfile.
 */
package com.cn21.ecloud.base;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ContinueShareClickListener extends DebouncedClickListener{
	final BaseActivity.FamilyShareDialog ownerDialog;
	
	ContinueShareClickListener(BaseActivity.FamilyShareDialog familyShareDialog){
		ownerDialog = familyShareDialog;
	}
	@Override
	public void onNoMultiClick(View v) {
		ownerDialog.dismiss();
		
		ownerDialog.getHostActivity().shareToFamily(ownerDialog.getHostActivity().mfile);
	}
	
}
