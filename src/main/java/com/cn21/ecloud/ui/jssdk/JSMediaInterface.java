/*
 * Keeps the Activity for JavaScript bridge subclasses and converts a local image path into a
 * Base64 string.
 */
package com.cn21.ecloud.ui.jssdk;

import android.text.TextUtils;
import android.util.Base64;

import com.cn21.ecloud.base.BaseActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JSMediaInterface {
    private static final String TAG = "JSMediaInterface";
    private ArrayList<String> mImagePaths;
    private BaseActivity context;

    public JSMediaInterface(BaseActivity context, List<String> list) {
        this.context = context;
    }

    /**
     * Returns null for an empty path or on any IOException. The buffer is sized by available() and
     * filled in one read, then encoded with Base64.DEFAULT, which inserts line breaks. The path
     * needs at least seven characters.
     */
    public String imageToBase64(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        // drop the 7-character scheme prefix to get the file path
        path = path.substring(7);
        InputStream is = null;
        byte[] data;
        String result = null;
        try {
            is = new FileInputStream(path);
            data = new byte[is.available()];
            is.read(data);
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close sits in finally so the stream is released after both a successful read and
            // a failed one.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
