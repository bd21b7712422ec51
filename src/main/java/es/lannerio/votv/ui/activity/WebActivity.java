/*
 * start packs the address into the url extra and launches the activity; onCreate reads that same
 * extra back and loads it.
 */
package es.lannerio.votv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import es.lannerio.votv.R;

/**
 * Shows one web page, given by start, in a WebView.
 */
public class WebActivity extends AppCompatActivity {

    public static void start(Activity activity, String url, boolean flag) {
        Intent intent = new Intent(activity, WebActivity.class);
        // This key has to match the one onCreate reads, since both sides write it as a separate
        // literal.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = findViewById(R.id.webView);
        // Links open inside this WebView rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
