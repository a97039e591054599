package common.core.base.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;

/**
 * Turns a content address a file chooser returned into a file address, for the web pages that
 * need a real path.
 */
public class UriPathUtil {

    /** The file:// address of the file the uri points to; the uri itself when it has no file path. */
    public static Uri getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = FileUtils2.getPathFromUri(uri, context);
        if (TextUtils.isEmpty(path)) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }
}
