/*
 * Receives the native player's events and hands each one, unchanged, to
 * VlcMediaPlayer.onEventNative for dispatch.
 */
package com.cn21.ecloud.common.player;

import org.videolan.libvlc.MediaPlayer;

class EventForwarder implements MediaPlayer.EventListener {
    final VlcMediaPlayer owner;

    EventForwarder(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        owner.onEventNative(event);
    }
}
