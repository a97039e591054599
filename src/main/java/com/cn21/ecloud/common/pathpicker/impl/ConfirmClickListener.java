/*
 * Click listener that the view injector binds to the confirm view; the butterknife debouncing base
 * drops rapid repeat clicks, and each accepted click runs onConfirmClick.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 class ConfirmClickListener extends DebouncingOnClickListener {
  final PathPickerActivity$$ViewInjector viewInjector;
  final PathPickerActivity activity;

  ConfirmClickListener(PathPickerActivity$$ViewInjector viewInjector, PathPickerActivity activity) {
    this.viewInjector = viewInjector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onConfirmClick();
  }
}
