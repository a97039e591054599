package com.cn21.ui.library.tabbar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ui.library.badge.CN21BadgeRelativeLayout;

/**
 * <h1>tab栏条目</h1>
 * <p/>
 */
public class CN21TabBarItem extends CN21BadgeRelativeLayout {

    // Our metrics
    private int unselectedIconRes; // The resource ID of the unselected icon
    private int selectedIconRes; // The resource ID of the selected icon
    private ImageView icon; // The icon itself
    private int unselectedTextColor; // Unselected Text Color
    private int selectedTextColor; // Selected Text Color
    private TextView labelView; // The label TextView
    private int mIndex = -1; // This ItemView 's index
    private boolean isSelected; // Whether we are currently selected
    private boolean touching;

    // Our OnSelectListener
    private TabBar.OnSelectedListener onSelectListener;

    /**
     * Create a new CN21TabBarItem
     *
     * @param context
     *         the hosting Activity
     */
    public CN21TabBarItem(Context context) {
        // No AttributeSet is passed, so XML attributes never reach this item.
        super(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast assumes the parent is a LinearLayout. Width 0 with weight 1 gives every tab an
        // equal share, e.g. four tabs in 1080 px get 270 px each.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.width = 0;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.weight = 1;
        setLayoutParams(lp);
    }

    /**
     * Set the text for our label
     *
     * @param label
     *         String to set the label with
     */
    void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Set our onSelectListener
     *
     * @param listener
     *         the listener to store
     */
    void setOnSelectListener(TabBar.OnSelectedListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Sets whether or not we are selected
     *
     * @param selected
     *         boolean representing whether or not we are selected
     */
    @Override
    public void setSelected(boolean selected) {

        // Update our views' states if needed
        if (isSelected ^ selected) {
            // Reached only on a change. isSelected starts false, so a first setSelected(false)
            // leaves the icon and color as they are. super.setSelected is never called, so View's
            // own selected state stays unchanged.
            if (selected) {
                icon.setImageResource(selectedIconRes);
                labelView.setTextColor(selectedTextColor);
            } else {
                icon.setImageResource(unselectedIconRes);
                labelView.setTextColor(unselectedTextColor);
            }
            // Update our internal representation
            isSelected = selected;
        }

    }

    void setTouching(boolean touching) {
        // Only the field changes; nothing is redrawn.
        if (this.touching ^ touching) {
            this.touching = touching;
        }
    }


}
