/*
 * Binds the views of a cloud file list row to the fields of a CloudFileListWorker.ViewHolder, and
 * clears them again, through ButterKnife's Injector contract. inject receives a finder and a
 * source, the row to search, and fills every field by resource id; reset sets the same fields back
 * to null. The two methods must cover the same set of fields, so adding a holder field means
 * adding a line to each of them.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Generic over T, so the same injector can bind any subclass of the holder.
 */
public class CloudFileListWorker$ViewHolder$$ViewInjector<T extends CloudFileListWorker.ViewHolder> extends Object implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // Each line looks the id up with findRequiredView, which fails instead of returning null
        // when the layout lacks the id, then castView converts the view to the field's type; the
        // "field 'name'" text only labels the failure message.
        target.icon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.icon, "field \'icon\'"), R.id.icon, "field \'icon\'");
        target.name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.name, "field \'name\'"), R.id.name, "field \'name\'");
        target.time = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field \'time\'"), R.id.time, "field \'time\'");
        target.size = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.size, "field \'size\'"), R.id.size, "field \'size\'");
        // Field names do not always match the ids: action is bound to iv_select_file, showOp to
        // file_item_show_op, and menuLine to ll_op_menu.
        target.action = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_select_file, "field \'action\'"), R.id.iv_select_file, "field \'action\'");
        target.star = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.star_icon, "field \'star\'"), R.id.star_icon, "field \'star\'");
        target.showOp = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.file_item_show_op, "field \'showOp\'"), R.id.file_item_show_op, "field \'showOp\'");
        target.opLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_file_operate, "field \'opLayout\'"), R.id.ll_file_operate, "field \'opLayout\'");
        target.opShare = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_share, "field \'opShare\'"), R.id.ll_op_share, "field \'opShare\'");
        target.opSave = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_save, "field \'opSave\'"), R.id.ll_op_save, "field \'opSave\'");
        target.opDown = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_down, "field \'opDown\'"), R.id.ll_op_down, "field \'opDown\'");
        target.opLock = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_lock, "field \'opLock\'"), R.id.ll_op_lock, "field \'opLock\'");
        target.opDownIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_op_down, "field \'opDownIcon\'"), R.id.iv_op_down, "field \'opDownIcon\'");
        target.opDownText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_op_down, "field \'opDownText\'"), R.id.tv_op_down, "field \'opDownText\'");
        target.opDlna = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_dlna, "field \'opDlna\'"), R.id.ll_op_dlna, "field \'opDlna\'");
        target.opDelete = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_delete, "field \'opDelete\'"), R.id.ll_op_delete, "field \'opDelete\'");
        target.opMore = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_more, "field \'opMore\'"), R.id.ll_op_more, "field \'opMore\'");
        target.opUnstar = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_unstar, "field \'opUnstar\'"), R.id.ll_op_unstar, "field \'opUnstar\'");
        target.opMove = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_move, "field \'opMove\'"), R.id.ll_op_move, "field \'opMove\'");
        target.opRename = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_rename, "field \'opRename\'"), R.id.ll_op_rename, "field \'opRename\'");
        target.opSavePerson = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_save_person, "field \'opSavePerson\'"), R.id.ll_op_save_person, "field \'opSavePerson\'");
        target.fileDescription = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_file_description, "field \'fileDescription\'"), R.id.rl_file_description, "field \'fileDescription\'");
        target.rlSelectFile = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_select_file, "field \'rlSelectFile\'"), R.id.rl_select_file, "field \'rlSelectFile\'");
        // expandLine is declared as a plain View, so it needs no castView step.
        target.expandLine = (View)finder.findRequiredView(source, R.id.expand_line, "field \'expandLine\'");
        target.menuLine = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_op_menu, "field \'menuLine\'"), R.id.ll_op_menu, "field \'menuLine\'");
    }
    
    @Override
    public void reset(T target)
    {
        // Nulling every reference means the holder no longer keeps the row's views reachable once
        // it is reset.
        target.icon = null;
        target.name = null;
        target.time = null;
        target.size = null;
        target.action = null;
        target.star = null;
        target.showOp = null;
        target.opLayout = null;
        target.opShare = null;
        target.opSave = null;
        target.opDown = null;
        target.opLock = null;
        target.opDownIcon = null;
        target.opDownText = null;
        target.opDlna = null;
        target.opDelete = null;
        target.opMore = null;
        target.opUnstar = null;
        target.opMove = null;
        target.opRename = null;
        target.opSavePerson = null;
        target.fileDescription = null;
        target.rlSelectFile = null;
        target.expandLine = null;
        target.menuLine = null;
    }
}
