/*
 * Lets the user compose a feed post with text, a photo and an optional category (dish, restaurant,
 * attraction or mosque) tied to a place, then uploads it as one multipart POST. onCreate wires the
 * views. Label clicks, picker screens and onActivityResult fill shared fields with names, ids,
 * coordinates and integer markers, some read from the "userdetails" and "newmosqdetail"
 * preferences. Coordinates come from the fused last location, a gallery image's EXIF tags or a map
 * pick, and LocGogAsync reverse-geocodes one of them into the location labels. Feed_Post reads all
 * of this state when Post is tapped and closes the screen once the reply parses as JSON.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.HideKeyBoard;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Play services connection listener, and as the shared click listener for the six
 * location labels, which onClick tells apart by view id.
 */
public class Feed_Post_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, OnClickListener {
    /**
     * This field is static, so its value lives as long as the process, not just this screen
     * instance. onCreate clears it, so a new screen starts without a photo. Feed_Post attaches
     * whatever path it holds when it is non-blank.
     */
    public static String img1 = "";
    /**
     * Shown by Feed_Post before the upload. It is dismissed by Feed_Post's onPostExecute, by the
     * Post timer after 50 s, or by the empty-post alert.
     */
    private ProgressDialog progressDialog;
    /**
     * Set true only after a reply parses, then written under "postupdate" in the "userdetails"
     * preferences just before the screen closes.
     */
    boolean postupdate = false;
    EditText edtwhatsnew;

    ImageView imageView, imgfeedpost, imageView1, imageView2, editback, editbackrestro, editbackattrac, editbackmosq, editbackjustshare;
    Context context;
    TextView getlocationjustsharing, getlocation, getlocationhome, getlocationrestro, getlocationmosq, getlocationattrac;
    /**
     * Strings filled from picker results and read by Feed_Post: names, ids and halal fields for
     * the chosen dish, restaurant, attraction or mosque, plus the label texts copied just before
     * the upload. A null name or id means that reference is not sent.
     */
    String foodloc, attracloc, mosqloc, restroloc, shareloc, editname, stredittextdishname, halalassurance_type, dishnameid, restroname, restroid, attracname, attracid, mosqname, mosqid, new_mosq, new_restro, new_attracname, new_dish_name, textaddress;
    /**
     * lat and lon hold the last device location as Double.toString text and stay null until
     * onConnected finds a cached location. dish_restro and dish_restro_id come from the dish
     * picker's "userdetails" preferences.
     */
    public String lat, lon, dish_restro, dish_restro_id;
    /**
     * imgclick_lat and imgclick_lon hold a gallery image's EXIF point as Float.toString text.
     * textaddress holds the unpadded address from the last reverse geocode, which the pickers pass
     * on as the photo's address. res keeps the raw geocode body.
     */
    String homeloc, dishrestro, imgclick_lat, imgclick_lon, res;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last location from the fused provider; it stays null without location permission or a cached
     * location.
     */
    private Location mLastLocation;
    Feed_Post feed_post;
    /**
     * Only the geocode started from a map result is kept here, so onStart can cancel it. The
     * geocodes started from photo results are not tracked.
     */
    LocGogAsync locGogAsync;
    /**
     * True while the chosen gallery image carries an EXIF point the user has not declined; the
     * camera branch sets it false. It gives the EXIF pair first place in LocGogAsync, in
     * Feed_Post's first lat/lng chain and in several picker intents.
     */
    boolean hasLatLong;
    /**
     * Set by createImageFile before the camera starts. It is copied to img1 when the camera
     * returns RESULT_OK, because the camera writes into that file.
     */
    String mCurrentPhotoPath;
    /**
     * Set to 1 after a camera photo when a device location exists, which tells the pickers to pass
     * lat/lon. The attraction, mosque and restaurant location labels reset it to 0.
     */
    int imgcamclick = 0;
    private boolean isCam = true;
    /**
     * Request codes for the gallery chooser and the camera. The picker screens use 1 (dish), 2
     * (restaurant), 3 (attraction), 4 (mosque) and 6 (map), so these two must stay distinct from
     * those.
     */
    private int SELECT_FILE = 999;
    private int REQUEST_CAMERA = 99;
    private double lat_ = 0.0;
    private double lon_ = 0.0;
    /**
     * Halal assurance values and new-dish restaurant values from the dish and restaurant pickers.
     * old_restro_halal_assurance is sent as halal_type alongside an existing restaurant reference.
     */
    String new_dish_old_restro_halal_assurance, old_restro_halal_assurance, new_dish_name_restro_halal_span, new_dish_name_restro;
    /**
     * old_mosq_select_detail comes from picker result extras, and a value of 1 makes Feed_Post
     * send old_mosqlat/lon. new_mosq_detail comes from "newmosqthings" in "newmosqdetail", and 2
     * or 3 picks which stored pair is sent. selectloc is 1 after the map screen reports a
     * selection, which makes later map launches reopen at that point.
     */
    int new_mosq_detail, old_mosq_select_detail, old_attrac_select_detail, selectloc;
    /**
     * The chooser panel and the per-category forms. Switching forms is done only by toggling these
     * panels' visibility, so each show step hides the chooser and the other category forms itself.
     */
    LinearLayout halalfoodpost, chooseonepost, halaljustsharingpost, new_dish_rest, halalattracpost, halalmosqpost, halalrestro;
    /**
     * Category flags, set by the category labels and cleared by their back buttons. Feed_Post
     * checks food, then restro, then attrac, then mosq, so the first true flag decides the type
     * and the address sent.
     */
    boolean food, restro;
    TextView justsharing, namehalalfood, namenormalrestro, titleTxtSide, selectmosqname, namehalalattrac, selectattracname, selectdishname, selectrestroname, namemosque, selectdishname_restro;
    /**
     * locationchangelat/lon and search_formatted_address hold the map screen's last pick. The
     * old_mosq*, new_mosq* and oldattracaddress fields hold place coordinates returned by the
     * pickers, and all four categories share them.
     */
    String locationchangelat, locationchangelon, search_formatted_address, old_mosqlat, old_mosqlon, old_mosqaddress, new_mosqaddress, new_mosqlat, new_mosqlon, oldattracaddress, old_attraclon, old_attracqlat, old_lat, old_lon;
    /**
     * Each flag records that its label opened the map. It stays true until Feed_Post sends its
     * lat/lng pair and clears it, and it decides which map results the pickers and the upload use.
     */
    boolean foodlocation, attraclocation, mosqlocation, sharelocation, restrolocation, homelocation, attrac, mosq;

    /**
     * Builds the location client, clears the static photo path, then finds the views and attaches
     * listeners. The whole body sits in one try, so an exception ends setup where it happened and
     * any later listeners stay unattached.
     */
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        try {
            // The client is built first so that onStart, which always follows onCreate, has a
            // client to connect even if the view setup below throws.
            buildGoogleApiClient();
            img1 = "";

            // Keeps the soft keyboard closed when the screen opens; onResume hides it again each
            // time the screen returns.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setContentView(R.layout.feed_post);
            this.context = this;
            this.foodlocation = false;
            this.attraclocation = false;
            this.mosqlocation = false;
            this.sharelocation = false;
            this.restrolocation = false;
            this.homelocation = false;
            // Status bar colouring needs API 21, so older devices keep the theme's bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();


                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
            }
            this.food = false;
            this.restro = false;

            // imageView2 and imageView both look up R.id.imageView, so they are the same view. The
            // GONE set further down replaces this INVISIBLE.
            imageView2 = (ImageView) findViewById(R.id.imageView);
            imageView2.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            progressDialog = new ProgressDialog(this);

            edtwhatsnew = (EditText) findViewById(R.id.edtwhatsnew);
            namehalalfood = (TextView) findViewById(R.id.namehalalfood);
            namenormalrestro = (TextView) findViewById(R.id.namenormalrestro);
            namehalalattrac = (TextView) findViewById(R.id.namehalalattrac);
            namemosque = (TextView) findViewById(R.id.namemosque);
            this.halalrestro = (LinearLayout) findViewById(R.id.halalrestro);
            this.chooseonepost = (LinearLayout) findViewById(R.id.chooseonepost);
            this.new_dish_rest = (LinearLayout) findViewById(R.id.new_dish_rest);
            this.halalfoodpost = (LinearLayout) findViewById(R.id.halalfoodpost);
            this.halalattracpost = (LinearLayout) findViewById(R.id.halalattracpost);
            this.halaljustsharingpost = (LinearLayout) findViewById(R.id.halaljustsharingpost);
            selectdishname_restro = (TextView) findViewById(R.id.selectdishname_restro);
            this.halalmosqpost = (LinearLayout) findViewById(R.id.halalmosqpost);

            editback = (ImageView) findViewById(R.id.editback);
            editbackrestro = (ImageView) findViewById(R.id.editbackrestro);
            editbackattrac = (ImageView) findViewById(R.id.editbackattrac);
            editbackmosq = (ImageView) findViewById(R.id.editbackmosq);
            editbackjustshare = (ImageView) findViewById(R.id.editbackjustshare);
            selectdishname = (TextView) findViewById(R.id.selectdishname);

            selectrestroname = (TextView) findViewById(R.id.selectrestroname);
            selectattracname = (TextView) findViewById(R.id.selectattracname);
            selectmosqname = (TextView) findViewById(R.id.selectmosqname);
            justsharing = (TextView) findViewById(R.id.justsharing);
            // Shows the plain sharing form. It sets no category flag, so Feed_Post derives the
            // type from text and photo alone unless an earlier category flag is still true.
            justsharing.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    chooseonepost.setVisibility(View.GONE);
                    halaljustsharingpost.setVisibility(View.VISIBLE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    halalrestro.setVisibility(View.GONE);

                }
            });

            titleTxtSide = (TextView) findViewById(R.id.title_side);
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide.setText(getResources().getString(R.string.post));
            // Post button. A post needs either text or a photo on the image view; otherwise a
            // dialog asks for content and nothing is sent.
            titleTxtSide.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    // The photo test reads the view's drawable, not img1, so a photo counts only
                    // once it has been drawn into imgfeedpost.
                    if ((edtwhatsnew == null || edtwhatsnew.getText().length() <= 0) && imgfeedpost.getDrawable() == null) {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.pleaseaaddsomething));
                        builder.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        // A new Feed_Post is created on each tap because an AsyncTask instance can
                        // run only once.
                        feed_post = new Feed_Post();
                        feed_post.execute(new Void[0]);
                        // After 50 s the timer shows a toast only if the upload is still running.
                        // It then cancels the task and dismisses the dialog either way; cancel has
                        // no effect on a task that has already finished.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (feed_post.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(Feed_Post_Activity.this.getApplicationContext(), "Timeout! Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                                }
                                feed_post.cancel(true);
                                progressDialog.dismiss();
                            }
                        }, 50000);
                    }

                }
            });
            this.imageView = (ImageView) findViewById(R.id.imageView);
            this.imageView.setVisibility(View.GONE);
            imgfeedpost = (ImageView) findViewById(R.id.imgfeedpost);
            // Cleared so that the Post check and the category checks see no photo until one is
            // picked.
            imgfeedpost.setImageDrawable(null);
            this.getlocation = (TextView) findViewById(R.id.getlocation);
            // The six location labels share this activity's onClick.
            getlocation.setOnClickListener(this);

            this.getlocationhome = (TextView) findViewById(R.id.getlocationhome);
            getlocationhome.setOnClickListener(this);
            this.getlocationrestro = (TextView) findViewById(R.id.getlocationrestro);
            getlocationrestro.setOnClickListener(this);

            this.getlocationmosq = (TextView) findViewById(R.id.getlocationmosq);
            getlocationmosq.setOnClickListener(this);


            this.getlocationattrac = (TextView) findViewById(R.id.getlocationattrac);
            getlocationattrac.setOnClickListener(this);

            this.getlocationjustsharing = (TextView) findViewById(R.id.getlocationjustsharing);
            getlocationjustsharing.setOnClickListener(this);


            // Tapping the photo area offers the camera, the gallery or cancel.
            imgfeedpost.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    selectImage();
                }
            });
            // Food category. A photo is required first. OK on the dialog only opens the picker, so
            // the user must tap the label again to enter the food form.
            namehalalfood.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (imgfeedpost.getDrawable() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.pleaseselectimage));
                        builder.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                selectImage();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    }
                    food = true;
                    chooseonepost.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.VISIBLE);
                    halalattracpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    halalrestro.setVisibility(View.GONE);
                }
            });
            // Same photo check as the food label. Once a photo is present, it sets attrac and
            // shows the attraction form.
            namehalalattrac.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (imgfeedpost.getDrawable() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.pleaseselectimage));
                        builder.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                selectImage();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    }
                    attrac = true;
                    chooseonepost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.VISIBLE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    halalrestro.setVisibility(View.GONE);

                }
            });

            // Same photo check. Here OK also resets the image view before the picker opens.
            namemosque.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    if (imgfeedpost.getDrawable() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.pleaseselectimage));
                        builder.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                imgfeedpost.setImageResource(0);
                                selectImage();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    }
                    mosq = true;
                    chooseonepost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalrestro.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.VISIBLE);

                }
            });


            // Same photo check. Once a photo is present, it sets restro and shows the restaurant
            // form.
            namenormalrestro.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (imgfeedpost.getDrawable() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.pleaseselectimage));
                        builder.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                selectImage();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    }
                    restro = true;
                    chooseonepost.setVisibility(View.GONE);
                    halalrestro.setVisibility(View.VISIBLE);
                    halalattracpost.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);


                }
            });


            // Builds the dish search intent from whichever coordinates exist. These ifs are not
            // exclusive, and putExtra replaces an existing key, so the last true block wins. A map
            // pick beats an EXIF point, which beats a stored place, which beats the camera photo's
            // location. With both an EXIF point and a map pick, for example, lat/lon carry
            // locationchangelat/lon.
            selectdishname.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Feed_Post_Activity.this, Feed_SearchDishFrag.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (old_mosq_select_detail == 1) {
                        intent.putExtra("alreadyloc", 1);

                        intent.putExtra("lat", old_mosqlat);
                        intent.putExtra("lon", old_mosqlon);
                        intent.putExtra("address", oldattracaddress);
                        intent.putExtra("myoldrestro", 1);
                    }

                    if (imgcamclick == 1 && (lat != null && lat.length() > 0)
                            && (lon != null && lon.length() > 0)) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);

                        intent.putExtra("old_mosqaddress", textaddress);
                        intent.putExtra("alreadyloc", 1);
                    }
                    if ((old_mosqlat != null && old_mosqlat.length() > 0)
                            && (old_mosqlon != null && old_mosqlon.length() > 0)) {
                        intent.putExtra("alreadyloc", 1);

                        intent.putExtra("lat", old_mosqlat);
                        intent.putExtra("lon", old_mosqlon);
                        intent.putExtra("old_mosqaddress", oldattracaddress);


                    }
                    if (hasLatLong) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", imgclick_lat);
                        intent.putExtra("lon", imgclick_lon);


                    }
                    if ((locationchangelat != null && locationchangelat.length() > 0)
                            && (locationchangelon != null && locationchangelon.length() > 0)) {
                        intent.putExtra("haslatlong", true);
                        intent.putExtra("lat", locationchangelat);
                        intent.putExtra("lon", locationchangelon);
                        intent.putExtra("haslatlong", true);
                        intent.putExtra("address", search_formatted_address);
                        intent.putExtra("alreadyloc", 1);

                    }
                    // Both preference files are emptied before launch so that the code-1 handler
                    // reads only what the dish search writes. Clearing "userdetails" also removes
                    // the stored postupdate value.
                    context.getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().clear().commit();
                    context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE).edit().clear().commit();
                    startActivityForResult(intent, 1);

                }
            });
            // Unlike the other pickers, this is an if/else chain, so the first match wins. The
            // order is the EXIF point, then a map pick made from the restaurant label, then a
            // stored place, then the camera photo's location.
            selectrestroname.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Cleared so that the code-2 handler sees only the markers written during this
                    // pick.
                    context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE).edit().clear().commit();
                    if (hasLatLong) {
                        Intent intent = new Intent(Feed_Post_Activity.this, Feed_Search_Restro.class);

                        intent.putExtra("lat", imgclick_lat);
                        intent.putExtra("lon", imgclick_lon);
                        intent.putExtra("haslatlong", true);
                        intent.putExtra("address", textaddress);
                        startActivityForResult(intent, 2);

                    } else if (restrolocation && (locationchangelat != null && locationchangelat.length() > 0)
                            && (locationchangelon != null && locationchangelon.length() > 0)) {
                        Intent intent = new Intent(Feed_Post_Activity.this, Feed_Search_Restro.class);

                        intent.putExtra("lat", locationchangelat);
                        intent.putExtra("lon", locationchangelon);
                        intent.putExtra("haslatlong", true);
                        intent.putExtra("address", search_formatted_address);
                        intent.putExtra("alreadyloc", 1);
                        startActivityForResult(intent, 2);


                    } else if ((old_mosqlat != null && old_mosqlat.length() > 0)
                            && (old_mosqlon != null && old_mosqlon.length() > 0)) {
                        Intent intent = new Intent(Feed_Post_Activity.this, Feed_Search_Restro.class);

                        intent.putExtra("lat", old_mosqlat);
                        intent.putExtra("lon", old_mosqlon);
                        intent.putExtra("alreadyloc", 1);
                        intent.putExtra("address", old_mosqaddress);
                        startActivityForResult(intent, 2);

                    } else if (imgcamclick == 1 && (lat != null && lat.length() > 0)
                            && (lon != null && lon.length() > 0)) {
                        Intent intent = new Intent(Feed_Post_Activity.this, Feed_Search_Restro.class);

                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);

                        intent.putExtra("address", textaddress);
                        intent.putExtra("alreadyloc", 1);
                        startActivityForResult(intent, 2);

                    } else {

                        // With no coordinates at all, the user goes to SearchLocationFeed_Activity
                        // first, and its result still arrives under request code 2.
                        Intent mapright = new Intent(Feed_Post_Activity.this, SearchLocationFeed_Activity.class);
                        mapright.putExtra("myoldrestro", 1);
                        startActivityForResult(mapright, 2);

                    }


                }
            });

            // The last true block wins here as well. The camera photo's location overrides a map
            // pick from the attraction label, which overrides an EXIF point, which overrides a
            // stored place.
            selectattracname.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    Intent intent = new Intent(Feed_Post_Activity.this, Feed_Search_Attrac.class);
                    if ((old_mosqlat != null && old_mosqlat.length() > 0)
                            && (old_mosqlon != null && old_mosqlon.length() > 0)) {
                        intent.putExtra("alreadyloc", 1);

                        intent.putExtra("lat", old_mosqlat);
                        intent.putExtra("lon", old_mosqlon);
                        intent.putExtra("old_mosqaddress", oldattracaddress);
                    }
                    context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE).edit().clear().commit();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (hasLatLong) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", imgclick_lat);
                        intent.putExtra("lon", imgclick_lon);
                    }
                    if (attraclocation && (locationchangelat != null && locationchangelat.length() > 0)
                            && (locationchangelon != null && locationchangelon.length() > 0)) {
                        intent.putExtra("haslatlong", true);
                        intent.putExtra("lat", locationchangelat);
                        intent.putExtra("lon", locationchangelon);
                        intent.putExtra("alreadyloc", 1);
                        intent.putExtra("old_mosqaddress",search_formatted_address);

                    }
                    if (imgcamclick == 1 && (Feed_Post_Activity.this.lat != null && Feed_Post_Activity.this.lat.length() > 0)
                            && (Feed_Post_Activity.this.lon != null && Feed_Post_Activity.this.lon.length() > 0)) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);
                        intent.putExtra("old_mosqaddress", textaddress);
                        intent.putExtra("alreadyloc", 1);
                    }

                    startActivityForResult(intent, 3);

                }
            });
            // Last true block wins: a map pick from the mosque label beats the camera photo's
            // location, which beats an EXIF point, which beats a stored place.
            selectmosqname.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Feed_Post_Activity.this, Feed_Search_Mosque.class);
                    if ((old_mosqlat != null && old_mosqlat.length() > 0)
                            && (old_mosqlon != null && old_mosqlon.length() > 0)) {
                        intent.putExtra("alreadyloc", 1);

                        intent.putExtra("lat", old_mosqlat);
                        intent.putExtra("lon", old_mosqlon);
                        intent.putExtra("old_mosqaddress", old_mosqaddress);
                    }

                    context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE).edit().clear().commit();
                    if (hasLatLong) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", imgclick_lat);
                        intent.putExtra("lon", imgclick_lon);
                        intent.putExtra("old_mosqaddress", old_mosqaddress);
                    }
                    if (imgcamclick == 1 && (lat != null && lat.length() > 0)
                            && (lon != null && lon.length() > 0)) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);
                        intent.putExtra("old_mosqaddress", textaddress);
                        intent.putExtra("alreadyloc", 1);
                    }
                    if (mosqlocation && (locationchangelat != null && locationchangelat.length() > 0)
                            && (locationchangelon != null && locationchangelon.length() > 0)) {
                        intent.putExtra("haslatlong", true);

                        intent.putExtra("lat", locationchangelat);
                        intent.putExtra("lon", locationchangelon);
                        intent.putExtra("old_mosqaddress", search_formatted_address);
                        intent.putExtra("alreadyloc", 1);
                    }
                    startActivityForResult(intent, 4);

                }
            });
            // Back from the food form: shows the chooser again, hides every form, blanks the dish
            // and dish-restaurant labels and clears food. Only the labels and the flag are reset.
            // Fields such as dishnameid and stredittextdishname keep their values.
            editback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseonepost.setVisibility(View.VISIBLE);
                    halalrestro.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    halaljustsharingpost.setVisibility(View.GONE);
                    selectdishname.setText("");
                    new_dish_rest.setVisibility(View.GONE);
                    selectdishname_restro.setText("");
                    food = false;


                }
            });
            // Back from the sharing form. It resets the same dish labels and the food flag as the
            // food form's back button.
            editbackjustshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseonepost.setVisibility(View.VISIBLE);
                    halalrestro.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    halaljustsharingpost.setVisibility(View.GONE);

                    selectdishname.setText("");
                    new_dish_rest.setVisibility(View.GONE);
                    selectdishname_restro.setText("");
                    food = false;


                }
            });
            // Back from the restaurant form: clears restro and the restaurant label. restroname
            // and restroid keep their values.
            editbackrestro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseonepost.setVisibility(View.VISIBLE);
                    halalrestro.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);
                    halaljustsharingpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    new_dish_rest.setVisibility(View.GONE);


                    selectrestroname.setText("");
                    restro = false;


                }
            });

            // Back from the attraction form: clears attrac and the attraction label. attracname
            // and attracid keep their values.
            editbackattrac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseonepost.setVisibility(View.VISIBLE);
                    halalrestro.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);
                    halaljustsharingpost.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);
                    new_dish_rest.setVisibility(View.GONE);

                    selectattracname.setText("");
                    attrac = false;

                }
            });
            // Back from the mosque form: shows the chooser, hides every form and clears mosq.
            editbackmosq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseonepost.setVisibility(View.VISIBLE);
                    halalrestro.setVisibility(View.GONE);
                    halalfoodpost.setVisibility(View.GONE);
                    halalattracpost.setVisibility(View.GONE);

                    halaljustsharingpost.setVisibility(View.GONE);
                    new_dish_rest.setVisibility(View.GONE);
                    halalmosqpost.setVisibility(View.GONE);

                    selectattracname.setText("");
                    mosq = false;


                }
            });
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Registers this activity for connection and failure callbacks and asks only for the location
     * services API. Connecting is left to onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        this.mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Connects on every start. A reverse geocode still running from an earlier visit is cancelled,
     * so its onPostExecute never runs and cannot overwrite the labels.
     */
    protected void onStart() {
        super.onStart();
        this.mGoogleApiClient.connect();

        if (locGogAsync != null && locGogAsync.getStatus() == AsyncTask.Status.RUNNING) {
            locGogAsync.cancel(true);
        }
    }

    /**
     * Pairs with the connect in onStart, so the client is not held while the screen is hidden.
     */
    protected void onStop() {
        super.onStop();
        this.mGoogleApiClient.disconnect();
    }

    /**
     * Called once a connect succeeds. This is the point at which the last known location is read.
     */
    public void onConnected(Bundle arg0) {
        callInitialAsync(this);
    }

    /**
     * Reconnects straight away; onConnected then refreshes lat and lon.
     */
    public void onConnectionSuspended(int arg0) {
        this.mGoogleApiClient.connect();
    }

    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Runs synchronously despite its name. It copies the fused provider's last known point into
     * lat and lon as strings, so 24.4539 becomes "24.4539". Exceptions are swallowed and leave
     * both fields unchanged.
     */
    public void callInitialAsync(Context act) {
        try {
            // Either fine or coarse permission is enough. Without permission, or with no cached fix,
            // lat and lon stay as they were, possibly null.
            if (ContextCompat.checkSelfPermission(act, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(act, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                this.mLastLocation = LocationServices.FusedLocationApi.getLastLocation(this.mGoogleApiClient);
            }
            if (this.mLastLocation != null) {
                this.lat = Double.toString(this.mLastLocation.getLatitude());
                this.lon = Double.toString(this.mLastLocation.getLongitude());
                Log.e("latlon", this.lat + "=" + this.lon);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offers camera, gallery or cancel. Choices are matched by their text, so the strings in items
     * and in the checks must stay identical.
     */
    private void selectImage() {
        try {
            final CharSequence[] items = new CharSequence[3];
            items[0] = "Take Photo";
            items[1] = "Choose from Library";
            items[2] = "Cancel";
            AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        dispatchTakePictureIntent();
                    } else if (items[item].equals("Choose from Library")) {
                        // The gallery result comes back under SELECT_FILE (999). The gallery
                        // branch of onActivityResult resolves the returned content URI to a file
                        // path.
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        Feed_Post_Activity.this.startActivityForResult(Intent.createChooser(intent, "Select File"), Feed_Post_Activity.this.SELECT_FILE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Launches the camera only if some app handles IMAGE_CAPTURE and a target file could be
     * created. Otherwise nothing happens and no result comes back.
     */
    private void dispatchTakePictureIntent() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("ex", "" + e);
                }
                if (photoFile != null) {
                    // The "output" extra tells the camera app to write the full image into
                    // photoFile. The result intent therefore need not carry it, and
                    // onActivityResult uses mCurrentPhotoPath instead.
                    intent.putExtra("output", Uri.fromFile(photoFile));
                    startActivityForResult(intent, this.REQUEST_CAMERA);
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Creates an empty, uniquely named JPEG file in the shared Pictures directory and records its
     * absolute path. The prefix is JPEG_, then the local time as yyyyMMdd_HHmmss, then an
     * underscore. createTempFile adds random digits before .jpg, so two shots in the same second
     * do not collide.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        this.mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The whole body is in one try, so an exception leaves earlier branches' updates applied and
     * the rest skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Restaurant picker result. Names, ids and halal fields come from extras. The
            // coordinates also come from extras but may then be replaced from the "newmosqdetail"
            // preferences.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK ) {
                restroname = data.getStringExtra("search_name_restro");
                restroid = data.getStringExtra("search_id_restro");
                new_restro = data.getStringExtra("new_restro");
                old_restro_halal_assurance = data.getStringExtra("old_restro_halal_assurance");

                halalassurance_type = data.getStringExtra("selected_halal_span");
                old_mosqlat = data.getStringExtra("old_mosqlat");
                old_mosqlon = data.getStringExtra("old_mosqlon");
                old_mosqaddress = data.getStringExtra("old_mosqaddress");
                old_mosq_select_detail = data.getIntExtra("old_mosq_select_detail", 0);
                // A marker of 1 means the picker returned an existing place's address, which is
                // shown padded by two spaces on each side.
                if (old_mosq_select_detail == 1) {
                    this.getlocationrestro.setText("  " + old_mosqaddress + "  ");
                }
                // Marker 2 reads a newly entered place from preferences, and marker 3 reads an
                // existing one. Any other value, including the default 0, leaves the values from
                // the extras in place.
                SharedPreferences chnagemosq = this.context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE);
                this.new_mosq_detail = chnagemosq.getInt("newmosqthings", 0);
                if (this.new_mosq_detail == 2) {
                    this.new_mosqaddress = chnagemosq.getString("newmosqaddress", "");
                    this.new_mosqlat = chnagemosq.getString("newmosqlat", "");
                    this.new_mosqlon = chnagemosq.getString("newmosqlon", "");
                    this.new_restro = chnagemosq.getString("new_restro", "");
                    // These two reads replace the new_mosqlat/new_mosqlon values taken just above,
                    // so the "newlat"/"newlon" keys are what Feed_Post sends when the marker is 2.
                    new_mosqlon = chnagemosq.getString("newlon", "");
                    new_mosqlat = chnagemosq.getString("newlat", "");
                    halalassurance_type =  chnagemosq.getString("selected_halal_span", "");


                    this.getlocationrestro.setText("  " + this.new_mosqaddress + "  ");
                } else if (this.new_mosq_detail == 3) {
                    this.old_mosqaddress = chnagemosq.getString("newmosqaddress", "");
                    this.old_mosqlat = chnagemosq.getString("newmosqlat", "");
                    this.old_mosqlon = chnagemosq.getString("newmosqlon", "");
                    this.restroname = chnagemosq.getString("search_name_restro", "");
                    this.restroid = chnagemosq.getString("search_id_restro", "");
                    this.old_restro_halal_assurance = chnagemosq.getString("old_restro_halal_assurance", "");

                    this.getlocationrestro.setText("  " + this.old_mosqaddress + "  ");
                }
                // A typed new_restro is shown first. An existing restroname then overwrites the
                // label and switches to the restaurant form.
                if (this.new_restro != null) {
                    this.selectrestroname.setText(this.new_restro);
                }

                if (this.restroname != null) {
                    this.halalrestro.setVisibility(View.VISIBLE);
                    this.chooseonepost.setVisibility(View.GONE);
                    this.halalfoodpost.setVisibility(View.GONE);
                    this.halalattracpost.setVisibility(View.GONE);
                    this.halalmosqpost.setVisibility(View.GONE);
                    this.selectrestroname.setText(this.restroname);

                }
            }
            // Mosque picker result. Unlike code 2, the new-place address and coordinates are read
            // from preferences on every return, defaulting to empty strings, and only marker 2
            // puts the address on screen.
            if (requestCode == 4 && resultCode == Activity.RESULT_OK) {

                mosqname = data.getStringExtra("search_name_mosq");
                mosqid = data.getStringExtra("search_id_mosq");
                new_mosq = data.getStringExtra("new_mosque");
                old_mosqlat = data.getStringExtra("old_mosqlat");
                old_mosqlon = data.getStringExtra("old_mosqlon");
                old_mosqaddress = data.getStringExtra("old_mosqaddress");
                old_mosq_select_detail = data.getIntExtra("old_mosq_select_detail", 0);
                if (old_mosq_select_detail == 1) {
                    this.getlocationmosq.setText("  " + old_mosqaddress + "  ");
                }
                SharedPreferences chnagemosque = this.context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE);
                this.new_mosqaddress = chnagemosque.getString("newmosqaddress", "");
                this.new_mosqlat = chnagemosque.getString("newmosqlat", "");
                this.new_mosqlon = chnagemosque.getString("newmosqlon", "");
                this.new_mosq_detail = chnagemosque.getInt("newmosqthings", 0);
                if (this.new_mosq_detail == 2) {
                    this.getlocationmosq.setText("  " + this.new_mosqaddress + "  ");
                }
                if (this.new_mosq != null) {
                    this.selectmosqname.setText(this.new_mosq);
                }
                if (this.mosqname != null) {
                    this.halalrestro.setVisibility(View.GONE);
                    this.chooseonepost.setVisibility(View.GONE);
                    this.halalfoodpost.setVisibility(View.GONE);
                    this.halalattracpost.setVisibility(View.GONE);
                    this.halalmosqpost.setVisibility(View.VISIBLE);
                    this.selectmosqname.setText(this.mosqname);

                }

            }
            // Attraction picker result. Its coordinates go into the old_mosq* fields and its
            // marker into old_mosq_select_detail, because Feed_Post reads only those fields to
            // send a picked place's lat/lng.
            if (requestCode == 3 && resultCode == Activity.RESULT_OK) {

                attracname = data.getStringExtra("search_name_attrac");
                attracid = data.getStringExtra("search_id_attrac");
                new_attracname = data.getStringExtra("new_Attrac");
                old_mosqlat = data.getStringExtra("old_attraclat");
                old_mosqlon = data.getStringExtra("old_attraclon");
                oldattracaddress = data.getStringExtra("old_attracaddress");
                old_mosq_select_detail = data.getIntExtra("old_attrac_select_detail", 0);
                if (old_mosq_select_detail == 1) {
                    this.getlocationattrac.setText("  " + oldattracaddress + "  ");
                }
                SharedPreferences changeatracc = this.context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE);
                this.new_mosqaddress = changeatracc.getString("newmosqaddress", "");
                this.new_mosqlat = changeatracc.getString("newmosqlat", "");
                this.new_mosqlon = changeatracc.getString("newmosqlon", "");
                this.new_mosq_detail = changeatracc.getInt("newmosqthings", 0);
                if (this.new_mosq_detail == 2) {
                    this.getlocationattrac.setText("  " + this.new_mosqaddress + "  ");
                }
                if (this.new_attracname != null) {
                    this.selectattracname.setText(this.new_attracname);
                }

                if (this.attracname != null) {
                    this.halalattracpost.setVisibility(View.VISIBLE);
                    this.chooseonepost.setVisibility(View.GONE);
                    this.halalfoodpost.setVisibility(View.GONE);
                    this.halalrestro.setVisibility(View.GONE);
                    this.halalmosqpost.setVisibility(View.GONE);

                    this.selectattracname.setText(this.attracname);
                }


            }

            // Map screen result (code 6). A selectloc of 1 starts a reverse geocode. Each label
            // flag set by onClick then copies the address to the labels and stores the chosen
            // lat/lon in locationchangelat/lon.
            if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
                this.search_formatted_address = data.getStringExtra("search_formatted_address");
                selectloc = data.getIntExtra("selectloc", 0);
                if (this.selectloc == 1) {
                    this.locGogAsync = new LocGogAsync();
                    this.locGogAsync.execute(new Void[0]);
                }
                // Several flags can be true at once because only Feed_Post clears them. Each
                // matching block writes the same values, so the outcome does not depend on how
                // many blocks run. Only this home block updates getlocationhome.
                if (homelocation && (this.search_formatted_address.length() > 0 && this.search_formatted_address != null)) {
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationhome.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationrestro.setText(this.search_formatted_address);
                    this.getlocationattrac.setText(this.search_formatted_address);
                    this.getlocationjustsharing.setText(this.search_formatted_address);
                    this.getlocationmosq.setText(this.search_formatted_address);
                    this.locationchangelat = data.getStringExtra("lat");
                    this.locationchangelon = data.getStringExtra("lon");
                }
                if (this.foodlocation && (this.search_formatted_address.length() > 0 && this.search_formatted_address != null)) {
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationrestro.setText(this.search_formatted_address);
                    this.getlocationattrac.setText(this.search_formatted_address);
                    this.getlocationjustsharing.setText(this.search_formatted_address);
                    this.getlocationmosq.setText(this.search_formatted_address);
                    this.locationchangelat = data.getStringExtra("lat");
                    this.locationchangelon = data.getStringExtra("lon");
                }
                if (this.restrolocation && (this.search_formatted_address.length() > 0 && this.search_formatted_address != null)) {
                    this.getlocationrestro.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationattrac.setText(this.search_formatted_address);
                    this.getlocationjustsharing.setText(this.search_formatted_address);
                    this.getlocationmosq.setText(this.search_formatted_address);
                    this.locationchangelat = data.getStringExtra("lat");
                    this.locationchangelon = data.getStringExtra("lon");
                }

                if (this.attraclocation && (this.search_formatted_address.length() > 0 && this.search_formatted_address != null)) {
                    this.getlocationattrac.setText(this.search_formatted_address);
                    this.getlocationrestro.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationjustsharing.setText(this.search_formatted_address);
                    this.getlocationmosq.setText(this.search_formatted_address);
                    this.locationchangelat = data.getStringExtra("lat");
                    this.locationchangelon = data.getStringExtra("lon");
                }
                if (this.sharelocation && (this.search_formatted_address.length() > 0 && this.search_formatted_address != null)) {
                    this.getlocationjustsharing.setText(this.search_formatted_address);
                    this.getlocationattrac.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationrestro.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationmosq.setText(this.search_formatted_address);
                    this.locationchangelat = data.getStringExtra("lat");
                    this.locationchangelon = data.getStringExtra("lon");
                }
                if (this.mosqlocation && (this.search_formatted_address.length() > 0 && this.search_formatted_address != null)) {
                    this.getlocationmosq.setText(this.search_formatted_address);
                    this.getlocationattrac.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationrestro.setText(this.search_formatted_address);
                    this.getlocation.setText(this.search_formatted_address);
                    this.getlocationjustsharing.setText(this.search_formatted_address);
                    this.locationchangelat = data.getStringExtra("lat");
                    this.locationchangelon = data.getStringExtra("lon");
                }
            }
            // Dish picker result. Restaurant data come from "userdetails", which the dish click
            // emptied before launch. Every key read here was therefore written during this pick,
            // or it falls back to an empty string.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                SharedPreferences chnage = this.context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);


                this.dish_restro = chnage.getString("restname", "");
                this.dish_restro_id = chnage.getString("restnameid", "");

                this.new_dish_name_restro = chnage.getString("new_dish_restro", "");
                this.new_dish_name_restro_halal_span = chnage.getString("selected_item", "");
                this.old_restro_halal_assurance = chnage.getString("old_restro_halal_assurance", "");
                SharedPreferences chnagemosq = this.context.getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE);
                this.new_mosq_detail = chnagemosq.getInt("newmosqthings", 0);
                // Same 2/3 marker logic as the restaurant result, but the address is shown on the
                // food location label.
                if (this.new_mosq_detail == 2) {
                    this.new_mosqaddress = chnagemosq.getString("newmosqaddress", "");
                    this.new_mosqlat = chnagemosq.getString("newmosqlat", "");
                    this.new_mosqlon = chnagemosq.getString("newmosqlon", "");
                    this.new_restro = chnagemosq.getString("new_restro", "");
                    halalassurance_type =  chnagemosq.getString("selected_halal_span", "");
                    this.getlocation.setText("  " + this.new_mosqaddress + "  ");
                } else if (this.new_mosq_detail == 3) {
                    this.old_mosqaddress = chnagemosq.getString("newmosqaddress", "");
                    this.old_mosqlat = chnagemosq.getString("newmosqlat", "");
                    this.old_mosqlon = chnagemosq.getString("newmosqlon", "");
                    this.restroname = chnagemosq.getString("search_name_restro", "");
                    this.restroid = chnagemosq.getString("search_id_restro", "");
                    this.old_restro_halal_assurance = chnagemosq.getString("old_restro_halal_assurance", "");

                    this.getlocation.setText("  " + this.old_mosqaddress + "  ");
                }
                // Read after the preference markers, so an extras marker of 1 replaces
                // old_mosqlat/lon even when marker 3 has just set them.
                this.old_mosq_select_detail = data.getIntExtra("old_mosq_select_detail", 0);
                if (this.old_mosq_select_detail == 1) {
                    this.old_mosqlat = data.getStringExtra("old_mosqlat");
                    this.old_mosqlon = data.getStringExtra("old_mosqlon");
                    this.oldattracaddress = data.getStringExtra("old_mosqaddress");
                    this.getlocation.setText("  " + this.oldattracaddress + "  ");
                }
                this.stredittextdishname = data.getStringExtra("search_name");
                this.dishnameid = data.getStringExtra("search_id");
                this.new_dish_name = data.getStringExtra("new_dish");
                if (this.new_dish_name != null && this.new_dish_name.length() > 0) {
                    this.selectdishname.setText(this.new_dish_name);

                }
                // The dish-restaurant row shows whichever name is present, and a typed new_restro
                // overwrites an existing restroname in the label.
                if (this.restroname != null && this.restroname.length() > 0) {
                    this.new_dish_rest.setVisibility(View.VISIBLE);
                    this.selectdishname_restro.setText(this.restroname);

                }
                if (this.new_restro != null && this.new_restro.length() > 0) {
                    this.new_dish_rest.setVisibility(View.VISIBLE);
                    this.selectdishname_restro.setText(this.new_restro);

                }

                // An existing dish (search_name not null) wins over a new one. The restaurant row
                // is hidden, its label and new_dish_name_restro are cleared so Feed_Post skips
                // that reference, and the dish label shows the chosen dish.
                if (this.stredittextdishname != null) {
                    this.new_dish_rest.setVisibility(View.GONE);
                    this.halalfoodpost.setVisibility(View.VISIBLE);
                    this.halalrestro.setVisibility(View.GONE);
                    this.halalattracpost.setVisibility(View.GONE);
                    this.chooseonepost.setVisibility(View.GONE);
                    this.halalmosqpost.setVisibility(View.GONE);
                    this.selectdishname_restro.setText("");
                    this.selectdishname.setText("");
                    this.new_dish_name_restro = "";
                    this.selectdishname.setText(this.stredittextdishname);
                }


            }
            // A cancelled camera falls through without changes, leaving img1 and the image view as
            // they were.
            if (requestCode == this.REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    img1 = this.mCurrentPhotoPath;
                    if (img1 != null && img1.length() > 0) {
                        ImageLoader.getInstance().displayImage("file://" + img1, imgfeedpost);
                    }
                    // Camera photos are not read for EXIF, so a gallery image's EXIF point is
                    // dropped. The device fix taken at connect time stands in, and imgcamclick=1
                    // tells the pickers to pass lat/lon as the photo's place.
                    this.hasLatLong = false;
                    if ((this.lat != null && this.lat.length() > 0) && (this.lon != null && this.lon.length() > 0)) {
                        // hasLatLong is false at this point, so LocGogAsync geocodes a map pick if
                        // one exists, and otherwise the device location.
                        new LocGogAsync().execute(new Void[0]);
                        imgcamclick = 1;
                    }
                }
            } else if (requestCode == this.SELECT_FILE) {
                System.getenv("SECONDARY_STORAGE");
                this.isCam = false;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // getPath turns the content URI into a file path because ExifInterface is
                        // given a path here. If the lookup throws, img1 keeps its earlier value
                        // and the catch below skips the EXIF step.
                        img1 = getPath(data.getData(), this);
                        ExifInterface exifInterface = new ExifInterface(img1);
                        float[] latLong = new float[2];
                        // getLatLong fills latLong with latitude then longitude in decimal
                        // degrees. It returns false when the image has no GPS tags, which leaves
                        // hasLatLong false.
                        Feed_Post_Activity.this.hasLatLong = exifInterface.getLatLong(latLong);
                        if (Feed_Post_Activity.this.hasLatLong) {
                            Log.e("Latitude: ", "" + latLong[0]);
                            Log.e("Longitude: ", "" + latLong[1]);
                            Feed_Post_Activity.this.imgclick_lat = Float.toString(latLong[0]);
                            Feed_Post_Activity.this.imgclick_lon = Float.toString(latLong[1]);


                            // The EXIF point stays active while the dialog is open. OK geocodes
                            // it, since hasLatLong puts it first in LocGogAsync. Cancel drops it,
                            // so the pickers and Feed_Post fall back to other coordinates.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Feed_Post_Activity.this);
                            builder.setCancelable(false);
                            builder.setTitle("Would you like to update location?");
                            builder.setPositiveButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new LocGogAsync().execute(new Void[0]);
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton(getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    hasLatLong = false;
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the EXIF step failed, so the chosen photo is still displayed.
                    if (img1 != null && img1.length() > 0) {
                        ImageLoader.getInstance().displayImage("file://" + img1, imgfeedpost);
                    }
                }
            }
        } catch (Exception e3) {
        }
    }

    /**
     * Queries the provider for the "_data" column of the row at uri and returns that row's file
     * path. A provider without the column makes getColumnIndexOrThrow throw, and an empty cursor
     * makes getString throw; both reach the caller's catch. managedQuery ties the cursor to the
     * activity's lifecycle, so it is not closed here.
     */
    public String getPath(Uri uri, Activity activity) {
        Cursor cursor = activity.managedQuery(uri, new String[]{"_data"}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void goToNextFrag() {

        if (img1.trim().length() > 0) {

            if (MainActivity.sessionId.trim().length() > 0) {
                if (isCam || !(this.lat_ == 0.0d || this.lon_ == 0.0d)) {
                    if (isCam) {
                        this.lat = Double.toString(this.mLastLocation.getLatitude());
                        this.lon = Double.toString(this.mLastLocation.getLongitude());
                    } else {
                        this.lat = Double.toString(this.lat_);
                        this.lon = Double.toString(this.lon_);
                    }
                } else {
                    Log.e("TAG", "GALRY" + this.lat + "=" + this.lon);
                }
                return;
            }
            startActivity(new Intent(this, LoginActivity.class).putExtras(new Bundle()));
        }
    }

    /**
     * Hides the keyboard on every return to the screen, including after each picker closes.
     */
    protected void onResume() {
        super.onResume();
        new HideKeyBoard().hideKeyboard(this);

    }

    /**
     * Shared handler for the six location labels. Each case raises its label's flag and resets
     * both place markers to 0, so Feed_Post's second lat/lng chain stops sending a picker's stored
     * place. It then opens Select_Map_Activity under code 6. After an earlier map pick (selectloc
     * 1), the map opens at that point with its address.
     */
    public void onClick(View v) {
        try {

            switch (v.getId()) {

                case R.id.getlocation:
                    foodlocation = true;
                    old_mosq_select_detail = 0;
                    new_mosq_detail = 0;
                    Intent intent1 = new Intent(this, Select_Map_Activity.class);
                    if (selectloc == 1) {
                        intent1.putExtra("lat", this.locationchangelat);
                        intent1.putExtra("lon", this.locationchangelon);
                        intent1.putExtra("search_formatted_address", this.search_formatted_address);

                    }
                    intent1.putExtra("currentloc", 1);
                    startActivityForResult(intent1, 6);
                    break;

                case R.id.getlocationattrac:
                    attraclocation = true;
                    old_mosq_select_detail = 0;
                    new_mosq_detail = 0;
                    Intent intentattracc = new Intent(this, Select_Map_Activity.class);
                    // The attraction, mosque and restaurant labels also reset imgcamclick, so
                    // their pickers stop passing the camera photo's location once a map pick is
                    // requested.
                    imgcamclick = 0;
                    if (selectloc == 1) {
                        intentattracc.putExtra("lat", this.locationchangelat);
                        intentattracc.putExtra("lon", this.locationchangelon);
                        intentattracc.putExtra("search_formatted_address", this.search_formatted_address);

                    }
                    intentattracc.putExtra("currentloc", 1);
                    startActivityForResult(intentattracc, 6);


                    break;


                case R.id.getlocationhome:

                    homelocation = true;
                    old_mosq_select_detail = 0;
                    new_mosq_detail = 0;
                    Intent intenthomer = new Intent(this, Select_Map_Activity.class);
                    if (selectloc == 1) {
                        intenthomer.putExtra("lat", locationchangelat);
                        intenthomer.putExtra("lon", locationchangelon);
                        intenthomer.putExtra("search_formatted_address", search_formatted_address);

                    }
                    intenthomer.putExtra("currentloc", 1);
                    startActivityForResult(intenthomer, 6);

                    break;

                case R.id.getlocationmosq:
                    mosqlocation = true;
                    old_mosq_select_detail = 0;
                    new_mosq_detail = 0;
                    Intent intentmosq = new Intent(this, Select_Map_Activity.class);
                    imgcamclick = 0;
                    if (selectloc == 1) {
                        intentmosq.putExtra("lat", locationchangelat);
                        intentmosq.putExtra("lon", locationchangelon);
                        intentmosq.putExtra("search_formatted_address", search_formatted_address);
                    }
                    intentmosq.putExtra("currentloc", 1);
                    startActivityForResult(intentmosq, 6);
                    break;

                case R.id.getlocationrestro:

                    restrolocation = true;
                    old_mosq_select_detail = 0;
                    new_mosq_detail = 0;
                    Intent intent11 = new Intent(this, Select_Map_Activity.class);
                    imgcamclick = 0;
                    if (selectloc == 1) {
                        intent11.putExtra("lat", locationchangelat);
                        intent11.putExtra("lon", locationchangelon);
                        intent11.putExtra("search_formatted_address", search_formatted_address);
                    }
                    intent11.putExtra("currentloc", 1);
                    startActivityForResult(intent11, 6);
                    break;

                case R.id.getlocationjustsharing:

                    sharelocation = true;
                    old_mosq_select_detail = 0;
                    new_mosq_detail = 0;
                    Intent intent111 = new Intent(this, Select_Map_Activity.class);
                    if (selectloc == 1) {
                        intent111.putExtra("lat", locationchangelat);
                        intent111.putExtra("lon", locationchangelon);
                        intent111.putExtra("search_formatted_address", search_formatted_address);
                    }
                    intent111.putExtra("currentloc", 1);
                    startActivityForResult(intent111, 6);
                    break;


            }


        } catch (Exception e) {
        }
    }

    /**
     * Uploads the post. onPreExecute runs on the UI thread and copies label texts into fields,
     * because doInBackground runs on a worker thread where views must not be read. doInBackground
     * builds and sends the multipart request and keeps the parsed reply in jo.
     */
    class Feed_Post extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null unless the reply body parses as a JSON object, and onPostExecute uses that as
         * its only success test.
         */
        JSONObject jo;
        private String response;
        int result = 0;
        private String responseBody = "";

        protected void onPreExecute() {
            super.onPreExecute();

            // Trimmed, so a message of spaces only is sent without a description part.
            editname = edtwhatsnew.getText().toString().trim();
            // Labels are read as shown, so geocoded addresses keep their two leading and two
            // trailing spaces in formatted_address.
            foodloc = getlocation.getText().toString();
            attracloc = getlocationattrac.getText().toString();
            mosqloc = getlocationmosq.getText().toString();
            restroloc = getlocationrestro.getText().toString();
            shareloc = getlocationjustsharing.getText().toString();
            homeloc = getlocationhome.getText().toString();
            dishrestro = selectdishname_restro.getText().toString();
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            // Not cancelable by the user, so only onPostExecute, the Post timer or the empty-post
            // alert closes it.
            progressDialog.setCancelable(false);
        }


        protected Void doInBackground(Void... params) {

            try {

                String postReceiverUrl = AppUrl.baseUrl + "guideapi/postfeed";

                HttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParameters = httpClient.getParams();
                // Allows 10 s to connect and 10 s of silence per socket read. The Post timer
                // cancels the whole task after 50 s.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
                HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                HttpPost httpPost = new HttpPost(postReceiverUrl);
                MultipartEntityBuilder mpEntity = MultipartEntityBuilder.create();
                mpEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // Every post carries appID and sessionid; the session value is read from
                // MainActivity.sessionId at send time.
                mpEntity.addTextBody("appID", AppUrl.appId);
                mpEntity.addTextBody("sessionid", MainActivity.sessionId);

                // type is derived in steps, each later step overriding the one before. Text gives
                // 0 and a photo gives 1. A category then gives 2 for food, 7 for restaurant, 3 for
                // attraction or 6 for mosque. Text, photo and restaurant yield 7; text alone
                // yields 0; with neither, the empty string is sent.
                String typee = "";
                if (editname != null && editname.length() > 0) {

                    mpEntity.addTextBody("description", editname);
                    typee = "0";
                }

                // img1 is the static photo path, and its file is streamed under the part name
                // image.
                if (img1 != null && img1.toString().trim().length() > 0) {
                    File file = new File(img1);
                    FileBody fileBody = new FileBody(file);
                    mpEntity.addPart("image", fileBody);
                    typee = "1";
                }


                // Only the first true category flag is used, in the order food, restro, attrac,
                // mosq. With none of them set, a home pick still sends its address but leaves the
                // type unchanged.
                if (food) {
                    typee = "2";
                    mpEntity.addTextBody("formatted_address", foodloc);


                } else if (restro) {

                    typee = "7";

                    mpEntity.addTextBody("formatted_address", restroloc);

                } else if (attrac) {

                    typee = "3";
                    mpEntity.addTextBody("formatted_address", attracloc);


                } else if (mosq) {

                    typee = "6";
                    mpEntity.addTextBody("formatted_address", mosqloc);

                } else if (homelocation) {

                    mpEntity.addTextBody("formatted_address", homeloc);


                }
                // These reference blocks are independent, and the builder keeps every part it is
                // given. A post can therefore carry several reference_id/reference_name pairs, in
                // the order written here. Typed new names go out with an empty reference_id.
                if (dishnameid != null && stredittextdishname != null) {
                    mpEntity.addTextBody("reference_id", dishnameid);
                    mpEntity.addTextBody("reference_name", stredittextdishname);

                }
                if (restroid != null && restroname != null) {
                    mpEntity.addTextBody("reference_id", restroid);
                    mpEntity.addTextBody("reference_name", restroname);
                    mpEntity.addTextBody("halal_type", old_restro_halal_assurance);
                }
                if (attracname != null && attracid != null) {
                    mpEntity.addTextBody("reference_id", attracid);
                    mpEntity.addTextBody("reference_name", attracname);

                }
                if (mosqname != null && mosqid != null) {
                    mpEntity.addTextBody("reference_id", mosqid);
                    mpEntity.addTextBody("reference_name", mosqname);

                }
                if (new_mosq != null) {
                    mpEntity.addTextBody("reference_id", "");
                    mpEntity.addTextBody("reference_name", new_mosq);

                }

                if (new_attracname != null) {
                    mpEntity.addTextBody("reference_id", "");
                    mpEntity.addTextBody("reference_name", new_attracname);

                }
                if (new_restro != null) {
                    mpEntity.addTextBody("reference_id", "");
                    mpEntity.addTextBody("reference_name", new_restro);
                    mpEntity.addTextBody("halal_type", halalassurance_type);


                }
                // The typed dish goes in its own dishname part rather than in reference_name.
                if (new_dish_name != null) {

                    mpEntity.addTextBody("dishname", new_dish_name);

                }
                if (dish_restro != null && dish_restro.length() > 0) {

                    if (dish_restro_id != null) {
                        mpEntity.addTextBody("reference_id", dish_restro_id);
                        mpEntity.addTextBody("reference_name", dish_restro);
                        mpEntity.addTextBody("halal_type", old_restro_halal_assurance);
                    }
                }

                if (new_dish_name_restro != null && new_dish_name_restro.length() > 0) {
                    mpEntity.addTextBody("reference_id", "");
                    mpEntity.addTextBody("reference_name", new_dish_name_restro);
                }


                // First lat/lng chain. It uses the flag of the label that opened the map, in the
                // order home, mosq, attrac, share, food, restro, with the EXIF point as the
                // fallback. The flag it uses is cleared, so a later post does not reuse that pick
                // through it.
                if (homelocation && (locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    mpEntity.addTextBody("lat", locationchangelat);
                    mpEntity.addTextBody("lng", locationchangelon);
                    homelocation = false;
                } else if (mosqlocation && (locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    mpEntity.addTextBody("lat", locationchangelat);
                    mpEntity.addTextBody("lng", locationchangelon);
                    mosqlocation = false;
                } else if (attraclocation && (locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    mpEntity.addTextBody("lat", locationchangelat);
                    mpEntity.addTextBody("lng", locationchangelon);
                    attraclocation = false;

                } else if (sharelocation && (locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    mpEntity.addTextBody("lat", locationchangelat);
                    mpEntity.addTextBody("lng", locationchangelon);
                    sharelocation = false;

                } else if (foodlocation && (locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    mpEntity.addTextBody("lat", locationchangelat);
                    mpEntity.addTextBody("lng", locationchangelon);
                    foodlocation = false;

                } else if (restrolocation && (locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    mpEntity.addTextBody("lat", locationchangelat);
                    mpEntity.addTextBody("lng", locationchangelon);
                    restrolocation = false;

                } else if (hasLatLong) {

                    mpEntity.addTextBody("lat", imgclick_lat);
                    mpEntity.addTextBody("lng", imgclick_lon);

                }
                // The second chain runs after the first, so it can add another lat/lng pair. A
                // picker marker of 1 sends old_mosqlat/lon; otherwise marker 2 sends
                // new_mosqlat/lon and marker 3 sends old_mosqlat/lon.
                if (old_mosq_select_detail == 1) {
                    mpEntity.addTextBody("lat",  old_mosqlat);
                    mpEntity.addTextBody("lng", old_mosqlon);

                } else if (new_mosq_detail == 2) {
                    mpEntity.addTextBody("lat", new_mosqlat);
                    mpEntity.addTextBody("lng", new_mosqlon);

                } else if (new_mosq_detail == 3) {
                    mpEntity.addTextBody("lat", old_mosqlat);
                    mpEntity.addTextBody("lng", old_mosqlon);

                }

                // type is added last, after every optional part, using the value left by the steps
                // above.
                mpEntity.addTextBody("type", typee);


                httpPost.setEntity(mpEntity.build());
                // Any network, read or JSON failure lands in the catch below and leaves jo null,
                // which onPostExecute reports with a toast.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                responseBody = EntityUtils.toString(resEntity);
                Log.e("MyRequest", responseBody.toString());
                jo = new JSONObject(responseBody);


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * This runs whether or not the upload or the JSON parse succeeded. jo is null when either
         * failed: a toast is shown and the screen stays open with the post. Otherwise it writes
         * postupdate=true to "userdetails" and closes the screen.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (jo == null) {
                Toast.makeText(Feed_Post_Activity.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            postupdate = true;
            SharedPreferences chnage = getApplicationContext().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = chnage.edit();
            editor.putBoolean("postupdate", postupdate);
            editor.commit();
            Log.e("", "" + jo);
            finish();


        }
    }


    /**
     * Reverse-geocodes one coordinate pair through the Google Geocoding web service. It writes the
     * first result's formatted_address into all six location labels and into textaddress. The
     * source order is the EXIF point while hasLatLong is true, then a map pick, then the device
     * location.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        private String response;
        int result = 0;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = null;
                String strurl = null;
                // If none of the three pairs is set, strurl stays null and the URL constructor
                // throws. jo then stays null, and the catch in onPostExecute leaves the labels
                // unchanged.
                if (hasLatLong) {
                    strurl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + imgclick_lat + "," + imgclick_lon + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
                } else if ((locationchangelat != null && locationchangelat.length() > 0)
                        && (locationchangelon != null && locationchangelon.length() > 0)) {
                    strurl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + locationchangelat + "," + locationchangelon + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
                } else if ((lat != null && lat.length() > 0)
                        && (lon != null && lon.length() > 0)) {
                    strurl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + Feed_Post_Activity.this.lat + "," + Feed_Post_Activity.this.lon + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
                }

                url = new URL(strurl);

                Log.d("doin", url + "");

                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Sets a 10 s read timeout and a 15 s connect timeout. A timeout throws into the
                // catch and leaves jo null.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("GET");


                httpURLConnection.setDoInput(true);

                httpURLConnection.setDoOutput(false);


                Log.v("My Request :: ", strurl);
                httpURLConnection.connect();
                // The body is read line by line and joined without separators, which JSON parsing
                // does not need.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                res = stringBuilder.toString();
                jo = new JSONObject(res);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block disconnects on success and failure alike. The connection is
                // null only when the URL could not be opened.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread, so the labels can be set here. A null jo, or an empty results
         * array, throws inside the try before any label changes.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (jo.has("results")) {
                    JSONArray results = jo.getJSONArray("results");


                    // Only the first result is used. The labels get two spaces of padding on each
                    // side, while textaddress keeps the bare text that the pickers send on.
                    getlocation.setText("  " + results.getJSONObject(0).getString("formatted_address") + "  ");
                    getlocationrestro.setText("  " + results.getJSONObject(0).getString("formatted_address") + "  ");
                    getlocationmosq.setText("  " + results.getJSONObject(0).getString("formatted_address") + "  ");
                    getlocationattrac.setText("  " + results.getJSONObject(0).getString("formatted_address") + "  ");
                    getlocationjustsharing.setText("  " + results.getJSONObject(0).getString("formatted_address") + "  ");
                    getlocationhome.setText("  " + results.getJSONObject(0).getString("formatted_address") + "  ");
                    textaddress = results.getJSONObject(0).getString("formatted_address");


                }
            } catch (Exception e2) {
            }
        }
    }
}
