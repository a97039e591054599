/*
 * Builds the shared P2P screen: a host avatar with a pulsing halo, two alternating expanding wave
 * rings, five client slots, and back and help buttons. onCreate sets the layout, binds views, then
 * builds the animations and runners. playWaveAnime starts two single-thread schedulers that only
 * post those runners onto the main-thread handler. The runners there use the synchronized index
 * toggles to alternate between two wave views and two halo alpha animations. stopWaveAnime, also
 * run from onPause, shuts both schedulers and clears the animations, and mAnimeStarted keeps start
 * and stop from running twice. setHeadPic fetches and caches an avatar PNG on a background thread
 * and shows it on the UI thread.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.yj.cloud.ui.widget.CircleImageView;
import com.cn21.ecloud.cloudbackup.ui.p2p.help.P2PHelpActivity;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.PlatformService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * @see P2P的基础Activity<br/>
 * 实现界面布局及光波动画的播放和暂停
 */
public class P2PBaseActivity extends BaseActivity implements View.OnClickListener {

    //===============================资源id====================
    protected RelativeLayout mBackLayout;
    protected TextView mRightTV;
    protected Button mButton1;
    protected Button mButton2;
    protected Button mHowToUseButton;
    
    protected TextView mHostUsernameText;
    protected TextView mHostMobileText;
    protected TextView mMessageText;
    protected ImageView mHaloImage;
    protected CircleImageView mHostImage;
	/**
	 * Holds the five client slots in layout order client1 to client5; their clicks reach onClick,
	 * which takes no action for them in this class.
	 */
	protected List<ViewGroup> mClientViews;
    static final Logger LOGGER = LoggerFactory.getLogger();
    
    //===============================模块===================
    protected float mWaveScale;
    /**
     * Holds exactly two wave views, and mWaveAnimes and mHaloAnimes also hold two entries each,
     * because the index toggles only ever switch between 0 and 1.
     */
    protected List<CircleView> mWaves;
    protected List<Animation> mWaveAnimes;
    protected List<Animation> mHaloAnimes;
    /**
     * Created anew on every start and shut down on stop; its thread only posts work, since views
     * must be touched on the main thread.
     */
    protected ScheduledExecutorService mWaveAnimeExecutor;
    protected Runnable mWaveAnimeRunnable;
    protected ScheduledExecutorService mHaloAnimeExecutor;
    protected Runnable mHaloAnimeRunnable;
    /**
     * Bound to the main looper so the scheduler threads can hand animation work back to the UI
     * thread.
     */
    protected Handler mMainHandler;
	
    //===============================常量===================
    public static final int ANIME_START_DELAY = 200;
    /**
     * The wave runner fires every WAVE_TIME / 2 = 1500 ms, so each 3000 ms ring expansion overlaps
     * the other ring's by half its length.
     */
    public static final int WAVE_TIME = 3000;
    /**
     * The halo runner fires every HALO_TIME, equal to each halo animation's length, so the fade-in
     * and fade-out play back to back.
     */
    public static final int HALO_TIME = 3000;
    
    //===============================状态===================
    private boolean mAnimeStarted;
    /**
     * Index 0 or 1 into mHaloAnimes; it is written only inside synchronized(this) in
     * nextHaloAnimeNumber and read from the main thread.
     */
    private volatile int mCurrentHaloAnimeNumber;
    private volatile int mCurrentWaveNumber;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.cloudbackup_activity_p2p_base);
        initViews();
        initModules();
    }

    protected void initViews() {
        mBackLayout = (RelativeLayout) findViewById(R.id.cloudbackup_p2p_help_head_left_rlyt);
        mBackLayout.setOnClickListener(this);
        mRightTV = (TextView) findViewById(R.id.cloudbackup_p2p_base_btn_right);
        mRightTV.setOnClickListener(this);
        mButton1 = (Button) findViewById(R.id.cloudbackup_p2p_base_button1);
        mButton1.setOnClickListener(this);
        mButton2 = (Button) findViewById(R.id.cloudbackup_p2p_base_button2);
        mButton2.setOnClickListener(this);
        mHowToUseButton = (Button) findViewById(R.id.cloudbackup_p2p_base_btn_how_to_use);
        mHowToUseButton.setOnClickListener(this);

        mHostUsernameText = (TextView) findViewById(R.id.cloudbackup_p2p_base_host_username);
        mHostMobileText = (TextView) findViewById(R.id.cloudbackup_p2p_base_host_mobile_model);
        mMessageText = (TextView) findViewById(R.id.cloudbackup_p2p_base_message);
        mHaloImage = (ImageView) findViewById(R.id.cloudbackup_p2p_base_host_halo);
        mHostImage = (CircleImageView) findViewById(R.id.cloudbackup_p2p_base_host_pic);
        // Username and phone model are filled once, when the views are created.
        mHostUsernameText.setText(SecurityHelper.getCurrentShortUsername());
        mHostMobileText.setText(PhoneStateHelper.phoneModel());
        
        // Capacity 5 matches the five client slots added below.
        mClientViews = new ArrayList<ViewGroup>(5);
        ViewGroup client1 = (ViewGroup) findViewById(R.id.cloudbackup_p2p_base_client1);
        client1.setOnClickListener(this);
        mClientViews.add(client1);
        ViewGroup client2 = (ViewGroup) findViewById(R.id.cloudbackup_p2p_base_client2);
        client2.setOnClickListener(this);
        mClientViews.add(client2);
        ViewGroup client3 = (ViewGroup) findViewById(R.id.cloudbackup_p2p_base_client3);
        client3.setOnClickListener(this);
        mClientViews.add(client3);
        ViewGroup client4 = (ViewGroup) findViewById(R.id.cloudbackup_p2p_base_client4);
        client4.setOnClickListener(this);
        mClientViews.add(client4);
        ViewGroup client5 = (ViewGroup) findViewById(R.id.cloudbackup_p2p_base_client5);
        client5.setOnClickListener(this);
        mClientViews.add(client5);
    }
    
    protected void initModules() {
    	// Computed first because both wave animations below scale to this factor.
    	mWaveScale = getWaveScale();

        mWaves = new ArrayList<CircleView>();
        mWaves.add((CircleView) findViewById(R.id.cloudbackup_p2p_base_wave1));
        mWaves.add((CircleView) findViewById(R.id.cloudbackup_p2p_base_wave2));
        
        mWaveAnimes = new ArrayList<Animation>();
        // Two identical but separate animation instances, one per wave view: each scales from 1 to
        // mWaveScale while fading from 0.7 to 0.
        mWaveAnimes.add(createWaveAnimation(1, 
        		mWaveScale, 1, mWaveScale, 0.7f, 0, WAVE_TIME, 0));
        mWaveAnimes.add(createWaveAnimation(1, 
        		mWaveScale, 1, mWaveScale, 0.7f, 0, WAVE_TIME, 0));
        
        mHaloAnimes = new ArrayList<Animation>();
        // Index 0 fades the halo in from 0.3 to 1 and index 1 fades it back out, so the runner
        // alternates in and out.
        mHaloAnimes.add(createHaloAnimation(0.3f, 1, HALO_TIME, 0));
        mHaloAnimes.add(createHaloAnimation(1, 0.3f, HALO_TIME, 0));
        
        mWaveAnimeRunnable = new WaveAnimeRunner(this);
        mHaloAnimeRunnable = new HaloAnimeRunner(this);
        
        mMainHandler = new Handler(getMainLooper());
    }
    
    /**
     * Returns the max-to-min radius ratio, e.g. 50 px min and 150 px max give 3.0, so a ring drawn
     * at the min radius and scaled 3x reaches the max; a zero min dimension gives a float
     * Infinity.
     */
    protected float getWaveScale() {
    	Resources res = getResources();
        float minRadius = res.getDimensionPixelSize(R.dimen.cloudbackup_p2p_base_wave_min_radius);
        float maxRadius = res.getDimensionPixelSize(R.dimen.cloudbackup_p2p_base_wave_max_radius);
        return maxRadius / minRadius;
    }

    protected AnimationSet createWaveAnimation(float fromXScale, float toXScale, 
    		float fromYScale, float toYScale, float fromAlpha, float toAlpha, 
    		int duration, long offset) {
        // Pivots at 0.5 relative to the view's own size, so the ring grows from its center instead
        // of its top-left corner.
        Animation scaleAnimation = new ScaleAnimation(
        		fromXScale, toXScale, fromYScale, toYScale, 
        		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        scaleAnimation.setDuration(duration);
        alphaAnimation.setDuration(duration);
        
        // Passing true makes the scale and alpha children share the set's interpolator, so they
        // move in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setStartOffset(offset);
        set.setFillEnabled(true);
        return set;
    }
    
    /**
     * Builds a single alpha fade with the given duration and start offset; callers here always
     * pass offset 0.
     */
    protected Animation createHaloAnimation(float fromAlpha, float toAlpha, 
    		int duration, long offset) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setStartOffset(offset);
        animation.setFillEnabled(true);
        return animation;
    }
    
    protected void playWaveAnime() {
        // Guard so repeated calls do not start a second pair of schedulers; stopWaveAnime clears
        // the flag.
        if (!mAnimeStarted) {
        	mWaveAnimeExecutor = Executors.newScheduledThreadPool(1);
            // Starts 200 ms after this call, then repeats every 1500 ms; the task only posts
            // mWaveAnimeRunnable to the main handler.
            mWaveAnimeExecutor.scheduleAtFixedRate(new Runnable() {
				public void run() {
					mMainHandler.post(mWaveAnimeRunnable);
				}
			}, ANIME_START_DELAY, WAVE_TIME / 2, TimeUnit.MILLISECONDS);
            
            // The halo schedule uses the same 200 ms delay but repeats every 3000 ms, so it ticks
            // half as often as the waves.
            mHaloAnimeExecutor = Executors.newScheduledThreadPool(1);
            mHaloAnimeExecutor.scheduleAtFixedRate(new Runnable() {
				public void run() {
					mMainHandler.post(mHaloAnimeRunnable);
				}
			}, ANIME_START_DELAY, HALO_TIME, TimeUnit.MILLISECONDS);
            mAnimeStarted = true;
        }
    }

    /**
     * Turns both ring strokes transparent first so the rings vanish at once, then stops the
     * schedulers and clears all view animations; a later playWaveAnime builds new executors.
     */
    protected void stopWaveAnime() {
        if (mAnimeStarted) {
        	for (CircleView wave : mWaves) {
            	wave.setStrokeColor(Color.parseColor("#00ffffff"));	
        	}
        	mWaveAnimeExecutor.shutdown();
        	mHaloAnimeExecutor.shutdown();
            for (CircleView wave : mWaves) {
            	wave.clearAnimation();
            }
            mHaloImage.clearAnimation();
            mAnimeStarted = false;
        }
    }
    
    /**
     * Reads the wave view at the shared index under the same lock used to change it.
     */
    protected CircleView currentWave() {
    	synchronized (this) {
    		return mWaves.get(mCurrentWaveNumber);
		}
    }
    
    /**
     * Flips the index 0 to 1 or 1 to 0 and returns the newly current view; WaveAnimeRunner calls
     * it once per tick, so the two rings take turns.
     */
    protected CircleView nextWave() {
    	synchronized (this) {
    		mCurrentWaveNumber = mCurrentWaveNumber == 0 ? 1 : 0;
    		return currentWave();
		}
    }
    
    /**
     * Returns the animation paired with the current wave index, so each view always gets its own
     * instance.
     */
    protected Animation currentWaveAnimation() {
    	synchronized (this) {
    		return mWaveAnimes.get(mCurrentWaveNumber);
		}
    }
    
    /**
     * HaloAnimeRunner calls this after starting the current animation, so the next tick plays the
     * other fade direction.
     */
    protected int nextHaloAnimeNumber() {
    	synchronized (this) {
    		mCurrentHaloAnimeNumber = mCurrentHaloAnimeNumber == 0 ? 1 : 0;
    		return mCurrentHaloAnimeNumber;
		}
    }
    
    /**
     * Returns the halo fade selected by the shared index, read under the same lock that flips it.
     */
    protected Animation currentHaloAnimation() {
    	synchronized (this) {
    		return mHaloAnimes.get(mCurrentHaloAnimeNumber);
		}
    }
    
    /**
     * Only the back area and the how-to-use button are handled here; clicks on the other
     * registered views fall through.
     */
    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);

        if (v == mBackLayout) {
            onBack();
        } else if (v == mHowToUseButton) {
            onHowToUse();
        }
    }
    
    @Override
    public void onBackPressed() {
    	onBack();
    }

    protected void onBack() {
        finish();
    }

    /**
     * Opens the P2P help screen on top of this one without finishing this activity.
     */
    protected void onHowToUse() {
        Intent helpSetupIntent = new Intent(this, P2PHelpActivity.class);
        startActivity(helpSetupIntent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        // Animations are stopped whenever the screen leaves the foreground; onResume does not
        // restart them, so playWaveAnime must be called again.
        super.onPause();
        stopWaveAnime();
    }
    
    /**
     * Avatars are cached at CACHE_ROOT + username + ".png"; a missing or empty file triggers a
     * lookup and download on a new thread, otherwise the cached file is used directly.
     */
    protected void setHeadPic(final String username, final ImageView imageView) {
        new Thread(new Runnable() {
            public void run() {
                PlatformService platformService = ApiEnvironment.getCloudCoreService();
                DownloadService mDownloadService = ApiEnvironment.getCloudDownloadService();
                String path = ApiConstants.CACHE_ROOT + username + ".png";
                File pngFile = new File(path);
                // A zero-length file counts as missing, so an empty file left behind is fetched
                // again.
                if (!pngFile.exists() || pngFile.length() == 0) {
                    String headUrl = null;
                    try {
            			// Any exception here, including one from an empty result list, is logged
            			// and leaves headUrl null.
            			headUrl = platformService.batchGetHeadPortrait(new String[] { username }).userExtList.get(0).headPortraitUrl;
                    } catch (Exception e) {
                        LOGGER.error(e);
                    }
                    // With no URL the method returns without touching the image view.
                    if (TextUtils.isEmpty(headUrl)) {
                        LOGGER.debug("无法获取头像url");
                        return;
                    }
                    LOGGER.debug("头像url: %s", headUrl);
                    FileOutputStream fos = null;
                    try {
                        if (!pngFile.exists()) {
                            pngFile.createNewFile();
                        }
                        // Opening the stream truncates any existing empty file before the download
                        // writes into it.
                        fos = new FileOutputStream(pngFile);
                        mDownloadService.download(headUrl, 0, 0, fos, null);
                        LOGGER.debug("头像下载完成");
                    } catch (Exception e) {
                        LOGGER.error(e, "头像下载失败");
                        // On a download failure it returns without decoding or setting an image.
                        return;
                    } finally {
                    	if (fos != null) {
                    		FileUtils.closeQuietly(fos);
                    	}
                    }
                } else {
                    LOGGER.debug("头像已存在");
                }
                // Decodes the cached file; the result can be null when the file cannot be decoded.
                final Drawable drawable = BitmapDrawable.createFromPath(path);
                if (imageView != null) {
                	// Views may only be changed on the main thread, so setting the drawable is
                	// posted back there.
                	runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							imageView.setImageDrawable(drawable);
	                        LOGGER.debug("头像设置完成");
						}
					});
                }
            }
        }).start();
    }
    
}
