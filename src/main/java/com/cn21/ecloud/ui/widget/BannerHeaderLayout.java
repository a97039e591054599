/*
 * Shows an album header with a photo, a name and a date, and plays a list of bitmaps as a
 * slideshow in 4000 ms slots, each driven by one CustomPropertyAnimation whose animator is picked
 * at random per slot. startSlideshow fills the shared list, shows the first bitmap and posts a
 * Choreographer frame callback. Each frame adds the elapsed milliseconds, advances the animation
 * within the current slot and swaps the bitmap when the slot index changes. The callback reposts
 * itself every frame until release sets the stopped flag and drops the list, or an exception is
 * caught.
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

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.ui.anim.CustomPropertyAnimation;

import java.util.ArrayList;
import java.util.Random;

public class BannerHeaderLayout extends FrameLayout {
    private ImageView albumPhotos;
    private TextView albumName;
    private TextView albumDate;
    private int currentPage;
    private int lastPage;
    private int elapsedTime;
    /**
     * Length of one pass over all bitmaps in milliseconds, 4000 per bitmap; elapsedTime wraps to 0
     * once it reaches this.
     */
    private int totalDuration;
    private boolean stopped;
    private CustomPropertyAnimation animation;
    private long lastFrameTime;
    private Random random;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private View whiteForeground;

    public BannerHeaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    public void setAlbumName (String albumNameStr) {
        albumName.setText(albumNameStr);
    }

    public void setWhiteForegroundVisibility(int visibilityInt) {
        whiteForeground.setVisibility(visibilityInt);
    }

    public void setmAlbumDate (String albumDateStr) {
        albumDate.setText(albumDateStr);
    }

    /**
     * Clears then refills the list and recomputes the pass length, e.g. three bitmaps give 12000
     * ms; a null argument makes addAll throw after the clear, which is caught, leaving an empty
     * list and the old totalDuration.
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

    /**
     * Runs from the constructor, so the setters can rely on these fields; the photo view is sized
     * from AppConstants.baseSize, 1.2 times it wide and 9 times it high.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.banner_header_layout, this, true);
        albumPhotos =  (ImageView) findViewById(R.id.album_photos);
        ViewGroup.LayoutParams layoutParams = albumPhotos.getLayoutParams();
        layoutParams.width = (int) (1.2f * AppConstants.baseSize);
        layoutParams.height = 9 * AppConstants.baseSize;
        albumPhotos.setLayoutParams(layoutParams);
        albumPhotos.setScaleType(ImageView.ScaleType.FIT_START);
        albumName = (TextView) findViewById(R.id.album_name);
        albumDate = (TextView) findViewById(R.id.album_date);
        whiteForeground = findViewById(R.id.white_foreground);
    }


    public void startSlideshow(ArrayList<Bitmap> slideshowBmps) {
        if (slideshowBmps == null || slideshowBmps.size() <= 0)
            return;

        // The new bitmaps are appended to whatever the list already holds, and the pass length
        // counts the whole list.
        bitmaps.addAll(slideshowBmps);
        totalDuration = bitmaps.size() * 4000;
        random = new Random();
        // Seeds the frame clock so the first frame's delta measures from this call rather than
        // from zero.
        lastFrameTime = System.nanoTime();
        albumPhotos.setImageBitmap(bitmaps.get(0));
        animation = new CustomPropertyAnimation(albumPhotos);
        animation.setAnimator(random.nextInt(3));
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
                if (bitmaps == null || bitmaps.size() <= 0)
                    return;

                if (stopped)
                    return;

                // Frame timestamps are in nanoseconds; dividing by 1,000,000 gives whole
                // milliseconds, dropping the remainder.
                long delta = (frameTimeNanos - lastFrameTime) / 1000000;
                elapsedTime = (int) (elapsedTime + delta);
                lastFrameTime = frameTimeNanos;
                if (elapsedTime >= totalDuration) {
                    elapsedTime = 0;
                    // With a single bitmap the slot index is 0 both before and after the wrap, so
                    // the slot-change branch below never fires; this restarts the image and
                    // animator instead.
                    if (totalDuration == 4000) {
                        albumPhotos.setImageBitmap(bitmaps.get(0));
                        animation.cancel();
                        animation.setAnimator(random.nextInt(3));
                    }
                }
                long updateTime;
                // Maps elapsed time to a position inside the current slot, keeping exact multiples
                // at 4000 instead of 0 so a slot ends at its final state; e.g. 9500 gives 1500 and
                // 8000 gives 4000.
                if (elapsedTime <= 4000)
                    updateTime = elapsedTime;
                else {
                    if (elapsedTime % 4000 == 0)
                        updateTime = 4000L;
                    else
                        updateTime = elapsedTime % 4000;
                }
                if (updateTime != 0)
                    animation.updateViewProperty(updateTime);
                // Integer division already yields the slot index, e.g. 9500 / 4000 is 2, the third
                // bitmap.
                currentPage = (int) Math.ceil(elapsedTime/4000);
                if (currentPage != lastPage) {
                    albumPhotos.setImageBitmap(bitmaps.get(currentPage));
                    animation.cancel();
                    animation.setAnimator(random.nextInt(3));
                }
                lastPage = currentPage;
                // Reposting is what keeps the loop running; the early returns above and a caught
                // exception end it.
                Choreographer.getInstance().postFrameCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
