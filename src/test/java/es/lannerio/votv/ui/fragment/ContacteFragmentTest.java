/*
 * Opens the contact tab of the main activity under Robolectric and checks the version label. It
 * then clicks each contact button in turn, checking that it starts WebActivity with its own
 * address and logs its own Flurry event.
 */
package es.lannerio.votv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import es.lannerio.votv.R;
import es.lannerio.votv.ui.activity.MainActivity;
import es.lannerio.votv.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContacteFragmentTest {

    @Test
    public void showsTheVersionAndEachButtonOpensItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.contacteTab).performClick();
        // The tab switch is posted to the main looper, which Robolectric does not run by itself.
        // The looper is therefore drained before the fragment's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View contacte = activity.getSupportFragmentManager().findFragmentById(R.id.listFragment).getView();
        assertEquals("Versió 1.22(26)", ((TextView) contacte.findViewById(R.id.versio)).getText().toString());

        // Each row holds the button id, the url extra WebActivity must receive, and the event name
        // Flurry must record.
        Object[][] buttons = {
            {R.id.facebookBtn, "https://www.facebook.com/regionaltv", "Contacto_FB"},
            {R.id.instagramBtn, "http://instagram.com/regionaltv", "Contacto_instagram"},
            {R.id.twitterBtn, "https://twitter.com/regionaltv", "Contacto_twitter"},
            {R.id.contacteBtn, "http://consortium.example/contactar", "Contacto_contacte"},
            {R.id.consorciBtn, "http://consortium.example/", "Contacto_consorci"},
            {R.id.programacioBtn, "http://schedule.example/programacio", "Contacto_programacion"},
            {R.id.pubicitatBtn, "http://consortium.example/publicitat", "Contacto_publicidad"},
            {R.id.copiesBtn, "http://consortium.example/contactar/peticio-copies-dvd", "Contacto_dvd"},
        };
        for (Object[] button : buttons) {
            contacte.findViewById((Integer) button[0]).performClick();
            // Taking the intent removes it from the shadow's queue, so each pass sees only the
            // start caused by its own click.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(button[1], web.getStringExtra("url"));
            // The record is never cleared, so only its last entry is compared. The stub writes a
            // plain logEvent as "event " followed by the name.
            assertEquals("event " + button[2], FlurryAgent.recorded.get(FlurryAgent.recorded.size() - 1));
        }
    }
}
