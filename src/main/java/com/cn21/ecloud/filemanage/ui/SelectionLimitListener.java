/*
 * On a debounced click, unstars the selected star files, but refuses any batch larger than a fixed
 * size.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class SelectionLimitListener extends DebouncedClickListener {

    SelectionLimitListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        List<FolderOrFile> localList = this.outer.starFragment.listWorker.getSelectedFiles();
        // Up to 200 files are allowed. With 201 or more, only a toast naming the limit is shown
        // and nothing is unstarred, while an empty selection still reaches unstarFiles.
        if (localList.size() > 200)
            CommonUtils.showToast(this.outer.starFragment.getContext(), String.format("单次最多只能取消%d个心标文件哦~", new Object[] { Integer.valueOf(200) }));
        else
            this.outer.starFragment.unstarFiles(localList);
    }

    final StarFileFragment.HeaderController outer;

}
