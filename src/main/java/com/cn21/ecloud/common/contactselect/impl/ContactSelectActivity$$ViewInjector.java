/*
 * Binds ContactSelectActivity's seven view fields from the inflated layout and attaches click
 * listeners to head_left and head_right_tv, whose handlers are onHeadLeftClick and
 * onHeadRightClick. reset clears only the view fields, so the two click listeners stay attached to
 * their views.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class ContactSelectActivity$$ViewInjector<T extends ContactSelectActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView throws, naming the field or method in its message, when the id is
        // missing from the source view.
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'");
        target.mSearchEdit = finder.castView(view, R.id.edit, "field 'mSearchEdit'");
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmptytextView'");
        target.mEmptytextView = finder.castView(view, R.id.empty, "field 'mEmptytextView'");
        // The side bar and the search field are cast to the app's own ContactSideBar and
        // EditTextWithDrawable types, so the layout has to use those classes for these ids.
        view = finder.findRequiredView(source, R.id.contact_sideBar, "field 'mSideBar'");
        target.mSideBar = finder.castView(view, R.id.contact_sideBar, "field 'mSideBar'");
        view = finder.findRequiredView(source, R.id.select_view, "field 'mSelectScrollView'");
        target.mSelectScrollView = finder.castView(view, R.id.select_view, "field 'mSelectScrollView'");
        view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
        view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
        target.mSearchIcon = finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
        // These two views are not stored in fields; they only receive listeners built from this
        // injector and the target.
        view = finder.findRequiredView(source, R.id.head_left, "method 'onHeadLeftClick'");
        view.setOnClickListener(
                new HeadLeftClickListener(this, target)
        );
        view = finder.findRequiredView(source, R.id.head_right_tv, "method 'onHeadRightClick'");
        view.setOnClickListener(
                new HeadRightClickListener(this, target)
        );
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
        target.mSearchEdit = null;
        target.mEmptytextView = null;
        target.mSideBar = null;
        target.mSelectScrollView = null;
        target.mSelectLayout = null;
        target.mSearchIcon = null;
    }
}
