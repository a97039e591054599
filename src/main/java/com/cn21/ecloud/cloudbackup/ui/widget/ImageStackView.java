/*
 * Shows a pile of image cards stacked vertically, which the user drags off with a finger; each
 * exit is reported to an OnImageFlingListener. initData copies the shown file list, keeps the
 * waiting list and builds two child containers: one holds the stack, whose last child is the front
 * card, and the other holds one offscreen card taken from the end of the waiting list.
 * onTouchEvent decides across press, drag and release whether a gesture is a tap, a drag of the
 * front card (REMOVE) or, outside cycle mode, a rightward pull of the offscreen card (ADD).
 * Animation listeners then remove the card, call the listener, shift the other cards forward and
 * refill from mShowFiles at mNextPosition. In cycle mode a card flung left or right goes back to
 * the end of the order instead of being used up.
 */
package com.cn21.ecloud.cloudbackup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.utils.CommonUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片叠起效果控件
 */
public class ImageStackView extends FrameLayout {
    private static final String TAG = ImageStackView.class.getSimpleName();

    private static final int DEF_MAX_VISIBLE = 4;
    /**
     * Number of card slots M. Slot i, counted from the front at 0, gets scaleX 0.9 + 0.1*(M-i-1)/M
     * and translationY (M-i-1)*mItemSpace. With M = 4 and a space of 10, the front slot is 0.975
     * wide at 30 px down and the back slot is 0.9 at 0, so rear cards are narrower and higher.
     */
    private int mMaxVisible = DEF_MAX_VISIBLE;
    private static final int ITEM_SPACE = 10;
    /**
     * Vertical step in pixels between neighbouring slots. initData overwrites it from the
     * item-space dimension resource, so a value set before initData does not survive.
     */
    private int mItemSpace = ITEM_SPACE;

    /** 循环模式 */
    private boolean isCycleModel = false;

    /** 显示图片资源 */
    private List<String> mShowFiles = new ArrayList<String>();
    /** 候选图片资源列表 */
    List<String> mWaitingFiles = new ArrayList<String>();

    /** 动画时间 */
    private static final int ANIMATION_DURATION = 200;
    /** 图片容器 */
    private FrameLayout mImageContainer;
    /** 左侧候选图片容器 */
    private FrameLayout mLeftContainer;
    /** 缩略图缓存 */
    BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;
    int mImageWidth;

    /** 当前移动方向 */
    int mCurrentDirection;
    /** 移动方向-向左 */
    private static final int MOVE_DIRECTION_LEFT = 1;
    /** 移动方向-向右 */
    private static final int MOVE_DIRECTION_RIGHT = 2;
    /** 移动方向-向上 */
    public static final int MOVE_DIRECTION_UP = 3;
    /** 移动方向-向下 */
    public static final int MOVE_DIRECTION_DOWN = 4;
    /** 移动方向-未知 */
    private static final int MOVE_DIRECTION_UNKOWN = 0;
    /** 当前移动类型 */
    private MoveType mCurrentMoveType;

    /** Touch按下点X */
    private float mDownTouchX;
    /** Touch按下点Y */
    private float mDownTouchY;
    /** 上一Touch点X */
    private float mLastTouchX;
    /** 上一Touch点Y */
    private float mLastTouchY;
    /** 当前Touch点X */
    private float mCurrentTouchX;
    /** 当前Touch点Y */
    private float mCurrentTouchY;
    /** 顶部View初始X */
    private float mTopViewX;
    /** 顶部View初始Y */
    private float mTopViewY;
    /** 顶部View高度 */
    private float mTopViewH;
    /** 顶部View宽度 */
    private float mTopViewW;
    /** 当前顶部图片的地址 */
    private String mCurrentFilePath;
    /** 移动总距离 */
    private float mMoveDistance = 0;
    /** 顶部View */
    private View mTopView;

    /** 监听选项 */
    OnImageFlingListener mFlingListener;
    /** 选项滑动监听接口 */
    public interface OnImageFlingListener{
        /**
         * onClick fires on a release with no drag, when the press lay in the front card's centre
         * area. The four exit callbacks fire when the matching exit animation ends, each with the
         * tag path of the front card captured at press time.
         */
        void onClick(String filePath);
        void leftExit(String filePath);
        void rightExit(String filePath);
        void topExit(String filePath);
        void bottomExit(String filePath);
        /**
         * <pre>
         * 滑动过程中view缩放操作
         * &#64;param direction {@link #MOVE_DIRECTION_UNKOWN} {@link #MOVE_DIRECTION_LEFT} {@link #MOVE_DIRECTION_RIGHT} {@link #MOVE_DIRECTION_UP} {@link #MOVE_DIRECTION_DOWN}
         * &#64;param scale 缩放值
         * </pre>
         */
        void onScale(int direction,float scale);
    }

    /** 两次操作的最小间隔时间 */
    private static final int MINI_TOUCH_DURATION = 300;
    /** 上次取消时间 */
    private long mLastCancelTime;

    /** 向上、向下滑出时的目标Y */
    private float mTopTargetY, mBottomTargetY;
    /**
     * Lets onLayout place the waiting card only on the first layout pass, because that card needs
     * a measured width to sit offscreen.
     */
    private boolean isFirstAddLeftView = true;

    /**
     * None of the constructors builds the containers or the thumbnail cache. initData must run
     * before the view is touched or loads a card, since those fields stay null until then.
     */
    public ImageStackView(Context context) {
        super(context);
    }

    public ImageStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnImageFlingListener(OnImageFlingListener mFlingListener) {
        // The touch and animation paths call this listener with no null check, so it must be set
        // before the first drag or tap.
        this.mFlingListener = mFlingListener;
    }

    // 获取下一个要显示的
    private int mNextPosition;
    /** 移动类型 */
    private enum MoveType{
        /** 取消 */
        CANCEL,
        /** 增加 */
        ADD,
        /** 删除 */
        REMOVE,
        /** 点击 */
        ONCLICK
    }

    /**
     * 把候选列表的最后一个View添加到ImageContainner的顶部
     */
    final void addTopViewToImageContainner() {
        // The offscreen waiting card is discarded here, because its file is about to be inflated
        // afresh as the new front card.
        mLeftContainer.removeAllViews();

        int childCount = mImageContainer.getChildCount();
        // Animates every current card one slot further back: up by one mItemSpace, narrower by
        // 0.1/M (0.025 for M = 4) and dimmed to half alpha, which makes room at the front.
        for (int i = childCount-1; i >=0; i--) {
            View childAt = mImageContainer.getChildAt(i);
            float translationY = ViewHelper.getTranslationY(childAt);
            float translationHeight = mItemSpace;
            translationY -=  translationHeight;
            float scaleX = ViewHelper.getScaleX(childAt);
            float itemScaleValue = 1.0f / mMaxVisible * 0.1f;
            scaleX -= itemScaleValue;

            ViewPropertyAnimator
                    .animate(childAt)
                    .translationY(translationY)
                    .scaleX(scaleX)
                    .alpha(0.5f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(ANIMATION_DURATION)
                    .setListener(null);
        }

        // With a full stack of M cards, the backmost child (index 0) is dropped and mNextPosition
        // steps back by one, so the next fill reads that file again.
        if (childCount > mMaxVisible - 1) {
            mNextPosition--;
            mImageContainer.removeViewAt(0);
        }

        // Takes the last waiting file without removing it from mWaitingFiles. addView appends, so
        // the new card lands on top in z-order at the front-slot scale and offset, and no alpha is
        // set on it here.
        String filePath = mWaitingFiles.get(mWaitingFiles.size()-1);
        View view = getItemView(filePath, null);
        view.setTag(filePath);
        float translationY = (mMaxVisible - 1) * mItemSpace;
        ViewHelper.setScaleX(view, 0.9f + 0.1f * ((float)(mMaxVisible-1)/(float)mMaxVisible));
        ViewHelper.setTranslationY(view, translationY);
        mImageContainer.addView(view);
    }

    /**
     * 当前移动的方向
     * @param xDistance
     * @param yDistance
     */
    private void changeCurrentMoveDirection(float xDistance,float yDistance) {
        // The larger absolute displacement picks the axis, and a tie goes to the horizontal. y
        // grows downward on screen, so a positive y means down. When both are zero nothing is
        // assigned and the previous direction stays.
        if(Math.abs(xDistance) >= Math.abs(yDistance) ){ // X轴的位移大于y轴的位移
            if(xDistance > 0){
                mCurrentDirection = MOVE_DIRECTION_RIGHT;
            }else if(xDistance < 0){
                mCurrentDirection =  MOVE_DIRECTION_LEFT;
            }
        }else if(Math.abs(xDistance) < Math.abs(yDistance)){ // y轴的位移大于x轴的位移
            if(yDistance > 0){
                mCurrentDirection =  MOVE_DIRECTION_DOWN;
            }else if(yDistance < 0 ){
                mCurrentDirection =  MOVE_DIRECTION_UP;
            }
        }
    }

    /**
     * 确保imagecontainner是足够的视影集
     */
    private void ensureImageContainerFull() {
        // In cycle mode the read position is capped at M. When this runs after an exit, the
        // departing file is still in mShowFiles and is rotated to the end or removed right
        // afterwards, so the capped index keeps landing on the first file not yet on screen.
        if(isCycleModel ){
            if(mNextPosition > mMaxVisible){
                mNextPosition = mMaxVisible;
            }
        }
        // Stops at the end of mShowFiles or at M children. Each new card goes in at index 0, the
        // bottom of the z-order, so the first file added ends up in front.
        while (mNextPosition < mShowFiles.size() && mImageContainer.getChildCount() < mMaxVisible) {
            String filePath = mShowFiles.get(mNextPosition);
            final View view = getItemView(filePath, null);
            // Only the first M positions get a slot of their own. index is min(position, M-1), so
            // position 0 takes the front slot at full alpha and the others sit behind it at half
            // alpha.
            if (mNextPosition < mMaxVisible) {
                int index = mNextPosition % mMaxVisible;
                index = Math.min(mNextPosition, mMaxVisible - 1);

                // For M = 4 and position 1: scaleValue is 2/4, scale is 0.95 and translationY is
                // 2*mItemSpace.
                float scaleValue = (float)(mMaxVisible - index - 1)/(float)mMaxVisible;
                float scale = 0.9f + 0.1f * scaleValue;
                float translationY = (mMaxVisible - index - 1) * mItemSpace;

                ViewHelper.setScaleX(view, scale);
                ViewHelper.setTranslationY(view, translationY);
                float alpha = mNextPosition == 0?1.0f:0.5f;
                ViewHelper.setAlpha(view, alpha);
            } else {
                // Later files enter at scale 0.9 with translationY left as inflated, which matches
                // the back slot, whose offset is 0.
                ViewHelper.setScaleX(view, 0.9f);
                ViewHelper.setAlpha(view, 0.5f);
            }

            view.setTag(filePath);
            mImageContainer.addView(view, 0);
            mNextPosition++;
        }
    }

    /**
     * 获取快速选项中的一个选项
     * @param path
     * @param view
     * @return
     */
    private View getItemView(String path, View view) {
        // The view argument is not read. Every call inflates a new item layout without a parent,
        // tags its image view with the path and starts the thumbnail load.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View contentView = inflater.inflate(R.layout.cloudbackup_widget_image_stack_item_layout, null,false);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.cloudbackup_image_item);
        imageView.setTag(path);
        loadThumb(imageView, path);
        return contentView;
    }

    /**
     * 获取顶部的View
     * @return
     */
    private View getTopViewFromImageContainer(){
        // The front card is the last child, because cards behind it are always inserted at index
        // 0.
        if(mImageContainer.getChildCount() > 0){
            return mImageContainer.getChildAt(mImageContainer.getChildCount() - 1);
        }
        return null;
    }

    /** 初始化 */
    public void initData(List<String> mShowFiles,List<String> mWaitingFiles) {
        // The shown list is copied, but the waiting list is kept by reference, so later changes
        // the caller makes to it are seen here.
        this.mShowFiles.clear();
        this.mShowFiles.addAll(mShowFiles);
        this.mWaitingFiles = mWaitingFiles;

        // The cache is rebuilt on every call, so thumbnails from an earlier data set are not
        // reused.
        mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50, 20);
        mImageWidth = this.getResources().getDimensionPixelSize(R.dimen.cloudbackup_widget_image_stack_item_width);
        // Resetting the read position before initView makes the fill start again from the first
        // shown file.
        mNextPosition = 0;
        mItemSpace = (int) this.getResources().getDimension(R.dimen.cloudbackup_widget_image_stack_item_space);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 删除所有的view，然后重新载入，确保一致性
        this.removeAllViews();
        mImageContainer = new FrameLayout(getContext());
        LayoutParams contTentLayoutParams = (FrameLayout.LayoutParams) mImageContainer
                .getLayoutParams();
        if (contTentLayoutParams == null) {
            contTentLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            contTentLayoutParams.gravity = Gravity.CENTER;
            // The stack container is centred and pulled up by (M-1)*mItemSpace. This offsets the
            // downward translationY that the front slot receives.
            contTentLayoutParams.topMargin = -mItemSpace * (mMaxVisible - 1);
        }
        // addViewInLayout adds the child without requesting a new layout. The stack goes in at
        // index 0 and the waiting container at index 1, so the waiting card draws above the stack.
        this.addViewInLayout(mImageContainer, 0, contTentLayoutParams);

        mLeftContainer = new FrameLayout(getContext());
        LayoutParams leftLayoutParams = (FrameLayout.LayoutParams) mLeftContainer
                .getLayoutParams();
        if (leftLayoutParams == null) {
            leftLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            leftLayoutParams.gravity = Gravity.CENTER;
        }
        this.addViewInLayout(mLeftContainer, 1, leftLayoutParams);

        // 初始化完成后填充ImageContainner
        try {
            // An exception while building the first cards is logged rather than thrown out of
            // initData.
            ensureImageContainerFull();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * 取得View的中心区域，判断点是否在View内
     * @param view
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchPointInViewArea(View view,float x , float y ){
        // The horizontal bounds use the inner image's width, centred on this view. The vertical
        // bounds use the whole item view's height, also centred on this view. The card's own
        // position and translation are ignored, and points on an edge count as outside.
        int areaLeft = getWidth() /2 - view.findViewById(R.id.cloudbackup_image_item).getWidth() / 2;
        int areaRight = areaLeft + view.findViewById(R.id.cloudbackup_image_item).getWidth();
        int areaTop = getHeight() / 2 - view.getHeight() / 2 ;
        int areaBottom = areaTop + view.getHeight();

        return areaLeft < x && x < areaRight && areaTop < y && y < areaBottom;
    }

    /**
     * 加载缩略图
     * @param imageView
     * @param filePath
     */
    private void loadThumb(ImageView imageView, String filePath) {

        // A cache hit sets the bitmap at once. On a miss, the image view and path are handed to
        // ImageStackViewClosure3 for loading.
        Bitmap bitmap = mLinearVisibleObjectCache.get(filePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            new ImageStackViewClosure3(this).execute(imageView, filePath);
        }
    }

    /**
     * 把向顶部的View放入底部
     */
    private void moveTopViewToLast(){
        // Used in cycle mode when the whole list fits in M slots. It acts only while fewer cards
        // are on screen than files exist, which holds right after the front card was removed.
        int childCount = mImageContainer.getChildCount();
        if (childCount < mShowFiles.size()) {
            for (int i = childCount - 1; i >= 0; i--) {
                View childAt = mImageContainer.getChildAt(i);
                float translationY = ViewHelper.getTranslationY(childAt);
                float translationHeight = mItemSpace;
                translationY += translationHeight;
                float scaleX = ViewHelper.getScaleX(childAt);
                // Each remaining card moves one slot forward, and the last child, now in front, is
                // also animated to full alpha.
                scaleX += 1.0f / mMaxVisible * 0.1f;
                if (i == childCount - 1) {
                    ViewPropertyAnimator
                            .animate(childAt)
                            .translationY(translationY)
                            .scaleX(scaleX)
                            .setDuration(ANIMATION_DURATION)
                            .alpha(1.0f)
                            .setInterpolator(new AccelerateInterpolator());
                } else {
                    ViewPropertyAnimator
                            .animate(childAt)
                            .translationY(translationY)
                            .scaleX(scaleX)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(ANIMATION_DURATION)
                            .setListener(null);
                }

            }

            // 添加底部view的具体实现
            String filePath = mCurrentFilePath;
            View view = getItemView(filePath, null);
            view.setTag(filePath);
            // The departed file is inflated again into the slot just behind the remaining cards.
            // With M = 4 and 2 cards left, it gets scale 0.9 + 0.1*1/4 = 0.925 and translationY of
            // one mItemSpace. With no card left it takes the front slot and no alpha is set on it.
            float scaleX = 0.9f + 0.1f * ((float)(mMaxVisible-childCount - 1)/(float)mMaxVisible);
            float translationY = (mMaxVisible - childCount - 1) * mItemSpace;
            ViewHelper.setScaleX(view, scaleX);
            ViewHelper.setTranslationY(view, translationY);
            if (childCount > 0) {
                ViewHelper.setAlpha(view, 0.5f);
            }
            // Index 0 puts it at the bottom of the z-order, behind every remaining card.
            mImageContainer.addView(view, 0);
        }
    }

    /**
     * 滑动移除出屏幕
     * @param direction
     */
    private void removeFromSuperView(final int direction){
        // Needs the front card captured on press; without one, nothing animates.
        if (mTopView == null) {
            return;
        }

        // A left exit slides the card one view width past the left edge. Its target y adds the
        // last touch delta to the pressed y. Each move copies the current point into the last
        // point, so after a drag that delta is normally zero.
        if (direction == MOVE_DIRECTION_LEFT) {
            float toX = -mTopView.getWidth();
            float toY = mTopViewY + (mCurrentTouchY - mLastTouchY);
            ViewPropertyAnimator
                    .animate(mTopView)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateInterpolator()).x(toX)
                    .y(toY)
                    .setListener(new MyAnimatorListenerAdapter(direction));
        } else if (direction == MOVE_DIRECTION_RIGHT && isCycleModel ){
            // A right exit happens only in cycle mode. Outside it, a right release falls through
            // to the up/down checks, which test mCurrentDirection, and the card is returned.
            float toX = mTopView.getWidth();
            float toY = mTopViewY + (mCurrentTouchY - mLastTouchY);
            ViewPropertyAnimator
                    .animate(mTopView)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateInterpolator()).x(toX)
                    .y(toY)
                    .setListener(new MyAnimatorListenerAdapter(direction));
        } else if (mCurrentDirection == MOVE_DIRECTION_UP) {
            // Upward and downward exits move the card to x 0 and to the target y values computed
            // on press.
            ViewPropertyAnimator.animate(mTopView)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateInterpolator()).x(0)
                    .y(mTopTargetY)
                    .setListener(new MyAnimatorListenerAdapter(direction));
        } else if (mCurrentDirection == MOVE_DIRECTION_DOWN) {
            ViewPropertyAnimator.animate(mTopView)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateInterpolator()).x(0)
                    .y(mBottomTargetY)
                    .setListener(new MyAnimatorListenerAdapter(direction));
        } else {
            returnToOriginal();
        }

    }

    /**
     * 自定义的{@link ViewPropertyAnimator#setListener(com.nineoldandroids.animation.Animator.AnimatorListener)}
     */
    class MyAnimatorListenerAdapter extends AnimatorListenerAdapter{
        /**
         * Remembers which exit this animation serves, because the choice of callback and refill is
         * made only when the animation ends.
         */
        private int direction;

        public MyAnimatorListenerAdapter(int direction){
            super();
            this.direction = direction;
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Reads mTopView and mCurrentFilePath as they are when the animation ends. Each
            // release is followed by a 300 ms window in which touches are swallowed, longer than
            // the 200 ms animation, so a new press cannot replace these fields first.
            mImageContainer.removeView(mTopView);

            if (direction == MOVE_DIRECTION_LEFT ) {
                mFlingListener.leftExit(mCurrentFilePath);
                if(isCycleModel ){
                    // 循环使用
                    if(mShowFiles.size() > mMaxVisible){
                        // With more files than slots, the stack refills from the list and the file
                        // then moves to the end of mShowFiles. Otherwise the same card is inflated
                        // again at the back.
                        addBottomViewToImageContainner();
                        // The file is appended only if it was actually removed, so the list keeps
                        // its size.
                        boolean remove = mShowFiles.remove(mCurrentFilePath);
                        Log.v(TAG, "remove-->" + remove);
                        if(remove){
                            mShowFiles.add(mCurrentFilePath);
                        }
                    }else{
                        moveTopViewToLast();
                    }
                }else{
                    // 非循环使用
                    addBottomViewToImageContainner();
                    addViewToLeftContainner();
                }
            } else if (direction == MOVE_DIRECTION_RIGHT && isCycleModel) {
                mFlingListener.rightExit(mCurrentFilePath);
                // 对操作的目标移动到底部
                if(mShowFiles.size() > mMaxVisible){
                    addBottomViewToImageContainner();
                    boolean remove = mShowFiles.remove(mCurrentFilePath);
                    if(remove){
                        mShowFiles.add(mCurrentFilePath);
                    }
                }else{
                    moveTopViewToLast();
                }
            } else if(direction == MOVE_DIRECTION_UP){
                mFlingListener.topExit(mCurrentFilePath);
                // Up and down exits always refill. In cycle mode the file also leaves mShowFiles,
                // after the refill has already read the next file.
                addBottomViewToImageContainner();
                if(isCycleModel){
                    mShowFiles.remove(mCurrentFilePath);
                }
            } else if(direction == MOVE_DIRECTION_DOWN){
                mFlingListener.bottomExit(mCurrentFilePath);
                addBottomViewToImageContainner();
                if(isCycleModel){
                    mShowFiles.remove(mCurrentFilePath);
                }
            }
        }
    }

    /**
     * 增加ImageContainner中底部的View
     */
    private void addBottomViewToImageContainner(){
        // 添加底部View
        int childCount = mImageContainer.getChildCount();
        Log.v(TAG, "addBottomViewToImageContainner-->" + childCount);
        // Moves every remaining card one slot forward: down by mItemSpace and wider by 0.1/M. With
        // M = 4 and a space of 10, a card at translationY 20 and scale 0.95 goes to 30 and 0.975.
        // The last child, the new front card, also goes to full alpha.
        for (int i = 0; i < childCount; i++) {
            View childAt = mImageContainer.getChildAt(i);
            float translationY = ViewHelper.getTranslationY(childAt);
            float translationHeight = mItemSpace;
            translationY += translationHeight;
            float scaleX = ViewHelper.getScaleX(childAt);
            float itemScaleValue = 1.0f / mMaxVisible * 0.1f;
            scaleX += itemScaleValue;

            if (i == childCount - 1) {
                ViewPropertyAnimator
                        .animate(childAt)
                        .translationY(translationY)
                        .scaleX(scaleX)
                        .setDuration(ANIMATION_DURATION)
                        .alpha(1.0f)
                        .setInterpolator(new AccelerateInterpolator());
            } else {
                ViewPropertyAnimator
                        .animate(childAt)
                        .translationY(translationY)
                        .scaleX(scaleX)
                        .setInterpolator(new AccelerateInterpolator())
                        .setDuration(ANIMATION_DURATION);
            }

        }
        // The refill adds the next file, if there is one, at the bottom of the z-order behind
        // them.
        ensureImageContainerFull();
    }

    /**
     * 将顶部的View弹回原来的位置
     */
    private void returnToOriginal() {
        Log.v(TAG, "returnToOriginal");
        if (mTopView == null) {
            return;
        }

        mDownTouchX = 0;
        mDownTouchY = 0;
        // The card returns to the x and y saved on press, with scaleX at the front-slot value
        // (0.975 for M = 4) and scaleY at 1, which undoes the drag shrink. The overshoot
        // interpolator lets it spring past the target before it settles.
        float toScale = 0.9f + 0.1f * ((float)(mMaxVisible - 1)/(float)mMaxVisible);
        ViewPropertyAnimator.animate(mTopView)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new OvershootInterpolator(1.5f))
                .x(mTopViewX)
                .y(mTopViewY)
                .scaleX(toScale)
                .scaleY(1.0f)
                .setListener(new ImageStackViewClosure2(this));
    }

    /**
     * 动画修改文字说明
     */
    final void updateTextViewStatue(int direction, float value){
        Log.v(TAG, "updateTextViewStatue");
        if (mTopView == null) {
            return;
        }
        // value is the drag rate from onTouchEvent. A value above 1 means the card is still
        // unshrunk, and the label is left unchanged. Otherwise alpha is 1 - value, so a rate of
        // 0.6 gives 0.4 and a longer drag gives a more opaque label.
        if(value > 1 ){
            return;
        }

        TextView textView = (TextView) mTopView.findViewById(R.id.cloudbackup_type_tv);
        textView.setAlpha(1-value);
        // Left, and right in cycle mode, share one label. Right outside cycle mode matches no
        // branch and leaves the label as it was.
        if (direction == MOVE_DIRECTION_LEFT ){
            textView.setBackgroundResource(R.drawable.cloudbackup_type_handle_later_bg);
            textView.setText("稍后处理");
            textView.setVisibility(View.VISIBLE);
        } else if (direction == MOVE_DIRECTION_RIGHT && isCycleModel){
            textView.setBackgroundResource(R.drawable.cloudbackup_type_handle_later_bg);
            textView.setText("稍后处理");
            textView.setVisibility(View.VISIBLE);
        } else if (direction == MOVE_DIRECTION_UP) {
            textView.setBackgroundResource(R.drawable.cloudbackup_type_backup_bg);
            textView.setText("备份");
            textView.setVisibility(View.VISIBLE);
        } else if (direction == MOVE_DIRECTION_DOWN) {
            textView.setBackgroundResource(R.drawable.cloudbackup_type_delete_bg);
            textView.setText("删除");
            textView.setVisibility(View.VISIBLE);
        } else if (direction == MOVE_DIRECTION_UNKOWN) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 把左边列表中.get(mWaitingFiles.size()-1)放到LeftContainner内
     */
    public void addViewToLeftContainner() {
        Log.v(TAG, "addLeftView()-->" + mWaitingFiles.size());
        // Does nothing when the waiting list is empty. Otherwise the left container ends up
        // holding only the card for the last waiting file.
        if (mWaitingFiles.size() > 0) {
            try {
                mLeftContainer.removeAllViews();

                String filePath = mWaitingFiles.get(mWaitingFiles.size() - 1);
                View view = getItemView(filePath, null);
                // Shifted left by this view's full width so it waits offscreen. Before the first
                // layout the width is 0, which is why onLayout makes the first call.
                ViewHelper.setTranslationX(view, -getWidth());
                mLeftContainer.addView(view);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.v(TAG, "onLayout()");
        // Runs once, on the first layout outside cycle mode, when getWidth is known.
        if (isFirstAddLeftView  && !isCycleModel) {
            addViewToLeftContainner();
            isFirstAddLeftView = false;
        }
    }

    /**
     * 处理滑动和点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any event within 300 ms of the last release, or of the last swallowed event, is consumed
        // and restarts the window. A gesture therefore stays ignored while its events keep
        // arriving less than 300 ms apart.
        if (System.currentTimeMillis() - mLastCancelTime < MINI_TOUCH_DURATION) {
            Log.v(TAG, "取消本次操作");
            mLastCancelTime = System.currentTimeMillis();
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.v(TAG, "ACTION_DOWN");
                // Captures the front card and its geometry at press. Later moves, the return
                // animation and the exit targets all work from these values.
                mTopView = getTopViewFromImageContainer();
                if(mTopView != null){
                    mTopViewX = ViewHelper.getX(mTopView); // 在没有变化时
                    mTopViewY = ViewHelper.getY(mTopView);
                    mTopViewH = mTopView.getHeight();
                    mTopViewW = mTopView.getWidth();
                    Log.v(TAG, "mTopViewX-->" + mTopViewX + ", mTopViewY-->" + mTopViewY
                            + ", mTopViewW-->" + mTopView.getWidth() + ", mTopViewH-->" + mTopView.getHeight());
                    // The upward exit target lies above the view. With a view height of 800 and a
                    // card height of 400, it is -(200 + 100) = -300.
                    mTopTargetY = -(getHeight() / 4 + mTopViewH/4);
                    // The downward target is half the gap below the card's bottom plus half the
                    // card's height. With a view height of 800, a card bottom of 600 and a card
                    // height of 400, it is 100 + 200 = 300.
                    mBottomTargetY = (getHeight() - mTopView.getBottom()) / 2 + mTopViewH/2;

                    Log.v(TAG, "mTopTargetY-->" + mTopTargetY + ", mBottomTargetY-->" + mBottomTargetY);
                    mCurrentFilePath = (String) mTopView.getTag();
                }

                mDownTouchX = ev.getX();
                mDownTouchY = ev.getY();
                mLastTouchX = mDownTouchX;
                mLastTouchY = mDownTouchY;
                // Every gesture starts as a tap. The first move that picks a branch turns it into
                // ADD or REMOVE.
                mCurrentMoveType = MoveType.ONCLICK;
                mCurrentDirection = MOVE_DIRECTION_UNKOWN;
                // Keeps ancestors from taking over the gesture. The release and cancel cases undo
                // this on the parent.
                requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_MOVE:
                mCurrentTouchX = ev.getX();
                mCurrentTouchY = ev.getY();

                // Distances are measured from the press point, while the cards below are moved by
                // the delta since the previous event.
                float distanceX = mCurrentTouchX - mDownTouchX;
                float distanceY = mCurrentTouchY - mDownTouchY;
                changeCurrentMoveDirection(distanceX, distanceY);
                // The direction stays unknown only until the finger first leaves the press point.
                if (mCurrentDirection == MOVE_DIRECTION_UNKOWN) {
                    break;
                }

                // Straight-line drag length: a move of 60 right and 80 up gives 100.
                mMoveDistance = (float) Math.sqrt(Math.pow(Math.abs(distanceX), 2)
                        + Math.pow(Math.abs(distanceY), 2));
                // Outside cycle mode, a rightward drag with waiting files pulls the offscreen left
                // card by the horizontal delta, unless the gesture already moves the front card.
                // Once the gesture is ADD, later rightward moves keep pulling the left card, and
                // moves in other directions are ignored.
                if (mCurrentDirection == MOVE_DIRECTION_RIGHT
                        && mCurrentMoveType != MoveType.REMOVE
                        && mWaitingFiles.size() > 0 && !isCycleModel) {
                    View childAt = mLeftContainer.getChildAt(mLeftContainer.getChildCount()-1);
                    if (childAt == null) {
                        break;
                    }
                    mCurrentMoveType = MoveType.ADD;
                    ViewHelper.setX(childAt, ViewHelper.getX(childAt)
                            + (mCurrentTouchX - mLastTouchX));

                } else if (mCurrentMoveType != MoveType.ADD || isCycleModel) {
                    // In cycle mode, or whenever the gesture is not ADD, the front card follows
                    // the finger. In cycle mode this includes rightward drags.
                    if(mTopView == null){
                        break;
                    }

                    float x = ViewHelper.getX(mTopView) + (mCurrentTouchX
                            - mLastTouchX);
                    float y = ViewHelper.getY(mTopView) + (mCurrentTouchY
                            - mLastTouchY);
                    // Outside cycle mode the card cannot move right past x 0.
                    if (x > 0 && !isCycleModel) {
                        x = 0;
                    }

                    // 缩放变化
                    float rate = (float)mTopView.getHeight() * 0.4f / mMoveDistance;
                    // rate is 0.4 of the card height divided by the drag length, so it falls as
                    // the drag grows. For a 400 px card, a 100 px drag gives 1.6: the card keeps
                    // front-slot size and reports scale 1. A 200 px drag gives 0.8: the card is
                    // scaled to 0.8 and reports 1.2. A 400 px drag gives 0.4, below 0.5: the card
                    // is held at 0.5 and reports 1.6. A drag back to exactly the press point gives
                    // an infinite rate and takes the first branch.
                    float scale;
                    if (rate >= 1) {
                        float toScale = 0.9f + 0.1f * ((float)(mMaxVisible - 1)/(float)mMaxVisible);
                        ViewHelper.setScaleX(mTopView, toScale);
                        ViewHelper.setScaleY(mTopView, 1.0f);
                        scale = 1;
                    }else if(rate < 0.5){
                        ViewHelper.setScaleX(mTopView, 0.5f);
                        ViewHelper.setScaleY(mTopView, 0.5f);
                        scale = 2-rate;
                    } else {
                        ViewHelper.setScaleX(mTopView, rate);
                        ViewHelper.setScaleY(mTopView, rate);
                        scale = 2-rate;
                    }
                    ViewHelper.setX(mTopView, x);
                    ViewHelper.setY(mTopView, y);
                    // onScale gets the current direction and the reported value, which runs from 1
                    // up to 2 - rate. The label is updated with the raw rate.
                    mFlingListener.onScale(mCurrentDirection, scale);

                    updateTextViewStatue(mCurrentDirection, rate);
                    // Marking REMOVE keeps a later rightward drag in this gesture from switching
                    // to the left card.
                    mCurrentMoveType = MoveType.REMOVE;
                }
                // Saving the point makes the next move apply only its own delta.
                mLastTouchX = mCurrentTouchX;
                mLastTouchY = mCurrentTouchY;
                break;
            case MotionEvent.ACTION_UP:
                Log.v(TAG, "ACTION_UP");
                // The release restores interception on the parent and starts the 300 ms ignore
                // window.
                getParent().requestDisallowInterceptTouchEvent(false);
                mLastCancelTime = System.currentTimeMillis();
                if (mCurrentMoveType == MoveType.ONCLICK) {
                    // 处理点击选择
                    if (mTopView == null) {
                        break;
                    }
                    // A tap counts only if the press point lay in the front card's centre area.
                    if (isTouchPointInViewArea(mTopView, mDownTouchX, mDownTouchY)) {
                        mFlingListener.onClick(mCurrentFilePath);
                    }
                } else if (mCurrentMoveType == MoveType.ADD) {
                    // 处理add
                    View childAt = mLeftContainer.getChildAt(mLeftContainer.getChildCount()-1);
                    if (childAt == null) {
                        break;
                    }

                    float translationY = ViewHelper.getTranslationY(childAt);
                    // The left card is pulled in when the drag passes 0.3 of the front card's
                    // height or of its width; either one suffices, so the smaller dimension
                    // decides. For a card 400 high and 300 wide, that means a drag over 90 px. The
                    // card then animates to x 0 with ImageStackViewClosure as listener; otherwise
                    // it slides back to one width off the left edge.
                    if (mMoveDistance > 0.3 * mTopViewH || mMoveDistance > 0.3 * mTopViewW) {
                        ViewPropertyAnimator.animate(childAt).setDuration(ANIMATION_DURATION).x(0).y(translationY)
                                .setInterpolator(new AccelerateInterpolator())
                                .setListener(new ImageStackViewClosure(this));
                    } else {
                        ViewPropertyAnimator.animate(childAt).setDuration(ANIMATION_DURATION).x(-getWidth()).y(translationY)
                                .setInterpolator(new AccelerateInterpolator());
                    }
                } else if (mCurrentMoveType == MoveType.REMOVE) {
                    // 处理移除
                    mFlingListener.onScale(mCurrentDirection, 1);

                    // Scale 1 is reported first, then the same rule applies with 0.2: a card 400
                    // high and 300 wide leaves after a drag over 60 px and otherwise springs back.
                    if (mMoveDistance > 0.2 * mTopViewH || mMoveDistance > 0.2 * mTopViewW) {
                        Log.v(TAG, "调用removeFromSuperView()");
                        removeFromSuperView(mCurrentDirection);
                    } else {
                        returnToOriginal();
                    }
                }

                mCurrentMoveType = MoveType.CANCEL;
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.v(TAG, "ACTION_CANCEL");
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    /** 间隔设置 */
    public void setItemSpace(int spacing){
    	// Takes effect from the next placement or animation. initData replaces the value, and
    	// initView sets the container margin from whatever value is current when it runs.
    	this.mItemSpace = spacing;
    }
    public int getItemSpace(){
        return mItemSpace;
    }

    /** view可视的最多个数 */
    public int getMaxVisibleCount() {
        return mMaxVisible;
    }

    /** view可视的最多个数 */
    public void setMaxVisibleCount(int mMaxVisible) {
        // Read on every placement, animation and fill. initView also sets the container margin
        // from it, so it belongs before initData.
        this.mMaxVisible = mMaxVisible;
    }

    /** 设置循环模式 */
    public void setCycleModel(boolean isCycleModel){
        // Read throughout the touch and exit paths. onLayout reads it only on the first layout, so
        // a change after that does not add or remove the waiting card.
        this.isCycleModel = isCycleModel;
    }
}
