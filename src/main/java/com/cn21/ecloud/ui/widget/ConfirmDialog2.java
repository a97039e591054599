/*
 * Bottom action sheet built by adding an inflated menu view into a FrameLayout parent of the
 * activity window, not through a Dialog. Callers queue labelled items with their click actions and
 * an optional header, then call show. show builds the list adapter, starts the slide-in animations
 * and wires the mask, cancel and item clicks to the helper listener classes. itemActions is
 * indexed by ListView position, so it holds one more entry than items when a header exists.
 * dismiss plays the slide-out, and MenuAnimationListener with MenuDismissRunnable then detach the
 * view and notify dismissListener.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDialog2 {
    /**
     * Package-private so MenuDismissRunnable can detach it. The same inflated view is reused for
     * every show and dismiss.
     */
    View menuView;
    View parentView;

    private Activity activity;
    /**
     * Rows shown by MenuAdapter. Their indexes match adapter positions, which exclude the header.
     */
    private List<ActionSheetItem> items;
    private CornerListView listView;
    private View.OnClickListener cancelListener;

    /**
     * Set at the start of show and cleared at the start of dismiss, so isShowing turns false while
     * the slide-out is still running and the view is still attached.
     */
    private boolean showing = false;
    /**
     * When false, taps on the dimmed area do nothing.
     */
    private boolean mCancelable = true;
    /**
     * Chooses each row's default colour in MenuAdapter: blueColor when true, redColor when false.
     */
    private boolean blueMode = true;

    /**
     * Actions indexed by ListView position. With a header, index 0 belongs to the header and item
     * k sits at k+1. Null entries are allowed and are ignored on click.
     */
    List<DebouncedClickListener> itemActions;

    MenuDismissListener dismissListener;

    /** Told when the sheet is cancelled by a tap on the dimmed area. */
    DialogInterface.OnCancelListener onCancelListener;

    /**
     * parentView may be null; show then falls back to the window's decor view. The menu view is
     * inflated here, so setCancelButton and setOnCloseListener work before show.
     */
    public ConfirmDialog2(Activity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
        this.items = new ArrayList<ActionSheetItem>();
        this.itemActions = new ArrayList<DebouncedClickListener>();

        initView();
    }

    private void initView() {
        // Inflated with no parent; its size comes from the match_parent params that show uses when
        // adding it.
        menuView = activity.getLayoutInflater().inflate(R.layout.cloud_more_menu, null);
        listView = (CornerListView) menuView.findViewById(R.id.more_list);
    }

    public void addMenuItem(ActionSheetItem item, DebouncedClickListener action) {
        // An item without a label is dropped together with its action, which keeps the two lists
        // in step.
        if (item != null && item.label != null) {
            items.add(item);
            itemActions.add(action);
        }
    }

    public void setDismissListener(MenuDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Same as setDismissListener. */
    public void setOnDismissListener(MenuDismissListener dismissListener) {
        setDismissListener(dismissListener);
    }

    /** Same as addMenuItem. */
    public void addItem(ActionSheetItem item, DebouncedClickListener action) {
        addMenuItem(item, action);
    }

    /**
     * Adds an item labelled with the button's text, in its text colour (or its colour).
     */
    public void addButton(ButtonConfig button, DebouncedClickListener action) {
        ActionSheetItem item = new ActionSheetItem();
        item.label = button.text;
        item.textColor = button.textColor != null ? button.textColor : button.color;
        addMenuItem(item, action);
    }

    /** Adds an item with the given label (same as addTextItem). */
    public void addButton(String title, DebouncedClickListener action) {
        addTextItem(title, action);
    }

    /** Adds the confirming item (same as addTextItem). */
    public void setConfirmButton(String title, DebouncedClickListener action) {
        addTextItem(title, action);
    }

    /** Same as setConfirmButton. */
    public void setPositiveButton(String title, DebouncedClickListener action) {
        addTextItem(title, action);
    }

    /** Same as addButton(ButtonConfig, ...). */
    public void setConfirmButton(ButtonConfig button, DebouncedClickListener action) {
        addButton(button, action);
    }

    /** Same as addButton(ButtonConfig, ...). */
    public void setPositiveButton(ButtonConfig button, DebouncedClickListener action) {
        addButton(button, action);
    }

    /** Same as addButton(ButtonConfig, ...). */
    public void setButton(ButtonConfig button, DebouncedClickListener action) {
        addButton(button, action);
    }

    /** Same as addButton(ButtonConfig, ...). */
    public void addOptionButton(ButtonConfig button, DebouncedClickListener action) {
        addButton(button, action);
    }

    /** Same as setCancelButton. */
    public void setCancelItem(String title, View.OnClickListener listener) {
        setCancelButton(title, listener);
    }

    /** Same as setCancelButton. */
    public void setNegativeButton(String title, View.OnClickListener listener) {
        setCancelButton(title, listener);
    }

    /**
     * Shows a message line over the items (the header, not clickable); a non-null second line
     * goes under it.
     */
    public void setMessage(String message, String second) {
        // Example: setMessage("Delete?", "2 files") gives the header text "Delete?\n2 files". No
        // listener is passed, so the header is not clickable.
        addHeader(second == null ? message : message + "\n" + second, null);
    }

    /** Same as setMessage. */
    public void setTitle(String message, String second) {
        setMessage(message, second);
    }

    /** Same as setMessage. */
    public void setContent(String message, String second) {
        setMessage(message, second);
    }

    /** Same as setMessage. */
    public void setHeader(String message, String second) {
        setMessage(message, second);
    }

    /** Same as setMessage. */
    public void setTips(String message, String second) {
        setMessage(message, second);
    }

    /** Same as setMessage. */
    public void setTitleText(String message, String second) {
        setMessage(message, second);
    }

    /** Same as setMessage. */
    public void setMessageText(String message, String second) {
        setMessage(message, second);
    }

    /**
     * Listener of the sheet's close control (R.id.menu_close in the menu layout).
     */
    public void setOnCloseListener(View.OnClickListener listener) {
        // menu_close may be absent from the layout; the listener is then not set.
        View close = menuView.findViewById(R.id.menu_close);
        if (close != null) {
            close.setOnClickListener(listener);
        }
    }

    /** Told when a tap on the dimmed area cancels the sheet. */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    // 增加表头，不可重复设置
    public void addHeader(String title, DebouncedClickListener listener) {
        // The header-count guard turns later calls into no-ops, so the first header set through
        // any of the message methods wins.
        if (listView.getHeaderViewsCount() < 1) {
            View header = LayoutInflater.from(activity).inflate(R.layout.menu_head_item, null);
            TextView titleTextView = (TextView) header.findViewById(R.id.tv);
            titleTextView.setText(title);
            // A clickable header gets the first-row corner background and its own listener on
            // head_layout. Otherwise it is added with isSelectable false, so the list ignores taps
            // on it.
            if (listener != null) {
                titleTextView.setBackgroundResource(R.drawable.corner_listview_first);
                header.findViewById(R.id.head_layout).setOnClickListener(listener);
                listView.addHeaderView(header);
            } else {
                header.findViewById(R.id.head_layout).setClickable(false);
                listView.addHeaderView(header, null, false);
            }
            // Inserting at index 0 shifts the existing actions by one so they keep matching
            // ListView positions. Example: actions [a, b] become [listener, a, b] for positions 0,
            // 1 and 2. The listener may be null.
            itemActions.add(0, listener);
        }
    }

    public void setBlueMode(boolean blueMode) {
        this.blueMode = blueMode;
    }

    /**
     * Unlike addMenuItem, the title is not checked for null. textColor stays null, so the mode
     * colour applies.
     */
    public void addTextItem(String title, DebouncedClickListener liseDebouncedClickListener) {
        final ActionSheetItem item = new ActionSheetItem();
        item.label = title;
        items.add(item);
        itemActions.add(liseDebouncedClickListener);
    }

    /**
     * Only the text and the stored listener change here. The listener is attached to the button in
     * show, so a call made while showing takes effect at the next show. A null title keeps the
     * layout's own text.
     */
    public void setCancelButton(String title, View.OnClickListener listener) {
        TextView cancel = (TextView) menuView.findViewById(R.id.tv_cancel);
        if (title != null) {
            cancel.setText(title);
        }
        this.cancelListener = listener;
    }

    /**
     * Does nothing unless showing, and clearing the flag first stops repeated taps from starting a
     * second slide-out. Only the menu animation carries the listener that finally detaches the
     * view, so removal waits for bottom_view_out to end.
     */
    public void dismiss() {
        if (isShowing()) {
            showing = false;
            RelativeLayout menuLayout = (RelativeLayout) menuView.findViewById(R.id.menu_rlyt);
            menuLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_view_out);
            // Keeps the slid-out end state drawn until the view is removed, so the sheet does not
            // reappear in place when the animation ends.
            animation.setFillAfter(true);
            animation.setAnimationListener(new MenuAnimationListener(this));
            menuLayout.startAnimation(animation);

            FrameLayout blankLayout = (FrameLayout) menuView.findViewById(R.id.blank_llyt);
            blankLayout.clearAnimation();
            Animation blankAnimation = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_out);
            blankAnimation.setFillAfter(true);
            blankLayout.startAnimation(blankAnimation);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /**
     * Returns at once when already showing. The sheet is built and attached only when at least one
     * item was added and the activity is set.
     */
    public void show() {
        if (isShowing()) return;
        showing = true;

        if (items.size() > 0 && null != activity) {
            if (parentView == null) {
                parentView = activity.getWindow().getDecorView();
            }

            // A new adapter is built on every show, so items added between shows appear the next
            // time.
            MenuAdapter<ActionSheetItem> menuAdapter = new MenuAdapter<ActionSheetItem>(activity, R.layout.cloud_more_menu_item, R.id.tv, items);
            listView.setAdapter(menuAdapter);

            View blankLayout = menuView.findViewById(R.id.blank_llyt);

            RelativeLayout menuLayout = (RelativeLayout) menuView.findViewById(R.id.menu_rlyt);
            if (menuView.getParent() != null) {
                // The previous slide-out has not ended yet: finish that dismissal here.
                Animation exiting = menuLayout.getAnimation();
                if (exiting != null) {
                    // Clearing the listener stops the old slide-out from posting a
                    // MenuDismissRunnable that would remove the view about to be re-added. The
                    // removal and the onDismiss call that runnable would have made happen right
                    // here instead.
                    exiting.setAnimationListener(null);
                }
                ((ViewGroup) menuView.getParent()).removeView(menuView);
                // Counted as a completed dismissal, so dismissListener fires before the sheet is
                // shown again.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
            menuLayout.clearAnimation();
            // setAnimation, unlike startAnimation, lets the slide-in begin when the view is next
            // drawn, which happens after it is added below.
            menuLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_view_in));

            blankLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_in);
            animation.setFillAfter(true);
            blankLayout.setAnimation(animation);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Without FLAG_FULLSCREEN, the bottom margin is the value of
            // CommonUtils.getNavigationBarHeight(activity); in fullscreen it stays 0. parentView
            // must be a FrameLayout, or the cast in the addView step throws ClassCastException.
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                params.bottomMargin = CommonUtils.getNavigationBarHeight(activity);
            }
            ((FrameLayout) parentView).addView(menuView, params);


            // Listeners are set again on each show, so setCancelable and setCancelButton take
            // effect at the next show.
            if (mCancelable) {
                blankLayout.setOnClickListener(new MaskClickListener(this));
            } else {
                blankLayout.setOnClickListener(null);
            }

            View cancelBtn = menuView.findViewById(R.id.tv_cancel);
            // A custom cancel listener replaces the default dismiss, so it must call dismiss
            // itself if the sheet should close.
            if (cancelListener != null) {
                cancelBtn.setOnClickListener(cancelListener);
            } else {
                cancelBtn.setOnClickListener(new CancelClickListener(this));
            }


            // ItemClickHandler debounces the click, runs the action at the clicked position and
            // then dismisses the sheet.
            listView.setOnItemClickListener(new ItemClickHandler(this));
        }
    }

    /**
     * One row of the sheet. toString supplies the label that ArrayAdapter displays.
     */
    public static class ActionSheetItem {
        public String label;
        /** Colour of the label ("#RRGGBB"); when null the mode colour below is used. */
        public String textColor;
        public String blueColor = "#3b8fe5";
        public String redColor = "#FF3B30";

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Passes a click on to onItemSelected only if more than 500 ms have passed since the last
     * click that was passed on. It is an inner class, so subclasses such as ItemClickHandler need
     * an enclosing ConfirmDialog2.
     */
    abstract class ItemClickDebounce implements AdapterView.OnItemClickListener {

        private long lastClickTime = 0;

        public abstract void onItemSelected(AdapterView<?> adapterView, View view, int i, long l);

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            long currentClickTime = System.currentTimeMillis();
            // Math.abs makes a clock set backward count as elapsed time instead of a negative
            // value. lastClickTime starts at 0, so the first click always passes. Example:
            // accepted at 1000, then 1300 gives 300 and is ignored, then 1600 gives 600 and
            // passes, because only accepted clicks update lastClickTime.
            long elapsedTime = Math.abs(currentClickTime - lastClickTime);
            final int MIN_CLICK_INTERVAL = 500;

            if (elapsedTime > MIN_CLICK_INTERVAL) {
                lastClickTime = currentClickTime;
                onItemSelected(adapterView, view, i, l);
            }
        }
    }

    /**
     * getView's position is an adapter position, which excludes the header, so it indexes items
     * directly.
     */
    private class MenuAdapter<T> extends ArrayAdapter<T> {
        private MenuAdapter(Context context, int resource, int textViewResourceId, List objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // Colour priority is the item's textColor, else redColor when blueMode is false, else
            // blueColor. Example: blueMode false and textColor null gives #FF3B30.
            String colorStress = items.get(position).blueColor;
            if (!blueMode) {
                colorStress = items.get(position).redColor;
            }
            if (items.get(position).textColor != null) {
                colorStress = items.get(position).textColor;
            }

            TextView textView = (TextView) view.findViewById(R.id.tv);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every colour field must hold a valid colour string.
            textView.setTextColor(Color.parseColor(colorStress));

            return view;
        }
    }

    /**
     * Called after the sheet's view has been removed from its parent, either when the slide-out
     * ends or when show cuts a pending slide-out short.
     */
    public static interface MenuDismissListener {
        void onDismiss();
    }

    /** Same as MenuDismissListener. */
    public static interface OnDismissListener extends MenuDismissListener {
    }

    /** A button item of the sheet: its label and colour. */
    public static class ButtonConfig {
        public String text;
        public String textColor;
        /** Colour used when textColor is null. */
        public String color;
        public String description;
    }

    /** Same as ButtonConfig. */
    public static class ButtonItem extends ButtonConfig {
    }
}
