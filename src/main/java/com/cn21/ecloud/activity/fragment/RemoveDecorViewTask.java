/*
 * Removes the controller's filter menu view from the activity's decor view and clears the
 * controller's reference to it; TabAnimationRemover posts it when an animation ends.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.ViewGroup;

class RemoveDecorViewTask implements Runnable {
  final TabAnimationRemover owner;

  RemoveDecorViewTask(TabAnimationRemover r) {
    owner = r;
  }

  @Override
  public void run() {
    ((ViewGroup) owner.owner.fragment.getActivity().getWindow().getDecorView())
        .removeView(owner.owner.filterMenuView);
    owner.owner.filterMenuView = null;
  }
}
