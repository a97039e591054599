/*
 * Contract for a folder-picking backend: callers move with enterFolder, goBack and refresh, which
 * report through LoadCallback. They then read rows by position and take the chosen folder through
 * provideCurrentPath.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.ecloud.common.pathpicker.PathPicker.PathPickerCallback;

public interface PathPickerWorker {
    /**
     * One row of the picker; the local worker fills only name.
     */
    public static class PathDisplayParam {
        public String name;
        public long   cloudFolderId;
        public String lastOpTime;
    }

    /**
     * onLoadStart is sent only by workers that load asynchronously.
     */
    public static interface LoadCallback {
        void onLoadStart();

        void onDirectoryLoaded(int itemCount, String currentFolderName);

        void onError(Exception e);
    }

    void enterFolder(int contentPosition, LoadCallback callback);

    void provideCurrentPath(PathPickerCallback callback);

    boolean goBack(LoadCallback callback);

    void refresh(LoadCallback callback);

    PathDisplayParam getDisplayParam(int position);

    void cancel();

    int getItemCount();

    PathDisplayParam getCurrentDisplayParam();

    String getCurrentPathText();

    void setCurrentFolder(Object folder);
}
