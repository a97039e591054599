/*
 * One-shot layout listener that, on the first global layout, unregisters itself and enables the
 * helper's more button with its menu image.
 */
package com.cn21.ecloud.corp.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cn21.ecloud.R;

class HeaderImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    HeaderImageLayoutListener(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older versions use the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            parentHolder.moreButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            parentHolder.moreButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // moreButton must be an ImageView, or the cast that follows throws.
        parentHolder.moreButton.setEnabled(true);
        ((ImageView) parentHolder.moreButton).setImageResource(R.drawable.header_more_selector);
    }
}
