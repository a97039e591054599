package com.cn21.ecloud.activity.fragment;

import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class TabAnimationEndListener extends SimpleAnimationListener {
  final CloudContainerFragment.HeaderController owner;

  TabAnimationEndListener(CloudContainerFragment.HeaderController c) {
    owner = c;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Clears the finished animation from the header's title arrow.
    owner.header.titleArrow.clearAnimation();
  }
}
