/*
 * Shows the details of one cloud file (name, size, times and parent path) and lets the user rename
 * it or open its parent folder. onCreate registers with the event bus, binds the views in
 * initView, then initData reads the file and flags from the intent and fills the rows. When no
 * path was passed or the space is a family space, initData starts LoadFileInfoTask, which fetches
 * folder details in the background and then fills in the path, the times and the parent folder id
 * on the UI thread. A PermissionDenied failure in personal mode retries once as a family space.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.Folder;


import java.io.Serializable;

import org.simple.eventbus.EventBus;

public class FileInfoActivity extends BaseActivity {
    @InjectView(R.id.file_name_llyt) LinearLayout fileNameLlyt;
    @InjectView(R.id.file_name) TextView fileNameTv;
    @InjectView(R.id.file_size) TextView fileSizeTv;
    @InjectView(R.id.last_op_time) TextView lastOpTimeTv;
    @InjectView(R.id.shoot_time_tv) TextView shootTimeTv;
    @InjectView(R.id.upload_time) TextView uploadTimeTv;
    @InjectView(R.id.file_path) TextView filePathTv;
    @InjectView(R.id.file_path_llyt) LinearLayout filePathLlyt;

    @InjectView(R.id.file_name_arrow) ImageView fileNameArrow;
    @InjectView(R.id.path_arrow) ImageView pathArrow;

    @InjectView(R.id.op_time_llyt) LinearLayout opTimeLlyt;
    @InjectView(R.id.shoot_time_llyt) LinearLayout shootTimeLlyt;
    @InjectView(R.id.upload_time_llyt) LinearLayout uploadLlyt;

    TitleBar titleBar;
    private File file;
    private SpaceToken spaceToken;
    private String path = "";//由前一个页面进入本页时候会传进来一个path，用于这里显示文件路径
    private boolean canRename = true;//标识是否可以重命名
    private boolean canModify = true;//标识是否可修改
    private boolean fromPrivateZone;//标识是否来自私享


    /**
     * Set after the single family-space retry so that loadFileInfo refuses further loads; initData
     * clears it each time the screen is filled.
     */
    private boolean hasRetriedPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_info);
        // Registration here is paired with unregistration in onDestroy, so the bus stops holding
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);

        // initView must run first, because initData writes into the injected views, which stay
        // null until ButterKnife.inject has run.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        hasRetriedPermission = false;
        Serializable serializable = getIntent().getSerializableExtra("file");
        if(serializable instanceof File){
            file = (File) serializable;
        }else {
            // finish only schedules closing, so execution continues; the empty File created below
            // lets the rest of this method run without a null file.
            finish();
        }
        if(file == null){
            file = new File();
        }
        spaceToken = (SpaceToken) getIntent().getSerializableExtra("SpaceToken");
        path = getIntent().getStringExtra("path");
        canRename = getIntent().getBooleanExtra("isCanRename", true);
        canModify = getIntent().getBooleanExtra("isCanModify", true);
        fromPrivateZone = getIntent().getBooleanExtra("isFromPrivateZoon", false);

        //根据传入的文件对象，填充视图
        fileNameTv.setText(file.name);

        long size = file.size;
        fileSizeTv.setText(ToastUtils.formatSize(size, null));
        if(TextUtils.isEmpty(file.lastOpTime)){
            opTimeLlyt.setVisibility(View.GONE);
        }else {
            opTimeLlyt.setVisibility(View.VISIBLE);
            lastOpTimeTv.setText(file.lastOpTime);
        }

        if(TextUtils.isEmpty(file.shootTime)){
            shootTimeLlyt.setVisibility(View.GONE);
        }else {
            shootTimeLlyt.setVisibility(View.VISIBLE);
            shootTimeTv.setText(file.shootTime);
        }

        if(TextUtils.isEmpty(file.createDate)){
            uploadLlyt.setVisibility(View.GONE);
        }else {
            uploadLlyt.setVisibility(View.VISIBLE);
            uploadTimeTv.setText(file.createDate);
        }

        // If no path was passed, or the space is a family space, the path row stays hidden and the
        // parent path is fetched in the background. Otherwise the passed path is stored on the
        // file so that onJumpToParentFolder can use it.
        if(TextUtils.isEmpty(path) || (spaceToken != null && spaceToken.isFamilySpace())){
            filePathLlyt.setVisibility(View.GONE);
            loadFileInfo();
        }else{
            file.path = path;
            filePathLlyt.setVisibility(View.VISIBLE);
        }
        filePathTv.setText(path);

        // Renaming needs both the caller's flag and a nonzero file id. The arrow is set INVISIBLE
        // rather than GONE so the row keeps its layout.
        if(canRename && file.id != 0){
            fileNameArrow.setVisibility(View.VISIBLE);
            fileNameLlyt.setClickable(true);
        }else{
            fileNameArrow.setVisibility(View.INVISIBLE);
            fileNameLlyt.setClickable(false);
        }

        // When modification is barred, the path row is removed even if a path was passed, and
        // onPostExecute also skips showing it because it checks canModify.
        if(!canModify){
            pathArrow.setVisibility(View.INVISIBLE);
            filePathLlyt.setClickable(false);
            filePathLlyt.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(path)){
                pathArrow.setVisibility(View.VISIBLE);
                filePathLlyt.setVisibility(View.VISIBLE);
                filePathLlyt.setClickable(true);
            }
        }
    }

    private void loadFileInfo() {
        if (hasRetriedPermission) {
            return;
        }
        LoadFileInfoTask loadFileInfoTask = new LoadFileInfoTask(FileInfoActivity.this) ;
        loadFileInfoTask.execute() ;
    }

    /**
     * Fetches the info of the folder whose id is the shown file's id and returns a new File
     * holding the parent path, name, times and parent folder id. Any exception yields null, and
     * the exception is kept in error.
     */
    class LoadFileInfoTask extends CancelableAsyncTask<File,Void,File> {
        /**
         * Read in onPostExecute to decide whether a failed personal-space load should retry as a
         * family space.
         */
        Exception error;

        public LoadFileInfoTask(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected File doInBackground(File... params) {
            try {
                initPlatformService(com.cn21.ecloud.api.DownloadManager.toPlatformSpaceToken(spaceToken));
                File file;
                if (spaceToken != null && spaceToken.isFamilySpace()) {
                    // 来自家庭云
                    createFamilyService();
                    Folder folder = mFamilyService.getFolderInfo(FamilyService2.getInstance().getFamilyId(), FileInfoActivity.this.file.id);
                    file = new File();
                    file.path = folder.path;
                    // Family folder paths end in a separator, so the last character is dropped and
                    // the path is cut after the last remaining slash to give the parent: /a/b/c/
                    // becomes /a/b/c and then /a/b/. An empty path makes substring throw, which
                    // ends in the catch below.
                    file.path = file.path.substring(0, file.path.length() - 1);
                    file.path = file.path.substring(0, file.path.lastIndexOf("/") + 1);
                    file.name = folder.name;
                    file.lastOpTime = folder.lastOpTime;
                    file.createDate = folder.createDate;
                    file.folderId = folder.parentFolderId;
                } else {
                    com.cn21.ecloud.analysis.bean.Folder folder = mPlatformService.getFolderInfo(FileInfoActivity.this.file.id, null);
                    file = new File();
                    if (folder.parentId == -11) {
                        file.path = "";
                    } else {
                        // The path is cut just after its last slash to give the parent; for
                        // example, /a/b/c gives /a/b/. A path with no slash gives an empty string.
                        file.path = "" + folder.path.substring(0, folder.path.lastIndexOf('/') + 1);
                    }
                    file.name = folder.name;
                    file.createDate = folder.createDate;
                    file.lastOpTime = folder.lastOpTime;
                    file.folderId = folder.parentId;
                }
                return file;
            } catch(Exception e) {
                error = e;
                ToastUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(File file) {
            // Results that arrive after the activity has started finishing are dropped, so no
            // views are touched.
            if(FileInfoActivity.this.mContext.isFinishing()){
                return ;
            }
            if (file != null) {
                //设置点击父目录
                filePathLlyt.setClickable(true);
                filePathLlyt.setFocusable(true);
                filePathLlyt.requestFocus();

                // folderId is copied even when the path is not shown, so onJumpToParentFolder can
                // still pass the parent folder.
                FileInfoActivity.this.file.folderId = file.folderId;
                if(!TextUtils.isEmpty(file.path) && canModify) {
                    FileInfoActivity.this.file.path = file.path;
                    if(getIntent().getLongExtra("groupId", -1) != -1 || FileInfoActivity.this.file.groupSpaceId != -1) {
                        int indexOf = FileInfoActivity.this.file.path.indexOf("");
                        if(indexOf != -1) {
                            FileInfoActivity.this.file.path = FileInfoActivity.this.file.path.substring(indexOf+4);
                        }
                    }
                    filePathLlyt.setVisibility(View.VISIBLE);
                    filePathTv.setText(FileInfoActivity.this.file.path);
                }

                // Server values replace the passed ones only when present. The upload row is the
                // exception: it is hidden again when the server sends no create date.
                if(!TextUtils.isEmpty(file.lastOpTime)){
                    opTimeLlyt.setVisibility(View.VISIBLE);
                    lastOpTimeTv.setText(file.lastOpTime);
                }
                if(!TextUtils.isEmpty(file.createDate)){
                    uploadLlyt.setVisibility(View.VISIBLE);
                    uploadTimeTv.setText(file.createDate);
                }else{
                    uploadLlyt.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(file.name)){
                    fileNameTv.setText(file.name);
                }
            } else {
                //非个人云模式下获取失败时不做处理
                if (spaceToken != null && !spaceToken.isPersonalSpace()) {
                    return;
                }

                // 个人云获取不到结果且无权限时，切换到家庭云模式重新获取
                if (error != null && error instanceof ECloudResponseException) {
                    // A null spaceToken counts as personal here, so it can reach this retry; only
                    // a PermissionDenied response triggers it.
                    if (error.getMessage().equals("PermissionDenied")) {
                        // The token is switched to a family space for the current family, and
                        // loadFileInfo starts the retry before the flag is set. That one call
                        // therefore passes the guard, and any later call is refused.
                        spaceToken = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
                        loadFileInfo();
                        hasRetriedPermission = true;
                    }
                }
            }

        }
    }

    private void initView() {
        ButterKnife.inject(this);
        filePathLlyt.setVisibility(View.GONE);

        titleBar = new TitleBar(this);
        titleBar.titleTv.setText("");
        titleBar.rightBtn.setVisibility(View.INVISIBLE);
        titleBar.rightBtn.setEnabled(false);

        titleBar.backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.file_name_llyt)
    public void onRename(){
        // FileRenameApi shows the rename dialog and reports through this callback, using the
        // platform form of the current space token.
        FileRenameApi fileRenamer = new FileRenameApi(this, new FileRenameApi.RenameCallback() {
            @Override
            public void onRenamed(com.cn21.ecloud.analysis.bean.File serverFile) {
                ToastUtils.showToast(FileInfoActivity.this.mContext, "", true);

                FileInfoActivity.this.file.name = serverFile.name;

                fileNameTv.setText(FileInfoActivity.this.file.name);
                // The renamed file is posted under two tags so subscribers listening on either one
                // can update.
                EventBus.getDefault().post(serverFile, "REANME_SUCCESS_FORM_ACTIVITY");
                EventBus.getDefault().post(serverFile, "EVENT_BUS_TAG_RENAME_FILE");

            }

            @Override
            public void onError(Exception e) {
                String msg = ToastUtils.getErrorMessage(FileInfoActivity.this, e);
                ToastUtils.showMessage(FileInfoActivity.this, msg);
            }
        },com.cn21.ecloud.api.DownloadManager.toPlatformSpaceToken(spaceToken));
        fileRenamer.showFileRenameDialog(this.file, null);
    }

    @OnClick(R.id.file_path_llyt)
    public void onJumpToParentFolder(){
        if(ClickGuard.isFastDoubleClick()){
            return;
        }

        long groupId = getIntent().getLongExtra("groupId", -1);
        // A group id from either the file or the intent routes to the group space folder. The
        // intent's id fills in the file's when the file has none, so later taps reuse it.
        if (file.groupSpaceId != -1 || groupId != -1) {
            if (file.groupSpaceId == -1) {
                file.groupSpaceId = groupId;
            }

            FolderNavigator.openGroupSpaceFolder(this, file.folderId, file.path, file.groupSpaceId);
        } else {
            // Other spaces open the parent folder by the current token, passing the file id along
            // with its parent folder id and path.
            FolderNavigator.openFolder(this, spaceToken, file.id, file.folderId, file.path);
        }
    }
}
