package cn.com.chinatelecom.account.lib.base.ui;

/**
 * Runs off the main thread when WebViewActivity has an access token: exchanges the token for the
 * page's sign-in cookies, sets them, and reloads the home page signed in.
 */
class TokenFetchTask implements Runnable {
    private final WebViewActivity activity;

    TokenFetchTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String cookies = activity.decryptResponse(activity.accessToken);
        if (cookies == null) {
            return;
        }
        activity.syncCookies(activity.homeUrl, cookies);
        activity.sendRequest(100, activity.homeUrl, "");
    }
}
