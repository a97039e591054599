/*
 * Wraps an OkHttp request builder so each request built through it carries the app id in an
 * X-UxApm-ID header, added to the delegate at construction. All other methods pass straight
 * through and return the delegate's result, so calls chained after the first bypass this wrapper.
 * The header is already set by then and survives unless a later header or removeHeader call for
 * that name replaces or drops it.
 */
package com.cn21.ued.apm.instrumentation.okhttp3;

import com.cn21.ued.apm.instrumentation.AppIdProvider;

import java.net.URL;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TracedRequestBuilder extends Request.Builder {

    private Request.Builder delegate;

    public TracedRequestBuilder(Request.Builder delegate){
        this.delegate = delegate;
        addAppIdHeader();
    }

    private void addAppIdHeader(){
        String appId = AppIdProvider.getAppId();
        // With no app id the request goes out without the header.
        if(appId != null){
            delegate.addHeader("X-UxApm-ID", appId);
        }
    }
    @Override
    public Request.Builder addHeader(String name, String value) {
        return delegate.addHeader(name,value);
    }



    @Override
    public Request build() {
        return delegate.build();
    }

    @Override
    public Request.Builder cacheControl(CacheControl cacheControl) {
        return delegate.cacheControl(cacheControl);
    }

    @Override
    public Request.Builder delete() {
        return delegate.delete();
    }

    @Override
    public Request.Builder delete(RequestBody body) {
        return delegate.delete(body);
    }

    @Override
    public Request.Builder get() {
        return delegate.get();
    }

    @Override
    public Request.Builder head() {
        return delegate.head();
    }

    @Override
    public Request.Builder header(String name, String value) {
        // Replaces every value of the name, including the app-id header when that name is given.
        return delegate.header(name,value);
    }

    @Override
    public Request.Builder headers(Headers headers) {
        return delegate.headers(headers);
    }

    @Override
    public Request.Builder method(String method, RequestBody body) {
        return delegate.method(method,body);
    }

    @Override
    public Request.Builder patch(RequestBody body) {
        return delegate.patch(body);
    }

    @Override
    public Request.Builder post(RequestBody body) {
        return delegate.post(body);
    }

    @Override
    public Request.Builder put(RequestBody body) {
        return delegate.put(body);
    }

    @Override
    public Request.Builder removeHeader(String name) {
        return delegate.removeHeader(name);
    }

    @Override
    public Request.Builder tag(Object tag) {
        return delegate.tag(tag);
    }

    @Override
    public Request.Builder url(String url) {
        return delegate.url(url);
    }

    @Override
    public Request.Builder url(URL url) {
        return delegate.url(url);
    }

    @Override
    public Request.Builder url(HttpUrl url) {
        return delegate.url(url);
    }
}
