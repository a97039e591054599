/*
 * Binds the six annotated view fields of AddContactsActivity for ButterKnife. inject looks each
 * view up by its resource ID in the given source and assigns it to the matching field on the
 * target. reset sets all six fields back to null. ButterKnife.inject(this) in the activity's
 * initView is what fills these fields.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.ContactSideBar;

public class AddContactsActivity$$ViewInjector<T extends com.cn21.ecloud.home.activity.AddContactsActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Kept as a plain View, so unlike the other fields no cast is applied.
    target.mSearchEdit = ((View)finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'"));
    // findRequiredView fails with the quoted field description if the ID is absent; castView then
    // converts the view to the field's declared type.
    target.mListView = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'"));
    target.mInputNumberShareLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.input_number_share_layout, "field 'mInputNumberShareLayout'"), R.id.input_number_share_layout, "field 'mInputNumberShareLayout'"));
    target.headerTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.head_title, "field 'headerTitle'"), R.id.head_title, "field 'headerTitle'"));
    target.headerBack = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.head_out_left_rlyt, "field 'headerBack'"), R.id.head_out_left_rlyt, "field 'headerBack'"));
    target.contactSideBar = ((ContactSideBar)finder.castView((View)finder.findRequiredView(source, R.id.contact_sideBar, "field 'contactSideBar'"), R.id.contact_sideBar, "field 'contactSideBar'"));
  }

  @Override
  public void reset(T target)
  {
    target.mSearchEdit = null;
    target.mListView = null;
    target.mInputNumberShareLayout = null;
    target.headerTitle = null;
    target.headerBack = null;
    target.contactSideBar = null;
  }
}
