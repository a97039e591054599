/*
 * Handles item events from the shared-files list worker. In select mode a tap toggles the item's
 * check. Otherwise a tap opens a folder in CloudFileActivity or a file through openFile, told
 * apart by an empty md5. A long press enters edit mode and toggles the item. The per-item download
 * and save buttons reuse the same fragment methods as the header buttons.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.listworker.BeShareDateListWorker;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

class SelectionChangeListener implements BeShareDateListWorker.OnFileActionListener
{
    final ShareFileReceivedFragment fragment;

    SelectionChangeListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BeSharedFile beSharedFile, int position)
    {
        if(fragment.selectionController.isSelectMode())
        {
            // The toggle reads the current check state, so tapping a checked item unchecks it. The
            // adapter and header are then refreshed to draw the new state.
            fragment.selectionController.setItemChecked(position, !fragment.selectionController.isItemChecked(position));
            fragment.listAdapter.notifyDataSetChanged();
            fragment.headerActions.updateSelectState();
        } else
        {
            CommonUtils.trackEvent("beshare_file_read", null);
            
            // Returns without opening anything when no files are loaded or the item is null.
            if(fragment.sharedFiles == null || fragment.sharedFiles.size() <= 0 || beSharedFile == null)
                return;
            
            // An item with no md5 is handled as a folder, and one with an md5 as a file.
            if(TextUtils.isEmpty(beSharedFile.md5))
            {
                Folder folder = new Folder();
                folder.id = beSharedFile.id;
                folder.name = beSharedFile.name;
                Intent intent = new Intent(fragment.getActivity(), CloudFileActivity.class);
                intent.putExtra("folder", folder);
                intent.putExtra("from_share", 1);
                // Listing parameters for the folder: page 1 of 30 items, list type 15, sorted by
                // the user's saved sort field and order. They also carry the share id of the
                // tapped item.
                FileListParams param = new FileListParams();
                param.folderId = folder.id;
                param.shareId = beSharedFile.shareId;
                param.mediaType = 0;
                param.fileType = 0;
                param.listType = 15;
                param.orderBy = AppPreferences.getFileSortField(fragment.getActivity());
                param.descending = AppPreferences.isSortOrderDescending(fragment.getActivity());
                param.pageNum = 1;
                param.pageSize = 30;
                intent.putExtra("request_param", param);
                fragment.startActivity(intent);
            } else
            {
                File file = new File();
                file.id = beSharedFile.id;
                file.name = beSharedFile.name;
                file.createDate = beSharedFile.shareDate;
                file.size = beSharedFile.size;
                file.type = FileUtils2.getFileType(beSharedFile.name);
                file.md5 = beSharedFile.md5;
                // sixHundredMax is filled from largeUrl, the same value that goes to file.largeUrl
                // below.
                file.sixHundredMax = beSharedFile.largeUrl;
                file.smallUrl = beSharedFile.smallUrl;
                file.mediumUrl = beSharedFile.mediumUrl;
                file.largeUrl = beSharedFile.largeUrl;
                file.shareId = beSharedFile.shareId;
                file.downloadType = 1L;
                fragment.openFile(file);
            }
        }
    }

    @Override
    public void onItemLongClick(BeSharedFile beSharedFile, int position)
    {
        // A long press outside select mode enters it first, so the same press can also check the
        // item.
        if(!fragment.selectionController.isSelectMode())
        {
            fragment.enterEditMode();
        }
        // Unlike onItemClick, the toggle is guarded by isSelectable. An unselectable item stays
        // unchanged, although edit mode has already been entered.
        if(fragment.selectionController.isSelectable(position))
        {
            fragment.selectionController.setItemChecked(position, !fragment.selectionController.isItemChecked(position));
            fragment.listAdapter.notifyDataSetChanged();
            fragment.headerActions.updateSelectState();
        }
    }

    @Override
    public void onDownloadClick(BeSharedFile beSharedFile)
    {
        // Single-item actions wrap the file in a one-element list, so they share
        // downloadWithNetCheck and confirmCopy with the multi-select header buttons.
        List fileList = new ArrayList();
        fileList.add(beSharedFile);
        fragment.downloadWithNetCheck(fileList);
    }

    @Override
    public void onSelectClick(BeSharedFile f, int position)
    {
        fragment.listAdapter.notifyDataSetChanged();
        // Adds the list's header view count because ListView positions include headers. For
        // example, item 4 with one header scrolls to position 5.
        fragment.listView.smoothScrollToPosition(position + fragment.listView.getHeaderViewsCount());
    }

    @Override
    public void onSaveClick(BeSharedFile beSharedFile)
    {
        List fileList = new ArrayList();
        fileList.add(beSharedFile);
        fragment.confirmCopy(fileList);
    }
}
