/*
 * Plays a timed slideshow of the photo list passed in the Intent. It loops background music and
 * shows a horizontal thumbnail strip that doubles as a scrub bar. Glide fetches thumbnails in
 * batches of up to five, and each one is decoded into a full bitmap and a blurred backdrop;
 * refreshPhotoList then rebuilds loadedEntries, which playback and the strip index into. Each
 * photo owns a 4000 ms slot of elapsedTime: a Choreographer frame callback advances the clock,
 * scrolls the strip to match and swaps photos at slot edges, while touching or scrolling the strip
 * maps its offset back to a time. The shared flags playing, paused, reachedEnd, pendingResume and
 * restartFromStart decide which path restarts the frame loop, and a loading dialog covers the
 * first batch.
 */
package com.cn21.ecloud.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import jp.wasabeef.glide.transformations.internal.RSBlur;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.share.FileShareHelper;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.anim.CustomPropertyAnimation;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class PhotosCarouselActivity extends BaseActivity {
    private MemoryAlbum album;
    private ArrayList<File> files;
    private SpaceToken spaceToken;
    private String date;

    private DisplayMetrics displayMetrics;
    private TitleBar titleBar;

    /**
     * The single PhotoFrameCallback instance; it re-posts itself once per frame for as long as
     * playing stays true.
     */
    private Choreographer.FrameCallback frameCallback;

    /**
     * Time of the last counted frame in nanoseconds. Every path that starts the loop resets it
     * first, so time spent paused is never added to elapsedTime.
     */
    private long lastFrameTime;
    /**
     * Index into loadedEntries of the photo on screen, always derived as elapsedTime / 4000.
     */
    private int currentIndex;
    /**
     * Index seen on the previous frame or touch move; a difference from currentIndex triggers the
     * image swap.
     */
    private int lastIndex;
    /**
     * Length of the show, loadedEntries.size() * 4000; for example 12 loaded photos give 48000 ms,
     * shown as 00:48.
     */
    private int totalTime;
    private int elapsedTime;
    private boolean playing;
    private boolean paused;
    /**
     * Set when the frame loop clamps elapsedTime at totalTime; resumePlayback and restartPlayback
     * clear it.
     */
    private boolean reachedEnd;
    /**
     * Set when a finger lifts while the strip is still dragging, so the scroll listener resumes
     * playback once the strip goes idle.
     */
    private boolean pendingResume;
    /**
     * Set by restartPlayback so that the next idle scroll state starts playback from zero instead
     * of recomputing the time from the offset.
     */
    private boolean restartFromStart;

    private LinearLayout networkErrorLayout;
    private LoadingDialog loadingDialog;
    /**
     * Set only just before the load code dismisses the dialog itself; while it is false, the
     * dismiss listener finishes the activity.
     */
    private boolean dismissedByUser;
    private DialogInterface.OnDismissListener dismissListener;
    private ImageView blurBackground;
    private LinearLayout bottomLayout;
    private LinearLayout largePhotoLayout;
    private ImageView largePhoto;
    private TranslateAnimation showTitleAnimation;
    private TranslateAnimation hideTitleAnimation;
    private FrameLayout titleDescribe;
    private TextView albumNameView;
    private TextView albumDateView;
    private TextView totalTimeView;
    private TextView actionTimeView;
    private RecyclerView bottomRecyclerView;
    private LinearLayoutManager bottomLayoutManager;
    private ThumbnailAdapter thumbnailAdapter;
    private View onOffButton;
    private CustomPropertyAnimation photoAnimator;
    private Random random;
    /**
     * Holds the scroll distance in pixels for one 4000 ms photo slot, which is one thumbnail cell:
     * a width of 1080 with five columns gives 216.
     */
    private float pixelsPerMs = 1;
    /**
     * Counts Glide callbacks, both success and failure, in the current batch; it is reset to 0
     * before each following batch starts.
     */
    private int loadCounter;

    /**
     * One entry per file from the Intent, in order; later load passes remove entries that fail
     * twice.
     */
    private ArrayList<PhotoEntry> photoEntries = new ArrayList<>();
    /**
     * Strip contents: two blank cells, then every loaded bitmap, then two more blank cells.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Entries holding both a bitmap and a blurred bitmap; playback, scrubbing and sharing all
     * index this list.
     */
    private ArrayList<PhotoEntry> loadedEntries = new ArrayList<>();
    private MediaPlayer musicPlayer;
    /**
     * Four white cells used to pad both ends of the strip, so the first and last photos can reach
     * the middle of a five-cell row.
     */
    private Bitmap placeholderBitmap1;
    private Bitmap placeholderBitmap2;
    private Bitmap placeholderBitmap3;
    private Bitmap placeholderBitmap4;

    private int columnCount = 5; //每页一行展示个数
    public int batchSize = 50; //每轮参与加载的照片数上限

    private int[] backgroundMusicIds = new int[]{
            R.raw.photo_carousel_bg_1,
            R.raw.photo_carousel_bg_2,
            R.raw.photo_carousel_bg_3,
            R.raw.photo_carousel_bg_4,
            R.raw.photo_carousel_bg_5,
            R.raw.photo_carousel_bg_6,
            R.raw.photo_carousel_bg_7,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_carousel_page);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        random = new Random();
        initData();
        initView();
        // If initData already called finish because the list was empty, loadPhotos returns at once
        // through its isFinishing check.
        loadPhotos(true);
        // nextInt(6) yields 0 to 5, which is used directly as the index into backgroundMusicIds.
        int musicId = random.nextInt(6);
        musicPlayer = MediaPlayer.create(this, backgroundMusicIds[musicId]);
        // Any exception thrown by prepare is only logged, and the player is used as is.
        try {
            musicPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starting the player again on completion keeps the chosen track looping.
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                musicPlayer.start();
            }
        });
        frameCallback = new PhotoFrameCallback();
    }

    private void initData() {
        album = getIntent().getParcelableExtra("album");
        date = getIntent().getStringExtra("date");
        files = getIntent().getParcelableArrayListExtra("files_list");
        spaceToken = (SpaceToken) getIntent().getSerializableExtra("space_token");
        // A missing or empty list ends the activity; onCreate still runs the remaining setup after
        // this return.
        if (files == null || files.size() < 1) {
            finish();
            return;
        }
        for (File bean : files) {
            PhotoEntry photoEntry = new PhotoEntry();
            photoEntry.file = bean;
            photoEntries.add(photoEntry);
        }
        // These need displayMetrics, which onCreate fills before calling initData; each cell is
        // screen width / columnCount pixels square.
        placeholderBitmap1 = createBlankBitmap();
        placeholderBitmap2 = createBlankBitmap();
        placeholderBitmap3 = createBlankBitmap();
        placeholderBitmap4 = createBlankBitmap();
    }

    private void initView() {
        setFullscreen(true);
        titleBar = new TitleBar(this);
        titleBar.moreLayout.setVisibility(View.VISIBLE);
        titleBar.menuButton.setImageResource(R.drawable.menu_splice_icon);
        titleBar.rightLayout.setVisibility(View.VISIBLE);

        titleBar.rightIcon.setImageResource(R.drawable.file_export_send_selector);
        titleBar.backButton.setOnClickListener(clickListener);
        titleBar.moreLayout.setOnClickListener(clickListener);
        titleBar.rightLayout.setOnClickListener(clickListener);
        titleBar.rightText.setVisibility(View.GONE);
        titleBar.titleText.setText(album != null && !TextUtils.isEmpty(album.name) ? album.name : "精选回忆");
        titleBar.headerContainer.setVisibility(View.INVISIBLE);
        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        TextView reloadBtn = (TextView) findViewById(R.id.network_error_refresh_btn);
        // Undoes everything the error branch in onLoadResult hid or disabled, opens a fresh dialog
        // and runs a first pass again.
        reloadBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);

                titleBar.headerContainer.setVisibility(View.INVISIBLE);
                titleBar.moreLayout.setVisibility(View.VISIBLE);
                titleBar.rightLayout.setVisibility(View.VISIBLE);

                largePhotoLayout.setClickable(true);
                PhotosCarouselActivity.this.setFullscreen(true);

                // A new dialog is needed because the load code nulls loadingDialog after
                // dismissing it.
                loadingDialog = new LoadingDialog(PhotosCarouselActivity.this);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();

                loadPhotos(true);
            }
        });

        blurBackground = (ImageView) findViewById(R.id.blur_background);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        largePhotoLayout = (LinearLayout) findViewById(R.id.large_photo_layout);

        largePhoto = (ImageView) findViewById(R.id.large_photo);
        // The photo view is made much larger than the screen: a width of 1080 gives 1296 by 9720
        // pixels, with FIT_CENTER keeping the image's aspect ratio.
        ViewGroup.LayoutParams layoutParams = largePhoto.getLayoutParams();
        layoutParams.width = (int) (1.2f * displayMetrics.widthPixels);
        layoutParams.height = 9 * displayMetrics.widthPixels;
        largePhoto.setLayoutParams(layoutParams);
        largePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap toggles between fullscreen with hidden controls and a view that shows the title
        // bar and the bottom panel.
        largePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomLayout.getVisibility() == View.INVISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(showTitleAnimation);
                    titleBar.headerContainer.setVisibility(View.VISIBLE);
                    // When the status bar returns, the three layers are shifted up by its height;
                    // getStatusBarHeight yields 0 if its lookup fails, leaving them in place.
                    blurBackground.setY(0 - getStatusBarHeight());
                    titleDescribe.setY(0 - getStatusBarHeight());
                    largePhotoLayout.setY(0 - getStatusBarHeight());
                    setFullscreen(false);
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.startAnimation(hideTitleAnimation);
                    titleBar.headerContainer.setVisibility(View.INVISIBLE);
                    blurBackground.setY(0);
                    titleDescribe.setY(0);
                    largePhotoLayout.setY(0);
                    setFullscreen(true);
                }
                // Both branches pin the three layers to the full screen height.
                FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                fullScreenParams.height = displayMetrics.heightPixels;
                blurBackground.setLayoutParams(fullScreenParams);
                titleDescribe.setLayoutParams(fullScreenParams);
                largePhotoLayout.setLayoutParams(fullScreenParams);
            }
        });
        photoAnimator = new CustomPropertyAnimation(largePhoto);
        photoAnimator.setAnimator(random.nextInt(3));
        // The duration equals one photo slot, so the time within a slot can be passed straight to
        // updateViewProperty.
        photoAnimator.setDuration(4000);
        // Slides the panel up from one of its own heights below into place; hideTitleAnimation
        // does the reverse, and both take 500 ms.
        showTitleAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        showTitleAnimation.setDuration(500);
        hideTitleAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        hideTitleAnimation.setDuration(500);

        titleDescribe = (FrameLayout) findViewById(R.id.title_describe);
        albumNameView = (TextView) findViewById(R.id.album_name);
        albumNameView.setText(album != null && !TextUtils.isEmpty(album.name) ? album.name : "精选相册");

        albumDateView = (TextView) findViewById(R.id.album_date);
        albumDateView.setText(TextUtils.isEmpty(date) ? "" : date);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        actionTimeView = (TextView) findViewById(R.id.action_time);

        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler_view);
        bottomLayoutManager = new LinearLayoutManager(this);
        bottomRecyclerView.setLayoutManager(bottomLayoutManager);
        bottomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailAdapter = new ThumbnailAdapter();
        bottomRecyclerView.setAdapter(thumbnailAdapter);
        // Keeps up to ten recycled thumbnail views for view type 0, which is the only type the
        // adapter uses.
        bottomRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        ((SimpleItemAnimator) bottomRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        bottomRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            boolean setPlayFlag;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With one photo there is nothing to scrub; returning false still lets the
                // RecyclerView handle the touch.
                if (loadedEntries.size() == 1) {
                    return false;
                }
                // Playback pauses on the first touch; setPlayFlag records whether it was running,
                // so that lifting the finger resumes only in that case.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (playing) {
                        pausePlayback();
                        setPlayFlag = true;
                    } else {
                        setPlayFlag = false;
                    }
                    lastIndex = currentIndex;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Maps the scroll offset back to a time: an offset of 540 with 216 pixels per
                    // cell gives 540 / 216 * 4000 = 10000 ms, shown as 00:10.
                    elapsedTime = (int) (bottomRecyclerView.computeHorizontalScrollOffset() / pixelsPerMs * 4000f);
                    actionTimeView.setText(formatTime(elapsedTime));
                    // The integer division runs before Math.ceil, so the index is floored: 10000
                    // ms gives 2, and 11999 ms also gives 2.
                    currentIndex = (int) Math.ceil(elapsedTime / 4000);
                    if (lastIndex != currentIndex) {
                        largePhoto.setImageBitmap(loadedEntries.get(currentIndex).bitmap);
                        blurBackground.setImageBitmap(loadedEntries.get(currentIndex).blurBitmap);
                        photoAnimator.cancel();
                        // The album title overlay shows only on the first and last photos.
                        if (currentIndex != 0 && currentIndex != loadedEntries.size() - 1) {
                            titleDescribe.setVisibility(View.GONE);
                        } else {
                            titleDescribe.setVisibility(View.VISIBLE);
                        }
                    }
                    lastIndex = currentIndex;
                    // Time within the current slot, kept in the range 1 to 4000 once past the
                    // first slot: 9500 gives 1500, 8000 gives 4000, and 3000 stays 3000.
                    long slotTime;
                    if (elapsedTime <= 4000) {
                        slotTime = elapsedTime;
                    } else if (elapsedTime % 4000 == 0) {
                        slotTime = 4000;
                    } else {
                        slotTime = elapsedTime % 4000;
                    }
                    photoAnimator.updateViewProperty(slotTime);
                }
                // This listener runs before the RecyclerView processes the event, so a drag may
                // still be in progress here; resuming is then deferred to the scroll listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (setPlayFlag) {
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
        bottomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Lets the idle handler act only after the strip has actually moved.
            boolean scrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    scrolled = false;
                    // This branch ends a restart: the strip has scrolled back to the start, so the
                    // frame loop begins at elapsedTime 0.
                    if (currentIndex == 0 && restartFromStart) {
                        restartFromStart = false;
                        if (!musicPlayer.isPlaying()) {
                            musicPlayer.start();
                        }
                        playing = true;
                        paused = false;
                        lastFrameTime = System.nanoTime();
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                    } else {
                        // Same offset-to-time mapping as the touch move, applied to where a fling
                        // or scroll came to rest.
                        elapsedTime = (int) (bottomRecyclerView.computeHorizontalScrollOffset() / pixelsPerMs * 4000f);
                        actionTimeView.setText(formatTime(elapsedTime));
                        currentIndex = (int) Math.ceil(elapsedTime / 4000);
                        largePhoto.setImageBitmap(loadedEntries.get(currentIndex).bitmap);
                        blurBackground.setImageBitmap(loadedEntries.get(currentIndex).blurBitmap);
                        if (currentIndex != 0 && currentIndex != loadedEntries.size() - 1) {
                            titleDescribe.setVisibility(View.GONE);
                        } else {
                            titleDescribe.setVisibility(View.VISIBLE);
                        }
                        // Completes the resume that was deferred when the finger lifted mid-drag.
                        if (pendingResume) {
                            resumePlayback();
                            pendingResume = false;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0 || dy != 0) {
                    scrolled = true;
                }
            }
        });
        // Keeps the default of 1 on a display narrower than columnCount pixels, where the integer
        // division would give 0.
        if (displayMetrics.widthPixels >= columnCount) {
            pixelsPerMs = displayMetrics.widthPixels / columnCount;
        }
        onOffButton = findViewById(R.id.on_off_btn);
        onOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused) {
                    // At the clamped end of the last photo, the button restarts from the
                    // beginning; at any other point it resumes from the current time.
                    if (currentIndex == loadedEntries.size() - 1 && elapsedTime == totalTime) {
                        restartPlayback();
                    } else {
                        resumePlayback();
                    }
                } else {
                    pausePlayback();
                }
            }
        });
        loadingDialog = new LoadingDialog(PhotosCarouselActivity.this);
        // Closes the activity when the dialog goes away for any reason other than the load code
        // dismissing it after the first batch.
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissedByUser) {
                    finish();
                }
            }
        };
        loadingDialog.setOnDismissListener(dismissListener);
        loadingDialog.show();
    }

    /**
     * Resets the time and shows the first photo. With several photos it only scrolls the strip
     * back, and the scroll listener's idle branch starts the loop.
     */
    private void restartPlayback() {
        if (reachedEnd) {
            reachedEnd = false;
        }
        restartFromStart = true;
        currentIndex = 0;
        onOffButton.setBackgroundResource(R.drawable.pause_icon);
        titleDescribe.setVisibility(View.VISIBLE);
        blurBackground.setImageBitmap(loadedEntries.get(currentIndex).blurBitmap);
        largePhoto.setImageBitmap(loadedEntries.get(currentIndex).bitmap);
        elapsedTime = 0;
        actionTimeView.setText(formatTime(elapsedTime));
        // A single photo has no strip to scroll, so the loop starts immediately.
        if (loadedEntries.size() == 1) {
            restartFromStart = false;
            if (!musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
            playing = true;
            paused = false;
            lastFrameTime = System.nanoTime();
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else {
            bottomRecyclerView.smoothScrollToPosition(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void resumePlayback() {
        lastFrameTime = System.nanoTime();
        lastIndex = currentIndex;
        playing = true;
        paused = false;
        if (reachedEnd) {
            reachedEnd = false;
        }
        musicPlayer.start();
        onOffButton.setBackgroundResource(R.drawable.pause_icon);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void pausePlayback() {
        playing = false;
        paused = true;
        musicPlayer.pause();
        onOffButton.setBackgroundResource(R.drawable.start_icon);
        if (currentIndex == loadedEntries.size() - 1) {
            titleDescribe.setVisibility(View.VISIBLE);
        } else {
            titleDescribe.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the first batch has produced bitmaps. It shows the first photo at once and
     * starts the music and frame loop 300 ms later.
     */
    private void startPlaybackDelayed() {
        currentIndex = 0;
        titleDescribe.setVisibility(View.VISIBLE);
        blurBackground.setImageBitmap(loadedEntries.get(currentIndex).blurBitmap);
        largePhoto.setImageBitmap(loadedEntries.get(currentIndex).bitmap);
        largePhoto.postDelayed(new Runnable() {
            @Override
            public void run() {
                musicPlayer.start();
                onOffButton.setBackgroundResource(R.drawable.pause_icon);
                playing = true;
                paused = false;
                lastFrameTime = System.nanoTime();
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        }, 300);
    }

    class PhotoFrameCallback implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long now) {
            // Frame times are in nanoseconds, so 16,666,667 ns becomes a 16 ms step; lastFrameTime
            // then moves to this frame's time.
            long delta = (now - lastFrameTime) / 1000000;
            elapsedTime += delta;
            actionTimeView.setText(formatTime(elapsedTime));
            lastFrameTime = now;
            // Reaching the end clamps the clock and pauses, which leaves playing false, so the
            // block below is skipped and no new frame is posted.
            if (elapsedTime >= totalTime) {
                elapsedTime = totalTime;
                pausePlayback();
                reachedEnd = true;
            }
            if (playing) {
                int currentOffset = bottomRecyclerView.computeHorizontalScrollOffset();
                // Target offset for the current time: 6000 ms with 216 pixels per cell gives 324.
                // scrollBy then moves the strip by the difference from where it is.
                int nextOffset = (int) (pixelsPerMs * elapsedTime / 4000f);
                bottomRecyclerView.scrollBy(nextOffset - currentOffset, 0);
                long slotTime;
                if (elapsedTime <= 4000) {
                    slotTime = elapsedTime;
                } else
                    if (elapsedTime % 4000 == 0) {
                    slotTime = 4000;
                } else {
                        slotTime = elapsedTime % 4000;
                    }
                    // At elapsedTime 0 there is no progress within the slot to apply.
                    if (slotTime != 0) {
                        photoAnimator.updateViewProperty(slotTime);
                    }
                    currentIndex = (int) Math.ceil(elapsedTime / 4000);
                    // When a slot boundary is crossed, the photo and backdrop are swapped and a
                    // new animator is chosen from three values for the next photo.
                    if (currentIndex != lastIndex) {
                        blurBackground.setImageBitmap(loadedEntries.get(currentIndex).blurBitmap);
                        largePhoto.setImageBitmap(loadedEntries.get(currentIndex).bitmap);
                        photoAnimator.cancel();
                        photoAnimator.setAnimator(random.nextInt(3));
                        if (currentIndex != 0 && currentIndex != loadedEntries.size() - 1) {
                            titleDescribe.setVisibility(View.GONE);
                        } else {
                            titleDescribe.setVisibility(View.VISIBLE);
                        }
                    }
                    lastIndex = currentIndex;
                    // Re-posting is what keeps the loop running frame after frame.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        }

    /**
     * Pairs a file with its two decoded bitmaps; an entry takes part in playback only when both
     * bitmaps are non-null.
     */
    class PhotoEntry {
        File file;
        Bitmap bitmap;
        Bitmap blurBitmap;
        /**
         * Set on the first failed load in a later pass; a second failure removes the entry from
         * photoEntries.
         */
        boolean retried;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the music player; the lists are dropped after it.
        musicPlayer.release();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        photoEntries = null;
        loadedEntries = null;
        bitmapList = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the music and the frame loop while the activity is not in the foreground.
        if (playing) {
            pausePlayback();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fullscreen hides the status bar and allows the window to extend beyond the screen's decor;
     * false restores both.
     */
    private void setFullscreen(boolean enabled) {
        if (enabled) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Reads the platform's status bar height resource through reflection on its internal dimen
     * class, and returns 0 if any step throws.
     */
    private int getStatusBarHeight() {
        Class<?> dimenClass = null;
        Object dimen = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimen = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 加载照片
     *
     * @param isFirstTime 是否是第一次加载图片
     */
    private void loadPhotos(final boolean isFirstTime) {
        // Stops the load chain once the activity is closing.
        if (isFinishing()) {
            return;
        }
        final ArrayList<PhotoEntry> loadingPhotoEntries = new ArrayList<>();
        loadingPhotoEntries.clear();
        // Only the first batchSize entries are considered, in groups of at most five: 120 entries
        // give a window of 50 and a group of 5, while 3 entries give 3 and 3.
        int endPoint = photoEntries.size() > batchSize ? batchSize : photoEntries.size();
        int maxBatchSize = photoEntries.size() < 5 ? photoEntries.size() : 5;
        for (int i = 0; i < endPoint; i++) {
            PhotoEntry entry = photoEntries.get(i);
            // Entries that already hold a bitmap are skipped, so each call picks up unloaded or
            // failed entries; once every entry in the window has a bitmap, nothing is selected.
            if (entry.bitmap == null && loadingPhotoEntries.size() < maxBatchSize) {
                loadingPhotoEntries.add(entry);
            }
        }
        // An empty selection ends the chain of batch loads.
        if (loadingPhotoEntries.size() == 0) {
            return;
        }
        for (int i = 0; i < loadingPhotoEntries.size(); i++) {
            final PhotoEntry photoEntry = loadingPhotoEntries.get(i);
            String url = ThumbnailUrls.getThumbnailUrl(photoEntry.file.id, spaceToken);
            // The thumbnail is fetched as raw bytes, so the sharp and blurred bitmaps are both
            // decoded from the same data.
            BitmapRequestBuilder<String, byte[]> requestBuilder = Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .toBytes();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
            // Asks Glide for a square of the screen width on each side.
            requestBuilder.into(new SimpleTarget<byte[]>(displayMetrics.widthPixels, displayMetrics.widthPixels) {
                // Both callers pass isFirstTime as isLoaded, so the first branch handles the first
                // pass and the else branch handles later passes.
                public void onLoadResult(boolean isLoaded, PhotoEntry photoEntry) {
                    if (isLoaded) {
                        // Only the callback that completes the batch acts; the earlier ones in the
                        // batch fall through.
                        if (loadingPhotoEntries.size() == loadCounter) {
                            if (loadingDialog != null) {
                                // The flag must be set before dismiss, or the dismiss listener
                                // would finish the activity.
                                dismissedByUser = true;
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            int nullBitmapCount = 0;
                            for (PhotoEntry entry : loadingPhotoEntries) {
                                if (entry.bitmap == null) {
                                    nullBitmapCount++;
                                }
                            }
                            // No photo in the first batch decoded, so the network error page
                            // replaces the slideshow and fullscreen is left.
                            if (loadingPhotoEntries.size() == nullBitmapCount) {//若果当前批次加载的都是null
                                loadCounter = 0;
                                //显示无网络页面
                                networkErrorLayout.setVisibility(View.VISIBLE);

                                titleBar.headerContainer.setVisibility(View.VISIBLE);
                                titleBar.moreLayout.setVisibility(View.GONE);
                                titleBar.rightLayout.setVisibility(View.GONE);

                                largePhotoLayout.setClickable(false);
                                setFullscreen(false);
                            } else {
                                if (networkErrorLayout.getVisibility() == View.VISIBLE) {
                                    networkErrorLayout.setVisibility(View.GONE);

                                    titleBar.headerContainer.setVisibility(View.INVISIBLE);
                                    titleBar.moreLayout.setVisibility(View.VISIBLE);
                                    titleBar.rightLayout.setVisibility(View.VISIBLE);

                                    largePhotoLayout.setClickable(true);
                                    setFullscreen(true);
                                }
                                // Builds loadedEntries and the strip, sets the total time and
                                // starts the show, then starts the next batch as a later pass.
                                refreshPhotoList(photoEntries, bitmapList, loadedEntries);
                                totalTime = loadedEntries.size() * 4000;
                                totalTimeView.setText(formatTime(totalTime));
                                startPlaybackDelayed();
                                Log.i("ceshi", "第一批加载成功，准备加载第二批 当前已加载 = " + loadedEntries.size());
                                //加载下一批
                                loadCounter = 0;
                                loadPhotos(false);
                            }
                        }
                    } else {
                        // In later passes, the callback that completes the batch chains the next
                        // batch before this entry is handled.
                        if (loadingPhotoEntries.size() == loadCounter) {
                            Log.i("ceshi", "开启新一轮加载 当前已加载  = " + loadedEntries.size());
                            loadCounter = 0;
                            loadPhotos(false);
                        }
                        // Entries marked retried skip the rebuild; the others refresh the strip
                        // and the total time so the show grows as batches arrive.
                        if (!photoEntry.retried) {
                            refreshPhotoList(photoEntries, bitmapList, loadedEntries);
                            totalTime = loadedEntries.size() * 4000;
                            totalTimeView.setText(formatTime(totalTime));
                        }
                    }
                }

                @Override
                public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> transition) {
                    // Every callback is counted first, so the batch can complete whether the load
                    // succeeded or failed.
                    loadCounter++;
                    if (isFinishing() || loadCounter > loadingPhotoEntries.size()) {
                        return;
                    }
                    try {
                        Bitmap bitmap = decodeBitmap(bytes);
                        // Both bitmaps pass through BitmapUtils.transform together with their
                        // file.
                        bitmap = BitmapUtils.transform(photoEntry.file, null, bitmap);
                        photoEntry.bitmap = bitmap;
                        Bitmap blurBitmap = byteToBlurBitmap(bytes);
                        blurBitmap = BitmapUtils.transform(photoEntry.file, null, blurBitmap);
                        if (blurBitmap != null) {
                            // The blur is applied to the small downsampled copy, with radius 6.
                            RSBlur.blur(PhotosCarouselActivity.this, blurBitmap, 6);
                        }
                        photoEntry.blurBitmap = blurBitmap;
                        // In later passes, a missing bitmap or blurred bitmap marks the entry for
                        // one retry, and a second miss removes it; that removal returns before
                        // onLoadResult is called.
                        if (!isFirstTime) {
                            if (photoEntry.bitmap == null || photoEntry.blurBitmap == null) {
                                if (photoEntry.retried) {
                                    photoEntries.remove(photoEntry);
                                    return;
                                } else {
                                    photoEntry.retried = true;
                                }
                            }
                        }
                        onLoadResult(isFirstTime, photoEntry);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Counted the same way as a success, so a failed load still moves the batch
                    // toward completion.
                    loadCounter++;
                    if (isFinishing() || loadCounter > loadingPhotoEntries.size()) {
                        return;
                    }
                    if (!isFirstTime) {
                        if (photoEntry.retried) {//若果已经重试过，则将其从数组中移除，不走refresh其底
                            photoEntries.remove(photoEntry);
                        } else {
                            photoEntry.retried = true;
                        }
                    }
                    onLoadResult(isFirstTime, photoEntry);
                }
            });
        }
    }

    private Bitmap byteToBlurBitmap(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, for example 1080 to 135, which is enough for a
        // blurred backdrop.
        options.inSampleSize = 8;
        InputStream stream = new ByteArrayInputStream(bytes);
        try {
            SoftReference<Bitmap> bitmapSoftReference = new SoftReference<>(BitmapFactory.decodeStream(stream, null, options));
            return bitmapSoftReference.get();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any title bar action pauses playback first; sharing resumes it when it finishes.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            if (playing) {
                pausePlayback();
            }
            switch (v.getId()) {
                case R.id.head_left_rlyt:
                case R.id.head_left:
                    //返回
                    onBackPressed();
                    break;
                case R.id.head_right_flyt:
                    //分享
                    shareCurrentPhoto();
                    break;
                case R.id.head_right_more:
                    //拼图
                    openSplicePage();
                    break;
            }
        }
    };


    /**
     * Returns false and shows a toast when there is no network; otherwise it launches the carousel
     * and returns true.
     */
    public static boolean startCarousel(Activity activity, MemoryAlbum album, String date, ArrayList<File> randomFileList, SpaceToken spaceToken) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.splice_pic_network_error_toast), activity.getResources().getColor(R.color.mine_item_text_color));
            return false;
        }
        // A null token is replaced by a new SpaceToken before being put in the Intent.
        if (spaceToken == null) {
            spaceToken = new SpaceToken();
        }
        // Caps the list at its first 500 files by building a new list, which leaves the caller's
        // list unchanged.
        if (randomFileList.size() > 500) {
            ArrayList<File> cutList = new ArrayList<>();
            for (int i = 0; i < 500; i++) {
                cutList.add(randomFileList.get(i));
            }
            randomFileList = cutList;
        }
        Intent intent = new Intent(activity, PhotosCarouselActivity.class);
        intent.putExtra("album", (Parcelable) album);
        intent.putExtra("date", date);
        intent.putParcelableArrayListExtra("files_list", randomFileList);
        intent.putExtra("space_token", spaceToken);
        activity.startActivity(intent);
        return true;
    }

    private void openSplicePage() {
        MemoryChoosePicsActivity.launch(this,album,true,spaceToken);
        ToastUtils.logEvent("memory_ablum_autoplay_splice_click_times");
    }

    private void shareCurrentPhoto() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getResources().getString(R.string.splice_pic_network_error_toast), getResources().getColor(R.color.mine_item_text_color));
            return;
        }
        // Shares whichever loaded photo currentIndex points at.
        File currentFile = loadedEntries.get(currentIndex).file;
        FileShareHelper helper =new FileShareHelper(PhotosCarouselActivity.this, currentFile, spaceToken, "当前图片", new FileShareHelper.ShareCallback() {
            @Override
            public void onShareFinished() {
                // Playback is paused by the click listener before sharing, so it resumes here when
                // sharing is done.
                if(paused){
                    resumePlayback();
                }
            }
        });
        helper.share();
        ToastUtils.logEvent("memory_ablum_autoplay_export_click_times");
    }

    private String formatTime(long milliseconds) {
        // The long division floors before Math.ceil, so 59999 ms gives 59 ("00:59") and 65000 ms
        // gives 65 ("01:05").
        int seconds = (int) Math.ceil(milliseconds / 1000);
        if (seconds < 10) {
            return "00:0" + seconds;
        } else if (10 <= seconds && seconds < 60) {
            return "00:" + seconds;
        } else if (seconds >= 60) {
            StringBuilder timeString = new StringBuilder();
            int minute = seconds / 60;
            timeString.append((minute >= 10 ? minute + "" : "0" + minute) + ":");
            seconds = seconds % 60;
            timeString.append(seconds >= 10 ? seconds + "" : "0" + seconds);
            return timeString.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns a white square one cell wide, for example 216 pixels on a 1080 screen, or null if
     * creating it throws.
     */
    private Bitmap createBlankBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(displayMetrics.widthPixels / columnCount, displayMetrics.widthPixels / columnCount, Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap decodeBitmap(byte[] bytes) {
        // An empty array yields null; BitmapFactory also returns null for data it cannot decode.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the strip so that thumbnail position p shows loadedEntries[p - 2], keeping the
     * order of photoEntries and skipping entries with either bitmap missing.
     */
    private void refreshPhotoList(ArrayList<PhotoEntry> photoEntries, ArrayList<Bitmap> mBitmaps, ArrayList<PhotoEntry> loadedEntries) {
        try {
            loadedEntries.clear();
            mBitmaps.clear();
            mBitmaps.add(placeholderBitmap1);
            mBitmaps.add(placeholderBitmap2);
            for (PhotoEntry entry : photoEntries) {
                if (entry.bitmap != null && entry.blurBitmap != null) {
                    mBitmaps.add(entry.bitmap);
                    loadedEntries.add(entry);
                }
            }
            mBitmaps.add(placeholderBitmap3);
            mBitmaps.add(placeholderBitmap4);
            // The adapter copies the list into its own, so later changes to mBitmaps do not reach
            // it until the next setBitmaps call.
            thumbnailAdapter.setBitmaps(mBitmaps);
            thumbnailAdapter.notifyDataSetChanged();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shows one bitmap per cell and holds no other state.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
        public ArrayList<Bitmap> bitmaps = new ArrayList<>();
        /**
         * Computed when the adapter is built in initView, after onCreate has filled
         * displayMetrics.
         */
        int itemWidth = displayMetrics.widthPixels / columnCount;

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            holder.thumbnail.setImageBitmap(bitmaps.get(position));
        }

        public void setBitmaps(ArrayList<Bitmap> bitmaps) {
            this.bitmaps.clear();
            this.bitmaps.addAll(bitmaps);
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
            return new ThumbnailViewHolder(view);
        }

        class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public ThumbnailViewHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.loaded_img);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
                // Only the width is set to one fifth of the screen; the height comes from the item
                // layout.
                layoutParams.width = itemWidth;
                thumbnail.setLayoutParams(layoutParams);
            }
        }
    }
}
