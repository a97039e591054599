/*
 * A TextView that draws outlined text by calling the parent onDraw twice per frame. The first pass
 * uses outerColor with a 2-pixel FILL_AND_STROKE and fake bold, and the second pass draws
 * innerColor with zero stroke width on top. The colours come from constructor arguments or from
 * the StrokeTextView styled attributes. On Android Q and above the colour is set through
 * setTextColor, and on earlier versions it is written reflectively into TextView's current-colour
 * field and the paint.
 */
package com.cn21.yj.monitor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cn21.yj.R;

import java.lang.reflect.Field;

/**
 * 带描边的TextView
 */
public class StrokeTextView extends AppCompatTextView {


	int innerColor, outerColor;
	/**
	 * This is the view's own paint from getPaint, so the stroke width, style and bold changes in
	 * onDraw alter how super.onDraw renders the text.
	 */
	TextPaint strokePaint;

	// 是否描边
	private boolean strokeEnabled = true;

	public StrokeTextView(Context context, int outerColor, int innerColor) {
		super(context);
		this.innerColor = innerColor;
		this.outerColor = outerColor;
		strokePaint = this.getPaint();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint = this.getPaint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
		innerColor = array.getColor(R.styleable.StrokeTextView_innnerColor, 0xffffff);
		outerColor = array.getColor(R.styleable.StrokeTextView_outerColor, 0xffffff);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int outerColor, int innerColor) {
		super(context, attrs, defStyle);
		this.innerColor = innerColor;
		this.outerColor = outerColor;
		strokePaint = this.getPaint();
	}

	/**
	 * 设置text颜色
	 * 
	 * @param color
	 */
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		strokePaint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (strokeEnabled) {
			// 先绘制边框
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setTextColor(outerColor);
            } else {
                setTextColorUseReflection(outerColor);
            }
			strokePaint.setStrokeWidth(2);
			strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			strokePaint.setFakeBoldText(true);
			super.onDraw(canvas);

			// 再绘制内部
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setTextColor(innerColor);
            } else {
                setTextColorUseReflection(innerColor);
            }
			// Resetting the width and bold before the final super.onDraw makes the inner fill
			// thinner than the outline, leaving the outer colour visible as a border.
			strokePaint.setStrokeWidth(0);
			strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			strokePaint.setFakeBoldText(false);

		}

		// With stroking enabled this is the second pass, which draws the inner fill over the
		// outline. With it disabled, this is the only pass.
		super.onDraw(canvas);
	}

}
