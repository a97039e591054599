/*
 * Fragment base that logs each lifecycle callback under the subclass's simple name and measures
 * how long the fragment is visible. Visible time is kept as intervals: onResume (while not hidden)
 * or a show stamps resumeTimeSeconds, and a hide or onStop closes the interval by adding the
 * elapsed whole seconds to stayedSeconds. Subclasses read and clear the total with
 * consumeStayedSeconds after calling super in onHiddenChanged or onStop, as DynamicFragment does,
 * so the interval just closed is already counted.
 */
package com.cn21.ecloud.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.base.util.common.Logger2;

public class BaseTrackedFragment extends Fragment {
  /**
   * Sum of closed visible intervals in seconds; it grows until consumeStayedSeconds returns it and
   * sets it back to 0.
   */
  private long stayedSeconds = 0L;
  /**
   * Epoch second at which the open visible interval began, or -1 when none is open; the -1 check
   * keeps a hide followed by onStop from counting the same interval twice.
   */
  private long resumeTimeSeconds = -1L;
  private boolean trackingEnabled = false;

  /**
   * Only stored here and reported by isTrackingEnabled; the timing below does not read it.
   */
  public void setTrackingEnabled(boolean b) {
    trackingEnabled = b;
  }

  // Returns the visible time gathered so far, in seconds, and resets it.
  public long consumeStayedSeconds() {
    long result = stayedSeconds;
    stayedSeconds = 0L;
    return result;
  }

  public boolean isTrackingEnabled() {
    return trackingEnabled;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    Logger2.i(getClass().getSimpleName(), "onActivityCreated");
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    Logger2.i(getClass().getSimpleName(), "onAttach");
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger2.i(getClass().getSimpleName(), "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger2.i(getClass().getSimpleName(), "onCreateView");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    Logger2.i(getClass().getSimpleName(), "onDestroy");
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    Logger2.i(getClass().getSimpleName(), "onDestroyView");
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    Logger2.i(getClass().getSimpleName(), "onDetach");
    super.onDetach();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    Logger2.i(getClass().getSimpleName(), "onHiddenChanged=" + hidden);
    if (hidden) {
      if (resumeTimeSeconds != -1L) {
        // Each timestamp is truncated to whole seconds, so 10.9 s to 11.1 s counts as 1 second and
        // 11.1 s to 11.9 s counts as 0.
        long secondsNow = System.currentTimeMillis() / 1000L;
        stayedSeconds += secondsNow - resumeTimeSeconds;
        resumeTimeSeconds = -1L;
      }
    } else {
      // Showing stamps a fresh start time; a start that is already open is overwritten rather than
      // added.
      resumeTimeSeconds = System.currentTimeMillis() / 1000L;
    }
    super.onHiddenChanged(hidden);
  }

  /**
   * Empty hook for subclasses that want a new intent; the base does nothing with it.
   */
  public void onNewIntent(Intent intent) {

  }

  @Override
  public void onPause() {
    Logger2.i(getClass().getSimpleName(), "onPause");
    super.onPause();
  }

  @Override
  public void onResume() {
    Logger2.i(getClass().getSimpleName(), "onResume");
    // Starts an interval on resume only while shown; it is closed on hide or stop. A hidden
    // fragment starts one when it is shown.
    if (!isHidden()) {
      resumeTimeSeconds = System.currentTimeMillis() / 1000L;
    }
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Logger2.i(getClass().getSimpleName(), "onSaveInstanceState");
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    Logger2.i(getClass().getSimpleName(), "onStart");
    super.onStart();
  }

  @Override
  public void onStop() {
    Logger2.i(getClass().getSimpleName(), "onStop");
    // Closes the open interval, e.g. resumed at second 1000 and stopped at 1045 adds 45; a
    // fragment hidden at stop time has no open interval and adds nothing.
    if (resumeTimeSeconds != -1L) {
      long secondsNow = System.currentTimeMillis() / 1000L;
      stayedSeconds += secondsNow - resumeTimeSeconds;
      resumeTimeSeconds = -1L;
    }
    super.onStop();
  }
}
