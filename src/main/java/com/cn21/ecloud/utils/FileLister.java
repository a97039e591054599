package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.utils.FileItemUtils.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists one local directory for the local file browser: folders first, then files, each group
 * ordered by sort. Hidden entries (name starting with '.') are left out unless includeAll is set.
 */
public class FileLister {

    /** Orders of listFiles: by name (case-insensitive), newest first, largest first. */
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_TIME = 1;
    public static final int SORT_BY_SIZE = 2;

    private final Context context;
    private boolean includeAll;
    private volatile boolean cancelled;

    public FileLister(Context context) {
        this.context = context;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }

    /** A cancelled lister adds nothing more. */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** Adds the entries of folderPath to out; an unreadable or missing folder adds nothing. */
    public void listFiles(List<FileItem> out, String folderPath, int sort) {
        if (out == null || folderPath == null || cancelled) {
            return;
        }
        File[] children = new File(folderPath).listFiles();
        if (children == null) {
            return;
        }
        List<FileItem> folders = new ArrayList<FileItem>();
        List<FileItem> files = new ArrayList<FileItem>();
        for (File child : children) {
            if (cancelled) {
                return;
            }
            if (!includeAll && child.getName().startsWith(".")) {
                continue;
            }
            FileItem item = new FileItem(child);
            (item.isFolder ? folders : files).add(item);
        }
        Comparator<FileItem> order = comparator(sort);
        Collections.sort(folders, order);
        Collections.sort(files, order);
        out.addAll(folders);
        out.addAll(files);
    }

    private static Comparator<FileItem> comparator(int sort) {
        switch (sort) {
            case SORT_BY_TIME:
                return new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return Long.compare(b.lastModified, a.lastModified);
                    }
                };
            case SORT_BY_SIZE:
                return new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return Long.compare(b.size, a.size);
                    }
                };
            default:
                return new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return a.name.compareToIgnoreCase(b.name);
                    }
                };
        }
    }
}
