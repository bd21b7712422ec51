/*
 * Plays a chapter or a live stream from the Intent's "URL" extra in a video view with standard
 * media controls, and times the playback as a Flurry event whose name depends on whether the URL
 * contains "directe". Once the player is prepared, and again on every video size change, playMedia
 * resizes the view, starts playback and begins the timed event. Completion ends that event, and
 * errors end it through the completion callback. On a playback error, a dialog offers to open the
 * URL in another app or to close the screen.
 */
package es.lannerio.votv.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;

import es.lannerio.votv.R;
import es.lannerio.votv.helpers.MyVideoView;

import timber.log.Timber;

/**
 * Activity to show the chapter's video
 */
public class VideoActivity extends AppCompatActivity {

    private static final String TAG = "VideoActivity";

    private String chapterURL;
    private MyVideoView videoview;
    /**
     * Latest known video dimensions. They are set when the player is prepared and on each size
     * change, and playMedia reads them.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Flurry event name chosen in onCreate and shared by playMedia and the completion listener, so
     * the start and the end of the timed event use the same name.
     */
    private String event = null;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        //Sets the view layout
        setContentView(R.layout.activity_video);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // The URL extra is required, because both Uri.parse and contains need a non-null string.
        chapterURL = getIntent().getStringExtra("URL");
        Uri video = Uri.parse(chapterURL);

        // A URL containing "directe" is timed as Tiempo_en_directo, and any other URL as
        // Tiempo_capitulo.
        if (chapterURL.contains("directe")) {
            event = "Tiempo_en_directo";
        } else {
            event = "Tiempo_capitulo";
        }

        videoview = findViewById(R.id.videoView);

        // The controller is both anchored to and driving the same view, so its play and seek
        // buttons act on this video.
        MediaController mc = new MediaController(this);
        mc.setAnchorView(videoview);
        mc.setMediaPlayer(videoview);

        videoview.setMediaController(mc);
        videoview.setVideoURI(video);
        videoview.requestFocus();
        videoview.setKeepScreenOn(true);

        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The dialog cannot be cancelled with Back. The positive button hands the URL to
                // any app that handles ACTION_VIEW and leaves this screen open behind it, while
                // the negative button closes the dialog and this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                builder.setTitle("Aviso");
                builder.setMessage("Para reproducir el video deberias instalarte una aplicación que reproduzca videos.").setCancelable(false).setPositiveButton("Ya tengo una instalada", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Creamos el Intent
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(chapterURL));

                        // Lanzamos el Intent
                        startActivity(intent);
                    }
                }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
                AlertDialog customAlert = builder.create();
                customAlert.show();

                // Returning false makes the player also call the OnCompletionListener, which ends
                // the timed event.
                return false;
            }
        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Timber.i("Duration = %d", videoview.getDuration());
                mVideoHeight = mediaPlayer.getVideoHeight();
                mVideoWidth = mediaPlayer.getVideoWidth();

                // Registered after the first dimensions are read. Each later size change calls
                // playMedia again with the new dimensions, which also logs the timed event again.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        mVideoHeight = height;
                        mVideoWidth = width;
                        playMedia();
                    }
                });
                playMedia();
            }
        });
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Playback completion ends the timed event that the start of playback began.
                FlurryAgent.endTimedEvent(event);
            }
        });
    }

    /**
     * The Flurry session lasts for the activity's visible lifetime, from onStart to onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every item, consuming it without passing it on to the superclass.
        return true;
    }

    /**
     * Resize the view to the video's size and start playback
     */
    private void playMedia() {
        // Applies the stored dimensions to the view before playback starts.
        videoview.changeVideoSize(mVideoWidth, mVideoHeight);
        videoview.start();
        // The true flag makes this a timed event, which the completion listener ends by calling
        // endTimedEvent with the same name.
        FlurryAgent.logEvent(event, true);
    }

}
