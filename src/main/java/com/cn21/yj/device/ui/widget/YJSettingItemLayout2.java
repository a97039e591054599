/*
 * A settings row that is either a text entrance (name, optional subtext, hint and optional arrow)
 * or, when type is 1, an on/off switch. The constructor reads the row type, texts and arrow mode
 * from XML attributes, inflates the layout into this view, fills the texts and then calls setType
 * to show the matching views. A switch click flips open, usually starts loading, which hides the
 * switch and blocks clicks, and then calls the listener. The caller ends loading with
 * onSwitchClicked or setLoading(false).
 */
package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

/**
 * 普通文字+箭头，开关 两种类型
 */
public class YJSettingItemLayout2 extends RelativeLayout {

    /**
     * These hold the XML values; the setters change only the views, so they keep those values, and
     * setType reuses hint from here.
     */
    CharSequence name;
    CharSequence subText;
    CharSequence hint;
    private Context context;
    private boolean open = false;// 开关按钮开还是关
    /**
     * 1 means a switch row and any other value a text entrance row. It is set only from
     * yjSettingType, since setType changes views but not this field, and setHint, setIsOpen and
     * setLoading branch on it.
     */
    private int type;
    private TextView nameView;
    private TextView subTextView;
    private TextView hintView;
    private ImageView arrowView;
    private ImageView switchView;
    private ProgressBar loadingView;
    private TextView badgeView;
    /**
     * 为true时，开关点击后不自动进入加载状态
     */
    private boolean dontAutoLoading = false;
    /**
     * 1 shows the arrow, and setLoading also uses it to decide whether progress replaces the
     * arrow. Without attributes it is 0, although the XML default is 1.
     */
    private int arrowMode;
    private View entranceContainer;

    public YJSettingItemLayout2(Context context) {
        this(context, null);
    }

    public YJSettingItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YjSettingItemLayout2);
            type = ta.getInt(R.styleable.YjSettingItemLayout2_yjSettingType, 0);
            name = ta.getText(R.styleable.YjSettingItemLayout2_yjName);
            subText = ta.getText(R.styleable.YjSettingItemLayout2_yjSubName);
            hint = ta.getText(R.styleable.YjSettingItemLayout2_yjHint);
            arrowMode = ta.getInt(R.styleable.YjSettingItemLayout2_yjArrow, 1);// 1:显示箭头 0:不显示箭头
        }
        initView(type);
    }

    private void initView(int type) {
        View rootView = RelativeLayout.inflate(context, R.layout.yj_setting_item2, this);
        entranceContainer = rootView.findViewById(R.id.entrance_container);
        nameView = (TextView) rootView.findViewById(R.id.text_setting_item_text);
        subTextView = (TextView) rootView.findViewById(R.id.text_setting_item_subtext);
        hintView = (TextView) rootView.findViewById(R.id.text_setting_item_hint);
        arrowView = (ImageView) rootView.findViewById(R.id.right_arrow);
        switchView = (ImageView) rootView.findViewById(R.id.image_btn_switch);
        loadingView = (ProgressBar) rootView.findViewById(R.id.item_loading);
        badgeView = (TextView) rootView.findViewById(R.id.badge);

        // These run before setType, so name and subtext are filled for both row types, while
        // setHint does nothing on a switch row.
        setName(name);
        setSubText(subText);
        setHint(hint);

        if (1 == arrowMode) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        setType(type);
    }

    public void setHintVisibility(boolean show) {
        hintView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isOpen() {
        return open;
    }

    public void setArrowVisibility(boolean show) {
        arrowView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 结束加载状态；isDontChanged为false时切换开关状态。
     *
     * @param isDontChanged 为true时保持当前开关状态
     */
    public void onSwitchClicked(boolean isDontChanged) {
        // Used after a switch click that started loading, where false flips the state back.
        // Example: open is false and a click sets it true and starts loading; if the request
        // fails, onSwitchClicked(false) ends loading and sets open back to false, while
        // onSwitchClicked(true) keeps it true.
        setLoading(false);
        if (!isDontChanged) {
            if (isOpen()) {
                setIsOpen(false);
            } else {
                setIsOpen(true);
            }
        }
    }

    public CharSequence getHint() {
        return hintView.getText();
    }

    public CharSequence getName() {
        return nameView.getText();
    }

    public CharSequence getSubText() {
        return subTextView.getText();
    }

    public void setBadge(String msg) {
        badgeView.setText(msg);
        // The badge is only ever made visible here; passing empty text does not hide it.
        badgeView.setVisibility(VISIBLE);
    }

    public void setDontAutoLoading(boolean dontAuto) {
        dontAutoLoading = dontAuto;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the name text follows the enabled state; the hint, subtext and switch views keep
        // theirs.
        nameView.setEnabled(enabled);
    }

    public void setHint(CharSequence hint) {
        if (type == 0) {
            boolean showHint = !TextUtils.isEmpty(hint);
            // The hint view is made visible even for empty text, which is cleared rather than
            // hidden; switch rows ignore the call.
            setHintVisibility(true);
            if (showHint) {
                hintView.setText(hint);
            } else {
                hintView.setText("");
            }
        }
    }

    public void setHintColor(int color) {
        if (hintView != null) {
            hintView.setTextColor(color);
        }
    }

    public void setHintSelectAble(boolean canSelected) {
        hintView.setTextIsSelectable(canSelected);
    }

    public void setIsOpen(boolean isOn) {
        // Only a switch row records the state; for other types open stays unchanged and isOpen
        // keeps returning the old value.
        if (1 == type) {
            if (isOn) {
                open = true;
                switchView.setImageResource(R.drawable.yj_setting_switch_open);
            } else {
                open = false;
                switchView.setImageResource(R.drawable.yj_setting_switch_close);
            }
        }
    }

    /**
     * Loading disables clicks on the whole row and ending it re-enables them; each branch shows
     * the progress bar in place of the arrow or switch.
     */
    public void setLoading(boolean isLoading) {
        if (type == 0) {
            if (arrowMode == 0) {// 没有显示箭头的情况下，箭头位置显示进度
                if (isLoading) {
                    loadingView.setVisibility(VISIBLE);
                    setClickable(false);
                } else {
                    loadingView.setVisibility(GONE);
                    setClickable(true);
                }
            } else {
                if (isLoading) {
                    arrowView.setVisibility(GONE);
                    loadingView.setVisibility(VISIBLE);
                    setClickable(false);
                } else {
                    // Ending loading here always shows the arrow, even if
                    // setArrowVisibility(false) had hidden it.
                    loadingView.setVisibility(GONE);
                    arrowView.setVisibility(VISIBLE);
                    setClickable(true);
                }
            }
        } else {
            if (isLoading) {
                switchView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                // A switch row shows the entrance container only while loading; setType hid it,
                // and this hides it again when loading ends.
                entranceContainer.setVisibility(VISIBLE);
                setClickable(false);
            } else {
                loadingView.setVisibility(GONE);
                entranceContainer.setVisibility(GONE);
                switchView.setVisibility(VISIBLE);
                setClickable(true);
            }
        }
    }

    public void setName(CharSequence text) {
        if (text != null) {
            nameView.setText(text);
        } else {
            nameView.setText("");
        }
    }

    public void setSubText(CharSequence subText) {
        boolean shouldShow = !TextUtils.isEmpty(subText);
        if (shouldShow) {
            subTextView.setVisibility(View.VISIBLE);
            subTextView.setText(subText);
        } else {
            subTextView.setVisibility(View.GONE);
            subTextView.setText("");
        }
    }

    public void setSwitchOnClick(final OnSwitchClickListener listener) {
        if (listener != null) {
            switchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state flips before the listener runs, so onSwitchClick receives the new
                    // value. If loading starts, the caller must end it, for example with
                    // onSwitchClicked(true), to restore clicks and the switch.
                    if (isOpen()) {
                        setIsOpen(false);
                    } else {
                        setIsOpen(true);
                    }
                    // With dontAutoLoading set, the switch stays visible and clickable, so the
                    // caller needs no setLoading(false) afterwards.
                    if (!dontAutoLoading) {
                        setLoading(true);
                    }
                    listener.onSwitchClick(open);
                }
            });
        }
    }

    public void setType(int type) {
        // This changes only visibility, and the type field keeps its constructor value. Other
        // types show the entrance container and restore the XML hint, but leave the arrow as it
        // was.
        if (1 == type) {
            arrowView.setVisibility(View.GONE);
            entranceContainer.setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);
        } else {
            entranceContainer.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);
            if (hint != null) {
                hintView.setText(hint);
            }
        }
    }

    /**
     * Called after the switch has already flipped, with the new open state.
     */
    public interface OnSwitchClickListener {
        public void onSwitchClick(boolean open);
    }

}
