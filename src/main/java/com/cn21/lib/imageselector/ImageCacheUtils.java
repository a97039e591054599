package com.cn21.lib.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.cn21.lib.imageselector.activity.SelectImageActivity;
import com.cn21.lib.imageselector.config.ImageSelectorConfig;
import com.cn21.lib.imageselector.config.SelectedImages;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.lib.imageselector.loader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * Entry of the image selector: builder() sets it up and start() opens it; deleteDir() empties the
 * folder that chosen pictures were copied into. The selector has no title bar, camera button or
 * switchable preview, so those settings change nothing.
 */
public class ImageCacheUtils {

    public static Builder builder() {
        return new Builder();
    }

    /** Deletes the folder and everything in it. */
    public static boolean deleteDir(String path) {
        return path != null && deleteDir(new File(path));
    }

    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static class Builder {
        private final ImageSelectorConfig config = ImageSelectorConfig.getInstance();
        private List<String> selected;
        private ImageSelectorListener listener;

        /** Only pictures with these extensions may be chosen; null lets all through. */
        public Builder setFilterTypes(String[] filterTypes) {
            config.filterTypes = filterTypes;
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            if (!multiSelect) {
                config.maxCount = 1;
            }
            return this;
        }

        /** Pictures that start out chosen. */
        public Builder setSelected(List<String> selected) {
            this.selected = selected;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setMimeTypes(String[] mimeTypes) {
            config.mimeTypes = mimeTypes;
            return this;
        }

        /** The tips that the banner above the grid shows. */
        public Builder setTipsText(List<String> tipsText) {
            config.bannerTexts = tipsText;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setMinCount(int minCount) {
            config.minCount = minCount;
            return this;
        }

        public Builder setOkText(String okText) {
            config.confirmText = okText;
            return this;
        }

        public Builder setListener(ImageSelectorListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCanPreview(boolean canPreview) {
            return this;
        }

        /** The host's folder that the chosen pictures are copied into. */
        public Builder setRequestType(String requestType) {
            config.cachePath = requestType;
            return this;
        }

        public Builder setImageSize(int width, int height) {
            config.imageWidth = width;
            config.imageHeight = height;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            config.getListenerManager().setListener(listener);
            SelectedImages.getInstance().clear();
            if (selected != null) {
                SelectedImages.getInstance().addAll(selected);
            }
            activity.startActivityForResult(new Intent(activity, SelectImageActivity.class), requestCode);
        }
    }
}
