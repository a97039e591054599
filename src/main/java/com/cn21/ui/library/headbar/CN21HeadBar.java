/*
 * Title bar inflated from cn21_head_bar_layout into this RelativeLayout, with a left icon, a
 * center title and a right icon. The constructors chain to the three-argument one, which reads
 * attributes and then inflates and configures the children. Clicks on both icons go to one shared
 * HeadBarClickListener, which forwards them to the HeadBarListener kept in the package-private
 * listener field.
 */
package com.cn21.ui.library.headbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ui.library.R;

/**
 * 头部标题栏
 * 
 */
public class CN21HeadBar extends RelativeLayout {
	private Context context;
	
	private ImageView leftImageView;
	private ImageView rightImageView;
	private TextView centerTitleView;
	
	private String centerTitle;
	private int leftIconRes;
	private int rightIconRes;
	private int leftBackgroundRes;
	private int rightBackgroundRes;
	
	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * this exists when inflateLayout attaches it.
	 */
	private View.OnClickListener clickListener = new HeadBarClickListener(this);
	/**
	 * Package-private so HeadBarClickListener can read it at click time; null means clicks are
	 * ignored.
	 */
	HeadBarListener listener;

	public CN21HeadBar(Context context) {
		this(context, null);
	}

	public CN21HeadBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CN21HeadBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadAttributes(context, attrs, defStyle, 0);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CN21HeadBar, defStyleAttr, defStyleRes);
		
		centerTitle = ta.getString(R.styleable.CN21HeadBar_cn21CenterTitle);
		// -1 marks an unset attribute for each of these four resource ids.
		leftIconRes = ta.getResourceId(R.styleable.CN21HeadBar_cn21LeftIcons, -1);
		rightIconRes = ta.getResourceId(R.styleable.CN21HeadBar_cn21RightIcons, -1);
		leftBackgroundRes = ta.getResourceId(R.styleable.CN21HeadBar_cn21LeftBackground, -1);
		rightBackgroundRes = ta.getResourceId(R.styleable.CN21HeadBar_cn21RightBackground, -1);
		
		ta.recycle();
		
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		this.context = context;
		inflate(context, R.layout.cn21_head_bar_layout, this);
		
		leftImageView = (ImageView) findViewById(R.id.cn21_head_bar_left_iv);
		centerTitleView = (TextView) findViewById(R.id.cn21_head_bar_center_title);
		rightImageView = (ImageView) findViewById(R.id.cn21_head_bar_right_iv);
		
		rightImageView.setOnClickListener(clickListener);
		leftImageView.setOnClickListener(clickListener);
		
		// Icons decide visibility first, then a background set below forces the view visible
		// again; for example, no left icon but a left background gives a visible view showing only
		// that background.
		if (leftIconRes != -1) {
			leftImageView.setVisibility(View.VISIBLE);
			leftImageView.setImageResource(leftIconRes);
		}else{
			leftImageView.setVisibility(View.GONE);
		}
		if (rightIconRes != -1) {
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(rightIconRes);
		}else{
			rightImageView.setVisibility(View.GONE);
		}
		if(leftBackgroundRes!=-1){
			leftImageView.setVisibility(View.VISIBLE);
			leftImageView.setBackgroundResource(leftBackgroundRes);
		}
		if(rightBackgroundRes!=-1){
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setBackgroundResource(rightBackgroundRes);
		}
		
		// A missing title attribute gives null here, which TextView shows as empty text.
		centerTitleView.setText(centerTitle);
	}

	public void setCenterTitleColor(int color) {
		centerTitleView.setTextColor(color);
	}
	
	/**
	 * TextView.setTextSize(float) takes the value in scaled pixels (sp), not pixels.
	 */
	public void setCenterTitleSize(int dimen) {
		centerTitleView.setTextSize(dimen);
	}
	
	public void setCenterTitleTxt(String title) {
		centerTitleView.setText(title);
	}
	
	public void setCenterTxtColor(int color) {
		centerTitleView.setTextColor(color);
	}
	
	public void setLeftBackground(int background) {
		leftImageView.setBackgroundResource(background);
	}
	
	public void setLeftResource(int resId) {
		leftImageView.setImageResource(resId);
	}
	
	public void setLeftVisibility(int visibility) {
		leftImageView.setVisibility(visibility);
	}
	
	/**
	 * Overloads View.setOnClickListener with a different parameter type, so the bar's own plain
	 * click listener is left alone.
	 */
	public void setOnClickListener(HeadBarListener listener) {
		this.listener = listener;
	}
	
	public void setRightResource(int resId) {
		rightImageView.setImageResource(resId);
	}
	
	public void setRightVisibility(int visibility) {
		rightImageView.setVisibility(visibility);
	}

	public interface HeadBarListener {
		void onLeftClick();

		void onRightClick();
	}
}
