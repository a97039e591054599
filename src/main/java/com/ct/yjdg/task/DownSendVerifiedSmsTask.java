package com.ct.yjdg.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.entity.BaseResp;

/** 
  * @ClassName: DownSendVerifiedSmsTask 
  */
public class DownSendVerifiedSmsTask extends AsyncTask<Void, Void, BaseResp>{
	private Context context;
	private ProgressDialog pDialog;
	private String product_id;
	private String province_id;
	private String mdn;
	private String access_token;
	/**
	 * Run on the UI thread only for code 0, and context must then be an Activity.
	 */
	private Runnable SuccessRunnable;
	public DownSendVerifiedSmsTask(Context context, String product_id, String province_id,
			String mdn, String access_token,ProgressDialog pDialog,Runnable SuccessRunnable) {
		this.product_id = product_id;
		this.province_id = province_id;
		this.mdn = mdn;
		this.context = context;
		this.access_token = access_token;
		this.pDialog = pDialog;
		this.SuccessRunnable = SuccessRunnable;
	}
	@Override
	protected BaseResp doInBackground(Void... params) {
		return FastTrack.DownSendVerifiedSms(context, product_id, province_id, mdn, access_token);
	}
	
	@Override
	protected void onPostExecute(BaseResp resp) {
		if(pDialog!=null){
			pDialog.dismiss();
		}
		if(resp!=null){
			Log.i("YJDG", resp.toString());
			if(resp.getCode() == 0){
				if(SuccessRunnable != null){
					((Activity)context).runOnUiThread(SuccessRunnable);
				}
			}else{
				Toast.makeText(context, resp.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}else{
			// Both toasts are queued, so the order-failed message shows after the network message.
			Toast.makeText(context, "网络不稳定，请检查手机网络设置", Toast.LENGTH_SHORT).show();
			Toast.makeText(context, "订购失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		// A dialog passed in is reused with a new message. Otherwise a new one is created, so
		// pDialog is never null in onPostExecute.
		if(pDialog!=null){
			pDialog.setMessage("正在处理下发验证短信...");
			pDialog.show();
		}else if(pDialog == null){
			pDialog = MyProgressDialog.Show(context, "请等待", "正在验证...", true);
		}
	}

}
