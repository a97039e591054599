/*
 * Marks a CreateFamilyTask as cancelled when its loading dialog is cancelled and reports failure
 * to the manager's listener at once. It passes whatever exception the task holds at that moment,
 * which is null if the request has not failed yet.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class CreateFamilyCancelListener implements DialogInterface.OnCancelListener
{

	final CreateFamilyTask owner;
	CreateFamilyCancelListener(CreateFamilyTask task) {
		this.owner = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
		if(owner.owner.mFamilyManagerListener != null){
			owner.owner.mFamilyManagerListener.onCreateFamilyFailed(owner.exception);
		}
	}
}
