/*
 * Drives MainActivity through Robolectric against PortalServer. It taps sections and rows, waits
 * for detail lists, and checks the fragment shown, the row contents, the Flurry events, the
 * chapter and live intents, the error toasts, the back stack, and leaving a list before its load
 * ends. The helpers idle the main looper before reading the shown fragment, because commit only
 * schedules a transaction. The server runs for the whole class, and any test that stops it
 * restarts it in finally.
 */
package es.lannerio.votv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.lannerio.votv.Await;
import es.lannerio.votv.R;
import es.lannerio.votv.ui.fragment.ContacteFragment;
import es.lannerio.votv.ui.fragment.DetallsMunicipisFragment;
import es.lannerio.votv.ui.fragment.DetallsProgramesFragment;
import es.lannerio.votv.ui.fragment.MunicipisFragment;
import es.lannerio.votv.ui.fragment.ProgramesFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import portal.PortalServer;

/** Starts the app as its launcher does, against the portal's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startPortal() throws IOException {
        PortalServer.start();
    }

    @AfterClass
    public static void stopPortal() {
        PortalServer.stop();
    }

    /**
     * Without the idle, findFragmentById could still return the fragment shown before the last
     * commit.
     */
    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    /** Taps the row at position in the list of the section shown, and waits for its detail list. */
    private static ListView openDetail(MainActivity activity, int position) throws InterruptedException {
        ListView list = (ListView) shown(activity).getView().findViewById(R.id.list);
        list.performItemClick(list, position, position);
        // The tap puts a detail fragment in place of the section, so the list and progress bar are
        // looked up again after shown has idled.
        final ListView detail = (ListView) shown(activity).getView().findViewById(R.id.list);
        final View progressBar = shown(activity).getView().findViewById(R.id.progressBar);
        // INVISIBLE marks the end of a load, whether chapters or a failure arrived.
        Await.until(() -> progressBar.getVisibility() == View.INVISIBLE);
        return detail;
    }

    /** Taps the row at position and goes back before its chapters or their failure arrive. */
    private static void leaveBeforeTheLoad(MainActivity activity, int position) throws InterruptedException {
        ListView list = (ListView) shown(activity).getView().findViewById(R.id.list);
        list.performItemClick(list, position, position);
        // Runs only the detail transaction and not the rest of the looper's work, so the load has
        // started but its answer can't have been delivered yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        final Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
        final View progressBar = detail.getView().findViewById(R.id.progressBar);
        // Goes back before the answer arrives; the wait then lets the late callback reach the
        // fragment that has left, and that must not crash the app.
        activity.onBackPressed();
        // mChapters being set or the bar hidden shows that a callback has run.
        Await.until(() -> ReflectionHelpers.getField(detail, "mChapters") != null || progressBar.getVisibility() == View.INVISIBLE);
    }

    /**
     * Describes a row as "title | subtitle | image", where image is the logo's resource id when a
     * drawable is set, and otherwise the URI given to ImageLoader.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        ImageView logo = (ImageView) row.findViewById(R.id.logoImg);
        String image = logo.getDrawable() != null ? "logo=" + shadowOf(logo.getDrawable()).getCreatedFromResId()
                : ImageLoader.getInstance().getLoadingUriForView(logo);
        return ((TextView) row.findViewById(R.id.titleLb)).getText() + " | "
                + ((TextView) row.findViewById(R.id.subtitleLb)).getText() + " | " + image;
    }

    private static Intent tapChapter(MainActivity activity, ListView list, int position) {
        // Clicks with a freshly built row view, then returns the activity that the click started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void programsOpenTheirChaptersAndUpBringsTheListBack() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView programs = (ListView) shown(activity).getView().findViewById(R.id.list);
        assertTrue(shown(activity) instanceof ProgramesFragment);
        // Fifteen programs; row 0, opened next, is Infovallès, as the title check confirms.
        assertEquals(15, programs.getAdapter().getCount());

        ListView chapters = openDetail(activity, 0);
        assertTrue(shown(activity) instanceof DetallsProgramesFragment);
        // size() - 2: exactly one more event is expected after the selection.
        assertEquals("event Programa_seleccionado {Programa=Infovallès}", FlurryAgent.recorded.get(FlurryAgent.recorded.size() - 2));
        assertEquals("Infovallès", activity.getSupportActionBar().getTitle());
        assertEquals(3, chapters.getAdapter().getCount());
        // startsWith, because the image URI can carry a suffix; this chapter has a thumbnail, so
        // its URI is shown.
        assertTrue(row(chapters, 0).startsWith("Infovallès 24 de novembre | 24/11/2026 | https://www.videoportal.example/thumbs/infovalles-24-novembre.jpg"));
        // This chapter gets the logo drawable instead of a URI.
        assertEquals("Infovallès 12 de novembre | 12/11/2026 | logo=" + R.drawable.logo, row(chapters, 1));

        // These extras are the ones CapitolActivityTest passes when it starts CapitolActivity.
        Intent capitol = tapChapter(activity, chapters, 0);
        assertEquals(CapitolActivity.class.getName(), capitol.getComponent().getClassName());
        assertEquals("Infovallès 24 de novembre", capitol.getStringExtra("title"));
        assertEquals("<p>Les <b>notícies</b> del dia</p>", capitol.getStringExtra("description"));
        assertEquals("https://www.videoportal.example/thumbs/infovalles-24-novembre.jpg", capitol.getStringExtra("thumbnail"));
        assertEquals("https://www.videoportal.example/embed/c102", capitol.getStringExtra("url"));
        assertEquals("Infovallès", capitol.getStringExtra("program"));
        assertEquals("https://ondemand.example/infovalles/infovalles-24-novembre", capitol.getStringExtra("link"));

        // Up pops the detail list, leaving the programs list and an empty back stack.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shown(activity) instanceof ProgramesFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void municipalitiesOpenTheirChaptersAndUpBringsTheListBack() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.municipisTab).performClick();
        assertTrue(shown(activity) instanceof MunicipisFragment);
        assertEquals(10, ((ListView) shown(activity).getView().findViewById(R.id.list)).getAdapter().getCount());

        // Row 5 is Granollers, the same entry ChaptersManagerTest loads as city index 5.
        ListView chapters = openDetail(activity, 5);
        assertTrue(shown(activity) instanceof DetallsMunicipisFragment);
        assertEquals("event Municipio_seleccionado {Municipio=Granollers}", FlurryAgent.recorded.get(FlurryAgent.recorded.size() - 2));
        assertEquals("Granollers", activity.getSupportActionBar().getTitle());
        assertEquals(2, chapters.getAdapter().getCount());
        assertTrue(row(chapters, 0).startsWith("Granollers: ple municipal | 30/10/2026 | https://www.videoportal.example/thumbs/ple-municipal.jpg"));

        // Row 1 is the second Granollers chapter, the older one.
        Intent capitol = tapChapter(activity, chapters, 1);
        assertEquals(CapitolActivity.class.getName(), capitol.getComponent().getClassName());
        assertEquals("Granollers: festa major", capitol.getStringExtra("title"));
        assertEquals("https://www.videoportal.example/embed/c302", capitol.getStringExtra("url"));
        assertEquals("https://ondemand.example/granollers/festa-major", capitol.getStringExtra("link"));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shown(activity) instanceof MunicipisFragment);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndHidesTheProgressBar() throws InterruptedException, IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no server every load fails; the program list and the municipality list must each
        // toast the error and hide the bar, or openDetail times out.
        PortalServer.stop();
        try {
            openDetail(activity, 0);
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.municipisTab).performClick();
            // Reset so the second check passes only on a new toast.
            ShadowToast.reset();
            openDetail(activity, 0);
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        } finally {
            PortalServer.start();
        }
    }

    @Test
    public void leavingADetailListBeforeItsLoadEndsKeepsTheAppRunning() throws InterruptedException, IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.municipisTab).performClick();
        // First with the server up, so the late callback is a success; then with it stopped, so it
        // is a failure, for a municipality and then a program.
        leaveBeforeTheLoad(activity, 5);
        PortalServer.stop();
        try {
            leaveBeforeTheLoad(activity, 5);
            activity.findViewById(R.id.programesTab).performClick();
            leaveBeforeTheLoad(activity, 0);
        } finally {
            PortalServer.start();
        }
        // The activity still responds and shows the programs section.
        assertTrue(shown(activity) instanceof ProgramesFragment);
    }

    @Test
    public void eachSectionShowsWithAnEmptyBackStack() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening a detail list adds one back stack entry, and changing section drops it.
        openDetail(activity, 0);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.findViewById(R.id.contacteTab).performClick();
        assertTrue(shown(activity) instanceof ContacteFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.findViewById(R.id.programesTab).performClick();
        assertTrue(shown(activity) instanceof ProgramesFragment);

        // Live starts VideoActivity with the address under the extra key "URL", not the "url" key
        // that WebActivity uses.
        activity.findViewById(R.id.directeTab).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(activity.getString(R.string.directe_url), video.getStringExtra("URL"));
    }
}
