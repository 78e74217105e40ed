package com.dravitro.commonhequn;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep blocks as on a device. Robolectric's own only moves its clock on, so the app's ticker
 * threads (a loop of sleep(3000) and a message) would flood the main looper.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so a ticker loop around this
            // call can still see it and stop.
            Thread.currentThread().interrupt();
        }
    }
}
