/*
 * Handles a thumbnail click the same way. A deleted picture only gets a toast. Otherwise
 * indexOfFile finds the picture among the entry's non-deleted pictures, and openFile opens it with
 * no play URL, which for type 1 goes to the picture viewer.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileDynamicV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;

class PicClickListener2 implements View.OnClickListener {
    final BaseActivity activity;
    final FileDynamicV2 fileItem;
    final ArrayList fileList;
	final DynamicListAdapter2 adapter;

    PicClickListener2(DynamicListAdapter2 adapter, FileDynamicV2 fileDynamicV2, BaseActivity activity, ArrayList fileArray) {
        this.adapter = adapter;
        this.fileItem = fileDynamicV2;
        this.activity = activity;
        this.fileList = fileArray;
	}

	@Override
    public void onClick(View v) {
		if(fileItem.isDelete == 1)
		{
			CommonUtils.showToast(activity, "该文件已被移走或删除，无法打开");
		}else{
			int index = adapter.indexOfFile(fileList, fileItem);
			//打开单个文件
            File file = (File)fileList.get(index);
			adapter.openFile(activity, fileList, file, null);
		}
	}
}
