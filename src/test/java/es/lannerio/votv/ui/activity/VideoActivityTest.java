/*
 * Starts VideoActivity under Robolectric with a URL extra and drives its MyVideoView through the
 * listeners its shadow keeps. onPrepared checks that playback starts, that the view takes the
 * video's size and that the live Flurry event is logged. onError checks the dialog whose buttons
 * open the address in an outside player or finish the activity.
 */
package es.lannerio.votv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View.MeasureSpec;

import com.flurry.android.FlurryAgent;

import es.lannerio.votv.R;
import es.lannerio.votv.helpers.MyVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final String LIVE = "https://live.videoportal.example/directe/votv.m3u8";

    @Test
    public void playsTheVideoAtItsSizeAndLogsTheLiveEvent() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("URL", LIVE)).setup().get();
        MyVideoView videoView = (MyVideoView) activity.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(LIVE, video.getVideoURIString());

        // The shadow player reports a 1280x720 video, which onPrepared passes on to the view.
        MediaPlayer player = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 1280);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 720);
        video.getOnPreparedListener().onPrepared(player);

        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The last recorded event is the start of the live timer.
        assertEquals("timed event Tiempo_en_directo", FlurryAgent.recorded.get(FlurryAgent.recorded.size() - 1));
        // A 640x640 space gives 640 × 720 / 1280 = 360 high.
        videoView.measure(MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY));
        assertEquals(360, videoView.getMeasuredHeight());
    }

    @Test
    public void aPlayerErrorOffersAnOutsidePlayerOrCloses() {
        String chapter = "https://www.videoportal.example/media/c102.mp4";
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("URL", chapter)).setup().get();
        ShadowVideoView video = shadowOf((MyVideoView) activity.findViewById(R.id.videoView));
        MediaPlayer.OnErrorListener onError = video.getOnErrorListener();

        // No player and an unknown error; the positive button must open the same address in
        // another app through ACTION_VIEW.
        onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the posted work finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(chapter), outside.getData());
        // The player ends after an error, which ends the timed event of a chapter
        video.getOnCompletionListener().onCompletion(null);
        // For this address the timed event that ends is Tiempo_capitulo.
        assertEquals("end of timed event Tiempo_capitulo", FlurryAgent.recorded.get(FlurryAgent.recorded.size() - 1));

        // A second error shows a new dialog, and its negative button finishes the activity.
        onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
