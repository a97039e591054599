/*
 * Handles bridge calls in which a web page asks the app to act or to report values.
 * runClientAction (and its alias runEcloudAction) dispatches a "cmd" name with an optional
 * "params" object to runJsClientAction. That method may finish the hosting activity, open a URL or
 * client page, broadcast a sign result, post share info on EventBus, start a version check or
 * begin a purchase. The purchase runs as a chain of async tasks: createOrder, then selectPayMode,
 * then gotoPay, then getPayResult, then the success page or the order query page. The steps share
 * their state through the mPayInfo and mUserOrder fields. getClientValue dispatches a "name" to
 * jsGetClientValue, which fills in the reply.
 */
package com.cn21.ecloud.ui.jssdk;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CreateOrderErrorActivity;
import com.cn21.ecloud.activity.OrderQueryActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.AliPayResult;
import com.cn21.ecloud.bean.PayInfo;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.api.ActionDispatcher;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.okjsbridge.CompletionHandler;


import com.cn21.sdk.util.Cancellable;
import com.cn21.base.util.common.Logger2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JSExtendInterface extends JSShareBaseInterface{
	private static final String TAG = JSExtendInterface.class.getSimpleName();

	/**
	 * Lets a version check started for "openClientPage" with go 10 send the deferred bridge reply
	 * once the result is known.
	 */
	public interface onUpdateListener{
		void onIsNeedUpdate(boolean isNeedUpdate);
	}

	/**
	 * Set by runClientAction and read by both checkUpdate callbacks. Once set, it stays in place
	 * and also answers later checks.
	 */
	onUpdateListener updateListener;

	private BaseActivity context;
	private SharedInfo jsShareInfo;
	
	/**
	 * Request codes passed to startActivityForResult for the order-error screen and the
	 * order-query screen.
	 */
	private final int REQUEST_CODE_RECREATE_ORDER = 1000;
	private final int REQUEST_CODE_ORDER_QUERY = 1001;
	private final @SuppressWarnings({ "unused", "hiding" }) int REQUEST_CODE_OF_EPAY = 1002;
	
	/**
	 * selectPayMode compares a payment mode id only with ALIPAY_ID. Every other id, including
	 * EPAYACC_ID, ends in an error message.
	 */
	private final int EPAYACC_ID = 6;
	private final int ALIPAY_ID = 7;
	
	/**
	 * mPayInfo is replaced on each "payForProduct" call. The later async steps read its goodsType
	 * to choose between the speed-order calls and the regular-order calls.
	 */
	private PayInfo mPayInfo;
	private UserOrder mUserOrder;
	
	public JSExtendInterface(BaseActivity context, List<String> registerApiList) {
		super(context);
		this.context = context;
		EventBus.getDefault().register(this);
		if (registerApiList != null) {
			registerApiList.add("runEcloudAction");
			registerApiList.add("runClientAction");
			registerApiList.add("getEcloudValue");
			registerApiList.add("getClientValue");
		}
	}
	
    @JavascriptInterface
    public void runEcloudAction(Object param, final CompletionHandler<String> c) {
    	runClientAction(param, c);
    }
    
	@JavascriptInterface
	public void runClientAction(Object param,final CompletionHandler<String> c) {
		Logger2.info(TAG, "runClientAction");
		JSONObject jsonRet = new JSONObject();
		if (param != null) {
			try {
				JSONObject json = (JSONObject) param;
				// getString throws when "cmd" is absent, so methodName is never null past this
				// line. That exception is caught below, and no reply is sent.
				String methodName = json.getString("cmd");
				JSONObject params = null;
				// A missing or non-object "params" becomes an empty object, so every optX lookup
				// falls back to its default.
				Object paramO = json.opt("params");
				if (paramO instanceof JSONObject) {
					params = (JSONObject) paramO;
				} else {
					params = new JSONObject();
				}
				if (methodName != null) {
					// The action runs before any reply is sent. For "openClientPage" with go 10,
					// runJsClientAction has already started checkUpdate. The reply is then left to
					// the listener installed here, which receives the check's later callback.
					boolean t = runJsClientAction(methodName, params);
					if (t) {
						if ("openClientPage".equals(methodName)) {
							int go = params.optInt("go", -1);
							if (go == 10) {
								// The answer is sent once the version check reports back
								updateListener = new onUpdateListener() {
									@Override
									public void onIsNeedUpdate(boolean t) {
										try {
											if(t){
												// The strings are inverted relative to the flag:
												// needing an update gives latestVersion "false". A
												// failed check arrives as false and so reports
												// "true".
												jsonRet.put("msg", "Cloud189App.runEcloudAction:success");
												jsonRet.put("latestVersion", "false");
												c.complete(jsonRet.toString());
											}else{
												jsonRet.put("msg", "Cloud189App.runEcloudAction:success");
												jsonRet.put("latestVersion", "true");
												c.complete(jsonRet.toString());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								};
							}else{
								jsonRet.put("msg", "Cloud189App.runEcloudAction:success");
								c.complete(jsonRet.toString());
							}
						}else{
							jsonRet.put("msg", "Cloud189App.runEcloudAction:success");
							c.complete(jsonRet.toString());
						}
						
					} else {
						// Reached when runJsClientAction returns false, for example for an unknown
						// cmd or a verify result other than 1.
						jsonRet.put("msg", "Cloud189App.runEcloudAction:failed");
						c.complete(jsonRet.toString());
					}
				}

			}  catch (JSONException e) {
	    		// Exceptions are only logged, and c is not completed on these paths.
	    		ToastUtils.logException(e);
			} catch (Exception e) {
	    		ToastUtils.logException(e);
			}
		}
	}

    @JavascriptInterface
    public void getEcloudValue(Object param,final CompletionHandler<String> c) {
    	getClientValue(param, c);
    }

    
	@JavascriptInterface
	public void getClientValue(Object param, final CompletionHandler<String> c) {
		// Unlike runClientAction, this method always completes. A null param yields "{}", and an
		// exception yields whatever jsonRet already held.
		JSONObject json = (JSONObject) param;
		JSONObject jsonRet = new JSONObject();
		if (json != null) {
			try {
				String methodName = json.getString("name");
				Object paramO = json.opt("params");
				JSONObject params = null;
				if (paramO instanceof JSONObject) {
					params = (JSONObject) paramO;
				} else {
					params = new JSONObject();
				}
				if (methodName != null) {
					// jsGetClientValue writes its value into jsonRet before the message is added,
					// for example {"userLoginMode":…,"msg":"Cloud189App.getEcloudValue:success"}.
					boolean t = jsGetClientValue(methodName, params, jsonRet);
					if (t) {
						jsonRet.put("msg", "Cloud189App.getEcloudValue:success");
					} else {
						jsonRet.put("msg", "Cloud189App.getEcloudValue:failed");
					}
				}

			}  catch (JSONException e) {
	    		ToastUtils.logException(e);
			} catch (Exception e) {
	    		ToastUtils.logException(e);
			}
		}
		c.complete(jsonRet.toString());
	}

    
	/**
	 * Returns false for unknown names and leaves jsonRet untouched.
	 */
	protected boolean jsGetClientValue(String methodName, JSONObject params, JSONObject jsonRet) throws JSONException {
		if ("userLoginMode".equals(methodName)) {
			jsonRet.put("userLoginMode", AccountUtils.getUserLoginMode(context));
			return true;
		} else if ("destroyAccountUrl".equals(methodName)) {
			jsonRet.put("destroyAccountUrl", ToastUtils.getDestroyAccountUrl((Context) context));
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the command was handled. Calling context.finish() closes the activity that
	 * hosts the page.
	 */
	protected boolean runJsClientAction(String methodName, JSONObject params) {
		if ("onVerifySafeQuestion".equals(methodName)) {
			// 验证安全问题
			long result = params.optLong("result");
			// optLong gives 0 when the key is missing, so only an explicit 1 counts. Any other
			// value falls through to the final return false.
			if (result == 1) {
				// 验证通过
				AppConstants.userInfoExt.safeMobile = "";
				context.finish();
				return true;
			}
		} else if ("onSetSafeQuestion".equals(methodName)) {
			// 修改安全问题
			long result = params.optLong("result");
			if (result == 1) {
				AppConstants.userInfoExt.safeQustion = 1;
				context.finish();
				return true;
			}
		} else if ("runUpgradeTip".equals(methodName)) {
			// 版本升级
			return checkUpdate();
		} else if ("CloseWindow".equals(methodName) || "closeWindow".equals(methodName)) {
			context.finish();
			return true;
		} else if ("OpenUrl".equals(methodName) || "openurl".equals(methodName.toLowerCase())) {
			String url = params.optString("url");
			long ssoMode = params.optLong("ssoMode");
			long openType = params.optLong("openType");
			ActionDispatcher.openUrl(context, openType, ssoMode, url);
			return true;
		} else if ("openClientPage".equals(methodName)) {
			// go defaults to -1. The value 10 starts the version check, and every other value is
			// handed to ActionDispatcher, whose result is returned.
			int go = params.optInt("go", -1);
			if(go!=10){
				return ActionDispatcher.dispatchAction(context, go, params);
			}
			return checkUpdate();
		} else if ("noticeSignResult".equals(methodName)) {
			int result = params.optInt("result", 0);
			if (result == 1) {
				// The cached sign result is updated only if it exists, but the local broadcast is
				// sent either way.
				if(AppConstants.userSignCheckResult != null){
					AppConstants.userSignCheckResult.result = 1;
				}
				Intent intent = new Intent("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				return true;
			} else {
				return false;
			}
		} else if ("openAlbumBackup".equals(methodName)) {
			ActionDispatcher.syncAutoBackupSetting(context, true);
			return true;
		}else if("payForProduct".equals(methodName)){
			try{
				// A fresh PayInfo is built on each call. Missing numeric fields become 0 and
				// missing strings become "".
				mPayInfo = new PayInfo();
				mPayInfo.contractId = params.optLong("contractId");
				mPayInfo.realPayMoney = params.optLong("realPayMoney");
				mPayInfo.payType = params.optLong("payType");
				mPayInfo.payModeId = params.optLong("payModeId");
				mPayInfo.bankId = params.optString("bankId");
				mPayInfo.remarks = params.optString("remarks");
				mPayInfo.goodsType = params.optLong("goodsType");
				// createOrder only starts an async task, so true means the purchase flow began,
				// not that an order exists.
				createOrder(mPayInfo);
				return true;
			}catch (Exception e){
	    		ToastUtils.logException(e);
				return false;
			}
		}else if("setShareOptions".equals(methodName)){
			try{
				final WebViewYunYouActivity.ShareInfo2 shareInfo = new WebViewYunYouActivity.ShareInfo2();
				shareInfo.title = params.optString("title");
				shareInfo.content = params.optString("description");
				shareInfo.shareUrl = params.optString("shareUrl");
				shareInfo.iconUrl = params.optString("thumbUrl");
				// The bundled icon is set first, so shareInfo already has an icon if the download
				// fails or has not finished yet.
				shareInfo.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
				// The Glide load is posted to the main looper and skipped if the activity is gone
				// or finishing.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (context != null && !context.isFinishing()) {
							try {
								BitmapTypeRequest<String> url = Glide.with(context).load(shareInfo.iconUrl).asBitmap();
								url.override(200, 200);
								// The target is a quarter of the screen width on each side. When
								// the image arrives, a copy replaces the icon on the same
								// shareInfo object, which may already have been posted at the
								// EventBus step.
								url.into(new SimpleTarget<Bitmap>(AppConstants.screenWidth / 4, AppConstants.screenWidth / 4) {
									@Override
									public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
										Logger2.debug(TAG, "onResourceReady");
										if (bitmap != null) {
											shareInfo.icon = Bitmap.createBitmap(bitmap);
										}
									}
								});
							} catch (Throwable e) {
								ToastUtils.logException(e);
							}
						}
					}
				});
				shareInfo.taskId = params.optString("taskId");
				Logger2.info("WebView jsShareInfo", shareInfo.toString());
				// Delivered with the tag "jsShareInfo", so only subscribers for that tag receive
				// it.
				EventBus.getDefault().post(shareInfo, "jsShareInfo");
				return true;
			}catch(Throwable e){
	    		ToastUtils.logException(e);
				return false;
			}
		}
		return false;
	}

	/**
	 * create order
	 * @param payInfo
	 */
	private void createOrder(final PayInfo payInfo) {
		if (payInfo == null) {
			return;
		}
		// The task is registered with the activity's autoCancel and run on its JIT executor.
		context.autoCancel(new CancelableAsyncTask<Void, Void, UserOrder>(context) {
			LoadingDialog mIndicator = null;
			private Exception exception;
			
			@Override
			protected void onPreExecute() {
				mIndicator = new LoadingDialog(context);
				mIndicator.setMessage("正在生成订单");
				mIndicator.show();
			}
			
			@Override
			protected UserOrder doInBackground(Void... args) {
				UserOrder userOrder = null;
				try {
					createPlatformService();
					// goodsType 1 selects the speed-order call; any other value selects the
					// regular order call.
					if(mPayInfo.goodsType == 1){
						userOrder = mPlatformService.createSpeedOrder(
								payInfo.contractId, payInfo.realPayMoney, payInfo.payType, 
								payInfo.payModeId, payInfo.bankId, payInfo.remarks);
					}else{
						userOrder = mPlatformService.createOrder(
								payInfo.contractId, payInfo.realPayMoney, payInfo.payType, 
								payInfo.payModeId, payInfo.bankId, payInfo.remarks);
					}
				} catch (Exception e) {
		    		ToastUtils.logException(e);
					exception = e;
				}
				return userOrder;
			};
			
			@Override
			protected void onPostExecute(UserOrder result) {
				// Once the activity is finishing, no dialog or navigation is touched.
				if (context.isFinishing()) {
					return;
				}
				if (mIndicator != null && mIndicator.isShowing()) {
					mIndicator.dismiss();
				}
				if (result != null) {
					// Stored so that gotoPay, getPayResult and the order query screen can reach
					// saleProdOrderId.
					mUserOrder = result;
					selectPayMode(payInfo.payModeId, result.payUrl);
				} else {
					// A null result, whether from an exception or an empty reply, opens the
					// order-error screen instead.
					Intent intent = new Intent(context, CreateOrderErrorActivity.class);
					context.startActivityForResult(intent, REQUEST_CODE_RECREATE_ORDER);
				}
			}
		}.executeOnExecutor(context.getJITExcutor()));
	}
	
	/**
	 * 支付跳转到
	 * @param url
	 */
	private void gotoPay(final String url) {
		context.autoCancel(new CancelableAsyncTask<String, Void, String>(context) {
			private Exception exception;

			@Override
			protected String doInBackground(String... params) {
				String result = null;
				try {
					PayTask alipay = new PayTask(context);
					// The PayTask call runs in doInBackground, off the main thread, and its result
					// string is parsed in onPostExecute.
					result = alipay.pay(url, true);
				} catch (Exception e) {
		    		ToastUtils.logException(e);
					exception = e;
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (context.isFinishing()) {
					return;
				}
				
				AliPayResult alipayResult = new AliPayResult(result);
				String resultStatus = alipayResult.getResultStatus();
				// Both "9000" and "8000" lead to a server-side order check. "6001" shows a cancel
				// toast, and any other status shows a failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					getPayResult(mUserOrder.saleProdOrderId);
				} else if (TextUtils.equals(resultStatus, "8000")){
					getPayResult(mUserOrder.saleProdOrderId);
				} else if (TextUtils.equals(resultStatus, "6001")){
					ToastUtils.showToast(context, "交易取消", Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(context, "支付失败", Toast.LENGTH_SHORT);
				}
			}
		}.executeOnExecutor(context.getJITExcutor()));
	}
	
	/**
	 * 获取支付状态
	 */
	private void getPayResult(final long saleProdOrderId) {
		context.autoCancel(new CancelableAsyncTask<Void, Void, UserOrder>(context) {
			LoadingDialog mIndicator = null;
			private Exception exception;
			
			@Override
			protected void onPreExecute() {
				mIndicator = new LoadingDialog(context);
				mIndicator.setMessage("正在完成订购");
				mIndicator.show();
			}
			
			@Override
			protected UserOrder doInBackground(Void... args) {
				UserOrder userOrder = null;
				try {
					createPlatformService();
					if(mPayInfo.goodsType == 1){
						userOrder = mPlatformService.getSpeedOrder(saleProdOrderId);
					}else{
						userOrder = mPlatformService.getOrderDetail(saleProdOrderId);
					}
				} catch (Exception e) {
		    		ToastUtils.logException(e);
					exception = e;
				}
				return userOrder;
			};
			
			@Override
			protected void onPostExecute(UserOrder result) {
				if (context.isFinishing()) {
					return;
				}
				if (mIndicator != null && mIndicator.isShowing()) {
					mIndicator.dismiss();
				}
				
				if (result != null) {
					// Only orderStatus 4 opens the success page. Any other status, or no result at
					// all, opens the order query page.
					if (result.orderStatus == 4) {
						goPaySuccessActivity();
					} else {
						goOrderQueryActivity();
					}
				} else {
					goOrderQueryActivity();
				}
			}
		}.executeOnExecutor(context.getJITExcutor()));
	}
	
	/**
	 * 选择支付方式跳转
	 */
	private void selectPayMode(long payModeId, String payUrl) {
		// Only ALIPAY_ID continues to payment; every other id stops the flow here.
		if (payModeId == ALIPAY_ID) {
			gotoPay(payUrl);
		} else {
			ToastUtils.showMessage(context, "后台配置有问题");
			Logger2.info(TAG, "error !!! selectPayMode : " + payModeId);
		}
	}
	
	/**
	 * 订购成功页面
	 */
	private void goPaySuccessActivity() {
		String url = null;
		String actionName;
		// goodsType 1 picks the speed-order URL and action. Everything else, including a null
		// mPayInfo, picks the VIP ones.
		if (mPayInfo != null && mPayInfo.goodsType == 1) {
			url = context.getString(R.string.speed_order_success_url);
			actionName = "com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS";
		} else {
			url = context.getString(R.string.vip_order_success_url);
			actionName = "com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS";
		}
		url = UrlHelper.buildUrl(url);
		Intent intent = new Intent(context, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", url);
		intent.putExtra("title", "订购成功");
		context.startActivity(intent);
		
		// send boardcast
		Intent successIntent = new Intent(actionName);
		// Other screens learn of the purchase through this local broadcast and through the
		// "reloadPage" event posted on EventBus.
		LocalBroadcastManager.getInstance(context).sendBroadcast(successIntent);
		
		EventBus.getDefault().post("reloadPage");
	}
	
	/**
	 * 订单查询页面(支付失败或支付完成验证订单时验证失败跳转)
	 */
	private void goOrderQueryActivity() {
		Intent intent = new Intent(context, OrderQueryActivity.class);
		// 0L is used when no order or pay info has been stored.
		intent.putExtra("SaleProdOrderId", mUserOrder != null ? mUserOrder.saleProdOrderId : 0L);
		intent.putExtra("goodsType", mPayInfo != null ? mPayInfo.goodsType : 0L);
		context.startActivityForResult(intent, REQUEST_CODE_ORDER_QUERY);
	}
	
	/**
	 * Always returns true at once, because the result arrives later through the callbacks. The
	 * update dialog appears only when an update is needed and the reported version differs from
	 * the installed version name.
	 */
	private boolean checkUpdate() {
		AppUpdate versionChecker = new AppUpdate(context, 1);
		versionChecker.checkVersion(new AppUpdate.CheckCallback() {
			@Override
			public void onError(Exception ex) {
				// An error is passed on as "no update needed" to any waiting listener.
				isError = true;
				if(updateListener != null)
					updateListener.onIsNeedUpdate(false);
			}

			@Override
			public void onCheckResult(ClientVersionCheck result) {
				if(updateListener != null)
					updateListener.onIsNeedUpdate(result != null && result.needUpdated());
				if(result!=null&&result.needUpdated()&&!result.mCientVersion.equalsIgnoreCase(AccountUtils.getVersionName(context))){
					AppUpdate.showUpdateDialog(context, result, AppUpdate.createCallback(context, result));
				}
			}

			@Override
			public void onCheckStart(RequestCallback cancel) {
				
			}
		});
		return true;
	}
	
	private boolean isError = false;
	@SuppressWarnings("unused")
	private boolean isLatest = false;
	
}
