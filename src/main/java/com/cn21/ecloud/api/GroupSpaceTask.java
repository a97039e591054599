/*
 * Fetches group space details from the platform service behind a cancellable loading dialog and
 * converts them to a GroupSpaceV2 for GroupSpaceLoader's listener. onPreExecute shows the dialog
 * with a GroupSpaceCancelListener attached. fetchGroupSpace runs in the background and stores any
 * exception. onGroupSpaceLoaded dismisses the dialog and, unless the activity is finishing,
 * reports either the bean or the error. cancel() dismisses the dialog as well, so both the
 * user-cancel path and the result path clear progressDialog.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GroupSpaceTask extends BaseAsyncTask {

	final GroupSpaceLoader owner;
	final long groupSpaceId;
	private LoadingDialog progressDialog;
	private Exception exception;
	GroupSpaceTask(GroupSpaceLoader owner, BaseActivity activity, long groupSpaceId) {
		super(activity);
		this.owner = owner;
		this.groupSpaceId = groupSpaceId;
	}
	
	/**
	 * Copies the fields one by one, and a null input yields null, which onGroupSpaceLoaded reports
	 * as an error. A field added to either bean must be copied here by hand.
	 */
	private GroupSpaceV2 convertToGroupSpace(GroupSpaceInfoV2 groupSpaceV2) {
		GroupSpaceV2 gv = null;
		
		if(groupSpaceV2 != null) {
			gv = new GroupSpaceV2();
			gv.folderId = groupSpaceV2.folderId;
			gv.groupSpaceId = groupSpaceV2.groupSpaceId;
			gv.groupName = groupSpaceV2.groupName;
			gv.memo = groupSpaceV2.memo;
			gv.enterLevel = groupSpaceV2.enterLevel;
			gv.lastOpTime = groupSpaceV2.lastOpTime;
			gv.createTime = groupSpaceV2.createTime;
			gv.groupIconUrl = groupSpaceV2.groupIconUrl;
			gv.groupLink = groupSpaceV2.groupLink;
			gv.groupNumber = groupSpaceV2.groupNumber;
			gv.hasNew = groupSpaceV2.hasNew;
			gv.maxMemberCount = groupSpaceV2.maxMemberCount;
			gv.memberCount = groupSpaceV2.memberCount;
			gv.creator = groupSpaceV2.creator;
		}
		
		return gv;
	}

	protected void onGroupSpaceLoaded(GroupSpaceV2 groupSpace) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Nulled so that a later cancel or result does not try to dismiss the same dialog
			// again.
			progressDialog = null;
		}
		// The dialog is dismissed above even when the activity is finishing; only the listener
		// calls depend on this check.
		if (!owner.activity.isFinishing()) {
			if (groupSpace == null) {
				if (owner.listener != null) {
					// The exception is null when the service returned nothing without throwing.
					owner.listener.onGroupSpaceError(exception);
				}
			}
			else {
				if (owner.listener != null) {
					owner.listener.onGroupSpaceLoaded(groupSpace);
				}
			}
		}
	}

	@Override
	public void cancel() {
		// Called from GroupSpaceCancelListener when the user cancels the dialog; it adds
		// dismissing the dialog to the base cancellation.
		super.cancel();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchGroupSpace((Void[]) params);
	}
	

	@Override
	protected void onPostExecute(Object result) {
		onGroupSpaceLoaded((GroupSpaceV2)result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(owner.activity);
		progressDialog.setMessage("正在获取群空间信息");
		progressDialog.setOnCancelListener(new GroupSpaceCancelListener(this));
		progressDialog.show();
	}

	protected GroupSpaceV2 fetchGroupSpace(Void[] params) {
		GroupSpaceInfoV2 groupSpaceV2 = null;
		GroupSpaceV2 result = null;
		try {
			initDefaultPlatformService();
			// The id is sent as its decimal string, and the three remaining arguments are passed
			// as null.
			groupSpaceV2 = mPlatformService.getGroupSpaceInfo(groupSpaceId+"", null, null, null);
			result = convertToGroupSpace(groupSpaceV2);
		} catch (Exception exception) {
			this.exception = exception;
			CommonUtils.logException(exception);
		}

		return result;
	}
}
