/*
 * When the animation it listens to ends, posts RemoveDecorViewTask to a Handler on the current
 * thread, so the removal runs after this callback returns.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Handler;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class TabAnimationRemover extends SimpleAnimationListener {
  final CloudContainerFragment.HeaderController owner;

  TabAnimationRemover(CloudContainerFragment.HeaderController c) {
    owner = c;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    new Handler().post(new RemoveDecorViewTask(this));
  }
}
