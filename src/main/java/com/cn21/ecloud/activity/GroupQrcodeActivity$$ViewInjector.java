/*
 * Binds the activity's mQrCodeIv field to the view with id qrcode_iv when inject runs and sets the
 * field back to null in reset.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * <p>Description:注解注入类 这个类是 butterknife在编译期间通过APT自动生成的<p>
 */
public class GroupQrcodeActivity$$ViewInjector<T extends GroupQrcodeActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an exception if no view with this id exists in source,
        // instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.qrcode_iv, "field 'mQrCodeIv'");
        target.mQrCodeIv = (ImageView) finder.castView(view, R.id.qrcode_iv, "field 'mQrCodeIv'");
    }

    @Override public void reset(T target) {
        target.mQrCodeIv = null;
    }
}
