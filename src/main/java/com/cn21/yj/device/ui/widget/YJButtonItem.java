/*
 * A row view with one text label and an optional divider line, set up from XML attributes. The
 * constructor reads the label text, text color, divider mode and divider color, and initView
 * inflates the layout into this view and applies them. The setters then work directly on the
 * inflated child views, so they are only usable after construction.
 */
package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

/**
 * 自定义button
 */
public class YJButtonItem extends RelativeLayout {
    private Context context;
    private int dividerColor;
    private int dividerHeight;
    /**
     * Read once from yjDivider; only 1 makes initView show the divider, and without attributes it
     * stays 0, so the divider is hidden.
     */
    private int dividerMode;
    private View dividerLine;

    private CharSequence text;
    private int textColor;
    private int textSize;

    private TextView textView;
    private View rootView;

    public YJButtonItem(Context context) {
        this(context, null);
    }

    public YJButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With no attribute set, as from the one-argument constructor, text stays null and both
        // colors stay 0, a fully transparent color int, so the label is transparent until
        // setTextColor is called.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YJButtonItem);
            text = ta.getText(R.styleable.YJButtonItem_yjText);
            textColor = ta.getColor(R.styleable.YJButtonItem_yjTextColor, getResources().getColor(R.color.yj_black));
            dividerMode = ta.getInteger(R.styleable.YJButtonItem_yjDivider, 0);
            dividerColor = ta.getColor(R.styleable.YJButtonItem_yjDividerColor, getResources().getColor(R.color.yj_white));
        }
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's views to this RelativeLayout and returns
        // this, so the lookups below search the children just added.
        rootView = RelativeLayout.inflate(context, R.layout.yj_button_item, this);
        textView = (TextView) rootView.findViewById(R.id.btn_text);
        dividerLine = rootView.findViewById(R.id.divide_line);
        // 决定是否显示这一条分割线
        if (1 == dividerMode) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
        dividerLine.setBackgroundColor(dividerColor);
        // Empty or null text leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setTextColor(textColor);
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerLine.setBackgroundColor(dividerColor);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        // A height of 0 or less hides the divider instead of sizing it; a positive height also
        // shows it, even if the divider mode had hidden it.
        if (dividerHeight > 0) {
            dividerLine.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = dividerLine.getLayoutParams();
            layoutParams.height = dividerHeight;
            dividerLine.setLayoutParams(layoutParams);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (text == null) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        textView.setTextSize(textSize);
    }
}
