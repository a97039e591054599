package com.cn21.ecloud.filemanage.ui;

import android.view.View;

/**
 * Save-as is only offered when the selection has no folders; otherwise the click does nothing.
 */
class StarBackupClickListener implements View.OnClickListener {
     final ShareFileFragment.ActionBarController shareBinder;
      StarBackupClickListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
      @Override
      public void onClick(View view) {
          if (!FileMenuUtils.hasFolder(shareBinder.fragment.listWorker.getSelectedFiles())) {
                // Positions are captured before the dialog so later animation uses this exact
                // selection.
                shareBinder.fragment.selectedPositions.clear();
                shareBinder.fragment.selectedPositions.addAll(shareBinder.fragment.listWorker.getSelectionManager().getCheckedPositions());
                shareBinder.fragment.showSaveAsDialog(shareBinder.fragment.listWorker.getSelectedFiles(), null);
    }
   }
}
