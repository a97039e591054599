/*
 * Removes the fragment's mMenuView from a parent view after an animation finishes, and sets that
 * field to null. Only the end callback does work.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class RemoveViewAfterAnimationListener
  implements Animation.AnimationListener
{
  private final ConcreteTagPhotoListFragment fragment;
  private final View view;

  RemoveViewAfterAnimationListener(ConcreteTagPhotoListFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  /**
   * The removal is posted to the current thread's looper, so it happens after this callback
   * returns, not inside it.
   */
  public void onAnimationEnd(Animation animation)
  {
    // Detach the animated menu view once the animation has finished
    new Handler().post(new RemoveViewRunnable());
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }

  class RemoveViewRunnable
    implements Runnable
  {
    /**
     * view has to be a ViewGroup, or the cast fails.
     */
    public void run()
    {
      ((ViewGroup)RemoveViewAfterAnimationListener.this.view).removeView(RemoveViewAfterAnimationListener.this.fragment.mMenuView);
      // After this line, the fragment no longer refers to the removed menu.
      RemoveViewAfterAnimationListener.this.fragment.mMenuView = null;
    }
  }
}
