package com.ct.yjdg.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.utils.DeviceUtil;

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
	/**
	 * Set only by the three-callback constructor: the task then works out the number itself and
	 * leaves every dialog to the caller.
	 */
	private boolean lookupNumber;
	private Runnable noNumberRunnable;
	private Runnable failedRunnable;

	/**
	 * Sends the order verification code to this handset's own number. The number and province
	 * come from the verified record kept for this IMSI/IMEI, or from a forced server check when
	 * there is none. Exactly one callback runs on the UI thread afterwards: noNumber when no
	 * number is known for the SIM, codeSent when the server sent the code, failed when the
	 * request failed (its message, or a network message, is toasted first). No dialog is shown,
	 * so it may be executed from a worker thread.
	 */
	public DownSendVerifiedSmsTask(Context context, Runnable noNumber, Runnable codeSent,
			Runnable failed) {
		this.context = context;
		this.lookupNumber = true;
		this.noNumberRunnable = noNumber;
		this.SuccessRunnable = codeSent;
		this.failedRunnable = failed;
	}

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
		if (lookupNumber) {
			String imsi = DeviceUtil.getIMSI(context);
			String imei = DeviceUtil.getIMEI(context);
			Verified verified = new PreferenceDao().getVerified(context, imsi, imei);
			if (verified == null || verified.getIsVerified() != 1 || verified.getMdn() == null) {
				BaseResp resp = FastTrack.check(context, "", true, null, null);
				verified = (resp != null && resp.getObj() instanceof Verified) ? (Verified) resp.getObj() : null;
			}
			if (verified == null || verified.getMdn() == null || verified.getMdn().trim().length() == 0) {
				mdn = null;
				return null;
			}
			mdn = verified.getMdn();
			province_id = verified.getPrivinceId();
		}
		return FastTrack.DownSendVerifiedSms(context, product_id, province_id, mdn, access_token);
	}
	
	@Override
	protected void onPostExecute(BaseResp resp) {
		if (lookupNumber) {
			Runnable next;
			if (mdn == null) {
				next = noNumberRunnable;
			} else if (resp != null && resp.getCode() == 0) {
				next = SuccessRunnable;
			} else {
				Toast.makeText(context, resp != null ? resp.getMsg() : "网络不稳定，请检查手机网络设置",
						Toast.LENGTH_SHORT).show();
				next = failedRunnable;
			}
			if (next != null) {
				next.run();
			}
			return;
		}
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
		if (lookupNumber) {
			return;
		}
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
