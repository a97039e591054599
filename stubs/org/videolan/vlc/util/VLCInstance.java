/*
 * Replacement for VLCInstance of the VLC player app (not of libvlc, which is served), which no
 * registry serves: one LibVLC instance, made on the first call and shared by the app's players.
 */
package org.videolan.vlc.util;

import android.content.Context;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {
    private static LibVLC sLibVLC;

    public static synchronized LibVLC get(Context context) {
        if (sLibVLC == null) {
            sLibVLC = new LibVLC(context.getApplicationContext());
        }
        return sLibVLC;
    }
}
