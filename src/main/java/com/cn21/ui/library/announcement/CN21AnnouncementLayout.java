/*
 * Builds an announcement banner in code: a close icon on the right, an optional rounded thumbnail
 * on the left and two lines of text between them. Every constructor ends in the three-argument
 * one, which reads the styled attributes into fields first and only then builds the children from
 * those fields. The text view is placed by the sibling ids given to the other two views. Tapping
 * the close icon hides the whole banner and then notifies an optional CloseClickListener; the
 * setters update both the stored fields and the child views.
 */
package com.cn21.ui.library.announcement;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ui.library.R;

/**
 * 
 * @类名: CN21AnnouncementLayout
 * @作用: 公告视图
 */
public class CN21AnnouncementLayout extends RelativeLayout implements View.OnClickListener{
	private TextView textView;
	private ImageView imageView;

	private String text;
	/**
	 * -1 means no drawable resource, and the thumbnail then shows imageColor as a flat
	 * ColorDrawable.
	 */
	private int imageResId;
	/**
	 * Only set when imageResId is -1; stays 0 when XML gave a resource.
	 */
	private int imageColor;
	private boolean hasImageView;
	private CloseClickListener closeListener;
	
	public CN21AnnouncementLayout(Context context) {
		this(context, null);
	}
	/**
	 * Attributes must be loaded before initView, since the child factories read text, imageResId,
	 * imageColor and hasImageView.
	 */
	public CN21AnnouncementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		loadAttributes(context, attrs, defStyleAttr, 0);
		
		initView();
	}

	public CN21AnnouncementLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private TextView createTextView() {
		TextView textView = new TextView(getContext());
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These rules anchor by id, so they rely on createCloseView and getCreateLayout setting
		// those ids and on all three views sharing this parent.
		lp.addRule(LEFT_OF, R.id.cn21_announcement_close_iv_id);
		lp.addRule(RIGHT_OF, R.id.cn21_announcement_show_iv_id);
		// The gap between thumbnail and text comes from this margin; the thumbnail has no right
		// margin.
		lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_show_iv_rightMargin);
		textView.setLayoutParams(lp);
		textView.setTextColor(getResources().getColor(R.color.cn21_announcement_default_content_textColor));
		// getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX or the
		// size would be scaled twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn21_announcement_content_textSize));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(text);
		return textView;
	}
	private ImageView createCloseView() {
		ImageView closeImageView = new ImageView(getContext());
		
		LayoutParams lp = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_close_iv_width_or_height), 
					getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_close_iv_width_or_height));
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_close_iv_leftMargin);
		lp.topMargin = lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_close_iv_toprightMargin);
		closeImageView.setLayoutParams(lp);
		closeImageView.setImageResource(R.drawable.cn21_close_icon);
		closeImageView.setId(R.id.cn21_announcement_close_iv_id);
		closeImageView.setOnClickListener(this);
		closeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		return closeImageView;
	}
	
	private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CN21AnnouncementLayout, defStyleAttr, defStyleRes);
		
		text = ta.getString(R.styleable.CN21AnnouncementLayout_cn21Text);
		// -1 is returned when the attribute is missing or holds a plain color rather than a
		// resource.
		imageResId = ta.getResourceId(R.styleable.CN21AnnouncementLayout_cn21ImageSrc, -1);
		
		hasImageView = ta.getBoolean(R.styleable.CN21AnnouncementLayout_cn21HasIV, true);
		// 当没有设置资源id时，使用图片颜色
		if (imageResId == -1) {
			// Reads the same attribute as a color; if it is absent too, the default image color
			// resource applies.
			imageColor = ta.getColor(R.styleable.CN21AnnouncementLayout_cn21ImageSrc, getResources().getColor(R.color.cn21_announcement_default_image_color));
		}
		ta.recycle();
	}
	
	private RoundCornerImageView getCreateLayout() {
		RoundCornerImageView showImageView = new RoundCornerImageView(getContext());
		LayoutParams lp = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_show_iv_width_or_height), 
				getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_show_iv_width_or_height));
		// One dimension gives the top, left and bottom margins.
		int marginTRB = getResources().getDimensionPixelOffset(R.dimen.cn21_announcement_show_iv_toprightbottom);
		lp.bottomMargin = lp.topMargin = lp.leftMargin = marginTRB;
		showImageView.setLayoutParams(lp);
		// A resource wins; otherwise the stored color fills the square, e.g. a color attribute of
		// #FF0000 gives a solid red square with corners clipped by RoundCornerImageView.
		if (imageResId != -1) {
			showImageView.setImageResource(imageResId);
		} else {
			showImageView.setImageDrawable(new ColorDrawable(imageColor));
		}
		showImageView.setId(R.id.cn21_announcement_show_iv_id);
		showImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return showImageView;
	}
	
	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.cn21_announcement_default_background_color));
		ImageView closeImageView = createCloseView();
		imageView = getCreateLayout();
		// The thumbnail is still created and added when hidden, so setHasIV can show it later.
		if (!hasImageView) {
			imageView.setVisibility(View.GONE);
		}
		
		textView = createTextView();
		
		this.addView(closeImageView);
		if (imageView != null) this.addView(imageView);
		this.addView(textView);
	}
	
	public ImageView getImageView() {
		return imageView;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cn21_announcement_close_iv_id) {
			// Hides the banner before calling the listener, so the callback already sees it GONE;
			// with no listener it still hides.
			setVisibility(View.GONE);
			if (closeListener != null) {
				closeListener.onCloseClick();
			}
		}
	}
	
	/**
	 * Changes only the thumbnail's visibility, and only when it differs; the hasImageView field is
	 * not touched.
	 */
	public void setHasIV(boolean hasImageView) {
		if (imageView != null) {
			if (!hasImageView) {
				if (imageView.getVisibility() != GONE)
					imageView.setVisibility(View.GONE);
			} else {
				if (imageView.getVisibility() != VISIBLE)
					imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Bitmaps and drawables are not recorded in imageResId or imageColor.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (imageView != null)
			imageView.setImageBitmap(bitmap);
	}
	
	public void setImageColor(int imageColor) {
		this.imageColor = imageColor;
		// Resetting imageResId keeps the fields in the color mode that getCreateLayout uses.
		this.imageResId = -1;
		if (imageView != null)
			imageView.setImageDrawable(new ColorDrawable(this.imageColor));
	}
	
	public void setImageDrawable(Drawable drawable) {
		if (imageView != null)
			imageView.setImageDrawable(drawable);
	}
	
	public void setImageResourceId(int resId) {
		this.imageResId = resId;
		if (imageView != null)
			imageView.setImageResource(this.imageResId);
	}
	
	public void setOnCloseClickListener(CloseClickListener closeListener) {
		this.closeListener = closeListener;
	}
	
	public void setText(String text) {
		this.text = text;
		if (textView != null)
			textView.setText(text);
	}
	
	public interface CloseClickListener {
		void onCloseClick();
	}
}
