package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with a message.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
