package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

/**
 * Centered dialog that shows an animated loading icon while it is visible.
 */
public class LoadingDialog extends Dialog {
    @InjectView(R.id.loading_icon)
    ImageView mLoadingIcon;

    TextView mLoadingText;

    AnimationDrawable loadingAnim;
    private Context context;

    public LoadingDialog(Context context) {
        this(context, R.style.indicator_dialog);
    }

    /** A loading dialog in the given window theme (for example one without a dimmed background). */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        
        initView(R.layout.loading_dialog);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }

    /**
     * A loading dialog built from another layout, which holds the loading icon and text and may
     * hold a button (R.id.loading_button).
     */
    public LoadingDialog(Context context, int layoutRes, boolean cancelable) {
        super(context, R.style.indicator_dialog);
        this.context = context;
        initView(layoutRes);
        setCancelable(cancelable);
    }

    private void initView(int layoutRes) {
        LayoutInflater lif = LayoutInflater.from(context);
        View views = lif.inflate(layoutRes, null);
        ButterKnife.inject(this, views);
        mLoadingText = (TextView) views.findViewById(R.id.loading_text);

        // The icon's background must be an AnimationDrawable, or this cast throws while the dialog
        // is being built.
        loadingAnim = (AnimationDrawable)mLoadingIcon.getBackground();

        setContentView(views);
        
    }

    /**
     * Shows the given text under the loading icon.
     */
    public void setMessage(String message) {
        mLoadingText.setText(message);
    }

    /** Same as {@link #setMessage(String)}. */
    public void setLoadingText(String message) {
        setMessage(message);
    }

    /** Same as {@link #setMessage(String)}. */
    public void setTipText(String message) {
        setMessage(message);
    }

    /** Same as {@link #show()}. */
    public void showLoading() {
        show();
    }

    /** The click listener of the layout's button (R.id.loading_button), when it has one. */
    public void setButtonClickListener(View.OnClickListener listener) {
        View button = findViewById(R.id.loading_button);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /** Same as {@link #setButtonClickListener(View.OnClickListener)}. */
    public void setButtonListener(View.OnClickListener listener) {
        setButtonClickListener(listener);
    }

    @Override
    public void dismiss() {
        // The animation is stopped before dismissing so it does not keep running off screen.
        if(loadingAnim != null) {
            loadingAnim.stop();
        }

        super.dismiss();
    }
    
    @Override
    public void show() {
        super.show();

        if(loadingAnim != null) {
            // The animation starts after super.show(), once the window is attached.
            loadingAnim.start();
        }
        
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 500/640 of the screen width; on a 1080 px screen that is 1080*500/640 = 843 px,
        // with integer division.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 500/640;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed params are never passed to setAttributes.
        dialogWindow.setGravity(Gravity.CENTER);
    }

}
