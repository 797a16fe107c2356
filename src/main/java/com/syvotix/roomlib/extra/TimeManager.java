/*
 * One shared source for the time used by the room code. It returns the device clock, so a wrong
 * device clock is not corrected.
 */
package com.syvotix.roomlib.extra;

/**
 * 服务器时间
 */
public class TimeManager {

    private static final TimeManager sInstance = new TimeManager();

    public static TimeManager getInstance() {
        return sInstance;
    }

    /**
     * Server time in milliseconds; the device clock stands for it.
     */
    public long getServiceTime() {
        return System.currentTimeMillis();
    }
}
