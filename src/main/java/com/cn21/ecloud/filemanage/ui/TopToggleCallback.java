/*
 * Applies the result of pinning or unpinning a group item. handleTopResult shows a success message
 * and then either lets the fragment's updateTopFlag place the returned item, when the top list is
 * shown, or sets the item's topLable directly and refreshes the adapter. onError shows a failure
 * message chosen by isTop.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class TopToggleCallback extends BaseAsyncTask {
    final GroupFileFragment fragment;
    final boolean isTop;
    final FolderOrFile item;

    TopToggleCallback(GroupFileFragment fragment, boolean isTop, FolderOrFile folderOrFile) {
        this.fragment = fragment;
        this.isTop = isTop;
        this.item = folderOrFile;
    }

    public void handleTopResult(FolderOrFile folderOrFile) {
        if (this.fragment.getActivity() != null) {
            // Nothing is updated while the activity is finishing.
            if (this.fragment.getActivity() != null && this.fragment.getActivity().isFinishing()) {
                return;
            }
            String showTips = this.isTop ? "置顶成功" : "取消置顶成功";
            CommonUtils.showLoadingDialog(this.fragment.getActivity(), showTips, 1);
            // With the top list shown, the returned FolderOrFile goes to updateTopFlag; otherwise
            // the local item's label is set to 1 or 0, using the file or folder field according to
            // isFile.
            if (this.fragment.rootParam.showTopList) {
                this.fragment.updateTopFlag(folderOrFile, this.isTop);
            } else if (this.item.isFile) {
                // only the label changes, the item stays where it is
                ((GroupFile) this.item.nfile).topLable = this.isTop ? 1 : 0;
                this.fragment.notifyDataSetChanged();
            } else {
                ((GroupFolder) this.item.nfolder).topLable = this.isTop ? 1 : 0;
                this.fragment.notifyDataSetChanged();
            }
            // The opened position is reset to -1 in every branch, after the list has changed.
            this.fragment.listWorker.setOpenedPosition(-1);
        }
    }

    /**
     * No loading dialog is shown for this task.
     */
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onError(Exception e) {
        String errMsg = this.isTop ? "置顶失败" : "取消置顶失败";
        // The failure message is shown with 0, where the success path passes 1.
        CommonUtils.showLoadingDialog(this.fragment.getActivity(), errMsg, 0);
    }

    @Override
    public void onPostExecute(Object o) {
        handleTopResult((FolderOrFile) o);
    }
}
