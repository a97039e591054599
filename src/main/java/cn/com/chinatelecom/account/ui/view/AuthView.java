package cn.com.chinatelecom.account.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.chinatelecom.account.core.sdk.config.callback.AuthCallbackDispatcher;
import cn.com.chinatelecom.account.finger.h5api.JSKitOnClientFinger;
import cn.com.chinatelecom.account.finger.manager.FingerWebHelper;
import cn.com.chinatelecom.account.finger.manager.IfaaManager;
import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.ui.AuthWebChromeClient;
import cn.com.chinatelecom.account.sdk.auth.view.AuthWebView;

/**
 * The view an account SDK page is shown in: the web view, a progress bar over its top while a
 * page loads, and a loading layer. On the fingerprint pages the web view gets the finger bridge
 * once the web helper is set.
 */
public class AuthView extends RelativeLayout {

	private final boolean fingerPage;
	private final IfaaManager ifaaManager;
	private final AuthWebView authWebView;
	private final ProgressBar progressBar;
	private final RelativeLayout rlLoading;

	/**
	 * @param fingerPage whether the view shows the fingerprint pages
	 * @param ifaaManager the fingerprint service of those pages
	 * @param listener receives the page's results; null where the results go through the web helper
	 */
	public AuthView(Context context, boolean fingerPage, IfaaManager ifaaManager, AuthResultListener listener) {
		super(context);
		this.fingerPage = fingerPage;
		this.ifaaManager = ifaaManager;
		if (listener != null) {
			AuthCallbackDispatcher.setListener(listener);
		}

		authWebView = new AuthWebView(context);
		addView(authWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density));
		barParams.addRule(ALIGN_PARENT_TOP);
		addView(progressBar, barParams);

		rlLoading = new RelativeLayout(context);
		rlLoading.setGravity(Gravity.CENTER);
		rlLoading.addView(new ProgressBar(context));
		addView(rlLoading, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings settings = authWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The pages are the SDK's own files (bundled assets or the unpacked resource package).
		settings.setAllowFileAccess(true);
		authWebView.setWebViewClient(new WebViewClient());
		if (context instanceof Activity) {
			authWebView.setWebChromeClient(new AuthWebChromeClient((Activity) context, progressBar));
		}
	}

	/** Gives the fingerprint pages' bridge the helper that ends the flow. */
	public void setWebHelper(FingerWebHelper webHelper) {
		if (fingerPage) {
			authWebView.addJavascriptInterface(new JSKitOnClientFinger(getContext(), ifaaManager, webHelper), "JSKitOnClient");
		}
	}

	public RelativeLayout getRl_loading() {
		return rlLoading;
	}

	public AuthWebView getAuthWebView() {
		return authWebView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
