package org.lasque.tusdk.core;

import android.content.Context;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * Entry of the SDK: its context, and the filter manager (ready at once, holding no filters).
 */
public class TuSdk {

    public static void init(Context context, String appKey) {
        TuSdkContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        if (delegate != null) {
            delegate.onFilterManagerInited(FilterManager.shared());
        }
    }
}
