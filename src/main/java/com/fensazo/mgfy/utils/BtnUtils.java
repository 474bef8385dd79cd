package com.fensazo.mgfy.utils;

import android.os.SystemClock;

public class BtnUtils {
    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when this click comes within MIN_DELAY_TIME ms of the previous one.
     */
    public static boolean isFastClick() {
        long currentTime = SystemClock.elapsedRealtime();
        boolean fast = currentTime - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = currentTime;
        return fast;
    }
}
