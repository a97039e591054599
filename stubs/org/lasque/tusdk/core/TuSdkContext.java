package org.lasque.tusdk.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.lasque.tusdk.core.struct.TuSdkSize;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The SDK's access to the app context: resources by name, display size, dp conversion.
 * TuSdk.init sets the context; until then the system resources are used.
 */
public class TuSdkContext {
    static Context context;

    private static Resources res() {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static int id(String name, String type) {
        return context == null ? 0 : res().getIdentifier(name, type, context.getPackageName());
    }

    /** The app's colour resource of that name, or 0 when it has none. */
    public static int getColor(String name) {
        int id = id(name, "color");
        return id == 0 ? 0 : res().getColor(id);
    }

    /** The app's drawable resource of that name, or null when it has none. */
    public static Drawable getDrawable(String name) {
        int id = id(name, "drawable");
        if (id == 0) {
            return null;
        }
        Drawable d = res().getDrawable(id);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    public static TuSdkSize getDisplaySize() {
        DisplayMetrics dm = res().getDisplayMetrics();
        return TuSdkSize.create(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(float dip) {
        return (int) (dip * res().getDisplayMetrics().density + 0.5f);
    }
}
