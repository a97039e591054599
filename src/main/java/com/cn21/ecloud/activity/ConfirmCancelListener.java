/*
 * Dismisses the given ConfirmDialog on click and nothing more; unlike ConfirmOkListener, it never
 * calls the host's presenter.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmCancelListener implements View.OnClickListener {

	final ContactsForGroupList host;
	final ConfirmDialog dialog;
	
	ConfirmCancelListener(ContactsForGroupList host, ConfirmDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
