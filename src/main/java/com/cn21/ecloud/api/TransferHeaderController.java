/*
 * Shows a transfer banner over the activity's content, just below the status bar, and hides it two
 * seconds later. show stores the click listener and target bounds, adds the view to the decor view
 * and posts the hide task. Without bounds, the hide step removes the view at once; with bounds, it
 * shrinks the view toward them and removes it when the animation ends. Calling show again cancels
 * the pending hide and adds the view again.
 */
package com.cn21.ecloud.api;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.utils.CommonUtils;

public class TransferHeaderController {
	
	private View.OnClickListener mOnClickListener;
	private int[] animationBounds;
	/**
	 * The same instance is posted and cancelled, so removeCallbacks in showTransferHeader can find
	 * the pending hide.
	 */
	private Runnable mAnimationRunnable = new HideHeaderRunnable(this);
	View mTransferHeaderView;
	BaseActivity activity;
	public TransferHeaderController(BaseActivity activity){
		this.activity=activity;
	}
	//开始动画隐藏图标
		final void hideTransferHeader() {
			// Returns without change for a closing activity, leaving the view where it is.
			if(activity.isFinishing())
				return;
			if (animationBounds == null) {
				 ViewGroup decor = (ViewGroup) this.activity.getWindow()
							.getDecorView();
				decor.removeView(mTransferHeaderView);
			} else {
				int x = animationBounds[0];
				int y = animationBounds[1];
			 
				// Pivot point example: bounds {100, 300} on a 1080-pixel-wide screen give toX 208
				// and toY 150, since toY is y minus y/2 in integer division.
				int toX = (int) (x + AppConfig2.screenWidth * 0.1);
				int hright = y / 2;
				int toY = y - hright;
				ScaleAnimation sa = new ScaleAnimation(1.0f, 0.05f, 1.0f, 0.4f,
						Animation.ABSOLUTE, toX,
						Animation.ABSOLUTE, toY);
				// Because of setFillAfter, the view stays shrunken after the 500 ms run until it
				// is removed or the next show clears the animation.
				sa.setDuration(500);
				sa.setFillAfter(true);
				sa.setAnimationListener(new HeaderAnimationListener(this));
				mTransferHeaderView.startAnimation(sa);
			}
		}
	//显示顶部图标
		private void showTransferHeader() {
			if(mTransferHeaderView == null){
				// The view is inflated once, and the click listener is bound only at this first
				// inflation.
				mTransferHeaderView=activity.getLayoutInflater().inflate(R.layout.transfer_header, null);
				View view  = mTransferHeaderView.findViewById(R.id.enter_transfer_rlyt);
				view.setOnClickListener(this.mOnClickListener);
			}
			mTransferHeaderView.removeCallbacks(mAnimationRunnable);
			mTransferHeaderView.clearAnimation();
			// Detached first, because adding a view that already has a parent throws.
			if (mTransferHeaderView.getParent() != null) {
				((ViewGroup) mTransferHeaderView.getParent()).removeView(mTransferHeaderView);
			}
			VipThemeManager.getInstance().applyVipTransferBanner(mTransferHeaderView);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)activity.getResources().getDimension(R.dimen.head_height));
			 
			 lp.topMargin = CommonUtils.getStatusBarHeight(activity);	
			 ((FrameLayout)activity.getWindow().getDecorView()).addView(mTransferHeaderView, lp);
		}
		
		public void show(View.OnClickListener listener,int[] bounds){
			this.mOnClickListener = listener;
			this.animationBounds = bounds;
			showTransferHeader();
	        mTransferHeaderView.postDelayed(mAnimationRunnable, 2000);
		}
}
