/*
 * Runs ChaptersManager.loadChapters against PortalServer, which is started once for the whole
 * class, and waits on the main looper for the callback. The tests cover paging through a large
 * program, the index lookup for cities and programs, renewing a stale token, and failing on a bad
 * page or when no server answers. A Result records the callback, and its chapters or failed field
 * ends the wait.
 */
package es.lannerio.votv.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import es.lannerio.votv.Await;
import es.lannerio.votv.ChapterCallback;
import es.lannerio.votv.model.Item;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ChaptersManagerTest {

    /**
     * Keeps whichever callback arrives; success leaves chapters non-null, even when the list is
     * empty.
     */
    private static class Result implements ChapterCallback {
        List<Item> chapters;
        boolean failed;

        @Override
        public void failure() {
            failed = true;
        }

        @Override
        public void success(List<Item> chapter) {
            chapters = chapter;
        }
    }

    @BeforeClass
    public static void startPortal() throws IOException {
        PortalServer.start();
    }

    @AfterClass
    public static void stopPortal() {
        PortalServer.stop();
    }

    /**
     * Blocks the test until one callback fires, or fails it through Await after 10 seconds.
     */
    private static Result load(ChaptersManager.ProgramType type, int index, int page) throws InterruptedException {
        final Result result = new Result();
        new ChaptersManager().loadChapters(type, index, page, result);
        Await.until(() -> result.chapters != null || result.failed);
        return result;
    }

    /**
     * Puts a ';' after every name, so each expected string ends with one.
     */
    private static String names(List<Item> chapters) {
        StringBuilder names = new StringBuilder();
        for (Item item : chapters) {
            names.append(item.getSource().getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void loadsEveryPageUntilTheTotalNewestFirst() throws InterruptedException {
        // Infoesports, index 1: 250 chapters, one a day, added out of order
        for (int i = 0; i < 250; i++) {
            // Because 7 and 250 share no factor, i × 7 mod 250 reaches every day from 0 to 249
            // exactly once, in scrambled order; for example, i = 36 gives 252 mod 250 = 2.
            int day = (i * 7) % 250;
            JsonObject source = new JsonObject();
            source.addProperty("name", "Infoesports " + day);
            // Each month has 28 days here: day 29 gives month 2, day 2, and day 249 gives month 9,
            // day 26, so a larger day number always means a later date.
            source.addProperty("publishedAt", String.format("2026-%02d-%02dT12:00:00.000Z", 1 + day / 28, 1 + day % 28));
            JsonObject item = new JsonObject();
            item.addProperty("programId", "5a16e1e032e8ce74fc0006a8");
            item.addProperty("type", "chapters");
            item.add("source", source);
            PortalServer.add(item);
        }
        // All 250 come back from a single call for page 0, so loadChapters must fetch the later
        // pages itself until it reaches the total.
        List<Item> chapters = load(ChaptersManager.ProgramType.PROGRAM, 1, 0).chapters;
        assertEquals(250, chapters.size());
        for (int i = 0; i < 250; i++) {
            // Newest first: index 0 must be day 249 and the last index day 0.
            assertEquals("Infoesports " + (249 - i), chapters.get(i).getSource().getName());
        }
    }

    @Test
    public void asksForTheIdOfTheIndexAndLeavesOutChaptersForSomePrograms() throws InterruptedException {
        // Granollers is city 5; Documentals VOTV, program 5, asks without the "chapters" type
        assertEquals("Granollers: ple municipal;Granollers: festa major;",
                names(load(ChaptersManager.ProgramType.CITY, 5, 0).chapters));
        assertEquals("Documental: el riu Congost;", names(load(ChaptersManager.ProgramType.PROGRAM, 5, 0).chapters));
        // Program 0 is Infovallès, and its three chapters come newest first.
        assertEquals("Infovallès 24 de novembre;Infovallès 12 de novembre;Infovallès 3 de novembre;",
                names(load(ChaptersManager.ProgramType.PROGRAM, 0, 0).chapters));
    }

    @Test
    public void aStaleTokenIsRenewedAndTheLoadRetried() throws InterruptedException {
        // The server rejects this token, yet the load must still succeed and leave a new token in
        // DataManager.
        DataManager.getInstance().setToken("stale");
        assertEquals(3, load(ChaptersManager.ProgramType.PROGRAM, 0, 0).chapters.size());
        assertNotEquals("stale", DataManager.getInstance().getToken());
    }

    @Test
    public void noDataOrNoAnswerIsAFailure() throws InterruptedException, IOException {
        // The stand-in can't serve a negative page and answers status 400 without data
        assertTrue(load(ChaptersManager.ProgramType.PROGRAM, 0, -1).failed);
        // With the server stopped there is no answer, and that too must end in failure rather than
        // a hang.
        PortalServer.stop();
        try {
            assertTrue(load(ChaptersManager.ProgramType.CITY, 5, 0).failed);
        } finally {
            // Restarted in finally so the later tests and stopPortal find it running.
            PortalServer.start();
        }
    }
}
