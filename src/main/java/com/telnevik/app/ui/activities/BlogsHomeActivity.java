/*
 * Shows a paged list of blog posts fetched from the server, with a category filter, an
 * English/Turk language switch and an optional single-user mode set by the launching intent. Each
 * fetch is a BlogsAsync task that posts the current page, category id, language and user id. Back
 * on the main thread it parses the reply into listblogsItems, which the adapter shares by
 * reference, and rebuilds the categories used by the filter screen. Scrolling to the bottom,
 * returning from the filter screen and picking a language each start a new task. The loading flag
 * and the page counter are the state these paths share, and setVIew switches between the progress
 * panel and the list.
 */
package com.telnevik.app.ui.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.blogs.blog_item_cat;
import com.telnevik.app.model.blogs.blogs_item;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_Detail;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogsHomeActivity extends AppCompatActivity {

    RecyclerView list;
    /**
     * Same list object the adapter holds; parseJsonFeed clears it for page 1 and appends later
     * pages, so rows keep server order across pages.
     */
    List<blogs_item> listblogsItems;
    /**
     * Category id chosen on the filter screen; once set it is sent with every later request,
     * including scroll pages and language changes, and nothing in this class clears it.
     */
    String blogitemid;
    /**
     * Next page to request, starting at 1. Scrolling to the bottom raises it before the request, a
     * later page without data or a failed request lowers it again, and a category or language
     * change resets it to 1.
     */
    int page = 1;
    /**
     * True from onPreExecute until onPostExecute, both on the main thread, so the scroll listener
     * does not start a second request while one is running.
     */
    boolean loading;
    LinearLayoutManager layoutManager;
    DisplayImageOptions defaultOptions;
    Blog_settingListAdapter adapter;
    private RelativeLayout rlProgress;
    String res;
    TextView blogselect_cat, title_side_right, title_text;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Categories from the most recent reply whose result was 1; it stays null until then, which
     * keeps the category label inert.
     */
    ArrayList<blog_item_cat> listblogsItems_cat;
    LinearLayout select_lang_layout;
    /**
     * 0 for English, 2 for Turk; only 2 adds a language field to the request.
     */
    int choose_lang = 0;
    SharedPreferences sharedPref;
    String userid;
    /**
     * 1 when opened for one user's posts: the category and language labels are hidden and the
     * author area in each row is disabled.
     */
    int user_profile_click;
    TextView txt_languagename;
    ImageView imageView, imageView1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blogs_listing);
        try {
            // Fresco is initialized before the SimpleDraweeView rows are inflated and before its
            // controller builders are used in binding.
            Fresco.initialize(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Both extras may be absent: userid is then null and no user_id is sent, and
            // user_profile_click defaults to 0.
            userid = getIntent().getStringExtra("userid");
            user_profile_click = getIntent().getIntExtra("user_profile_click", 0);

            Bundle bundle = new Bundle();
            bundle.putString("key", "Trip Planing Ideas");
            mFirebaseAnalytics.logEvent("someKey", bundle);
            mFirebaseAnalytics.setCurrentScreen(BlogsHomeActivity.this,
                    "Trip Planing Ideas", null);
            Utilities.changeStatusbarColor(BlogsHomeActivity.this);

            listblogsItems = new ArrayList<blogs_item>();
            title_side_right = (TextView) findViewById(R.id.title_side_right);
            title_side_right.setVisibility(View.INVISIBLE);

            title_text = (TextView) findViewById(R.id.title_text);
            title_text.setVisibility(View.VISIBLE);

            select_lang_layout = (LinearLayout) findViewById(R.id.select_lang_layout);
            select_lang_layout.setVisibility(View.VISIBLE);
            select_lang_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseOption();
                }
            });
            txt_languagename = (TextView) findViewById(R.id.languagename);
            // The label starts at "English" to match choose_lang 0, which sends no language field.
            txt_languagename.setText("English");

            title_text.setText(R.string.ideasfortripplanning);
            blogselect_cat = (TextView) findViewById(R.id.blog_selectcat);
            sharedPref = BlogsHomeActivity.this.getSharedPreferences("blogfiltercat_id", Context.MODE_PRIVATE);

            if (user_profile_click == 1) {
                blogselect_cat.setVisibility(View.GONE);
                txt_languagename.setVisibility(View.GONE);
            }
            blogselect_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter screen opens only after a successful load filled the category
                    // list; the categories travel in a bundle under "ARRAYLIST" and the choice
                    // comes back to onActivityResult with request code 1.
                    if (listblogsItems_cat != null && listblogsItems_cat.size() > 0) {
                        ArrayList<blog_item_cat> myData = new ArrayList<blog_item_cat>();
                        Intent newintent = new Intent(BlogsHomeActivity.this, BlogsFilterCategory.class);
                        Bundle args = new Bundle();
                        args.putSerializable("ARRAYLIST", listblogsItems_cat);
                        newintent.putExtra("BUNDLE", args);
                        startActivityForResult(newintent, 1);
                    }
                }
            });
            rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);
            list = (RecyclerView) findViewById(R.id.bloglisting);
            layoutManager = new LinearLayoutManager(BlogsHomeActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(layoutManager);

            imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .showImageOnLoading(R.drawable.default_blog)
                    .build();

            // The first page is requested before the adapter is created below; onPostExecute is
            // delivered on the main thread, so it runs after onCreate returns and finds adapter
            // set.
            if (new CheckNetwork().checkInternetConnection(BlogsHomeActivity.this)) {
                new BlogsAsync().execute();
            } else {
                MyToast.makeText(BlogsHomeActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // reached the bottom: load the next page
                    if (!recyclerView.canScrollVertically(1) && !loading) {
                        // canScrollVertically(1) is also false when the rows do not fill the
                        // screen, so a scroll event then asks for the next page too.
                        if (new CheckNetwork().checkInternetConnection(BlogsHomeActivity.this)) {
                            page = page + 1;
                            // The full-screen progress shown here is swapped back to the list in
                            // onPreExecute, because page is now above 1.
                            setVIew(0);
                            new BlogsAsync().execute();
                        } else {
                            MyToast.makeText(BlogsHomeActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }
                    }
                }

            });

            // The adapter keeps listblogsItems itself, so rows parsed into it appear after a
            // notify.
            adapter = new Blog_settingListAdapter(this, listblogsItems);
            list.setAdapter(adapter);

        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rebinding every row refreshes the relative dates, e.g. a post shown as "2 minutes
            // ago" before another screen was opened is redrawn against the current time.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads the "message" array into blogs_item objects. Top-level fields are optional, but each
     * entry must contain a "user" object, since getJSONObject("user") throws when it is missing.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("message");
            // Clearing happens before parsing, so a first-page reply that fails to parse still
            // leaves the list empty.
            if (page == 1) {
                listblogsItems.clear();
            }
            // Items gather in a local list and are appended only after the whole array parsed; a
            // JSONException on, say, the fourth entry adds none of that reply's entries.
            List<blogs_item> lisblogsItems = new ArrayList<blogs_item>();
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                blogs_item item = new blogs_item();
                if (feedObj.has("name"))
                    item.setTitleblog(feedObj.getString("name"));
                if (feedObj.has("created_time"))
                    item.setCreateddateblog(feedObj.getString("created_time"));
                if (feedObj.has("description"))
                    item.setDescriptionblog(feedObj.getString("description"));
                if (feedObj.has("image"))
                    item.setImgblog(feedObj.getString("image"));
                if (feedObj.has("user_id"))
                    item.setUser_id(feedObj.getString("user_id"));
                if (feedObj.has("video_url"))
                    item.setVideo_url(feedObj.getString("video_url"));
                if (feedObj.has("id"))
                    item.setBlogid(feedObj.getString("id"));
                if (feedObj.getJSONObject("user").has("profile_image"))
                    item.setProfile_image(feedObj.getJSONObject("user").getString("profile_image"));
                if (feedObj.getJSONObject("user").has("username"))
                    item.setUsername(feedObj.getJSONObject("user").getString("username"));
                if (feedObj.getJSONObject("user").has("usertype"))
                    item.setUsertype(feedObj.getJSONObject("user").getString("usertype"));
                if (feedObj.getJSONObject("user").has("cover_image"))
                    item.setCoverimage(feedObj.getJSONObject("user").getString("cover_image"));
                if (feedObj.has("html_description"))
                    item.setBlogurl(feedObj.getString("html_description"));

                lisblogsItems.add(item);
            }
            // Appending keeps earlier pages: after pages 1 and 2 with 10 posts each, the list
            // holds 20.
            listblogsItems.addAll(lisblogsItems);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Each category must have name, id and title; a missing key throws and ends the loop with only
     * the categories before it added. The caller replaces listblogsItems_cat with a fresh list
     * first, so categories do not pile up across loads.
     */
    private void parseJsonCategories(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("category");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                blog_item_cat item = new blog_item_cat();
                item.setName(feedObj.getString("name"));
                item.setId(feedObj.getString("id"));
                item.setTitle(feedObj.getString("title"));
                listblogsItems_cat.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the filter screen is opened from the category label.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                blogitemid = data.getStringExtra("selectblogid");
                // An empty or missing id leaves the list and filter as they were; a non-empty one
                // restarts from page 1 under that category.
                if (blogitemid != null && blogitemid.length() > 0) {
                    page = 1;
                    new BlogsAsync().execute();
                }

            }

        }
    }

    /**
     * Posts the filter fields and reads one JSON reply. If anything fails, result and code stay 0
     * and onPostExecute shows the list again and steps a later page back.
     */
    class BlogsAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the worker thread and read in onPostExecute; code is assigned after jo, so
         * code 200 means jo was parsed.
         */
        int result = 0, code = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Setting the flag here, before the background work starts, closes the window in which
            // another bottom scroll could start a duplicate request.
            loading = true;
            // A first page hides the list behind the progress panel; later pages keep the current
            // rows visible while loading.
            if (page == 1) {
                setVIew(0);
            } else {
                setVIew(1);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... voids) {
            // Reads page, blogitemid, choose_lang and userid as they stand when the task runs on
            // its worker thread.
            HttpURLConnection conn = null;
            BufferedReader bufferedReader = null;
            try {
                String url = AppUrl.baseUrl + "guideapi/blog";

                URL urlCon = new URL(url);
                conn = (HttpURLConnection) urlCon.openConnection();

                // Connecting may take up to 15 seconds and each read up to 10 before an exception
                // ends the request with code 0.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues contentvalues = new ContentValues();
                contentvalues.put("appID", AppUrl.appId);
                // Optional fields are left out rather than sent empty: with no category, English
                // and no user, the body holds only appID and page.
                if (blogitemid != null && blogitemid.length() > 0) {
                    contentvalues.put("category_id", blogitemid);
                }
                contentvalues.put("page", page);
                if (choose_lang == 2)
                    contentvalues.put("language", "tr");
                if (userid != null && userid.length() > 0)
                    contentvalues.put("user_id", userid);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                // The stream is flushed and closed before the response is read, which completes
                // the request body.
                writer.write(Query_Method.getQuery(contentvalues));
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream already opened the connection, so this call has no further
                // effect.
                conn.connect();

                // For an HTTP error status getInputStream throws, so such replies end in the catch
                // block with code left at 0.
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // readLine drops line breaks, which the JSON parser does not need.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                res = stringBuilder.toString();
                jo = new JSONObject(res);
                // getInt throws if either key is missing, which leaves code at 0 so the reply is
                // handled as a failed request.
                result = jo.getInt("result");
                code = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the reader and disconnecting run on success and failure alike.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loading = false;
            // Only code 200 counts as success; any other value, including 0 from a failed request,
            // shows the list and steps a later page back by one.
            if (code == 200) {
                try {
                    setVIew(1);

                    if (jo.has("result")) {

                        // result 1 means the page had posts. Otherwise an empty first page clears
                        // the list, and a later page number is stepped back, so the next bottom
                        // scroll asks for the same page again: page 3 failing sets page to 2, and
                        // the next scroll requests 3 once more.
                        if (this.result == 1) {

                            if (page == 1) {

                                setVIew(1);
                            } else {
                                setVIew(2);
                            }
                            // Posts and categories are read from the same reply, which must also
                            // carry a "category" array for the filter to open later.
                            parseJsonFeed(jo);
                            listblogsItems_cat = new ArrayList<blog_item_cat>();
                            parseJsonCategories(jo);
                            // setData hands back the list object the adapter already holds, so its
                            // effect is the refresh; the following setVIew(1) shows the list
                            // whichever panel the branch above chose.
                            adapter.setData(listblogsItems);
                            setVIew(1);
                        } else if (page == 1) {
                            listblogsItems.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            page = page - 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                setVIew(1);
                // Page 1 is not stepped below 1: a failed first page stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
            }
        }
    }

    /**
     * 0 shows only the progress panel, 1 only the list, 2 hides both; any other value acts like 1.
     */
    private void setVIew(int pos) {
        switch (pos) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                break;
            default:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each blogs_item into a blogs_grid row; data is the activity's list, so the item count
     * follows that list after each notify.
     */
    public class Blog_settingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<blogs_item> data;
        Context mContext;

        public Blog_settingListAdapter(Context mcontext, List<blogs_item> data) {
            this.data = data;
            mContext = mcontext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogs_grid, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return data.size();
        }

        public void setData(List<blogs_item> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Binding runs inside one try block; any failure, such as a date in another format,
            // skips the remaining steps for that row only.
            blogs_item item = data.get(position);
            try {
                // Titles arrive URL-encoded; decoding turns "Best+beaches%21" into "Best
                // beaches!". A null title throws and ends binding for the row.
                myHolder.blogtitle.setText(URLDecoder.decode(item.getTitleblog(), "utf-8"));

                // The overlay marks posts that carry a video link and is hidden for empty or
                // missing ones.
                if (item.getVideo_url() != null && item.getVideo_url().length() > 0) {
                    myHolder.myImageViewText.setVisibility(View.VISIBLE);
                } else {
                    myHolder.myImageViewText.setVisibility(View.GONE);
                }

                long nowMillis = System.currentTimeMillis();
                String createdTime = data.get(position).getCreateddateblog();

                // created_time must match "yyyy-MM-dd HH:mm" and is read in the device time zone;
                // the span is shown in the largest fitting unit, e.g. a post from 90 minutes ago
                // reads "1 hour ago".
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Date createdDate = df.parse(createdTime);
                long createdMillis = createdDate.getTime();
                CharSequence ago = DateUtils.getRelativeTimeSpanString(createdMillis, nowMillis, DateUtils.SECOND_IN_MILLIS);

                myHolder.blogcreateddate.setText(ago);

                if (data.get(position).getImgblog() != null) {
                    if (data.get(position).getImgblog().length() > 0) {
                        // The part after the last dot picks the loader: "cover.gif" yields "gif"
                        // and gets an animated controller that starts playing, while "cover.GIF"
                        // or "cover.jpg" go through setImageURI. A name without a dot yields the
                        // whole string.
                        String arr[] = data.get(position).getImgblog().split("\\."); // split string
                        String str_last = arr[arr.length - 1];
                        if (str_last.equals("gif")) {
                            Uri imageUri = Uri.parse(data.get(position).getImgblog());
                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(imageUri)
                                    .setAutoPlayAnimations(true)
                                    .build();
                            myHolder.blogimage.setController(controller);
                        } else {
                            Uri imageUri = Uri.parse(data.get(position).getImgblog());
                            myHolder.blogimage.setImageURI(imageUri);
                        }
                    }
                }
                // The image opens BlogViedeo with the post's html_description under "blogvideourl"
                // and its undecoded title.
                myHolder.blogimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BlogsHomeActivity.this, BlogViedeo.class);
                        intent.putExtra("blogvideourl", data.get(position).getBlogurl());
                        intent.putExtra("title", data.get(position).getTitleblog());
                        startActivity(intent);
                    }
                });
                myHolder.txt_username.setText(data.get(position).getUsername());
                String image = data.get(position).getProfile_image();
                // An empty or missing profile image URL sets no controller on the avatar view.
                if (image != null && image.length() > 0) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(image))
                            .setProgressiveRenderingEnabled(false)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(false)
                            .build();
                    int color = getResources().getColor(R.color.white);
                    // Round-as-circle overrides the 5-pixel corner radius, giving a circular
                    // avatar with a 1-pixel white border.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(color, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    myHolder.user_imageView.getHierarchy().setRoundingParams(roundingParams);
                    myHolder.user_imageView.setController(controller);
                }
                // A disabled layout does not deliver clicks, so in single-user mode the listener
                // set below does not run.
                if (user_profile_click == 1) {
                    myHolder.blog_user_profile.setEnabled(false);
                }
                myHolder.blog_user_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty MainActivity.sessionId counts as logged in; without it the
                        // tap opens LoginActivity instead of the author's profile.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            // Posts without a user id do nothing when tapped by a logged-in user.
                            if (data.get(position).getUser_id() != null && data.get(position).getUser_id().length() > 0) {
                                Intent intent = new Intent(BlogsHomeActivity.this, Feed_User_Detail.class);
                                intent.putExtra("userid", data.get(position).getUser_id());
                                intent.putExtra("userimage", data.get(position).getProfile_image());
                                intent.putExtra("coverimage", data.get(position).getCoverimage());
                                intent.putExtra("username", data.get(position).getUsername());
                                intent.putExtra("usertype", data.get(position).getUsertype());
                                intent.putExtra("setting", 1);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(BlogsHomeActivity.this, LoginActivity.class);
                            Bundle b1 = new Bundle();
                            intent.putExtras(b1);
                            startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up each row's views once when the holder is created, so binding only sets values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView blogtitle, blogcreateddate, txt_username;
            SimpleDraweeView blogimage, user_imageView;
            ImageView myImageViewText;
            LinearLayout blog_user_profile;

            public MyViewHolder(View view) {
                super(view);
                blogtitle = (TextView) view.findViewById(R.id.txtblog_title);
                blogcreateddate = (TextView) view.findViewById(R.id.txtblog_created_date);
                blogimage = (SimpleDraweeView) view.findViewById(R.id.img_blogs);
                myImageViewText = (ImageView) view.findViewById(R.id.myImageViewText);
                txt_username = (TextView) view.findViewById(R.id.txt_username);
                user_imageView = (SimpleDraweeView) view.findViewById(R.id.user_imageView);
                blog_user_profile = (LinearLayout) view.findViewById(R.id.blog_user_profile);
            }
        }
    }

    /**
     * Offers three labels; choices are matched by their text, so renaming a label means changing
     * the matching comparison below.
     */
    private void chooseOption() {
        final CharSequence[] items = {"English", "Turk", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Language!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Both language choices restart from page 1 and keep the current category; only
                // the value of choose_lang differs, 0 or 2.
                if (items[item].equals("English")) {
                    page = 1;
                    choose_lang = 0;
                    txt_languagename.setText("English");
                    if (new CheckNetwork().checkInternetConnection(BlogsHomeActivity.this)) {
                        new BlogsAsync().execute();
                    } else {
                        MyToast.makeText(BlogsHomeActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                    dialog.dismiss();
                } else if (items[item].equals("Turk")) {
                    page = 1;
                    choose_lang = 2;
                    txt_languagename.setText("Turk");
                    if (new CheckNetwork().checkInternetConnection(BlogsHomeActivity.this)) {
                        new BlogsAsync().execute();
                    } else {
                        MyToast.makeText(BlogsHomeActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                    dialog.dismiss();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
