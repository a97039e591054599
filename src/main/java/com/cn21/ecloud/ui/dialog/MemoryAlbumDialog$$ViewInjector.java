/*
 * Binds the error tips area, its icon and text, the open button and the close icon of the memory
 * album dialog layout to MemoryAlbumDialog's fields, and nulls them in reset. Each id is required,
 * so a layout missing one stops inject with an exception naming that field.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MemoryAlbumDialog$$ViewInjector<T extends MemoryAlbumDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.memory_album_error_tips_layout, "field 'mErrorTipsLayout'");
    target.mErrorTipsLayout = finder.castView(view, R.id.memory_album_error_tips_layout, "field 'mErrorTipsLayout'");
    view = finder.findRequiredView(source, R.id.memory_album_error_tips_iv, "field 'mErrorTipsIv'");
    target.mErrorTipsIv = finder.castView(view, R.id.memory_album_error_tips_iv, "field 'mErrorTipsIv'");
    view = finder.findRequiredView(source, R.id.memory_album_error_tips_tv, "field 'mErrorTipsTv'");
    target.mErrorTipsTv = finder.castView(view, R.id.memory_album_error_tips_tv, "field 'mErrorTipsTv'");
    view = finder.findRequiredView(source, R.id.memory_album_open_btn, "field 'mOpenBtn'");
    target.mOpenBtn = finder.castView(view, R.id.memory_album_open_btn, "field 'mOpenBtn'");
    view = finder.findRequiredView(source, R.id.memory_album_close_icon, "field 'mCancelIv'");
    // mCancelIv is bound to the close icon id. MemoryAlbumDialog's click handling tests this same
    // id to decide when to dismiss.
    target.mCancelIv = finder.castView(view, R.id.memory_album_close_icon, "field 'mCancelIv'");
  }

  @Override public void reset(T target) {
    target.mErrorTipsLayout = null;
    target.mErrorTipsIv = null;
    target.mErrorTipsTv = null;
    target.mOpenBtn = null;
    target.mCancelIv = null;
  }
}
