/*
 * Loads package types on a background thread and keeps only the types that currently have at least
 * one instruction, then publishes them to Constants.ptypes and sends a broadcast with flag 2. For
 * each type, doInBackground makes one more FastTrack.getInstructions call, so N types cost N+1
 * requests before the dialog is dismissed. The filtered list replaces the response's object, so
 * onPostExecute sees only kept types.
 */
package com.ct.yjdg.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.entity.Ptype;
import com.ct.yjdg.manager.YJDGManager;

import java.util.ArrayList;
import java.util.List;

public class PtypeTask extends AsyncTask<Void, Void, BaseResp> {
	private ProgressDialog pDialog;
	private Context context;
	
	public PtypeTask(Context context,ProgressDialog pDialog) {
		super();
		this.context = context;
		this.pDialog=pDialog;
	}
	
	private void sendBroadcast(boolean success){
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction("com.ct.yjdg.service.PollingCheckService");
		Bundle bundle=new Bundle();
		bundle.putInt("BROADCASE_FLAG", 2);
		bundle.putBoolean("BROADCASE_FLAG_TAG", success);
		intentBroadcast.putExtras(bundle);
		context.sendBroadcast(intentBroadcast);
	}
	
	@Override
	protected BaseResp doInBackground(Void... params) {
		BaseResp resp = FastTrack.getTypes(context);
		
		// When the types call fails or returns no list, the response passes through unchanged, and
		// onPostExecute shows its message or the network text.
		if (resp != null && resp.getObj() != null) {
			List<Ptype> ptypes = new ArrayList<Ptype>();
			List<Ptype> result = (List<Ptype>) resp.getObj();
			
			Log.d("YJDG", "遍历类型过滤");
			
			for (Ptype ptype : result) {
				String type = String.valueOf(ptype.getType_id());
				BaseResp instruction = null;
				if (YJDGManager.GetIsOnlyApiOrderMode(context)) {
					instruction = FastTrack.getInstructions(context, type,
							"wap");
				}
				else {
					instruction = FastTrack.getInstructions(context, type,
							null);
				}
				// 只保留有产品信息的类型。
				if (instruction.getCode() == 0
						&& instruction.getObj() != null
						&& ((List<Instruction>) instruction.getObj()).size() != 0) {
					// A type is kept only when its instruction call returned code 0 with a
					// non-empty list; for example, types 1, 2 and 3 where only 2 has products
					// leaves [2].
					ptypes.add(ptype);
				}
			}
			
			resp.setObj(ptypes);
			
		}
		return resp;
	}
	@Override
	protected void onPostExecute(BaseResp result){
		if(pDialog!=null){
			pDialog.dismiss();
		}
		if(result != null && result.getCode() == 0){
			// Assignment and test happen together, so an empty filtered list is non-null and still
			// counts as success. A null list skips the clear below, because Constants.ptypes was
			// just set to that null, and only reports failure.
			if ((Constants.ptypes = (List<Ptype>) result.getObj()) != null) {
				sendBroadcast(true);
			} else {
				if(Constants.ptypes!=null){
					Constants.ptypes.clear();
				}
				sendBroadcast(false);
				Toast.makeText(context, "没有套餐类型数据",
						Toast.LENGTH_SHORT).show();
			}
		}else{
			if(Constants.ptypes!=null){
				Constants.ptypes.clear();
			}
			sendBroadcast(false);
			Toast.makeText(context, result != null && result.getMsg()!=null? result.getMsg() :"网络不稳定，请检查手机网络设置",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute(){
		// This always creates a new dialog, dismissing any dialog passed to the constructor first.
		if(pDialog!=null){
			pDialog.dismiss();
		}
		pDialog = MyProgressDialog.Show(context, "请等待", "正在获取套餐类型...", true);
	}
}
