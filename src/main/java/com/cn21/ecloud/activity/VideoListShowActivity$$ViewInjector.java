/*
 * Binds five views of a VideoListShowActivity to its fields by layout id, and clears them again.
 * inject looks up each view in source through the finder, casts it to the field's type, and stores
 * it on the target. reset sets the same five fields to null.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class VideoListShowActivity$$ViewInjector<T extends VideoListShowActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name when the id is absent from the layout,
        // so a missing view stops binding instead of leaving a null field.
        target.mXListView = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.pic_list_view, "field 'mXListView'"), R.id.pic_list_view, "field 'mXListView'");
        target.mUploadBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.upload_btn, "field 'mUploadBtn'"), R.id.upload_btn, "field 'mUploadBtn'");
        target.contentFrame = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.upload_content_frame, "field 'contentFrame'"), R.id.upload_content_frame, "field 'contentFrame'");
        target.mErrorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.service_error_layout, "field 'mErrorLayout'"), R.id.service_error_layout, "field 'mErrorLayout'");
        target.mNetworkErrorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulling each field drops the activity's references to the views once they are no longer
        // in use.
        target.mXListView = null;
        target.mUploadBtn = null;
        target.contentFrame = null;
        target.mErrorLayout = null;
        target.mNetworkErrorLayout = null;
    }
}
