/*
 * Lets the user browse a family-cloud group's folders and report the chosen folder. Navigation
 * requests start a FamilyLoadTask, which later fills in this worker's path stack, listing cache
 * and current listing. goBack and getDisplayParam then read that state, with no new request. The
 * fields are package-visible because the task writes them.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.pathpicker.PathPicker.PathPickerCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.FolderPath;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 选择家庭云，获取目录和对应id
 *
 */
public class FamilyPathPickerWorker implements PathPickerWorker {
    AutoCancelController mAutoCancelController;
    FileList currentFileList = null;
    /**
     * Stack of visited folder ids and names; its top is the folder whose contents are shown.
     */
    FolderPath folderState = new FolderPath();
    /**
     * Holds the same FileList objects that are assigned to currentFileList, so changes made
     * through one are seen through the other.
     */
    Map<Long, FileList> fileListCache = new HashMap<Long, FileList>();
    /**
     * The only in-flight load that cancel() can stop; the task sets it back to null when it
     * finishes.
     */
    BaseAsyncTask currentTask;
    private long rootFolderId;
    private String rootFolderName;
    long groupId;

    public FamilyPathPickerWorker(AutoCancelController autoCancelController, long groupId, long rootFolderId, String rootFolderName) {
        super();
        this.mAutoCancelController = autoCancelController;
        this.rootFolderId = rootFolderId;
        this.rootFolderName = rootFolderName;
        this.groupId = groupId;
    }

    /**
     * Each family load runs on the application's serial executor. The task is registered with the
     * auto-cancel controller and also kept in currentTask before it starts.
     */
    private void startLoad(long nextFolderId, String nextFolderName, LoadCallback callback) {
        Executor executor = ApplicationEx.app.getSerialExecutor();
        FamilyLoadTask task = new FamilyLoadTask(this, mAutoCancelController,
                callback, nextFolderId, nextFolderName);
        mAutoCancelController.addTask(task);
        currentTask = task;
        task.executeOn(executor, nextFolderId);
    }

    /**
     * Moves a folder that is already listed to the end by swapping it forward, or appends it if
     * absent. For example, with [A,B,C] and B, the swap at 1 gives [A,C,B] and the result is 2.
     * Returns -1 when there is no listing.
     */
    private int insertFolder(Folder folder) {
        if (currentFileList == null) return -1;
        List<Folder> folders = currentFileList.folderList;

        if (currentFileList == null || currentFileList.folderList == null)
            return -1;

        boolean exist = false;
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).id == folder.id) {
                exist = true;
                for (int j = i; j + 1 < folders.size(); j++) {
                    Collections.swap(folders, j, j + 1);
                }
                break;
            }
        }
        if (!exist) {
            folders.add(folder);
        }

        return folders.size() - 1;
    }

    @Override
    public void enterFolder(int contentPosition, LoadCallback callback) {
        long folderId = 0;
        String folderName = null;
        // -1 means open the root folder given to the constructor; any other value is an index into
        // the current listing.
        if (contentPosition == -1) {
            folderId = rootFolderId;
            folderName = rootFolderName;
        } else {
            PathDisplayParam param = getDisplayParam(contentPosition);
            if (param != null) {
                folderId = param.cloudFolderId;
                folderName = param.name;
            } else {
                // After logging, the load still starts, with id 0 and a null name.
                Logger2.e("PickerWorker", "can not find PathDisplayParam by index "
                        + contentPosition);
            }
        }
        startLoad(folderId, folderName, callback);
    }

    @Override
    public void provideCurrentPath(PathPickerCallback callback) {
        Folder folder = new Folder();
        folder.id = folderState.getLastId();
        folder.name = folderState.getLastName();
        if (callback != null) {
            callback.onResult(folder);
        }
    }

    @Override
    public boolean goBack(LoadCallback callback) {
        // Pops the top folder, then shows the parent from the cache without a request. False means
        // the path is now empty.
        folderState.popPath();
        if (folderState.getDepth() > 0) {
            if (callback != null) {
                // A parent whose load failed or had no folder list is not in the cache, so this
                // becomes null and the count is 0.
                currentFileList = fileListCache.get(folderState.getLastId());
                callback.onDirectoryLoaded(getItemCount(), folderState.getLastName());
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void refresh(LoadCallback callback) {
        if (folderState.getDepth() == 0) {
            // 路径为空时先压入默认目录
            folderState.push(-11, "示例网盘");
        }
        startLoad(folderState.getLastId(), folderState.getLastName(), callback);
    }

    @Override
    public PathDisplayParam getDisplayParam(int contentPosition) {
        PathDisplayParam disp = null;
        if (currentFileList != null) {
            // Positions are indexes into the current listing's folderList, the same ones
            // enterFolder accepts.
            if (contentPosition >= 0 && contentPosition < currentFileList.folderList.size()) {
                Folder folder = currentFileList.folderList.get(contentPosition);
                disp = new PathDisplayParam();
                disp.name = folder.name;
                disp.cloudFolderId = folder.id;
                disp.lastOpTime = folder.lastOpTime;
            }
        }

        return disp;
    }

    @Override
    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    @Override
    public int getItemCount() {
        return ((currentFileList != null && currentFileList.folderList != null) ? currentFileList.folderList.size() : 0);
    }

    @Override
    public PathDisplayParam getCurrentDisplayParam() {
        PathDisplayParam disp = new PathDisplayParam();
        disp.name = folderState.getLastName();
        disp.cloudFolderId = folderState.getLastId();
        disp.lastOpTime = "";
        return disp;
    }

    @Override
    public String getCurrentPathText() {
        return ((folderState != null) ? folderState.toPathString(false) : null);
    }

    @Override
    public void setCurrentFolder(Object folder) {
        // The cast needs a Folder. Because the current listing is also cached under the parent's
        // id, insertFolder's change is what the parent shows after goBack.
        Folder targetFolder = (Folder) folder;

        insertFolder(targetFolder);
        if (folderState.getLastId() == null || folderState.getLastId() != targetFolder.id) {
            folderState.push(targetFolder.id, targetFolder.name);
        }
        // The new folder starts with a fresh, empty FileList, cached under its id, so no load is
        // needed to show it.
        currentFileList = new FileList();
        fileListCache.put(folderState.getLastId(), currentFileList);
    }

}
