/*
 * Background job that sends one GET request to a fixed sign page URL and only logs what comes
 * back. It logs the status code and, for a 200 response, at most the first 256 characters of the
 * body. LoginManager supplies the log tag and the stream-to-string reader. It always returns null,
 * and failures are logged, not thrown.
 */
package com.cn21.ecloud.login;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SignPageTask extends AsyncJob {
    final LoginManager loginManager;

    SignPageTask(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpURLConnection connection = null;
        String url = "https://m.portal.example/zhuanti/2018/sign/index.jsp?from=ecloud&f=db";
        Logger2.i(LoginManager.TAG, "simulateHttpRequest get:" + url);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so a 3xx response is logged with its own status code
            // instead of the target page's.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            // The stream is opened before the status is read. HttpURLConnection throws here for
            // 4xx and 5xx codes, so those go to the catch block, not the else branch.
            InputStream inputStream = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                String content = loginManager.readStreamToString(inputStream);
                // Caps the logged body at 256 characters so a large page does not flood the log.
                if (content.length() > 256) {
                    content = content.substring(0, 256);
                }
                Logger2.i(LoginManager.TAG, "simulateHttpRequest statusCode:" + responseCode + ", content:" + content);
            } else {
                Logger2.i(LoginManager.TAG, "simulateHttpRequest statusCode:" + responseCode);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        } finally {
            if (connection != null) {
                // Disconnect runs on both the success and the failure path, so the connection is
                // released either way.
                connection.disconnect();
            }
        }
        return null;
    }
}
