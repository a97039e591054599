/*
 * Receives the outcome of a download request for a list of shared files. On success it picks a
 * toast hint, animates the file icons over the fragment's list and shows the toast. On failure it
 * shows a failed ResultDialog with a fixed message. In both cases it leaves select mode if the
 * fragment is in it.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.service.StorageManager2;

import java.util.List;

class DownloadCallback
    implements DownloadManager.DownloadResultCallback
{
    DownloadCallback(ShareFileReceivedFragment fragment, List fileList, boolean addedOnly)
    {
        super();
        this.fragment = fragment;
        this.fileList = fileList;
        this.addedOnly = addedOnly;
    }

    @Override
    public void onResult(boolean isOK)
    {
        if(isOK)
        {
            String hintText;
            // A single file gets a hint that names the storage folder for its file type, taken
            // from FileUtils2.getFileType on its name. Two or more files get a fixed hint.
            if(fileList.size() == 1)
            {
                int typeId = FileUtils2.getFileType(((BeSharedFile)fileList.get(0)).name);
                hintText = (new StringBuilder()).append("\u6587\u4ef6\u4e0b\u8f7d\u5b8c\u6210\u540e\u5c06\u4fdd\u5b58\u5230").append(StorageManager2.getInstance().getTypeDirName(typeId)).append("\u76ee\u5f55").toString();
            } else
            {
                hintText = "\u5df2\u6dfb\u52a0\u4e0b\u8f7d\u4efb\u52a1";
            }
            // addedOnly overrides whichever hint was chosen above, whether for one file or
            // several.
            if(addedOnly)
            {
                hintText = "\u6dfb\u52a0\u5230\u4f20\u8f93\u5217\u8868\uff0c\u672a\u5f00\u59cb\u4e0b\u8f7d";
            }
            fragment.animateFileIcons(fragment.listView, fileList);
            CommonUtils.showToast(fragment.getActivity(), hintText);
        } else
        {
            ResultDialog dialog = new ResultDialog(fragment.getActivity());
            dialog.setResult(false, "\u64cd\u4f5c\u5931\u8d25");
            dialog.show();
        }
        
        // This runs after either branch, so a failed download also ends select mode.
        if(fragment.selectionController.isSelectMode())
            fragment.exitEditMode();
    }

    final ShareFileReceivedFragment fragment;
    final List fileList;
    final boolean addedOnly;
}
