/*
 * Binds the six views of a contact list row to the fields of ContactListWorker's row ViewHolder,
 * and clears those fields again on reset.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ContactListWorker$ContactItemWorker$ViewHolder$$ViewInjector<T extends ContactListWorker.ContactItemWorker.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the field in its message, when the row layout lacks one
        // of these ids, so each id here must exist in the view passed as source.
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.group_title, "field 'mGroupTitle'");
        target.mGroupTitle = finder.castView(view, R.id.group_title, "field 'mGroupTitle'");
        view = finder.findRequiredView(source, R.id.mname, "field 'mname'");
        target.mname = finder.castView(view, R.id.mname, "field 'mname'");
        view = finder.findRequiredView(source, R.id.msisdn, "field 'msisdn'");
        target.msisdn = finder.castView(view, R.id.msisdn, "field 'msisdn'");
        view = finder.findRequiredView(source, R.id.check, "field 'checkbox'");
        target.checkbox = finder.castView(view, R.id.check, "field 'checkbox'");
        // group_title_line is kept as a plain View, so it needs no cast step.
        view = finder.findRequiredView(source, R.id.group_title_line, "field 'mGroupTitleLine'");
        target.mGroupTitleLine = view;
    }

    /**
     * Drops the references so the holder no longer keeps the row's views.
     */
    @Override
    public void reset(T target) {
        target.icon = null;
        target.mGroupTitle = null;
        target.mname = null;
        target.msisdn = null;
        target.checkbox = null;
        target.mGroupTitleLine = null;
    }
}
