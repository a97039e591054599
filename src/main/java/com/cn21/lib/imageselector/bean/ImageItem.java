package com.cn21.lib.imageselector.bean;

import java.io.File;

/**
 * One picture on the device, as the grid shows it.
 */
public class ImageItem {
    private final String path;
    private boolean selected;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A picture whose file is gone or empty cannot be chosen or previewed. */
    public boolean isValid() {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** The file name's extension without the dot, e.g. "jpg"; empty when there is none. */
    public String getExtension() {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
