package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.action.FolderActionHelper;
import com.cn21.ecloud.bean.FolderOrFile;

/**
 * The actions chosen in a gateway folder's action sheet, done by the gateway file page as for its
 * row buttons.
 */
class FolderActionListener implements FolderActionHelper.ActionListener {
    final GatewayFileFragment fragment;
    final FolderOrFile item;

    FolderActionListener(GatewayFileFragment fragment, FolderOrFile item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onDelete() {
        fragment.new FileItemListener().onDelete(item);
    }
}
