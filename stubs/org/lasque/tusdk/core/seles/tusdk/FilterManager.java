package org.lasque.tusdk.core.seles.tusdk;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The manager of the SDK's filters; the stand-in has none.
 */
public class FilterManager {
    private static final FilterManager SHARED = new FilterManager();

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    public static FilterManager shared() {
        return SHARED;
    }
}
