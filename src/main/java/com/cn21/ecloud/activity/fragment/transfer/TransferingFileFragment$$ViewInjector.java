/*
 * ButterKnife injector for the fragment's list view. inject finds R.id.listview in the source,
 * casts it to XListView and assigns it to mListView. reset sets the field back to null.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class TransferingFileFragment$$ViewInjector<T extends TransferingFileFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the view is absent and names the field in its message.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (XListView) finder.castView(view, R.id.listview, "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
    }
}
