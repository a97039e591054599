/*
 * Receives row events from the share list worker and turns them into ShareSentFragment actions. In
 * select mode, a file click toggles that row's check. Otherwise, a share with an empty md5 opens
 * as a folder in CloudFileActivity, and any other share goes to the fragment's openPlayer. Extend
 * clicks enter select mode; cancel and activate calls go to the fragment's confirm dialog and to
 * ActivateShareTask. selectionManager is never null here, because this listener is created only
 * together with the adapter in notifyDataSetChanged.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.ShareDetailActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.filemanage.param.FileListRequestParam;
import com.cn21.ecloud.ui.listworker.MyShareDateListWorker;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.FileUtils2;

/**
 * 分享文件目录操作监听器
 */
class ShareItemListener implements MyShareDateListWorker.ShareFileListener {

    ShareSentFragment ownerFragment;
    public ShareItemListener(ShareSentFragment f) {
        this.ownerFragment = f;
    }
    
    @Override
    public void onFileClick(ShareFile clickedFile, int position) {
        // 点击文件
        if (ownerFragment.selectionManager.isSelectMode()) {
            // The row's checked state is flipped, then the adapter is redrawn and the header's
            // selected count is refreshed.
            boolean select = !ownerFragment.selectionManager.isItemChecked(position);
            ownerFragment.selectionManager.setItemChecked(position, select);
            ownerFragment.adapter.notifyDataSetChanged();
            ownerFragment.headerHolder.updateSelectHeader();
        }else if (ownerFragment.shareFiles == null || ownerFragment.shareFiles.size() <= 0) {
            return;
        } else {
            if (clickedFile == null) {
            	return;
			}
            //查看文件夹里面的文件
			if (TextUtils.isEmpty(clickedFile.md5)) {
				Folder folder = new Folder();
				folder.id = clickedFile.id;
				folder.name = clickedFile.name;
				Intent intent = new Intent(ownerFragment.getActivity(),CloudFileActivity.class);

				intent.putExtra("folder", folder);
				// 代表的是分享进入
				intent.putExtra("from_share", 2);
				// Requests the first page of the folder's contents, 30 items per page, using the
				// user's saved sort field and order. The request carries the shareId of the
				// clicked share.
				FileListRequestParam param = new FileListRequestParam();
				param.folderId = folder.id;
				param.shareId = clickedFile.shareId;
				param.mediaType = 0;
				param.fileType = 0;
				param.listType = 15;
				param.orderBy = AppPreferences.getFileSortField(ownerFragment.getActivity());
				param.descending = AppPreferences
						.isSortOrderDescending(ownerFragment.getActivity());
				param.pageNum = 1;
				param.pageSize = 30;
				intent.putExtra("request_param", param);
				ownerFragment.startActivity(intent);
			} else {			
				// Copies the share fields that openPlayer needs; the type is derived from the file
				// name through FileUtils2.
				File file = new File();
				file.id = clickedFile.id;
				file.name = clickedFile.name;
				file.createDate = clickedFile.createDate;
				file.size = clickedFile.size;
				file.type = FileUtils2.getFileType(clickedFile.name);
				file.md5 = clickedFile.md5;
				file.sixHundredMax = clickedFile.sixHundredMax;
				file.smallUrl = clickedFile.smallUrl;
				file.mediumUrl = clickedFile.mediumUrl;
				file.largeUrl = clickedFile.largeUrl;
				ownerFragment.openPlayer(file);
			}
        }
        
    }

    @Override
    public void onCancelShare(ShareFile file) {
        ownerFragment.cancelSingleShare(file);
    }

    @Override
    public void onExtendClick(ShareFile clickedFile, int position) {
        // 扩展面板的点击监听:开始选择文件
        if (!ownerFragment.selectionManager.isSelectMode()) {
            ownerFragment.enterEditMode();
        }
        // Edit mode is entered even for a row the selection manager reports as not selectable, but
        // that row's check is left unchanged.
        if (ownerFragment.selectionManager.isSelectable(position)) {
            ownerFragment.selectionManager.setItemChecked(position, !ownerFragment.selectionManager.isItemChecked(position));
            ownerFragment.adapter.notifyDataSetChanged();
            ownerFragment.headerHolder.updateSelectHeader();
        }
    }

    @Override
    public void onShareDetail(ShareFile file) {
        Intent intent = new Intent(ownerFragment.mContext, ShareDetailActivity.class);
        // The detail screen is keyed by shareId.
        intent.putExtra("fileId", file.shareId);
        ownerFragment.mContext.startActivity(intent);
    }

    @Override
    public void onExtendDetailClick(ShareFile file, int position) {
        ownerFragment.adapter.notifyDataSetChanged();
        // ListView positions count header views, so the header count is added; for example, row 3
        // with 2 headers scrolls to position 5.
        ownerFragment.listView.smoothScrollToPosition(position + ownerFragment.listView.getHeaderViewsCount());
    }

    @Override
    public void onActivate(ShareFile file) {
        ownerFragment.loadShareDetail(file.shareId);
    }

}
