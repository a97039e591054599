/*
 * Base AsyncTask that can show a cancelable ProgressDialog while a subclass does its background
 * work. onPreExecute shows the dialog when flag is true (the default), onPostExecute dismisses it,
 * and cancelling the dialog cancels the task through onCancel. setFlag and setMessage only take
 * effect if called before execute.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class BaseTask extends AsyncTask<Void, Void, Object> implements DialogInterface.OnCancelListener {

	private Context mContext;
	private ProgressDialog dialog;
	private String message;
	private boolean flag;

	public BaseTask(Context context) {
		mContext = context;
		// 进度框默认显示
		this.flag = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return null;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Only a task that is still running is cancelled; cancel(true) also interrupts the worker
		// thread.
		if (getStatus() == Status.RUNNING) {
			cancel(true);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Subclasses that override onPostExecute must call super here or the dialog stays on
		// screen.
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (null == dialog && flag) {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(message);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(BaseTask.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		super.onPreExecute();
	}
	
	/**
	 * 控制进度框是否显示
	 * @param flag
	 */
	public void setFlag(boolean flag){
		this.flag=flag;
	}

	/**
	 * 设置进度框显示内容
	 * @param message 进度框内容
	 */
	public void setMessage(String message){
		this.message = message;
	}

}
