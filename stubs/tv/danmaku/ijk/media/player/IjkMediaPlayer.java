/*
 * Stand-in for ijkplayer's native video player (tv.danmaku.ijk.media.player.IjkMediaPlayer), which
 * no registry serves and whose decoder is a native library: a plain stand-in for a video renderer.
 * It keeps the player's state (source, surface, options, speed, key) and its listeners; it decodes
 * nothing, so prepareAsync reports MEDIA_ERROR_UNSUPPORTED to the error listener on the main
 * thread (or completion when no error listener is set).
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public interface OnLogCallBackListener {
        void onLogCallBack(String log);
    }

    private static OnLogCallBackListener logListener;
    private static int logLevel;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private SurfaceHolder holder;
    private Surface surface;
    private int audioStreamType;
    private float speed = 1f;
    private short[] key;
    private short[] iv;
    private boolean playing;
    private boolean released;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekListener;
    private OnVideoSizeChangedListener sizeListener;

    /** Nothing to load: the stand-in has no native library. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public static void setOnLogCallBackListener(OnLogCallBackListener listener) {
        logListener = listener;
    }

    public static void destoryLogCallBackListener() {
        logListener = null;
    }

    private static void log(String line) {
        OnLogCallBackListener listener = logListener;
        if (listener != null) {
            listener.onLogCallBack(line);
        }
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /** The key and initial vector of an encrypted stream. */
    public void setKey(short[] key, short[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        this.dataSource = path;
    }

    /**
     * A source given as an address with request headers (kept like the plain source).
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri.toString());
        if (headers != null) {
            options.put("headers", new HashMap<>(headers));
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (released || dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        log("ijk stand-in: no decoder for " + dataSource);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (errorListener != null) {
                    errorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNSUPPORTED, 0);
                } else if (completionListener != null) {
                    completionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        playing = false;
    }

    @Override
    public void stop() throws IllegalStateException {
        playing = false;
    }

    @Override
    public void pause() throws IllegalStateException {
        playing = false;
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        if (seekListener != null) {
            seekListener.onSeekComplete(this);
        }
    }

    @Override
    public void reset() {
        playing = false;
        dataSource = null;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }
}
