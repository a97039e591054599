/*
 * Debounced click handler that hands its target item to activity.handleItemAction. It then logs a
 * rename analytics event whose key depends on whether the space is corp or coshare.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

 class RenameClickHandler extends DebouncedClickListener {
    final CorpFileSearchActivity activity;
    final FolderOrFile target;

    RenameClickHandler(CorpFileSearchActivity activity, FolderOrFile target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onNoMultiClick(View view) {
        activity.handleItemAction(target);
        // No event is logged when spaceToken is null or when the space is neither corp nor
        // coshare.
        if(activity.spaceToken!=null&&activity.spaceToken.isCorpSpace()){
            CommonUtils.trackEvent("corp_renameCompanyFile", null);
        }
        else if(activity.spaceToken!=null&&activity.spaceToken.isCoshareSpace()){
            CommonUtils.trackEvent("corp_renameShareFile", null);
        }
    }
}
