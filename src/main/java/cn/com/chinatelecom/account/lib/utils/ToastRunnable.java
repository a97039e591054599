package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; Logger.showToast posts it to the main thread.
 */
class ToastRunnable implements Runnable {
    private final Context context;
    private final CharSequence text;

    ToastRunnable(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
