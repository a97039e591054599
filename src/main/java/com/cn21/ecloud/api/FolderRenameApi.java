/*
 * Shows a rename dialog for a folder and starts the folder rename once a name is confirmed. The
 * full name is clipped to 250 bytes and prefilled. FolderRenameConfirmListener validates the input
 * and calls doRename, which sends the request through a BaseListAgent together with a
 * FolderRenameTask that reports to the FolderRenameCallback.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileRequest;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

public class FolderRenameApi {

    BaseActivity activity = null;
    FolderRenameCallback listener = null;

    protected FileRequest renamer;

    public interface FolderRenameCallback {

        public void onRenamed(Folder result);

        public void onError(Exception e);

    }

    public FolderRenameApi(BaseActivity activity, FolderRenameCallback l) {
        this.activity = activity;
        this.listener = l;
        renamer = new BaseListAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
    }

    public FolderRenameApi(BaseActivity activity, FolderRenameCallback l, PlatformSpaceToken pst) {
        this.activity = activity;
        this.listener = l;
        // This constructor scopes the agent with a PlatformSpaceToken. Otherwise both constructors
        // build the same agent from the activity's serial executor and auto-cancel controller.
        renamer = new BaseListAgent(activity.getSerialExecutor(), activity.getAutoCancelController(), pst);
    }

    /**
     * 目录重命名
     *
     * @param f       原目录
     * @param newName 新目录名称
     */

    final void doRename(Folder f, String newName) {
        FolderRenameTask task = new FolderRenameTask(this);
        renamer.renameFolder(f, newName, task);
    }

    /**
     * 重命名目录
     *
     * @param folder 文件夹
     */
    public void showFolderRenameDialog(final Folder folder, final List<FolderOrFile> files) {
        String name = folder.name != null ? folder.name : "";

        //文件名长度不能超过250个字节
        int maxLegth = name.getBytes().length > 250 ? 250 : name.getBytes().length;
        String limitFileName = "";

        try {
            // If truncation fails, the dialog opens empty.
            limitFileName = CommonUtils.truncateUtf8(name, maxLegth);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        EditDialog dialog = new EditDialog(activity);
        dialog.setTexts("文件重命名", limitFileName, "取消", "确定");
        dialog.setMaxLength(250);
        // As in the file dialog, the validating listener takes the negative-click slot and the
        // dismiss-only listener takes the positive one.
        dialog.setOnNagetiveClick(new FolderRenameConfirmListener(this, dialog, files, folder));

        dialog.setOnPositiveClick(new FolderRenameCancelListener(this, dialog));
        dialog.show();
    }

}
