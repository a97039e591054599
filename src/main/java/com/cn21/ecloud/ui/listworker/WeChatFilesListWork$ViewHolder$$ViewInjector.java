/*
 * Fills each view field of the WeChat file row holder from its child view, looked up by id in a
 * source, and clears those fields again. inject asks the finder for each required id, casts the
 * view to the field's widget type and stores it, so a layout missing one of these ids fails at
 * once. reset sets the same twelve fields back to null so the holder no longer refers to the row's
 * views.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class WeChatFilesListWork$ViewHolder$$ViewInjector<T extends WeChatFilesListWork.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Runs once per holder, from the holder's constructor through ButterKnife.inject, with the row
     * view as source.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted label only names the field in the error raised when the id is absent or the
        // view has another type.
        target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.size = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.size, "field 'size'"), R.id.size, "field 'size'");
        // The field name and the layout id differ here and on several lines below, so renaming an
        // id must be done both here and in the holder's annotation.
        target.action = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select_file, "field 'action'"), R.id.iv_select_file, "field 'action'");
        target.star = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star_icon, "field 'star'"), R.id.star_icon, "field 'star'");
        target.showOp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_item_show_op, "field 'showOp'"), R.id.file_item_show_op, "field 'showOp'");
        target.fileDescription = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_file_description, "field 'fileDescription'"), R.id.rl_file_description, "field 'fileDescription'");
        target.rlSelectFile = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_select_file, "field 'rlSelectFile'"), R.id.rl_select_file, "field 'rlSelectFile'");
        target.bg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.file_llyt, "field 'bg'"), R.id.file_llyt, "field 'bg'");
        target.backup_state_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.we_chat_backup_icon, "field 'backup_state_icon'"), R.id.we_chat_backup_icon, "field 'backup_state_icon'");
        target.backup_state_txt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.we_chat_backup_txt, "field 'backup_state_txt'"), R.id.we_chat_backup_txt, "field 'backup_state_txt'");
    }

    /**
     * Nulls exactly the fields that inject sets; a field added to one method must be added to the
     * other.
     */
    @Override
    public void reset(T target) {
        target.icon = null;
        target.name = null;
        target.time = null;
        target.size = null;
        target.action = null;
        target.star = null;
        target.showOp = null;
        target.fileDescription = null;
        target.rlSelectFile = null;
        target.bg = null;
        target.backup_state_icon = null;
        target.backup_state_txt = null;
    }
}
