/*
 * A status overlay for a monitored device's video view that turns an integer status code into an
 * icon, a message, a set of visible buttons and, for loading states, an animation.
 * setMachineStatus is the entry point. For codes 1 and 3 it starts a ProgressTask that writes a
 * percentage into connectingText and hides the overlay once the value reaches 100. The host
 * injects fallback views, a flow layout and a mask through setters, and these should be set before
 * statuses arrive, because whenever the flow layout is visible the overlay hides itself and the
 * fallback layout is shown instead. Clicks on the overlay's children are forwarded to three
 * listener interfaces, and stopLoading and cancelProgress end a running task in different ways.
 */
package com.cn21.yj.monitor.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.NetworkUtils2;
import com.cn21.yj.cloud.model.VideoOnlineLogBean;
import com.cn21.yj.monitor.task.ProgressTask;

public class MachineControlLoading extends RelativeLayout implements View.OnClickListener {

    Context context;

    private View disconnectedView;
    private ImageView loadingImage;
    /**
     * Holds at most one live task. showProgress cancels the old one before creating another,
     * cancelProgress clears the reference, and stopLoading chooses its branch by whether this is
     * null.
     */
    private ProgressTask progressTask;
    private LinearLayout connectBtnLayout;
    private TextView tryAgainBtn;
    private TextView retryBtn;
    private ButtonClickListener buttonClickListener;
    private RetryClickListener retryClickListener;
    private StatusClickListener statusClickListener;
    /**
     * Set together with fallbackLayout by setFallbackViews. Every use checks only this field for
     * null and then also touches fallbackLayout, so both must be supplied.
     */
    private TextView fallbackText;
    /**
     * When this is visible, setMachineStatus ends by hiding the overlay, and stopLoading's no-task
     * branch does not show fallbackText. If it is null, that branch never shows fallbackText
     * either.
     */
    private LinearLayout flowLayout;
    private LinearLayout fallbackLayout;
    private TextView disconnectedReasonText;
    private StrokeTextView connectingText;
    private boolean fromShare;   //是否分享进入
    private View maskView;
    /**
     * Stays null until status 1, 2, 3 or 6 reads it from loadingImage's background. Other statuses
     * replace the background but keep this reference, so later stop or start calls act on the last
     * animation drawable assigned.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Starts at -1, the same code as the no-network state, so getStatus returns -1 before any
     * setMachineStatus call.
     */
    private int machineStatus = -1;

    private VideoOnlineLogBean videoLogBean;

    /**
     * When true, stopLoading's no-task branch hides the overlay without showing fallbackText.
     */
    private boolean isClickBack = false;

    public MachineControlLoading(Context context) {
        super(context);
        initView(context);
    }

    public MachineControlLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MachineControlLoading(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MachineControlLoading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches its children. The layout's connecting-text
     * view must be a StrokeTextView or the cast fails. disconnectedView gets its click listener
     * only in setMachineStatus, so taps on it do nothing before the first status is set.
     */
    private void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.yj_machine_control_loading, this);
        disconnectedView = view.findViewById(R.id.camera_disconnected);
        loadingImage = (ImageView) view.findViewById(R.id.img_loading);

        connectBtnLayout = (LinearLayout) view.findViewById(R.id.ll_connect_btn);
        retryBtn = (TextView) view.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(this);
        disconnectedReasonText = (TextView) view.findViewById(R.id.disconnected_reason);
        disconnectedReasonText.setOnClickListener(this);
        tryAgainBtn = (TextView) view.findViewById(R.id.try_connect_again);
        tryAgainBtn.setOnClickListener(this);

        connectingText = (StrokeTextView) view.findViewById(R.id.stxtview_connecting);
    }

    /**
     * Requires loadingAnimation to be non-null, which the calling cases ensure by assigning it
     * just before the call. Cancelling the previous task first keeps two tasks from writing
     * competing percentages into connectingText.
     */
    private void showProgress(final String progressText) {
        this.loadingAnimation.start();
        if (this.progressTask != null) {
            try {
                this.progressTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.progressTask = new ProgressTask(60) {

            @Override
            protected void onProgressUpdate(Integer... values) {
                // The label and the number are joined without a space, so a label "X" with a value
                // of 42 shows "X42%".
                if (!this.isCancelled()) {
                    connectingText.setText(progressText + values[0] + "%");
                }
                // The 100 check runs even after cancellation. It hides the overlay, shows
                // fallbackText in place of fallbackLayout, and rewinds the animation to its first
                // frame so the next start begins from there.
                if (values[0] >= 100) {
                    setVisibility(GONE);
                    if (fallbackText != null) {
                        fallbackText.setVisibility(VISIBLE);
                        fallbackLayout.setVisibility(GONE);
                    }
                    loadingAnimation.stop();
                    loadingAnimation.selectDrawable(0);
                }
            }

            @Override
            protected void onCancelled(Void result) {
                // Cancelling via stopLoading(true) lands here; a task no longer current leaves the
                // animation alone. The view stays visible; only the animation is stopped and rewound.
                if (MachineControlLoading.this.progressTask == this
                        && loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                    loadingAnimation.selectDrawable(0);
                }
            }

            // Reached directly from stopLoading(false). Unlike the 100% path, it hides the overlay
            // without changing the fallback views.
            @Override
            public void onComplete() {
                super.onComplete();
                setVisibility(GONE);
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                    loadingAnimation.selectDrawable(0);
                }
            }
        };
        progressTask.executeOnExecutor(ProgressTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the fallback layout and hides the fallback text. It does nothing if setFallbackViews
     * was never called.
     */
    public void showFallback() {
        if (fallbackText != null) {
            fallbackText.setVisibility(GONE);
            fallbackLayout.setVisibility(VISIBLE);
        }
    }

    public void setFallbackViews(TextView fallbackText, LinearLayout fallbackLayout) {
        this.fallbackText = fallbackText;
        this.fallbackLayout = fallbackLayout;
    }

    public void setDisconnectedReasonVisible(boolean visible) {
        if (visible) disconnectedReasonText.setVisibility(VISIBLE);
        else disconnectedReasonText.setVisibility(GONE);
    }

    /**
     * Clearing the reference means the cancelled task's onCancelled no longer sees itself as
     * current and leaves the animation alone. That is why the animation is stopped and rewound
     * here instead.
     */
    public void cancelProgress() {
        if (this.progressTask != null) {
            this.progressTask.cancel(true);
            this.progressTask = null;
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingAnimation.selectDrawable(0);
            }
        }
    }

    /**
     * Stopping before start makes a running animation restart from its first frame, since
     * AnimationDrawable.start has no effect while running. Passing false stops the animation
     * without rewinding it.
     */
    public void setAnimationRunning(boolean value) {
        if (loadingAnimation != null) {
            if (value) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                this.loadingAnimation.start();
            } else {
                this.loadingAnimation.stop();
            }
        }
    }

    /**
     * Has three paths. With a task and success true, the task is cancelled, so onCancelled stops
     * the animation while the overlay stays visible and the reference is kept. With a task and
     * success false, onComplete hides the overlay. With no task, the overlay is hidden and
     * fallbackText is shown only if flowLayout is set and not visible and isClickBack is false.
     */
    public void stopLoading(boolean success) {
        if (progressTask != null) {
            if (success) {
                progressTask.cancel(true);
            } else {
                progressTask.onComplete();
            }
        } else {
            if (loadingAnimation != null) {
                loadingAnimation.stop();
                loadingAnimation.selectDrawable(0);
            }
            setVisibility(GONE);
            if (fallbackText != null && !isClickBack) {
                if(flowLayout!= null && flowLayout.getVisibility() != VISIBLE){
                    fallbackText.setVisibility(VISIBLE);
                    fallbackLayout.setVisibility(GONE);
                }
            }
        }
    }

    public int getStatus() {
        return this.machineStatus;
    }

    /**
     * Dispatches by child id. The reason and try-again clicks call buttonClickListener without a
     * null check, so setBtnOnClick must come first. The disconnected view passes the current
     * machineStatus to its listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.disconnected_reason) {
            buttonClickListener.onReasonClick(v);
        } else if (id == R.id.try_connect_again) {
            buttonClickListener.onTryAgainClick(v);
        } else if (id == R.id.retry_btn) {
            if (retryClickListener != null)
                retryClickListener.onRetry();
        } else if (id == R.id.camera_disconnected) {
            if (statusClickListener != null)
                statusClickListener.onStatusClick(machineStatus);
        }
    }

    public void setBtnOnClick(ButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setBtnVisible(boolean visiable) {
        connectBtnLayout.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setFlowLayout(LinearLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public void setFromShare(boolean fromShare) {
        this.fromShare = fromShare;
    }

    public void setIsClickBack(boolean isClickBack ){
        this.isClickBack = isClickBack;
    }

    /**
     * Showing the fallback layout and cancelling any running task come first, so a countdown from
     * an earlier status cannot overwrite the new text or hide the overlay later. After that, the
     * status is recorded and the disconnected view becomes clickable.
     */
    public void setMachineStatus(int status) {
        showFallback();
        cancelProgress();
        this.machineStatus = status;
        disconnectedView.setOnClickListener(this);

        // Only -6 gives the host's mask an opaque colour, and every other code makes it
        // transparent. Nothing happens if setMaskView was not called.
        if (status == -6) {
            if(maskView!=null)
                maskView.setBackgroundColor(Color.parseColor("#2A2A2A"));
        } else {
            if(maskView!=null)
                maskView.setBackgroundColor(getResources().getColor(R.color.yj_transparent));
        }
        switch (status) {
            // Hides the overlay and reverses the showFallback at the top, so fallbackText is shown
            // and fallbackLayout is hidden.
            case 0:
                setVisibility(GONE);
                if (fallbackText != null) {
                    fallbackText.setVisibility(VISIBLE);
                    fallbackLayout.setVisibility(GONE);
                }
                break;
            // The background must be set before it is read back as an AnimationDrawable, because
            // showProgress starts that drawable immediately.
            case 1:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.yj_machine_control_connecting_anim);
                loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                this.showProgress(context.getResources().getString(R.string.yj_monitor_connecting));
                break;
            // Runs the same animation as status 1 but hides the text and starts no percentage
            // task.
            case 2:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(GONE);
                loadingImage.setBackgroundResource(R.drawable.yj_machine_control_connecting_anim);
                loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                setAnimationRunning(true);
                break;
            // Follows the same path as status 1, with a different label passed to showProgress.
            case 3:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                connectingText.setVisibility(VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.yj_machine_control_connecting_anim);
                loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                this.showProgress(context.getResources().getString(R.string.yj_monitor_definition_switching));
                break;
            // Shows a static icon with no text, and records 300001 when a log bean is set.
            case -1:
                if (videoLogBean != null)
                    videoLogBean.rt = 300001;
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(GONE);
                loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                break;
            // Statuses -2 and -3 differ only in whether connectBtnLayout is shown, and only -3
            // shows it. The network check at call time picks the icon, the message and the
            // recorded code: 300002 when a network is available, 300001 otherwise.
            case -2:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(VISIBLE);
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                    connectingText.setText(context.getResources().getText(R.string.yj_monitor_camera_disconnected));
                    if (videoLogBean != null)
                        videoLogBean.rt = 300002;
                    tryAgainBtn.setVisibility(VISIBLE);
                } else {
                    loadingImage.setBackgroundResource(R.drawable.icon_phone_no_network);
                    connectingText.setText(context.getResources().getText(R.string.yj_monitor_phone_disconnected));
                    if (videoLogBean != null)
                        videoLogBean.rt = 300001;
                    tryAgainBtn.setVisibility(VISIBLE);
                }
                break;
            case -3:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(VISIBLE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(VISIBLE);
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                    connectingText.setText(context.getResources().getText(R.string.yj_monitor_camera_disconnected));
                    if (videoLogBean != null)
                        videoLogBean.rt = 300002;
                    tryAgainBtn.setVisibility(VISIBLE);
                } else {
                    loadingImage.setBackgroundResource(R.drawable.icon_phone_no_network);
                    connectingText.setText(context.getResources().getText(R.string.yj_monitor_phone_disconnected));
                    if (videoLogBean != null)
                        videoLogBean.rt = 300001;
                    tryAgainBtn.setVisibility(VISIBLE);
                }
                break;
            case -4:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                connectingText.setVisibility(VISIBLE);
                connectingText.setText(context.getResources().getText(R.string.yj_monitor_video_encrypted));
                break;
            // This is the only status that shows retryBtn, whose clicks go to retryClickListener.
            case -5:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                connectingText.setVisibility(VISIBLE);
                connectingText.setText("视频播放失败");
                if (videoLogBean != null)
                    videoLogBean.rt = 300005;
                break;
            // The message depends on fromShare, so setFromShare must be called before this status
            // is applied.
            case -6:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                loadingImage.setBackgroundResource(R.drawable.yj_machine_control_dormancy);
                connectingText.setVisibility(VISIBLE);
                connectingText.setText(fromShare? "设备休眠中，请联系分享人唤醒": "轻触唤醒");
                break;
            // cancelProgress at the top has already nulled progressTask, so stopLoading takes its
            // no-task branch, hiding the overlay and possibly showing fallbackText. The next lines
            // make the overlay visible again and restore fallbackLayout.
            case 4:
                if (videoLogBean != null)
                    videoLogBean.rt = 300002;
                stopLoading(true);
                setVisibility(VISIBLE);
                showFallback();
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                loadingImage.setBackgroundResource(R.drawable.icon_machine_no_network);
                connectingText.setVisibility(VISIBLE);
                connectingText.setText("当前位置没有可播放视频");
                break;
            case 5:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.yj_machine_control_disconnected);
                connectingText.setVisibility(VISIBLE);
                connectingText.setText("暂无画面");
                break;
            // Same as status 2, except that a fixed message is shown under the animation.
            case 6:
                setVisibility(VISIBLE);
                connectBtnLayout.setVisibility(GONE);
                retryBtn.setVisibility(GONE);
                connectingText.setVisibility(VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.yj_machine_control_connecting_anim);
                loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                setAnimationRunning(true);
                connectingText.setText("正在唤醒设备");
        }
        // Codes not listed above change only the mask and fallback views. A visible flow layout
        // overrides every status here, although a progress task started above keeps running and
        // can still show fallbackText when it reaches 100.
        if (flowLayout != null && flowLayout.getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (fallbackText != null) {
                fallbackText.setVisibility(GONE);
                fallbackLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }


    public void setRetryClickListner(RetryClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setVideoOnlineLogBean(VideoOnlineLogBean bean) {
        this.videoLogBean = bean;
    }

    public void setViewOnClickListner(StatusClickListener listener) {
        this.statusClickListener = listener;
    }

    /**
     * Receives clicks from the disconnected-reason text and the try-again button.
     */
    public interface ButtonClickListener {
        void onReasonClick(View view);

        void onTryAgainClick(View view);
    }

    public interface RetryClickListener {
        void onRetry();
    }

    public interface StatusClickListener {
        void onStatusClick(int status);
    }
}
