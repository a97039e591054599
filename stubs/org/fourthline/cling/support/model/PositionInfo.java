/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the play position an AVTransport service reports (times as H:MM:SS).
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final String trackDuration;
    private final String relTime;

    public PositionInfo() {
        this("00:00:00", "00:00:00");
    }

    public PositionInfo(String trackDuration, String relTime) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    /** The elapsed part of the track in percent, 0 while the duration is unknown. */
    public int getElapsedPercent() {
        long duration = getTrackDurationSeconds();
        if (duration <= 0) {
            return 0;
        }
        return (int) (getTrackElapsedSeconds() * 100 / duration);
    }

    private static long toSeconds(String time) {
        if (time == null || time.length() == 0 || "NOT_IMPLEMENTED".equals(time)) {
            return 0;
        }
        long seconds = 0;
        for (String part : time.split(":")) {
            int dot = part.indexOf('.');
            try {
                seconds = seconds * 60 + Long.parseLong(dot >= 0 ? part.substring(0, dot) : part);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }
}
