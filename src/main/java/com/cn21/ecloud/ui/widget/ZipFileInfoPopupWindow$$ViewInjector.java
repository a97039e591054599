/*
 * Binds the seven view fields of a ZipFileInfoPopupWindow to views found under a source object,
 * and clears them again. inject looks up each id as a required view, casts it to the field's
 * declared type and assigns it to the target. reset nulls the same seven fields so the target no
 * longer holds those views.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ZipFileInfoPopupWindow$$ViewInjector<T extends ZipFileInfoPopupWindow> implements ButterKnife.Injector<T> {

    /**
     * Lookups run in field order. A missing view, or one of the wrong type, makes ButterKnife
     * throw at that field, so later fields stay unassigned. The quoted field name only labels that
     * error.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each required lookup is followed at once by its
        // cast-checked assignment.
        View view = null;
        view = finder.findRequiredView(source, R.id.doc_tips_board, "field 'mTipsBoard'");
        target.mTipsBoard = (FrameLayout) finder.castView(view, R.id.doc_tips_board, "field 'mTipsBoard'");
        view = finder.findRequiredView(source, R.id.tip_bg_frame, "field 'mTipsBg'");
        target.mTipsBg = (ImageView) finder.castView(view, R.id.tip_bg_frame, "field 'mTipsBg'");
        view = finder.findRequiredView(source, R.id.unzip_tips_ly, "field 'unzipTipsLy'");
        target.unzipTipsLy = (LinearLayout) finder.castView(view, R.id.unzip_tips_ly, "field 'unzipTipsLy'");
        view = finder.findRequiredView(source, R.id.file_name_tips, "field 'fileNameTips'");
        target.fileNameTips = (TextView) finder.castView(view, R.id.file_name_tips, "field 'fileNameTips'");
        view = finder.findRequiredView(source, R.id.file_op_times_tips, "field 'fileOpTimeTips'");
        target.fileOpTimeTips = (TextView) finder.castView(view, R.id.file_op_times_tips, "field 'fileOpTimeTips'");
        view = finder.findRequiredView(source, R.id.file_size_tips, "field 'fileSizeTips'");
        target.fileSizeTips = (TextView) finder.castView(view, R.id.file_size_tips, "field 'fileSizeTips'");
        view = finder.findRequiredView(source, R.id.after_unzip_size_tips, "field 'afterUnzipSizeTips'");
        target.afterUnzipSizeTips = (TextView) finder.castView(view, R.id.after_unzip_size_tips, "field 'afterUnzipSizeTips'");
    }

    /**
     * Mirrors inject field by field. A field added there must also be nulled here, or reset will
     * keep holding that view.
     */
    @Override
    public void reset(T target) {
        target.mTipsBoard = null;
        target.mTipsBg = null;
        target.unzipTipsLy = null;
        target.fileNameTips = null;
        target.fileOpTimeTips = null;
        target.fileSizeTips = null;
        target.afterUnzipSizeTips = null;
    }
}
