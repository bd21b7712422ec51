/*
 * Shows one chapter's detail screen: its title, its description stripped of HTML, a thumbnail and
 * a web page in a WebView, all taken from the launching Intent's extras, plus a share action. When
 * a page finishes loading, the WebView client runs a script that passes the body height to the
 * JavaScript interface. The interface converts that height to pixels and resizes the WebView on
 * the UI thread. The title, program and link are kept as fields because the share handler builds
 * its text from them later.
 */
package es.lannerio.votv.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;

import es.lannerio.votv.R;

public class CapitolActivity extends AppCompatActivity {

    /**
     * Set from the extras in onCreate and read later when building the share text; they stay null
     * if the Intent carried no extras.
     */
    private String titol = null;
    private String link = null;
    private String program = null;

    private WebView webView;
    private ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras;
        String description;
        String thumbnail;
        String url;

        // Initializations
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capitol);

        // Shows the logo with an empty title, and tints the back arrow with the app's pressed
        // style color.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_SHOW_TITLE);
            getSupportActionBar().setIcon(R.drawable.votv_logo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back_arrow);
            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.pressed_votvstyle), PorterDuff.Mode.SRC_ATOP);
            }
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        progressBar = findViewById(R.id.progressBar);

        // Get the views
        TextView titleTxt = findViewById(R.id.titleTxt);
        TextView descriptionTxt = findViewById(R.id.descriptionTxt);
        ImageView thumb = findViewById(R.id.thumbnail);

        webView = findViewById(R.id.webView);
        // JavaScript must be enabled both for the page's own scripts and for the height script
        // injected in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // JavaScript interface through which the page reports its height once loaded
        webView.addJavascriptInterface(new WebViewResize(), "WebViewResize");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load. It asks the page for its body height, which
                // processHeight converts to device pixels, and then hides the progress bar.
                webView.loadUrl("javascript:window.WebViewResize.processHeight(document.querySelector('body').offsetHeight);");
                progressBar.setVisibility(ProgressBar.GONE);
                super.onPageFinished(view, url);
            }
        });

        // Retrieve the info from the bundle and set the title
        extras = getIntent().getExtras();
        // Without extras, nothing is filled in or loaded.
        if (extras != null) {
            // The title and description default to an empty string; the other extras are null when
            // they are absent.
            titol = extras.getString("title", "");
            description = extras.getString("description", "");
            thumbnail = extras.getString("thumbnail");
            url = extras.getString("url");
            program = extras.getString("program");
            link = extras.getString("link");
            // Set the texts
            titleTxt.setText(titol);
            // Parses the HTML description and keeps only its plain text, dropping the markup.
            descriptionTxt.setText(Html.fromHtml(description).toString());

            // Loads the thumbnail through the ImageLoader initialized in VOTVApplication, using
            // its cache settings.
            ImageLoader.getInstance().displayImage(thumbnail, thumb);
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Tints the share icon with the same style color as the back arrow.
        final MenuItem shareItem = menu.findItem(R.id.share);
        if (shareItem != null) {
            Drawable shareIcon = shareItem.getIcon();
            shareIcon.setColorFilter(ContextCompat.getColor(this, R.color.pressed_votvstyle), PorterDuff.Mode.SRC_ATOP);
            shareItem.setIcon(shareIcon);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share sends a plain-text message in Catalan, naming the chapter title, the program and
        // the link, to any app that accepts ACTION_SEND.
        if (item.getItemId() == R.id.share) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Fes una ullada al capítol " + titol + " de " + program + " - " + link);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        } else {
            // Up closes this activity and returns to the previous screen.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }
        // Both branches still go through the superclass, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exposed to page script as window.WebViewResize. Its calls arrive on a WebView background
     * thread rather than the UI thread, which is why the layout change is posted with
     * runOnUiThread.
     */
    private class WebViewResize
    {
        @JavascriptInterface
        public void processHeight(final String height)
        {
            final float px;

            Resources resources = getResources();
            // The height is treated as dp: on a screen with density 2.0, a height of 600 becomes
            // 1200 px. Integer.valueOf needs a whole-number string, which offsetHeight provides
            // because it is an integer.
            px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    Integer.valueOf(height),
                    resources.getDisplayMetrics()
            );

            // Resize the WebView to the content and make it visible
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // This cast requires the WebView's parent in the layout to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    // Adds 100 px of room below the content, so 1200 px of content gives a 1300 px
                    // WebView.
                    params.height = (int)px+100;
                    webView.setLayoutParams(params);
                    // The WebView is made visible only after it has been resized, so the page
                    // first appears at its full height.
                    webView.setVisibility(WebView.VISIBLE);
                }
            });
        }
    }
}
