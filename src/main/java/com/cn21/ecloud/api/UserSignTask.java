/*
 * Performs the sign-in request in the background between a loading indicator and a result dialog.
 * fetchSignResult stores any exception and returns null. handleResult treats that null as failure
 * and shows the failure dialog with the stored exception. On success it marks the shared
 * sign-check result, tells the callback and shows the success dialog.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.analysis.bean.UserSignResult;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

final class UserSignTask extends BaseAsyncTask{
	
	final BaseActivity activity;
	final ResultCallback callback;
	private LoadingDialog indicator = null;
	private Exception exception;

	UserSignTask(BaseActivity context, BaseActivity activity,
			ResultCallback<UserSignCheckResult> callback){
		super(context);
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute(){
		indicator = new LoadingDialog(activity );
		indicator.show();
	}

	protected void handleResult(UserSignResult result) {
		// A finishing activity gets no dialog and no callback, and the indicator is left showing.
		if(activity == null || activity.isFinishing())
			return;
		if(indicator != null && indicator.isShowing()){
			indicator.dismiss();
		}
		if(result != null){
			// The callback receives the shared AppConfig2 object itself and is called only on
			// success.
			AppConfig2.userSignCheckResult.result = 1;
			callback.onPostExecute(AppConfig2.userSignCheckResult);
			UserSignHelper.showSignSuccessDialog(activity, result);
		}else{
			UserSignHelper.showSignFailDialog(activity,exception);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchSignResult((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object o){
		handleResult((UserSignResult) o);
	}

	
	protected UserSignResult fetchSignResult(Void... params){
		UserSignResult result = null;
		try {
			initDefaultPlatformService();
			result = mPlatformService.doUserSign();
		} catch (Exception e) {
			CommonUtils.logException(e);
			this.exception=e;
		}
		return result;
	}
	
}
