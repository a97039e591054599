/*
 * Base for response parsers. parser is an empty hook that subclasses such as ApiResponse override
 * to fill fields from JSON, and inputStream2String reads a whole stream into one string.
 */
package com.cn21.ecloud.analysis.response;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseParser2 {
	/**
	 * Does nothing here, so a plain ResponseParser2 ignores the JSON.
	 */
	public void parser(String json) throws JsonSyntaxException {
		
	}
	
	/**
	 * Reads in 4096-byte chunks until read returns -1, then closes both streams in finally even
	 * when a read throws. The caller's stream is always closed by this call.
	 */
	public String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so the toString below still sees
            // every byte written.
            out.close();
            in.close();
        }
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        return out.toString();
	}
}
