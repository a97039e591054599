/*
 * Forwards every click on its view to the header controller's filter menu toggle, whichever view
 * was clicked.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
  final CloudContainerFragment.HeaderController owner;

  ActionClickListener(CloudContainerFragment.HeaderController c) {
    owner = c;
  }

  @Override
  public void onClick(View view) {
    owner.toggleFilterMenu();
  }
}
