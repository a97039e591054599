/*
 * Shows a drop-down menu over the whole window for picking between the photo view and the album
 * view, and rotates a title arrow to match. show() inflates the menu, marks the entry for the
 * given photo type as selected, adds it to the window's decor view and plays the slide-in
 * animations. hide() plays the slide-out animations; HideMenuAnimationListener and
 * RemoveMenuRunnable later take the view out of the window and null menuView. Clicks on all four
 * menu views go through one MenuClickListener, which calls hide(), the MenuListener and
 * postFamilyEvent(). The showing flag and menuView together are the state isShowing() reads.
 */
package com.cn21.ecloud.api;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.CloudPhotosFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

public class AlbumStatusPopup {
    /**
     * Set from the freshly inflated menu on each show() and hidden again by hide(), so it is null
     * until the first show().
     */
    public ImageView familyNewImage;
    private LinearLayout menuContentLayout;
    View menuView;
    BaseActivity mContext;
    private FrameLayout blankLayout;
    View arrowView;
    /**
     * Set true at the end of show() and false in hide() before the view is removed; it keeps
     * show() from adding a second menu while one is up.
     */
    private boolean showing;
    MenuListener menuListener;

    /**
     * One listener instance serves the top bar, the blank area and both menu entries.
     */
    private DebouncedClickListener clickListener = new MenuClickListener(this);

    /**
     * The title arrow that tells the user this menu can be opened; the same view as arrowView.
     */
    public View selectedIndicator;

    /** The entry (a CloudPhotosFragment.PhotoType ordinal) the screen currently shows. */
    private int selectedPosition;

    public AlbumStatusPopup(BaseActivity context, View arrowView, MenuListener listener) {
        mContext = context;
        this.arrowView = arrowView;
        this.selectedIndicator = arrowView;
        this.menuListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Told which of the two menu entries was picked; hide() has already been called when either
     * method runs.
     */
    public interface MenuListener {
        public void onPhotoClick();
        public void onAlbumClick();
    }

    /**
     * Clears any running close animation first, and fillAfter keeps the arrow in its open rotation
     * once the animation ends.
     */
    private void rotateArrowOpen() {
        arrowView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.head_arrow_open);
        anim.setFillAfter(true);
        arrowView.startAnimation(anim);
    }

    /**
     * No fillAfter here: ArrowAnimationListener clears the animation when it ends, so the arrow
     * falls back to its unrotated layout state.
     */
    private void rotateArrowClosed() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.head_arrow_closed);
        anim.setAnimationListener(new ArrowAnimationListener(this));
        arrowView.startAnimation(anim);
    }

    final void postFamilyEvent() {
        // Posts the family id only when UploadConstants.currentMode is 3; subscribers receive it
        // under the EventBus tag "1111".
        if (UploadConstants.currentMode == 3) {
            EventBus.getDefault().post(Long.valueOf(AppPreferences.getFamilyId(mContext)), "1111");
        }
    }

    /**
     * photoType is compared with CloudPhotosFragment.PhotoType ordinals: FAMILY_PHOTOS selects the
     * album entry, and any other value selects the photo entry. Nothing happens while the menu is
     * already showing.
     */
    public void show(int photoType) {
        if (!showing) {
            rotateArrowOpen();
            menuView = mContext.getLayoutInflater().inflate(R.layout.cloud_album_top_menu, null);
            VipThemeManager.getInstance().applyTopMenuFamily(menuView);
            int statusBarHeight = CommonUtils.getStatusBarHeight(mContext);
            // The decor view spans the status bar, so this top padding keeps the menu content
            // below it.
            menuView.setPadding(0, statusBarHeight, 0, 0);
            menuView.findViewById(R.id.top_menu_photo_tv).setOnClickListener(clickListener);
            menuView.findViewById(R.id.top_menu_album_tv).setOnClickListener(clickListener);
            menuView.findViewById(R.id.menu_top_llyt).setOnClickListener(clickListener);
            familyNewImage = (ImageView) menuView.findViewById(R.id.top_menu_family_new_img);
            blankLayout = (FrameLayout) menuView.findViewById(R.id.menu_blank_llyt);
            blankLayout.setOnClickListener(clickListener);
            if(photoType == CloudPhotosFragment.PhotoType.FAMILY_PHOTOS.ordinal()) {
                menuView.findViewById(R.id.top_menu_album_tv).setSelected(true);
                menuView.findViewById(R.id.top_menu_photo_tv).setSelected(false);
            } else {
                menuView.findViewById(R.id.top_menu_album_tv).setSelected(false);
                menuView.findViewById(R.id.top_menu_photo_tv).setSelected(true);
            }
            menuContentLayout = (LinearLayout) menuView.findViewById(R.id.menu_content_llyt);
            menuContentLayout.clearAnimation();

            Animation topViewIn = AnimationUtils.loadAnimation(mContext, R.anim.top_view_in);
            menuContentLayout.setAnimation(topViewIn);
            blankLayout.clearAnimation();

            Animation blankLayoutIn = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_in);
            // fillAfter keeps the blank area in its animated end state; the content layout's in
            // animation has no such flag.
            blankLayoutIn.setFillAfter(true);
            blankLayout.setAnimation(blankLayoutIn);

            // Full-size layout params let the blank area cover the rest of the window, so a tap
            // anywhere outside the content closes the menu.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout)mContext.getWindow().getDecorView()).addView(menuView,lp);
            showing = true;
        }
    }

    /**
     * menuView stays non-null after hide() until the posted removal runs, so the flag is checked
     * as well.
     */
    public boolean isShowing() {
        return (menuView != null) && showing;
    }

    /**
     * Always rotates the arrow closed, even if no menu was shown; the rest runs only while
     * menuView exists. The view is not removed here: the out animation's listener posts that step.
     */
    public void hide() {
        rotateArrowClosed();
        if (menuView != null) {
            menuContentLayout.clearAnimation();
            Animation topViewOut = AnimationUtils.loadAnimation(mContext, R.anim.top_view_out);
            topViewOut.setAnimationListener(new HideMenuAnimationListener(this));
            menuContentLayout.startAnimation(topViewOut);
            blankLayout.clearAnimation();
            Animation blankLayoutOut = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
            blankLayoutOut.setFillAfter(true);
            blankLayout.startAnimation(blankLayoutOut);
            showing = false;
            familyNewImage.setVisibility(View.GONE);
        }
    }

}
