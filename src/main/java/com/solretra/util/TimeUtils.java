package com.solretra.util;

import java.util.concurrent.TimeUnit;

public class TimeUtils
{
    /**
     * Example: hours(1) is 3600000 ms.
     */
    public static long hours(long hours)
    {
        return TimeUnit.SECONDS.toMillis(hours * 60 * 60);
    }

    public static long minutes(long minutes)
    {
        return TimeUnit.SECONDS.toMillis(minutes * 60);
    }
}
