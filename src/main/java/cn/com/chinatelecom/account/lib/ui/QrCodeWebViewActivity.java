package cn.com.chinatelecom.account.lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.com.chinatelecom.account.lib.auth.CtListener;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The QR-code login page: loads the address CtAuth built ("requestUrl") and hands what the page
 * reports (through its "JSKitOnClient" bridge) to the listener CtAuth set. Leaving the page
 * without a result reports -7002.
 */
public class QrCodeWebViewActivity extends Activity {

    public static CtListener ctListener;

    private WebView webView;
    private boolean reported;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);

        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        webView.addJavascriptInterface(new Bridge(), "JSKitOnClient");
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent() != null ? getIntent().getStringExtra("requestUrl") : null;
        if (TextUtils.isEmpty(url)) {
            report(result(-7998));
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        report(result(-7002));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        ctListener = null;
        super.onDestroy();
    }

    private static JSONObject result(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("msg", StateCodeDescription.getCodeDescription(code));
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Hands one result to the listener; later ones are dropped. */
    void report(JSONObject result) {
        if (reported) {
            return;
        }
        reported = true;
        if (ctListener != null) {
            ctListener.onCallBack(result);
        }
    }

    /** What the QR-code page calls. */
    class Bridge {
        @JavascriptInterface
        public void methodWithJsonPara(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        report(new JSONObject(json));
                    } catch (JSONException e) {
                        report(result(-7999));
                    }
                    finish();
                }
            });
        }
    }
}
