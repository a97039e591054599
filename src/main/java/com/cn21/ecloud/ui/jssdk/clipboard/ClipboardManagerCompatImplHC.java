package com.cn21.ecloud.ui.jssdk.clipboard;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The clipboard on Honeycomb and later: the platform ClipboardManager, whose primary-clip changes
 * reach the listeners.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ClipboardManagerCompatImplHC implements ClipboardManagerCompat {
    private final ClipboardManager clipboard;
    private final Map<OnPrimaryClipChangedListener, ClipboardManager.OnPrimaryClipChangedListener> listeners =
            new HashMap<OnPrimaryClipChangedListener, ClipboardManager.OnPrimaryClipChangedListener>();

    ClipboardManagerCompatImplHC(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean hasText() {
        return clipboard.hasPrimaryClip() && getText() != null;
    }

    @Override
    public void setText(CharSequence text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @Override
    public CharSequence getText() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }

    @Override
    public void addPrimaryClipChangedListener(final OnPrimaryClipChangedListener c) {
        ClipboardManager.OnPrimaryClipChangedListener platform = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                c.onPrimaryClipChanged();
            }
        };
        synchronized (listeners) {
            listeners.put(c, platform);
        }
        clipboard.addPrimaryClipChangedListener(platform);
    }

    @Override
    public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener c) {
        ClipboardManager.OnPrimaryClipChangedListener platform;
        synchronized (listeners) {
            platform = listeners.remove(c);
        }
        if (platform != null) {
            clipboard.removePrimaryClipChangedListener(platform);
        }
    }
}
