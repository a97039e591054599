package com.cn21.ecloud.business;

import android.os.Bundle;

import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.UploadParam;

/**
 * The upload menu of a screen: shows the upload fragment for an UploadParam in a container and
 * keeps its state across recreation. Hiding on the "hideUploadMenu" event hides the fragments at
 * once; dismissing (the back key) lets the visible menu close itself.
 */
public class UploadMenu extends UploadFragmentManager {

    public UploadMenu(BaseActivity activity) {
        super(activity);
    }

    public void show(UploadParam uploadParam, int containerId) {
        showUploadFragment(uploadParam, containerId);
    }

    public void showMenu(UploadParam uploadParam, int containerId) {
        showUploadFragment(uploadParam, containerId);
    }

    public boolean isShowing() {
        return hasVisibleUploadFragment();
    }

    public boolean isMenuShowing() {
        return hasVisibleUploadFragment();
    }

    public void hide() {
        hideAllFragments();
    }

    public void hideMenu() {
        hideAllFragments();
    }

    public void dismiss() {
        refreshVisibleFragment();
    }

    public void closeMenu() {
        refreshVisibleFragment();
    }

    public void init(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    public void saveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }
}
