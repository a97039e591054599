package com.cn21.ecloud.smartalbum;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;

import java.util.List;

/**
 * Takes the deleted photos off the list, or tells why the delete failed.
 */
class DeleteFilesCallback extends com.cn21.ecloud.common.base.SimpleResultCallback {
    final ConcreteTagPhotoListFragment fragment;
    final List<FolderOrFile> selectedList;

    DeleteFilesCallback(ConcreteTagPhotoListFragment fragment, List<FolderOrFile> selectedList) {
        this.fragment = fragment;
        this.selectedList = selectedList;
    }

    @Override
    public void onPostExecute(Object deleted) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.exitSelectionMode();
        fragment.removeDeletedFiles((FileList) deleted, selectedList);
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.showErrorToast(e, "删除失败");
    }
}
