package com.cn21.ecloud.ui.jssdk.clipboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The clipboard before Honeycomb: the old text-only ClipboardManager. That clipboard reports no
 * changes, so listeners hear only of text set through this object.
 */
@SuppressWarnings("deprecation")
class ClipboardManagerCompatImplHCBefore implements ClipboardManagerCompat {
    private final android.text.ClipboardManager clipboard;
    private final List<OnPrimaryClipChangedListener> listeners = new ArrayList<OnPrimaryClipChangedListener>();

    ClipboardManagerCompatImplHCBefore(Context context) {
        clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean hasText() {
        return clipboard.hasText();
    }

    @Override
    public void setText(CharSequence text) {
        clipboard.setText(text);
        List<OnPrimaryClipChangedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<OnPrimaryClipChangedListener>(listeners);
        }
        for (OnPrimaryClipChangedListener listener : copy) {
            listener.onPrimaryClipChanged();
        }
    }

    @Override
    public CharSequence getText() {
        return clipboard.getText();
    }

    @Override
    public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener c) {
        synchronized (listeners) {
            listeners.add(c);
        }
    }

    @Override
    public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener c) {
        synchronized (listeners) {
            listeners.remove(c);
        }
    }
}
