/*
 * On click, submits through the host list's presenter and then dismisses the ConfirmDialog; if
 * submit throws, dismiss is never reached and the dialog stays open.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmOkListener implements View.OnClickListener {

	final ContactsForGroupList host;
	final ConfirmDialog dialog;
	
	ConfirmOkListener(ContactsForGroupList host, ConfirmDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		host.presenter.submit();	
		dialog.dismiss();
	}

}
