/*
 * Posted after the members were added: hides the progress that submit showed, then closes the
 * view.
 */
package com.cn21.ecloud.activity.contact;

class SubmitSuccessTask implements Runnable {
	final SubmitListener listener;

	SubmitSuccessTask(SubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.presenter.view.showProgress(false, null);
		listener.presenter.view.close();
	}
}
