/*
 * Binds the class-group contact list screen's views and header clicks to a
 * ContactsForClassGroupList instance. inject looks up each required view by id and stores it in
 * the target's fields, and it wires the header's left and right buttons to the target's handler
 * methods. reset later clears the same nine fields so the target no longer keeps those views.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class ContactsForClassGroupList$$ViewInjector<T extends ContactsForClassGroupList> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous click listeners below can call its methods. The quoted
   * description passed with each lookup names the field or method, so ButterKnife can report which
   * binding failed when a required view is missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptytextView'");
    target.mEmptytextView = finder.castView(view, R.id.empty, "field 'mEmptytextView'");
    view = finder.findRequiredView(source, R.id.contact_sideBar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.contact_sideBar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.select_view, "field 'mSelectScrollView'");
    target.mSelectScrollView = finder.castView(view, R.id.select_view, "field 'mSelectScrollView'");
    view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mSearchText'");
    target.mSearchText = finder.castView(view, R.id.search_text, "field 'mSearchText'");
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
    // mInputNumberShare is stored as a plain View with no cast, unlike the fields above it.
    view = finder.findRequiredView(source, R.id.ll_input_number_share, "field 'mInputNumberShare'");
    target.mInputNumberShare = view;
    view = finder.findRequiredView(source, R.id.head_left, "method 'onHeadLeftClick'");
    // DebouncingOnClickListener filters out rapid repeat taps, so one tap triggers onHeadLeftClick
    // at most once. The View argument is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadLeftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_tv, "method 'onHeadRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadRightClick();
      }
    });
  }

  /**
   * Clears only the nine view fields. The two click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mSearchEdit = null;
    target.mEmptytextView = null;
    target.mSideBar = null;
    target.mSelectScrollView = null;
    target.mSelectLayout = null;
    target.mSearchText = null;
    target.mSearchIcon = null;
    target.mInputNumberShare = null;
  }
}
