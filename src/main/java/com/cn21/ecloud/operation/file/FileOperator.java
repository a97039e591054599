package com.cn21.ecloud.operation.file;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.activity.AlbumPickerActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.editpic.EditPicActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.home.activity.SelectFamilyForShareActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu actions that photo and file screens run on a selection in one space: each asks the user
 * for what it needs (a target folder or album, a name, a confirmation), runs the server call through
 * the space's list agent and tells the result with a toast.
 */
public class FileOperator {
    /** Album pickers take at most this many photos, shares and saves twice as many. */
    private static final int MAX_ALBUM_FILES = 200;
    private static final int MAX_COPY_FILES = 400;

    public interface FinishCallback {
        void onFinish();
    }

    public interface ArchiveCallback {
        void onFilesReady(List<FolderOrFile> items);
    }

    private final BaseActivity activity;
    private final SpaceToken spaceToken;
    private final long groupId;
    private final BaseListAgent agent;
    /** Reported with each move result as its moveType. */
    private int moveMode;

    public FileOperator(Context context, SpaceToken spaceToken) {
        this(context, spaceToken, 0L);
    }

    public FileOperator(Context context, SpaceToken spaceToken, long groupId) {
        this.activity = (BaseActivity) context;
        this.spaceToken = spaceToken;
        this.groupId = groupId;
        this.agent = new BaseListAgent(activity.getMainExecutor(), activity.getAutoCancelController(),
                platformToken(spaceToken));
    }

    private static PlatformSpaceToken platformToken(SpaceToken token) {
        if (token.getSpaceType() == 3) {
            return new PlatformSpaceToken(3, token.corpId, token.coshareId);
        }
        return new PlatformSpaceToken(token.getSpaceType(), token.getSpaceId());
    }

    public void setMoveMode(int moveMode) {
        this.moveMode = moveMode;
    }

    public void editPicture(File file, CloudFileRequestParam param) {
        Intent intent = new Intent(activity, EditPicActivity.class);
        intent.putExtra("file", (java.io.Serializable) file);
        intent.putExtra("spaceToken", spaceToken);
        intent.putExtra("requestParams", (java.io.Serializable) param);
        activity.startActivity(intent);
    }

    public void share(File file) {
        new ShareHelper(activity).shareFileLink(file, file.type == 1, false, 0);
    }

    /** Sends the file to another app through a share link. */
    public void exportSend(File file) {
        new ShareHelper(activity).shareFileLink(file, file.type == 1, true, 0);
    }

    /** Opens the folder that holds the item. */
    public void gotoParent(FolderOrFile item) {
        Folder folder = new Folder();
        folder.id = item.isFile ? item.nfile.folderId : item.nfolder.parentId;
        Intent intent = new Intent(activity, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("isNeedToChangeTitle", true);
        FileListParams params = new FileListParams();
        params.folderId = folder.id;
        params.listType = 15;
        params.orderBy = AppPreferences.getFileSortField(activity);
        params.descending = AppPreferences.isSortOrderDescending(activity);
        params.pageNum = 1;
        params.pageSize = 30;
        intent.putExtra("request_param", params);
        activity.startActivity(intent);
    }

    public void rename(final FolderOrFile item) {
        List<FolderOrFile> siblings = new ArrayList<>();
        siblings.add(item);
        if (item.isFile) {
            new FileRenameApi(activity, new FileRenameApi.RenameCallback() {
                @Override
                public void onRenamed(File result) {
                    ToastUtils.showToast(activity, "重命名成功", true);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast(activity, "重命名失败", false);
                }
            }, platformToken(spaceToken)).showFileRenameDialog(item.nfile, siblings);
        } else {
            new FolderRenameApi(activity, new FolderRenameApi.FolderRenameCallback() {
                @Override
                public void onRenamed(Folder result) {
                    ToastUtils.showToast(activity, "重命名成功", true);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast(activity, "重命名失败", false);
                }
            }).showFolderRenameDialog(item.nfolder, siblings);
        }
    }

    /** Lets the user pick a folder of the personal files, or of the private space, and moves there. */
    public void move(final List<FolderOrFile> items, boolean fromPrivateSpace) {
        PathPicker.PathPickerConfig config = new PathPicker().new PathPickerConfig();
        config.context = activity;
        config.pathType = PathPicker.PathPickerType.CLOUD;
        config.buttonText = "移动";
        config.prefixText = "MOVE";
        config.rootFolderId = fromPrivateSpace ? -10L : -11L;
        config.rootFolderName = fromPrivateSpace ? "私密空间" : "个人文件";
        config.platformSpace = platformToken(spaceToken);
        config.groupSpaceId = groupId;
        config.num = "" + items.size();
        PathPicker.launch(config, new PathPicker.PathPickerCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof Folder) {
                    agent.moveFiles(FileMenuUtils.toFileList(items), ((Folder) result).id,
                            new Done<FileList>("移动", null));
                }
            }
        });
    }

    public void encrypt(final List<FolderOrFile> items) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setIconResAndTitle(com.cn21.ecloud.R.drawable.confirm_dialog_icon, "是否加密？", null);
        dialog.setConfirmButton(null, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                agent.encryptFiles(FileMenuUtils.toFileList(items), new Done<FileList>("加密", null));
            }
        });
        dialog.show();
    }

    public void deleteFiles(final List<File> files) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setIconResAndTitle(com.cn21.ecloud.R.drawable.confirm_dialog_icon,
                "确定删除" + files.size() + "个文件？", null);
        dialog.setConfirmButton(null, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                FileList list = new FileList();
                list.fileList.addAll(files);
                agent.deleteFiles(list, new Done<FileList>("删除", null));
            }
        });
        dialog.show();
    }

    /** Deletes the files of a family dynamic; the dynamic and family are reported with the action. */
    public void delete(List<FolderOrFile> items, long dynamicId, long familyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("familyId", familyId);
        CommonUtils.recordUserAction("deleteDynamicFile", params);
        List<File> files = new ArrayList<>();
        for (FolderOrFile item : items) {
            if (item.isFile) {
                files.add(item.nfile);
            }
        }
        deleteFiles(files);
    }

    public void saveToPersonalCloud(List<FolderOrFile> items) {
        saveToPersonalCloud(items, null);
    }

    /** Saves family files into the user's own cloud. */
    public void saveToPersonalCloud(List<FolderOrFile> items, final FinishCallback callback) {
        if (tooMany(items.size(), MAX_COPY_FILES)) {
            return;
        }
        final List<Long> ids = FileMenuUtils.getIds(items);
        final long familyId = spaceToken.familyId != 0 ? spaceToken.familyId : spaceToken.getSpaceId();
        BaseAsyncTask<Object, Void, Exception> task = new BaseAsyncTask<Object, Void, Exception>(activity) {
            @Override
            protected Exception doInBackground(Object... params) {
                try {
                    initFamilyService();
                    mFamilyService.saveFileToMember(familyId, ids, null);
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                ToastUtils.showToast(activity, error == null ? "转存成功" : "转存失败", error == null);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        activity.autoCancel(task.executeOn(activity.getJITExcutor()));
    }

    /** Shares the first item with a family that the user picks. */
    public void copyToFamilyShare(List<FolderOrFile> items) {
        if (items.isEmpty() || tooMany(items.size(), MAX_COPY_FILES)) {
            return;
        }
        Intent intent = new Intent(activity, SelectFamilyForShareActivity.class);
        intent.putExtra("fileId", items.get(0).getFileId());
        activity.startActivityForResult(intent, 1006);
    }

    /** Copies into a folder of the user's corp share space. */
    public void copyToCorpShare(FolderOrFile item) {
        final List<FolderOrFile> items = new ArrayList<>();
        items.add(item);
        final PlatformSpaceToken corp = new PlatformSpaceToken(2, SessionManager.getInstance().getCorpId());
        PathPicker.PathPickerConfig config = new PathPicker().new PathPickerConfig();
        config.context = activity;
        config.pathType = PathPicker.PathPickerType.CLOUD;
        config.buttonText = "复制";
        config.platformSpace = corp;
        config.num = "1";
        PathPicker.launch(config, new PathPicker.PathPickerCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof Folder) {
                    new BaseListAgent(activity.getMainExecutor(), activity.getAutoCancelController(), corp)
                            .saveFiles(FileMenuUtils.toFileList(items), String.valueOf(((Folder) result).id),
                                    new Done<FileList>("复制", null));
                }
            }
        });
    }

    public void addToAlbum(List<PhotoFile> photos) {
        if (tooMany(photos.size(), MAX_ALBUM_FILES)) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (PhotoFile photo : photos) {
            ids.add(String.valueOf(photo.phFileId));
        }
        pickAlbum(ids);
    }

    public void addToMemoryAlbum(List<FolderOrFile> items) {
        if (tooMany(items.size(), MAX_ALBUM_FILES)) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (Long id : FileMenuUtils.getIds(items)) {
            ids.add(String.valueOf(id));
        }
        pickAlbum(ids);
    }

    private void pickAlbum(ArrayList<String> fileIds) {
        Intent intent = new Intent(activity, AlbumPickerActivity.class);
        intent.putStringArrayListExtra("fileIdList", fileIds);
        intent.putExtra("pickType", 0);
        activity.startActivity(intent);
    }

    /** An archive opens once it is on the device: the archive itself is handed back for download. */
    public void openArchive(File archive, ArchiveCallback callback) {
        List<FolderOrFile> items = new ArrayList<>();
        items.add(new FolderOrFile(null, archive, true));
        callback.onFilesReady(items);
    }

    private boolean tooMany(int count, int max) {
        if (count > max) {
            ToastUtils.showToast(activity, "最多只能选择" + max + "个文件", false);
            return true;
        }
        return false;
    }

    /** Tells the result of one server call, records moves, and hands on to the finish callback. */
    private class Done<T> implements ResultCallback<T> {
        private final String action;
        private final FinishCallback finish;

        Done(String action, FinishCallback finish) {
            this.action = action;
            this.finish = finish;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(T result) {
            report(1);
            ToastUtils.showToast(activity, action + "成功", true);
        }

        @Override
        public void onError(Exception error) {
            report(0);
            ToastUtils.showToast(activity, action + "失败", false);
        }

        @Override
        public void onProgress(T progress) {
        }

        private void report(int result) {
            if ("移动".equals(action)) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                params.put("moveType", moveMode);
                CommonUtils.recordUserAction("moveFile", params);
            }
            if (finish != null) {
                finish.onFinish();
            }
        }
    }
}
