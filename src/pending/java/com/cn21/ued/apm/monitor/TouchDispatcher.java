/*
 * Routes one Activity's touch events to pluggable actions and forwards the events those actions
 * produce to a single listener. The constructor builds a TouchTracker over the window's decor view
 * and calls applyConfig, which creates and attaches each enabled action and destroys each disabled
 * one. dispatchTouchEvent passes every event from ACTION_DOWN through ACTION_UP or ACTION_CANCEL
 * to the tracker. It starts the click and prevent-click actions on down and the gesture action on
 * up or cancel. Actions report back through notifyAction, and destroy must be the last call.
 */
package com.cn21.ued.apm.monitor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cn21.ued.apm.monitor.action.ActivityAction;
import com.cn21.ued.apm.monitor.action.ClickAction;
import com.cn21.ued.apm.monitor.action.FocusAction;
import com.cn21.ued.apm.monitor.action.GestureAction;
import com.cn21.ued.apm.monitor.action.InputAction;
import com.cn21.ued.apm.monitor.action.PreventClickAction;
import com.cn21.ued.apm.monitor.event.ActionEvent;
import com.cn21.ued.apm.monitor.event.ActionListener;
import com.cn21.ued.apm.monitor.event.Action2;
import com.cn21.ued.apm.monitor.touch.TouchSnapshot;
import com.cn21.ued.apm.monitor.touch.TouchTracker;

public class TouchDispatcher {
	
	/** Monitored activity */
	private Activity mActivity = null;
	private TouchTracker touchTracker;
	
	private ActionListener actionListener;
	
	private ClickAction clickAction;
	private InputAction inputAction;
	private GestureAction gestureAction;
	private FocusAction focusAction;
	private PreventClickAction preventClickAction;
	
	/**
	 * True from an ACTION_DOWN until the next ACTION_UP or ACTION_CANCEL; while it is false,
	 * events other than down skip the tracker.
	 */
	private boolean touchActive;

	TouchDispatcher(Activity mActivity, MonitorSwitches config) {
		this.mActivity = mActivity;
		// The root is null when the decor view is not a ViewGroup, and the TouchTracker receives
		// that null as it is.
		ViewGroup root = mActivity.getWindow().getDecorView() instanceof ViewGroup ? (ViewGroup) this.mActivity.getWindow().getDecorView() : null;
		this.touchTracker = new TouchTracker(root);
		this.applyConfig(config);
	}
	
	/**
	 * Always returns null, so callers can write field = destroyAction(field) to destroy and clear
	 * the slot in one step.
	 */
	private <T extends Action2> T destroyAction(T action) {
		if (action != null) {
			action.destroy();
		}
		return null;
	}
	/**
	 * An action runs only when it exists and is enabled. Its onTouch result is returned, and for
	 * prevent-click that result decides whether the event is intercepted.
	 */
	private boolean startAction(Action2 action) {
		return action != null && action.isEnabled() && action.onTouch(this);
	}
	private boolean initAction(Action2 action) {
		if (action != null) {
			action.attach(this, mActivity);
		}
		return action != null && action.isEnabled();
	}	
	/**
	 * Matches val by reference against each slot, then destroys and clears the matching slot and
	 * returns its action. Returns null if val matches no slot. Removing the gesture action also
	 * turns off gesture tracking in the tracker.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Action2> T removeAction(T val) {
		T result = null;
		if (val == focusAction) {
			result = (T) focusAction;
			focusAction = destroyAction(focusAction);
		}
		if (val == inputAction) {
			result = (T) inputAction;
			inputAction = destroyAction(inputAction);
		}
		if (val == gestureAction) {
			result = (T) gestureAction;
			gestureAction = destroyAction(gestureAction);
			touchTracker.setGestureTracking(false);
		}
		if (val == clickAction) {
			result = (T) clickAction;
			clickAction = destroyAction(clickAction);
		}
		if (val == preventClickAction) {
			result = (T) preventClickAction;
			preventClickAction = destroyAction(preventClickAction);
		}
		return result;
	}	
	/**
	 * Uses the first slot whose type clazz is assignable to, testing prevent-click before click.
	 * When createWhenEmpty is set, it builds and attaches a missing action first, and for gestures
	 * it enables tracker gesture tracking before attaching. Returns null for a null or unmatched
	 * class.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Action2> T getOrCreateAction(Class<T> clazz, boolean createWhenEmpty) {
		if (clazz == null) {
			return null;
		}
		if (PreventClickAction.class.isAssignableFrom(clazz)) {
			if (preventClickAction == null && createWhenEmpty) {
				preventClickAction = new PreventClickAction("prevent-click");
				initAction(preventClickAction);
			}			
			return (T)preventClickAction;
		}
		if (ClickAction.class.isAssignableFrom(clazz)) {
			if (clickAction == null && createWhenEmpty) {
				clickAction = new ClickAction("click");
				initAction(clickAction);
			}
			return (T) clickAction;			
		}
		if (InputAction.class.isAssignableFrom(clazz)) {
			if (inputAction == null && createWhenEmpty) {
				inputAction = new InputAction("input");
				initAction(inputAction);
			}
			return (T) inputAction;
		}
		if (GestureAction.class.isAssignableFrom(clazz)) {
			if (gestureAction == null && createWhenEmpty) {
				gestureAction = new GestureAction("gesture");
				touchTracker.setGestureTracking(true);
				initAction(gestureAction);
			}
			return (T) gestureAction;
		}		
		if (FocusAction.class.isAssignableFrom(clazz)) {
			if (focusAction == null && createWhenEmpty) {
				focusAction = new FocusAction("focus");
				initAction(focusAction);
			}
			return (T) focusAction;
		}		
		return null;
	}
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}
	
	/**
	 * A null config leaves actions as they are. Every action except prevent-click also needs the
	 * static sdkEnabled switch: clickEnabled true with sdkEnabled false removes the click action,
	 * while preventClickEnabled true keeps prevent-click.
	 */
	public void applyConfig(MonitorSwitches config) {
    	if(config!=null){
    		setActionEnabled(ClickAction.class, config.clickEnabled && MonitorSwitches.sdkEnabled, config.clickVerbose);
    		setActionEnabled(PreventClickAction.class, config.preventClickEnabled, config.preventClickVerbose);
    		setActionEnabled(InputAction.class, config.inputEnabled && MonitorSwitches.sdkEnabled, config.inputVerbose);
    		setActionEnabled(GestureAction.class, config.gestureEnabled && MonitorSwitches.sdkEnabled, config.gestureVerbose);
    		setActionEnabled(FocusAction.class, config.focusEnabled && MonitorSwitches.sdkEnabled, config.focusVerbose);
    	}
	}
	/**
	 * 是否启用事件监听
	 * @param clazz
	 * @param enabled
	 */
	public void setActionEnabled(Class<? extends Action2> clazz, boolean enabled, boolean verbose) {
		// Creates the action only when enabling. When disabling, an existing action is fetched and
		// removed, and a missing one yields null, so nothing happens.
		Action2 action = getOrCreateAction(clazz, enabled);
		if (action != null) {
			if (enabled) {
				action.setVerbose(verbose);
			} else {
				removeAction(action);
			}
		}
	}
	

	/**
	 * intercept general touch event.
	 * @param event
	 * @return 表示后续事件是否被拦截
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean intercept = false;
		// currently we only process ACTION_DOWN/UP/CANCEL event type.
		if(preventClickAction != null || MonitorSwitches.sdkEnabled){
			int action = event.getActionMasked();
			boolean actionDown = (MotionEvent.ACTION_DOWN == action);
			if(this.touchActive || actionDown) {
				touchTracker.track(event, action);	
				// Only the prevent-click result from the down event is returned, so interception
				// is decided when the gesture starts; the click action's result is ignored.
				if(actionDown) {
					touchActive = true;
					// 点击
					startAction(clickAction);
					// 防双击
					intercept = startAction(preventClickAction);
				} else if(MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
					touchActive = false;
					startAction(gestureAction);
				}
			}
		}
		return intercept;
	}

	public boolean notifyAction(Action2 action, ActionEvent ae) {
		if (ae instanceof ActivityAction) {
			ActivityAction activityAction = ((ActivityAction)ae);
			activityAction.setActivity(mActivity);
			activityAction.setAction(action);
		}
		// Returns false when no listener is set.
		boolean result = actionListener == null ? false:actionListener.onAction(ae);
		// The event is destroyed once the listener returns, so a listener must not keep ae for
		// later use.
		ae.destroy();
		return result;
	}

	public TouchSnapshot getTouchState() {
		return touchTracker.getTouchState();
	}
	public ViewGroup getRootView() {
		return touchTracker.getRootView();
	}
	public TouchSnapshot getTouchSnapshot() {
		return touchTracker.getTouchSnapshot();
	}

	/**
	 * Call last: touchTracker becomes null, so a later dispatchTouchEvent or touch-state getter
	 * would throw NullPointerException.
	 */
	public void destroy() {
		clickAction = destroyAction(clickAction);
		preventClickAction = destroyAction(preventClickAction);
		gestureAction = destroyAction(gestureAction);
		inputAction = destroyAction(inputAction);
		focusAction = destroyAction(focusAction);
		if (touchTracker != null) {
			touchTracker.destroy();
			touchTracker = null;
		}
		mActivity = null;
	}
	public Activity getActivity() {
		return mActivity;
	}


}
