/*
 * Runs under Robolectric, which creates the application before each test, so the start-up token
 * fetch, TokenManager's failure path and the Timber tree that reports to Crashlytics can all be
 * checked against PortalServer.
 */
package es.lannerio.votv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.lannerio.votv.Await;
import es.lannerio.votv.TokenCallback;
import es.lannerio.votv.managers.DataManager;
import es.lannerio.votv.managers.TokenManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import portal.PortalServer;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class VOTVApplicationTest {

    @BeforeClass
    public static void startPortal() throws IOException {
        // Cleared before the server starts, so the first test passes only once the application
        // fetches a token of its own.
        DataManager.getInstance().setToken(null);
        PortalServer.start();
    }

    @AfterClass
    public static void stopPortal() {
        PortalServer.stop();
    }

    @Test
    public void startFetchesTheTokenIntoDataManager() throws InterruptedException {
        // Passes once the start-up fetch, delivered through the main looper, has stored a non-null
        // token.
        Await.until(() -> DataManager.getInstance().getToken() != null);
    }

    @Test
    public void aRefusedLoginIsAFailure() throws InterruptedException {
        final AtomicBoolean failed = new AtomicBoolean();
        // Makes PortalServer refuse logins, so retrieveToken must call failure; finally resets the
        // flag so later tests can log in.
        PortalServer.refuseLogins = true;
        try {
            TokenManager.retrieveToken(new TokenCallback() {
                @Override
                public void success(String token) {
                }

                @Override
                public void failure() {
                    failed.set(true);
                }
            });
            Await.until(failed::get);
        } finally {
            PortalServer.refuseLogins = false;
        }
    }

    @Test
    public void crashReportingTreeSendsInfoAndUpWithItsKeys() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The Crashlytics object used here exposes the exceptions and custom keys it records; both
        // are cleared first so only this test's calls count.
        List<Throwable> exceptions = crashlytics.exceptions;
        exceptions.clear();
        crashlytics.customKeys.clear();

        // A debug entry must leave Crashlytics untouched: no exception and no keys.
        Timber.tag("Capitols").d("debug entry");
        assertTrue(exceptions.isEmpty());
        assertTrue(crashlytics.customKeys.isEmpty());

        // An error is recorded as an exception with the message, plus priority, tag and message
        // keys.
        Timber.tag("Capitols").e("Failure");
        assertEquals("Failure", exceptions.get(exceptions.size() - 1).getMessage());
        assertEquals(Log.ERROR, crashlytics.customKeys.get("priority"));
        assertEquals("Capitols", crashlytics.customKeys.get("tag"));
        assertEquals("Failure", crashlytics.customKeys.get("message"));
    }
}
