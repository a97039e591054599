/*
 * A pan-tilt pad of four direction buttons and a center button that turns touches into
 * TurnTouchListener calls. Pressing a direction reports its number, and lifting or cancelling
 * reports a release, so the listener can drive movement for as long as a button is held. When the
 * view is built from XML, each button's background comes from styleable attributes.
 */
package com.cn21.yj.monitor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.EventTracker;

/**
 * 云台上下左右转向控制view
 *
 */
public class DeviceTurnView extends RelativeLayout implements View.OnTouchListener {
    /**
     * This constructor inflates nothing and leaves every button null; only the attribute
     * constructor builds the pad.
     */
    public DeviceTurnView(Context context) {
        super(context);
    }

    private ImageView topButton;
    private ImageView downButton;
    private ImageView centerButton;
    private ImageView leftButton;
    private ImageView rightButton;

    private Context context;

    public DeviceTurnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        // An attribute that is not set yields a null drawable, so that button gets no background.
        TypedArray a = null;
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.YjDeviceTurnView);
            topButton.setBackground(a.getDrawable(R.styleable.YjDeviceTurnView_yjTurnTop));
            downButton.setBackground(a.getDrawable(R.styleable.YjDeviceTurnView_yjTurnDown));
            leftButton.setBackground(a.getDrawable(R.styleable.YjDeviceTurnView_yjTurnLeft));
            rightButton.setBackground(a.getDrawable(R.styleable.YjDeviceTurnView_yjTurnRight));
            centerButton.setBackground(a.getDrawable(R.styleable.YjDeviceTurnView_yjTurnCenter));
        }
    }

    private void initViews() {
        View rootView = RelativeLayout.inflate(context, R.layout.yj_device_turn_layout, this);
        // The views are cast to ImageButton and kept as ImageView. The center button gets no touch
        // listener, so it never reports anything.
        topButton = (ImageButton) rootView.findViewById(R.id.yj_cloud_turn_top);
        downButton = (ImageButton) rootView.findViewById(R.id.yj_cloud_turn_down);
        leftButton = (ImageButton) rootView.findViewById(R.id.yj_cloud_turn_left);
        rightButton = (ImageButton) rootView.findViewById(R.id.yj_cloud_turn_right);
        centerButton = (ImageButton) rootView.findViewById(R.id.yj_cloud_turn_center);
        topButton.setOnTouchListener(this);
        downButton.setOnTouchListener(this);
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
    }

    private TurnTouchListener turnListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A disabled pad ignores touches and reports nothing.
        if (!isEnabled()) {
            return false;
        }

        int id = v.getId();
        // Direction numbers are top 0, down 1, left 2 and right 3. Presses on any other view send
        // nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (turnListener != null) {
                    if (id == R.id.yj_cloud_turn_top) {
                        turnListener.onDirectionPressed(0);
                    } else if (id == R.id.yj_cloud_turn_down) {
                        turnListener.onDirectionPressed(1);
                    } else if (id == R.id.yj_cloud_turn_left) {
                        turnListener.onDirectionPressed(2);
                    } else if (id == R.id.yj_cloud_turn_right) {
                        turnListener.onDirectionPressed(3);
                    }
                }
                break;
            // A cancelled gesture also calls onTouchReleased, so the listener is told that
            // the press ended.
            case MotionEvent.ACTION_CANCEL:
                if (turnListener != null) {
                    turnListener.onTouchReleased();
                }
                break;
            // Only a real lift records the tracking event; a cancel does not.
            case MotionEvent.ACTION_UP:
                if (turnListener != null) {
                    turnListener.onTouchReleased();
                    EventTracker.trackEvent("yj_device_control_move");
                }
                break;
            default:
                break;
        }
        // Always false, so each button still runs its own touch handling, such as showing its
        // pressed state.
        return false;
    }


    /**
     * Replaces any earlier listener; passing null stops all reporting.
     */
    public void setmOnTurnTouchClickListener(TurnTouchListener listener) {
        this.turnListener = listener;
    }

    /**
     * This view never reads the boolean returned by onDirectionPressed.
     */
    public interface TurnTouchListener {
        boolean onDirectionPressed(int dir);

        void onTouchReleased();
    }
}
