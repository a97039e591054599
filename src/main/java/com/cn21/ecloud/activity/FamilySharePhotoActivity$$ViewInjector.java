/*
 * Butter Knife injector that binds four views from FamilySharePhotoActivity's layout to its fields
 * and clears them again. inject looks up each required view by id, and castView converts it to the
 * field's type. reset sets the same four fields back to null so the views can be released.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class FamilySharePhotoActivity$$ViewInjector <T extends FamilySharePhotoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {

        // findRequiredView throws an error naming the field when the id is not found in the
        // source, instead of leaving the field null.
        target.mXListView = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.pic_list_view, "field 'mXListView'"), R.id.pic_list_view, "field 'mXListView'");
        target.mUploadBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.upload_btn, "field 'mUploadBtn'"), R.id.upload_btn, "field 'mUploadBtn'");
        target.topLayout = (View) finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        target.mBottomBar = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.layout_album_bottom_bar, "field 'mBottomBar'"), R.id.layout_album_bottom_bar, "field 'mBottomBar'");
    }

    @Override
    public void reset(T target) {

        target.mXListView = null;
        target.mUploadBtn = null;
        target.topLayout = null;
        target.mBottomBar = null;
    }
}
