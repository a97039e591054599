/*
 * Handles the result of a file rename for one FolderOrFile entry. Success shows an indicator,
 * copies the returned name into target.nfile and leaves edit mode. Failure leaves edit mode and
 * then reports the error.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class FileRenameCallback implements FileRenameApi.RenameCallback {
    final CorpCompanyFileFragment fragment;
    final FolderOrFile target;

    FileRenameCallback(CorpCompanyFileFragment fragment, FolderOrFile target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onRenamed(File file) {
        CommonUtils.showLoadingDialog(fragment.getActivity(), "文件重命名成功", 1);
        target.nfile.name = file.name;
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception e) {
        fragment.exitEditMode();

        String errorMessage = CommonUtils.getErrorMessage(fragment.getActivity(), e);
        // Unrecognised errors open a feedback dialog; otherwise the mapped message is shown as a
        // toast.
        if (CommonUtils.isUnknownError(errorMessage)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            CommonUtils.showToast(fragment.getActivity(), errorMessage);
        }
    }
}
