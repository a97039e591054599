/*
 * Loads the device contacts off the UI thread behind a cancellable loading dialog, then hands
 * control back to the activity to render the list. onPreExecute shows the dialog, doInBackground
 * fills the activity's contactDataProvider, and onPostExecute goes through finishLoad, which
 * dismisses the dialog before calling loadContactList.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;

class ContactListLoadTask extends BaseAsyncTask {

	final ShareToContactActivity activity;
	private LoadingDialog progressDialog = null;

	ContactListLoadTask(ShareToContactActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	protected void finishLoad(String result) {
		super.onPostExecute(result);
		if (progressDialog != null)
			progressDialog.dismiss();
		activity.loadContactList();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadContacts(params);
	}

	protected String loadContacts(Object... params) {
		activity.contactDataProvider.loadContactsDefault(activity);
		return "";
	}

	@Override
	protected void onPostExecute(Object o) {
		finishLoad(((String)o));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(this.activity);
		progressDialog.setOnCancelListener(new ContactListCancelListener(this));
		// The wait message depends on whether phone numbers or email addresses are being
		// collected.
		progressDialog.setMessage(activity.isPhoneNumber ? "获取手机号码列表中..." : "获取联系人邮箱列表中...");
		progressDialog.show();
	}
}
