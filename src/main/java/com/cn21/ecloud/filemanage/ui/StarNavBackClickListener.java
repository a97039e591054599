/*
 * Navigation-back handler on the share action bar; a click leaves edit mode in the controller's
 * fragment.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class StarNavBackClickListener implements View.OnClickListener {
    final ShareFileFragment.ActionBarController shareBinder;
    StarNavBackClickListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
    @Override
    public void onClick(View view) {
        shareBinder.fragment.exitEditMode();
    }
}
