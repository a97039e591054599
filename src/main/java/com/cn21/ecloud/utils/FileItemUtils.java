package com.cn21.ecloud.utils;

import java.io.File;
import java.io.Serializable;

/**
 * Entries of the local file browser.
 */
public class FileItemUtils {

    /** One file or folder of a local directory listing. */
    public static class FileItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String path;
        public boolean isFolder;
        /** Length in bytes; 0 for folders. */
        public long size;
        /** Last modification, ms since the epoch. */
        public long lastModified;

        public FileItem() {
        }

        public FileItem(File file) {
            name = file.getName();
            path = file.getAbsolutePath();
            isFolder = file.isDirectory();
            size = isFolder ? 0 : file.length();
            lastModified = file.lastModified();
        }
    }
}
