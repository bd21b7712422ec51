/*
 * Checks, under Robolectric, that the address given to WebActivity.start travels in the intent it
 * sends and ends up as the last URL the started activity's web view loads.
 */
package es.lannerio.votv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import es.lannerio.votv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheAddressItWasStartedWith() {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebActivity.start(caller, "http://consortium.example/", false);
        // No activity is really launched here. The shadow queues the intent that start() sent, and
        // that intent then builds a fresh WebActivity below.
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://consortium.example/", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
