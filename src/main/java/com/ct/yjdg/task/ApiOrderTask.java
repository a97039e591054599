/*
 * Places a product order on a background thread and reports the outcome on the UI thread.
 * onPreExecute shows a new progress dialog in place of any passed in, doInBackground calls
 * FastTrack.ApiOrder, and onPostExecute dismisses that dialog. It then either closes the caller's
 * dialog and runs the success runnable, or toasts the server message or a network warning.
 */
package com.ct.yjdg.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.entity.BaseResp;

/** 
  * @ClassName: ApiOrderTask 
  */
public class ApiOrderTask extends AsyncTask<Void, Void, BaseResp>{
	private Context context;
	private Runnable runnable;
	private ProgressDialog pDialog;
	private Dialog dialog;
	private int product_id,order_form;
	private String province_id;
	private String mdn;
	private String authcode;
	/**
	 * context must be an Activity when a success runnable is given, because onPostExecute casts it
	 * to run the runnable.
	 */
	public ApiOrderTask(Context context, int product_id, String province_id,
			String mdn, int order_form, ProgressDialog p, Dialog dialog,Runnable r,String authcode) {
		this.product_id = product_id;
		this.province_id = province_id;
		this.mdn = mdn;
		this.order_form = order_form;
		this.context = context;
		this.pDialog = p;
		this.dialog = dialog;
		this.runnable = r;
		this.authcode = authcode;
	}
	@Override
	protected BaseResp doInBackground(Void... params) {
		return FastTrack.ApiOrder(context, this.product_id, this.province_id, this.mdn, this.order_form, authcode);
	}
	
	@Override
	protected void onPostExecute(BaseResp resp) {
		if(pDialog != null)
			pDialog.dismiss();
		if(resp!=null){
			Log.i("YJDG", resp.toString());
			// Success needs both code 0 and a non-null dialog; code 0 with no dialog falls to the
			// toast branch and shows the server message.
			if(resp.getCode() == 0 && dialog != null){
				dialog.dismiss();
				if(runnable != null){
					((Activity)context) .runOnUiThread(runnable);
				}
			}else{
				Toast.makeText(context, resp.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, "网络不稳定，请检查手机网络设置", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		
		// Overwrites the dialog passed to the constructor, so only this newly shown one is
		// dismissed later.
		pDialog = MyProgressDialog.Show(context, "请等待", "正在订购...", true);
	}

}
