/*
 * Holds one playlist entry: the cloud file, its fetched download URL, cache and load flags, and
 * the playback figures that MusicPlayer2 copies in through updateProgress and sends out in its
 * info broadcast. Each accessor is synchronized on the item. The fields are public too, and
 * MusicPlayer2 reads file directly without the lock.
 */
package com.cn21.ecloud.service.music;

import com.cn21.ecloud.analysis.bean.File;

public class PlayItem {

    /**
     * Filled by PlayUrlTask just before MusicPlayer2 caches and plays the item.
     */
    public String downloadUrl;
    public boolean cached;
    public File file;
    /**
     * Playback figures all start at zero. resetProgress zeroes position, progress and buffer when
     * the item is deselected, but keeps duration.
     */
    public int duration = 0;
    public int progress = 0;
    public int position = 0;
    public int bufferProgress = 0;
    public String author;
    /**
     * setPlaying writes this same flag, so marking an item playing also marks it selected, and the
     * reverse.
     */
    public boolean selected = false;
    public long fileSize;
    public boolean loaded = false;

    public synchronized void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public synchronized void setCached(boolean cached) {
        this.cached = cached;
    }

    public synchronized void setSelected(boolean selected) {
        this.selected = selected;
    }

    public synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public synchronized void setAuthor(String author) {
        this.author = author;
    }

    public synchronized void setBufferProgress(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
    }

    public synchronized void setPosition(int position) {
        this.position = position;
    }

    public synchronized String getDownloadUrl() {
        return downloadUrl;
    }

    public synchronized int getDuration() {
        return duration;
    }

    public synchronized File getFile() {
        return file;
    }

    public synchronized void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public synchronized void setDuration(int duration) {
        this.duration = duration;
    }

    public synchronized void setFile(File file) {
        this.file = file;
    }

    public synchronized String getAuthor() {
        return author;
    }

    public synchronized boolean isSelected() {
        return selected;
    }

    public synchronized int getBufferProgress() {
        return bufferProgress;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized int getPosition() {
        return position;
    }
    /**
     * The playing item of a playlist is its selected one.
     */
    public synchronized boolean isPlaying() {
        return selected;
    }

    public synchronized void setPlaying(boolean playing) {
        this.selected = playing;
    }
}
