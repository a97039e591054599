/*
 * A settings row inflated from one layout, with a title, an optional hint and a right arrow whose
 * visibility marks whether the row can be clicked. setHint shows and sets the hint only while
 * hintLocked is false. setEnabled also passes the enabled state on to the title.
 */
package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

public class SettingItemLayout extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private TextView hintView;
    private boolean hintLocked;
    private ImageView arrowView;

    public SettingItemLayout(Context context) {
        // Passes null attrs so both constructors share the same setup.
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        hintLocked = false;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout, so the lookups below search this view's
        // children.
        View view = inflate(context, R.layout.yj_setting_item, this);
        titleView = (TextView) view.findViewById(R.id.text_setting_item_text);
        hintView = (TextView) view.findViewById(R.id.text_setting_item_hint);
        arrowView = (ImageView) view.findViewById(R.id.right_arrow);
    }

    public void setHintVisible(boolean hintVisible) {
        hintView.setVisibility(hintVisible ? VISIBLE : GONE);
    }

    public void setCanClick(boolean canClick){
        if(canClick){
            arrowView.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden arrow also gives up its space.
            arrowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    public void setHint(CharSequence text) {
        if (!hintLocked) {
            setHintVisible(true);
            hintView.setText(text);
        }
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

}
