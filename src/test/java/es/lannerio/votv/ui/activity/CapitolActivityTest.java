/*
 * Starts CapitolActivity with every extra a chapter tap sends, then checks in one pass the title,
 * the description with its HTML removed, the thumbnail given to ImageLoader, the page loaded in
 * the WebView, the height callback, the share intent and closing on up.
 */
package es.lannerio.votv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import es.lannerio.votv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CapitolActivityTest {

    @Test
    public void showsTheChapterFitsItsPageSharesItAndCloses() throws Exception {
        Intent intent = new Intent().putExtra("title", "Infovallès 24 de novembre")
                .putExtra("description", "<p>Les <b>notícies</b> del dia</p>")
                .putExtra("thumbnail", "https://www.videoportal.example/thumbs/c102.jpg")
                .putExtra("url", "https://www.videoportal.example/embed/c102")
                .putExtra("program", "Infovallès")
                .putExtra("link", "https://ondemand.example/infovalles/c102");
        CapitolActivity activity = Robolectric.buildActivity(CapitolActivity.class, intent).setup().get();

        assertEquals("Infovallès 24 de novembre", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        // The description extra is HTML; the view shows only its text, and it is trimmed because
        // Html conversion can leave trailing newlines.
        assertEquals("Les notícies del dia", ((TextView) activity.findViewById(R.id.descriptionTxt)).getText().toString().trim());
        ImageView thumbnail = (ImageView) activity.findViewById(R.id.thumbnail);
        // startsWith, because the loading URI that ImageLoader keeps for a view can carry a size
        // suffix after the address.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(thumbnail).startsWith("https://www.videoportal.example/thumbs/c102.jpg"));
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("https://www.videoportal.example/embed/c102", shadowOf(webView).getLastLoadedUrl());

        // The page reports its height, in CSS pixels, through the JavaScript interface
        Object resize = shadowOf(webView).getJavascriptInterface("WebViewResize");
        // Called through reflection because the interface's class isn't visible here; idle then
        // runs the work the callback posted before the view is checked.
        resize.getClass().getMethod("processHeight", String.class).invoke(resize, "500");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Expected height is 500 times the display density, plus 100; at density 2 that is 1100.
        assertEquals((int) (500 * activity.getResources().getDisplayMetrics().density) + 100, webView.getLayoutParams().height);

        // Share sends plain text built from the title, the program and the link extras.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Fes una ullada al capítol Infovallès 24 de novembre de Infovallès - https://ondemand.example/infovalles/c102",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Up finishes the activity instead of going to a parent.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
