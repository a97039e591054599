/*
 * Hosts a web page in a screen with a title bar, a retry layout for when there is no network, and
 * a two-way bridge between the page and the app. onCreate runs a fixed sequence. It builds the
 * content view, reads the intent extras and sets up the views. It then configures the WebView's
 * clients and script interface, loads the start URL (or shows the error layout), and registers a
 * connectivity receiver. The page calls into the app through nativeActionObject with JSON
 * requests, and only pages on the start URL's host are answered. The app calls back into the page
 * through callJs, using function names the page registered through setEventCallbacks, to report
 * show/hide, network changes and destroy. Fullscreen video and file choosing keep their state in
 * fields until the chooser result or the exit from fullscreen.
 */
package com.cn21.ecloud.activity.webview;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.api.ActionDispatcher;
import com.cn21.ecloud.netapi.request.rxjava.onekit.AppKeyProvider;
import com.cn21.ecloud.netapi.request.rxjava.onekit.FullscreenHolder;
import com.cn21.ecloud.netapi.request.rxjava.onekit.OneKitManager;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.WebViewUtil;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.okjsbridge.DWebView;
import com.cn21.base.util.common.Logger2;
import common.core.base.util.UriPathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses customise it through the empty hooks (onPreCreate, onPrepareIntent, interceptIntent,
 * onPreInit, onWebViewReady, onJsBridgeReady, onExit) and by overriding handleJsQuery and
 * handleJsAction to add bridge names.
 */
public abstract class WebViewBaseActivity extends BaseActivity implements View.OnClickListener{
    protected RelativeLayout webViewParent;
    /**
     * Becomes null after releaseWebView, which is why most methods here check it before use.
     */
    protected DWebView webView;
    protected LinearLayout networkErrorLayout;

    protected String title;
    protected String loadUrl;
    /**
     * The page now shown, kept where the screen loads it and from the clients' page starts: the
     * bridge runs off the UI thread, where the web view's URL may not be read.
     */
    protected volatile String pageUrl;
    protected TitleBar header;
    
    protected boolean showTopLayout = true;

    protected boolean showProgressBar = true;
    
    /**
     * Set true when a page starts loading and false when it finishes.
     */
    private boolean pageLoading;
    /**
     * The next four fields are non-null only while the page shows a fullscreen custom view.
     * onShowCustomView fills them and onHideCustomView clears them.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private CustomWebChromeClient chromeClient;
    private View customView;
    private FullscreenHolder fullscreenHolder;
    /**
     * When true, initData loads the URL without checking the network first and leaves view
     * visibility as it is.
     */
    private boolean networkErrorPage=false;
    /**
     * Maps an event key to the page's JavaScript function name. It is filled by setEventCallbacks
     * and read by getCallbackName.
     */
    protected Map<String,String> eventCallbacks=new HashMap<String,String>();
    private boolean needBasicPermission=false;
    /**
     * Sent to the page with the hide notification. onPause resets it to "1" after sending, so any
     * other value applies to one pause only.
     */
    protected String hideType = "1";

    /**
     * Makes the page skip the first network notification, such as the state reported right after
     * the receiver is registered.
     */
    boolean ignoreFirstNetworkChange=true;
    /**
     * Only the callback for the chooser path that the WebView used is set.
     * deliverFileChooserResult answers uploadMessage first when both exist.
     */
    protected ValueCallback<Uri> uploadMessage;
    protected ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILECHOOSER_RESULTCODE=100;

    /**
     * Set when a custom view is shown. The back and close paths hide fullscreen only when this and
     * hasCustomView are both true.
     */
    private boolean customViewShowing =false;
    
    /**
     * Makes the bar visible on every update because hideProgressBar hides it once a load reaches
     * 100.
     */
    private void updateProgress(int progress) {
        if(showProgressBar && header!=null && header.progressBar != null) {
            header.progressBar.setVisibility(View.VISIBLE);
            header.progressBar.setProgress(progress);
        }
    }
    
    
    /**
     * Expects the content view to hold the webview, parent and error-layout ids. A missing one
     * throws, and onCreate logs that and carries on.
     */
    private void initView() {
        webViewParent = (RelativeLayout) this.findViewById(R.id.webview_parent);
        webView = (DWebView) this.findViewById(R.id.webview);
        networkErrorLayout = (LinearLayout) this.findViewById(R.id.webview_network_error_layout);
        View retryView = networkErrorLayout.findViewById(R.id.tv_refresh);
        retryView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Retrying checks the network again. If it is up, the view reloads the start URL,
                // not the page shown last.
                if (NetworkUtils.isNetworkAvailable(WebViewBaseActivity.this)) {
                    webView.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                    reloadUrl();
                } 
                else {
                    webView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // The close text stays in the state set here until the first page finishes. PageLoadClient
        // then shows it only when there is web history to go back through.
        header = new TitleBar(this);
        header.leftLayout.setOnClickListener(this);
        header.rightButton.setVisibility(View.GONE);
        header.rightIcon.setVisibility(View.GONE);
        header.progressBar.setVisibility(View.VISIBLE);

        header.closeText.setOnClickListener(this);
        int padding = ToastUtils.dip2px(this,10);
        header.closeText.setPadding(padding,0,0,0);
        header.closeText.setText("关闭");
        // Uses the "title" extra when given. Otherwise the title starts empty and pages may fill
        // it in as they load.
        if (!TextUtils.isEmpty(title)) {
            header.titleText.setText(title);
        }
        else{
            header.titleText.setText("");
        }
        
        // top_layout may be absent from the layout, and then the showTopLayout extra has no
        // effect.
        if(findViewById(R.id.top_layout)!=null) {
            if(showTopLayout == false) {
                findViewById(R.id.top_layout).setVisibility(View.GONE);
            }
            else{
                findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
            }
        }
        
    }

    private void hideProgressBar() {
        if(header!=null && header.progressBar != null) {
            header.progressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Handles fullscreen custom views, load progress, the page title and the file choosers for
     * both old and new WebView callback styles.
     */
    protected class CustomWebChromeClient extends WebChromeClient {
        
        @Override
        public void onHideCustomView() {
            // Nothing is being shown, so there is nothing to take down.
            if (customView == null || customViewCallback == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            // Removes the holder that onShowCustomView attached to the window's decor view, so the
            // page is visible again.
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            if(decor!=null) {
                decor.removeView(fullscreenHolder);
            }
            try{
            	customViewCallback.onCustomViewHidden();
            } catch (Throwable t) {}
            customView.setKeepScreenOn(false);
            fullscreenHolder = null;
            customView = null;
            webView.setVisibility(View.VISIBLE);
            // Locking portrait here makes onConfigurationChanged leave fullscreen mode and show
            // the title bar again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Copies the page title on each progress tick unless a subclass turns this off through
            // shouldUpdateTitle.
            if (!TextUtils.isEmpty(view.getTitle()) && shouldUpdateTitle()) {
                WebViewBaseActivity.this.setTitle(view.getTitle());
            }

            // At 40 the bar shows 40. At 100 it is hidden.
            if (newProgress < 100) {
                updateProgress(newProgress);
            } else {
                hideProgressBar();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger2.debug("onReceivedTitle", ""+title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewShowing =true;
            webView.setVisibility(View.GONE);
            // Only one custom view is kept. A second request is turned down by telling its
            // callback the view is already hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            fullscreenHolder = new FullscreenHolder(mContext);
            fullscreenHolder.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            // Attaching to the decor view covers the whole window, title bar included.
            decorView.addView(fullscreenHolder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            customView.setKeepScreenOn(true);
            customViewCallback = callback;
            // Forcing landscape makes onConfigurationChanged switch on fullscreen mode and hide
            // the title bar.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true below means this screen must answer the callback once. The answer
            // comes from onActivityResult or, if the chooser cannot be started, from
            // onFileChooserError.
            uploadMessageAboveL = filePathCallback;
            try {
                // The intent is built from the page's own accept types and options.
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(Intent.createChooser(intent, "选择一种方式"), FILECHOOSER_RESULTCODE);
            } catch (Exception e) {
                onFileChooserError(e);
            }
            return true;
        }

        /**
         * These openFileChooser overloads are not part of the public WebChromeClient API. Older
         * WebView versions call them by name, so their signatures must stay as they are.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(acceptType);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(intent, "选择一种方式"), FILECHOOSER_RESULTCODE);
            } catch (Exception e) {
                onFileChooserError(e);
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType){
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback){
            openFileChooser(valueCallback, "image/*");
        }
    }

    /**
     * Subclasses return false to keep a fixed title instead of the page's.
     */
    protected boolean shouldUpdateTitle(){
        return true;
    }
    
    protected class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            pageLoading = false;
            // When history exists, back steps the page back, so the close text is shown as the way
            // to leave the whole screen.
            if(canGoBackWeb()) {
                showCloseText();
            }
            else {
                hideCloseText();
            }
            
            
        }

        @Override
        public void onPageStarted(WebView webView, String url,
        		Bitmap favicon) {
        	super.onPageStarted(webView, url, favicon);
            pageLoading = true;
            // Updates pageUrl on every navigation, so the bridge's host check follows the page the
            // user has moved to.
            pageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only link taps, and tel: URLs with an unknown hit type, go to WebViewUtil. Anything
            // else returns false and the WebView loads it itself.
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            int hitType = hitTestResult.getType();
            if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                return WebViewUtil.overrideUrlLoading(WebViewBaseActivity.this,webView,url);
            }
            if((hitType == WebView.HitTestResult.UNKNOWN_TYPE) && !TextUtils.isEmpty(url)) {
                //action_dial
                if(url.startsWith("tel:")) {
                    return WebViewUtil.overrideUrlLoading(WebViewBaseActivity.this,webView,url);
                }
            }
            return false;
        }

    }
    /**
     * Hands each download URL to whatever app handles ACTION_VIEW for it. A failure, such as no
     * app for it, is only logged.
     */
    protected class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimeType,
                                    long contentLength) {
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            catch(Exception e) {
                ToastUtils.logException(e);
            }
            
        }
    }
    
    /** Whether the page now shown is of the host of the page that the screen loaded, the app's own. */
    protected boolean isOwnPage() {
        // Compares the current page with the normalised start URL through WebViewUtil.isSameHost.
        return WebViewUtil.isSameHost(pageUrl, loadUrl);
    }

    /** The page's native actions and values; only the app's own pages get them. */
    protected class JsnativeActionObject {
        
        /**
         * Runs on the WebView's bridge thread, not the UI thread. Example:
         * {"name":"userLoginMode"} returns {"resultCode":"Success",
         * "resultContent":{"userLoginMode":…}}. An unknown name or an off-host page returns
         * "NotSupport" with {}.
         */
        @JavascriptInterface
        public String getClientValue(String param) {
            Logger2.info("WebViewBaseActivity", "getClientValue param : "+param);
            boolean isHandle = false;
            // "{\"name\":\"userId\",\"params\":{\"aa\":1}}"
            JSONObject jsParamsObj = null;
            String resultCode = "NotSupport";
            JSONObject resultObj = new JSONObject();
            // A null request or a page on another host is never parsed, and the answer stays
            // "NotSupport".
            if (param != null && isOwnPage()) {
                try {
                    jsParamsObj = new JSONObject(param);//parse whole JSON
                    // A missing "name" throws JSONException. That is logged and the answer stays
                    // "NotSupport".
                    String name = jsParamsObj.getString("name");
                    Object params = jsParamsObj.opt("params");
                    if (name != null) {
                        // Params that are absent or not an object become an empty object, so
                        // handlers can use opt getters without null checks.
                        JSONObject paramJson = params instanceof  JSONObject?(JSONObject)params:new JSONObject();
                        isHandle = WebViewBaseActivity.this.handleJsQuery(name, paramJson, resultObj);
                    }
                } catch (JSONException e) {
                    ToastUtils.logException(e);
                } catch(Exception e) {
                    ToastUtils.logException(e);
                }
            }
            if(isHandle) {
                resultCode = "Success";
            }
            // resultObj is inserted as raw JSON, so resultContent is an object and not a quoted
            // string.
            return String.format("{\"resultCode\":\"%s\", \"resultContent\":%s}",resultCode, resultObj.toString());
            
        }
        
        @JavascriptInterface
        public String runClientAction(String param) {

            Logger2.info("WebViewBaseActivity", "runClientAction param : "+param);

            boolean isHandle = false;
            // "{\"cmd\":\"CloseWindow\",\"params\":{\"aa\":1}}"
            JSONObject jsParamsObj = null;
            String resultCode = "NotSupport";
            if (param != null && isOwnPage()) {
                try {
                    jsParamsObj = new JSONObject(param);// parse whole JSON
                    String cmd = jsParamsObj.getString("cmd");
                    Object params = jsParamsObj.opt("params");
                    if (cmd != null) {
                        JSONObject paramJson = params instanceof  JSONObject?(JSONObject)params:new JSONObject();
                        isHandle = WebViewBaseActivity.this.handleJsAction(cmd,paramJson);
                    }
                } catch (JSONException e) {
                    ToastUtils.logException(e);
                } catch(Exception e) {
                    ToastUtils.logException(e);
                }
            }
            if(isHandle) {
                resultCode = "Success";
            }

            return String.format("{\"resultCode\":\"%s\"}",resultCode);
        }
    }

    /**
     * Leaves fullscreen first so the custom view is detached. It then turns fullscreen mode off,
     * finishes the screen, and runs onExit last.
     */
    private void closeActivity() {
        if(hasCustomView() && customViewShowing) {
            hideCustomView();
        }
        OneKitManager.setFullScreenMode(this,false);
        ToastUtils.releaseResources(this);
        finish();
        onExit();
    }
    
    protected void hideCloseText() {
        if(header!=null && header.closeText != null) {
            header.closeText.setVisibility(View.GONE);
        }
    }
    protected void showCloseText() {
        if(header!=null && header.closeText != null) {
            header.closeText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * False when the WebView has been released.
     */
    protected boolean canGoBackWeb() {
        return webView!=null && webView.canGoBack();
    }
    
    protected void clearWebHistory() {
        if(webView!=null) {
            webView.clearHistory();
        }
    }
    
    /**
     * Returns the size at call time, which may be 0 before layout. The posted task later writes
     * fresh values into the same array on the UI thread, after this method has returned.
     */
    public int[] getWebViewSize() {
        final int[] sizes={webView.getWidth(),webView.getHeight()};
        webView.post(new Runnable() {
            public void run() {
                sizes[0] = webView.getWidth();
                sizes[1] = webView.getHeight();
            }
        });
        return sizes;
    }
    /**
     * Expects initView to have built the header, because header is used without a check.
     */
    public void hideTitleBar() {
        header.container.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        header.container.setVisibility(View.VISIBLE);
    }
    
    /**
     * Acts only after initView has built the header.
     */
    public void hideTopLayout() {
        if(header!=null) {
            findViewById(R.id.top_layout).setVisibility(View.GONE);
        }
    }
    
    public void showTopLayout() {
        if(header!=null) {
            findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
        }
    }
    
    public void showCloseTextView() {
        if(header!=null && header.closeText != null) {
            header.closeText.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideCloseTextView() {
        if(header!=null && header.closeText != null) {
            header.closeText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Goes through the chrome client so exiting from the app restores state the same way as an
     * exit started by the page.
     */
    protected void hideCustomView() {
        if(chromeClient!=null) {
            chromeClient.onHideCustomView();
        }
    }
    
    protected boolean hasCustomView() {
        return customView !=null;
    }
    
    /**
     * Answers the pending chooser callback with null so the page's file request ends instead of
     * staying open.
     */
    protected void onFileChooserError(Exception e){
        ToastUtils.showToast(this, "不支持选择文件");
        deliverFileChooserResult(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file chooser's request code is handled here.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri[] results = null;
            try {
                // Parse failures are logged and leave results null, so the page gets an empty
                // answer. The outer catch only sees throwables that are not Exceptions, and it
                // still answers the callback before rethrowing.
                try {
                    results = parseFileChooserResult(resultCode,data);
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    Logger2.error("WebViewBaseActivity", "解析file chooser出错");
                }
            } catch (Throwable t) {
                deliverFileChooserResult(null);
                throw t;
            }
            deliverFileChooserResult(results);
        }
    }

    /**
     * On Lollipop and later, FileChooserParams.parseResult gives null on cancel. On older
     * versions, a null data intent throws here, and onActivityResult turns that into a null
     * result.
     */
    private Uri[] parseFileChooserResult(int resultCode,Intent data){
        Uri[] results = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            results = WebChromeClient.FileChooserParams.parseResult(resultCode,data);
        } else {
            Uri result = data.getData();
            // KitKat and below get the picked Uri converted through UriPathUtil.getPath before it
            // is wrapped in a one-element array.
            if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                result = UriPathUtil.getPath(this, result);
            }
            results = new Uri[]{result};
        }
        return results;
    }

    /**
     * The single-Uri callback gets the first entry or null. For example, [a, b] delivers a, and
     * null or [] delivers null. The array callback gets the array as it is.
     */
    private void deliverFileChooserResult(Uri[] result) {
        if (uploadMessage != null) {
            Uri uri = null;

            if (result != null && result.length > 0) {
                uri = result[0];
            }

            uploadMessage.onReceiveValue(uri);
        } else if (uploadMessageAboveL != null){
            uploadMessageAboveL.onReceiveValue(result);
        }
    }

    
    protected void onPrepareIntent(Intent data){
        
    }

    @Override
    public void onBackPressed() {
        if (hasCustomView() && customViewShowing) {
            hideCustomView();
        }
        else if(canGoBackWeb()) {
            webView.goBack();
        }
        else{
            closeActivity();
        }
        
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left header area acts like back. The other id closes the screen at once,
            // whatever the history.
            case R.id.head_left_rlyt:
                onBackPressed();
                break;
            case R.id.head_left_tv:
                closeActivity();
                break;
        }
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches on fullscreen mode and hides the title bar, and portrait undoes both.
        // Other orientations change nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            OneKitManager.setFullScreenMode(this,true);
            hideTitleBar();
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            OneKitManager.setFullScreenMode(this,false);
            showTitleBar();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is created before onPreCreate but only set afterwards. A null view skips
        // setContentView, and then the subclass must set one itself.
        View contentView = createContentView();
        onPreCreate();
        if(contentView!=null) {
            this.setContentView(contentView);
        }
        this.readIntentExtras(this.getIntent());
        onPrepareIntent(this.getIntent());
        // Returning here skips view setup, WebView configuration, loading and receiver
        // registration. The unregister error in onDestroy is then swallowed.
        if(interceptIntent(this.getIntent())){
            return ;
        }

        try {
            initView();
        }
        catch(Exception e) {
            ToastUtils.logException(e);
        }
        onPreInit();

        // The clients and bridge are installed before initData so the first load already has them.
        configureWebView(webView);
        onWebViewReady(webView);
        initData();
        registerNetworkReceiver();
    }

    @Override
    protected boolean needRequestBasicPermission() {
        return needBasicPermission;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Notifies the page with the current hideType, then resets it to "1" for the next pause.
        notifyPageState(false);
        hideType = "1";
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyPageState(true);
    }

    /**
     * Receives the handler names that WebViewUtil.initOnekitWebView collected during
     * configureWebView.
     */
    protected void  onJsBridgeReady(DWebView webView,List<String> registeredHandlers){}

    /**
     * Takes the web view out of the screen and destroys it, so the page stops running; later calls
     * do nothing.
     */
    protected void releaseWebView() {
        if (webView != null) {
            if (webViewParent != null) {
                webViewParent.removeView(webView);
            }
            webView.destroy();
            // Nulling the field makes null-checking methods such as callJs, reloadUrl and
            // canGoBackWeb do nothing afterwards.
            webView = null;
        }
    }

    protected void onWebViewReady(WebView webView) {
        
    }

    /**
     * Missing extras fall back to: top layout and progress bar shown, no permission request, and
     * the network checked before loading.
     */
    private void readIntentExtras(Intent intent){
        if(intent==null) {
            return;
        }
        loadUrl = intent.getStringExtra("loadUrl");
        title = intent.getStringExtra("title");
        showTopLayout = intent.getBooleanExtra("showTopLayout", true);
        showProgressBar = intent.getBooleanExtra("showProgressBar", true);
        needBasicPermission = intent.getBooleanExtra("needRequestBasicPermission",false);
        networkErrorPage = intent.getBooleanExtra("networkErrorPage",false);
    }


    /**
     * Inflated with no parent. Subclasses may return another view, or null to set the content
     * themselves.
     */
    protected View createContentView(){
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }


    /**
     * An overload that takes a String and writes only the header's text, doing nothing before
     * initView.
     */
    protected void setTitle(String title) {
        if(header!=null&&header.titleText!=null){
            header.titleText.setText(title);
        }
    }

    protected boolean interceptIntent(Intent intent){
        return false;
    }
    
    /**
     * Returns at once for a null view, for example when initView failed to find it.
     */
    private void configureWebView(WebView webView){
        if(webView==null){
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every load goes to the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);//设置html的viewport的meta标签
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // Fixed at 100 so the system font size does not scale the page.
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        // Appends the app's suffix to the WebView's default user agent, separated by a space.
        String suffix = ClientInfoUtils.getUserAgentSuffix(this);
        webSettings.setUserAgentString(webSettings.getUserAgentString()+" "+suffix);

        webView.setWebViewClient(new PageLoadClient());
        chromeClient = new CustomWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadStartListener());

        // The page reaches getClientValue and runClientAction through window.nativeActionObject.
        webView.addJavascriptInterface(new JsnativeActionObject(),"nativeActionObject");

        ArrayList<String> registeredHandlers = new ArrayList<String>();
        WebViewUtil.initOnekitWebView(this,webView, registeredHandlers);
        onJsBridgeReady(this.webView,registeredHandlers);

        // Posting delays the page's "ready" handler until the current UI message, including the
        // rest of onCreate, has run.
        this.webView.post(new Runnable(){
            @Override
            public void run() {
                ((DWebView)webView).callHandler("ready",(Object[]) null);
            }
        });
        // Wrapped so that an error from this setting does not stop setup.
        try{
            webSettings.setSavePassword(false);
        } catch(Exception e) {
            ToastUtils.logException(e);
        }
    }
    
    /**
     * Loads the normalised start URL again, not the page now shown.
     */
    protected void reloadUrl() {
        if(webView != null) {
            webView.loadUrl(loadUrl);
        }
    }
    protected void initData(){
        if(!TextUtils.isEmpty(loadUrl) && webView!=null) {

            if (!loadUrl.startsWith("file:///")&&!loadUrl.startsWith("http://") && !loadUrl.startsWith("https://")) {
                loadUrl = "http://" + loadUrl;
            }
            // Set before loading so the bridge's host check passes even before onPageStarted runs.
            pageUrl = loadUrl;
            if (networkErrorPage) {
                webView.loadUrl(loadUrl);
                Logger2.info(this.getClass().getName(), "first load url = " + loadUrl);
            }
            else if(NetworkUtils.isNetworkAvailable(this)) {
                webView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                webView.loadUrl(loadUrl);
                Logger2.info(this.getClass().getName(),"first load url = "+loadUrl);
            }
            else {
                webView.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            ToastUtils.showToast(ApplicationEx.app,getResources().getString(R.string.wrong_load_url));
        }
    }

    //hybrid methods
    public void destroyH5Page() {
        if(webView!=null) {
            webView.post(new Runnable() {
                public void run() {
                    String callback = getCallbackName(AppKeyProvider.DESTROY_CALLBACK);
                    if(TextUtils.isEmpty(callback)) {
                        if(null != webView){
                            webView.reload();
                        }
                        callback = "window.cloudH5.runAction('Destroy')";
                    }
                    callJs(null, callback,new android.webkit.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                           // Empty, "false" and "null" results are only logged, and nothing else
                           // follows from the result.
                           if(TextUtils.isEmpty(value) || "false".equals(value) || "null".equals(value)) {
                               Logger2.debug("WebViewBaseActivity", "value" + value);
                           }
                        }
                    });
                }
            });
        }
    }
    
    protected int getSceneId() {
        return 0;
    }

    /**
     * Sends {"sceneId":…} when shown and {"hideType":…} when hidden. If the page has not
     * registered the matching event, getCallbackName returns "" and callJs does nothing.
     */
    public void notifyPageState(boolean isShow) {
        String callbackName = isShow? AppKeyProvider.SHOW_CALLBACK:AppKeyProvider.HIDE_CALLBACK;
        if(!TextUtils.isEmpty(callbackName)) {
            JSONObject respDatas = null;
            if (isShow) {
                respDatas = new JSONObject();
                try {
                    respDatas.put("sceneId", getSceneId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                respDatas = new JSONObject();
                if (TextUtils.isEmpty(hideType)) {
                    hideType = "1";
                }
                try {
                    respDatas.put("hideType", hideType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            callJs(respDatas, getCallbackName(callbackName),null);
        }
    }

    /**
     * The payload of one network notification. The defaults mean not connected, type "none".
     */
    class NetworkState {
        public boolean isConnected = false;
        public String networkType = "none";
    }
    /**
     * Holds at most one entry, under "network". The receiver writes it and the delayed task reads
     * and clears it.
     */
    HashMap<String, NetworkState> networkStates=new HashMap<String, NetworkState>();

    protected void onPreInit() {
        
    }
    protected void onExit() {
        
    }
    
    protected void onPreCreate() {
        
    }

    /**
     * A missing or unavailable network, or the type name "NOT CONNECT", gives {false, "none"}.
     * Otherwise the type name in lower case is sent with connected true, for example "WIFI"
     * becomes "wifi".
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Logger2.info("WebViewBaseActivity", "网络发生变化！"+System.currentTimeMillis());
                if(mContext==null || mContext.isFinishing() ) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                NetworkState state = new NetworkState();
                state.isConnected = false;
                state.networkType = "none";
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String networkTypeName = NetworkUtils.getNetworkTypeName(context);
                    if("NOT CONNECT".equals(networkTypeName)){
                        state.isConnected = false;
                        state.networkType = "none";
                    }
                    else{
                        state.networkType = networkTypeName.toLowerCase();
                        state.isConnected = true;
                    }
                }
                else {
                    state.isConnected = false;
                    state.networkType = "none";
                }
                // Clearing before putting keeps only the latest state.
                networkStates.clear();
                networkStates.put("network", state);
                notifyNetworkChanged();
            }
            
        }
    };

    
    /**
     * Waits 1000 ms before telling the page. Several broadcasts in that time post several tasks.
     * The first sends the latest state and clears the map, and the later tasks find it empty and
     * do nothing.
     */
    public void notifyNetworkChanged() {
        if(webView!=null) {
            
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mContext==null || mContext.isFinishing() ) {
                        return;
                    }

                    JSONObject respData = new JSONObject();
                    if(networkStates!=null && !networkStates.isEmpty()) {
                        try {
                            NetworkState state=networkStates.get("network");
                            respData.put("isConnected", state.isConnected);
                            respData.put("networkType", state.networkType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        networkStates.clear();

                        // The first change that passes through is consumed here without reaching
                        // the page. The map is cleared first, so it is not sent later either.
                        if(ignoreFirstNetworkChange) {
                            ignoreFirstNetworkChange=false;
                            return;
                        }

                        callJs(respData,WebViewBaseActivity.this.getCallbackName(AppKeyProvider.NETWORK_CALLBACK),null);
                    }
                }
            },1000);
        }
    }
    
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();  
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        registerReceiver(networkReceiver, filter);  
    }
    
    /**
     * Errors are ignored, for example when onCreate returned before registering.
     */
    private void unregisterNetworkReceiver() {
        try{
            unregisterReceiver(networkReceiver);
        } catch(Exception e) {}
    }
    
    /**
     * Fills resultObj and returns true for a known name, and returns false for others so the
     * bridge answers "NotSupport". Overrides can add names and call this for the base ones.
     */
    protected boolean handleJsQuery(String name,JSONObject paramsObj,JSONObject resultObj) throws JSONException{
        if("userLoginMode".equals(name)) {
            resultObj.put("userLoginMode", AccountUtils.getUserLoginMode(this));
            return true;
        }
        else if("destroyAccountUrl".equals(name)) {
            resultObj.put("destroyAccountUrl", ToastUtils.getDestroyAccountUrl(this));
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a null map, an empty event or an unregistered event, and callers treat "" as
     * "do not call".
     */
    public String getCallbackName(String event){
        if(eventCallbacks!=null && !TextUtils.isEmpty(event)){
            if(eventCallbacks.containsKey(event)){
                return eventCallbacks.get(event);
            }
        }
        return "";
    }

    /**
     * Colours go through Color.parseColor, which throws IllegalArgumentException for strings it
     * cannot read, such as an empty one.
     */
    public void setTitleStyle(String title,String title_textColor,String title_backgroundColor) {
        if(header!=null) {
            header.titleText.setText(title);
            header.titleText.setTextColor(Color.parseColor(title_textColor));
            header.background.setBackgroundColor(Color.parseColor(title_backgroundColor));
        }
    }
    
    /**
     * Returns true only when the command was carried out. The two safety commands and
     * noticeSignResult need result 1, and other values fall through to false. Missing OpenUrl
     * fields default to "" and 0, and a missing "go" defaults to -1.
     */
    protected boolean handleJsAction(String cmd,JSONObject paramsObj) {
        if("onVerifySafeQuestion".equals(cmd)) {
            
            if(paramsObj.optLong("result")==1) {
                AppConstants.userInfoExt.safeMobile = "";
                closeActivity();
                return true;
            }
        }
        else if("onSetSafeQuestion".equals(cmd)) {
            
            if(paramsObj.optLong("result")==1) {
                AppConstants.userInfoExt.safeQustion = 1;
                closeActivity();
                return true;
            }
        }
        else if("CloseWindow".equals(cmd)) {
            closeActivity();
            return true;
        }
        else if("OpenUrl".equals(cmd)) {
            String url=paramsObj.optString("url");
            long ssoMode = paramsObj.optLong("ssoMode");
            long openType=paramsObj.optLong("openType");
            ActionDispatcher.openUrl(this,openType,ssoMode,url);
            return true;
        }
        else if( "openClientPage".equals(cmd) ) {
            return  ActionDispatcher.dispatchAction(this,paramsObj.optInt("go",-1),paramsObj);
        }
        else if("noticeSignResult".equals(cmd)){
            int result = paramsObj.optInt("result",0);
            if(result == 1){
                if(AppConstants.signCheckResult != null){
                    AppConstants.signCheckResult.result = 1;
                }
                // Also reports the result through a local broadcast so receivers inside the app
                // can react.
                Intent intent = new Intent("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return true;
            }
        }else if("openAlbumBackup".equals(cmd)){
            ActionDispatcher.syncAutoBackupSetting(this, true);
            return true;
        }
        return false;
    }


    /**
     * Builds "javascript:callback(json)" and does nothing without a WebView or callback name. For
     * example, callback onShow with {"sceneId":0} evaluates onShow({"sceneId":0}). On 19 and later
     * the result goes to callbackFraction.
     */
    protected void callJs(JSONObject datas, String callback,ValueCallback<String> callbackFraction){
        String resultAsString;
        if(datas!=null) {
            resultAsString = datas.toString();

        }
        else {
            resultAsString = null;
        }
        if(webView != null && !TextUtils.isEmpty(callback)) {
            try {
                // Below API 19 the JSON is passed inside single quotes, so the page gets a string
                // there but an object on newer versions. The result callback is not used on that
                // path.
                if(Build.VERSION.SDK_INT<19) {
                    if (TextUtils.isEmpty(resultAsString)) {
                        webView.loadUrl("javascript:"+callback + "()");
                    } else {
                        webView.loadUrl("javascript:" + callback + "('" + resultAsString + "')");
                    }
                }
                else {
                    String jsArg;
                    if (TextUtils.isEmpty(resultAsString)) {
                        jsArg = "javascript:" + callback + "()";
                    } else {
                        jsArg = "javascript:" + callback + "(" + resultAsString + ")";
                    }
                    webView.evaluateJavascript(jsArg, callbackFraction);//对于不包含返回值的函数，方法里变量传null
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces every registration at once. Entries that are not objects, or that lack "event" or
     * "callback", are skipped, and empty values are not stored. A null array changes nothing and
     * sends nothing.
     */
    public void setEventCallbacks(JSONArray datas){
        if(datas!=null) {
            eventCallbacks.clear();
            for(int i=0,size=datas.length();i<size;i++){
                JSONObject object=null;
                try{
                    object = (JSONObject) datas.get(i);
                    String event=object.getString("event");
                    String callback=object.getString("callback");
                    if(!TextUtils.isEmpty(event)&&!TextUtils.isEmpty(callback)){
                        eventCallbacks.put(event,callback);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Sends the show state right away so the page learns the current state once its
            // callbacks exist.
            notifyPageState(true);
        }
    }
}
