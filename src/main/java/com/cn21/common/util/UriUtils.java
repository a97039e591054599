package com.cn21.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uri helpers for what a picker hands back.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Turns a content:// uri of a local file into a file:// uri of its path, so that a WebView of
     * old Android versions can upload it. Any other uri, or one whose path is not known, comes
     * back unchanged.
     */
    public static Uri resolveUri(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && path.length() > 0) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (Exception e) {
            // Not a media provider uri: the uri itself is handed on.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }
}
