package com.cn21.ecloud.domain.corp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

/**
 * Compiler-generated class to use as a relay for binding <code>@InjectView</code> annotated fields
 * and methods in instances of <code>CorpShareListFragment</code>.  Call {@link #inject} to bind injectable fields
 * in an instance of that class.
 *
 */
public class CorpShareListFragment$$ViewInjector<T extends CorpShareListFragment> implements ButterKnife.Injector<T> {
  /**
   * The list must have id R.id.listview in file_list. A missing or differently typed view throws
   * during ButterKnife.inject.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  /**
   * Must be cleared so that later null checks on mListView see the view as gone.
   */
  @Override public void reset(T target) {
    target.mListView = null;
  }
}
