/*
 * Binds the row views of a GatewayDownloadAdapter.ViewHolder to their layout IDs through
 * ButterKnife's Injector contract, and clears them again. inject looks up each ID under the given
 * source with the Finder and casts the result to the field's widget type. reset sets the same
 * fields back to null. The two methods have to cover the same fields, so a field added to the
 * holder needs a line in each.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Generic over T, so it serves the holder type or a subtype. It is reached through
 * ButterKnife.inject(this, view) in ViewHolder's constructor.
 */
public class GatewayDownloadAdapter$ViewHolder$$ViewInjector<T extends GatewayDownloadAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mItemContentRlyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_content, "field 'mItemContentRlyt'"), R.id.item_content, "field 'mItemContentRlyt'");
        target.remoteFileIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.remote_file_icon, "field 'remoteFileIcon'"), R.id.remote_file_icon, "field 'remoteFileIcon'");
        target.remoteFileNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remote_filename_txt, "field 'remoteFileNameTv'"), R.id.remote_filename_txt, "field 'remoteFileNameTv'");
        target.fileStatusImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_status_img, "field 'fileStatusImg'"), R.id.file_status_img, "field 'fileStatusImg'");
        target.fileStatusTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_status_tv, "field 'fileStatusTv'"), R.id.file_status_tv, "field 'fileStatusTv'");
        target.fileSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remote_file_size, "field 'fileSize'"), R.id.remote_file_size, "field 'fileSize'");
        target.selectFileIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_file_iv, "field 'selectFileIv'"), R.id.select_file_iv, "field 'selectFileIv'");
        target.mExpandBtnRlyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.expand_btn_rlyt, "field 'mExpandBtnRlyt'"), R.id.expand_btn_rlyt, "field 'mExpandBtnRlyt'");
        target.expandBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.expand_btn, "field 'expandBtn'"), R.id.expand_btn, "field 'expandBtn'");
        target.mExpandOperateLlyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.expand_operate_llyt, "field 'mExpandOperateLlyt'"), R.id.expand_operate_llyt, "field 'mExpandOperateLlyt'");
        // dividerLine is a plain View, so only the presence check applies and no cast is needed.
        target.dividerLine = (View) finder.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
        target.pauseLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.remote_pause_layout, "field 'pauseLayout'"), R.id.remote_pause_layout, "field 'pauseLayout'");
        target.startLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.remote_start_layout, "field 'startLayout'"), R.id.remote_start_layout, "field 'startLayout'");
        target.deleteLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.remote_delete_layout, "field 'deleteLayout'"), R.id.remote_delete_layout, "field 'deleteLayout'");
    }

    @Override
    public void reset(T target) {
        target.mItemContentRlyt = null;
        target.remoteFileIcon = null;
        target.remoteFileNameTv = null;
        target.fileStatusImg = null;
        target.fileStatusTv = null;
        target.fileSize = null;
        target.selectFileIv = null;
        target.mExpandBtnRlyt = null;
        target.expandBtn = null;
        target.mExpandOperateLlyt = null;
        target.dividerLine = null;
        target.pauseLayout = null;
        target.startLayout = null;
        target.deleteLayout = null;
    }
}
