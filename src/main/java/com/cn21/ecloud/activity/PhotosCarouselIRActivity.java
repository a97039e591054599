/*
 * Plays a timed slideshow of the photo files passed in the launch intent, with looping background
 * music, a blurred copy of the current photo behind it and a horizontal thumbnail strip that
 * scrolls in step with playback. initData turns the intent's files into PhotoItems, loadNextBatch
 * fetches their thumbnails at most five at a time through Glide and decodes a sharp and a blurred
 * bitmap for each, and refreshLoadedPhotos rebuilds loadedItems and the strip from every item that
 * has both. Once the first batch has answered, playback starts and a Choreographer callback
 * advances elapsedTime each frame, four seconds per photo, while later batches keep extending the
 * list and the total time. Touch, scroll, button and lifecycle handlers share the flags isPlaying,
 * isPaused, isRestarting, isEnded and pendingResume to pause, seek, resume and restart.
 */
package com.cn21.ecloud.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import jp.wasabeef.glide.transformations.internal.RSBlur;
import com.cn21.base.util.common.Logger2;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.IRAlbum;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.NewMemoryAlbumEvent;
import com.cn21.ecloud.bean.UploadIRAlbumEvent;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.MemoryAlbumRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.anim.CustomPropertyAnimation;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.Session;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PhotosCarouselIRActivity extends BaseActivity {

    /**
     * Screen size, read in onCreate before initData and initView, which both size bitmaps and
     * views from widthPixels, so it must be filled in before either runs.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Pixels the thumbnail strip scrolls per photo; initView sets it to widthPixels /
     * photosPerRow, the same value as ThumbnailAdapter.itemWidth, so playDuration of playback
     * moves the strip exactly one thumbnail. At 1080 px wide it is 216. It stays 1.0 on a screen
     * narrower than photosPerRow.
     */
    private float scaleFactor = 1.0f;
    /**
     * Length of the whole show in ms, loadedItems.size() * playDuration, recomputed after each
     * refresh; e.g. 12 loaded photos give 48000.
     */
    private int totalDuration;

    // 当前播放的毫秒时间
    private int elapsedTime;
    // 最近更新的 fps 时间
    private long lastFrameTime;

    /**
     * Index into loadedItems of the photo on screen, derived from elapsedTime; lastIndex keeps the
     * value from the previous frame or touch step so bitmaps are swapped and a new animator chosen
     * only when the index actually changes.
     */
    private int currentIndex;
    private int lastIndex;
    // 每个图片播放 4s
    private final static int playDuration = 4000;

    /**
     * One PhotoItem per intent file, in intent order; items leave this list only when a
     * later-batch load fails twice, and the list is nulled in onDestroy.
     */
    private ArrayList<PhotoItem> sourceItems = new ArrayList<>();

    // 底部缩略图列表
    private ArrayList<Bitmap> blurredBitmaps = new ArrayList<>();
    // 已加载完成的图片
    private ArrayList<PhotoItem> loadedItems = new ArrayList<>();

    /**
     * Static, so launch can set it before the activity exists and every instance shares it; the
     * last launch call wins. saveSource goes into the save request, and sharedSpaceToken, which
     * can be null, is preferred over the intent's token in onEvent.
     */
    private static int saveSource;
    private static SpaceToken sharedSpaceToken;

    private RecyclerView bottomRecyclerView;
    private LinearLayoutManager layoutManager;
    private ThumbnailAdapter adapter;

    // 首次记载进数据的 load
    private LoadingDialog loadingDialog;
    /**
     * Number of Glide answers received for the current batch; the batch is complete when it equals
     * the batch size, and it is reset to 0 before the next batch starts.
     */
    private int loadCount;

    private IRAlbum irAlbum;
    private String date;
    private SpaceToken spaceToken;
    private Session session;
    private ArrayList<File> files;

    private TitleBar titleBar;
    protected LinearLayout networkErrorLayout;

    private ImageView blurBackground;
    private LinearLayout bottomLayout;
    private LinearLayout largePhotoLayout;
    private ImageView largePhoto;
    private FrameLayout titleDescribe;
    private TextView albumNameView;
    private TextView albumDateView;
    private TextView totalTimeView;
    private TextView actionTimeView;
    // 当前每行显示的 photo 数量
    private int photosPerRow = 5;
    // 一次性最大加载的缩略图数量
    public int maxLoadBatch = 50;
    private View onOffButton;
    /**
     * True only while the frame loop runs; PhotoFrameCallback reposts itself only while this is
     * set, so clearing it stops the loop after the current frame.
     */
    private boolean isPlaying;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private CustomPropertyAnimation photoAnimation;
    /**
     * Background tracks; onCreate picks one at random and loops it.
     */
    private int[] backgroundMusicRes = {R.raw.photo_carousel_bg_1,
                                        R.raw.photo_carousel_bg_2,
                                        R.raw.photo_carousel_bg_3,
                                        R.raw.photo_carousel_bg_4,
                                        R.raw.photo_carousel_bg_5,
                                        R.raw.photo_carousel_bg_6,
                                        R.raw.photo_carousel_bg_7};

    /**
     * Four white thumbnail-sized squares, two placed before and two after the real thumbnails in
     * the strip, so with five cells per row both the first and the last photo can scroll into the
     * middle cell.
     */
    private Bitmap placeholder1;
    private Bitmap placeholder2;
    private Bitmap placeholder3;
    private Bitmap placeholder4;
    private Random random;
    /**
     * Background music, created in onCreate after loading has started and released in onDestroy.
     */
    private MediaPlayer player;
    private PhotoFrameCallback frameCallback;
    /**
     * Set by every pause path, including the delayed start that finds the activity paused; the
     * play button reads it to choose between resuming and pausing.
     */
    private boolean isPaused;
    /**
     * Set by restartPlayback while the strip smooth-scrolls back to the start; the scroll listener
     * clears it and starts the frame loop once scrolling stops at index 0.
     */
    private boolean isRestarting;
    /**
     * Set when elapsedTime reaches totalDuration in the frame callback; cleared again on resume or
     * restart.
     */
    private boolean isEnded;
    /**
     * Set when the finger lifts while the strip is still dragging during playback, so playback
     * resumes from the scroll listener once the strip is idle rather than mid-scroll.
     */
    private boolean pendingResume;
    /**
     * Mirrors onPause/onResume so the 300 ms delayed start in startPlaybackDelayed does not start
     * music while the activity is in the background.
     */
    private boolean isActivityPaused;
    private ConfirmDialog confirmDialog;

    /**
     * Builds one white square whose side is a fifth of the screen width, e.g. 216 px at 1080 px;
     * if creation throws, the error is printed and null is returned.
     */
    private Bitmap createBlankBitmap() {
        Bitmap bitmap = null;
        try {
            // 占位图片
            bitmap = Bitmap.createBitmap(displayMetrics.widthPixels / photosPerRow, displayMetrics.widthPixels / photosPerRow,
                    Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads the platform's internal status_bar_height dimension through reflection and converts it
     * to pixels; any failure is printed and 0 is returned, which leaves the views unshifted.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Frame loop that drives playback: each frame adds the real time since the previous frame to
     * elapsedTime, so speed does not depend on the frame rate. It is posted by
     * startPlaybackDelayed, resumePlayback or a restart, and keeps running only by reposting
     * itself while isPlaying is true.
     */
    class PhotoFrameCallback implements Choreographer.FrameCallback {

        @Override
        public void doFrame(long frameTimeNanos) {
            // Frame times are nanoseconds on the System.nanoTime base, which is why every starter
            // seeds lastFrameTime from System.nanoTime(); dividing by 1,000,000 gives ms, so a
            // 16,666,667 ns gap adds 16 ms.
            long time = (frameTimeNanos - lastFrameTime) / 1000000;

            elapsedTime += time;

            actionTimeView.setText(formatTime(elapsedTime));

            lastFrameTime = frameTimeNanos;

            // 当动画播放完了时
            if (elapsedTime >= totalDuration) {
                // At the end the time is clamped and playback paused; with isPlaying now false,
                // the block below neither updates the index nor reposts, so the loop stops and
                // currentIndex keeps its value from the previous frame.
                elapsedTime = totalDuration;

                // 暂停播放
                pausePlayback();

                isEnded = true;
            }

            try {
                if (isPlaying) {
                    int offset = bottomRecyclerView.computeHorizontalScrollOffset();

                    // Target scroll is one thumbnail width per playDuration: scaleFactor 216 and
                    // elapsedTime 6000 give 324 px, half way past the second photo. Scrolling by
                    // the difference from the current offset keeps the strip in step even after a
                    // manual scroll.
                    int pendingOffset = (int) (scaleFactor * elapsedTime / playDuration);

                    bottomRecyclerView.scrollBy(pendingOffset - offset, 0);

                    // Time inside the current photo for photoAnimation: 9000 ms gives 1000, and an
                    // exact multiple past the first photo such as 8000 gives 4000 rather than 0; 0
                    // only occurs when elapsedTime is 0 and is skipped.
                    long exactlyTime;
                    if (elapsedTime <= playDuration) {
                        exactlyTime = elapsedTime;
                    } else {
                        if ((elapsedTime % playDuration) == 0) {
                            exactlyTime = playDuration;
                        } else {
                            exactlyTime = elapsedTime % playDuration;
                        }
                    }

                    if (exactlyTime != 0) {
                        photoAnimation.updateViewProperty(exactlyTime);
                    }

                    // The integer division happens before Math.ceil, so this is the count of whole
                    // photos already played: 6000 ms gives index 1.
                    currentIndex = (int) Math.ceil(elapsedTime / playDuration);

                    // On a change of photo, the blurred and sharp bitmaps come from loadedItems,
                    // the running animation is cancelled and one of three animators is chosen at
                    // random; the title overlay shows only on the first and last photo.
                    if (currentIndex != lastIndex) {
                        // 从已加载到的内存里面读取
                        blurBackground.setImageBitmap(loadedItems.get(currentIndex).blurBitmap);
                        largePhoto.setImageBitmap(loadedItems.get(currentIndex).sharpBitmap);

                        photoAnimation.cancel();

                        photoAnimation.setAnimator(random.nextInt(3));

                        // 如果是封面或者封底
                        if (currentIndex == 0 || currentIndex == loadedItems.size() - 1) {
                            titleDescribe.setVisibility(View.VISIBLE);
                        } else {
                            titleDescribe.setVisibility(View.GONE);
                        }
                    }

                    lastIndex = currentIndex;

                    // Reposting inside the isPlaying check is what keeps the loop alive; an
                    // exception in this block ends the loop because the catch does not repost.
                    Choreographer.getInstance().postFrameCallback(this);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 暂停播放
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void pausePlayback() {
        // Stops the frame loop (the callback does not repost once isPlaying is false), pauses the
        // music and shows the start icon; the title overlay stays visible only when paused on the
        // last photo.
        isPlaying = false;

        isPaused = true;

        player.pause();

        onOffButton.setBackgroundResource(R.drawable.start_icon);

        if (currentIndex == loadedItems.size() - 1) {
            titleDescribe.setVisibility(View.VISIBLE);
        } else {
            titleDescribe.setVisibility(View.GONE);
        }
    }

    /**
     * 重新开始播放
     */
    private void restartPlayback() {
        // Rewinds to the first photo and time 0. With one photo the strip cannot scroll, so music
        // and the frame loop start here directly; otherwise the strip smooth-scrolls to position 0
        // and the scroll listener starts playback when it goes idle with isRestarting set and
        // currentIndex 0.
        if (isEnded) {
            isEnded = false;
        }

        isRestarting = true;

        currentIndex = 0;
        onOffButton.setBackgroundResource(R.drawable.pause_icon);
        titleDescribe.setVisibility(View.VISIBLE);
        blurBackground.setImageBitmap(loadedItems.get(currentIndex).blurBitmap);
        largePhoto.setImageBitmap(loadedItems.get(currentIndex).sharpBitmap);

        // 更新相关UI
        elapsedTime = 0;

        actionTimeView.setText(formatTime(elapsedTime));

        // 只有一张图片时
        if (loadedItems.size() == 1) {
            isRestarting = false;

            if (!player.isPlaying()) {
                player.start();
            }

            isPlaying = true;

            isPaused = false;

            lastFrameTime = System.nanoTime();

            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else {
            // 会触发滑动方法
            bottomRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 恢复播放
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void resumePlayback() {
        // Seeding lastFrameTime with now means the time spent paused is not added on the first
        // frame, and syncing lastIndex keeps that frame from reloading the current bitmaps or
        // choosing a new animator.
        lastFrameTime = System.nanoTime();

        lastIndex = currentIndex;

        isPlaying = true;

        isPaused = false;

        if (isEnded) {
            isEnded = false;
        }

        player.start();

        onOffButton.setBackgroundResource(R.drawable.pause_icon);

        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * 延迟缩略图播放
     */
    private void startPlaybackDelayed() {
        // 从第一个 item 开始播放
        currentIndex = 0;
        // The first photo is shown at once, before the 300 ms delay below starts music and the
        // frame loop.
        titleDescribe.setVisibility(View.VISIBLE);
        blurBackground.setImageBitmap(loadedItems.get(currentIndex).blurBitmap);
        largePhoto.setImageBitmap(loadedItems.get(currentIndex).sharpBitmap);

        // If the activity was paused during the delay, playback is only marked paused with the
        // start icon, and the user resumes with the button.
        largePhoto.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityPaused) {
                    isPaused = true;
                    onOffButton.setBackgroundResource(R.drawable.start_icon);
                    return;
                }

                player.start();
                onOffButton.setBackgroundResource(R.drawable.pause_icon);
                isPlaying = true;

                isPaused = false;

                lastFrameTime = System.nanoTime();

                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        }, 300);
    }

    private Bitmap byteToBlurBitmap(@NonNull byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes the same bytes at one eighth of the width and height, 1/64 of the pixels, e.g.
        // 1080x1080 becomes 135x135; this small bitmap is the one later blurred for the
        // background. A failure to close the stream is only printed.
        options.inSampleSize = 8;

        InputStream is = new ByteArrayInputStream(bytes);

        SoftReference<Bitmap> soft = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is,
                null, options));

        Bitmap bitmap = soft.get();

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void initData() {

        // Reads the extras put in by launch; a missing or empty file list finishes the activity
        // before any PhotoItem or placeholder is built.
        irAlbum = getIntent().getParcelableExtra("album");
        date = getIntent().getStringExtra("date");
        files = getIntent().getParcelableArrayListExtra("files_list");
        spaceToken = (SpaceToken) getIntent().getSerializableExtra("space_token");

        if (files == null || files.size() < 1) {
            finish();

            return;
        }

        for (File file : files) {
            PhotoItem item = new PhotoItem();

            item.file = file;

            sourceItems.add(item);
        }

        // The session is kept for its session key, which onEvent sends with the save request.
        session = FamilyService2.getInstance().getSession();

        placeholder1 = createBlankBitmap();

        placeholder2 = createBlankBitmap();

        placeholder3 = createBlankBitmap();

        placeholder4 = createBlankBitmap();
    }

    private void initView() {

        // Starts in full screen with the title hidden as INVISIBLE, so it keeps its space; tapping
        // the photo area brings it back.
        setFullScreen(true);

        titleBar = new TitleBar(this);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.rightImage.setImageResource(R.drawable.menu_splice_icon);
        titleBar.moreLayout.setVisibility(View.VISIBLE);
        titleBar.menuButton.setImageResource(R.drawable.file_export_to_memory);
        titleBar.backLayout.setOnClickListener(clickListener);
        titleBar.rightLayout.setOnClickListener(clickListener);
        titleBar.moreLayout.setOnClickListener(clickListener);
        titleBar.moreLayout.setVisibility(View.GONE);
        titleBar.titleText.setText(irAlbum != null && !TextUtils.isEmpty(irAlbum.name) ? irAlbum.name : "精选回忆");
        titleBar.titleLayout.setVisibility(View.INVISIBLE);

        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);

        TextView refreshBt = (TextView) findViewById(R.id.refresh_bt);
        // Retry after a first batch in which every load failed: restores the full-screen layout,
        // opens a new loading dialog and runs a first batch again; loadCount was reset to 0 when
        // the error layout appeared.
        refreshBt.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);

                titleBar.titleLayout.setVisibility(View.INVISIBLE);
                titleBar.rightLayout.setVisibility(View.GONE);
                titleBar.moreLayout.setVisibility(View.VISIBLE);

                largePhotoLayout.setClickable(true);

                setFullScreen(true);

                loadingDialog = new LoadingDialog(PhotosCarouselIRActivity.this);

                loadingDialog.setOnDismissListener(onDismissListener);

                loadingDialog.show();

                loadNextBatch(true);
            }
        });

        blurBackground = (ImageView) findViewById(R.id.blur_background);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        largePhotoLayout = (LinearLayout) findViewById(R.id.large_photo_layout);
        largePhoto = (ImageView) findViewById(R.id.large_photo);

        // The photo view is made 1.2 screen widths wide and 9 screen widths tall, e.g. 1296 x 9720
        // px at 1080 px, and FIT_CENTER scales the bitmap inside it.
        ViewGroup.LayoutParams params = largePhoto.getLayoutParams();
        params.width = (int) (1.2f * displayMetrics.widthPixels);
        params.height = 9 * displayMetrics.widthPixels;
        largePhoto.setLayoutParams(params);

        largePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Toggles the controls. Showing them slides the bottom bar up, shows the title, leaves
        // full screen and moves the background, title overlay and photo up by the status bar
        // height; hiding reverses each step. Both paths then give all three views the full screen
        // height.
        largePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomLayout.getVisibility() == View.INVISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(showAnimation);
                    titleBar.titleLayout.setVisibility(View.VISIBLE);
                    blurBackground.setY(0 - getStatusBarHeight());
                    titleDescribe.setY(0 - getStatusBarHeight());
                    largePhotoLayout.setY(0 - getStatusBarHeight());

                    setFullScreen(false);

                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.startAnimation(hideAnimation);
                    titleBar.titleLayout.setVisibility(View.INVISIBLE);
                    blurBackground.setY(0);
                    titleDescribe.setY(0);
                    largePhotoLayout.setY(0);

                    setFullScreen(true);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                params.height = displayMetrics.heightPixels;

                blurBackground.setLayoutParams(params);
                titleDescribe.setLayoutParams(params);
                largePhotoLayout.setLayoutParams(params);
            }
        });

        // 启动动画对象
        photoAnimation = new CustomPropertyAnimation(largePhoto);
        photoAnimation.setAnimator(random.nextInt(3));
        // 4000 matches playDuration; updateViewProperty is later driven with the time inside the
        // current photo, from 0 to 4000 ms.
        photoAnimation.setDuration(4000);

        // Slides the bottom bar in from one own height below its place; hideAnimation slides it
        // down the same distance, both in 500 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(500);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(500);

        titleDescribe = (FrameLayout) findViewById(R.id.title_describe);
        albumNameView = (TextView) findViewById(R.id.album_name);
        albumNameView.setText(irAlbum != null && !TextUtils.isEmpty(irAlbum.name) ? irAlbum.name : "精选相册");

        albumDateView = (TextView) findViewById(R.id.album_date);
        albumDateView.setText(!TextUtils.isEmpty(date) ? date : "");

        totalTimeView = (TextView) findViewById(R.id.total_time);

        actionTimeView = (TextView) findViewById(R.id.action_time);

        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler_view);

        layoutManager = new LinearLayoutManager(this);

        bottomRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        adapter = new ThumbnailAdapter();

        bottomRecyclerView.setAdapter(adapter);
        // Keeps up to 10 recycled cells of view type 0, the only type here since the adapter does
        // not override getItemViewType.
        bottomRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);

        // 禁止条目更新动画
        ((SimpleItemAnimator) bottomRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Lets the user seek by dragging the strip. Returning false leaves every event to the
        // RecyclerView so it still scrolls; with a single photo nothing is handled here.
        bottomRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            boolean wasPlaying;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (loadedItems.size() == 1) {
                    return false;
                }

                // A touch pauses playback and remembers whether it was running, so lifting the
                // finger resumes only what was playing before.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isPlaying) {
                        pausePlayback();

                        wasPlaying = true;
                    } else {
                        wasPlaying = false;
                    }

                    lastIndex = currentIndex;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int offset = bottomRecyclerView.computeHorizontalScrollOffset();

                    // Inverse of the frame callback's mapping: offset 324 px with scaleFactor 216
                    // gives 1.5 photos, i.e. 6000 ms and index 1.
                    elapsedTime = (int) (offset / scaleFactor * playDuration);

                    actionTimeView.setText(formatTime(elapsedTime));

                    currentIndex = (int) Math.ceil(elapsedTime / playDuration);

                    // Bitmaps change only when the drag crosses into another photo; unlike the
                    // frame callback no new animator is chosen, and the animation is then set to
                    // the position within the photo by the same rule used in doFrame.
                    if (lastIndex != currentIndex) {
                        largePhoto.setImageBitmap(loadedItems.get(currentIndex).sharpBitmap);
                        blurBackground.setImageBitmap(loadedItems.get(currentIndex).blurBitmap);

                        photoAnimation.cancel();

                        if (currentIndex == 0 || currentIndex == loadedItems.size() - 1) {
                            titleDescribe.setVisibility(View.VISIBLE);
                        } else {
                            titleDescribe.setVisibility(View.GONE);
                        }
                    }

                    lastIndex = currentIndex;

                    long viewTime;
                    if (elapsedTime <= playDuration) {
                        viewTime = elapsedTime;
                    } else {
                        if (elapsedTime % playDuration == 0) {
                            viewTime = playDuration;
                        } else {
                            viewTime = elapsedTime % playDuration;
                        }
                    }

                    photoAnimation.updateViewProperty(viewTime);
                }

                // If the strip is still dragging when the finger lifts, resuming waits for the
                // idle state through pendingResume; otherwise playback resumes at once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (wasPlaying) {
                        if (bottomRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            pendingResume = true;
                        } else {
                            pendingResume = false;

                            resumePlayback();
                        }
                    }
                }

                return false;
            }
        });

        // hasScrolled records that the strip moved since the last idle state, so an idle
        // transition without movement does nothing.
        bottomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean hasScrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hasScrolled) {
                        hasScrolled = false;

                        // 重新开始播放
                        if (currentIndex == 0 && isRestarting) {
                            // Idle at index 0 after restartPlayback's smooth scroll: the restart
                            // completes here by starting music and the frame loop from time 0.
                            isRestarting = false;

                            if (!player.isPlaying()) {
                                player.start();
                            }

                            isPlaying = true;

                            isPaused = false;

                            lastFrameTime = System.nanoTime();

                            Choreographer.getInstance().postFrameCallback(frameCallback);
                        } else {
                            // Any other scroll that comes to rest, including a fling after the
                            // finger lifted, re-derives elapsedTime and the photo from the final
                            // offset, then resumes if the touch handler deferred it.
                            int offset = bottomRecyclerView.computeHorizontalScrollOffset();

                            elapsedTime = (int) (offset / scaleFactor * playDuration);

                            actionTimeView.setText(formatTime(elapsedTime));

                            currentIndex = (int) Math.ceil(elapsedTime / playDuration);

                            largePhoto.setImageBitmap(loadedItems.get(currentIndex).sharpBitmap);
                            blurBackground.setImageBitmap(loadedItems.get(currentIndex).blurBitmap);

                            if (currentIndex == 0 || currentIndex == loadedItems.size() - 1) {
                                titleDescribe.setVisibility(View.VISIBLE);
                            } else {
                                titleDescribe.setVisibility(View.GONE);
                            }

                            if (pendingResume) {
                                resumePlayback();

                                pendingResume = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 有滚动操作
                if (dx == 0 && dy == 0) {
                    return;
                }

                hasScrolled = true;

            }
        });

        // 通过屏幕宽度和缩略图宽度计算比例
        if (displayMetrics.widthPixels >= photosPerRow) {
            // The integer division happens before the float assignment, so this equals
            // ThumbnailAdapter.itemWidth exactly.
            scaleFactor = displayMetrics.widthPixels / photosPerRow;
        }


        onOffButton = findViewById(R.id.on_off_btn);
        onOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When paused at the end, on the last photo with elapsedTime clamped to
                // totalDuration, the button restarts from the first photo; any other pause resumes
                // from the current time.
                if (isPaused) {
                    if (currentIndex == loadedItems.size() - 1 && elapsedTime == totalDuration) {
                        restartPlayback();
                    } else {
                        resumePlayback();
                    }
                } else {
                    pausePlayback();
                }
            }
        });

        // The first batch's handler dismisses this dialog; any other dismissal before
        // dismissedByUser is set finishes the activity through onDismissListener.
        loadingDialog = new LoadingDialog(this);

        loadingDialog.setOnDismissListener(onDismissListener);

        loadingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_carousel_ir_page);

        // Screen metrics and the Random must exist before initData and initView, which use them
        // for the placeholders and the first animator.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        random = new Random();

        // 初始化数据
        initData();

        // 初始化界面
        initView();

        // 开始加载
        loadNextBatch(true);

        // nextInt(length - 1) draws an index from 0 to 5 of the seven tracks.
        int randomNextInt = random.nextInt(backgroundMusicRes.length - 1);

        player = MediaPlayer.create(this, backgroundMusicRes[randomNextInt]);

        try {
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restarting on completion loops the chosen track for as long as the player lives.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.start();
            }
        });

        // The frame callback is created last; it is first posted by startPlaybackDelayed, 300 ms
        // after the first batch has answered.
        frameCallback = new PhotoFrameCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending Glide answers return early once isFinishing() is true, before they reach the
        // lists nulled below.
        player.release();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        sourceItems = null;

        loadedItems = null;

        blurredBitmaps = null;
    }

    /**
     * Finishes the activity when the loading dialog closes before the first batch has answered,
     * e.g. when the user backs out of it.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!dismissedByUser) {
                finish();
            }
        }
    };

    /**
     * Set once the first batch has answered and never cleared in this class, so later loading
     * dialogs, including the refresh button's, no longer finish the activity when dismissed.
     */
    private boolean dismissedByUser;

    /**
     * Handles the result of creating a memory album, only while this activity is on top. On
     * success it sends the save request with this album's cardId, the space id of sharedSpaceToken
     * or else the intent's token, saveSource and the session key, then offers
     * MemoryAlbumPickerActivity or going back; both choices finish this activity. On failure the
     * error code goes to ToastUtils.handleAlbumError.
     */
    @Subscriber(tag = "newMemoryAlbum")
    public void onEvent(NewMemoryAlbumEvent event) {
        if (event != null) {
            if (!isFinishing() && event.album != null) {
                if (!ToastUtils.isActivityOnTop(this, PhotosCarouselIRActivity.class.getName())) {
                    Logger2.d("ceshi", "当前界面不在前台，不执行弹窗文件上传的弹窗");
                    return;
                }
                if (event.isSuccess) {
                    UploadParam uploadParam = new UploadParam();
                    uploadParam.destPath = "家庭云/相册/" + event.album.name;
                    uploadParam.memoryAlbum = event.album;
                    // albumId has to be numeric here, since Long.parseLong throws
                    // NumberFormatException otherwise.
                    uploadParam.albumId = Long.parseLong(event.album.albumId);
                    uploadParam.spaceToken = new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId());
                    uploadParam.uploadType = 4;
                    uploadParam.sourceTag = PhotosCarouselIRActivity.class.getName();
                    uploadParam.notifyResult = true;
                    IRAlbum irAlbum = new IRAlbum();
                    irAlbum.name = event.album.name;
                    irAlbum.albumMemoryType = event.album.albumType;
                    irAlbum.cardId = event.album.albumId;
                    irAlbum.babySex = event.album.babySex;
                    irAlbum.babyBirth = event.album.babyBirth;
                    irAlbum.tourDay = event.album.tourDay;
                    saveMemoryAlbum(PhotosCarouselIRActivity.this.irAlbum.cardId, Long.valueOf((sharedSpaceToken != null ? sharedSpaceToken : spaceToken).spaceId), saveSource, event.album.albumId, session.getSessionKey());
                    confirmDialog = new ConfirmDialog(mContext);
                    confirmDialog.show();
                    confirmDialog.setContent(null, "相册保存成功", null);
                    confirmDialog.setTitle("相册保存成功");
                    confirmDialog.getDialogTitle().setVisibility(View.VISIBLE);
                    confirmDialog.setTitleTextSize(17.0F);
                    confirmDialog.setTitleBold();
                    confirmDialog.setMessageTextSize(17.0F);
                    confirmDialog.setConfirmButton("查看回忆相册", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // finish() takes effect only after this handler returns, so the event
                            // is still posted and MemoryAlbumPickerActivity still started.
                            Intent intent = new Intent(PhotosCarouselIRActivity.this, MemoryAlbumPickerActivity.class);
                            finish();
                            UploadIRAlbumEvent event = new UploadIRAlbumEvent();
                            EventBus.getDefault().post(event, "EVENT_BUS_TAG_SAVE_AS_IR_ALBUM");
                            startActivity(intent);
                        }
                    });
                    confirmDialog.setCancelButton("返回推荐相册", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    ToastUtils.handleAlbumError(this, event.errorCode, event.album.albumType);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the frame loop and the music; onResume only clears the flag and does not
        // restart playback, so the user resumes with the play button.
        isActivityPaused = true;
        if (isPlaying) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

    /**
     * Shows the strip's bitmaps, placeholders included, as cells a fifth of the screen wide. It
     * keeps its own copy of the list, refilled by setBitmaps, so a caller must call
     * notifyDataSetChanged afterwards, as refreshLoadedPhotos does.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

        public ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

        int itemWidth;

        public ThumbnailAdapter() {
            itemWidth = displayMetrics.widthPixels / photosPerRow;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item,
                    parent, false);

            return new ThumbnailViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            holder.imageView.setImageBitmap(bitmaps.get(position));
        }

        public void setBitmaps(ArrayList<Bitmap> res) {
            bitmaps.clear();

            bitmaps.addAll(res);
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.loaded_img);

                // The cast requires the image to sit in a FrameLayout in photo_item; only the
                // width is forced, so each cell matches scaleFactor.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();

                params.width = itemWidth;

                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * Shared by the title bar's back, right and more areas; any click first pauses playback. For
     * albums with spaceType 1 the save first shows a notice that family members can see the album,
     * unless it has been shown before.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {

            if (isPlaying) {
                pausePlayback();
            }

            int id = v.getId();
            if (id == R.id.head_left || id == R.id.head_left_rlyt) {
                onBackPressed();
            } else if (id == R.id.file_operate_tv) {
                if (irAlbum.spaceType == 1) {
                    if (AccountUtils.isSaveMemoryTipShown(PhotosCarouselIRActivity.this)) {
                        ToastUtils.showSaveAsMemoryAlbum(mContext, 0, irAlbum.name);
                    } else {
                        // 提示转存后当前家庭成员也可查看的弹框
                        CustomDialog permissionGuideDialog = new CustomDialog(PhotosCarouselIRActivity.this);
                        View permissionGuideView = View.inflate(PhotosCarouselIRActivity.this, R.layout.save_memory_dialog, null);
                        View goToPermissionSettingBtn = permissionGuideView.findViewById(R.id.goto_permission_setting_btn);
                        TextView tvIRAlbumName=(TextView) permissionGuideView.findViewById(R.id.tvIRAlbumName);
                        tvIRAlbumName.setText("将《"+irAlbum.name+"》转存为家庭回忆相册后，当前家庭的成员也可查看。");
                        TextView tvIRAlbumNames=(TextView) permissionGuideView.findViewById(R.id.tvIRAlbumNames);
                        tvIRAlbumNames.setText("当前家庭："+FamilyService2.getInstance().getFamilyName());
                        // Confirming records the notice as shown, through openPermissionSettings,
                        // and then calls ToastUtils.showSaveAsMemoryAlbum as the direct path does.
                        goToPermissionSettingBtn.setOnClickListener(v1 -> {
                            ToastUtils.showSaveAsMemoryAlbum(mContext, 0, irAlbum.name);
                            openPermissionSettings(PhotosCarouselIRActivity.this);
                            permissionGuideDialog.dismiss();
                        });

                        View close = permissionGuideView.findViewById(R.id.close_icon);
                        LinearLayout goToPermissionSettingLyt = (LinearLayout) permissionGuideView.findViewById(R.id.permission_guide_dialog_bg);
                        close.setOnClickListener(v1 -> permissionGuideDialog.dismiss());
                        permissionGuideDialog.setContentView(permissionGuideView);
                        permissionGuideDialog.show();
                    }
                } else {
                    ToastUtils.showSaveAsMemoryAlbum(mContext, 0, irAlbum.name);
                }
            }
        }
    };

    /**
     * Only records that the save notice was shown, so later saves skip the dialog.
     */
    public static void openPermissionSettings(Context ctx) {
        AccountUtils.setSaveMemoryTipShown(ctx, true);
    }

    /**
     * Adding FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window lay
     * out beyond the screen decor; false clears both again.
     */
    private void setFullScreen(boolean value) {
        if (value) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Loads the next group of thumbnails, at most five at a time, picked from the first
     * maxLoadBatch source items that still have no sharp bitmap. Each batch reports back through
     * loadCount, and when the whole batch has answered, the next batch is started from the
     * callback. This repeats until no candidate is left. Items that fail twice on a later batch
     * are removed from sourceItems, and loaded items do not count, so the 50-item window moves
     * forward over the list.
     */
    private void loadNextBatch(final boolean isFirstBatch) {
        // A finishing activity starts no new loads, which also ends the chain of batches.
        if (isFinishing()) {
            return;
        }

        // Final because each Glide target of this call reads it to know when its batch is
        // complete.
        final ArrayList<PhotoItem> batch = new ArrayList<PhotoItem>();

        batch.clear();

        // Only the first maxLoadBatch entries that still have no sharp bitmap are scanned: each
        // loaded entry moves the window one further, so with 120 source items the later ones are
        // reached as the earlier ones load.
        int batches = sourceItems.size() > maxLoadBatch ? maxLoadBatch : sourceItems.size();

        // At most five loads run at once, fewer when the list itself is shorter; 3 source items
        // give a batch of up to 3.
        int cores = sourceItems.size() < 5 ? sourceItems.size() : 5;

        for (int i = 0; i < batches; i++) {
            PhotoItem item = sourceItems.get(i);

            // Items left with a null sharp bitmap after a failure are picked again by this scan,
            // which is how a retry happens.
            if (item.sharpBitmap == null && batch.size() < cores) {
                batch.add(item);
            } else if (item.sharpBitmap != null && batches < sourceItems.size()) {
                batches++;
            }
        }

        // 当前没有需要加载的了
        if (batch.size() == 0) {
            // Returning without a load also ends the chain, because each batch starts the next
            // only from its own answers.
            return;
        }

        for(int i = 0; i < batch.size(); i++) {
            final PhotoItem item = batch.get(i);

            // Each thumbnail URL is built from the file id and the intent's space token.
            String url = ThumbnailUrls.getThumbnailUrl(item.file.id, this.spaceToken);

            // Glide downloads the image and hands it back as encoded bytes, cached on disk in its
            // transformed form, so the same bytes can be decoded twice: full size and reduced for
            // the blur.
            BitmapRequestBuilder<String, byte[]> builder = Glide.with(this).load(url).asBitmap().toBytes();

            builder.diskCacheStrategy(DiskCacheStrategy.RESULT);

            // The target asks for a square of screen width on each side.
            builder.into(new SimpleTarget<byte[]>(displayMetrics.widthPixels, displayMetrics.widthPixels) {

                // Runs once per reported item. In the first batch nothing happens until every item
                // has answered; then the dialog closes and either the error layout shows, when all
                // failed, or the photos are published, playback starts and the next batch follows.
                // In later batches the last answer starts the next batch, and answers for items
                // not marked retried republish the list and total time.
                public void handleLoadResult(boolean firstBatch, final PhotoItem photoItem) {
                    if (firstBatch) {
                        if (batch.size() == loadCount) {
                            if (loadingDialog != null) {
                                // Set before dismiss so onDismissListener does not finish the
                                // activity.
                                dismissedByUser = true;

                                loadingDialog.dismiss();

                                loadingDialog = null;
                            }

                            int errorCount = 0;

                            for (PhotoItem batchItem : batch) {
                                if (batchItem.sharpBitmap == null) {
                                    errorCount++;
                                }
                            }

                            // 都是网络错误
                            if (batch.size() == errorCount) {
                                // Reset so a retry from the refresh button counts a fresh first
                                // batch.
                                loadCount = 0;

                                networkErrorLayout.setVisibility(View.VISIBLE);

                                titleBar.titleLayout.setVisibility(View.VISIBLE);
                                titleBar.rightLayout.setVisibility(View.GONE);
                                titleBar.moreLayout.setVisibility(View.GONE);

                                largePhotoLayout.setClickable(false);

                                setFullScreen(false);
                            } else {

                                // A successful first batch after a retry hides the error layout
                                // and restores the full-screen title state.
                                if (networkErrorLayout.getVisibility() == View.VISIBLE) {
                                    networkErrorLayout.setVisibility(View.GONE);

                                    titleBar.titleLayout.setVisibility(View.INVISIBLE);
                                    titleBar.rightLayout.setVisibility(View.GONE);
                                    titleBar.moreLayout.setVisibility(View.VISIBLE);

                                    largePhotoLayout.setClickable(true);
                                    setFullScreen(true);
                                }

                                refreshLoadedPhotos(sourceItems, blurredBitmaps, loadedItems);

                                // 计算
                                totalDuration = loadedItems.size() * playDuration;

                                totalTimeView.setText(formatTime(totalDuration));

                                startPlaybackDelayed();

                                Log.i("ceshi", "第一批加载成功，准备加载第二批 当前已加载 = " + loadedItems.size());
                                loadCount = 0;

                                // The next batch starts only after playback is set up; its results
                                // extend loadedItems while the show runs.
                                loadNextBatch(false);
                            }
                        }
                    } else {
                        if (batch.size() == loadCount) {
                            Log.i("ceshi", "开启新一轮加载 当前已加载  = " + loadedItems.size());
                            loadCount = 0;

                            loadNextBatch(false);
                        }

                        // An item already marked retried skips the refresh here; once loaded, it
                        // appears when a later answer triggers one.
                        if (!photoItem.retried) {
                            refreshLoadedPhotos(sourceItems, blurredBitmaps, loadedItems);

                            // 计算
                            totalDuration = loadedItems.size() * playDuration;

                            totalTimeView.setText(formatTime(totalDuration));
                        }
                    }
                }

                @Override
                public void onResourceReady(@NonNull byte[] byteData, @Nullable GlideAnimation<? super byte[]> transition) {
                    // Counted before any other check, so every answer, even an ignored one, counts
                    // toward the batch.
                    loadCount++;

                    if (isFinishing()) {
                        return;
                    }

                    // Answers beyond the batch size are ignored without touching items.
                    if (loadCount > batch.size()) {
                        return;
                    }

                    boolean decoded = false;

                    try {
                        // Full-size decode for the main photo, null for empty or undecodable
                        // bytes; both bitmaps then pass through BitmapUtils.adjustOrientation with
                        // the item's file.
                        Bitmap bitmap = decodeBitmap(byteData);

                        Bitmap sharpBitmap = BitmapUtils.adjustOrientation(item.file, null, bitmap);

                        item.sharpBitmap = sharpBitmap;

                        Bitmap blurScreenShot = byteToBlurBitmap(byteData);

                        Bitmap roundCornerBitmap = BitmapUtils.adjustOrientation(item.file, null, blurScreenShot);

                        // 模糊处理
                        RSBlur.blur(PhotosCarouselIRActivity.this, roundCornerBitmap, 6);

                        // RSBlur blurs the bitmap in place with radius 6, so the same bitmap
                        // object is stored as the blurred copy.
                        item.blurBitmap = roundCornerBitmap;

                        // From here on a thrown error is only printed; the catch no longer resets
                        // the item or applies the retry rule.
                        decoded = true;

                        // In later batches a missing bitmap marks the item retried on the first
                        // failure and still reports it; on a second failure the item is removed
                        // from sourceItems and this returns without calling handleLoadResult.
                        // First-batch results are reported as they are, and a missing sharp bitmap
                        // counts as an error there.
                        if (!isFirstBatch) {
                            if (item.sharpBitmap == null || item.blurBitmap == null) {
                                if (!item.retried) {
                                    item.retried = true;
                                } else {
                                    sourceItems.remove(item);

                                    return;
                                }
                            }

                            handleLoadResult(isFirstBatch, item);
                        } else {
                            handleLoadResult(isFirstBatch, item);
                        }
                    } catch (Throwable e) {
                        // Throwable is caught, so decode errors including OutOfMemoryError count
                        // as a failed item when they happen before decoded is set.
                        e.printStackTrace();

                        if (!decoded) {
                            item.sharpBitmap = null;

                            retryOnceOrDrop();
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Exception e, @Nullable Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);

                    // A failed download counts toward the batch like a success, then follows the
                    // retry-once rule.
                    loadCount++;

                    if (isFinishing()) {
                        return;
                    }

                    if (loadCount > batch.size()) {
                        return;
                    }

                    retryOnceOrDrop();
                }

                // Same once-retry rule for network failures and failed decodes, except that the
                // item is still reported so the batch count completes.
                private void retryOnceOrDrop() {
                    // First-batch items are never marked or removed; they keep a null sharp bitmap
                    // and are picked up by the next scan.
                    if (!isFirstBatch) {
                         if (!item.retried) {
                             item.retried = true;
                         } else {
                             sourceItems.remove(item);
                         }
                    }

                    handleLoadResult(isFirstBatch, item);
                }
            });
        }
    }

    /**
     * Formats milliseconds as mm:ss; the integer division runs before Math.ceil, so fractions of a
     * second are dropped: 9500 gives 00:09, 48000 gives 00:48 and 125000 gives 02:05. Minutes are
     * not capped, so 6,000,000 ms gives 100:00.
     */
    private String formatTime(long totalTime) {
        int time = (int) Math.ceil(totalTime / 1000);

        if (time < 10) {
            return "00:0" + time;
        } else {
            if (10 <= time && time < 60) {
                return "00:" + time;
            } else if (time >= 60) {
                return new StringBuilder()
                        .append((time / 60) >= 10 ? (time / 60) + "" : ("0" + ((time / 60)))).append(":")
                        .append((time % 60) >= 10 ? (time % 60) + "" : ("0" + (time % 60))).toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Returns null for an empty array; BitmapFactory also returns null for bytes it cannot decode.
     */
    private Bitmap decodeBitmap(@NonNull byte[] byteData) {
        if (byteData.length != 0) {
            return BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
        } else {
            return null;
        }
    }

    /**
     * Refuses to start without a network, showing a toast and returning false. Otherwise it stores
     * source and the token in static fields for onEvent, keeps at most the first 500 files, and
     * starts the activity with the album, list and token as extras.
     */
    public static boolean launch(@NonNull Activity activity, IRAlbum album,ArrayList<File> list, SpaceToken spaceToken,int source) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.splice_pic_network_error_toast), activity.getResources().getColor(R.color.mine_item_text_color));
            return false;
        }

        saveSource = source;
        sharedSpaceToken = spaceToken;
        // The static field keeps the caller's token, null included, while the extra always gets a
        // non-null SpaceToken.
        if (spaceToken == null) {
            spaceToken = new SpaceToken();
        }
        //最多播放500张
        if (list.size() > 500) {
            // The cap copies into a new list, so the caller's list is left unchanged.
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < 500; i++) {
                files.add(list.get(i));
            }
            list = files;
        }

        Intent intent = new Intent(activity, PhotosCarouselIRActivity.class);
        intent.putExtra("album", (Parcelable) album);
        intent.putParcelableArrayListExtra("files_list", list);
        intent.putExtra("space_token", spaceToken);

        activity.startActivity(intent);

        return true;
    }

    /**
     * Rebuilds both lists from sourceItems on every call: loadedItems gets each item with both
     * bitmaps, in source order, and the strip list gets their sharp bitmaps framed by two
     * placeholders on each side, so the adapter holds loadedItems.size() + 4 cells and photo k
     * sits at adapter position k + 2. The parameters shadow the fields of the same names, which
     * are what callers pass.
     */
    private void refreshLoadedPhotos(
            final ArrayList<PhotoItem> sources, final ArrayList<Bitmap> blurredBitmaps,
            final ArrayList<PhotoItem> loadedItems) {
        try {
            loadedItems.clear();

            blurredBitmaps.clear();

            blurredBitmaps.add(placeholder1);

            blurredBitmaps.add(placeholder2);

            for (PhotoItem item : sources) {
                if (item.sharpBitmap == null || item.blurBitmap == null) {
                    continue;
                }

                blurredBitmaps.add(item.sharpBitmap);

                loadedItems.add(item);
            }

            blurredBitmaps.add(placeholder3);

            blurredBitmaps.add(placeholder4);

            adapter.setBitmaps(blurredBitmaps);

            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Load state of one file: a null sharpBitmap is what loadNextBatch scans for, retried marks
     * one failed attempt in a later batch, and both bitmaps are needed before refreshLoadedPhotos
     * shows the item.
     */
    class PhotoItem {
        Bitmap sharpBitmap;
        Bitmap blurBitmap;
        boolean retried;
        File file;
    }

    /**
     * Sends the save request built with the saveSource field, which onEvent also passes as source;
     * a response only records a tracking event, and errors are dropped.
     */
    private void saveMemoryAlbum(String cardId,Long spaceId,int source,String albumId,String sessionKey) {
        new MemoryAlbumRequest(SessionHolder.getInstance().getClient()).saveMemoryAlbum(cardId,spaceId,saveSource,albumId,sessionKey)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ToastUtils.trackEvent("smart_recommend_carousel_page_save_memory_album");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
