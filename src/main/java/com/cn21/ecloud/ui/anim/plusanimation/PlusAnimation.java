/*
 * Plays a promotional animation on a RelativeLayout: the layout's width grows from 50 dp to 136 dp
 * along a Bezier ease curve, a two-line label is attached and faded in, and after a pause both are
 * reversed. MyHandler messages chain the steps: start after 1000 ms, label 210 ms later, reverse
 * 2500 ms after that. startAnimation throttles replays with a timestamp stored through
 * AccountUtils.
 */
package com.cn21.ecloud.ui.anim.plusanimation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

public class PlusAnimation {
    private ObjectAnimator viewAnimator;
    private ObjectAnimator textAnimator;
    private RelativeLayout view;
    private ViewAnimFactory viewAnimFactory;
    private ViewAnimFactory textAnimFactory;
    private TextView textView;
    private Context context;
    /**
     * Control points 0.42, 0, 0.58, 1 are those of the CSS ease-in-out curve; only the width
     * animators use it, while the fade keeps ObjectAnimator's default interpolator.
     */
    private BezierInterpolator mBezierInterpolator = new BezierInterpolator(0.42f, 0, 0.58f, 1);

    private static final int TEXTVIEW_WIDTH = 60;
    private static final int TEXTVIEW_HEIGHT = 48;
    private static final int VIEW_START_DP = 50;
    private static final int VIEW_END_DP = 136;
    /**
     * Message codes for MyHandler, one per step of the sequence.
     */
    private static final int VIEW_ANIMATION_START = 1;
    private static final int TEXT_ANIMATION_START = 2;
    private static final int CYCLE_ANIMATION_START = 3;
    /**
     * Passed to setDuration, so these are milliseconds.
     */
    private static final int VIEW_ANIMATION_SECOND = 350;
    private static final int TEXT_ANIMATION_SECOND = 240;
    private static final String TAG = "PlusAnimation";

    private String tag;
    MyHandler handler;

     /**
      * Builds the label and both animators up front; the handler is created here, so it is bound
      * to the Looper of the calling thread, which must have one.
      */
     public PlusAnimation(RelativeLayout view,Context context,String tag) {
         this.view = view;
         this.context = context;
         this.tag = tag;
         buildTextView();
         viewAnimFactory = new ViewAnimFactory();
         viewAnimFactory.setView(view);
         textAnimFactory = new ViewAnimFactory();
         textAnimFactory.setView(textView);
         buildAnimation();
         handler = new MyHandler(this);
    }

    private void buildTextView() {
        textView = new TextView(context);
        textView.setWidth(ToastUtils.dp2px(context,TEXTVIEW_WIDTH));
        textView.setHeight(ToastUtils.dp2px(context, TEXTVIEW_HEIGHT));
        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textView.setTextColor(context.getResources().getColor(R.color.white));

        // The label text depends on premium membership as reported at construction and is not
        // changed afterwards.
        if (PrivilegeManager.getInstance().isPremiumMember()) {
            textView.setText("可享5G\n极速上传");
        } else {
            textView.setText("可享5G\n高速上传");
        }
    }

    private void buildAnimation() {
        // ObjectAnimator resolves "width" and "alpha" to setter methods on ViewAnimFactory, so
        // that class must expose setWidth(int) and setAlpha(float).
        viewAnimator = ObjectAnimator.ofInt(viewAnimFactory,"width",new int[]{ToastUtils.dp2px(context,VIEW_START_DP),ToastUtils.dp2px(context,VIEW_END_DP)});
        viewAnimator.setInterpolator(mBezierInterpolator);
        viewAnimator.setDuration(VIEW_ANIMATION_SECOND);
        textAnimator = ObjectAnimator.ofFloat(textAnimFactory,"alpha",new float[]{0,1});
        textAnimator.setDuration(TEXT_ANIMATION_SECOND);
    }

    private void cycleAnimation() {
        // Replaces the forward animators with reversed ones (136 dp back to 50 dp, alpha 1 to 0)
        // and starts them at once; the label stays attached, only faded out.
        viewAnimator = ObjectAnimator.ofInt(viewAnimFactory,"width",new int[]{ToastUtils.dp2px(context,VIEW_END_DP),ToastUtils.dp2px(context,VIEW_START_DP)});
        viewAnimator.setInterpolator(mBezierInterpolator);
        viewAnimator.setDuration(VIEW_ANIMATION_SECOND);
        textAnimator = ObjectAnimator.ofFloat(textAnimFactory,"alpha",new float[]{1,0});
        textAnimator.setDuration(TEXT_ANIMATION_SECOND);
        viewAnimator.start();
        textAnimator.start();

    }

    private void addToView() {
         // The label is added only on the first run; later runs reuse it, already placed 16 dp
         // from the left and vertically centred.
         if (textView.getParent() == null) {
             RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                     (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
             layoutParams.leftMargin = ToastUtils.dp2px(context,16);
             textView.setLayoutParams(layoutParams);
             view.addView(textView);
         }
    }

    public void startAnimation(boolean forceStart) {
        long systemTimeCurrentMillis = System.currentTimeMillis();

        // Elapsed time is floored to whole minutes, so 14 minutes 59 seconds counts as 14 and the
        // run is skipped; a stored value of 0 means no earlier run.
        if (!forceStart) {
            long systemTimeInSharedPf = AccountUtils.getPlusAnimationTime(context);
            long systemTimeMillis = System.currentTimeMillis();
            long systemTimeMinute = (systemTimeMillis - systemTimeInSharedPf) / 60000;
            //未达到一刻钟且之前播放过则不播放动画
            if (systemTimeMinute < 15 && systemTimeInSharedPf != 0) {
                return;
            }
        }
        // The timestamp is saved before the animation begins, so a run counts for throttling even
        // if its delayed messages never fire.
        AccountUtils.setPlusAnimationTime(context,systemTimeCurrentMillis);
        if (viewAnimator.isRunning()) {
            viewAnimator.cancel();
        }
        if(textAnimator.isRunning()) {
            textAnimator.cancel();
        }
        // Restores the forward direction, since an earlier cycleAnimation left reversed animators
        // in these fields.
        buildAnimation();

        AccountUtils.setPlusAnimationTime(context,systemTimeCurrentMillis);
        handler.sendEmptyMessageDelayed(VIEW_ANIMATION_START,1000);
    }

    public boolean isVisible() {
         // isShown is true only when the layout and all its ancestors are visible and it is
         // attached to a window.
         Logger2.log(TAG,"view.getVisibility()   :"+view.isShown());
         return  view.isShown();
    }

    public void showPlusAnimation() {
        view.setVisibility(View.VISIBLE);
    }

    public void hidePlusAnimation() {
        view.setVisibility(View.GONE);
    }

    public String getTag() {
        return tag;
    }

    /**
     * Reads the animator fields of its PlusAnimation when each message arrives, so it starts
     * whatever animators are stored at that moment.
     */
    private static class MyHandler extends Handler {
        private PlusAnimation plusAnimation;
        public MyHandler(PlusAnimation plusAnimation) {
            this.plusAnimation = plusAnimation;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIEW_ANIMATION_START:
                    plusAnimation.viewAnimator.start();
                    sendEmptyMessageDelayed(TEXT_ANIMATION_START,210);
                    Logger2.log(TAG,"system current millis viewAnimation() = "+System.currentTimeMillis());
                    break;
                case TEXT_ANIMATION_START:
                    plusAnimation.addToView();
                    plusAnimation.textAnimator.start();
                    sendEmptyMessageDelayed(CYCLE_ANIMATION_START,2500);
                    Logger2.log(TAG,"system current millis textAnimation() = "+System.currentTimeMillis());
                    break;
                case CYCLE_ANIMATION_START:
                    plusAnimation.cycleAnimation();
                    Logger2.log(TAG,"system current millis cycleAnimation() = "+System.currentTimeMillis());
                    break;
            }
        }
    }
}
