/*
 * Shows a centered confirm/cancel popup over an Activity and reports the choice through
 * ConfirmListener. PopupBuilder collects the layout, texts, image and cancel-button choice, and
 * create() wraps it in a dialog. show() inflates the layout, builds a focusable PopupWindow, fills
 * whichever optional views the layout contains, shows it and dims the Activity. The button
 * listeners set the package-private confirmed flag and dismiss, then DismissListener restores
 * brightness and calls the listener.
 */
package com.cn21.ui.library.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn21.ui.library.R;

public class PopupDialog {
	private BitmapDrawable backgroundDrawable;
	/**
	 * This is the builder itself, not a copy, so setters called after create() still change later
	 * show() calls.
	 */
	private PopupBuilder params;
	
	/**
	 * Replaced by a new window on each show(); the click and dismiss listeners reach it and the
	 * flag below through this object.
	 */
	PopupWindow popupWindow;
	ConfirmListener listener;
	boolean confirmed;
	
	private PopupDialog(PopupBuilder params) {
		this.params = params;
	}
	
	/** 获取背景 */
	private BitmapDrawable getBackgroundDrawable() {
        // One empty drawable is made lazily and reused by every window this dialog shows.
        if (backgroundDrawable == null) {
            backgroundDrawable = new BitmapDrawable();
        }
		return backgroundDrawable;
	}
	
	/**
	 * 设置Activity窗口的透明度，范围:[0.0f, 1.0f]
	 * @param activity
	 * @param alpha
	 */
	private void setWindowAlpha(Activity activity, float alpha) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams wParams = window.getAttributes();
		// Alpha covers the whole Activity window, e.g. 0.7 from dimBackground leaves the content
		// 70 percent opaque behind the popup.
		wParams.alpha = alpha;
		window.setAttributes(wParams);
	}
	
	/**
	 * 给Activity窗口减亮
	 * @param activity
	 */
	private void dimBackground(Activity activity) {
        setWindowAlpha(activity, 0.7f);
	}

	/**
	 * 恢复Activity亮度
	 * @param activity
	 */
	final void restoreAlpha(Activity activity) {
        setWindowAlpha(activity, 1.0f);
	}
	
    /**展示Dialog
     * @param activity 为null时不显示
     * @param view 弹窗的父视图，未附加到窗口时不显示
     * @param listener 回调
     */
	public void show(Activity activity, View view, ConfirmListener listener) {
		// 判断参数
		if (activity==null || view==null || view.getWindowToken()==null)
			return ;
		// 加载布局（错误处理）
		View contentView = null;
		// The anchor view must already have a window token, checked above, because showAtLocation
		// uses that token; if inflation throws, contentView stays null and nothing is shown.
		try {
			contentView = LayoutInflater.from(activity).inflate(params.layout, null);
		} catch (Exception e) {
            e.printStackTrace();
		}
        if (contentView == null)
            return;
        
		// The listener is stored only after inflation succeeds, so a failed show keeps the
		// previous one.
		this.listener = listener;
		// Focusable true lets the popup take key input, so the back key can dismiss it, which
		// DismissListener reports as a cancel.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getBackgroundDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation_AppCompat_Dialog);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new DismissListener(this, activity));
		
        TextView heading = null;
        TextView subheading = null;
        // Both lookups share one try, so if the heading cast fails the subheading also stays null
        // and is left as the layout defines it.
        try {
            heading = (TextView)contentView.findViewById(R.id.cn21_popup_window_heading);
            subheading = (TextView)contentView.findViewById(R.id.cn21_popup_window_subheading);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (heading != null) {
            if (TextUtils.isEmpty(params.heading)) {
                heading.setVisibility(View.GONE);
            } else {
                heading.setVisibility(View.VISIBLE);
                heading.setText(params.heading);
            }
        }
        if (subheading != null) {
            if (TextUtils.isEmpty(params.subheading)) {
                subheading.setVisibility(View.GONE);
            } else {
                subheading.setVisibility(View.VISIBLE);
                subheading.setText(params.subheading);
            }
        }

        Button confirmBTN = null;
        Button cancelBTN = null;
        try {
            confirmBTN = (Button)contentView.findViewById(R.id.cn21_popup_window_button_confirm);
            cancelBTN = (Button)contentView.findViewById(R.id.cn21_popup_window_button_cancel);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (confirmBTN != null) {
            confirmBTN.setVisibility(View.VISIBLE);
            confirmBTN.setText(params.confirmText);
            confirmBTN.setOnClickListener(new ConfirmClickListener(this));
        }
        if (cancelBTN != null) {
            if (params.showCancel) {
                cancelBTN.setVisibility(View.VISIBLE);
                cancelBTN.setText(params.cancelText);
                cancelBTN.setOnClickListener(new CancelClickListener(this));
            } else {
                cancelBTN.setVisibility(View.GONE);
            }
        }
        // The divider follows showCancel, so hiding the cancel button also hides it.
        View dividerView = contentView.findViewById(R.id.cn21_popup_window_button_divider);
        if (dividerView != null) {
            if (params.showCancel) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

        ImageView image = null;
        try {
            image = (ImageView)contentView.findViewById(R.id.cn21_popup_window_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image != null && params.image != null) {
            image.setImageDrawable(params.image);
        }

		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		// Negative y moves the popup up from center by a tenth of the display height, e.g. a
		// 1920-pixel display gives -192.
		int offerHeight = - wm.getDefaultDisplay().getHeight()/10;

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, offerHeight);

		// 让Activity减亮
		dimBackground(activity);
	}

    public static class PopupBuilder {
        /**
         * Layout resource id passed to inflate in show(); left at 0 unless setLayout is called.
         */
        private int layout;
        private String heading;
        private String subheading;
        private BitmapDrawable image;

        private String confirmText = "确定";
        private String cancelText = "取消";
        private boolean showCancel = true;

		public PopupBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public PopupBuilder setHeading(String heading) {
            this.heading = heading;
            return this;
        }

        public PopupBuilder setSubheading(String subheading) {
            this.subheading = subheading;
            return this;
        }

        public PopupBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public PopupBuilder hideCancelButton() {
            this.showCancel = false;
            return this;
        }

        public PopupDialog create() {
            return new PopupDialog(this);
        }
    }

	/**
	 * For each dismissal with a listener set, exactly one of these methods is called.
	 */
	public interface ConfirmListener {
		void onConfirm();
		void onCancel();
	}
}
