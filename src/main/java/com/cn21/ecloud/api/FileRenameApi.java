/*
 * Shows rename dialogs for files and images and starts the rename request once a name is
 * confirmed. The show methods strip the extension, clip the base name to 250 bytes and fill an
 * EditDialog. The confirm listeners validate the input and call doRename, which sends the request
 * through a BaseListAgent together with a FileRenameTask that reports back to the RenameCallback.
 * activity and listener are read directly by those listeners and tasks in this package.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileRequest;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * 文件相关操作－－重命名
 *
 */
public class FileRenameApi {

    /**
     * Read by the listeners and FileRenameTask to show toasts and loading dialogs, and to skip
     * callbacks once the activity is finishing.
     */
    BaseActivity activity = null;
    RenameCallback listener = null;

    protected FileRequest renamer;


    public interface RenameCallback {

        public void onRenamed(File result);

        public void onError(Exception e);

    }

    public FileRenameApi(BaseActivity activity, RenameCallback l) {
        this.activity = activity;
        this.listener = l;
        // The agent runs on the activity's serial executor and auto-cancel controller. The second
        // constructor also passes a PlatformSpaceToken.
        renamer = new BaseListAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
    }

    public FileRenameApi(BaseActivity activity, RenameCallback l, PlatformSpaceToken pst) {
        this.activity = activity;
        this.listener = l;
        renamer = new BaseListAgent(activity.getSerialExecutor(), activity.getAutoCancelController(), pst);
    }

    /**
     * 文件重命名
     *
     * @param f       原文件
     * @param newName 新文件名（包括文件名与文件类型如：demo.mp3）
     */
    final void doRename(File f, String newName) {
        // A new task is created for each call, so each rename has its own loading dialog and its
        // own stored error.
        FileRenameTask task = new FileRenameTask(this);
        renamer.renameFile(f, newName, task);
    }

    /**
     * 重命名文件
     *
     * @param file 文件
     */
    public void showFileRenameDialog(final File file, final List<FolderOrFile> files) {
        String name = file.name != null ? file.name : "";

        String trueFileName = stripExtension(name);

        //文件名长度不能超过250个字节
        int maxLegth = trueFileName.getBytes().length < 0 ? trueFileName.length() - 1 : trueFileName.getBytes().length > 250 ? 250 : trueFileName.getBytes().length;
        String limitFileName = "";

        try {
            // If truncation fails, the dialog opens with an empty name.
            limitFileName = CommonUtils.truncateUtf8(trueFileName, maxLegth);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        EditDialog dialog = new EditDialog(activity);
        dialog.setTexts("文件重命名", limitFileName, "取消", "确定");
        dialog.setMaxLength(250);
        // The validating listener goes on the negative-click slot and the plain dismiss listener
        // on the positive-click slot.
        dialog.setOnNagetiveClick(new FileRenameConfirmListener(this, dialog, files, name, file));

        dialog.setOnPositiveClick(new FileRenameCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * 重命名图片
     *
     * @param file 文件
     */
    public void showImageRenameDialog(final File file, final List<File> files) {
        String name = file.name != null ? file.name : "";

        String trueFileName = stripExtension(name);

        //文件名长度不能超过250个字节
        int maxLegth = trueFileName.getBytes().length < 0 ? trueFileName.length() - 1 : trueFileName.getBytes().length > 250 ? 250 : trueFileName.getBytes().length;
        String limitFileName = "";

        try {
            limitFileName = CommonUtils.truncateUtf8(trueFileName, maxLegth);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        EditDialog dialog = new EditDialog(activity);
        dialog.setTexts("图片重命名", limitFileName, "取消", "确定");
        dialog.setMaxLength(250);
        // Same layout as the file dialog, but images use their own confirm listener, which checks
        // names against a plain File list.
        dialog.setOnNagetiveClick(new ImageRenameConfirmListener(this, dialog, files, name, file));

        dialog.setOnPositiveClick(new FragmentCallback(this, dialog));
        dialog.show();
    }

    /**
     * Cuts at the last dot: "demo.mp3" gives "demo", "a.b.txt" gives "a.b", "readme" stays as it
     * is and ".hidden" becomes empty.
     */
    private static String stripExtension(String name) {
        String trueFileName = name;
        if (name != null && name.length() > 0) {
            //截取文件名后缀名的逻辑
            int dot = name.lastIndexOf('.');
            if ((dot > -1) && (dot < (name.length()))) {
                trueFileName = name.substring(0, dot);
            }
        }
        return trueFileName;
    }


}
