/*
 * Receives the outcome of renaming a folder from the share list. On success, it shows a fixed
 * notice, writes the returned name into the held item's nfolder, and leaves edit mode. On error,
 * it leaves edit mode first, then shows the same fixed feedback title and text as the file rename
 * callback for unknown errors, or a toast of the resolved message otherwise.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class ShareFolderRenameCallback implements FolderRenameApi.FolderRenameCallback {
    final CorpShareFileFragment fragment;
    final FolderOrFile file;

    ShareFolderRenameCallback(CorpShareFileFragment corpsharefilefragment, FolderOrFile folderorfile) {
        fragment = corpsharefilefragment;
        file = folderorfile;
    }

    @Override
    public void onRenamed(Folder folder) {
        CommonUtils.showLoadingDialog(fragment.getActivity(), "\u6587\u4EF6\u5939\u91CD\u547D\u540D\u6210\u529F", 1);
        // Only nfolder is written, so the held item must wrap a folder; a null nfolder would throw
        // here.
        file.nfolder.name = folder.name;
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
