/*
 * When the fragment's picture list is non-empty, reads the list view's position in the window and
 * its measured height minus 52 dp converted to pixels, both as local values.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.utils.CommonUtils;

class ListLayoutRunnable implements Runnable {
    final FamilyPictureFragment fragment;

    ListLayoutRunnable(FamilyPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if(fragment.pictureList != null && fragment.pictureList.size() > 0){
            int[] location = new int[2];
            fragment.mListView.getLocationInWindow(location);
            int height = fragment.mListView.getMeasuredHeight() - CommonUtils.dip2px(fragment.mContext, 52.0f);
        }
    }
}
