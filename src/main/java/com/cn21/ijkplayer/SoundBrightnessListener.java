package com.cn21.ijkplayer;

/**
 * Told by SoundBrightnessControl when a gesture changed the volume (stream volume) or the
 * brightness (window brightness, 0..1). onUpdateProgress is for a seek gesture's target position;
 * the player screen seeks itself when the gesture ends.
 */
public interface SoundBrightnessListener {

    void onUpdateVolume(long volume);

    void onUpdateBrightness(float brightness);

    void onUpdateProgress(long milliSeconds);
}
