package com.cn21.lib.imageselector.config;

import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.lib.imageselector.loader.ImageLoader;

import java.util.List;

/**
 * The settings of the running image selector, which ImageCacheUtils.Builder fills before the
 * selector opens.
 */
public class ImageSelectorConfig {
    private static final ImageSelectorConfig INSTANCE = new ImageSelectorConfig();

    public int maxCount = 9;
    public int minCount = 1;
    public String confirmText = "确定";
    public String[] filterTypes;
    public int imageWidth = 100;
    public int imageHeight = 100;
    public String[] mimeTypes;
    public List<String> bannerTexts;
    public String cachePath;
    public ImageLoader imageLoader;
    private final ListenerManager listenerManager = new ListenerManager();

    public static ImageSelectorConfig getInstance() {
        return INSTANCE;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public String getConfirmText() {
        return confirmText;
    }

    /** The extensions that may be chosen, or null for all. */
    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String[] getFilterTypes() {
        return filterTypes;
    }

    /** The MIME types that the scan lists. */
    public String[] getMimeTypes() {
        return mimeTypes;
    }

    public List<String> getBannerTexts() {
        return bannerTexts;
    }

    /** Several tips take turns at a tap. */
    public boolean isBannerClickable() {
        return bannerTexts != null && bannerTexts.size() > 1;
    }

    /** The chosen pictures are copied into the host's folder when it named one. */
    public boolean isCopyFiles() {
        return cachePath != null && !cachePath.isEmpty();
    }

    public String getCachePath() {
        return cachePath;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageSelectorListener getSelectListener() {
        return listenerManager.listener;
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    /** Holds the host's listener while a selector screen is open. */
    public static class ListenerManager {
        ImageSelectorListener listener;

        public void setListener(ImageSelectorListener listener) {
            this.listener = listener;
        }

        /** The screen that closes lets go of the host's listener. */
        public void removeListener(Object screen) {
            listener = null;
        }
    }
}
