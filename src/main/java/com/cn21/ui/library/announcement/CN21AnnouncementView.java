/*
 * Announcement banner built from the cn21_announcement_view layout instead of in code, reading the
 * same styled attributes as CN21AnnouncementLayout plus a background. The constructor reads
 * attributes into fields, then loadAttributes inflates the layout and applies text, thumbnail and
 * background from those fields; there is no close handling or listener.
 */
package com.cn21.ui.library.announcement;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ui.library.R;

/**
 * 
 * @类名: CN21AnnouncementView
 * @作用: 公告视图
 */
public class CN21AnnouncementView extends RelativeLayout{
	private TextView textView;
	private ImageView imageView;
	private View view;
	
	private String text;
	private int imageResId;
	private int imageColor;
	/**
	 * Background drawable resource id, or -1 when none was given, in which case backgroundColor is
	 * used.
	 */
	private int background;
	private int backgroundColor;

	public CN21AnnouncementView(Context context) {
		this(context, null);
	}
	
	public CN21AnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		loadAttributes(context, attrs, defStyleAttr, 0);
	}

	public CN21AnnouncementView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CN21AnnouncementLayout, defStyleAttr, defStyleRes);
		
		text = ta.getString(R.styleable.CN21AnnouncementLayout_cn21Text);
		imageResId = ta.getResourceId(R.styleable.CN21AnnouncementLayout_cn21ImageSrc, -1);
		
		// 当没有设置资源id时，使用图片颜色
		if (imageResId == -1) {
			imageColor = ta.getColor(R.styleable.CN21AnnouncementLayout_cn21ImageSrc, getResources().getColor(R.color.cn21_announcement_default_image_color));
		}
		// 当没有设置背景资源id时，使用背景颜色
		background = ta.getResourceId(R.styleable.CN21AnnouncementLayout_cn21Background, -1);
		// Same scheme as the image: a resource id wins, otherwise the attribute is read as a
		// color, falling back to the default image color resource.
		if (background == -1) {
			backgroundColor = ta.getColor(R.styleable.CN21AnnouncementLayout_cn21Background, getResources().getColor(R.color.cn21_announcement_default_image_color));
		}
		ta.recycle();
		// Inflation comes last, after recycle, because inflateLayout reads the fields just set.
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		
		// With this as root and attaching on, inflate returns the root, so view is this banner and
		// the background below lands on it.
		view = LayoutInflater.from(context).inflate(R.layout.cn21_announcement_view, this);
		// These casts need the layout to contain announcement_txt and announcement_show_iv.
		textView = (TextView) findViewById(R.id.announcement_txt);
		imageView = (ImageView) findViewById(R.id.announcement_show_iv);
		textView.setText(text);
		if (imageResId != -1) {
			imageView.setImageResource(imageResId);
		} else {
			imageView.setImageDrawable(new ColorDrawable(imageColor));
		}
		if (background != -1) {
			view.setBackgroundResource(background);
		} else {			
			view.setBackgroundColor(backgroundColor);
		}
	}

	public void setImageBitmap(Bitmap bitmap) {
		if (imageView != null)
			imageView.setImageBitmap(bitmap);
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
	public void setText(String text) {
		this.text = text;
		if (textView != null)
			textView.setText(text);
	}
	
}
