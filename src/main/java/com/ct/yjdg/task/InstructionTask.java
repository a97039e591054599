/*
 * Fetches the package instructions for one type ID on a background thread, stores them in the
 * shared Constants.instructions list, and reports the outcome with a toast and a broadcast.
 * onPreExecute shows a progress dialog unless the one passed in is already showing. doInBackground
 * asks FastTrack for the list, adding the "wap" argument when YJDGManager reports API-only order
 * mode. onPostExecute then dismisses the dialog and branches on the response code.
 */
package com.ct.yjdg.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.manager.YJDGManager;

import java.util.List;

public class InstructionTask extends AsyncTask<Void, Void, BaseResp> {
	ProgressDialog pDialog;
	private Context context;
	private String typeId;
	
	public InstructionTask(Context context,String typeId,ProgressDialog pDialog) {
		super();
		this.context = context;
		this.typeId = typeId;
		this.pDialog=pDialog;
	}
	
	/**
	 * Broadcasts on the same action string that PollingCheckService listeners use; flag 3 marks an
	 * instruction result (PtypeTask sends 2 and SMSReceiver sends 4), and the boolean carries
	 * success.
	 */
	private void sendBroadcast(boolean success){
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction("com.ct.yjdg.service.PollingCheckService");
		Bundle bundle=new Bundle();
		bundle.putInt("BROADCASE_FLAG", 3);
		bundle.putBoolean("BROADCASE_FLAG_TAG", success);
		intentBroadcast.putExtras(bundle);
		context.sendBroadcast(intentBroadcast);
	}

	@Override
	protected BaseResp doInBackground(Void... params) {
		if(YJDGManager.GetIsOnlyApiOrderMode(context)){
			return FastTrack.getInstructions(context, typeId, "wap");
		}
		else{
			return FastTrack.getInstructions(context, typeId, null);
		}
	}
	@Override
	protected void onPostExecute(BaseResp result){
		if(pDialog != null && pDialog.isShowing()){
			try {
				// Errors from dismiss are swallowed, so a dialog whose window is already gone
				// cannot stop the result from being handled.
				pDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if(result.getCode() == 0){
			List<Instruction> instructions=(List<Instruction>)result.getObj();
			// The shared list is replaced before the empty check, so a null or empty result leaves
			// Constants.instructions null or empty, never holding an older list.
			Constants.instructions = instructions;
			if(instructions == null || instructions.size() == 0){
				if(Constants.instructions != null){
					Constants.instructions.clear();
				}
				sendBroadcast(false);
				Toast.makeText(context,"没有套餐数据", Toast.LENGTH_SHORT).show();
			}else{
				sendBroadcast(true);
			}
		}else if(result.getCode()==-555){
			if(Constants.instructions != null){
				Constants.instructions.clear();
			}
			sendBroadcast(false);
			Toast.makeText(context,"网络不稳定，请检查手机网络设置", Toast.LENGTH_SHORT).show();
		}else{
			if(Constants.instructions != null){
				Constants.instructions.clear();
			}
			sendBroadcast(false);
			Toast.makeText(context,result.getMsg()!=null? result.getMsg() :"获取套餐数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute(){
		if(pDialog == null || !pDialog.isShowing()){
			pDialog = MyProgressDialog.Show(context, "请等待", "正在获取套餐...", true);
		}
	}
}
