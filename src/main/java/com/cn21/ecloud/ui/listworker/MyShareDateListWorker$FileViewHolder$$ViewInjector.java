/*
 * Connects the views of one share-list row to the fields of a MyShareDateListWorker.FileViewHolder
 * through ButterKnife, and later disconnects them. inject looks up each view by resource id inside
 * the source, casts it to the field's widget type and stores it on the holder. reset sets those
 * same 21 fields back to null. A field added to one method needs a matching line in the other, or
 * it is either never filled or never released.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * The bound on T lets this injector also serve subclasses of FileViewHolder, since it only touches
 * fields declared on that holder.
 */
public class MyShareDateListWorker$FileViewHolder$$ViewInjector<T extends MyShareDateListWorker.FileViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // The row's outer container is a RelativeLayout in the layout, so the cast type must match
        // that; declaring it as a LinearLayout would fail at castView.
        target.mFileItemLlyt = (RelativeLayout)finder.castView((View) finder.findRequiredView(source, R.id.file_item_llyt, "field 'mFileItemLlyt'"), R.id.file_item_llyt, "field 'mFileItemLlyt'");
        target.icon = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.name = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.time =  (TextView)finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.size = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.size, "field 'size'"), R.id.size, "field 'size'");
        target.type = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.type, "field 'type'"), R.id.type, "field 'type'");
        target.shareStatus = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.share_status, "field 'shareStatus'"), R.id.share_status,"field 'shareStatus'");
        target.mExtendBt = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_item_show_op, "field 'mExtendBt'"), R.id.file_item_show_op, "field 'mExtendBt'");
        // The expandable panel has three sections (left, middle, right), each bound here as a
        // container plus an icon and a text view.
        target.mExtendLlyt = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.extend_llyt, "field 'mExtendLlyt'"), R.id.extend_llyt, "field 'mExtendLlyt'");
        target.extendLeftLlyt = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source,  R.id.extend_left_llyt, "field 'extendLeftLlyt'"), R.id.extend_left_llyt, "field 'extendLeftLlyt'");
        // The left section's icon and text are bound to fields named for cancelling a share, so
        // the section ids and the field names differ.
        target.mShareCancleIcon = (ImageView)finder.castView((View) finder.findRequiredView(source,  R.id.extend_left_icon, "field 'mShareCancleIcon'"), R.id.extend_left_icon,"field 'mShareCancleIcon'");
        target.shareCancleText = (TextView)finder.castView((View) finder.findRequiredView(source,  R.id.extend_left_txt, "field 'shareCancleText'"), R.id.extend_left_txt, "field 'shareCancleText'");
        target.extendMiddleLlyt = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source,  R.id.extend_middle_llyt, "field 'extendMiddleLlyt'"), R.id.extend_middle_llyt, "field 'extendMiddleLlyt'");
        target.activeShareIcon = (ImageView)finder.castView((View) finder.findRequiredView(source,  R.id.extend_middle_icon, "field 'activeShareIcon'"), R.id.extend_middle_icon, "field 'activeShareIcon'");
        target.activeShareText = (TextView)finder.castView((View) finder.findRequiredView(source,  R.id.extend_middle_txt, "field 'activeShareText'"), R.id.extend_middle_txt, "field 'activeShareText'");
        target.extendRightLlyt = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source,  R.id.extend_right_llyt, "field 'extendRightLlyt'"), R.id.extend_right_llyt,"field 'extendRightLlyt'");
        target.mShareDetailIcon = (ImageView)finder.castView((View) finder.findRequiredView(source,  R.id.extend_right_icon, "field 'mShareDetailIcon'"), R.id.extend_right_icon, "field 'mShareDetailIcon'");
        target.shareDetailText = (TextView)finder.castView((View) finder.findRequiredView(source,  R.id.extend_right_txt, "field 'shareDetailText'"), R.id.extend_right_txt, "field 'shareDetailText'");
        target.rlSelectFile = (RelativeLayout)finder.castView((View) finder.findRequiredView(source,  R.id.rl_select_file, "field 'rlSelectFile'"), R.id.rl_select_file,"field 'rlSelectFile'");
        // expandLine is stored as a plain View, so no castView step is needed.
        target.expandLine = (View) finder.findRequiredView(source,  R.id.expand_line, "field 'expandLine'");
        // iv_select_file is the selection marker inside the rlSelectFile container bound just
        // above.
        target.selectAction = (ImageView)finder.castView((View) finder.findRequiredView(source,  R.id.iv_select_file, "field 'selectAction'"), R.id.iv_select_file,"field 'selectAction'");
    }

    /**
     * Releasing every view reference lets the row's views be collected once the holder is unbound.
     * After this call, any use of these fields finds null until inject runs again.
     */
    @Override public void reset(T target) {
        target.mFileItemLlyt = null;
        target.icon = null;
        target.name = null;
        target.time = null;
        target.size = null;
        target.type = null;
        target.shareStatus = null;
        target.mExtendBt = null;
        target.mExtendLlyt = null;
        target.extendLeftLlyt = null;
        target.mShareCancleIcon = null;
        target.shareCancleText = null;
        target.extendMiddleLlyt = null;
        target.activeShareIcon = null;
        target.activeShareText = null;
        target.extendRightLlyt = null;
        target.mShareDetailIcon = null;
        target.shareDetailText = null;
        target.rlSelectFile = null;
        target.expandLine= null;
        target.selectAction =null;
    }
}
