/*
 * Binds the header, footer, rename panel and overlay views of ConcreteTagPhotoListActivity into
 * its @InjectView fields when onCreate calls ButterKnife.inject(this), and reset nulls all seven
 * again. Every id is required: findRequiredView throws, naming the field, when the content view
 * lacks one, so setContentView must run before injection. Fields with a specific widget type pass
 * through castView, which throws on a type mismatch.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ConcreteTagPhotoListActivity$$ViewInjector<T extends ConcreteTagPhotoListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloud_headerView, "field 'mHeadRootContainer'");
    target.mHeadRootContainer = finder.castView(view, R.id.cloud_headerView, "field 'mHeadRootContainer'");
    view = finder.findRequiredView(source, R.id.footer_container, "field 'mFooterContainer'");
    target.mFooterContainer = finder.castView(view, R.id.footer_container, "field 'mFooterContainer'");
    view = finder.findRequiredView(source, R.id.edit_name_rl, "field 'mEditNameRl'");
    target.mEditNameRl = finder.castView(view, R.id.edit_name_rl, "field 'mEditNameRl'");
    view = finder.findRequiredView(source, R.id.edit_confirm_text, "field 'mConfirmText'");
    target.mConfirmText = finder.castView(view, R.id.edit_confirm_text, "field 'mConfirmText'");
    view = finder.findRequiredView(source, R.id.edit_name_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_name_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.edit_cancel_text, "field 'mCancelText'");
    target.mCancelText = finder.castView(view, R.id.edit_cancel_text, "field 'mCancelText'");
    view = finder.findRequiredView(source, R.id.clear_layout, "field 'mTransLayout'");
    // mTransLayout is declared as plain View, so the found view is assigned without castView, and
    // any view type at clear_layout is accepted.
    target.mTransLayout = view;
  }

  @Override public void reset(T target) {
    target.mHeadRootContainer = null;
    target.mFooterContainer = null;
    target.mEditNameRl = null;
    target.mConfirmText = null;
    target.mEditText = null;
    target.mCancelText = null;
    target.mTransLayout = null;
  }
}
