package cn.com.chinatelecom.account.sdk.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows the account SDK's login and authorisation pages.
 */
public class AuthWebView extends WebView {

    public AuthWebView(Context context) {
        super(context);
    }

    public AuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
