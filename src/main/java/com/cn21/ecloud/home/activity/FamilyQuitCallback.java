/*
 * Listener for leaving a family from FamilyInfoActivity. Only onSuccess and onFailure do work, and
 * both do nothing once the activity is finishing. Success resets the music player, clears
 * FamilyService2's current family, shows a toast, closes the screen, and posts a KickoutEventBean
 * with isNeedToRefresh set to false. Failure picks one reaction by order of checks: a network
 * toast first, then a kickout event for reason 26, then a generic failure string.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyManager.FamilyManagerListener;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.music.MusicManager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

class FamilyQuitCallback implements FamilyManagerListener {
  public void onCreateFamilyFailed(Throwable e) {
  }

  public void onCreateSuccess(Family family, int type) {
  }

  public void onFailure(Throwable e) {
    // A null throwable is ignored entirely, with no toast.
    if (!this.activity.isFinishing()&&(e!=null)) {
      if (NetworkUtils.isNetworkException((Exception) e)) {
        Toast.makeText(ApplicationEx.app, "网络开小差了", Toast.LENGTH_LONG).show();
        return;
      }
      if (e instanceof FamilyResponseException && 26 == ((FamilyResponseException) e).getReason()) {
        EventBus.getDefault().post(new KickoutEventBean());
        return;
      }
      CommonUtils.showToast(this.activity.mContext, this.activity.mContext.getString(R.string.quit_family_failed));
    }
  }

  public void onPreExecute() {
  }

  public void onSuccess() {
    if (!this.activity.isFinishing()) {
      CommonUtils.trackEvent("family_quit", null);
      MusicManager.getInstance().reset(this.activity);
      FamilyService2.getInstance().setCurrentFamily(null);
      CommonUtils.showToast(this.activity.mContext, this.activity.mContext.getString(R.string.quit_family_success));
      this.activity.finish();
      KickoutEventBean kickoutEventBean = new KickoutEventBean();
      // The flag is cleared only on this path; the kickout posted from onFailure keeps the bean's
      // default value.
      kickoutEventBean.isNeedToRefresh = false;
      EventBus.getDefault().post(kickoutEventBean);
    }
  }

  final FamilyInfoActivity activity;

  FamilyQuitCallback(FamilyInfoActivity activity) {
    this.activity = activity;
  }
}
