/*
 * Checks that MyVideoView, given a 1920x1080 video, measures to the largest box of that shape
 * inside an exactly sized space.
 */
package es.lannerio.votv.helpers;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVideoViewTest {

    @Test
    public void keepsTheVideoAspectRatioWithinTheSpace() {
        MyVideoView view = new MyVideoView(RuntimeEnvironment.getApplication());
        view.changeVideoSize(1920, 1080);

        // Width binds in 1000x1000: 1000 × 1080 / 1920 = 562.5, which is expected as 562.
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        assertEquals(1000, view.getMeasuredWidth());
        assertEquals(562, view.getMeasuredHeight());

        // Height binds at 450: 450 × 1920 / 1080 = 800 wide.
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(450, MeasureSpec.EXACTLY));
        assertEquals(800, view.getMeasuredWidth());
        assertEquals(450, view.getMeasuredHeight());
    }
}
