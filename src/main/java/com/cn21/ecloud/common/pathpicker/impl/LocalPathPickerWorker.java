/*
 * Browses directories on local storage with no background work: each navigation lists the
 * directory at once and reports through the callback. dirStack records the path and dirList holds
 * the subdirectories of its top. Positions passed to enterFolder and getDisplayParam index
 * dirList. onLoadStart is never called.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.common.pathpicker.PathPicker.PathPickerCallback;
import com.cn21.ecloud.service.StorageManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LocalPathPickerWorker implements PathPickerWorker {
    /**
     * Entered directories; the top is the one currently listed.
     */
    Stack<File> dirStack = new Stack<File>();
    /**
     * Only the subdirectories of the stack's top, in listFiles order; rebuilt on each listing.
     */
    List<File> dirList = new ArrayList<File>();

    private void listSubDirs(File parentDir, LoadCallback callback) {
        dirList.clear();
        // listFiles returns null when the path is not a readable directory, which gives an empty
        // list and a count of 0.
        File[] list = parentDir.listFiles();

        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    dirList.add(list[i]);
                }
            }
        }

        if (callback != null) {
            callback.onDirectoryLoaded(dirList.size(), parentDir.getName());
        }
    }

    @Override
    public void enterFolder(int contentPosition, LoadCallback callback) {
        StorageManager2 storageManager = StorageManager2.getInstance();
        // This is only a warning; the local root is used either way.
        if (!storageManager.isUseInternalStore()) {
            Logger2.w("PickerWorker", "isUseInternalStore: false. Please DO NOT use Local picker.");
        }


        File newDir;
        if (contentPosition == -1) {
            newDir = new File(storageManager.getRootPath());
        } else if (contentPosition >= 0 && contentPosition < dirList.size()) {
            newDir = dirList.get(contentPosition);
        } else {
            // A bad index leaves the stack and dirList unchanged and reports onError with a null
            // exception.
            Logger2.e("PickerWorder", "Param index Error.");
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        dirStack.push(newDir);
        listSubDirs(newDir, callback);
    }

    @Override
    public void provideCurrentPath(PathPickerCallback callback) {
        // The result is the File on top of the stack, not a Folder, and the callback must not be
        // null.
        if(!dirStack.empty()) {
            callback.onResult(dirStack.peek());
        }
    }

    @Override
    public boolean goBack(LoadCallback callback) {
        // Leaving the root empties the stack and returns false without relisting.
        if (!dirStack.empty()) {
            dirStack.pop();
        }

        if (!dirStack.empty()) {
            listSubDirs(dirStack.peek(), callback);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void refresh(LoadCallback callback) {
        if (!dirStack.empty()) {
            listSubDirs(dirStack.peek(), callback);
        }
    }

    @Override
    public PathDisplayParam getDisplayParam(int position) {
        PathDisplayParam disp = null;
        if (position >= 0 && position < dirList.size()) {
            File dir = dirList.get(position);
            disp = new PathDisplayParam();
            disp.name = dir.getName();
        }

        return disp;
    }

    @Override
    public void cancel() {
        // NO-OP
    }

    /**
     * Returns 0 whatever dirList holds; the count reaches callers through onDirectoryLoaded.
     */
    @Override
    public int getItemCount() {
        // NO-OP
        return 0;
    }

    @Override
    public PathDisplayParam getCurrentDisplayParam() {
        // NO-OP
        return new PathDisplayParam();
    }

    @Override
    public String getCurrentPathText() {
        // NO-OP
        return null;
    }

    @Override
    public void setCurrentFolder(Object folder) {
        // NO-OP
    }

}
