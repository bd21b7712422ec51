/*
 * Polls done every 10 ms for up to 10 seconds, and after each sleep runs the work queued on the
 * main looper so posted callbacks can finish.
 */
package es.lannerio.votv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Answers from the network reach the app through the main looper, which tests run by hand. */
public final class Await {
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" rather than looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
