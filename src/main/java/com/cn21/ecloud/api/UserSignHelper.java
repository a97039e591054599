/*
 * Runs the daily sign-in and shows its outcome: checkSign starts a UserSignTask, which calls one
 * of the two dialog builders when it finishes. The static dialogShowing flag is set when either
 * dialog is shown and cleared by that dialog's dismiss listener. checkSign does nothing while the
 * flag is set, so no new sign-in starts while a sign-in dialog is open.
 */
package com.cn21.ecloud.api;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.analysis.bean.UserSignResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.utils.NetworkUtils;

public class UserSignHelper {
	//签到窗口是否正在显示
	static boolean dialogShowing = false;
	
	public static void checkSign(BaseActivity activity,ResultCallback<UserSignCheckResult> callback){
		//窗口显示中则不再签到
		if(dialogShowing)
			return;
		// The activity serves as both the task's context and the owner of the dialogs.
		UserSignTask task = new UserSignTask(activity,activity,callback);
		activity.autoCancel(task.executeOnExecutor(activity.getSerialExecutor(), new Void[0]));
	}
	
	//签到成功窗口
	static void showSignSuccessDialog(BaseActivity activity,final UserSignResult result){
		final CustomDialog dialog = new CustomDialog(activity);
		// Touches outside this dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.sign_success_dialog, null);
		View closeView = layout.findViewById(R.id.close_btn);
		closeView.setOnClickListener(new SignDialogCloseListener(dialog));
		
		TextView signResultTv = (TextView) layout.findViewById(R.id.sign_result_tv);
		// A result of 1 means a new sign-in; any other value shows the already-signed text.
		if(result.result == 1){//签到成功
			signResultTv.setText(R.string.sign_result_success_tip);
		}else{//今日已经签到
			signResultTv.setText(R.string.sign_result_already_tip);
		}
		TextView signPrizeTv = (TextView) layout.findViewById(R.id.sign_prize_tv);
		signPrizeTv.setText(result.resultTip);
		
		TextView awardRecordView = (TextView) layout.findViewById(R.id.award_record_tv);
		awardRecordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		awardRecordView.getPaint().setAntiAlias(true);
		awardRecordView.setOnClickListener(new AwardRecordClickListener(result, activity, dialog));
		// The prize link is hidden when there is no prize-list address to open.
		if(TextUtils.isEmpty(result.prizeListUrl)){
			awardRecordView.setVisibility(View.GONE);
		}
		
		Button raffleBtn = (Button) layout.findViewById(R.id.raffle_btn);
		raffleBtn.setOnClickListener(new RaffleClickListener(result, activity, dialog));
		TextView raffleHintTv = (TextView) layout.findViewById(R.id.raffle_hint_tv);
		raffleHintTv.setText(result.activityTip);
		
		// Falls back to a fixed label when the result carries no button text.
		raffleBtn.setText(result.buttonTip != null ? result.buttonTip : "点击拆红包");
		
		dialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		dialog.setOnDismissListener(new SignDialogDismissListener());
		dialog.show();
		// Set after show, so checkSign ignores new calls until the dismiss listener clears the
		// flag.
		dialogShowing = true;
	}

	static void showSignFailDialog(BaseActivity activity,Exception e) {
		final CustomDialog dialog = new CustomDialog(activity);
		// Unlike the success dialog, this one closes on a touch outside.
		dialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.sign_fail_dialog, null);
		View closeView = layout.findViewById(R.id.close_btn);
		closeView.setOnClickListener(new FailDialogCloseListener(dialog));
		String title=activity.getString(R.string.sign_result_failure_tip);
		String tip="可能是网络君开小差了\n一会再来试试！";
		//网络异常提示
		if(NetworkUtils.isNetworkException(e)){
			// Network errors switch to the network title and a shorter tip. e is null when the
			// sign-in call returned no result without throwing.
			title=activity.getString(R.string.network_exception);
			tip="一会再来试试！";
		}
		TextView titleView = (TextView) layout.findViewById(R.id.sign_title);
		titleView.setText(title);
		TextView contentView = (TextView) layout.findViewById(R.id.sign_content);
		contentView.setText(tip);
		dialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		dialog.setOnDismissListener(new FailDialogDismissListener());
		dialog.show();
		dialogShowing = true;
	}
}
