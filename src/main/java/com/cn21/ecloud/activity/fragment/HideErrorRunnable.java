/*
 * Run later on the fragment's handler, this hides the network error layout and shows the web page
 * again.
 */
package com.cn21.ecloud.activity.fragment;

class HideErrorRunnable implements Runnable {

    final MyPageWebViewClient client;

    HideErrorRunnable(MyPageWebViewClient webViewClient) {
        client = webViewClient;
    }

    @Override
    public void run() {
        client.pageFragment.setNetworkErrorShown(false);
    }
}
