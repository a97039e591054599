/*
 * Binds the seven view fields of a music bottom dialog to views looked up by id in the given
 * source, and clears them again. inject finds each required id through the finder, casts the view
 * to the field's type and stores it on the target; reset sets the same fields back to null.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class MusicBottomDialog$$ViewInjector<T extends MusicBottomDialog> implements ButterKnife.Injector<T> {
    /**
     * Each lookup fails with its quoted field description when the id is absent from the source,
     * so the layout must hold all seven ids.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.fileImg = finder.castView((View) finder.findRequiredView(source, R.id.bottom_icon, "field 'fileImg'"), R.id.bottom_icon, "field 'fileImg'");
        target.fileName = finder.castView((View) finder.findRequiredView(source, R.id.bottom_name, "field 'fileName'"), R.id.bottom_name, "field 'fileName'");
        target.fileTime = finder.castView((View) finder.findRequiredView(source, R.id.bottom_time, "field 'fileTime'"), R.id.bottom_time, "field 'fileTime'");
        target.fileSize = finder.castView((View) finder.findRequiredView(source, R.id.bottom_size, "field 'fileSize'"), R.id.bottom_size, "field 'fileSize'");
        target.cancelBtn = finder.castView((View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'"), R.id.cancelBtn, "field 'cancelBtn'");
        target.gridview = finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
        target.timeLayout = finder.castView((View) finder.findRequiredView(source, R.id.timeLayout, "field 'timeLayout'"), R.id.timeLayout, "field 'timeLayout'");
    }

    /**
     * Nulls exactly the fields inject set, so a later inject call can fill them again.
     */
    @Override public void reset(T target) {
        target.fileImg = null;
        target.fileName = null;
        target.fileTime = null;
        target.fileSize = null;
        target.cancelBtn = null;
        target.gridview = null;
        target.timeLayout = null;
    }
}
