/*
 * Shows a blog's HTML, passed in the "blogvideourl" extra, in a WebView under a title bar, with
 * the toolbar icons hidden. A style rule is prepended to the HTML so that images are no wider than
 * the view. myWebClient intercepts every link tap and asks the user before opening http or https
 * links in an external app. The progress bar is hidden when the page finishes loading or when a
 * link is tapped.
 */
package com.telnevik.app.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;

public class BlogViedeo extends AppCompatActivity {

    WebView webview;
    String blogvideourl, titleblog;
    /**
     * MIME type and encoding used by loadDataWithBaseURL for the inline HTML.
     */
    String mimeType = "text/html";
    String encoding = "utf-8";
    TextView title_text;
    ImageView imageView1, imageView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        blogvideourl = getIntent().getStringExtra("blogvideourl");
        titleblog = getIntent().getStringExtra("title");

        title_text = (TextView) findViewById(R.id.title_text);
        // The title is set only when one is passed; otherwise the layout's text stays.
        if (titleblog != null && titleblog.length() > 0) {
            title_text.setText(titleblog);
        }

        webview = (WebView) findViewById(R.id.videoload);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new myWebClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // SINGLE_COLUMN reflows content to the view width so the HTML reads without sideways
        // scrolling.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // If blogvideourl is null, concatenation gives the text "null", but the check below skips
        // the load in that case.
        String videoData = "<style> img{max-width:100%;}</style>" + blogvideourl;
        if (blogvideourl != null && blogvideourl.length() > 0)
            webview.loadDataWithBaseURL("fake://not/needed", videoData, mimeType, encoding, "");

    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder alert = new AlertDialog.Builder(BlogViedeo.this);
            // Non-cancelable, so the dialog closes only through one of its two buttons.
            alert.setCancelable(false);
            alert.setTitle("Would you like to open browser?");
            alert.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only http and https links go to the browser; any other scheme, such as
                    // mailto:, shows a toast instead of launching anything.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Toast.makeText(BlogViedeo.this, "Something went wrong!!!",
                                Toast.LENGTH_LONG).show();

                    } else {
                        // ACTION_VIEW lets the system pick the app that handles the web link.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(myIntent);
                        dialog.cancel();
                    }
                }
            });
            alert.setNegativeButton(getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            alert.create().show();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
