/*
 * Shows an order confirmation panel as a full-screen view added directly to an activity's decor
 * view, with enter animations. setInfo stores the text, and show inflates or reuses the layout,
 * fills the labels, wires the confirm, close and blank-area listeners and attaches the view.
 * dismiss plays the exit animations and leaves removal to AnimationEndListener, which posts
 * RemoveViewRunnable on this popup's handler. The showing flag makes repeated show or dismiss
 * calls do nothing.
 */
package com.cn21.ecloud.home.anim;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

public class EnjoyPackPopup {
    /**
     * Package-private so ConfirmClickListener can read it; when it is null, confirming only
     * dismisses.
     */
    OrderCallback listener;
    private View mContentView;
    private final View decorView;

    //宽带账号
    private String accountName;
    private String cost;
    private String space;
    private String tip;
    /**
     * Becomes false as soon as dismiss starts the exit animation, before the view is actually
     * removed.
     */
    private volatile boolean showing;
    /**
     * Created on the constructing thread, which must have a Looper; removal posts run on that
     * thread.
     */
    private Handler mHandler = new Handler();

    public interface OrderCallback {
        void onConfirm();
    }

    public void setListener(OrderCallback listener) {
        this.listener = listener;
    }

    /**
     * A null activity or window leaves decorView null, which makes both show and dismiss no-ops.
     */
    public EnjoyPackPopup(Activity activity) {
        Window window = activity != null ? activity.getWindow() : null;
        decorView = window != null ? window.getDecorView() : null;
    }

    /**
     * Values are read only when show runs, so call this first; a null account name, cost or space
     * appears as the word null.
     */
    public void setInfo(String accountName, String cost, String space, String tip) {
        this.accountName = accountName;
        this.cost = cost;
        this.space = space;
        this.tip = tip;
    }

    public void dismiss() {
        // The view stays attached after this block until the bottom panel's animation ends and the
        // posted removal runs.
        if (showing && decorView != null && mContentView != null) {
            final View contentView = mContentView;
            final View parentView = decorView;
            final Context context = decorView.getContext();
            final Handler handler = mHandler;
            LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.bottom_layout);
            bottomLayout.clearAnimation();
            Animation bottomout = AnimationUtils.loadAnimation(context, R.anim.bottom_view_out);
            // Fill-after holds the panel at its off-screen end state until removal.
            bottomout.setFillAfter(true);
            bottomout.setAnimationListener(new AnimationEndListener(this, handler, parentView, contentView));
            bottomLayout.startAnimation(bottomout);
            View blankView = contentView.findViewById(R.id.blank_llyt);
            blankView.clearAnimation();
            Animation blankout = AnimationUtils.loadAnimation(context, R.anim.blank_llyt_out);
            blankout.setFillAfter(true);
            blankView.startAnimation(blankout);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing || decorView == null) {
            return;
        }
        Context context = decorView.getContext();
        // Inflated once and then reused; a reused view is detached from its old parent first,
        // because addView throws for a view that already has a parent.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(context).inflate(R.layout.confirm_order_enjoy_pack_pop, null, false);
        } else {
            CommonUtils.removeFromParent(mContentView);
        }
        View contentView = mContentView;
        final TextView accNameText = (TextView) contentView.findViewById(R.id.bandwidth_account_txt);
        TextView costText = (TextView) contentView.findViewById(R.id.enjoy_pack_cost);
        TextView spaceText = (TextView) contentView.findViewById(R.id.enjoy_pack_space);
        TextView tipText = (TextView) contentView.findViewById(R.id.order_enjoy_pack_tip);
        View blankView = contentView.findViewById(R.id.blank_llyt);
        LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.bottom_layout);
        TextView confirmTxt = (TextView) contentView.findViewById(R.id.confirm_order_txt);
        final View closeImageView = contentView.findViewById(R.id.image_closed);

        // 设置宽带账号
        String name = accountName;
        accNameText.setText("宽带账号：" + name);
        costText.setText("家庭共享乐享包资费：" + cost + "元/月");
        spaceText.setText("空间大小：" + space);
        tipText.setText(tip);
        confirmTxt.setOnClickListener(new ConfirmClickListener(this));
        closeImageView.setOnClickListener(new CloseClickListener(this));
        blankView.setOnClickListener(new BlankClickListener(this));

        bottomLayout.clearAnimation();
        Animation bottomin = AnimationUtils.loadAnimation(context, R.anim.bottom_view_in);
        // setAnimation defers the start until the view is drawn after being added below.
        bottomLayout.setAnimation(bottomin);
        blankView.clearAnimation();
        Animation blankin = AnimationUtils.loadAnimation(context, R.anim.blank_llyt_in);
        blankin.setFillAfter(true);
        blankView.setAnimation(blankin);
        // -1 is MATCH_PARENT, so the overlay covers the whole decor view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        ViewGroup group = (ViewGroup) decorView;
        group.addView(contentView, params);
        showing = true;
    }
}
