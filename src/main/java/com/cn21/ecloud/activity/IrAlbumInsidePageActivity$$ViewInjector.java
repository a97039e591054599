/*
 * ButterKnife binder for IrAlbumInsidePageActivity. inject looks up six views by id in source,
 * casts each to its field's type and stores it in the activity; reset sets the same six fields
 * back to null.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class IrAlbumInsidePageActivity$$ViewInjector<T extends IrAlbumInsidePageActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with a message naming the field when the id is absent, so each of
    // these views must exist in the layout.
    target.mAlbumPhotoListView = ((XListView)finder.castView((View)finder.findRequiredView(source, R.id.pic_list_view, "field 'mAlbumPhotoListView'"), R.id.pic_list_view, "field 'mAlbumPhotoListView'"));
    target.mUploadBtn = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.upload_btn, "field 'mUploadBtn'"), R.id.upload_btn, "field 'mUploadBtn'"));
    // topLayout is declared as a plain View, so no castView step is needed.
    target.topLayout = ((View)finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'"));
    target.mBottomBar = ((ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layout_album_bottom_bar, "field 'mBottomBar'"), R.id.layout_album_bottom_bar, "field 'mBottomBar'"));
    target.mNetworkErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'"));
    // The network error layout's refresh button (network_refresh_btn).
    target.refreshBtn = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.network_refresh_btn, "field 'refreshBtn'"), R.id.network_refresh_btn, "field 'refreshBtn'"));
  }

  /**
   * Drops the view references when the binding is released.
   */
  @Override
  public void reset(T target)
  {
    target.mAlbumPhotoListView = null;
    target.mUploadBtn = null;
    target.topLayout = null;
    target.mBottomBar = null;
    target.mNetworkErrorLayout = null;
    target.refreshBtn = null;
  }
}
