/*
 * Maps each filter tab view to a filter type code from 1 for the all tab to 7 for the doc tab,
 * hands it to the header controller, then closes the filter menu.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.R;

class FilterTabClickListener implements View.OnClickListener {
  final CloudContainerFragment.HeaderController owner;

  FilterTabClickListener(CloudContainerFragment.HeaderController c) {
    owner = c;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.filter_all_tab:
        owner.setFilterType(1);
        break;
      case R.id.filter_new_upload_tab:
        owner.setFilterType(2);
        break;
      case R.id.filter_star_tab:
        owner.setFilterType(3);
        break;
      case R.id.filter_pic_tab:
        owner.setFilterType(4);
        break;
      case R.id.filter_music_tab:
        owner.setFilterType(5);
        break;
      case R.id.filter_video_tab:
        owner.setFilterType(6);
        break;
      case R.id.filter_doc_tab:
        owner.setFilterType(7);
        break;
      // An unknown id sets no filter type, but the menu still closes below.
      default:
        break;
    }
    owner.hideFilterMenu();
  }
}
