/*
 * Wraps a response body so reads come from a supplied BufferedSource, while close and content type
 * go to the wrapped body; the reported length is the number of bytes still unread in that source's
 * buffer.
 */
package com.cn21.ued.apm.instrumentation.okhttp3;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class TracedResponseBody extends ResponseBody {
    private ResponseBody wrappedBody;
    private BufferedSource source;

    public TracedResponseBody(ResponseBody wrappedBody, BufferedSource source) {
        this.wrappedBody = wrappedBody;
        this.source = source;
    }

    @Override
    public void close() {
        wrappedBody.close();
    }

    @Override
    public long contentLength() {
        // Only unconsumed bytes count: with 2048 bytes buffered, reading 1000 of them makes this
        // return 1048.
        return source.buffer().size();
    }

    @Override
    public MediaType contentType() {
        return wrappedBody.contentType();
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
