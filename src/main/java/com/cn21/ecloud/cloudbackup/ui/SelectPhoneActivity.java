/*
 * Lets the user pick which backed-up phone to use, or finishes at once when there is nothing to
 * pick. onCreate shows a loading dialog and starts a PhoneNameTask, which waits one second off the
 * UI thread and then reads a list of phone names from Settings. Its callback first checks Settings
 * for an error state and, if one is set, shows the error panel, whose retry button runs the task
 * again. Otherwise a null list finishes with RESULT_OK, a single name is stored through
 * Settings.changePhoneName at once, and several names become one button each. Tapping a button
 * stores that name and also finishes with RESULT_OK, while the back icon and back key finish with
 * RESULT_CANCELED.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.task.TaskCallback;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.List;

public class SelectPhoneActivity extends BaseActivity implements View.OnClickListener{

	 /**列表主layout */	
	 LinearLayout contentLayout;
	
     private ImageView mCloudbackupBackIv;
	 
	 private Button mCloudbackupRetry;
	 
	 RelativeLayout mCloudbackupErrorState;
	
	 LinearLayout mProgressEmptyResultLayout;
	 
	 TextView mCloudbackupErrorMsg;
	 
	 /**
	  * Name last chosen in addView, held only until it is passed to Settings.changePhoneName.
	  */
	 String mPhoneName;
	 
	 /**
	  * Shown in findView and on retry, and dismissed when a result or an error arrives.
	  */
	 LoadingDialog mIndictor;
	
	 /**
	  * Index of the tapped button; it is read back at once to pick the name from the list.
	  */
	 int position;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.cloudbackup_activity_selectphone);
	 	// Must exist before findView runs, because findView shows it; otherwise the null check
	 	// would skip the loading indicator.
	 	mIndictor = new LoadingDialog(SelectPhoneActivity.this);
	 	findView();
	 	this.execute();

	 }
	 
	/**
	 * Builds a new task on every call because an AsyncTask can run only once; retry depends on
	 * this.
	 */
	private void execute(){
		 
		PhoneNameTask task = new PhoneNameTask(this);
		task.setCallback(new TaskCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void callback(Object result) {
				
				//显示错误一级界面
				if(Settings.getErrorStateSetting()){
					// The error state is checked before the result, so any list returned alongside
					// an error is ignored and only the error panel is shown.
					if(mIndictor != null) mIndictor.dismiss();
					contentLayout.setVisibility(View.GONE);
					mProgressEmptyResultLayout.setVisibility(View.GONE);
					mCloudbackupErrorState.setVisibility(View.VISIBLE);
					mCloudbackupErrorMsg.setText(getErrorMessage());
					return ;
				}
				// Unchecked cast: the task returns whatever Settings.getPhoneStype produced, typed
				// as Object.
				List<String> list = (List<String>) result;
				if(list !=null){
					// For a single name addView finishes the activity, so the visibility changes
					// after it act on a closing screen.
					addView(list);
					contentLayout.setVisibility(View.VISIBLE);
					mProgressEmptyResultLayout.setVisibility(View.GONE);
					if(mIndictor != null) mIndictor.dismiss();
				}else{
					// A null list means there is nothing to choose, so the activity finishes
					// successfully without changing the stored phone name.
					setResult(RESULT_OK);
					finish();
				}
				
			}
		});
		task.execute();
	}
	
	private void findView(){
		contentLayout = (LinearLayout)findViewById(R.id.cloudbackup_content_layout);
		mCloudbackupErrorState=(RelativeLayout) findViewById(R.id.cloudbackup_error_state);
		
		
		mCloudbackupBackIv = (ImageView)findViewById(R.id.cloudbackup_back_iv);
		mCloudbackupBackIv.setOnClickListener(this);
		
		
		mCloudbackupErrorMsg = (TextView)findViewById(R.id.cloudbackup_error_msg);
		
		
		mCloudbackupRetry = (Button) findViewById(R.id.cloudbackup_retry);
		mCloudbackupRetry.setOnClickListener(this);
		
		mProgressEmptyResultLayout = (LinearLayout) findViewById(R.id.cloudbackup_progress_emptyResult_layout);
		// Shows the indicator as soon as the views are found, which covers the first query started
		// right after in onCreate.
		if(mIndictor != null)mIndictor.show();
	}
	 
	/**
	 * 获取用户提示消息
	 */
	final String getErrorMessage(){
		//没有网络的情况提示就是网络问题
		if(!NetworkUtils.isNetworkAvailable(getBaseContext())){
			// Without a network connection the message always blames the network, whatever the API
			// reported.
			return "网络异常,请检查网络设置";
		}
		//有网络的情况 就是调用API出现的问题
		if(ApiEnvironment.getCloudSession() == null){
			//登陆失败的情况，要求重新登陆
			return "备份平台登陆失败，请重新登陆";
		}
		// Network is up and a session exists, so the generic network message is reused.
		return "网络异常,请检查网络设置";
	}
	
	/**
	 * Used by both the back icon and the back key so the caller always sees RESULT_CANCELED on a
	 * manual exit.
	 */
	public void back(){
		this.setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cloudbackup_back_iv) {
			back();
		} else if (id == R.id.cloudbackup_retry) {//错误提示重试
			//先隐藏错误提示信息界面
			mCloudbackupErrorState.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			// Swaps the error panel for the progress layout before the query runs again.
			mProgressEmptyResultLayout.setVisibility(View.VISIBLE);
			if(mIndictor != null) mIndictor.show();
			this.execute();
		}
	}
	
	final void addView(final List<String> list){
		if(list.size() == 1){
			mPhoneName = list.get(0);
			Settings.changePhoneName(mPhoneName);
			setResult(RESULT_OK);
			finish();
			return;
		}
		for(int i = 0; i < list.size(); i++){
			// Final copy of the loop index so each click listener keeps its own position.
			final int tempPosition = i;
			View view = LayoutInflater.from(this).inflate(R.layout.cloudbackup_item_singalcheck, null);
			Button mCheck = (Button)view.findViewById(R.id.cloudbackup_single_check);			
			mCheck.setText(""+list.get(i));
			mCheck.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					position = tempPosition;
					mPhoneName = list.get(position);
					Settings.changePhoneName(mPhoneName);
					setResult(RESULT_OK);
					finish();
				}
			});
			contentLayout.addView(view);
		}
	}
	
	/**
	 * Runs the phone-name query off the UI thread and hands the result to the callback on the UI
	 * thread.
	 */
	private class PhoneNameTask extends AsyncTask<Void, Void, Object> implements DialogInterface.OnCancelListener{

		private final String message = "正在查询云端数据...";
		
		private ProgressDialog dialog;
		
		private final Context mContext;
		
		/**
		 * Always true here, so onPreExecute always builds the dialog on a task's first run.
		 */
		private final boolean flag;
		
		private TaskCallback callback;
		
		public PhoneNameTask(Context ctx){
			this.mContext = ctx;
			this.flag = true;
		}
		
		@Override
		protected Object doInBackground(Void... paramArrayOfParams) {
			// Waits one second on the worker thread before querying Settings.
			SystemClock.sleep(1000);
			return Settings.getPhoneStype("备份");
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels only a task that is still running; a cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so the callback is then skipped.
			if(this.getStatus() == AsyncTask.Status.RUNNING){
				this.cancel(true);
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// A task with no callback set finishes silently.
			if(this.callback != null){
				this.callback.callback(result);
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is built at most once per task and is given this task as its cancel
			// listener.
			if(this.dialog == null && flag){
				this.dialog = new ProgressDialog(this.mContext);
				this.dialog.setMessage(message);
				this.dialog.setCancelable(true);
				this.dialog.setOnCancelListener(this);
				this.dialog.setCanceledOnTouchOutside(false);
			}
			super.onPreExecute();
		}

		public void setCallback(TaskCallback callback) {
			this.callback = callback;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mIndictor != null)mIndictor = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Routes the back key through back() so the result is set and the default handling is
		// consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.back();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	 }
}
