/*
 * Detaches the fragment's bottom menu view from a parent view once an animation ends, then drops
 * the fragment's reference to it. Only the end callback does work; the start and repeat callbacks
 * are empty.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class ConcreteTagWithLocalRemoveViewAfterAnimationListener
  implements Animation.AnimationListener
{
  private final ConcreteTagWithLocalPhotoListFragment fragment;
  private final View view;

  ConcreteTagWithLocalRemoveViewAfterAnimationListener(ConcreteTagWithLocalPhotoListFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  /**
   * A Handler built with no arguments uses the calling thread's looper. The removal therefore runs
   * as a later message on that thread, after this callback has returned.
   */
  public void onAnimationEnd(Animation animation)
  {
    // Detach the animated menu view once the animation has finished
    new Handler().post(new ConcreteTagWithLocalRemoveViewRunnable());
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }

  class ConcreteTagWithLocalRemoveViewRunnable
    implements Runnable
  {
    /**
     * The parent passed to the constructor must be a ViewGroup; any other View makes this cast
     * throw when the runnable runs.
     */
    public void run()
    {
      ((ViewGroup)ConcreteTagWithLocalRemoveViewAfterAnimationListener.this.view).removeView(ConcreteTagWithLocalRemoveViewAfterAnimationListener.this.fragment.bottomMenuView);
      // Clearing the field after removal leaves the fragment pointing at no detached view.
      ConcreteTagWithLocalRemoveViewAfterAnimationListener.this.fragment.bottomMenuView = null;
    }
  }
}
