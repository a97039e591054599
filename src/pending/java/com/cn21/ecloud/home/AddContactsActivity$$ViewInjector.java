/*
 * Binds AddContactsActivity's three view fields through ButterKnife. inject looks up each id in
 * the source, fails with the field's name if the view is absent, and casts where the field type is
 * narrower than View; reset nulls the same three fields.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class AddContactsActivity$$ViewInjector<T extends AddContactsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'");
        // mSearchEdit is declared as a plain View, so this field needs no cast.
        target.mSearchEdit = view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.input_number_share_layout, "field 'mInputNumberShareLayout'");
        target.mInputNumberShareLayout = finder.castView(view, R.id.input_number_share_layout, "field 'mInputNumberShareLayout'");
    }

    @Override public void reset(T target) {
        target.mSearchEdit = null;
        target.mListView = null;
        target.mInputNumberShareLayout = null;
    }
}
