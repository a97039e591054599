/*
 * A Glide data fetcher that streams an image over HTTP. Pseudo URLs for the cloud, family and corp
 * spaces are first resolved into real preview URLs sized by the clamped width and height, then
 * fetched; any other URL is fetched as given. fetchStream follows redirects by recursion, and the
 * latest connection and stream are kept in fields so cleanup can close them after loadData. cancel
 * only sets a flag, which is checked once after connecting.
 */
package com.cn21.ecloud.image;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.service.PreviewService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

public class CloudImageFetcher implements DataFetcher<InputStream> {
    /**
     * Volatile so that a cancel from another thread is seen by the fetch, which checks it once
     * after connect returns.
     */
    private volatile boolean isCancelled;
    /**
     * Replaced on every redirect hop, so cleanup disconnects only the last connection opened.
     */
    private HttpURLConnection mConnection;
    private InputStream mStream;
    private final GlideUrl mUrl;
    private int reqHeight;
    private int reqWidth;

    /**
     * Returns the value of the first parameter whose text contains key anywhere, with "key="
     * removed; e.g. "...?a=1&fileId=42" with key fileId gives "42". With no '?', indexOf gives -1
     * and the whole string is scanned; with no match, the result is empty.
     */
    public static String getQueryParam(String url, String key) {
        String result = "";
        for (String param : url.substring(url.indexOf("?") + 1).split("&")) {
            if (param.contains(key)) {
                result = param.replace(key + "=", "");
                return result;
            }
        }
        return result;
    }

    public CloudImageFetcher(GlideUrl url, int requiredWidth, int requiredHeight) {
        this.mUrl = url;
        // Sizes are clamped: zero or negative becomes 240 and anything above the configured
        // maximum is capped at it, e.g. a width of 0 becomes 240.
        if (requiredWidth <= 0) {
            this.reqWidth = 240;
        } else if (requiredWidth > AppConfig2.maxImageWidth) {
            this.reqWidth = AppConfig2.maxImageWidth;
        } else {
            this.reqWidth = requiredWidth;
        }
        if (requiredHeight <= 0) {
            this.reqHeight = 240;
        } else if (requiredHeight > AppConfig2.maxImageHeight) {
            this.reqHeight = AppConfig2.maxImageHeight;
        } else {
            this.reqHeight = requiredHeight;
        }
    }

    @Override
    public void cleanup() {
        // Close errors are swallowed so the disconnect below still runs.
        if (this.mStream != null) {
            try {
                this.mStream.close();
            } catch (IOException e) {
            }
        }
        if (this.mConnection != null) {
            this.mConnection.disconnect();
        }
    }

    @Override
    public String getId() {
        // The key comes from the original URL, so an image fetched from a resolved preview URL is
        // cached under its pseudo URL.
        return this.mUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        this.isCancelled = true;
    }

    private InputStream fetchStream(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        // redirects counts the hops already followed; at 5 the fetch stops. lastUrl is the URL
        // that redirected here, and a redirect straight back to it throws, though a
        // URISyntaxException during the check is ignored.
        if (redirects >= 5) {
            throw new IOException("Too many (> 5) redirects!");
        }
        try {
            if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
                throw new IOException("In re-direct loop");
            }
        } catch (URISyntaxException e) {
        }
        this.mConnection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            this.mConnection.addRequestProperty(entry.getKey(), entry.getValue());
        }
        this.mConnection.setConnectTimeout(15000);
        this.mConnection.setReadTimeout(30000);
        this.mConnection.setUseCaches(false);
        this.mConnection.setDoInput(true);
        Logger2.d("CusHttpUrlFetcher", "final image url: " + url);
        this.mConnection.connect();
        // If cancelled while connecting, null is returned without reading; the connection stays in
        // mConnection for cleanup.
        if (this.isCancelled) {
            return null;
        }
        int responseCode = this.mConnection.getResponseCode();
        // The status is classed by its hundreds: 2xx is read, 3xx is followed, and anything else
        // fails; HttpURLConnection reports -1 when it cannot parse a status.
        if (responseCode / 100 == 2) {
            return readStream(this.mConnection);
        }
        if (responseCode / 100 != 3) {
            if (responseCode == -1) {
                throw new IOException("Unable to retrieve response code from HttpUrlConnection.");
            }
            throw new IOException("Request failed " + responseCode + ": " + this.mConnection.getResponseMessage());
        }
        String location = this.mConnection.getHeaderField("Location");
        if (TextUtils.isEmpty(location)) {
            throw new IOException("Received empty or null redirect url");
        }
        // Location is resolved against the current URL, so a relative value such as /img/2 works;
        // the same headers are sent again on each hop.
        URL redirectUrl = new URL(url, location);
        return fetchStream(redirectUrl, redirects + 1, url, headers);
    }

    private InputStream readStream(HttpURLConnection urlConnection) throws IOException {
        // The content length is passed along only when no content encoding is reported; otherwise
        // the raw connection stream is returned. Either way it is kept in mStream so cleanup can close
        // it.
        if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
            int contentLength = urlConnection.getContentLength();
            this.mStream = ContentLengthInputStream.obtain(
                    com.cn21.ecloud.image.loader.progress.ProgressInterceptor.track(mUrl.toStringUrl(),
                            urlConnection.getInputStream(), contentLength), contentLength);
        } else {
            if (Log.isLoggable("CusHttpUrlFetcher", Log.DEBUG)) {
                Log.d("CusHttpUrlFetcher", "Got non empty content encoding: " + urlConnection.getContentEncoding());
            }
            this.mStream = urlConnection.getInputStream();
        }
        return this.mStream;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadImageStream(priority);
    }

    // Resolves the pseudo cloud, family and corp URLs into real preview URLs before fetching
    public InputStream loadImageStream(Priority priority) throws Exception {
        String urlString = this.mUrl.toStringUrl();
        // A prefix counts only when the URL is longer than it, so a bare prefix with no parameters
        // is fetched as an ordinary URL. Cloud is checked first, then family, then corp.
        if (urlString.length() <= "https://xxoo_cloud?".length() || !urlString.startsWith("https://xxoo_cloud?")) {
            if (urlString.length() <= "https://xxoo_family?".length() || !urlString.startsWith("https://xxoo_family?")) {
                if (urlString.length() <= "https://xxoo_corp?".length() || !urlString.startsWith("https://xxoo_corp?")) {
                    return fetchStream(this.mUrl.toURL(), 0, null, this.mUrl.getHeaders());
                }
                try {
                    urlString.substring("https://xxoo_corp?".length()).split("&");
                    // A missing fileId yields an empty string, which Long.valueOf rejects; the
                    // catch below logs that and rethrows it. The corp id comes from the session's
                    // current corp, not from the URL.
                    long fileId = Long.valueOf(getQueryParam(urlString, "fileId")).longValue();
                    long corpId = SessionManager.getInstance().getCurrentCorpId();
                    // A non-positive file id, or a null preview URL, gives null rather than an
                    // exception.
                    if (fileId <= 0) {
                        return null;
                    }
                    // The size is sent as "width_height", e.g. "240_240" when no size was
                    // requested.
                    String imageUrl = com.cn21.sdk.corp.netapi.PreviewService.createImageUrl(corpId, fileId, this.reqWidth + "_" + this.reqHeight, SessionManager.getInstance().getSession());
                    if (imageUrl == null) {
                        return null;
                    }
                    Logger2.d("CusHttpUrlFetcher", "corp image url: " + imageUrl);
                    return fetchStream(new GlideUrl(imageUrl).toURL(), 0, null, this.mUrl.getHeaders());
                } catch (Exception e) {
                    // Logged and rethrown so that Glide still receives the failure.
                    CommonUtils.logException(e);
                    throw e;
                }
            }
            try {
                urlString.substring("https://xxoo_family?".length()).split("&");
                long fileId = Long.valueOf(getQueryParam(urlString, "fileId")).longValue();
                // The family id is read from the family service at load time.
                long familyId = FamilyService2.getInstance().getFamilyId();
                if (fileId <= 0) {
                    return null;
                }
                String imageUrl = PreviewService.createImageUrl(familyId, fileId, this.reqWidth + "_" + this.reqHeight, FamilyService2.getInstance().getSession());
                if (imageUrl == null) {
                    return null;
                }
                Logger2.d("CusHttpUrlFetcher", "family image url: " + imageUrl);
                return fetchStream(new GlideUrl(imageUrl).toURL(), 0, null, this.mUrl.getHeaders());
            } catch (Exception e) {
                CommonUtils.logException(e);
                throw e;
            }
        }
        try {
            urlString.substring("https://xxoo_cloud?".length()).split("&");
            long fileId = Long.valueOf(getQueryParam(urlString, "fileId")).longValue();
            if (fileId <= 0) {
                return null;
            }
            // Cloud previews need no space id, and width and height are passed separately.
            String imageUrl = CommonUtils.buildImagePreviewUrl(fileId, this.reqWidth, this.reqHeight);
            if (imageUrl == null) {
                return null;
            }
            Logger2.d("CusHttpUrlFetcher", "cloud image url: " + imageUrl);
            return fetchStream(new GlideUrl(imageUrl).toURL(), 0, null, this.mUrl.getHeaders());
        } catch (Exception e) {
            CommonUtils.logException(e);
            throw e;
        }
    }
}
