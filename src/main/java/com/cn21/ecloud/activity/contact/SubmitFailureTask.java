/*
 * Posted after a failed add-members request: hides the progress that submit showed and reports the
 * failure in a toast.
 */
package com.cn21.ecloud.activity.contact;

class SubmitFailureTask implements Runnable {
	final SubmitListener listener;

	SubmitFailureTask(SubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.presenter.view.showProgress(false, null);
		listener.presenter.view.showToast("添加群成员失败");
	}
}
