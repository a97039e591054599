/*
 * Drives playback of a playlist. It keeps the current index and item, picks the next index by
 * cycle mode, and plays a local copy at once; without one, it starts a PlayUrlTask that fetches a
 * download URL and calls playUrl. Player events come back through PlayerEventHandler, which sets
 * hasError and singleLoopPlayed here and calls playNext on completion. Each state change goes out
 * to the app as a local broadcast. setPlayList must be called before any play or skip, since those
 * read the list without a null check.
 */
package com.cn21.ecloud.service.music;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.music.CycleModes.CycleMode;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

public class MusicPlayer2 extends Binder implements PlayerController {
    /**
     * With a pool size of one, URL fetches queue and run one after another rather than in
     * parallel.
     */
    private static final Executor EXECUTOR = ThreadPools.newFixedThreadPool(1, "musicPlay");
    private MusicPlayer player = new MusicPlayer();
    private PlayListManager playList;
    private CycleMode cycleMode = CycleMode.CYCLE_ORDER;
    /**
     * Index into the playlist of the chosen track. The value -1 means nothing has been chosen yet,
     * which makes playNext and playPrevious do nothing and resume return false.
     */
    int position = -1;
    PlayItem currentItem;
    /**
     * Set by PlayerEventHandler on a player error and cleared by playAt. While it is set, stop
     * leaves the player alone and resume restarts the track through play.
     */
    boolean hasError = false;
    /**
     * True only while PlayerEventHandler handles a completion. This lets single-loop mode replay
     * the same index instead of advancing.
     */
    boolean singleLoopPlayed = false;
    /**
     * Set by play when the index already current is chosen again. While it is true, cacheItem does
     * not cache the item.
     */
    private boolean fromCache = false;
    /**
     * URL or path last handed to the player. It is null while a fetch is pending, which makes
     * resume restart the track instead of toggling.
     */
    private String currentUrl = null;

    private List<String> urlList = new ArrayList<String>();

    /**
     * Routes MusicPlayer callbacks back into this object's flags and broadcasts.
     */
    private MusicPlayer.PlayerListener playerListener = new PlayerEventHandler(this);

    public MusicPlayer2() {
        player.setListener(playerListener);
    }

    /**
     * The index travels with the file so the task can drop its result if another track was chosen
     * before the URL arrived.
     */
    private void startUrlFetch(File file, int position) {
        new PlayUrlTask(this).executeOnExecutor(EXECUTOR, file, position);
    }

    final void playUrl(String url) {
        Logger2.d(getClass().getSimpleName(), "Begin to switch music.");
        // Normalize the scheme prefix to lower case
        String dataSource;
        if ("http".equalsIgnoreCase(url.substring(0, 4))) {
            dataSource = "http" + url.substring(4);
        } else {
            dataSource = url;
        }
        player.setDataSource(dataSource);
        player.play();
        // Set only after play is called, so resume can tell a loaded track from one still waiting
        // for its URL.
        currentUrl = url;
    }

    /**
     * Reads the track from this.position, so callers set that field first; the argument goes only
     * to the fetch task. A usage event records mode 2 for a local copy and 1 for a fetch, and an
     * info broadcast follows.
     */
    private void playAt(int position) {
        currentUrl = null;
        hasError = false;
        // Because hasError was just cleared, this stop always reaches the player.
        stop();
        if (currentItem != null) {
            currentItem.setSelected(false);
            // Zeroing happens while the old item is still at hand, so its progress does not carry
            // into a later selection of it; duration is kept.
            resetProgress();
            currentItem = null;
        }
        currentItem = playList.get(this.position);
        currentItem.setSelected(true);
        File file = currentItem.getFile();
        String localPath = findLocalPath(file);
        if (localPath == null) {
            startUrlFetch(file, position);
        } else {
            playUrl(localPath);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mode", localPath != null ? 2 : 1);
        CommonUtils.recordUserAction("playMusic", params);
        broadcastUpdateInfo();
    }

    /**
     * Called by PlayUrlTask once a URL has been stored on the item. Caching is skipped when
     * fromCache is set, that is, when play was called with the index that was already current.
     */
    final void cacheItem(PlayItem item) {
        Logger2.d(getClass().getSimpleName(), "cache:" + fromCache);
        if (!fromCache) {
            fromCache = false;
            MusicManager.getInstance().cache(item);
        }
    }

    /**
     * These broadcast helpers use LocalBroadcastManager, so their intents reach receivers in this
     * app only.
     */
    final void broadcastPrepared() {
        Intent intent = new Intent("MUSIC.STATUS.prepared_after");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastPreparedBefore() {
        Intent intent = new Intent("MUSIC.STATUS.prepared_before");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastPlayError() {
        Intent intent = new Intent("com.cn21.broadcase.playerror");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    /**
     * Searches in this order: the file's own locationname path, then the music directory and the
     * default directory under the plain file name, then the cache directory under the hashed name.
     * Returns the first copy found, or null, which makes playAt fetch a URL.
     */
    private String findLocalPath(File file) {
        String localPath = null;
        if (!TextUtils.isEmpty(file.locationname)) {
            java.io.File localFile = new java.io.File(file.locationname);
            if (localFile.exists()) {
                localPath = localFile.getAbsolutePath();
                return localPath;
            }
        }
        String cacheFileName = FileUtils2.hashFileName(file.name);
        if (FileUtils2.isFile2(StorageManager2.getInstance().getMusicDir() + file.name)) {
            localPath = StorageManager2.getInstance().getMusicDir() + file.name;
        } else if (FileUtils2.isFile2(StorageManager2.getInstance().getDirectory(null) + file.name)) {
            localPath = StorageManager2.getInstance().getDirectory(null) + file.name;
        } else if (FileUtils2.isFile2(StorageManager2.getInstance().getCacheDir() + cacheFileName)) {
            localPath = StorageManager2.getInstance().getCacheDir() + cacheFileName;
        }
        return localPath;
    }

    final void broadcastLoadUrlPre() {
        Intent intent = new Intent("MUSIC.STATUS.load_url_pre");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastLoadUrlPost() {
        Intent intent = new Intent("MUSIC.STATUS.load_url_post");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastLoadUrlError() {
        Intent intent = new Intent("MUSIC.STATUS.load_url_error");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastStop() {
        Intent intent = new Intent("com.cn21.broadcase.MUSIC.STATUS.STOP");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastPause() {
        Intent intent = new Intent("com.cn21.broadcase.MUSIC.STATUS.PAUSE");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastPlayStart() {
        Intent intent = new Intent("com.cn21.broadcase.playstart");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    final void broadcastPlayCompleted() {
        Intent intent = new Intent("com.cn21.broadcase.playcompleted");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    /**
     * Sends the current item's name, author and progress figures. It needs currentItem set, and
     * playAt, its only caller, sets it before calling.
     */
    private void broadcastUpdateInfo() {
        Intent intent = new Intent("com.cn21.broadcase.updateinfo");
        Bundle bundle = new Bundle();
        bundle.putString("name", currentItem.getFile().name);
        bundle.putString("author", currentItem.getAuthor());
        bundle.putInt("position", currentItem.getPosition());
        bundle.putInt("progress", currentItem.getProgress());
        bundle.putInt("bufprogress", currentItem.getBufferProgress());
        bundle.putInt("duration", currentItem.getDuration());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }

    private void resetProgress() {
        currentItem.setPosition(0);
        currentItem.setProgress(0);
        currentItem.setBufferProgress(0);
    }

    public void setPlayList(PlayListManager pm) {
        this.playList = pm;
    }

    @Override
    public void setCycleMode(CycleMode cycleMode) {
        this.cycleMode = cycleMode;
    }

    /**
     * Synchronized together with getPosition. It only moves the index and does not start playback.
     */
    @Override
    public synchronized void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void updateProgress(int position, int progress, int bufferProgress, int duration) {
        currentItem.setPosition(position);
        currentItem.setProgress(progress);
        currentItem.setBufferProgress(bufferProgress);
        currentItem.setDuration(duration);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void playNext() {
        // Does nothing before a track has been chosen, or when the list is empty.
        if (this.position >= 0) {
            int size = playList.size();
            if (size > 0) {
                if (cycleMode == CycleMode.CYCLE_SINGLE_FIRST) {
                    // On completion the current track is kept; a manual skip advances
                    if (!singleLoopPlayed) {
                        // Advances with wrap-around. For example, with size 3, index 2 wraps to 0
                        // and index 0 moves to 1.
                        position = position < size - 1 ? position + 1 : 0;
                    }
                } else if (cycleMode == CycleMode.CYCLE_ORDER) {
                    position = position < size - 1 ? position + 1 : 0;
                } else if (cycleMode == CycleMode.CYCLE_RANDOM) {
                    // With one track, the index stays, since no different one exists. With more,
                    // it redraws until the pick differs from the current index; for example, with
                    // size 2 and index 0, the result is always 1.
                    if (size > 1) {
                        int pos = -1;
                        Random random = new Random();
                        while (true) {
                            pos = random.nextInt(size);
                            if (this.position != pos) {
                                break;
                            }
                        }
                        position = pos;
                    }
                }
                // Runs even when the index did not change, so a single-loop completion or a
                // one-track random list replays the same track from the start.
                playAt(this.position);
            }
        }
    }

    @Override
    public void playPrevious() {
        int size = playList.size();
        if (this.position >= 0) {
            if (cycleMode == CycleMode.CYCLE_SINGLE_FIRST) {
                if (!singleLoopPlayed) {
                    // Steps back with wrap-around. For example, with size 3, index 0 goes to 2 and
                    // index 2 goes to 1.
                    position = position == 0 ? size - 1 : position - 1;
                }
            } else if (cycleMode == CycleMode.CYCLE_ORDER) {
                position = position == 0 ? size - 1 : position - 1;
            } else if (cycleMode == CycleMode.CYCLE_RANDOM) {
                if (size > 1) {
                    int pos = -1;
                    Random random = new Random();
                    while (true) {
                        pos = random.nextInt(size);
                        if (position != pos) {
                            break;
                        }
                    }
                    position = pos;
                }
            }
            playAt(this.position);
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void play(int position) {
        // Choosing the index already current sets fromCache, so cacheItem will not cache that item
        // again after its URL is fetched; any other index clears it.
        fromCache = false;
        if (this.position == position) {
            fromCache = true;
        }
        this.position = position;
        playAt(position);
    }

    @Override
    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    @Override
    public void stop() {
        // After an error the player is left untouched until playAt clears hasError.
        if (!hasError) {
            player.stop();
        }
    }

    @Override
    public CycleMode getCycleMode() {
        return cycleMode;
    }

    @Override
    public synchronized int getPosition() {
        return position;
    }

    @Override
    public boolean resume() {
        boolean playing = true;
        // Returns false when no track was ever chosen. After an error, or while no URL has been
        // set, it restarts the current track through play and returns true. Otherwise it returns
        // whatever togglePlayPause returns.
        if (position == -1) {
            playing = false;
        } else {
            if (hasError || TextUtils.isEmpty(currentUrl)) {
                play(position);
            } else {
                playing = player.togglePlayPause();
            }
        }
        return playing;
    }

    @Override
    public String getCurrentName() {
        // Falls back to a fixed placeholder name when no track is selected.
        return currentItem != null ? currentItem.file.name : "无名";
    }

    @Override
    public int getBufferProgress() {
        return player.getBufferPercent();
    }

    @Override
    public PlayListManager getPlayList() {
        return playList;
    }
}
