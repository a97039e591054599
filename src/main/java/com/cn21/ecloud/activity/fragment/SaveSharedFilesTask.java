/*
 * Background task that fetches user info for the accounts of a list of shared files. The
 * constructor and onPreExecute build a semicolon-joined account string, and doInBackground sends
 * it in one getBatchUserInfo call. onPostExecute then fills the fragment and refreshes the list,
 * or shows a failure dialog.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class SaveSharedFilesTask extends BaseAsyncTask<Object, Void, List<UserInfoExt>> {
  final ShareFileReceivedFragment fragment;
  final List fileList;
  String accountList;

  SaveSharedFilesTask(ShareFileReceivedFragment fragment, BaseActivity activity, List fileList) {
    super(activity);
    this.fragment = fragment;
    this.fileList = fileList;
    // The first file's account seeds the string, so fileList must not be empty; an empty list
    // throws here.
    this.accountList = ((BeSharedFile)fileList.get(0)).account;
  }

  @Override
  public void cancel() {
    super.cancel();
  }

  @Override
  protected List<UserInfoExt> doInBackground(Object[] params) {
    return loadUserInfos(params);
  }

  @Override
  protected void onPostExecute(List<UserInfoExt> result) {
    if (result != null) {
      fragment.fillUserInfo(result);
      fragment.notifyDataSetChanged();
    } else {
      ResultDialog dialog = new ResultDialog(fragment.getActivity());
      dialog.setResult(false, "\u5934\u50cf\u83b7\u53d6\u5931\u8d25");
      dialog.show();
    }
  }

  @Override
  protected void onPreExecute() {
    // join the accounts of all files with ';'
    for (int i = 1; i < fileList.size(); i++) {
      // The loop starts at index 1 because index 0 is already in accountList. Three files with
      // accounts a, b and c give "a;b;c".
      this.accountList = this.accountList + ";" + ((BeSharedFile)fileList.get(i)).account;
    }
  }

  protected List<UserInfoExt> loadUserInfos(Object... objects) {
    List<UserInfoExt> result = new ArrayList();
    try {
      initPlatformService();
      // If the call throws, result stays the empty list. onPostExecute then still gets a non-null
      // list, so the failure dialog appears only when the service itself returns null.
      result = this.mPlatformService.getBatchUserInfo(this.accountList);
      return result;
    } catch (Exception e) {
      CommonUtils.logException(e);
    }
    return result;
  }
}
