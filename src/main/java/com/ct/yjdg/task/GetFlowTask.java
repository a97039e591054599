/*
 * Fetches data usage for a number and IMSI on a background thread and passes the code, message,
 * total and used amount to a callback on the UI thread.
 */
package com.ct.yjdg.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.callback.CheckFlowCallback;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Verified;

/** 
  * @ClassName: GetFlowTask 
  */
public class GetFlowTask extends AsyncTask<Void, Void, BaseResp>{
	
	private Context context;
	private String mdn;
	private String IMSI;
	private CheckFlowCallback Callback;
	public GetFlowTask(Context context,String mdn,String IMSI, CheckFlowCallback callback) {
		this.context = context;
		this.Callback = callback;
		this.mdn = mdn;
		this.IMSI = IMSI;
	}
	@Override
	protected BaseResp doInBackground(Void... params) {
		return FastTrack.GetFlowInfo(context,null,null,null,mdn,null ,IMSI);
	}
	
	@Override
	protected void onPostExecute(BaseResp resp) {
		// With no callback the result is dropped.
		if(Callback!=null){
			if(resp!=null){
				// A missing or non-Verified object throws here and is reported as code -11 with
				// zero amounts; a null response is reported as -10.
				try{
					Callback.OnCheckFlowInfoFinish(resp.getCode(), resp.getMsg(), ((Verified)resp.getObj()).getTotal(), ((Verified)resp.getObj()).getAleady());
				}catch(Exception e){
					Callback.OnCheckFlowInfoFinish(-11, "客户端接口数据解析失败", 0, 0);
				}
			}else{
				Callback.OnCheckFlowInfoFinish(-10, "客户端请求接口链接失败", 0, 0);
			}
		}
	}

}
