/*
 * ButterKnife injector that binds the fragment's mListView field to the required XListView with id
 * listview in the given source, and sets it back to null on reset.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class LocalGatewayFileFragment$$ViewInjector<T extends LocalGatewayFileFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    paramT.mListView = ((XListView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'"));
  }

  @Override
  public void reset(T paramT)
  {
    paramT.mListView = null;
  }
}
