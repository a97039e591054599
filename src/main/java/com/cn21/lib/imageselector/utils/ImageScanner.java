package com.cn21.lib.imageselector.utils;

import com.cn21.lib.imageselector.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the pictures of the open folder on to the preview screen.
 */
public class ImageScanner {
    private static final ImageScanner INSTANCE = new ImageScanner();
    private List<ImageItem> imageItems = new ArrayList<>();

    public static ImageScanner getInstance() {
        return INSTANCE;
    }

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }
}
