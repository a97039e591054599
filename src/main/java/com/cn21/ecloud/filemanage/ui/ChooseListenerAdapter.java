/*
 * Keeps a reference to the owning FolderContainerFragment as a ChooseListener, an interface that
 * declares no methods.
 */
package com.cn21.ecloud.filemanage.ui;

class ChooseListenerAdapter implements ChooseCloudFileFragment.ChooseListener {
    final FolderContainerFragment owner;

    ChooseListenerAdapter(FolderContainerFragment container) {
        this.owner = container;
    }
}
