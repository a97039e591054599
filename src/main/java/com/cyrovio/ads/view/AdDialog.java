/*
 * Provides a base ad dialog that builds an untitled window with a transparent RelativeLayout as
 * its content, which subclasses fill in onCreateContent, using addCloseButton and addTagView to
 * load asset images into views. Size, back-key closing, tag visibility and an optional auto-close
 * delay are set through setters. show posts the delayed task on the dialog's Handler and notifies
 * the listener, and a close-button click dismisses the dialog and reports it. Detaching from the
 * window clears pending Handler work before the listener is told.
 */
package com.cyrovio.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdDialogListener;
import com.cyrovio.ads.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对话框广告的窗体基类，处理窗体布局、关闭按钮和窗体大小
 */
public abstract class AdDialog extends Dialog implements View.OnClickListener {
    protected Context context = null;
    // 广告对话框的主显示层
    protected RelativeLayout layout = null;
    // 广告对话框的关闭按钮
    protected ImageView closeButton = null;
    /**
     * Ad tag image; it stays null until addTagView succeeds, and setTagViewVisible only changes it
     * once it exists.
     */
    protected ImageView tagView = null;
    // 对话框的宽度和高度
    protected int width = 0;
    protected int height = 0;
    // 该对话框是否可以通过返回键关闭
    private boolean closeable = true;
    private AdDialogListener listener = null;
    /**
     * Milliseconds before the task posted by show runs; 0 means nothing is posted.
     */
    private int autoCloseDelay = 0;
    /**
     * Created in init on the constructing thread, so the dialog must be built on a thread that has
     * a Looper.
     */
    private Handler handler = null;
    protected Animation animation = null;
    /**
     * Kept so that a tag view added later starts with the visibility chosen before it existed.
     */
    private boolean tagVisible = false;

    /**
     * @param context 上下文
     */
    public AdDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setAutoCloseDelay(int ms) {
        // Values under 3000 turn the delay off: 2500 stores 0, while 5000 stores 5000.
        if (ms >= 3000)
            autoCloseDelay = ms;
        else
            autoCloseDelay = 0;
    }

    /**
     * @param closeable 是否允许通过返回键关闭，默认允许
     */
    public AdDialog setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public boolean isCloseable() {
        return closeable;
    }

    /**
     * Called from the constructor; the no-title feature is requested before setContentView because
     * window features must be set before any content is added.
     */
    private void init() {
        // 定义为无标题的窗体
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 创建显示层
        layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout);
        handler = new Handler();
    }

    protected void addCloseButton(String closeButtonStyle, ViewGroup.LayoutParams layoutParams, ViewGroup layout) {
        // Loads the named asset image into a stretched ImageView and adds it to the given layout;
        // any failure, such as a missing asset, is only logged, so closeButton may stay null.
        try {
            LogUtil.log("添加关闭按钮");
            //添加关闭
            InputStream is = context.getAssets().open(closeButtonStyle);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            closeButton = new ImageView(context);
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            closeButton.setImageBitmap(bitmap);
            layout.addView(closeButton, layoutParams);
            // Clicks go to onClick, which dismisses the dialog and reports onCloseClick.
            closeButton.setOnClickListener(this);
            is.close();
        } catch (Exception e) {
            LogUtil.log("添加关闭按钮失败:" + e.getMessage());
        }

    }

    protected void addTagView(String tagStyle, ViewGroup.LayoutParams layoutParams, ViewGroup layout) {
        // Only IOException is caught here, unlike addCloseButton, which catches every Exception.
        try {
            LogUtil.log("添加广告标签图");
            InputStream tagIs;
            AssetManager assetManager = this.getContext().getAssets();
            tagIs = assetManager.open(tagStyle);
            tagView = new ImageView(this.getContext());
            tagView.setImageBitmap(BitmapFactory.decodeStream(tagIs));
            tagView.setScaleType(ImageView.ScaleType.FIT_XY);
            tagView.setLayoutParams(layoutParams);
            // Visibility follows the flag last set by setTagViewVisible; GONE rather than
            // INVISIBLE, so a hidden tag takes no layout space.
            final int visibility = tagVisible ? View.VISIBLE : View.GONE;
            tagView.setVisibility(visibility);
            layout.addView(tagView);
            tagIs.close();
        } catch (IOException e) {
            LogUtil.log("初始化推广标签失败：" + e.getMessage());
        }
    }

    /**
     * @param tagVisible false不显示广告标签，true显示广告标签。
     *                   默认不显示
     */
    public void setTagViewVisible(boolean tagVisible) {
        this.tagVisible = tagVisible;
        if (tagView != null) {
            final int visibility = tagVisible ? View.VISIBLE : View.GONE;
            tagView.setVisibility(visibility);
        }
    }

    /**
     * @param animation 指定广告视图在显示时的动画效果
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * 定义对话框广告的显示大小。
     *
     * @param width  宽度
     * @param height 长度
     */
    public void setSize(int width, int height) {
        // A zero in either argument keeps the previous size and just applies it again; setSize(0,
        // 400) after setSize(300, 200) applies 300×200 again.
        if (0 != width && 0 != height) {
            this.width = width;
            this.height = height;
        }
        applySize(this.width, this.height);
    }

    private AdDialog applySize(int width, int height) {
        // Only positive sizes reach the window, so negative values are stored but never applied
        // here.
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created, after init has already set layout as the content
        // view, so subclasses can add their views into it.
        onCreateContent();
    }

    /**
     * 实现子类的内容初始化和布局定义
     */
    protected abstract void onCreateContent();

    /**
     * @param view   Dialog的显示层
     * @param width  布局宽度
     * @param height 布局长度
     */
    public abstract void onLayoutChanged(View view, int width, int height);

    public AdDialog setListener(AdDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.log("AdDialog detach from window");
        // Clears every pending callback, including an auto-close task posted by show, so none of
        // it runs after the dialog leaves the window.
        handler.removeCallbacksAndMessages(null);
        if (listener != null)
            listener.onDialogDetached();
    }

    @Override
    public void onClick(View v) {
        // 点击关闭按钮，关闭对话框
        dismiss();
        // The listener hears of the close only after dismiss has been requested.
        if (listener != null)
            listener.onCloseClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键，如果广告对话框可以关闭，则关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeable)
                dismiss();
            // The back key is always consumed; when closeable is false the dialog simply stays
            // open.
            return true;
        }
        // 交给父类处理
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The delayed task is posted only after super.show, and each call to show posts another
        // one.
        if (autoCloseDelay > 0) {
            handler.postDelayed(new CClosure(this), autoCloseDelay);
        }
        if (listener != null)
            listener.onDialogShown();
    }
}
