/*
 * Sets up process-wide services when the app starts: an image loader that caches in memory and on
 * disk, a Timber tree that forwards logs to Crashlytics, Flurry analytics and the networking
 * library. It then asks TokenManager for an API token and passes it to the DataManager singleton.
 * The token arrives through a callback, so it is stored only once that callback succeeds; on
 * failure an error is logged and nothing is retried. cleanBackStack clears a fragment manager's
 * back stack.
 */
package es.lannerio.votv.ui;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.androidnetworking.AndroidNetworking;
import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import es.lannerio.votv.R;
import es.lannerio.votv.TokenCallback;
import es.lannerio.votv.managers.DataManager;
import es.lannerio.votv.managers.TokenManager;

import timber.log.Timber;

public class VOTVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        DisplayImageOptions options;
        ImageLoaderConfiguration config;

        // These become the default options for every display call, so images loaded later anywhere
        // in the app are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build();
        // The loader must be initialized before any displayImage call, such as the thumbnail load
        // in CapitolActivity.
        ImageLoader.getInstance().init(config);

        // Send non-debug log entries to Crashlytics
        Timber.plant(new CrashReportingTree());
        // Flurry
        FlurryAgent.init(this, getString(R.string.flurryId));

        AndroidNetworking.initialize(getApplicationContext());

        // Retrieve the API token when the app starts
        TokenManager.retrieveToken(new TokenCallback() {
            @Override
            public void success(String token) {
                DataManager.getInstance().setToken(token);
            }

            @Override
            public void failure() {
                Timber.e("Failure");
            }
        });
    }

    /**
     * The entry count is read once before the loop. Popping an entry by id with
     * POP_BACK_STACK_INCLUSIVE removes that entry and every entry above it. popBackStack only
     * queues the pop, so the indices stay readable while the loop runs.
     */
    public void cleanBackStack(FragmentManager fragmentManager) {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; ++i) {
            int id = fragmentManager.getBackStackEntryAt(i).getId();
            fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private static class CrashReportingTree extends Timber.Tree {
        /**
         * Verbose and debug entries are dropped. Any other priority is recorded as a non-fatal
         * report, with the priority, tag and message set as custom keys; these keys are
         * overwritten on each call, so they describe the latest entry.
         */
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            FirebaseCrashlytics.getInstance().setCustomKey("priority", priority);
            FirebaseCrashlytics.getInstance().setCustomKey("tag", tag);
            FirebaseCrashlytics.getInstance().setCustomKey("message", message);

            // Without a throwable, a new Exception carrying the message is created so the entry
            // still shows up as a report.
            if (t == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            } else {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }
}
