package com.cn21.lib.imageselector.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures: its name and the pictures in it, newest first.
 */
public class FolderInfo {
    private final String name;
    private final List<ImageItem> images = new ArrayList<>();

    public FolderInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ImageItem> getImages() {
        return images;
    }
}
