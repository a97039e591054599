/*
 * Estimates transfer speed in bytes per second from a sliding window of timestamped byte samples.
 * Callers feed either increments through addSample or running totals through recordTotalBytes,
 * which turns totals into increments. getSpeed sums the samples of the last three seconds and
 * scales that sum to one second. Queue access is serialised by locking the queue itself, and
 * timestamps come from the monotonic elapsed-since-boot clock.
 */
package com.cn21.ecloud.transfer;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;

public class SpeedCalculator {
    private final Queue<Sample> samples = new LinkedList<Sample>();

    private long lastTotalBytes;

    public class Sample {
        private Sample(long ts, long b) {
            timeStamp = ts;
            bytes = b;
        }

        public long timeStamp;

        public long bytes;
    }

    /**
     * 测速周期
     */
    private final static long SAMPLE_PERIOD = 3000L;

    /**
     * Drops samples from the head while they are older than maxAge ms, and stops at the first
     * sample young enough, because the head is taken as the oldest.
     */
    private void evictExpired(long now, long maxAge) {
        synchronized (samples) {
            Sample s = samples.peek();
            while (s != null && now - s.timeStamp > maxAge) {
                samples.poll();
                s = samples.peek();
            }
        }
    }

    /**
     * Negative counts are ignored. Each call trims expired entries before appending, so the queue
     * stays close to one period of samples.
     */
    public void addSample(long bytesCompleted) {
        if (bytesCompleted < 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        evictExpired(now, SAMPLE_PERIOD);
        Sample s = new Sample(now, bytesCompleted);
        synchronized (samples) {
            samples.add(s);
        }
    }

    /**
     * 记录累计字节数，并把增量加入采样
     *
     * @param currentTotalBytes 当前累计字节数
     */
    public void recordTotalBytes(long currentTotalBytes) {
        // A later total that is smaller (for example after a restart) is taken as a fresh count
        // and sampled whole.
        if (lastTotalBytes > 0) {
            // Example: a baseline of 1000 and a total of 1500 record a 500-byte sample; an equal
            // total records nothing.
            if (currentTotalBytes > lastTotalBytes) {
                addSample(currentTotalBytes - lastTotalBytes);
                lastTotalBytes = currentTotalBytes;
            } else if (currentTotalBytes < lastTotalBytes) {
                addSample(currentTotalBytes);
                lastTotalBytes = currentTotalBytes;
            }
        } else {
            // A baseline of zero or less only stores the total, so the bytes before the first
            // report are never sampled.
            lastTotalBytes = currentTotalBytes;
        }
    }

    /**
     * Sums every sample no older than timeMs without evicting anything.
     */
    public long sumBytesWithin(long timeMs) {
        long total = 0;
        long now = SystemClock.elapsedRealtime();
        synchronized (samples) {
            for (Sample s : samples) {
                if (now - s.timeStamp <= timeMs) {
                    total += s.bytes;
                }
            }
        }
        return total;
    }

    /**
     * Returns the first sample in queue order that lies inside the window, or null when none does.
     */
    public Sample findSampleWithin(long timeMs) {
        Sample result = null;
        long now = SystemClock.elapsedRealtime();
        synchronized (samples) {
            for (Sample s : samples) {
                if (now - s.timeStamp <= timeMs) {
                    result = s;
                    break;
                }
            }
        }
        return result;
    }

    public long getSpeed() {
        long timeMs = SAMPLE_PERIOD;
        long bs = sumBytesWithin(timeMs);
        if (timeMs > 0) {
            // Example: 600000 bytes in the last 3000 ms gives 600000 * 1000 / 3000 = 200000 bytes
            // per second.
            return (bs * 1000) / timeMs;
        } else {
            return 0;
        }
    }

}
