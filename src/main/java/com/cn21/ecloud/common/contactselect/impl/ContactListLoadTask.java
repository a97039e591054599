/*
 * Loads the contact list for ContactSelectActivity while a cancelable loading dialog is shown.
 * onPreExecute shows the dialog, and cancelling the dialog cancels this task. doInBackground hands
 * off to loadContacts, which fills the activity's dataSource. onPostExecute then passes the empty
 * result to finishLoading, which dismisses the dialog before the activity rebuilds its list.
 */
package com.cn21.ecloud.common.contactselect.impl;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;

class ContactListLoadTask extends BaseAsyncTask {
	final ContactSelectActivity target;

	private LoadingDialog progressDialog = null;

	ContactListLoadTask(
			ContactSelectActivity contactSelectActivity,
			BaseActivity baseActivity) {
		super(baseActivity);
		target = contactSelectActivity;
	}

	protected void finishLoading(String result) {
		super.onPostExecute(result);
		// The dialog is only created in onPreExecute, so the null check covers a task that
		// finishes without that step having run.
		if (this.progressDialog != null)
			this.progressDialog.dismiss();

		target.loadContacts();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadContacts(params);
	}

	protected String loadContacts(Object... params) {
		target.dataSource.loadContactsDefault(target);
		return "";
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoading((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		this.progressDialog = new LoadingDialog(target);
		this.progressDialog
				.setOnCancelListener(new LoadTaskCancelListener(this));
		// The email-list message is the default and is replaced by the phone-number message when
		// the activity is in phone mode.
		String msg = "获取联系人邮箱列表中...";
		if (target.isPhoneNumber) {
			msg = "获取手机号码列表中...";
		}
		this.progressDialog.setMessage(msg);

		this.progressDialog.show();
	}
}
