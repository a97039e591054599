/*
 * Base screen that registers itself with the application as the current notification target on
 * each resume. It routes Handler messages to its own onHandler through MyHandler, which unpacks
 * what, arg1, arg2 and obj.
 */
package com.dratelor.base;

import android.os.Handler;
import android.os.Message;

import com.cn21.yj.app.base.BaseActivity2;

public abstract class DoorbellBaseActivity extends BaseActivity2 implements
		IHandlerLikeNotify, IHandlerNotify {
	private IHandlerNotify handlerNotify;

	protected MyHandler handler = new MyHandler(this);

	public DoorbellBaseActivity() {
		handlerNotify = this;
	}

	@Override
	protected void onResume() {
		((IHandlerLikeNotify) getApplication()).setCurrentNotify(this);
		super.onResume();
	}

	/**
	 * A static nested class keeps a strong reference to the activity that was passed in.
	 */
	public static class MyHandler extends Handler {
		private DoorbellBaseActivity activity;

		public MyHandler(DoorbellBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.handlerNotify.onHandler(msg.what, msg.arg1, msg.arg2,
					msg.obj);
			super.handleMessage(msg);
		}

	}
}
