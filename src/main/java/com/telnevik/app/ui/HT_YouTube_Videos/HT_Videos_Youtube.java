/*
 * Lists the channel's videos. onCreate binds the RecyclerView to an adapter over the activity's
 * videoYouTubes list. When a connection is reported, it starts VideosAsync; otherwise it hides the
 * progress view and toasts no_network. VideosAsync downloads and parses the JSON on a background
 * thread into its own list. Only in onPostExecute, on the main thread, does it copy that list into
 * videoYouTubes and notify the adapter. A failed download or parse shows the same no_network toast
 * and leaves the list as it was.
 */
package com.telnevik.app.ui.HT_YouTube_Videos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel's videos, listed through YouTubevideoAdapter; a row opens PlayActivity. The list is
 * read from AppUrl.youtubeVideosUrl, which answers like the YouTube Data API's videos list:
 * items[]{id, snippet{title, description, thumbnails{high{url}}}, statistics{likeCount,
 * viewCount}}.
 */
public class HT_Videos_Youtube extends AppCompatActivity {

    RecyclerView recyclerView;
    RelativeLayout rlProgress;
    TextView txtNotFound;
    YouTubevideoAdapter adapter;
    /**
     * The adapter is built on this very list object, so it must be refilled in place with
     * clear/addAll, never replaced by a new list.
     */
    ArrayList<VideoYouTube> videoYouTubes = new ArrayList<VideoYouTube>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_videos);
        Utilities.changeStatusbarColor(HT_Videos_Youtube.this);

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.videos));
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        rlProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);
        txtNotFound = (TextView) findViewById(R.id.txtFHNotFound);
        // Hidden until a load finishes with zero videos; an offline start leaves it hidden.
        txtNotFound.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.youtube_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adapter and activity share videoYouTubes, which is empty until VideosAsync finishes.
        adapter = new YouTubevideoAdapter(videoYouTubes, HT_Videos_Youtube.this);
        recyclerView.setAdapter(adapter);

        if (new CheckNetwork().checkInternetConnection(this)) {
            new VideosAsync().execute();
        } else {
            rlProgress.setVisibility(View.GONE);
            MyToast.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }
    }

    /**
     * Fetches the video list and fills the adapter's list.
     */
    class VideosAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and copied into videoYouTubes only in onPostExecute, so
         * the adapter's list changes only on the main thread.
         */
        ArrayList<VideoYouTube> loaded = new ArrayList<VideoYouTube>();
        /**
         * Set on any exception, including a parse error after some rows were read; those rows are
         * then dropped.
         */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {
                // maxResults=50 caps one response at 50 videos, and no further page is requested.
                URL url = new URL(AppUrl.youtubeVideosUrl + "?part=snippet,statistics&maxResults=50&key=YOUR_YOUTUBE_API_KEY");
                conn = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 15 s to connect and 10 s between reads; either one
                // ends in the catch below.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                // An answer without an items array throws here and counts as a failure, not as an
                // empty list.
                JSONArray items = new JSONObject(sb.toString()).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.optJSONObject("snippet");
                    JSONObject statistics = item.optJSONObject("statistics");
                    VideoYouTube video = new VideoYouTube();
                    // Unlike the opt calls, getString throws on a missing id, which fails the
                    // whole load.
                    video.setVideoId(item.getString("id"));
                    if (snippet != null) {
                        // The adapter shows the description as the row's title, so the title
                        // goes there.
                        video.setDescription(snippet.optString("title"));
                        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
                        if (thumbnails != null) {
                            // Prefers the high thumbnail and falls back to default; with neither,
                            // thumbUrl stays null.
                            JSONObject thumb = thumbnails.has("high") ? thumbnails.getJSONObject("high") : thumbnails.optJSONObject("default");
                            if (thumb != null) {
                                video.setThumbUrl(thumb.optString("url"));
                            }
                        }
                    }
                    if (statistics != null) {
                        // A statistics object without a count gives "0"; with no statistics object
                        // at all, both counts stay null.
                        video.setLikeCount(statistics.optString("likeCount", "0"));
                        video.setViewCount(statistics.optString("viewCount", "0"));
                    }
                    loaded.add(video);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen that is already closing gets no view updates.
            if (isFinishing()) {
                return;
            }
            rlProgress.setVisibility(View.GONE);
            if (failed) {
                MyToast.makeText(HT_Videos_Youtube.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                return;
            }
            // Copied in place into the adapter's own list; notifyDataSetChanged then redraws every
            // row.
            videoYouTubes.clear();
            videoYouTubes.addAll(loaded);
            adapter.notifyDataSetChanged();
            // Shown only after a successful load with zero items.
            txtNotFound.setVisibility(videoYouTubes.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
