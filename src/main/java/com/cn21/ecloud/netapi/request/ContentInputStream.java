package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.log.ApiLogger;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a response body. With a collector, the bytes read through it are kept and written to the
 * collector as one "http-content" entry when the stream ends or is closed.
 */
public class ContentInputStream extends FilterInputStream {
    private final ApiLogger collector;
    private ByteArrayOutputStream content;

    public ContentInputStream(InputStream in, ApiLogger collector) {
        super(in);
        this.collector = collector;
        if (collector != null) {
            content = new ByteArrayOutputStream();
        }
    }

    /**
     * Form without a collector: there is nowhere to record to, so nothing is recorded whatever the
     * flag says.
     */
    public ContentInputStream(InputStream in, boolean record) {
        this(in, (ApiLogger) null);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b < 0) {
            flushContent();
        } else if (content != null) {
            content.write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        if (n < 0) {
            flushContent();
        } else if (content != null) {
            content.write(buffer, offset, n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            flushContent();
        }
    }

    private void flushContent() {
        if (content == null) {
            return;
        }
        String text;
        try {
            text = content.toString("UTF-8");
        } catch (IOException e) {
            text = content.toString();
        }
        content = null;
        collector.write("http-content", text);
    }
}
