package com.cn21.lib.imageselector.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the pictures chosen so far, in the order they were chosen.
 */
public class SelectedImages {
    private static final SelectedImages INSTANCE = new SelectedImages();
    private final ArrayList<String> paths = new ArrayList<>();

    public static SelectedImages getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> getSelectedPaths() {
        return paths;
    }

    public boolean addPath(String path) {
        return !paths.contains(path) && paths.add(path);
    }

    public boolean removePath(String path) {
        return paths.remove(path);
    }

    public void clear() {
        paths.clear();
    }

    public void addAll(List<String> selected) {
        for (String path : selected) {
            addPath(path);
        }
    }
}
