/*
 * Carries out the more-menu actions for one search result or a selection. Each
 * FileOperationCallback method leads to a confirm dialog, a cloud path picker, a background lookup
 * task or a direct request on fileOperator, and the results go to callback objects built with this
 * operator. The shared state is the activity context, the operator, the private-space flag and the
 * listener that is told about data changes. Changes are announced by posting FileSearchMoreEvent
 * on the "fileSearchMoreOperate" tag.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;
import android.content.Intent;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileSearchMoreEvent;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseTaskCallback;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The callback methods do not do what their names suggest: onOpen renames, onRename jumps to the
 * item's location, onMove encrypts, onShare decrypts, onDownload moves, onSelectionChanged sets
 * the star, onDeleted creates a group space, and onCopy does nothing.
 */
public class FileSearchOperator implements FileOperationCallback {

    /**
     * Sends the encrypt, move, star and group-space requests; its callback objects get the result.
     */
    protected FileOperator fileOperator;
    /**
     * Replaced by the constructor argument and passed to the rename dialogs next to the item being
     * renamed.
     */
    protected List<FolderOrFile> fileList = new ArrayList();
    BaseActivity mContext;
    /**
     * Chooses the root that showMoveDestination offers in the path picker.
     */
    boolean isPrivateSpace;
    FolderOrFile clickedFile;
    /**
     * Told through onDataChanged after a star change succeeds.
     */
    OperationCallback operateListener;
    private AutoCancelController mAutoCancelController;

    public FileSearchOperator(BaseActivity mContext, boolean isPrivateSpace, FileOperator fileOperator, List<FolderOrFile> list, FolderOrFile clickedFile, OperationCallback operateListener) {
        this.mContext = mContext;
        this.isPrivateSpace = isPrivateSpace;
        this.fileOperator = fileOperator;
        this.fileList = list;
        this.clickedFile = clickedFile;
        this.operateListener = operateListener;
    }

    /**
     * The loading dialog cannot be dismissed by the user and is shown before the request starts.
     * EncryptTaskCallback gets both the dialog and the original items, so closing the dialog and
     * reporting are its job.
     */
    public void encryptFiles(List<FolderOrFile> files) {
        LoadingDialog ld = new LoadingDialog(mContext);
        ld.setMessage("正在加密...");
        ld.setCancelable(false);
        ld.setOnCancelListener(new CancelFileListListener(this));
        ld.show();
        FileList fileList = FileMenuUtils.toFileList(files);
        fileOperator.encryptFiles(fileList, new EncryptTaskCallback(this, ld, files));
    }

    /**
     * Opens a cloud path picker at the fixed root -11, labelled as personal files. The chosen
     * target goes to MoveTargetSelectedListener with the ids and the items.
     */
    public void decryptFiles(List<FolderOrFile> files) {
        List fileIds = FileMenuUtils.getIds(files);
        // PathPickerConfig is a non-static inner class, so it needs an enclosing PathPicker
        // instance, which is created here only for this.
        PathPicker.PathPickerConfig pickerConfig = (new PathPicker()).new PathPickerConfig();
        pickerConfig.context = mContext;
        pickerConfig.pathType = PathPicker.PathPickerType.CLOUD;
        pickerConfig.buttonText = "解密";
        pickerConfig.prefixText = "MOVE";
        pickerConfig.title = "title";
        pickerConfig.rootFolderId = -11L;
        pickerConfig.rootFolderName = "个人文件";
        pickerConfig.platformSpace = new PlatformSpaceToken();
        // The picker gets the count as text, for example three selected items give "3".
        pickerConfig.num = "" + fileIds.size();
        PathPicker.launch(pickerConfig, new MoveTargetSelectedListener(this, fileIds, files));
    }

    /**
     * Builds a Folder and a FileListParams for the first page of 30 entries, sorted by the user's
     * saved field and order, then starts CloudFileActivity with both as extras.
     */
    private void openFolder(BaseActivity baseActivity, long folderId, String name) {
        Folder folder = new Folder();
        folder.id = folderId;
        folder.name = name;

        Intent intent = new Intent(baseActivity, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("isNeedToChangeTitle", true);
        FileListParams params = new FileListParams();
        params.folderId = folder.id;
        params.folderName = folder.name;
        params.listType = 15;
        params.orderBy = AppPreferences.getFileSortField(baseActivity);
        params.descending = AppPreferences.isSortOrderDescending(baseActivity);
        params.pageNum = 1;
        params.pageSize = 30;
        intent.putExtra("request_param", params);
        baseActivity.startActivity(intent);
    }

    /**
     * Records the tracking event, then fetches fresh info for the item on the activity's JIT
     * executor. Files use OpenFileLocationTask and folders use OpenFolderLocationTask, each given
     * a single-element array.
     */
    private void gotoLocation(FolderOrFile clickedFile) {
        CommonUtils.trackEvent("search_goto_location",null);
        AutoCancelController autoCancelController = mContext.getAutoCancelController();
        if (clickedFile.isFile) {
            OpenFileLocationTask task = new OpenFileLocationTask(autoCancelController);
            autoCancel(task);
            task.start(mContext.getJITExcutor(), new File[]{clickedFile.nfile});
        } else {
            OpenFolderLocationTask task = new OpenFolderLocationTask(autoCancelController);
            autoCancel(task);
            task.start(mContext.getJITExcutor(), new Folder[]{clickedFile.nfolder});
        }
    }

    /**
     * The StarCallback keeps the item and the flag, so the success and error messages and the
     * event can tell starring from unstarring.
     */
    private void setStar(FolderOrFile file, boolean isStar) {
        fileOperator.setStar(file, isStar, new StarCallback(file, isStar));
    }

    /**
     * Confirming runs ConfirmDeleteClickListener2 with the items; cancelling only dismisses.
     * Nothing is sent until the user confirms.
     */
    public void confirmDecrypt(List<FolderOrFile> files) {
        final ConfirmDialog cd = new ConfirmDialog(this.mContext);
        cd.setIconResAndTitle(R.drawable.confirm_dialog_icon, "取消加密，会将您的文件从私密空间移出至个人文件", null);
        cd.setConfirmButton("确定", new ConfirmDeleteClickListener2(this, cd, files));
        cd.setCancelButton("放弃", new DialogDismissClickListener(this, cd));
        cd.show();
    }

    /**
     * Null button texts are passed to the dialog for both buttons, so the dialog chooses their
     * labels.
     */
    public void confirmEncrypt(List<FolderOrFile> files) {
        final ConfirmDialog cd = new ConfirmDialog(this.mContext);
        cd.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否加密？", null);
        ConfirmListClickListener listener = new ConfirmListClickListener(this, files, cd);
        cd.setConfirmButton(null, listener);
        cd.setCancelButton(null, new CloseDialogClickListener(this, cd));
        cd.show();
    }

    /**
     * The move result is handled by DecryptTaskCallback, which gets the original items along with
     * the request.
     */
    void moveFiles(List<FolderOrFile> moveSrcList, long targetFolderId) {
        FileList fil = FileMenuUtils.toFileList(moveSrcList);
        fileOperator.moveFiles(fil, targetFolderId, new DecryptTaskCallback(this, moveSrcList));
    }

    /**
     * Confirming hands the items and the target folder id to MoveConfirmClickListener; cancelling
     * dismisses through DismissClickListener2.
     */
    void confirmMove(List<FolderOrFile> moveSrcList, long targetFolderId) {
        final ConfirmDialog cd = new ConfirmDialog(this.mContext);
        cd.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否移动？", null);
        MoveConfirmClickListener listener = new MoveConfirmClickListener(this, cd, moveSrcList, targetFolderId);
        cd.setConfirmButton(null, listener);
        cd.setCancelButton(null, new DismissClickListener2(this, cd));
        cd.show();
    }

    /**
     * Opens the rename dialog for the item.
     */
    @Override
    public void onOpen(FolderOrFile clickedFile) {
        showFileDetail(clickedFile);
    }

    /**
     * Jumps to the folder that contains the item.
     */
    @Override
    public void onRename(FolderOrFile clickedFile) {
        gotoLocation(clickedFile);
    }


    /**
     * Intentionally empty; copy requests from the menu have no effect here.
     */
    @Override
    public void onCopy(List<FolderOrFile> files) {

    }

    /**
     * Asks for confirmation and then encrypts.
     */
    @Override
    public void onMove(List<FolderOrFile> moveSrcList) {
        confirmEncrypt(moveSrcList);
    }

    /**
     * Asks for confirmation and then moves the items out of the private space.
     */
    @Override
    public void onShare(List<FolderOrFile> moveSrcList) {
        confirmDecrypt(moveSrcList);
    }


    /**
     * Opens the move picker.
     */
    @Override
    public void onDownload(List<FolderOrFile> files) {
        showMoveDestination(files);
    }

    /**
     * The boolean is the new star state, not a selection state.
     */
    @Override
    public void onSelectionChanged(FolderOrFile file, boolean isStar) {
        setStar(file,isStar);
    }

    /**
     * Only the first item is used, and only if it is a folder.
     */
    @Override
    public void onDeleted(List<FolderOrFile> files) {
        confirmCreateGroup(files);
    }

    /**
     * Same picker setup as decryptFiles, but the root depends on isPrivateSpace: -10 with the
     * private-space label when true, -11 with the personal-files label when false. The result goes
     * to MoveTargetCallback.
     */
    private void showMoveDestination(List<FolderOrFile> moveSrcList) {
        List fileIds = FileMenuUtils.getIds(moveSrcList);
        PathPicker.PathPickerConfig pathPickerConfig = (new PathPicker()).new PathPickerConfig();
        pathPickerConfig.context = mContext;
        pathPickerConfig.pathType = PathPicker.PathPickerType.CLOUD;
        pathPickerConfig.buttonText = "移动";
        pathPickerConfig.prefixText = "MOVE";
        pathPickerConfig.title = "title";
        if (isPrivateSpace) {
            pathPickerConfig.rootFolderId = -10L;
            pathPickerConfig.rootFolderName = "私密空间";
        } else {
            pathPickerConfig.rootFolderId = -11L;
            pathPickerConfig.rootFolderName = "个人文件";
        }
        pathPickerConfig.platformSpace = new PlatformSpaceToken();
        pathPickerConfig.num = "" + fileIds.size();
        PathPicker.launch(pathPickerConfig, new MoveTargetCallback(this, fileIds, moveSrcList));
    }

    /**
     * A modal loading dialog is shown before the request. The four numeric arguments and the null
     * are passed to createGroupSpace unchanged, and CreateFolderGroupCallback gets the dialog and
     * the folder.
     */
    void createGroup(Folder folder) {

        LoadingDialog createLd = new LoadingDialog(mContext);
        createLd.setMessage("正在创建群...");
        createLd.setCancelable(false);
        createLd.setOnCancelListener(new CancelSearchListener(this));
        createLd.show();

        fileOperator.createGroupSpace(folder, 2L, 2L, 2L, 4L, null, new CreateFolderGroupCallback(this, createLd, folder));
    }

    /**
     * The list must not be empty, because get(0) throws on an empty list. A file in first position
     * shows no dialog at all. The dialog title quotes the folder name.
     */
    private void confirmCreateGroup(List<FolderOrFile> files) {
        FolderOrFile createGroupFolder = files.get(0);
        if (!createGroupFolder.isFile) {
            final ConfirmDialog cd = new ConfirmDialog(this.mContext);
            cd.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否使用\"" + createGroupFolder.nfolder.name + "\"创建群空间?", null);
            cd.setConfirmButton(null, new ConfirmFileClickListener(this, createGroupFolder, cd));
            cd.setCancelButton(null, new CancelDialogClickListener(this, cd));
            cd.show();
        }
    }

    /**
     * A null item is ignored. Files and folders use separate rename APIs, each given the item and
     * the full fileList so the dialog can compare against the other entries.
     */
    private void showFileDetail(FolderOrFile file) {
        if (file != null) {
            if (file.isFile) {
                FileRenameApi fileRenameApi = new FileRenameApi(mContext, new RenameFileCallback(this, file));
                fileRenameApi.showFileRenameDialog(file.nfile, fileList);
            } else {
                FolderRenameApi folderRenameApi = new FolderRenameApi(mContext, new RenameFolderCallback(this, file));
                folderRenameApi.showFolderRenameDialog(file.nfolder, fileList);
            }
        }
    }

    /**
     * The id comes from nfile or nfolder depending on isFile, so the matching field must be set.
     * The star success path posts operateType 2 with an empty extra.
     */
    void postSearchEvent(FolderOrFile file, int renameSuccess, String extra) {
        FileSearchMoreEvent event = new FileSearchMoreEvent();
        event.fileId = file.isFile?file.nfile.id:file.nfolder.id;
        event.operateType = renameSuccess;
        event.extra = extra;
        EventBus.getDefault().post(event, "fileSearchMoreOperate");
    }

    /**
     * Does nothing while mAutoCancelController is null, so the task is then only tracked by the
     * controller it was constructed with.
     */
    public void autoCancel(RequestCallback callback) {
        if (mAutoCancelController != null) {
            mAutoCancelController.add(callback);
        }
    }

        /**
         * Uses only the first item's id. For a null or empty list the event is still posted, with
         * its fields left at their defaults.
         */
        final void postOperateEvent(List<FolderOrFile> folders, int operateType){
            FileSearchMoreEvent moveEvent = new FileSearchMoreEvent();
            if(folders != null && !folders.isEmpty()){
                moveEvent.fileId = folders.get(0).getFileId();
                moveEvent.operateType = operateType;
            }
            EventBus.getDefault().post(moveEvent, "fileSearchMoreOperate");
        }
    /**
     * Records a "moveFile" user action with the result and move type as boxed integers.
     */
    final void reportMoveResult(int result,int what) {
        Map<String, Object> params = new HashMap();
        params.put("result", result);
        params.put("moveType",what);
        CommonUtils.recordUserAction("moveFile", params);
    }

        /**
         * Implemented by the screen that owns this operator to receive operation results.
         */
        public interface OperationCallback {

        void onOperationDone(FolderOrFile file, String errMsg);

        void onFileListResult(boolean success, FileList fl, List<FolderOrFile> files);

        void onGroupSpaceResult(boolean success, GroupSpaceV2 groupSpace, Folder folder);

        void onFileListMoved(boolean success, FileList fl, List<FolderOrFile> files);

        void onFileListEncrypted(boolean success, FileList fl, List<FolderOrFile> files);

        void onDataChanged();
    }

    /**
     * Looks up a file's current info off the UI thread, then opens the folder that contains it.
     * Any exception is logged and kept in exception, and null is returned, so onPostExecute only
     * closes the dialog.
     */
    class OpenFileLocationTask extends BaseAsyncTask {
        LoadingDialog loadingDialog = null;
        Exception exception;

        public OpenFileLocationTask(AutoCancelController controller) {
            super(controller);
        }

        protected File loadFile(File... files) {
            File file = null;
            try {
                File curFile = files[0];
                // The platform service must be initialised before mPlatformService is used, and it
                // is set up here on each run.
                initPlatformService(new PlatformSpaceToken());
                // Only the first array element is looked up; the extra arguments are fixed at
                // null, 0 and 0.
                file = mPlatformService.getFileInfo(curFile.id, null, 0, 0);
            } catch (Exception e) {
                this.exception = e;
                CommonUtils.logException(e);
            }
            return file;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFile((File[]) params);
        }

        protected void updateProgress(Void... values) {
        }

        @Override
        protected void onPostExecute(Object raw) {
            File file = (File) raw;
            openFileLocation(file);
        }

        protected void openFileLocation(File file) {
            // Nothing is done once the activity is finishing, including closing the dialog.
            if (!mContext.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (file != null) {
                    // Everything before the last separator is kept as the folder name, for example
                    // "/docs/a.txt" gives "/docs". A path with no separator makes lastIndexOf
                    // return -1, and substring then throws.
                    String path = file.path.substring(0, file.path.lastIndexOf(java.io.File.separator));
                    // The file's folderId is the folder that is opened, so the id and the
                    // shortened path refer to the same folder.
                    openFolder(mContext, file.folderId, path);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setMessage("正在跳转");
            loadingDialog.show();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }

    /**
     * Does the same as OpenFileLocationTask for a folder, but opens the folder's parent.
     */
    class OpenFolderLocationTask extends BaseAsyncTask {
        LoadingDialog loadingDialog = null;
        Exception exception;

        public OpenFolderLocationTask(AutoCancelController controller) {
            super(controller);
        }

        protected Folder loadFolder(Folder... folders) {
            Folder folder = null;
            try {
                Folder curFile = folders[0];
                initPlatformService(new PlatformSpaceToken());
                folder = mPlatformService.getFolderInfo(curFile.id, (String) null);
            } catch (Exception e) {
                this.exception = e;
                CommonUtils.logException(e);
            }
            return folder;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFolder((Folder[]) params);
        }

        protected void updateProgress(Void... values) {
        }

        @Override
        protected void onPostExecute(Object raw) {
            Folder folder = (Folder) raw;
            openFolderLocation(folder);
        }

        protected void openFolderLocation(Folder folder) {
            if (!mContext.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (folder != null) {
                    String path = folder.path.substring(0, folder.path.lastIndexOf(java.io.File.separator));
                    // Uses parentId, so the screen opens one level above the folder, titled with
                    // the folder path minus its last segment.
                    openFolder(mContext, folder.parentId, path);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setMessage("正在跳转");
            loadingDialog.show();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }
    }

    /**
     * Result callback for a star or unstar request. It shows a loading dialog before the request,
     * refreshes and announces on success, and reports on failure.
     */
    class StarCallback<T> extends BaseTaskCallback<T> {
        private FolderOrFile targetFile;
        private boolean isStar;
        LoadingDialog indicator;

        StarCallback(FolderOrFile file, boolean isStar) {
            this.indicator = null;
            this.isStar = isStar;
            this.targetFile = file;
        }

        @Override
        public void onError(Exception exception) {
            // Errors after the activity starts finishing are dropped; the indicator is left open
            // in that case.
            if (mContext != null && !mContext.isFinishing()) {
                if (indicator != null) {
                    indicator.dismiss();
                }
                String errMsg = "操作失败";
                boolean needDefaultProcess = false;
                // Network failures are checked first and get the network string. Server exceptions
                // are handled by reason code, and any other exception gets the generic "操作失败"
                // toast.
                if (exception != null && NetworkUtils.isNetworkException(exception)) {
                    CommonUtils.showToast(mContext,
                            mContext.getString(R.string.network_exception));
                } else if (exception != null && exception instanceof ECloudResponseException) {
                    ECloudResponseException e = (ECloudResponseException) exception;
                    int reason = e.getReason();
                    // known server reasons get a toast, anything else a feedback dialog
                    switch (reason) {
                        // Reasons 44 and 14 share one message; 3 and 49 each have their own.
                        case 44:
                        case 14:
                            errMsg = "权限不足，操作中断";
                            needDefaultProcess = true;
                            break;
                        case 3:
                            errMsg = "文件不存在";
                            needDefaultProcess = true;
                            break;
                        case 49:
                            errMsg = "批量操作失败";
                            needDefaultProcess = true;
                            break;
                    }
                    if (needDefaultProcess) {
                        CommonUtils.showToast(mContext, errMsg);
                    } else {
                        // The label follows the request: starring gives "心标文件失败" as the dialog
                        // title, and unstarring adds the "取消" prefix.
                        String header = isStar ? "心标" : "取消心标";
                        String dialogTitle = header + "文件失败";
                        errMsg = "服务器开小差了，" + header + "文件失败";
                        CommonUtils.showFeedbackDialog(mContext, dialogTitle, errMsg);
                    }
                } else {
                    CommonUtils.showToast(mContext, errMsg);
                }
            }
        }

        /**
         * Unlike onError, this does not check isFinishing. The listener refresh runs before the
         * success dialog and before the event is posted.
         */
        @Override
        public void onPostExecute(T result) {
            if (indicator != null) {
                indicator.dismiss();
            }
            FileSearchOperator.this.operateListener.onDataChanged();
            if (isStar) {
                CommonUtils.showLoadingDialog(mContext, "设置心标成功", 1);
                CommonUtils.recordUserAction("starFile", null);
            } else {
                CommonUtils.showLoadingDialog(mContext, "取消心标成功", 1);
            }
            FileSearchOperator.this.postSearchEvent(targetFile, 2, "");
        }

        /**
         * The dialog and its cancel listener are created once and reused on later runs.
         */
        @Override
        public void onPreExecute() {
            if (indicator == null) {
                indicator = new LoadingDialog(mContext);
                DialogInterface.OnCancelListener listener = new DismissOnCancelListener(this);
                indicator.setOnCancelListener(listener);
            }
            indicator.show();
        }
    }
}
