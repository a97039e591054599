/*
 * Handles the result of a folder rename for one FolderOrFile entry. Success shows an indicator,
 * writes the returned name onto target.nfolder and exits edit mode. Failure exits edit mode first
 * and then reports the error.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class FolderRenameCallback implements FolderRenameApi.FolderRenameCallback {
    final CorpCompanyFileFragment fragment;
    final FolderOrFile target;

    FolderRenameCallback(CorpCompanyFileFragment fragment, FolderOrFile target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onRenamed(Folder folder) {
        CommonUtils.showLoadingDialog(fragment.getActivity(), "文件夹重命名成功", 1);
        // Only the name is copied from the returned Folder; other fields of target.nfolder stay
        // unchanged.
        target.nfolder.name = folder.name;
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception e) {
        fragment.exitEditMode();

        String errorMessage = CommonUtils.getErrorMessage(fragment.getActivity(), e);
        if (CommonUtils.isUnknownError(errorMessage)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            CommonUtils.showToast(fragment.getActivity(), errorMessage);
        }
    }
}
