/*
 * Receives the outcome of renaming a single file from the share list. On success, it shows a fixed
 * notice, writes the server's returned name into the held item's nfile, and leaves edit mode. On
 * error, it leaves edit mode first, then shows a feedback dialog for unknown errors or a toast of
 * the resolved message otherwise.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class ShareFileRenameCallback implements FileRenameApi.RenameCallback {
    final CorpShareFileFragment fragment;
    final FolderOrFile file;

    ShareFileRenameCallback(CorpShareFileFragment corpsharefilefragment, FolderOrFile folderorfile) {
        fragment = corpsharefilefragment;
        file = folderorfile;
    }

    @Override
    public void onRenamed(File file1) {
        CommonUtils.showLoadingDialog(fragment.getActivity(), "\u6587\u4EF6\u91CD\u547D\u540D\u6210\u529F", 1);
        // Only nfile is written, so the held FolderOrFile must wrap a file; a null nfile would
        // throw here.
        file.nfile.name = file1.name;
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception exception) {
        fragment.exitEditMode();
        String s = CommonUtils.getErrorMessage(fragment.getActivity(), exception);
        if (CommonUtils.isUnknownError(s)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "\u91CD\u547D\u540D\u6587\u4EF6\u5931\u8D25", "\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\u4E86\uFF0C\u91CD\u547D\u540D\u6587\u4EF6\u5931\u8D25");
        }
        else {
            CommonUtils.showToast(fragment.getActivity(), s);
        }
    }
}
