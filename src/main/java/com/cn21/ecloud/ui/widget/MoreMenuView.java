/*
 * Shows a bottom menu of file actions over the activity window and sends the chosen action to a
 * FileOperationCallback. showMenu builds the items for one file, inflates the menu, and adds it to
 * the decor view with slide-in and fade-in animations. It then wires the blank area, the cancel
 * text and the list rows to listener classes. dismissMenu plays the matching exit animations and
 * passes this view and the decor to an animation-end listener. mContext must be an Activity for
 * both methods, and handleMenuItem needs the callback given to the two-argument constructor.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filesearch.FileOperationCallback;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuView extends View {
    private FileOperationCallback fileOperations;
    /**
     * It is cast to Activity for window and inflater access, and to BaseActivity for family
     * sharing.
     */
    private Context mContext;

    public MoreMenuView(Context context) {
        super(context);
        this.mContext = context;
    }

    public MoreMenuView(Context context, FileOperationCallback fileOperations) {
        super(context);
        this.mContext = context;
        this.fileOperations = fileOperations;
    }

    /**
     * The one file is wrapped in a one-element list for the list-based callbacks, and the
     * single-item callbacks get selection.get(0), which is f itself. Unmatched items do nothing.
     * fileOperations is null when the one-argument constructor was used, so every case except the
     * family-share one would then throw.
     */
    final void handleMenuItem(FolderOrFile f, FileMenuUtils.FileMenuItem item) {
        List<FolderOrFile> selection = new ArrayList();
        selection.add(f);
        switch (item) {
            case MENU_DEL_GROUP:
                this.fileOperations.onCopy(selection);
                break;
            case MENU_SET_STAR:
                this.fileOperations.onSelectionChanged(f, true);
                break;
            case MENU_DEL_STAR:
                this.fileOperations.onSelectionChanged(f, false);
                break;
            case MENU_ENCRYPT:
                this.fileOperations.onMove(selection);
                break;
            case MENU_DECRYPT:
                this.fileOperations.onShare(selection);
                break;
            case MENU_MOVE:
                this.fileOperations.onDownload(selection);
                break;
            case MENU_NEW_GROUP:
                this.fileOperations.onDeleted(selection);
                break;
            case MENU_RENAME:
                this.fileOperations.onOpen(selection.get(0));
                break;
            case MENU_LOCATE:
                this.fileOperations.onRename(selection.get(0));
                break;
            // This case throws ClassCastException unless mContext is a BaseActivity.
            case MENU_COPY_FAMILY_SHARE:
                ((BaseActivity) this.mContext).shareToFamily(selection.get(0));
                break;
            default:
        }
    }

    /**
     * Does nothing if showMenu has never run. menuView is not cleared here, and removing it from
     * the decor is left to the animation-end listener.
     */
    final void dismissMenu() {
        if (this.menuView != null) {
            View decor = ((Activity) this.mContext).getWindow().getDecorView();
            RelativeLayout root = (RelativeLayout) this.menuView.findViewById(R.id.menu_rlyt);
            root.clearAnimation();
            Animation bottomSlideOutAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.bottom_view_out);
            // setFillAfter keeps the slid-out end state, so the menu does not snap back into view
            // before the end listener acts.
            bottomSlideOutAnimation.setFillAfter(true);
            bottomSlideOutAnimation.setAnimationListener(new MoreMenuAnimationEndListener(this, decor));
            root.startAnimation(bottomSlideOutAnimation);
            FrameLayout blank = (FrameLayout) this.menuView.findViewById(R.id.blank_llyt);
            blank.clearAnimation();
            Animation alphaOutAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.blank_llyt_out);
            alphaOutAnimation.setFillAfter(true);
            blank.startAnimation(alphaOutAnimation);
        }
    }

    /**
     * Null until the first showMenu; each showMenu call replaces it with a newly inflated view.
     */
    View menuView;

    public void showMenu(final FolderOrFile f, boolean isDirectory, boolean isPublic) {
        final List<FileMenuUtils.FileMenuItem> menuItems = FileMenuUtils.getFileMenuItems(f, isDirectory, isPublic);
        View decor = ((Activity) this.mContext).getWindow().getDecorView();
        // Inflating with no parent discards the root's XML layout params; flp supplies them when
        // the view is added to the decor.
        this.menuView = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.cloud_more_menu, null);
        // The texts come in the same order as menuItems, and that list is handed with f to the
        // item click listener below.
        ArrayAdapter adapter = new ArrayAdapter(this.mContext, R.layout.cloud_more_menu_item, R.id.tv, FileMenuUtils.getMenuTexts(menuItems));
        CornerListView more_list = (CornerListView) this.menuView.findViewById(R.id.more_list);
        more_list.setAdapter(adapter);

        View blank = this.menuView.findViewById(R.id.blank_llyt);
        RelativeLayout root = (RelativeLayout) this.menuView.findViewById(R.id.menu_rlyt);
        root.clearAnimation();
        // setAnimation only attaches the animation, which runs when the view is first drawn after
        // the addView below.
        root.setAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.bottom_view_in));
        blank.clearAnimation();
        Animation alphaInAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.blank_llyt_in);
        alphaInAnimation.setFillAfter(true);
        blank.setAnimation(alphaInAnimation);

        //设置虚拟导航键
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
        // The flp arguments of -1 mean MATCH_PARENT for both sizes, and the bottom margin keeps
        // the menu above the on-screen navigation bar.
        flp.bottomMargin = CommonUtils.getNavigationBarHeight(this.mContext);
        ((FrameLayout) decor).addView(this.menuView, flp);

        // The blank area and the cancel text each get their own listener instance, bound to this
        // view.
        blank.setOnClickListener(new MoreMenuClickListener(this));
        this.menuView.findViewById(R.id.tv_cancel).setOnClickListener(new MoreMenuClickListener(this));
        more_list.setOnItemClickListener(new MoreMenuItemClickListener(this, menuItems, f));
    }
}
