/*
 * Plays one video by loading its YouTube watch page in a WebView. The "youtubeId" extra picks the
 * page; a null or empty id loads nothing and only hides the progress bar. The WebView is paused,
 * resumed and destroyed along with the activity.
 */
package com.telnevik.app.ui.HT_YouTube_Videos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.utils.Utilities;

/**
 * Plays the video whose id arrives as the "youtubeId" extra: a WebView of the video's page.
 */
public class PlayActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progressBar;
    String youtubeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        Utilities.changeStatusbarColor(PlayActivity.this);

        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.videos));
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        webview = (WebView) findViewById(R.id.videoload);
        webview.setWebChromeClient(new WebChromeClient());
        // A WebViewClient keeps pages the user navigates to inside this WebView rather than
        // handing them to another app; its onPageFinished hides the bar.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // The watch page's player needs JavaScript to run.
        webview.getSettings().setJavaScriptEnabled(true);

        youtubeId = getIntent().getStringExtra("youtubeId");
        if (youtubeId != null && youtubeId.length() > 0) {
            webview.loadUrl("https://www.youtube.com/watch?v=" + youtubeId);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sound when the screen is left.
        webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pause from onPause when the screen comes back.
        webview.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources; it must not be used after this.
        webview.destroy();
        super.onDestroy();
    }
}
