/*
 * Relays list mode changes to the container fragment: the header controller updates its top and
 * bottom edit-mode bars, then the fragment dispatches the mode onward.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.common.base.ModeChangeListener;

class ContainerModeChangeListener implements ModeChangeListener {
  final CloudContainerFragment owner;

  ContainerModeChangeListener(CloudContainerFragment f) {
    owner = f;
  }

  @Override
  public void onModeChanged(ModeChangeListener.ListMode currMode) {
    // While the header controller is null all three steps are skipped, so that mode change is
    // dropped.
    if (owner.headerController != null) {
      owner.headerController.applyEditModeTop(currMode);
      owner.headerController.applyEditModeBottom(currMode);
      owner.dispatchEditMode(currMode);
    }
  }
}
