/*
 * Sets the enabled state and icon of the helper's more button once, after the first global layout
 * pass, and then unregisters itself.
 */
package com.cn21.ecloud.corp.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.SessionManager;

class AddButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    AddButtonLayoutListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes this run once per registration. API 16 and later use
        // removeOnGlobalLayoutListener, while older releases only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            host.moreButton.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            host.moreButton.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }

        // The button stays enabled when the list holds any item or the session's user role is
        // anything other than 3. With no items and role 3 it is disabled and shows the pressed
        // drawable. Both casts assume moreButton is an ImageView.
        if (host.fragment.fileItems.size() > 0 || SessionManager.getInstance().getUserRole() != 3L) {
            host.moreButton.setEnabled(true);
            ((ImageView) host.moreButton)
                    .setImageResource(R.drawable.header_more_selector);
        } else {
            host.moreButton.setEnabled(false);
            ((ImageView) host.moreButton)
                    .setImageResource(R.drawable.header_more_pressed);
        }
    }
}
