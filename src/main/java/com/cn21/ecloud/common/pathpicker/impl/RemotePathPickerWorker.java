/*
 * Lets the user browse folders in the personal, corporate or co-share space named by a token and
 * report the chosen folder. Each navigation starts a RemoteLoadTask, which later fills in this
 * worker's path stack, listing cache and current listing. goBack and getDisplayParam then read
 * that state with no request. The fields are package-visible because the task writes them.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.pathpicker.PathPicker.PathPickerCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.FolderPath;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class RemotePathPickerWorker implements PathPickerWorker {
    /**
     * Chooses both the executor for loads and the service configuration used by RemoteLoadTask.
     */
    PlatformSpaceToken netApi;
    FileList           currentFileList = null;
    /**
     * Stack of visited folder ids and names; the top is the folder on screen and the one
     * provideCurrentPath reports.
     */
    FolderPath         folderState     = new FolderPath();
    AutoCancelController mAutoCancelController;
    /**
     * Maps a folder id to the same FileList object that was made current, so changes to the
     * current listing also change the cached copy.
     */
    Map<Long, FileList> fileListCache   = new HashMap<Long, FileList>();
    /**
     * Set by startLoad and cleared by the task on completion or by cancel(); only this task can be
     * cancelled here.
     */
    BaseAsyncTask      currentTask;
    private long rootFolderId;
    private String rootFolderName;


    public RemotePathPickerWorker(AutoCancelController autoCancelController, long rootFolderId, String rootFolderName, PlatformSpaceToken netApi) {
        super();
        this.mAutoCancelController = autoCancelController;
        this.rootFolderId = rootFolderId;
        this.rootFolderName = rootFolderName;
        this.netApi = netApi;
    }

    private void startLoad(long nextFolderId, String nextFolderName, LoadCallback callback) {
        Executor executor = ApplicationEx.app.getSerialExecutor();

        // Corporate and co-share spaces load on the corporate executor; all other spaces use the
        // serial executor.
        if(netApi.isCorpSpace() || netApi.isCoshareSpace()) {
            executor = ApplicationEx.app.getCorpCloudExecutor();
        }
        RemoteLoadTask task = new RemoteLoadTask(this, mAutoCancelController,
                callback, nextFolderId, nextFolderName);
        mAutoCancelController.addTask(task);
        currentTask = task;
        task.executeOn(executor, nextFolderId);
    }

    /**
     * Puts the folder last in the current listing: an existing match is swapped step by step to
     * the end, and a new folder is appended. With [A,B,C] and a match on A, the swaps give [B,C,A]
     * and 2 is returned. Without a listing it returns -1.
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
        // -1 opens the root from the constructor; other values index the current listing.
        if (contentPosition == -1) {
            folderId = rootFolderId;
            folderName = rootFolderName;
        } else {
            PathDisplayParam param = getDisplayParam(contentPosition);
            if (param != null) {
                folderId = param.cloudFolderId;
                folderName = param.name;
            } else {
                // The load still starts, with id 0 and a null name, after this log.
                Logger2.e("PickerWorker", "can not find PathDisplayParam by index "
                        + contentPosition);
            }
        }
        startLoad(folderId, folderName, callback);
    }

    @Override
    public void provideCurrentPath(PathPickerCallback callback) {
        Folder folder = new Folder();
        // When the path is empty, the id is left unset and the name comes from the empty path.
        if(folderState.getLastId() != null) {
            folder.id = folderState.getLastId();
        }

        folder.name = folderState.getLastName();
        if (callback != null) {
            callback.onResult(folder);
        }
    }

    @Override
    public boolean goBack(LoadCallback callback) {
        // The parent's listing comes from the cache, not a new request. A false result means the
        // path is now empty.
        folderState.popPath();
        if (folderState.getDepth() > 0) {
            if (callback != null) {
                // A folder whose load failed or lacked a folder list is not cached, which leaves a
                // null listing and a count of 0.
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
            // Valid positions are 0 to size-1 of the current listing, matching what enterFolder
            // and getItemCount use.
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
        // The argument must be a Folder. Because the parent's listing is also cached, the
        // insertFolder edit shows when goBack returns to the parent.
        Folder targetFolder = (Folder) folder;

        insertFolder(targetFolder);
        if(folderState.getLastId() == null || folderState.getLastId() != targetFolder.id) {
            folderState.push(targetFolder.id, targetFolder.name);
        }
        // The chosen folder is shown with a fresh, empty FileList cached under its id, with no
        // remote load.
        currentFileList = new FileList();
        fileListCache.put(folderState.getLastId(), currentFileList);
    }

}
