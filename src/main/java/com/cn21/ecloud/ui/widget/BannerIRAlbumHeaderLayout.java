/*
 * Shows an album header from its own layout, with a photo, name and date, and plays bitmaps as a
 * slideshow of 4000 ms slots, each animated through one CustomPropertyAnimation with a randomly
 * picked animator. Two sets of view references exist: the annotated fields are filled only when an
 * injector runs on this view, while every method here uses albumPhotosView and the other fields
 * that initViews looks up itself. startSlideshow posts a Choreographer frame callback that
 * accumulates elapsed milliseconds, drives the animation through the current slot and swaps the
 * bitmap when the slot changes, reposting itself until release or an exception.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.ui.anim.CustomPropertyAnimation;

import java.util.ArrayList;
import java.util.Random;

public class BannerIRAlbumHeaderLayout extends FrameLayout {
    @InjectView(R.id.tvSave)
    TextView tvSave;
    @InjectView(R.id.album_photos)
    ImageView albumPhotos;
    @InjectView(R.id.album_name)
    TextView albumName;
    @InjectView(R.id.album_date)
    TextView albumDate;
    @InjectView(R.id.vwTest)
    View vwTest;
    @InjectView(R.id.white_foreground)
    View whiteForeground;
    @InjectView(R.id.tvSaveBg)
    TextView tvSaveBg;
    @InjectView(R.id.tvSavePersonBg)
    TextView tvSavePersonBg;
    @InjectView(R.id.tvSavePerson)
    TextView tvSavePerson;
    @InjectView(R.id.flIRBanner)
    FrameLayout flIRBanner;
    private ImageView albumPhotosView;
    private TextView albumNameView;
    private TextView albumDateView;
    private int currentPage;
    private int lastPage;
    private int elapsedTime;
    /**
     * Milliseconds for one pass over the list; e.g. five bitmaps give 20000.
     */
    private int totalDuration;
    private boolean stopped;
    private CustomPropertyAnimation animation;
    private long lastFrameTime;
    private Random random;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private View whiteForegroundView;

    public BannerIRAlbumHeaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    public void setAlbumName (String albumNameStr) {
        albumNameView.setText(albumNameStr);
    }

    public void setWhiteForegroundVisibility(int visibilityInt) {
        whiteForegroundView.setVisibility(visibilityInt);
    }

    public void setmAlbumDate (String albumDateStr) {
        albumDateView.setText(albumDateStr);
    }

    /**
     * A null argument throws inside addAll after the clear and is caught, so the list ends empty
     * while totalDuration keeps its old value.
     */
    public void setBitmaps(ArrayList<Bitmap> srcBmps) {
        try {
            bitmaps.clear();
            bitmaps.addAll(srcBmps);
            totalDuration = bitmaps.size() * 4000;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initViews(Context context) {
        // The setters dereference the fields assigned here, so this must run first, as the
        // constructor does.
        LayoutInflater.from(context).inflate(R.layout.banner_ir_album_header_layout, this, true);
        albumPhotosView = (ImageView) findViewById(R.id.album_photos);
        ViewGroup.LayoutParams layoutParams = albumPhotosView.getLayoutParams();
        layoutParams.width = (int) (1.2f * AppConstants.baseSize);
        layoutParams.height = 9 * AppConstants.baseSize;
        albumPhotosView.setLayoutParams(layoutParams);
        albumPhotosView.setScaleType(ImageView.ScaleType.FIT_START);
        albumNameView = (TextView) findViewById(R.id.album_name);
        albumDateView = (TextView) findViewById(R.id.album_date);
        whiteForegroundView = findViewById(R.id.white_foreground);
    }

    /**
     * Returns without starting when given nothing; otherwise appends to the current list, shows
     * its first bitmap and schedules the first frame.
     */
    public void startSlideshow(ArrayList<Bitmap> slideshowBmps) {
        if (slideshowBmps == null || slideshowBmps.size() <= 0)
            return;

        bitmaps.addAll(slideshowBmps);
        totalDuration = bitmaps.size() * 4000;
        random = new Random();
        lastFrameTime = System.nanoTime();
        albumPhotosView.setImageBitmap(bitmaps.get(0));
        animation = new CustomPropertyAnimation(albumPhotosView);
        animation.setAnimator(random.nextInt(3));
        // The duration equals the slot length, so the time passed to updateViewProperty in
        // doFrame, 1 to 4000, spans one full run per bitmap.
        animation.setDuration(4000L);
        Choreographer.getInstance().postFrameCallback(new SlideshowFrameCallback());
    }

    public void release() {
        stopped = true;
        bitmaps = null;
    }

    class SlideshowFrameCallback  implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            try {
                // Covers the state after release, which nulls the list; returning without
                // reposting stops the loop.
                if (bitmaps == null || bitmaps.size() <= 0)
                    return;

                if (stopped)
                    return;

                long delta = (frameTimeNanos - lastFrameTime) / 1000000;
                elapsedTime = (int) (elapsedTime + delta);
                lastFrameTime = frameTimeNanos;
                // The clock restarts at 0 after a full pass, e.g. total 12000 and elapsed 12016
                // give 0; with several bitmaps the slot index then differs from lastPage, so the
                // first bitmap is reshown below.
                if (elapsedTime >= totalDuration) {
                    elapsedTime = 0;
                    if (totalDuration == 4000) {
                        albumPhotosView.setImageBitmap(bitmaps.get(0));
                        animation.cancel();
                        animation.setAnimator(random.nextInt(3));
                    }
                }
                long updateTime;
                // e.g. elapsed 6200 gives 2200, while 4000 itself stays 4000 through the first
                // branch.
                if (elapsedTime <= 4000)
                    updateTime = elapsedTime;
                else {
                    if (elapsedTime % 4000 == 0)
                        updateTime = 4000L;
                    else
                        updateTime = elapsedTime % 4000;
                }
                // Only an elapsed time of exactly 0, at the start or right after a wrap, skips the
                // update.
                if (updateTime != 0)
                    animation.updateViewProperty(updateTime);
                // e.g. 6200 / 4000 is 1, the second bitmap; the index stays below the list size
                // because elapsedTime is reset once it reaches totalDuration.
                currentPage = (int) Math.ceil(elapsedTime/4000);
                // The animator is cancelled and re-picked on each slot change, so each bitmap may
                // get a different one of the three choices.
                if (currentPage != lastPage) {
                    albumPhotosView.setImageBitmap(bitmaps.get(currentPage));
                    animation.cancel();
                    animation.setAnimator(random.nextInt(3));
                }
                lastPage = currentPage;
                Choreographer.getInstance().postFrameCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called through the debounced listener that the injector sets on flIRBanner.
     */
    @OnClick(R.id.flIRBanner)
    public void onViewClicked() {
    }
}
