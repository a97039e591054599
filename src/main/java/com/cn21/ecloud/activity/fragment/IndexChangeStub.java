/*
 * Tab selection listener that ignores every selection and discards the new index.
 */
package com.cn21.ecloud.activity.fragment;

class IndexChangeStub implements BaseUploadMenuFragment.OnTabSelectedListener {
  final CloudContainerFragment owner;

  IndexChangeStub(CloudContainerFragment f) {
    owner = f;
  }

  @Override
  public void onTabSelected(int newIndex) {
  }
}
