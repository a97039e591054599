/*
 * Wraps an OkHttp response builder and passes every call to it, changing only how a body is
 * attached: the body is read in full, then handed to the delegate as a TracedResponseBody whose
 * length is the buffered byte count. Each method returns what the delegate returns. A chain that
 * continues after the first call therefore talks to the delegate directly, and a body set later in
 * such a chain is not buffered.
 */
package com.cn21.ued.apm.instrumentation.okhttp3;

import java.io.IOException;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TracedResponseBuilder extends Response.Builder {

    /**
     * Receives every call; this wrapper keeps no builder state of its own, so build() yields only
     * what was set on the delegate.
     */
    private Response.Builder delegate;

    public TracedResponseBuilder(Response.Builder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response.Builder addHeader(String name, String value) {
        return delegate.addHeader(name, value);
    }

    @Override
    public Response.Builder body(ResponseBody body) {
        if (body != null) {
            try {
                BufferedSource source = body.source();
                // A null source, like a null body, skips buffering and attaches the body
                // unchanged.
                if (source != null) {
                    // Reads the whole body into the source's own buffer, where it stays
                    // available to the reader of the response.
                    source.request(Long.MAX_VALUE);
                    // After the full read the buffer holds the whole body, so a chunked 2048-byte
                    // body with no declared length reports 2048.
                    return delegate.body(new TracedResponseBody(body, source));
                }
            } catch (IOException | IllegalStateException e) {
                // Do nothing
            }
        }
        // Reached for a null body or source, or when the read threw IOException or
        // IllegalStateException; the body goes on unwrapped and those exceptions do not reach the
        // caller.
        return delegate.body(body);
    }

    @Override
    public Response build() {
        return delegate.build();
    }

    @Override
    public Response.Builder cacheResponse(Response response) {
        return delegate.cacheResponse(response);
    }

    @Override
    public Response.Builder code(int code) {
        return delegate.code(code);
    }

    @Override
    public Response.Builder handshake(Handshake handshake) {
        return delegate.handshake(handshake);
    }

    @Override
    public Response.Builder header(String name, String value) {
        return delegate.header(name, value);
    }

    @Override
    public Response.Builder headers(Headers headers) {
        return delegate.headers(headers);
    }

    @Override
    public Response.Builder message(String message) {
        return delegate.message(message);
    }

    @Override
    public Response.Builder networkResponse(Response response) {
        return delegate.networkResponse(response);
    }

    @Override
    public Response.Builder priorResponse(Response response) {
        return delegate.priorResponse(response);
    }

    @Override
    public Response.Builder protocol(Protocol protocol) {
        return delegate.protocol(protocol);
    }

    @Override
    public Response.Builder removeHeader(String name) {
        return delegate.removeHeader(name);
    }

    @Override
    public Response.Builder request(Request request) {
        return delegate.request(request);
    }

}
