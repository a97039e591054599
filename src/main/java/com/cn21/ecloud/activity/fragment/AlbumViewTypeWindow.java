/*
 * Shows a bottom-anchored dialog for choosing how an album list is shown, with view codes 5 and 6,
 * optionally sort codes 1, 3 and 4, and a top action row whose icon and text depend on a
 * caller-set type. Callers configure it through setters: before onCreate the values are only
 * stored, and initViews applies them once the views are bound. After that, setSortType,
 * setViewType and setSelectedEnabled repaint at once. Each tap on an option repaints the marks,
 * reports the chosen code to OnTypeChangeListener or OnSelectedListener, and dismisses the dialog.
 */
package com.cn21.ecloud.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;

public class AlbumViewTypeWindow extends Dialog implements View.OnClickListener {
    @InjectView(R.id.selected_layout)
    protected LinearLayout selectedLayout;
    @InjectView(R.id.img_selected_normal)
    protected ImageView selectedImage;
    @InjectView(R.id.tv_selected_normal)
    protected TextView selectedText;
    @InjectView(R.id.menu_rlyt)
    protected View mMenuView;
    @InjectView(R.id.menu_sort_type_layout)
    protected View mSortLayout;
    @InjectView(R.id.menu_view_type_layout)
    protected View mViewLayout;

    @InjectView(R.id.ll_img_sort_type_name)
    protected LinearLayout sortNameTypeLayout;
    @InjectView(R.id.img_sort_type_name_normal)
    protected ImageView sortNameImage;
    @InjectView(R.id.tv_sort_type_name_normal)
    protected TextView sortNameText;
    @InjectView(R.id.img_name_sort_type_check)
    protected ImageView sortNameCheck;

    @InjectView(R.id.ll_img_sort_type_time)
    protected LinearLayout sortTimeTypeLayout;
    @InjectView(R.id.img_sort_type_time_normal)
    protected ImageView sortTimeImage;
    @InjectView(R.id.tv_sort_type_time_normal)
    protected TextView sortTimeText;
    @InjectView(R.id.img_time_sort_type_check)
    protected ImageView sortTimeCheck;

    @InjectView(R.id.ll_img_sort_type_create_time)
    protected LinearLayout sortCTtimeTypeLayout;
    @InjectView(R.id.img_sort_type_create_time_normal)
    protected ImageView sortCTimeImage;
    @InjectView(R.id.tv_sort_type_create_time_normal)
    protected TextView sortCTimeText;
    @InjectView(R.id.img_create_time_sort_type_check)
    protected ImageView sortCTimeCheck;

    @InjectView(R.id.ll_img_view_type_thumbnail)
    protected LinearLayout thumbnailTypeLayout;
    @InjectView(R.id.img_view_type_thumbnail_normal)
    protected ImageView thumbnailImage;
    @InjectView(R.id.tv_view_type_thumbnail_normal)
    protected TextView thumbnailText;
    @InjectView(R.id.img_thumbnail_type_check)
    protected ImageView thumbnailCheck;

    @InjectView(R.id.ll_img_view_type_list)
    protected LinearLayout listTypeLayout;
    @InjectView(R.id.img_view_type_list_normal)
    protected ImageView listImage;
    @InjectView(R.id.tv_view_type_list_normal)
    protected TextView listText;
    @InjectView(R.id.img_list_type_check)
    protected ImageView listCheck;

    /**
     * Shared by every clickable row; it is created in initViews, so it is null before the dialog
     * is created.
     */
    NoMultiClickListener clickListener;
    private Context context;

    /**
     * Read only by updateSelectedLayout: 1111 and 2222 set the menu_new_album_normal icon with
     * new_album or new_memory_album text, 3333 and 4444 set a select icon with select_file text,
     * and any other value leaves the image and text as the layout defines them.
     */
    private int selectedType;
    private boolean selectedVisible;
    private boolean selectedEnabled;
    /**
     * -1 matches no view code (5, 6) or sort code (1, 3, 4), so unless a setter runs before
     * creation, initViews leaves those icons and check marks as the layout defines them.
     */
    private int viewType = -1;
    private int sortType = -1;
    /**
     * In showSortType, 0 shows the sort block and any other value hides it; the int default is 0,
     * and resetSortLayoutState sets -1.
     */
    private int sortLayoutState;
    // 10001 additionally shows the sort options
    private int windowMode = 10000;
    private OnTypeChangeListener typeChangeListener;
    private OnSelectedListener selectedListener;

    /**
     * Set at the end of initViews; before that, setters only store values because the view fields
     * are still null.
     */
    private boolean initialized = false;

    /**
     * Called only once, at the end of initViews, so setSelectedType and setSelectedVisible take
     * effect only if called before the dialog is first created. Example: visible, type 3333 and
     * selectedEnabled false show the row with header_select_disable and select_file text.
     */
    private void updateSelectedLayout() {
        if (selectedLayout == null) {
            return;
        }

        if (selectedVisible) {
            selectedLayout.setVisibility(View.VISIBLE);
            if (1111 == selectedType) {
                selectedImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_new_album_normal));
                selectedText.setText(R.string.new_album);
            } else {
                if (2222 == selectedType) {
                    selectedImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_new_album_normal));
                    selectedText.setText(R.string.new_memory_album);
                } else if (3333 == selectedType || 4444 == selectedType) {
                    if (selectedEnabled) {
                        selectedImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.header_select_normal));
                    } else {
                        selectedImage.setImageResource(R.drawable.header_select_disable);
                    }
                    selectedText.setText(R.string.select_file);
                }
            }
        } else {
            selectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every option label is colored through this: text_color_blue_930 for the highlighted option,
     * text_color_930 for the others.
     */
    private int resolveTextColor(boolean selected) {
        if (selected) {
            return context.getResources().getColor(R.color.text_color_blue_930);
        }
        return ToastUtils.getColor(context, R.color.text_color_930);
    }

    private void notifySelected(int mode) {
        if (this.selectedListener != null) {
            this.selectedListener.onSelected(mode);
        }
    }

    /**
     * Listeners are optional; with none registered a choice still repaints the dialog but is not
     * reported.
     */
    private void notifySortType(int sortType) {
        if (this.typeChangeListener != null) {
            this.typeChangeListener.onSortTypeChanged(sortType);
        }
    }

    private void notifyViewType(int viewType) {
        if (this.typeChangeListener != null) {
            this.typeChangeListener.onViewTypeChanged(viewType);
        }
    }

    /**
     * Wrapper used by setSortType and handleClick; the repaint itself is done in showSortType.
     */
    private void updateSortType(int type) {
        showSortType(type);
    }

    private void updateViewType(int type) {
        showViewType(type);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Before creation the code is stored and initViews applies it only when windowMode is 10001;
     * after creation it repaints at once whatever the mode, and that repaint also sets the sort
     * block's visibility from sortLayoutState.
     */
    public void setSortType(int type) {
        if (initialized) {
            updateSortType(type);
        } else {
            sortType = type;
        }
    }

    /**
     * Unlike the sort code, a stored view code is applied by initViews in every mode.
     */
    public void setViewType(int type) {
        if (initialized) {
            updateViewType(type);
        } else {
            viewType = type;
        }
    }

    /**
     * Stores the code first, so the field holds the last requested code even when no branch
     * matches. One row gets its own icon, blue label and visible check mark while the other two
     * get black icons and the default color. Example: code 3 highlights the time row and hides the
     * name and create-time marks; code 2 changes only the block's visibility.
     */
    private void showSortType(int sortType) {
        this.sortType = sortType;
        // Re-evaluated on every call, so a nonzero sortLayoutState hides the block even in mode
        // 10001.
        if (sortLayoutState == 0) {
            mSortLayout.setVisibility(View.VISIBLE);
        } else {
            mSortLayout.setVisibility(View.GONE);
        }
        if (sortType == 1) {
            sortNameImage.setImageResource(R.drawable.menu_name_sort_normal);
            sortTimeImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_time_sort_black_normal));
            sortCTimeImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_create_time_sort_black_normal));

            sortNameText.setTextColor(resolveTextColor(true));
            sortTimeText.setTextColor(resolveTextColor(false));
            sortCTimeText.setTextColor(resolveTextColor(false));

            sortNameCheck.setVisibility(View.VISIBLE);
            sortTimeCheck.setVisibility(View.GONE);
            sortCTimeCheck.setVisibility(View.GONE);
        } else if (sortType == 3) {
            sortNameImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_name_sort_black_normal));
            sortTimeImage.setImageResource(R.drawable.menu_time_sort_normal);
            sortCTimeImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_create_time_sort_black_normal));

            sortNameText.setTextColor(resolveTextColor(false));
            sortTimeText.setTextColor(resolveTextColor(true));
            sortCTimeText.setTextColor(resolveTextColor(false));

            sortNameCheck.setVisibility(View.GONE);
            sortTimeCheck.setVisibility(View.VISIBLE);
            sortCTimeCheck.setVisibility(View.GONE);
        } else if (sortType == 4) {
            sortNameImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_name_sort_black_normal));
            sortTimeImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.menu_time_sort_black_normal));
            sortCTimeImage.setImageResource(R.drawable.menu_create_time_sort_normal);

            sortNameText.setTextColor(resolveTextColor(false));
            sortTimeText.setTextColor(resolveTextColor(false));
            sortCTimeText.setTextColor(resolveTextColor(true));

            sortNameCheck.setVisibility(View.GONE);
            sortTimeCheck.setVisibility(View.GONE);
            sortCTimeCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for two options: 5 highlights the thumbnail row and 6 the list row; any other
     * code only updates the field.
     */
    private void showViewType(int viewType) {
        this.viewType = viewType;
        if (viewType == 5) {
            thumbnailImage.setImageResource(R.drawable.view_type_thumbnail_selected);
            listImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.view_type_list_normal));

            thumbnailText.setTextColor(resolveTextColor(true));
            listText.setTextColor(resolveTextColor(false));

            thumbnailCheck.setVisibility(View.VISIBLE);
            listCheck.setVisibility(View.GONE);
        } else if (viewType == 6) {
            thumbnailImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.view_type_thumbnail_normal));
            listImage.setImageResource(R.drawable.view_type_list_selected);

            listText.setTextColor(resolveTextColor(true));
            thumbnailText.setTextColor(resolveTextColor(false));

            listCheck.setVisibility(View.VISIBLE);
            thumbnailCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Has an effect only for 0, and then only shows the block; initViews calls it with 0 and the
     * following showSortType sets the final visibility from sortLayoutState.
     */
    private void showSortLayout(int mode) {
        if (mode == 0) {
            mSortLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before creation mSortLayout is null and the state is only stored for showSortType. After
     * creation, 0 shows the block at once; other values leave it as is until the next
     * showSortType.
     */
    public void setSortLayoutState(int state) {
        this.sortLayoutState = state;
        if (mSortLayout != null && state == 0) {
            mSortLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored state always becomes -1, so the next showSortType hides the block; the argument
     * only decides whether it is hidden now, which happens when it is 0 and the views exist.
     */
    public void resetSortLayoutState(int state) {
        this.sortLayoutState = -1;
        if (mSortLayout != null && state == 0) {
            mSortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * onConfirm is called only after a tap on the selected row, right after OnSelectedListener
     * receives 0.
     */
    public interface OnTypeChangeListener {
        void onViewTypeChanged(int type);

        void onSortTypeChanged(int type);

        void onConfirm();
    }

    public void setTypeChangeListener(OnTypeChangeListener listener) {
        this.typeChangeListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(int mode);
    }

    /**
     * windowMode 10001 wires and paints the sort rows in initViews; selectedEnabled sets the
     * selected row's starting state.
     */
    public AlbumViewTypeWindow(Context context, int windowMode, boolean selectedEnabled) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.windowMode = windowMode;
        this.selectedEnabled = selectedEnabled;
    }

    /**
     * Defaults to mode 10000, where the sort rows get no click listener, with the selected row
     * enabled.
     */
    public AlbumViewTypeWindow(Activity context) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.windowMode = 10000;
        this.selectedEnabled = true;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
    }

    public void setSelectedVisible(boolean visible) {
        this.selectedVisible = visible;
    }

    /**
     * After creation applySelectedEnabled also swaps the icon whatever selectedType is; before
     * creation the flag is used by initViews and by updateSelectedLayout for types 3333 and 4444.
     */
    public void setSelectedEnabled(boolean enabled) {
        if (initialized) {
            applySelectedEnabled(enabled);
        } else {
            selectedEnabled = enabled;
        }
    }

    /**
     * Order matters: ButterKnife.inject must bind the fields before initViews reads them and sets
     * initialized.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.album_switch_view_type_item, null);
        ButterKnife.inject(this, view);
        setContentView(view);
        initViews();
        // Anchors the window to the bottom at offset 0,0 and stretches it to the full display
        // width in pixels; the height keeps the window's default.
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
            params.width = mDisplayMetrics.widthPixels;
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            params.alpha = 1;
            window.setAttributes(params);
        }
    }

    /**
     * Applies everything stored before creation. The sort rows get the click listener only in mode
     * 10001, so in mode 10000 taps on them never reach handleClick.
     */
    private void initViews() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blank_llyt_in);
        anim.setFillAfter(true);

        clickListener = new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                handleClick(v);
            }
        };
        // These three rows are wired in every mode.
        this.selectedLayout.setOnClickListener(clickListener);
        this.thumbnailTypeLayout.setOnClickListener(clickListener);
        this.listTypeLayout.setOnClickListener(clickListener);

        showViewType(viewType);

        if (windowMode == 10001) {
            showSortLayout(0);
            this.sortCTtimeTypeLayout.setOnClickListener(clickListener);
            this.sortNameTypeLayout.setOnClickListener(clickListener);
            this.sortTimeTypeLayout.setOnClickListener(clickListener);
            showSortType(sortType);
        }

        // Sets clickability and text color but not the icon; updateSelectedLayout below sets the
        // icon for types 3333 and 4444.
        if (!selectedEnabled) {
            selectedLayout.setClickable(false);
            selectedImage.setEnabled(false);
            selectedText.setTextColor(context.getResources().getColor(R.color.text_color_gray_930));
        } else {
            selectedLayout.setClickable(true);
            selectedImage.setEnabled(true);
            selectedText.setTextColor(resolveTextColor(false));
        }

        // From here on, setters repaint at once instead of only storing values.
        initialized = true;

        updateSelectedLayout();
    }

    /**
     * Unlike initViews, this also replaces the icon, so calling it after creation switches the row
     * between header_select_normal and header_select_disable whatever selectedType is.
     */
    private void applySelectedEnabled(boolean enabled) {
        selectedEnabled = enabled;
        if (!selectedEnabled) {
            selectedLayout.setClickable(false);
            selectedImage.setEnabled(false);
            selectedImage.setImageResource(R.drawable.header_select_disable);
            selectedText.setTextColor(context.getResources().getColor(R.color.text_color_gray_930));
        } else {
            selectedLayout.setClickable(true);
            selectedImage.setEnabled(true);
            selectedImage.setImageDrawable(ToastUtils.getDrawable(context, R.drawable.header_select_normal));
            selectedText.setTextColor(resolveTextColor(false));
        }
    }

    /**
     * Each option branch repaints first, then reports the same code, then dismisses. Example:
     * tapping the list row runs showViewType(6), then onViewTypeChanged(6), then dismiss().
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.blank_llyt:
                dismiss();
                break;
            case R.id.selected_layout:
                // Reports mode 0 to OnSelectedListener and then calls onConfirm on
                // OnTypeChangeListener, each only if registered.
                notifySelected(0);
                if (typeChangeListener != null) {
                    typeChangeListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.ll_img_sort_type_name:
                updateSortType(1);
                notifySortType(1);
                dismiss();
                break;
            case R.id.ll_img_sort_type_time:
                updateSortType(3);
                notifySortType(3);
                dismiss();
                break;
            case R.id.ll_img_sort_type_create_time:
                updateSortType(4);
                notifySortType(4);
                dismiss();
                break;
            case R.id.ll_img_view_type_thumbnail:
                updateViewType(5);
                notifyViewType(5);
                dismiss();
                break;
            case R.id.ll_img_view_type_list:
                updateViewType(6);
                notifyViewType(6);
                dismiss();
                break;
        }
    }
}
