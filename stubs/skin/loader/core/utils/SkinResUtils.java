/*
 * Stand-in for skin.loader.core.utils.SkinResUtils of the Android skin loader library, which no
 * registry serves. Own code: it resolves a resource of the running application. No outside skin
 * package is loaded, so the application's own resources are the current skin.
 */
package skin.loader.core.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

public final class SkinResUtils {

    private static Context context;

    private SkinResUtils() {
    }

    /** The context whose resources are used; the running application unless one was given. */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static synchronized Context context() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                context = (Application) app;
            } catch (Exception e) {
                throw new IllegalStateException("no application to read skin resources from", e);
            }
        }
        return context;
    }

    public static Drawable getDrawable(int resId) {
        return context().getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return context().getResources().getColor(resId);
    }
}
