/*
 * Plays a feed video by loading the URL from the "videourl" extra in a WebView with JavaScript
 * enabled, and records a "Feed Video" screen in Firebase Analytics in onCreate, onStart and
 * onStop. myWebClient keeps every followed link inside the same WebView and shows the progress bar
 * from the start of each page load until it finishes. The header icons are hidden, and nothing is
 * loaded when the URL is null or empty.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;

public class Feed_Video extends AppCompatActivity {

    FirebaseAnalytics mFirebaseAnalytics;
    String videourl;
    WebView webview;
    String mimeType = "text/html";
    String encoding = "utf-8";
    ProgressBar progressBar;
    ImageView imageView, imageView1;
    TextView title_text;
    String titleblog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle event1 = new Bundle();
        event1.putString("key", "Feed Video");
        // Log key to Firebase Analytics
        mFirebaseAnalytics.logEvent("someKey", event1);
        //  to force screen event for FireBase
        mFirebaseAnalytics.setCurrentScreen(this, "Feed Video", null);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // GONE rather than INVISIBLE, so the hidden icons take no space in the header.
        imageView1.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);



        // setStatusBarColor exists only from API 21 and takes effect only when system bar
        // backgrounds are drawn and translucent status is off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        videourl=getIntent().getStringExtra("videourl");
        title_text=(TextView)findViewById(R.id.title_text);

        webview = (WebView) findViewById(R.id.videoload);
        webview.setWebViewClient(new myWebClient());
        // JavaScript is switched on before the first load so the page's scripts run from the
        // start.
        webview.getSettings().setJavaScriptEnabled(true);
        // With a null or empty URL the WebView stays blank and the progress bar keeps the
        // visibility set by the layout.
        if(videourl != null && videourl.length() > 0){
            webview.loadUrl(videourl);}



    }

    /**
     * Ties the progress bar to page loads: shown in onPageStarted, hidden in onPageFinished.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start logs the event and screen name again, so returning to this screen counts as a
        // fresh view.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle event1 = new Bundle();
        event1.putString("key", "Feed Video");
        // Log key to Firebase Analytics
        mFirebaseAnalytics.logEvent("someKey", event1);
        //  to force screen event for FireBase
        mFirebaseAnalytics.setCurrentScreen(this, "Feed Video", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle event1 = new Bundle();
        event1.putString("key", "Feed Video");
        // Log key to Firebase Analytics
        mFirebaseAnalytics.logEvent("someKey", event1);
        //  to force screen event for FireBase
        mFirebaseAnalytics.setCurrentScreen(this, "Feed Video", null);
    }
}
