/*
 * Runs a purchase flow inside a full-screen WebView that loads an order page built from the
 * caller's IDs and a signed message. The page's script can call back into the activity to submit
 * an order. A background task posts that order and, when the channel is the Alipay client channel,
 * hands the returned signature and content to the Alipay helper. The helper's result is passed to
 * payResult, which loads a result URL into the same WebView. A shared ProgressDialog, a destroyed
 * flag checked by async callbacks, and saved Alipay order data tie these steps together, so an
 * interrupted payment can be started again after the activity is recreated.
 */
package com.cn21.android.paycenter.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alipay.android.plugin.AlixMobileSecurePayHelper;
import com.cn21.android.paycenter.sdk.log.BayCenterLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 购买页，以webview形式呈现
 * 1.加载中网页显示 2.加载失败处理 3. 返回键处理
 *
 */
public class PayCenterWebViewActivity extends Activity {

    /** TAG */
    private static final String TAG = "BuyCenter-WebView";

    /**
     * Each action name is appended to HOST to form a full endpoint URL.
     */
    private static final String ACTION_INIT_ORDER = "initOrder.do";
    private static final String ACTION_SUBMIT_ORDER = "submitOrder.do";
    private static final String ACTION_PAY_RESULT = "payResult.do";

    /** 支付结果参数 */
    private static final String PARAM_KEY_RESULT = "result";
    private static final String PARAM_KEY_PAYCHANNEL = "payChannel";
    private static final String PARAM_VALUE_PAYCHANNEL_ALIPAYCLIENT = "alipayClient";
    private static final String PARAM_KEY_CLIENTTYPE = "clientType";
    private static final String PARAM_VALUE_CLIENTTYPE_ANDROID = "android";

    /** Parameter Key */
    private static final String PARAM_KEY_PACKAGEID = "packageID";
    private static final String PARAM_KEY_PRODUCTID = "productID";
    private static final String PARAM_KEY_USERID = "userID";
    private static final String PARAM_KEY_SIGNMSG = "signMsg";
    private static final String PARAM_KEY_USETYPE = "useType";
    private static final String PARAM_VALUE_USETYPE_CLIENT = "client";
    private static final String PARAM_KEY_SALESID = "salesId";
    private static final String PARAM_KEY_CHANNELNO = "channelNo";
    private static final String PARAM_KEY_DURATION = "duration";
    private static final String PARAM_KEY_PRODUCTEXID = "productExId";
    private static final String PARAM_KEY_USERNAME = "userName";

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; they must match between
     * the two methods.
     */
    private static final String PROPERTY_KEY_URL = "mUrl";

    private static final String ALIPAY_PARAM_SIGN = "alipay_sign";
    private static final String ALIPAY_PARAM_CONTENT = "alipay_content";
    private static final String ALIPAY_PARAM_SIGN_TYPE = "alipay_sign_type";
    private static final String ALIPAY_PARAM_IS_NEED_RETRY = "alipay_is_need_retry";

    /** 支付宝客户端支付渠道号 */
    private static final String CHANNEL_KEY_ALIX_CLIENT = "C20130705141332406";

    /* 支付宝WAP支付渠道号 */
    private static final String CHANNEL_KEY_ALIX_WAP = "C20130116144635343";

    /** 财付通WAP支付渠道号 */
    private static final String CHANNEL_KEY_TENPAY_WAP = "C20130627151712109";
    
    /** JS接口对象 */
    private static final String BUY_CENTER_ANDROID_JS_OBJECT = "BuyCenterAndroidJsObject";
    
    /** "回到上一层"接口对象 */
    private static final String BUY_CENTER_ANDROID_JS_GOBACK_OBJECT = "BuyCenterAndroidJsGoBackObject";
    
    /** "取消短信"接口对象 */
    private static final String BUY_CENTER_ANDROID_JS_CANCEL_SMS_OBJECT = "BuyCenterAndroidJsCancelSMSObject";
	

    /** 域名地址 */
    static String HOST = "https://paycenter.example/client/";

    /**
     * One static layout-params instance, shared by every instance of the activity, that makes the
     * WebView fill its parent.
     */
    static FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT
    );
    
    /**
     * Stays null when onCreate exits early on a network or parameter error, and showErrorDialog
     * relies on this to decide whether to finish.
     */
    String mUrl = null;
    WebView mWebView;
    /**
     * Set in onDestroy so the async task, the WebViewClient and payResult can skip UI work once
     * the activity is gone.
     */
    boolean mDestroy = false;

    /**
     * Shared by page loading and order submission; whichever starts later overwrites the message.
     */
    ProgressDialog mSpinner;
    

    /**
     * Hold the last Alipay order data so it can be saved across recreation. The listener clears
     * them after a result arrives.
     */
    String mAlipay_sign = null;
    String mAlipay_content = null;
    String mAlipay_sign_type = null;
    /**
     * True only after a restore from a state saved while all three Alipay values were set;
     * onResume consumes it once.
     */
    private boolean mAlipay_isNeedReTry = false;

    /** 当前支付渠道 */
    PayChannelType mPayType;

    /** 支付渠道类型 */
    enum PayChannelType {
        /**
         * Returned both for a null or blank channel number and for any unrecognised one.
         */
        ERROR/**错误的支付渠道*/,
        ALIX_CLIENT/**支付宝客户端支付*/,
        ALIX_WAP/**支付宝Wap支付*/,
        TENPAY_WAP/**财付通Wap支付*/
    }

    /**
     * Receives the Alipay helper's result string, whether it comes from the first attempt or from
     * a retry in onResume.
     */
    AlixMobileSecurePayHelper.AlixPayListener mAlixPayListener = new AlixMobileSecurePayHelper.AlixPayListener() {
        @Override
        public void onPayFinish(String msg) {
            BayCenterLog.v(TAG, "alix return:" + msg);
            // Clearing the order data first means a later onSaveInstanceState stores no retry
            // flag, so a finished payment is not started again.
            mAlipay_sign = mAlipay_content = mAlipay_sign_type = null;
            payResult(msg);
        }
    };

    /**
     * action to BuyCenterWebPage 拉起购买页方法
     *
     * @param context application context
     * @param packageID 套餐ID 若不传，请将此参数设置为null
     * @param productID 业务ID
     * @param userID 用户ID
     * @param signMsg 加密信息
     */
    public static void actionToBuyCenterWebPage(Context context,
                                                String packageID,
                                                String productID,
                                                String userID,
                                                String signMsg) {
        // All four values travel as string extras; onCreate reads them back under the same keys
        // and checks them.
        Intent intent = new Intent(context, PayCenterWebViewActivity.class);

        intent.putExtra(PARAM_KEY_PACKAGEID    , packageID);
        intent.putExtra(PARAM_KEY_PRODUCTID    , productID);
        intent.putExtra(PARAM_KEY_USERID       , userID);
        intent.putExtra(PARAM_KEY_SIGNMSG      , signMsg);

        /** print log */
        StringBuilder sb = new StringBuilder();
        sb.append("actionToBuyCenterWebPage: ")
          .append(PARAM_KEY_PACKAGEID)
          .append("-")
          .append(packageID)
          .append("\n")
          .append(PARAM_KEY_PRODUCTID)
          .append("-")
          .append(productID)
          .append("\n")
          .append(PARAM_KEY_USERID)
          .append("-")
          .append(userID)
          .append("\n")
          .append(PARAM_KEY_SIGNMSG)
          .append("-")
          .append(signMsg);

        BayCenterLog.v(TAG, sb.toString());
        context.startActivity(intent);
    }

    /**
     * 获取支付渠道类型
     *
     * @param channelNo 渠道号
     * @return PayChannelType 返回支付渠道类型，详见PayChannelType
     */
    final PayChannelType getPayChannelType(String channelNo) {
        // Each comparison trims the input and ignores letter case, so a channel number with
        // surrounding spaces or different case still matches its constant.
        if (channelNo == null || channelNo.trim().equals("")) {
            return PayChannelType.ERROR;
        }

        if (channelNo.trim().equalsIgnoreCase(CHANNEL_KEY_ALIX_CLIENT)) {
            return PayChannelType.ALIX_CLIENT;
        } else if (channelNo.trim().equalsIgnoreCase(CHANNEL_KEY_ALIX_WAP)) {
            return PayChannelType.ALIX_WAP;
        } else if (channelNo.trim().equalsIgnoreCase(CHANNEL_KEY_TENPAY_WAP)) {
            return PayChannelType.TENPAY_WAP;
        } else {
            return PayChannelType.ERROR;
        }
    }

    /** 提交订单异步线程 */
    public static class AsynSubmitOrderTask extends AsyncTask <String, Void , String> {
        /**
         * Strong reference to the activity; callbacks check its mDestroy flag before touching the
         * UI.
         */
        final PayCenterWebViewActivity activity;

        public AsynSubmitOrderTask (final PayCenterWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows while the order
            // request is in flight.
            activity.mSpinner.setMessage("正在获取订购信息..");
            activity.mSpinner.show();

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Expects exactly five strings in this order: salesId, channelNo, duration,
            // productExId, userName, as submitOrder passes them.
            String salesId = params[0];
            String channelNo = params[1];

            //设置支付类型
            activity.mPayType = activity.getPayChannelType(channelNo);

            String duration = params[2];
            String productExId = params[3];
            String userName = params[4];

            // Posts the five values as a UTF-8 URL-encoded form to HOST plus the submitOrder
            // action.
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost();
            HttpResponse response = null;
            String returnString = null;

            try {
                httpPost.setURI(new URI(HOST.concat(ACTION_SUBMIT_ORDER)));

                BayCenterLog.v(TAG, "submitOrder url: " + httpPost.getURI().toString());

                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair(PARAM_KEY_SALESID , salesId ));
                nvps.add(new BasicNameValuePair(PARAM_KEY_CHANNELNO, channelNo ));
                nvps.add(new BasicNameValuePair(PARAM_KEY_DURATION, duration ));
                nvps.add(new BasicNameValuePair(PARAM_KEY_PRODUCTEXID, productExId ));
                nvps.add(new BasicNameValuePair(PARAM_KEY_USERNAME, userName ));

                BayCenterLog.v(TAG, "submitOrder params: " + PARAM_KEY_SALESID    + " - " + salesId    );
                BayCenterLog.v(TAG, "submitOrder params: " + PARAM_KEY_CHANNELNO  + " - " + channelNo  );
                BayCenterLog.v(TAG, "submitOrder params: " + PARAM_KEY_DURATION   + " - " + duration   );
                BayCenterLog.v(TAG, "submitOrder params: " + PARAM_KEY_PRODUCTEXID+ " - " + productExId);
                BayCenterLog.v(TAG, "submitOrder params: " + PARAM_KEY_USERNAME   + " - " + userName   );
                
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));

                response = httpclient.execute(httpPost);

                if(response == null) {
                    return null;
                }
                // Only a 200 status yields the body. Any other status, a null response or any
                // exception yields null, which onPostExecute treats as a failure.
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    returnString = EntityUtils.toString(response.getEntity(), "utf-8");
                    BayCenterLog.v(TAG, "submitOrder returnString: " + returnString);
                    return returnString;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            final PayCenterWebViewActivity a = activity;

            // If the activity was destroyed while the request ran, the result is dropped and no
            // dialog or payment is started.
            if (a.mDestroy) return;

            if (activity.mSpinner != null && activity.mSpinner.isShowing())
                activity.mSpinner.dismiss();
            
            try {
                // A null result, invalid JSON or a missing sign, content or sign_type key throws
                // here and ends in the catch below, which shows the error dialog.
                JSONObject jsonObj = new JSONObject(result);
                String sign = jsonObj.getString("sign");
                // Only content is URI-decoded before use; sign and sign_type are passed on as
                // received.
                String content = Uri.decode(jsonObj.getString("content"));
                String sign_type = jsonObj.getString("sign_type");
                // mPayType was set in doInBackground from the channel number. Only ALIX_CLIENT
                // starts a payment; the WAP and ERROR types parse the response and then do nothing
                // more.
                switch (activity.mPayType) {
                    /**Alix Client支付*/
                    case ALIX_CLIENT:
                        activity.mAlipay_content = content;
                        activity.mAlipay_sign = sign;
                        activity.mAlipay_sign_type = sign_type;

                        AlixMobileSecurePayHelper alixMobileSecurePayHelper = new AlixMobileSecurePayHelper(activity);
                        alixMobileSecurePayHelper.pay(activity.mAlipay_sign, activity.mAlipay_content, activity.mAlipay_sign_type, activity.mAlixPayListener);

                        break;
                    default:
                }
            } catch (Exception e) {
                // Shown for every parse failure, including a failed or non-200 request.
                activity.showErrorDialog("获取订购商品信息失败");
            }
        }
    }

    /**
     * Ties page loading to the shared spinner: it is shown when a page starts and dismissed when a
     * page finishes or fails, unless the activity is destroyed.
     */
    static class WeiboWebViewClient extends WebViewClient {
        final PayCenterWebViewActivity activity;

        WeiboWebViewClient(final PayCenterWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BayCenterLog.d(TAG, "onPageFinished URL: " + url);
            final PayCenterWebViewActivity a = activity;
            if (a.mDestroy) {
                return;
            }

            if (a.mSpinner != null && a.mSpinner.isShowing())
                a.mSpinner.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            BayCenterLog.d(TAG, "onPageStarted URL: " + url);

            super.onPageStarted(view, url, favicon);

            // Also checks mSpinner for null, since loading can start before the dialog exists.
            if (!activity.mDestroy && null != activity.mSpinner) {
                activity.mSpinner.setMessage("正在加载网页...");
                activity.mSpinner.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            BayCenterLog.d(TAG, "onReceivedError URL: " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            final PayCenterWebViewActivity a = activity;
            if (a.mDestroy) {
                return;
            }

            if (a.mSpinner != null && a.mSpinner.isShowing())
                a.mSpinner.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BayCenterLog.d(TAG, "Redirect URL: " + url);
            // Logs each navigation and keeps the default handling, so the URL loads in this
            // WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 是否连接互联网
     * @return boolean 是否连接
     */
    private boolean isConnectInternet() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // With no active network the result is false; otherwise it reports whether that network is
        // available.
        return (info != null ? info.isAvailable() : false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        // Built on the application context rather than the activity; dialogs use the activity
        // itself.
        mWebView = new WebView(getApplicationContext());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        /** APP可被H5调用的接口 */
        mWebView.addJavascriptInterface(this, BUY_CENTER_ANDROID_JS_OBJECT);
        // The same activity object is registered under three JavaScript names, so the page can
        // reach it under whichever name its script uses.
        mWebView.addJavascriptInterface(this, BUY_CENTER_ANDROID_JS_GOBACK_OBJECT);
        mWebView.addJavascriptInterface(this, BUY_CENTER_ANDROID_JS_CANCEL_SMS_OBJECT);
        mWebView.setWebViewClient(new WeiboWebViewClient(this));
        // mUrl must already be built by onCreate; the page load then drives the spinner through
        // the WebViewClient.
        mWebView.loadUrl(mUrl);
        // Added after requestWindowFeature in onCreate, because window features must be requested
        // before content is added.
        addContentView(mWebView, FILL);
    }

    /**
     * 错误弹出对话框
     * @param errorText 错误信息
     */
    final void showErrorDialog(String errorText) {
        new AlertDialog.Builder(this).setTitle("订购中心提示")
                                     .setMessage(errorText)
                                     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Finishes only on the early-exit errors in
                                                // onCreate, where mUrl is still null. Once the page
                                                // URL exists, pressing OK just closes the dialog and
                                                // leaves the page open.
                                                if (mUrl == null) {
                                                    finish();
                                                }
                                            } }).show();
    }

    /**
     * Closes the activity without stopping or destroying the WebView; onBack is the path that
     * tears the WebView down.
     */
    public void androidJsGoBack() {
        finish();
    }

    /**
     * Tears down the spinner and WebView, ignoring any exception from that teardown, and then
     * always finishes.
     */
    protected void onBack() {
        try {
            mSpinner.dismiss();
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.destroy();
            }
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 检测网络 */
        if(!isConnectInternet())
        {
            // Returns before mUrl, mSpinner or the WebView are created, leaving only this dialog,
            // whose OK button finishes the activity.
            showErrorDialog("无法连接到网络，请检查网络配置");
            return;
        }

        Intent intent = getIntent();
        String packageID = intent.getStringExtra(PARAM_KEY_PACKAGEID);
        String productID = intent.getStringExtra(PARAM_KEY_PRODUCTID);
        String userID = intent.getStringExtra(PARAM_KEY_USERID);
        String signMsg = intent.getStringExtra(PARAM_KEY_SIGNMSG);

        /** 判断参数有效性 */
        final boolean parameterValidate = productID != null
                && !productID.equals("")
                && userID != null
                && !userID.equals("")
                && signMsg != null
                && !signMsg.equals("");
        // packageID may be null, but productID, userID and signMsg must all be non-null and
        // non-empty.
        if (!parameterValidate) {
            showErrorDialog("打开支付页面错误，请检查初始化参数");
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append(HOST)
          .append(ACTION_INIT_ORDER)
          .append("?");

        // When packageID is null the query starts directly with productID. For productID p, userID
        // u and signMsg s, the URL becomes HOST +
        // "initOrder.do?productID=p&userID=u&signMsg=s&useType=client".
        if (packageID != null) {
            sb.append(PARAM_KEY_PACKAGEID)
                    .append("=")
                    .append(packageID)
                    .append("&");
        }
        sb.append(PARAM_KEY_PRODUCTID)
                .append("=")
                .append(productID);

        sb.append("&")
                .append(PARAM_KEY_USERID)
                .append("=")
                .append(userID);

        // Only signMsg is URI-encoded here; the other IDs are appended as given.
        sb.append("&")
                .append(PARAM_KEY_SIGNMSG)
                .append("=")
                .append(Uri.encode(signMsg));

        /** 设置使用类型 */
        sb.append("&")
                .append(PARAM_KEY_USETYPE)
                .append("=")
                .append(PARAM_VALUE_USETYPE_CLIENT);

        mUrl = sb.toString();

        /** 设置进度条 */
        mSpinner = new ProgressDialog(this);
        // Any key while the spinner is up runs this listener. Before the WebView has a URL, it
        // leaves the activity through onBack. Otherwise it dismisses the spinner and stops the
        // current load.
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mWebView != null && mWebView.getUrl() == null) {
                    onBack();
                } else {
                    mSpinner.dismiss();
                    mWebView.stopLoading();
                }
                // Returning false leaves the key event unconsumed, so the dialog's own handling
                // still runs.
                return false;
            }
        });

        /** 参数检查完毕，拉起webView窗体 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requested before setUpWebView adds the content view, as window features must be set
        // before content exists.
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

        /** 设定WebView为主窗体 */
        setUpWebView();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so callbacks arriving during or after teardown see it.
        mDestroy = true;
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the Alipay data and the retry flag. onResume, which follows the restore, then
        // starts the payment again.
        mUrl = savedInstanceState.getString(PROPERTY_KEY_URL);
        mAlipay_sign = savedInstanceState.getString(ALIPAY_PARAM_SIGN);
        mAlipay_content = savedInstanceState.getString(ALIPAY_PARAM_CONTENT);
        mAlipay_sign_type = savedInstanceState.getString(ALIPAY_PARAM_SIGN_TYPE);
        mAlipay_isNeedReTry = savedInstanceState.getBoolean(ALIPAY_PARAM_IS_NEED_RETRY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        /*
         * 恢复状态后若存在已保存的支付宝订单信息，重新发起支付
         */
        if (mAlipay_isNeedReTry){
            // Cleared before paying so that a later onResume does not start the same payment a
            // second time.
            mAlipay_isNeedReTry = false;
            AlixMobileSecurePayHelper alixMobileSecurePayHelper = new AlixMobileSecurePayHelper(this);
            alixMobileSecurePayHelper.pay(mAlipay_sign, mAlipay_content, mAlipay_sign_type, mAlixPayListener);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PROPERTY_KEY_URL, mUrl);
        outState.putString(ALIPAY_PARAM_SIGN, mAlipay_sign);
        outState.putString(ALIPAY_PARAM_CONTENT, mAlipay_content);
        outState.putString(ALIPAY_PARAM_SIGN_TYPE, mAlipay_sign_type);
        // The retry flag is written only when all three Alipay values are set; if any is null the
        // key is absent and the restored getBoolean returns false.
        if(mAlipay_sign != null && mAlipay_content != null && mAlipay_sign_type != null)
        {
            outState.putBoolean(ALIPAY_PARAM_IS_NEED_RETRY, true);
        }
        super.onSaveInstanceState(outState);
    }

    /** "支付结果"接口 */
    public void payResult(String result)
    {
        // Ignores results that arrive after destruction, such as a late Alipay callback.
        if (mDestroy) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append(HOST)
          .append(ACTION_PAY_RESULT)
          .append("?");

        // The result string is URI-encoded. For example, "a b" becomes "a%20b", giving HOST +
        // "payResult.do?result=a%20b&payChannel=alipayClient&clientType=android".
        sb.append(PARAM_KEY_RESULT).append("=")
          .append(Uri.encode(result));

        sb.append("&").append(PARAM_KEY_PAYCHANNEL).append("=")
          .append(PARAM_VALUE_PAYCHANNEL_ALIPAYCLIENT);

        sb.append("&").append(PARAM_KEY_CLIENTTYPE).append("=")
          .append(PARAM_VALUE_CLIENTTYPE_ANDROID);

        String payResultUrl = sb.toString();

        BayCenterLog.v(TAG, "actionpayResultWebPage: " + payResultUrl);
        // Loads the result page in the existing WebView; its load drives the spinner like any
        // other page.
        mWebView.loadUrl(payResultUrl);
    }

    /** "取消短信"接口 */
    public void sendCancelSMS(String smsContent, String phoneNo){
        // Does nothing if either the message text or the phone number is null.
        if(smsContent == null || phoneNo == null){
            return;
        }

        BayCenterLog.d(TAG, "smsContent: " + smsContent +" phoneNo: " + phoneNo);

        /** 根据号码生成短信Uri */
        Uri smsToUri = Uri.parse("smsto:" + phoneNo);

        /** 创建Intent请求 */
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);

        // The text is passed to the messaging app as a prefilled body; the activity does not send
        // it itself.
        mIntent.putExtra("sms_body", smsContent);

        startActivity(mIntent);
    }

    /** "提交订单"接口 */
    public void submitOrder(String salesId,
                            String channelNo,
                            String duration,
                            String productExId,
                            String userName) {
        // Starts a new task for each call, so repeated calls post separate orders, and each
        // completion can start its own payment.
        AsynSubmitOrderTask submitOrderTask = new AsynSubmitOrderTask(this);
        submitOrderTask.execute(salesId,channelNo,duration,productExId,userName);
    }
}
