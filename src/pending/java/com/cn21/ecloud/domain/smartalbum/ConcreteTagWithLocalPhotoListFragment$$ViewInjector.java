/*
 * Binds the list, the service-error and network-error layouts, the pick-tips bar and the tips text
 * into a ConcreteTagWithLocalPhotoListFragment. The ids and field names match the other fragment's
 * injector. inject fills the fields from the layout, and reset empties them again.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class ConcreteTagWithLocalPhotoListFragment$$ViewInjector<T extends ConcreteTagWithLocalPhotoListFragment>
  implements ButterKnife.Injector<T>
{
  /**
   * findRequiredView throws when the id is absent from source, and castView throws when the found
   * view cannot be cast to the field type. So once this method returns, all five fields are
   * non-null.
   */
  public void inject(ButterKnife.Finder finder, T fragment, Object source)
  {
    fragment.mListView = ((XListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'"));
    fragment.mErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.service_error_layout, "field 'mErrorLayout'"), R.id.service_error_layout, "field 'mErrorLayout'"));
    fragment.mNetworkErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'"));
    fragment.mSmartPhotoPickTips = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_smart_photo_pick_tips, "field 'mSmartPhotoPickTips'"), R.id.rl_smart_photo_pick_tips, "field 'mSmartPhotoPickTips'"));
    fragment.mTipsText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.smart_album_photo_tips, "field 'mTipsText'"), R.id.smart_album_photo_tips, "field 'mTipsText'"));
  }

  /**
   * Undoes inject field by field. A second inject after this rebinds the fields to whatever views
   * source then contains.
   */
  public void reset(T fragment)
  {
    fragment.mListView = null;
    fragment.mErrorLayout = null;
    fragment.mNetworkErrorLayout = null;
    fragment.mSmartPhotoPickTips = null;
    fragment.mTipsText = null;
  }
}
