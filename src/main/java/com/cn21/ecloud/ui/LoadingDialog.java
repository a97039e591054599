/*
 * A plain Dialog that starts an optional frame animation when shown, stops it when dismissed, and
 * on show centers its window at 500/640 of the screen width.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.InjectView;

import com.cn21.ecloud.R;

public class LoadingDialog extends Dialog{
        private Context mContext;
        @InjectView(R.id.loading_icon) ImageView mLoadingIcon;
        /**
         * May be null; show and dismiss check it before starting or stopping it.
         */
        AnimationDrawable mAnimation;

        protected LoadingDialog(Context context) {
            super(context);
        }
        
        @Override
        public void show() {
        	super.show();
        	if(mAnimation != null) {
        		mAnimation.start();
        	}
    		Window dialogWindow = getWindow();
    		//根据屏幕分辨率调整dialog宽度
    		ViewGroup.LayoutParams layoutParams = dialogWindow.getAttributes();
    		// Screen metrics come from getContext(); a 1080-pixel-wide screen gives 1080 * 500 /
    		// 640 = 843 pixels.
    		layoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels) * 500 / 640;;
    		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    		dialogWindow.setGravity(Gravity.CENTER);
        }
        
        @Override
        public void dismiss() {
        	// The animation is stopped before the dialog is taken down.
        	if(mAnimation != null) { 
        		mAnimation.stop();
        	}
        	super.dismiss();
        }
	}
