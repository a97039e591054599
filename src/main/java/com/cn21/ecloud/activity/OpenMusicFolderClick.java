/*
 * Click handler that opens CloudFileActivity on the music folder, passing a Folder and a
 * FileListParams request as intent extras.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class OpenMusicFolderClick implements View.OnClickListener {

	final MusicPlayActivity2 activity;

	OpenMusicFolderClick(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Folder musicFolder = new Folder();
		musicFolder.id = -11;
		musicFolder.name = "音乐";
		Intent intent = new Intent(activity, CloudFileActivity.class);
		intent.putExtra("folder", musicFolder);
		FileListParams params = new FileListParams();
		// The request uses the same folder id as the Folder extra and asks for page 1 with 30
		// items per page.
		params.folderId = -11;
		params.mediaType = 2;
		params.viewType = 1;
		params.fileType = 1;
		params.iconOption = 15;
		// The sort field and direction come from saved preferences, read each time the button is
		// clicked.
		params.orderBy = AppPreferences.getFileSortField(activity);
		params.descending = AppPreferences.isSortOrderDescending(activity);
		params.pageNum = 1;
		params.pageSize = 30;
		intent.putExtra("request_param", params);
		activity.startActivity(intent);
	}

}
