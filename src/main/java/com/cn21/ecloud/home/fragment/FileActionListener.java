package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.action.FileActionHelper;
import com.cn21.ecloud.bean.FolderOrFile;

/**
 * The actions chosen in a gateway file's action sheet, done by the gateway file page as for its
 * row buttons.
 */
class FileActionListener implements FileActionHelper.ActionListener {
    final GatewayFileFragment fragment;
    final FolderOrFile item;

    FileActionListener(GatewayFileFragment fragment, FolderOrFile item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onShare() {
        fragment.new FileItemListener().onShare(item);
    }

    @Override
    public void onDelete() {
        fragment.new FileItemListener().onDelete(item);
    }
}
