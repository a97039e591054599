/*
 * Turns the add-members outcome into a task on mainHandler: success posts SubmitSuccessTask and an
 * error posts SubmitFailureTask. The error code and message are not passed on to the view.
 */
package com.cn21.ecloud.activity.contact;

import java.util.List;

/**
 * 提交成员监听器。
 */

class SubmitListener implements ContactCallbacks.AddMembersCallback {
	final ContactPresenter2 presenter;

	SubmitListener(ContactPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onMembersAdded(long groupId, List<String> list) {
		presenter.mainHandler.post(new SubmitSuccessTask(SubmitListener.this));
	}

	@Override
	public void onAddError(int errorCode, String message) {
		presenter.mainHandler.post(new SubmitFailureTask(SubmitListener.this));
	}
}
