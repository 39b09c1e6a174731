package com.cylatra;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app hands work to background executors and posts results to the main looper, which
 * Robolectric runs only when asked: these run both until the app is done.
 */
public final class Settle {
    /** Runs the main looper and lets background threads work for about the given time. */
    public static void run(long millis) {
        // Each step advances looper time by 50 ms but sleeps only 25 ms. run(1000) makes 20 steps
        // and takes about half a second of real time.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    /** Runs as above until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        // The condition is checked before each step, so a condition that already holds costs
        // nothing. 400 steps of 25 ms sleep come to the ten seconds.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return;
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }
        throw new AssertionError("condition not reached");
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // Puts the interrupt flag back so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
