/*
 * Shows one blog article in a WebView. onCreate sets up the page and checks the id extra and the
 * network, then BlogDetailAsync posts the id off the main thread and, back on it, fills the title
 * and loads the article's HTML. The progress bar is hidden by onPageFinished once the HTML has
 * rendered, or directly when the id is missing, there is no network or the answer fails. The id is
 * read in onCreate and used by the task through the shared blogid field.
 */
package com.telnevik.app.ui.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;


import org.json.JSONObject;

/**
 * A blog article opened from the global search, the nearby list or trip ideas. The "videourl"
 * extra carries the blog's id; the article is fetched from guideapi/blogdetail and its HTML shown
 * in a WebView, as BlogViedeo shows it. Links open in the browser.
 */
public class Blog_Detail_Global_Search extends AppCompatActivity {

    WebView webview;
    String blogid;
    TextView title_text;
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        Utilities.changeStatusbarColor(Blog_Detail_Global_Search.this);

        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        title_text = (TextView) findViewById(R.id.title_text);

        webview = (WebView) findViewById(R.id.videoload);
        webview.setWebChromeClient(new WebChromeClient());
        // Every navigation inside the page comes here. http and https links are handed to
        // whichever activity handles ACTION_VIEW, and other schemes are dropped. Returning true in
        // both cases keeps the WebView on the loaded article.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is the only place the progress bar is hidden on the success path, since
                // onPostExecute does not hide it when the HTML loads.
                progressBar.setVisibility(View.GONE);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        blogid = getIntent().getStringExtra("videourl");
        // A null or empty id sends no request and leaves a blank page with no message.
        if (blogid != null && blogid.length() > 0) {
            if (new CheckNetwork().checkInternetConnection(this)) {
                new BlogDetailAsync().execute();
            } else {
                progressBar.setVisibility(View.GONE);
                MyToast.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the blog id and shows the name as the title and html_description in the WebView.
     */
    class BlogDetailAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the request or the parsing throws, which together with result 0 leads
         * onPostExecute to the not-found toast.
         */
        JSONObject message;
        int result = 0;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("id", blogid);
                JSONObject jo = new JSONObject(Query_Method.post(AppUrl.baseUrl + "guideapi/blogdetail", values));
                // getInt throws when "result" is missing or not a number, so a malformed answer
                // ends in the catch with result still 0.
                result = jo.getInt("result");
                message = jo.getJSONObject("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The answer can arrive after the user has left, so the views are not touched while
            // the activity is finishing.
            if (isFinishing()) {
                return;
            }
            // Only result 1 with a message object shows the article; any other value, or a failure
            // before message was set, shows the not-found toast instead.
            if (result == 1 && message != null) {
                title_text.setText(message.optString("name"));
                // The style rule keeps images within the view width, as in BlogViedeo.
                String html = "<style> img{max-width:100%;}</style>" + message.optString("html_description");
                webview.loadDataWithBaseURL("fake://not/needed", html, "text/html", "utf-8", "");
            } else {
                progressBar.setVisibility(View.GONE);
                MyToast.makeText(Blog_Detail_Global_Search.this, Toast.LENGTH_SHORT, getResources().getString(R.string.not_found_));
            }
        }
    }
}
