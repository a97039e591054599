/*
 * Controls the video player's loading overlay, which has four displays: a first-play buffering
 * hint, a start animation, a plain centre loading view and a VIP acceleration animation.
 * showLoading first hides everything through resetViews, then turns on exactly one display. The
 * choice depends on the firstPlayTip and vipPrompt flags, a stored first-play preference, the
 * user's privilege and the current QoS type. hideLoading undoes this only while a showLoading is
 * outstanding, which the loading flag tracks.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

public class LoadingView {

    private View accLayout;

    private ImageView accIcon;

    private TextView accHint;

    private ImageView normalAnimView;

    private View instructionView;

    private View startView;

    private View centerView;

    private TextView guidanceText;

    private View mContentView;
    
    /**
     * True between showLoading and hideLoading; it keeps hideLoading from resetting an overlay
     * that is already hidden.
     */
    private boolean loading = false;

    public LoadingView(View parentView) {
        mContentView = parentView;
        instructionView = parentView.findViewById(R.id.video_loading_instruction);
        guidanceText = (TextView) parentView.findViewById(R.id.center_schedule_guidance);
        startView = parentView.findViewById(R.id.video_loading_normal_onstart);
        centerView = parentView.findViewById(R.id.video_loading_normal_oncenter);
        accLayout = parentView.findViewById(R.id.video_loading_acc_lyt);
        normalAnimView = (ImageView) parentView.findViewById(R.id.video_normal_ani);
        accIcon = (ImageView) parentView.findViewById(R.id.video_loading_acc_iv);
        accHint = (TextView) parentView.findViewById(R.id.video_loading_acc_hint);
        resetViews();
    }

    /**
     * Hides all four displays and stops the VIP frame animation, so each showLoading starts from a
     * blank overlay.
     */
    private void resetViews() {
        instructionView.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        centerView.setVisibility(View.GONE);
        accLayout.setVisibility(View.GONE);
        stopLoadingAnim();
    }

    private void showVipLoadingAnim() {
        accLayout.setVisibility(View.VISIBLE);
        accIcon.setImageResource(R.drawable.video_vip_loading_anim);
        accHint.setTextColor(Color.parseColor("#FFD068"));
        accHint.setText("超级会员\n正在为你极速加载");
        // 动画时长
        AnimationDrawable d = (AnimationDrawable) accIcon.getDrawable();
        int duration = 0;
        int n = d.getNumberOfFrames();
        for (int i = 0; i < n; i++) {
            duration += d.getDuration(i);
        }
        Logger2.i("VideoPlayerLoadingView", "duration:" + duration);
        d.start();
    }

    private void showStartAnim() {
        startView.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) normalAnimView.getDrawable();
        if (drawable != null) {
            drawable.start();
        }
    }

    private void showCenterLoading() {
        centerView.setVisibility(View.VISIBLE);
    }

    private void showBufferingHint() {
        Logger2.d("VideoPlayerLoadingView", "player pre-start buffer");
        instructionView.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnim() {
        if (accIcon != null) {
            // Guards against an icon that has no drawable yet; any drawable present is assumed to
            // be an AnimationDrawable.
            AnimationDrawable d = (AnimationDrawable) accIcon.getDrawable();
            if (d != null) {
                d.stop();
            }
        }
    }

    public void setGuidanceMargins(boolean landscape) {
    	if (guidanceText != null) {
    		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) guidanceText.getLayoutParams();;
    		// Landscape uses 65 dp side margins and portrait uses 25 dp, converted to pixels for
    		// the screen density.
    		lp.leftMargin = CommonUtils.dip2px(mContentView.getContext(), landscape ? 65.0F : 25.0F);
    		lp.rightMargin = CommonUtils.dip2px(mContentView.getContext(), landscape ? 65.0F : 25.0F);
    	}
    }

    public void showLoading(boolean vipPrompt, boolean firstPlayTip) {
        resetViews();
        loading = true;
        // With firstPlayTip set, the first video ever played gets the buffering hint, and the
        // preference is cleared so this happens only once. After that, users without privilege get
        // the start animation. Both cases return early and ignore vipPrompt.
        if (firstPlayTip) {
            Context context = mContentView.getContext();
            if (AppPreferences.isFirstVideoPlay(context)) {
                showBufferingHint();
                AppPreferences.setFirstVideoPlay(context, false);
                return;
            } else if (!PrivilegeManager.getInstance().hasPrivilege()) {
                showStartAnim();
                return;
            }
        }
        // Otherwise the QoS type decides. For example, vipPrompt true with QOS_VIP_EFFTCT shows
        // the VIP animation, QOS_TRIAL_VIP needs status 3 for it, and any other type, or vipPrompt
        // false, shows the centre view.
        if (!vipPrompt) {
            showCenterLoading();
        } else {
            QosType curQos = CloudQosManager.getInstance().refreshQosType();
            switch (curQos) {
                case QOS_VIP_EFFTCT:
                    showVipLoadingAnim();
                    break;
                case QOS_TRIAL_VIP:
                    if (CloudQosManager.getInstance().getQosInfo(curQos).getStatus() == 3) {
                        showVipLoadingAnim();
                    } else {
                        showCenterLoading();
                    }
                    break;
                default:
                    showCenterLoading();
                    break;
            }
        }
        
    }
    public void hideLoading() {
        // Does nothing when not loading, so repeated calls are harmless.
        if (loading) {
            loading = false;
            resetViews();
        }
    }
    public boolean isLoading() {
        return loading;
    }
}
