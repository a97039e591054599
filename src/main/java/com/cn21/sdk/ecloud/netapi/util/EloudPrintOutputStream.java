/*
 * Wraps another output stream and forwards every write through FilterOutputStream without
 * changing, counting or logging the bytes.
 */
package com.cn21.sdk.ecloud.netapi.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that passes all writes through unchanged.
 */
public final class EloudPrintOutputStream extends FilterOutputStream {

    public EloudPrintOutputStream(OutputStream out) {
        super(out);
    }
    
    @Override
    public void write(int oneByte) throws IOException {
        super.write(oneByte);
    }
    
    @Override
    public void write(byte[] buffer) throws IOException {
        super.write(buffer);
    }
    
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // FilterOutputStream turns this array write into one write(int) call per byte on the
        // wrapped stream, so large buffers cost one call per byte.
        super.write(buffer, offset, count);
    }
}
