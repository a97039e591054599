/*
 * Bottom-anchored dialog that lets the user pick one of three action types and reports the choice
 * through ActionTypeSelectListener before dismissing. setType and setTitle store their values in
 * fields, and setupViews applies them once onCreate has inflated the layout and bound the views
 * through ButterKnife; a setTitle call after that only changes the field. onCreate then pins the
 * window to the bottom edge at full display width. Each option click records a type code (5, 6 or
 * 7), notifies the listener and closes the dialog.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

public class ActionTypePopupWindow extends Dialog implements View.OnClickListener {
    /**
     * Last recorded type code, -1 until setupViews records 5.
     */
    private int selectedType = -1;
    @InjectView(R.id.menu_rlyt)
    protected View mMenuView;

    private Activity activity;

    @InjectView(R.id.ll_img_action_type_one)
    protected LinearLayout oneTypeLayout;
    @InjectView(R.id.ll_img_action_type_two)
    protected LinearLayout twoTypeLayout;
    @InjectView(R.id.ll_img_action_type_three)
    protected LinearLayout threeTypeLayout;

    @InjectView(R.id.img_action_type_one)
    protected ImageView oneImage;
    @InjectView(R.id.img_action_type_two)
    protected ImageView twoImage;
    @InjectView(R.id.img_action_type_three)
    protected ImageView threeImage;

    @InjectView(R.id.tv_action_type_one)
    protected TextView oneText;
    @InjectView(R.id.tv_action_type_two)
    protected TextView twoText;
    @InjectView(R.id.tv_action_type_three)
    protected TextView threeText;

    @InjectView(R.id.img_one_type_check)
    protected ImageView oneCheck;
    @InjectView(R.id.img_two_type_check)
    protected ImageView twoCheck;
    @InjectView(R.id.img_three_type_check)
    protected ImageView threeCheck;

    /**
     * Mode from setType: 1 hides the first option row, 2 shows it; -1 or any other value keeps the
     * layout's default.
     */
    private int layoutType = -1;

    private ActionTypeSelectListener typeListener;

    public ActionTypePopupWindow(Activity activity) {
        super(activity, R.style.showDialogStyle);
        this.activity = activity;
    }

    private void setupViews() {
        Animation anim_show = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_in);
        anim_show.setFillAfter(true);

        oneTypeLayout.setOnClickListener(this);
        twoTypeLayout.setOnClickListener(this);
        threeTypeLayout.setOnClickListener(this);

        // Replays a setType call made before the views were bound.
        if (layoutType == 1) {
            oneTypeLayout.setVisibility(View.GONE);
        } else if (layoutType == 2) {
            oneTypeLayout.setVisibility(View.VISIBLE);
        }
        // A null or empty title keeps the second option's label from the layout; otherwise the
        // text from setTitle replaces it.
        if (!TextUtils.isEmpty(title)) {
            twoText.setText(title);
        }

        // Starts the selection at 5, the code the first option reports.
        setSelectedType(5);
    }

    /**
     * Replacement label for the second option; empty means keep the layout's text.
     */
    String title = "";

    private void notifyListener(int type) {
        if (typeListener != null)
            typeListener.onTypeSelected(type);
    }

    public void setType(int type) {
        this.layoutType = type;
        switch (type) {
            case 1:
                // oneTypeLayout is null before onCreate, so then only layoutType is stored and
                // setupViews applies it later.
                if (oneTypeLayout != null)
                    oneTypeLayout.setVisibility(View.GONE);
                break;
            case 2:
                if (oneTypeLayout != null)
                    oneTypeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Option rows map to codes 5, 6 and 7 in order; the listener is told before dismiss, so it
        // runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.ll_img_action_type_one:
                setSelectedType(5);
                notifyListener(5);
                dismiss();
                break;
            case R.id.ll_img_action_type_two:
                setSelectedType(6);
                notifyListener(6);
                dismiss();
                break;
            case R.id.ll_img_action_type_three:
                setSelectedType(7);
                notifyListener(7);
                dismiss();
                break;
            case R.id.blank_llyt:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(activity,R.layout.switch_action_type_menu_item,null);
        ButterKnife.inject(this,root);
        setContentView(root);
        setupViews();


        // Bottom gravity with zero offsets and a width equal to the display's pixel width make the
        // dialog span the bottom edge of the screen.
        Window dialogWindow = ActionTypePopupWindow.this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            root.measure(0, 0);
            lp.alpha = 1f;
            dialogWindow.setAttributes(lp);
        }
    }

    public void setSelectedType(int type) {
        if (selectedType == type)
            return;

        selectedType = type;
    }

    public void setOnActionTypeListener(ActionTypeSelectListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface ActionTypeSelectListener {
        void onTypeSelected(int type);
    }
}
