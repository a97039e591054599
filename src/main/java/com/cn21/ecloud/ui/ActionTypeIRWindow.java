/*
 * Bottom-anchored dialog that offers two action types and reports the one tapped through
 * ActionTypeSelectListener before dismissing itself. onCreate inflates the layout, binds the views
 * with ButterKnife, wires clicks in setupViews and then stretches the window to the display width.
 * setType can be called before or after creation: layoutType keeps the mode for setupViews, and
 * the view is toggled at once if it is already bound.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

public class ActionTypeIRWindow extends Dialog implements View.OnClickListener {
    /**
     * Last recorded type code; -1 until setupViews records 5, the code the first option reports.
     */
    private int selectedType = -1;
    @InjectView(R.id.menu_rlyt)
    protected View mMenuView;

    private Activity activity;

    @InjectView(R.id.ll_img_action_type_one)
    protected LinearLayout oneTypeLayout;
    @InjectView(R.id.ll_img_action_type_three)
    protected LinearLayout threeTypeLayout;

    /**
     * Mode from setType: 1 hides the first option, 2 shows it, and -1 or any other value keeps the
     * layout's own visibility.
     */
    private int layoutType = -1;

    private ActionTypeSelectListener typeListener;

    public ActionTypeIRWindow(Activity activity) {
        super(activity, R.style.showDialogStyle);
        this.activity = activity;
    }

    private void setupViews() {
        Animation anim_show = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_in);
        anim_show.setFillAfter(true);

        oneTypeLayout.setOnClickListener(this);
        threeTypeLayout.setOnClickListener(this);

        // Replays a setType call made before onCreate, when oneTypeLayout was still null.
        if (layoutType == 1) {
            oneTypeLayout.setVisibility(View.GONE);
        } else if (layoutType == 2) {
            oneTypeLayout.setVisibility(View.VISIBLE);
        }

        setSelectedType(5);
    }


    private void notifyListener(int type) {
        if (typeListener != null)
            typeListener.onTypeSelected(type);
    }

    public void setType(int type) {
        this.layoutType = type;
        switch (type) {
            case 1:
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
        switch (v.getId()) {
            // Each option records its code, tells the listener and then dismisses, so the listener
            // runs while the dialog is still showing.
            case R.id.ll_img_action_type_one:
                setSelectedType(5);
                notifyListener(5);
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
        View root = View.inflate(activity,R.layout.switch_action_type_menu_ir_item,null);
        ButterKnife.inject(this,root);
        setContentView(root);
        setupViews();


        // Bottom gravity with zero offsets and the display's pixel width as window width make the
        // dialog span the bottom edge of the screen.
        Window dialogWindow = ActionTypeIRWindow.this.getWindow();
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

    /**
     * A String argument picks this overload instead of Dialog's setTitle(CharSequence), and the
     * value is neither stored nor shown.
     */
    public void setTitle(String title) {
        return;
    }

    public interface ActionTypeSelectListener {
        void onTypeSelected(int type);
    }


}
