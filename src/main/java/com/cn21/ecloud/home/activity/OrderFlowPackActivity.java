/*
 * Shows the status of a flow pack order and lets the user order it through two popups that slide
 * up from the bottom. onCreate hides the content and starts a status query on FamilyServiceProcess
 * behind a cancellable loading dialog. updateOrderState maps a state code of 1, 2 or 3 to the tip
 * text and the button; any other code hides the content. Both popups are inflated views added on
 * top of the window's decor view with slide-in animations, and on hide they are handed to
 * animation listeners. orderState and agreedRead persist across popups and restore the button text
 * and the checkbox each time one is built.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyServiceProcess;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

public class OrderFlowPackActivity extends BaseActivity {

    private TextView statusTipView;   // 步骤说明文本框

    private TextView orderTextView;   // 立即订购按钮文本框

    private ImageView loadingImage;   //加载状态图片

    private RelativeLayout orderButtonLayout;  // 立即订购按钮外层布局

    private View contentLayout;           // 内容布局
    private View bottomLayout;            // 底部布局
    /**
     * Set each time its popup is shown; onBackPressed treats a non-null value as an open popup.
     */
    View confirmPopupView;                // 确认订购弹窗
    View introductionPopupView;           // 说明订购弹窗

    private LoadingDialog loadingDialog;  // 加载对话框

    /**
     * Read by showIntroductionPopup to choose the button text, and not changed by
     * updateOrderState; the codes are 1, 2 and a literal 3 for already ordered.
     */
    int orderState = 1;                   // 订购状态
    /**
     * Copied into the checkbox each time the confirm popup is built, so the choice carries over
     * when it is closed and reopened.
     */
    boolean agreedRead = false;
    private FamilyServiceProcess mFlowPackHelper = new FamilyServiceProcess();
    private final int stateNotOrdered = 1;       // 没有订购
    private final int stateOrdering = 2;         // 正在订购

    /**
     * 显示加载对话框
     */
    private void showProgress(DialogInterface.OnCancelListener onCancelListener){
        dismissProgress();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.show();
    }

    /**
     * 取消加载对话框
     */
    final void dismissProgress() {
        // Nulling the field makes repeated calls, such as the one in onDestroy, do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 设置内容部分的可见性
     * @param visible
     */
    private void setContentVisible(boolean visible){
        // The content and the bottom bar are always shown or hidden together.
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    View.OnClickListener mOnClickListener = new OrderFlowPackClickListener(this);

    /**
     * 更新订购状态
     * @param model
     */
    final void updateOrderState(int model){
        boolean isVisible = true;
        if(model == stateNotOrdered){            //未订购
            statusTipView.setText(getResources().getString(R.string.flow_pack_order_completed_txt));
            orderTextView.setText("立即订购");
            orderButtonLayout.setEnabled(true);
        }else if( model == stateOrdering){         //订购中
            statusTipView.setText(getResources().getText(R.string.flow_pack_ordering_txt));
            orderButtonLayout.setVisibility(View.INVISIBLE);
        }else if(model == 3){                 //已定购
            statusTipView.setText(getResources().getString(R.string.flow_pack_order_completed_txt));
            orderTextView.setText("您已订购");
            orderButtonLayout.setEnabled(false);
        }else{
            isVisible = false;
        }
        setContentVisible(isVisible);

    }

    

    /**
     * 初始化界面
     */
    private void initView(){
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        statusTipView = (TextView) findViewById(R.id.order_status_tip_txt);
        orderTextView = (TextView)findViewById(R.id.order_txt);
        loadingImage = (ImageView) findViewById(R.id.loading_img);
        orderButtonLayout = (RelativeLayout) findViewById(R.id.order_btn_layout);
        // The order button, the back area and the introduction link all share one click listener.
        orderButtonLayout.setOnClickListener(mOnClickListener);

        findViewById(R.id.head_left_llyt).setOnClickListener(mOnClickListener);
        findViewById(R.id.introduction_txt).setOnClickListener(mOnClickListener);
    }

    /**
     * 查询订购状态
     */
    private void queryOrderStatus(){
        // The job starts before the dialog so that its cancel listener can be built with it.
        AsyncJob job = mFlowPackHelper.getFlowPackStatus(this, new OrderFlowPackStatusCallback(this));
        showProgress(new OrderFlowPackCancelListener(this, job));
    }
 
    //进行流量包订购
    final void orderFlowPack(){
        // Passes the fixed argument 2 to orderFlowPack, along with a callback that holds this
        // activity.
        AsyncJob job = mFlowPackHelper.orderFlowPack(this, 2, new OrderFlowPackOrderCallback(this));
        showProgress(new OrderFlowPackDialogCancelListener(this, job));
    }

    /**
     * 显示确认订购弹窗
     */
    final void showConfirmPopup(){
        // The popup is placed in the decor view, above the whole layout. A new view is inflated on
        // every call and replaces confirmPopupView.
        final FrameLayout container = (FrameLayout)this.getWindow().getDecorView();
        confirmPopupView = getLayoutInflater().inflate( R.layout.confirm_order_popwin, null);

        final TextView accountTxt = (TextView)confirmPopupView.findViewById(R.id.account_txt);
        final View blankView = confirmPopupView.findViewById(R.id.blank_llyt);
        final LinearLayout bottomView = (LinearLayout)confirmPopupView.findViewById(R.id.bottom_layout);
        final CheckBox readCheck = (CheckBox)confirmPopupView.findViewById(R.id.read_check_box);
        final TextView confirmTxt = (TextView)confirmPopupView.findViewById(R.id.confirm_order_txt);
        // The confirm action is enabled only while the checkbox is checked, starting from
        // agreedRead.
        readCheck.setChecked(agreedRead);
        if(readCheck.isChecked()){
            confirmTxt.setEnabled(true);
        }else{
            confirmTxt.setEnabled(false);
        }

        accountTxt.setText("天翼账号："+ AppPreferences.getUserAccount(this));
        // The checkbox listener is handed confirmTxt along with this activity.
        readCheck.setOnCheckedChangeListener(new OrderFlowPackCheckChangeListener(this, confirmTxt));
        //确认订购
        confirmTxt.setOnClickListener(new OrderFlowPackPayClickListener(this));
        
        confirmPopupView.findViewById(R.id.image_closed).setOnClickListener(new OrderFlowPackSimpleClickListener(this));
        confirmPopupView.findViewById(R.id.order_introduction_txt).setOnClickListener(new OrderFlowPackIntroClickListener(this));
        blankView.setOnClickListener(new OrderFlowPackRefreshClickListener(this));

        bottomView.clearAnimation();
        // setAnimation only schedules the animation; it starts once the view is drawn after the
        // addView below.
        bottomView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_view_in));

        blankView.clearAnimation();
        Animation blankIn = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_in);
        // fillAfter keeps the blank area at the animation's final frame after it ends.
        blankIn.setFillAfter(true);
        blankView.setAnimation(blankIn);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // Without FLAG_FULLSCREEN, a bottom margin equal to the navigation bar height is added, so
        // the popup's bottom edge stops above that bar.
        boolean isFullScreen = (winParams.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if(!isFullScreen){
            layoutParams.bottomMargin = CommonUtils.getNavigationBarHeight(this);
        }

        // Inflating with a null parent leaves the view with no layout params, so the full-size
        // params built here are supplied at addView.
        container.addView( confirmPopupView, layoutParams);
    }

    /**
     * 隐藏确认订购弹窗
     */
    final void hideConfirmPopup(){
        // Needs confirmPopupView to be set by showConfirmPopup first. The view is not removed
        // here; the out animation's listener is given the container instead.
        final FrameLayout container = (FrameLayout)this.getWindow().getDecorView();
        final LinearLayout bottomView = (LinearLayout)confirmPopupView.findViewById(R.id.bottom_layout);
        bottomView.clearAnimation();
        Animation bottomDismiss = AnimationUtils.loadAnimation(this, R.anim.bottom_view_out);
        // fillAfter holds the sheet at its hidden position after the animation ends, so it does
        // not jump back while still attached.
        bottomDismiss.setFillAfter(true);
        bottomDismiss.setAnimationListener(new OrderFlowPackAnimationListener(this, container));
        bottomView.startAnimation(bottomDismiss);

        final FrameLayout blankView = (FrameLayout)confirmPopupView.findViewById(R.id.blank_llyt);
        blankView.clearAnimation();
        Animation blankDismiss = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_out);
        blankDismiss.setFillAfter(true);
        blankView.startAnimation(blankDismiss);
    }

    /**
     * 显示介绍弹窗
     */
    final void showIntroductionPopup(){
        // Built the same way as showConfirmPopup but from a different layout, with its own
        // listeners for close, confirm and blank-area taps.
        final FrameLayout container = (FrameLayout)this.getWindow().getDecorView();
        introductionPopupView = getLayoutInflater().inflate( R.layout.order_introduction_popwin, null);
        final View blankView = introductionPopupView.findViewById(R.id.blank_llyt);
        final LinearLayout bottomView = (LinearLayout)introductionPopupView.findViewById(R.id.bottom_layout);

        final TextView confirmTxt = (TextView)introductionPopupView.findViewById(R.id.order_txt);
        introductionPopupView.findViewById(R.id.image_closed).setOnClickListener(new OrderFlowPackUpdateClickListener(this));
        introductionPopupView.findViewById(R.id.order_txt).setOnClickListener(new OrderFlowPackConfirmClickListener(this));
        blankView.setOnClickListener(new OrderFlowPackRecalcClickListener(this));

        TextView introduceTxt = (TextView) introductionPopupView.findViewById(R.id.introduce_txt);
        introduceTxt.setText(readIntroductionText());
        // Any orderState other than 1, 2 or 3 leaves the button's text and enabled state as the
        // layout defines them.
        if(orderState == stateNotOrdered){
            confirmTxt.setText("我已阅读");
            confirmTxt.setEnabled(true);
        }else if(orderState == stateOrdering){
            confirmTxt.setText("订购中");
            confirmTxt.setEnabled(false);
        }else if(orderState == 3){
            confirmTxt.setText("您已订购");
            confirmTxt.setEnabled(false);
        }

        bottomView.clearAnimation();
        bottomView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_view_in));

        blankView.clearAnimation();
        Animation blankIn = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_in);
        blankIn.setFillAfter(true);
        blankView.setAnimation(blankIn);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        boolean isFullScreen = (winParams.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if(!isFullScreen){
            layoutParams.bottomMargin = CommonUtils.getNavigationBarHeight(this);
        }

        container.addView( introductionPopupView, layoutParams);
    }

    /**
     * 隐藏立即订购弹窗
     */
    final void hideIntroductionPopup(){
        // Mirrors hideConfirmPopup for introductionPopupView, using its own animation listener.
        final FrameLayout container = (FrameLayout)this.getWindow().getDecorView();

        final LinearLayout bottomView = (LinearLayout)introductionPopupView.findViewById(R.id.bottom_layout);
        bottomView.clearAnimation();
        Animation bottomDismiss = AnimationUtils.loadAnimation(this, R.anim.bottom_view_out);
        bottomDismiss.setFillAfter(true);
        bottomDismiss.setAnimationListener(new OrderFlowPackSecondAnimationListener(this, container));
        bottomView.startAnimation(bottomDismiss);

        final FrameLayout blankView = (FrameLayout)introductionPopupView.findViewById(R.id.blank_llyt);
        blankView.clearAnimation();
        Animation blankDismiss = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_out);
        blankDismiss.setFillAfter(true);
        blankView.startAnimation(blankDismiss);
    }

    /**
     * 读入介绍文本
     * @return
     */
    private String readIntroductionText(){
        // Reads the asset order_introduction.txt with a single read call into a buffer sized by
        // available(), and decodes it as UTF-8. Any exception is printed and an empty string is
        // returned.
        byte[] buffer ;
        String ret = "";

        try{
            InputStream inputStream = this.getResources().getAssets().open("order_introduction.txt");
            int size = inputStream.available(); //取得数据流的长度
            buffer = new byte[size]; //分配存放数据的空间
            inputStream.read(buffer); //读出数据流并且存储到缓冲区内
            ret += new String(buffer, "utf-8");
        }catch (IOException exception) {
            exception.printStackTrace();
        } catch(Exception exception){
            exception.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // The confirm popup takes precedence over the introduction popup; back leaves the screen
        // only when both fields are null.
        if(confirmPopupView != null){
            hideConfirmPopup();
        }else if(introductionPopupView != null){
            hideIntroductionPopup();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout);
        initView();
        // The content stays hidden until a status update makes it visible.
        setContentVisible(false);
        queryOrderStatus();
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog still showing before the window is torn down.
        dismissProgress();
        super.onDestroy();
    }
}
