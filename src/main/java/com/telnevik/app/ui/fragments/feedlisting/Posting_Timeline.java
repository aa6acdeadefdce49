/*
 * Lets the user compose a post with text, an optional photo and a location, and uploads it as a
 * multipart request. The "normalshare" extra picks the mode, which decides whether dish,
 * restaurant, attraction or mosque names and a halal assurance are shown. onCreate reads the
 * intent extras and the cached static food data, sets up the layouts and labels for that mode, and
 * fills the halal spinner. Tapping the image runs checkPermission, selectImage, then the camera or
 * gallery; tapping the location opens a map picker; both results come back through
 * onActivityResult, which updates image, lat/lon and the address label. The side "post" button
 * checks for content and calls uploadDocumentToServer, which reads the shared fields image, lat,
 * lon and selected_item_assurance. Its observer stores a flag in preferences, returns the created
 * item's id, name and coordinates to the caller, and finishes.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.PostingTimeLineModel.PostingTimeLineResponse;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.fragments.prayertimes.GPSTracker;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.ImageProcess;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The activity is itself the click listener for imgfeedpost and getlocation, and onClick tells
 * them apart by view id; the post button has its own anonymous listener.
 */
public class Posting_Timeline extends AppCompatActivity implements View.OnClickListener {
    /**
     * Coordinates kept as text. They come from the extras, from the map picker result, or from the
     * stored device position after a camera shot, and they are sent as "lat"/"lng" only when both
     * are non-empty.
     */
    private String lat, lon;
    LinearLayout chooseonepost;
    /**
     * True after a gallery image whose EXIF holds GPS tags. It is cleared after a camera shot or
     * when the user declines the location dialog, and onClick reads it to decide whether the EXIF
     * point seeds the map picker.
     */
    boolean hasLatLong;
    /**
     * Value of "selectloc" returned by the map picker; only 1 makes onActivityResult
     * reverse-geocode the returned point into the label.
     */
    int selectloc;
    boolean sharelocation, attraclocation, mosqlocation, foodlocation, homelocation, restrolocation;
    boolean postupdate = false;
    public static String img1 = "";
    private SharedPreferences.Editor editor;
    /**
     * Names and ids from the intent extras. uploadDocumentToServer checks them in a fixed order to
     * build reference_id/reference_name, so a later non-null one overwrites an earlier one;
     * onCreate also shows them in the two name views.
     */
    String dishname, restroname, newrestroname, newdishname, image, ha, dishnameid, restronameid, halalassurance, dishrestroname, dishrestronameid, newattracdishname;
    /**
     * posting is the "normalshare" extra (0 when absent) and selects mode 1, 2, 3, 6 or 7. When
     * iscam is 1, onCreate geocodes the initial coordinates. selected_item_id_halal_span is the
     * spinner index into listHalalId.
     */
    int posting, iscam, selected_item_id_halal_span;
    TextView titleTxtView, titleTxtSide, getlocation, txtpostName, txtpostNamesecond, txt_htcertified_id, txtpostNamethird, txtpostNamelocation;
    private String sessionid;
    ImageView imageView, imgfeedpost, imageView2, imageView1;
    EditText edtwhatsnew;
    private ProgressDialog progressDialog;
    AlertDialog permissionDialog;
    /**
     * Set by takePicture to the camera output file.
     */
    File photoFile = null;
    /* helper object for cache*/
    private DBHelper dbhelp;
    GPSTracker gps;
    TextView post_name, post_name_second;
    /**
     * Coordinates from the picked gallery image's EXIF, stored as Float.toString text such as
     * "51.5074".
     */
    private String imgclick_lat, imgclick_lon;
    /**
     * Last device position read from the "IconTabActivity" preferences after a camera shot; these
     * are empty strings when nothing was stored.
     */
    private String currentlat, currentlon;
    private String res;
    SharedPreferences sharedPref;
    private String locaddress;
    String searchformatedaddress;
    private String textaddress;
    /**
     * Result of the last geocoder lookup, shared by the camera branch and getMyLocation; it is set
     * to null when the geocoder throws IOException.
     */
    List<Address> addresses;
    Context context;
    /**
     * Passed to sortByComparator so the halal types are listed by ascending label.
     */
    public static boolean ASC = true;
    /**
     * listHalalValue and listHalalId are parallel lists: the label at index i belongs to the id at
     * index i. The spinner position is used as that index.
     */
    List<String> listHalalValue = new ArrayList<>();
    List<String> listHalalId = new ArrayList<>();
    Spinner spnHalal;
    RelativeLayout rhPreogressbar;
    /**
     * selected_item_assurance is the halal type id sent as "halal_type". It is set from the preset
     * extra or from the spinner, and stays null when neither applies.
     */
    String selected_item, selected_item_assurance, editname;
    /**
     * Label and id of the halal type whose id matches the "halal_assurance" extra; both stay null
     * when nothing matches.
     */
    private String htcertifiedvalue, htcertifiedid;
    String newrestronamedish;
    /**
     * Held so onDestroy can cancel an upload that is still running.
     */
    private Disposable uploadPostingTimelineDisposable;


    /**
     * Absolute path that createImageFile records before the camera starts; the REQUEST_CAMERA
     * branch of onActivityResult reads it back as the new image.
     */
    String mCurrentPhotoPath;

    private boolean isCam = true;

    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only when the address has no full address line: it then holds "sublocality, locality" or
     * the country.
     */
    String nearbylocation;

    boolean somePermissionsDenied = false;
    /**
     * CAMERA_PERMISSION_CODE matches case 1 in onRequestPermissionsResult. SELECT_FILE and
     * REQUEST_CAMERA are the request codes that onActivityResult branches on.
     */
    private int CAMERA_PERMISSION_CODE = 1;
    private int SELECT_FILE = 999;
    private int REQUEST_CAMERA = 99;

    /**
     * Starts as an empty model. onCreate replaces it with the parsed cache, and if parsing fails
     * this default stays, so modes 2 and 7 read halal types from it.
     */
    private FoodStaticModel foodStaticModel = new FoodStaticModel();

    /**
     * On KitKat and later this reads the location mode: a missing setting gives false, and any
     * mode other than OFF gives true. Earlier versions count location as on when the
     * allowed-providers string is non-empty; null or "" gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                if (e != null) {
                    e.printStackTrace();
                }
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Builds the screen for the mode in the extras and wires the post button. The extras are read
     * before any view is set up because the mode branches and the name views depend on them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens; onResume hides it again each time
        // the activity returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utilities.changeStatusbarColor(this);

        setContentView(R.layout.posting_timeline);
        context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs the same analytics event and screen name that onStart and onStop log again.
        Bundle params = new Bundle();
        params.putString("key", "TelneVik Post");
        mFirebaseAnalytics.logEvent("someKey", params);

        mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Post", null);

        // sessionid falls back to "" when missing and is sent as the session parameter of the
        // upload.
        sharedPref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = sharedPref.edit();
        if (sharedPref != null) {
            sessionid = sharedPref.getString("sessionid", "");
        }

        // Every extra is optional. Missing strings stay null and missing ints become 0, so posting
        // 0 matches no branch below and shows no name layouts.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lat = extras.getString("lat");
            lon = extras.getString("lon");
            dishname = extras.getString("dishname");
            restroname = extras.getString("restroname");
            newrestroname = extras.getString("newrestroname");
            newdishname = extras.getString("newdishname");
            ha = extras.getString("ha");
            image = extras.getString("image");
            posting = extras.getInt("normalshare", 0);
            iscam = extras.getInt("iscam", 0);
            dishnameid = extras.getString("dishnameid");
            restronameid = extras.getString("restronameid");
            halalassurance = extras.getString("halal_assurance");
            dishrestroname = extras.getString("dishrestroname");
            dishrestronameid = extras.getString("dishrestronameid");
            newattracdishname = extras.getString("newattracdishname");
            searchformatedaddress = extras.getString("search_formatted_address");
        }
        //Parsing cache data objects
        dbhelp = DBHelper.getInstance(this);
        // Parses the cached static data JSON. Any failure, such as no cached data, shows a toast
        // and keeps the default model.
        try {
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
        } catch (Exception e) {
            MyToast.makeText(this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
        }

        //declaration of textviews and edittexts etc..................................................................
        imgfeedpost = (ImageView) findViewById(R.id.imgfeedpost);
        imgfeedpost.setOnClickListener(this);
        postnamefirstlayout = (LinearLayout) findViewById(R.id.postnamefirstlayout);
        postnamesecondlayout = (LinearLayout) findViewById(R.id.postnamesecondlayout);
        postnamethirdlayout = (LinearLayout) findViewById(R.id.postnamethirdlayout);
        chooseonepost = (LinearLayout) findViewById(R.id.chooseonepost);
        spnHalal = (Spinner) findViewById(R.id.spnHalal_addrestro);

        if (image != null && image.length() > 0) {
            ImageLoader.getInstance().displayImage("file://" + image, imgfeedpost);
        }
        rhPreogressbar = findViewById(R.id.rhPreogressbar);
        titleTxtView = (TextView) findViewById(R.id.title_text);
        titleTxtView.setVisibility(View.GONE);
        //post name title
        post_name = (TextView) findViewById(R.id.post_name);
        post_name_second = (TextView) findViewById(R.id.post_name_second);
        txtpostName = (TextView) findViewById(R.id.txtpostName);
        txtpostNamesecond = (TextView) findViewById(R.id.txtpostNamesecond);
        txt_htcertified_id = (TextView) findViewById(R.id.txt_htcertified_id);
        txtpostNamethird = (TextView) findViewById(R.id.txtpostNamethird);
        txtpostNamelocation = (TextView) findViewById(R.id.txtpostNamelocation);

        getlocation = (TextView) findViewById(R.id.getlocation);
        getlocation.setOnClickListener(this);
        // Mode 1 is a plain share: only here can the photo be tapped to change it, while the other
        // modes disable imgfeedpost.
        if (posting == 1) {

            chooseonepost.setVisibility(View.VISIBLE);
            imgfeedpost.setEnabled(true);
            getlocation.setEnabled(true);
            txtpostNamelocation.setText("Location");

        } else if (posting == 2) {
            // dish, restaurant and halal assurance
            postnamefirstlayout.setVisibility(View.VISIBLE);
            postnamesecondlayout.setVisibility(View.VISIBLE);
            postnamethirdlayout.setVisibility(View.VISIBLE);

            imgfeedpost.setEnabled(false);
            getlocation.setEnabled(true);
            txtpostNamelocation.setText("Location");

            txtpostName.setText("Dish name");
            txtpostNamesecond.setText("Restaurant name");
            txtpostNamethird.setText("Halal assurance");

            // Sorts the halal types by label, then splits them into the parallel lists. For
            // example, {"3":"Certified","1":"Assured"} gives ids ["1","3"] and labels
            // ["Assured","Certified"].
            for (Map.Entry<String, String> entry : sortByComparator(foodStaticModel
                    .getHalalTypeModel().getHalal_typeHash(), ASC).entrySet()) {
                listHalalId.add(entry.getKey());
                listHalalValue.add(entry.getValue());
            }
            // Looks for the halal_assurance extra among the ids, ignoring case. If several match,
            // the last wins; a null extra matches nothing because equalsIgnoreCase(null) is false.
            for (int i = 0; i < listHalalId.size(); i++) {

                if (listHalalId.get(i).equalsIgnoreCase(halalassurance)) {
                    htcertifiedvalue = listHalalValue.get(i);
                    htcertifiedid = listHalalId.get(i);
                }
            }
            // A known preset shows its fixed label in place of the spinner and becomes the value
            // to upload; the spinner still gets its adapter below.
            if (htcertifiedvalue != null) {
                txt_htcertified_id.setVisibility(View.VISIBLE);
                spnHalal.setVisibility(View.GONE);
                selected_item_assurance = htcertifiedid;
                txt_htcertified_id.setText(htcertifiedvalue);
            }

            ArrayAdapter<String> spn_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, listHalalValue);
            spnHalal.setAdapter(spn_adapter);
            // The adapter is built from listHalalValue in the same order as listHalalId, so the
            // selected position maps straight to the id that is uploaded.
            spnHalal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // On selecting a spinner item
                    selected_item = parent.getItemAtPosition(position).toString();
                    selected_item_id_halal_span = spnHalal.getSelectedItemPosition();
                    selected_item_assurance = listHalalId.get(selected_item_id_halal_span);

                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


        } else if (posting == 3) {
            //attraction only provide name of place
            postnamefirstlayout.setVisibility(View.VISIBLE);

            // Attraction mode shows only the first name row, labelled for the attraction.
            imgfeedpost.setEnabled(false);
            getlocation.setEnabled(true);
            txtpostNamelocation.setText("Location");

            txtpostName.setText("Attraction name");
        } else if (posting == 6) {
            //Mosque name place
            postnamefirstlayout.setVisibility(View.VISIBLE);
            // Mosque mode shows only the first name row and explicitly hides the halal row.
            postnamethirdlayout.setVisibility(View.GONE);

            imgfeedpost.setEnabled(false);
            getlocation.setEnabled(true);
            txtpostNamelocation.setText("Location");

            txtpostName.setText("Mosque name");
        } else if (posting == 7) {
            // restaurant name and halal assurance
            postnamesecondlayout.setVisibility(View.VISIBLE);
            // Restaurant mode fills the halal lists the same way as mode 2, but without the dish
            // row.
            postnamethirdlayout.setVisibility(View.VISIBLE);

            imgfeedpost.setEnabled(false);
            getlocation.setEnabled(true);

            txtpostNamelocation.setText("Location");
            txtpostNamesecond.setText("Restaurant name");
            txtpostNamethird.setText("Halal assurance");

            // Same sorting and splitting as in mode 2; the example there applies here.
            for (Map.Entry<String, String> entry : sortByComparator(foodStaticModel
                    .getHalalTypeModel().getHalal_typeHash(), ASC).entrySet()) {
                listHalalId.add(entry.getKey());
                listHalalValue.add(entry.getValue());
            }
            for (int i = 0; i < listHalalId.size(); i++) {

                if (listHalalId.get(i).equalsIgnoreCase(halalassurance)) {
                    htcertifiedvalue = listHalalValue.get(i);
                    htcertifiedid = listHalalId.get(i);
                }
            }
            if (htcertifiedvalue != null) {
                txt_htcertified_id.setVisibility(View.VISIBLE);
                spnHalal.setVisibility(View.GONE);
                selected_item_assurance = htcertifiedid;
                txt_htcertified_id.setText(htcertifiedvalue);
            }
            ArrayAdapter<String> spn_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, listHalalValue);
            spnHalal.setAdapter(spn_adapter);
            spnHalal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // On selecting a spinner item
                    selected_item = parent.getItemAtPosition(position).toString();
                    selected_item_id_halal_span = spnHalal.getSelectedItemPosition();
                    selected_item_assurance = listHalalId.get(selected_item_id_halal_span);

                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        }
        // Asks to turn on location services when they are off, before any geocoding below.
        showGPS();

        // Order matters because later non-empty names overwrite the same view. In post_name,
        // newattracdishname beats newdishname, which beats dishname; in post_name_second,
        // dishrestroname beats newrestroname, which beats restroname.
        if (dishname != null && dishname.length() > 0) {
            post_name.setText(dishname);
        }
        if (restroname != null && restroname.length() > 0) {
            post_name_second.setText(restroname);
        }
        if (newrestroname != null && newrestroname.length() > 0) {
            post_name_second.setText(newrestroname);
        }
        if (newdishname != null && newdishname.length() > 0) {
            post_name.setText(newdishname);
        }
        if (dishrestroname != null && dishrestroname.length() > 0) {
            post_name_second.setText(dishrestroname);
        }
        if (newattracdishname != null && newattracdishname.length() > 0) {
            post_name.setText(newattracdishname);
        }
        // Shows an address chosen by search as it is; for iscam 1 the geocoding below may replace
        // it.
        if (searchformatedaddress != null && searchformatedaddress.length() > 0) {
            getlocation.setText(searchformatedaddress);
        }
        // In a freshly created activity hasLatLong is still false here, so in practice only the
        // lat/lon extras are geocoded, and only when both are non-empty.
        if (iscam == 1) {
            if (hasLatLong) {
                getMyLocation(imgclick_lat, imgclick_lon);
            } else if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                getMyLocation(lat, lon);
            }
        }

        foodlocation = false;
        attraclocation = false;
        mosqlocation = false;
        sharelocation = false;
        restrolocation = false;
        homelocation = false;

        // imageView2 and imageView (set further down) look up the same view id, so that view ends
        // up GONE.
        imageView2 = (ImageView) findViewById(R.id.imageView);
        imageView2.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this);

        edtwhatsnew = findViewById(R.id.edtwhatsnew);
        titleTxtSide = findViewById(R.id.title_side);
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setText(getResources().getString(R.string.post));
        // The post button needs text or a loaded image. With neither, it shows a dialog that
        // cannot be cancelled and sends nothing; otherwise it shows the progress overlay, which
        // every observer callback hides again.
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((edtwhatsnew == null || edtwhatsnew.getText().length() <= 0) && imgfeedpost.getDrawable() == null) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(Posting_Timeline.this);
                    builder.setCancelable(false);
                    builder.setTitle(getResources().getString(R.string.pleaseaaddsomething));
                    builder.setPositiveButton(getApplicationContext().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    //upload Document to server
                    rhPreogressbar.setVisibility(View.VISIBLE);
                    uploadDocumentToServer();
                }

            }
        });

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);

    }

    /**
     * Handles three request codes: 1 from the map picker, REQUEST_CAMERA and SELECT_FILE. Request
     * code 1 for results is separate from the permission code 1, which comes through a different
     * callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker always returns lat/lon, which are stored, but the address label is geocoded
        // only when selectloc is 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            selectloc = data.getIntExtra("selectloc", 0);
            Log.e("", "" + lat);
            if (selectloc == 1) {

                getMyLocation(lat, lon);
            }
        }
        // The photo path comes from mCurrentPhotoPath, which createImageFile set before the camera
        // started. The location is the last device position stored in the "IconTabActivity"
        // preferences, not the photo's own, so an earlier gallery image's EXIF point is dropped.
        // The sharedPref field now points at that file.
        if (requestCode == REQUEST_CAMERA) {

            if (resultCode == RESULT_OK) {
                hasLatLong = false;
                try {
                    image = mCurrentPhotoPath;

                    if (image != null && image.length() > 0) {
                        ImageLoader.getInstance().displayImage("file://" + image, imgfeedpost);
                    }
                    sharedPref = context.getSharedPreferences("IconTabActivity", MODE_PRIVATE);
                    currentlat = sharedPref.getString("currentlat", "");
                    currentlon = sharedPref.getString("currentlon", "");
                    lat = currentlat;
                    lon = currentlon;
                    // Geocodes the stored position with the same fallback order as getMyLocation.
                    // A non-numeric stored value throws inside the outer try, and the outer catch
                    // ignores it, leaving the label unchanged.
                    if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
                        try {
                            addresses = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            addresses = null;
                        }

                        // The label uses the full address line if there is one. Otherwise it uses
                        // "sublocality, locality" when both exist, for example "Downtown,
                        // Springfield", or else the country; if none of these exist the label
                        // stays as it was.
                        if (addresses != null && addresses.size() > 0) {
                            String city = addresses.get(0).getLocality();
                            String street = addresses.get(0).getSubLocality();
                            String country = addresses.get(0).getCountryName();
                            if (addresses.get(0).getAddressLine(0) != null && addresses.get(0).getAddressLine(0).length() > 0) {
                                getlocation.setText(addresses.get(0).getAddressLine(0));
                            } else if (street != null && street.length() > 0 && city != null && city.length() > 0) {
                                nearbylocation = addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality();
                                getlocation.setText(addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality());
                            } else if (country != null && country.length() > 0) {
                                nearbylocation = country;
                                getlocation.setText(country);
                            }
                        }

                    }

                } catch (Exception e) {

                }
            }

        } else if (requestCode == SELECT_FILE) {

            System.getenv("SECONDARY_STORAGE");
            isCam = false;
            if (resultCode == RESULT_OK) {

                try {
                    Uri imageUri = data.getData();
                    image = getPath(imageUri, this);
                    ExifInterface exifInterface = new ExifInterface(image);

                    float latlong[] = new float[2];
                    // getLatLong fills latlong[0] with latitude and latlong[1] with longitude, and
                    // returns false when the EXIF has no GPS tags.
                    hasLatLong = exifInterface.getLatLong(latlong);
                    if (hasLatLong) {
                        imgclick_lat = Float.toString(latlong[0]);
                        imgclick_lon = Float.toString(latlong[1]);
                        // Asks whether to use the photo's location. OK only geocodes the point
                        // into the address label; the lat and lon fields that the upload sends are
                        // not changed here.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Would you like to update location?");
                        builder.setPositiveButton(getApplicationContext().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (imgclick_lat != null && imgclick_lat.length() > 0 && imgclick_lon != null && imgclick_lon.length() > 0) {
                                            getMyLocation(imgclick_lat, imgclick_lon);
                                        }
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(getApplicationContext().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Declining clears hasLatLong, so onClick no longer passes
                                        // the EXIF point to the map picker.
                                        hasLatLong = false;
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (image != null && image.length() > 0) {
                    ImageLoader.getInstance().displayImage("file://" + image, imgfeedpost);
                }


            }

        }
    }

    /**
     * Queries the media DATA column for the URI through managedQuery, whose cursor the activity
     * manages, and returns the first row's path. An empty or null cursor makes this throw, and the
     * SELECT_FILE branch catches that.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Runs each time the activity comes back to the front, so the keyboard stays hidden after
     * returning from the camera, gallery or map.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new HideKeyBoard().hideKeyboard(this);

    }

    /**
     * Opens the map picker with request code 1, or starts the permission flow when the image is
     * tapped. The picker gets the EXIF point first, then lat/lon overwrite it when both are set,
     * plus a "post" extra of 5.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.getlocation) {
            Intent intent = new Intent(this, Select_Map_Activity.class);
            if (hasLatLong & imgclick_lat != null && imgclick_lat.length() > 0 && imgclick_lon != null && imgclick_lon.length() > 0) {
                intent.putExtra("lat", imgclick_lat);
                intent.putExtra("lon", imgclick_lon);
            }
            // Because this runs after the EXIF block, the current lat/lon win over the photo's
            // point whenever both are present.
            if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
            }
            intent.putExtra("post", 5);
            startActivityForResult(intent, 1);
        } else if (viewId == R.id.imgfeedpost) {
            checkPermission();
        }
    }

    /**
     * Offers camera, gallery or cancel. The chosen item is matched by its text, so a label change
     * must be made in both the array and the comparisons.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    takePicture();
                } else if (items[item].equals("Choose from Library")) {
                    // Picks from the external images collection through a chooser; the result
                    // arrives in onActivityResult under SELECT_FILE.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void takePicture() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = new ImageProcess(this).getOutputMediaFile("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the file cannot be created, the camera is not started; the same happens
                    // when no camera app resolves the intent.
                    return;
                }
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.telnevik.app.provider",
                        photoFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePhotoIntent, REQUEST_CAMERA);

            }
        } else {
            dispatchTakePictureIntent();

        }

    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Creates an empty file in the public Pictures directory named "JPEG_yyyyMMdd_HHmmss_" plus
     * the unique number that createTempFile adds, with a ".jpg" suffix, so two shots in the same
     * second do not collide. Throws IOException when the directory cannot be written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    //Logic to sort value of object of hashmap
    private Map<String, String> sortByComparator(Map<String, String> unsortMap, final boolean order) {

        List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                if (order)
                    return o1.getValue().compareTo(o2.getValue());
                else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Prompts only while the activity is alive and not finishing. If location is off, Yes opens
     * the system location settings; nothing checks the setting again on return.
     */
    public void showGPS() {
        if (context != null && !(((Activity) context).isFinishing())) {
            if (!isLocationEnabled(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Location Manager");
                builder.setMessage("Would you like to enable GPS?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //open location page
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }

    }

    /**
     * With camera, read-storage and write-storage all granted, goes straight to selectImage.
     * Otherwise it asks for all three under code 1, and onRequestPermissionsResult continues the
     * flow.
     */
    public void checkPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
           /*
            This is the permission is already granted
            */
            selectImage();
        } else {

            //Requesting the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest
                    .permission.READ_EXTERNAL_STORAGE, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_CODE);
        }

    }

    /**
     * An empty permissions array, as with an interrupted request, returns at once. If every
     * permission is granted, selectImage opens. Otherwise, a permission that is still not granted
     * and needs no rationale is taken as permanently denied, and the settings dialog is shown.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissions.length == 0){
            return;
        }
        boolean allPermissionsGranted = true;
        switch (requestCode) {
            case 1: {
                if(permissions.length == 0){
                    return;
                }
                // With an empty grantResults, allPermissionsGranted stays true, but the branch
                // below also needs a non-empty array, so nothing happens.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                            break;
                        }
                    }
                }
                if (!allPermissionsGranted) {
                    boolean somePermissionsForeverDenied = false;
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                        } else {
                            if(ContextCompat.checkSelfPermission(this,permission)== PackageManager.PERMISSION_GRANTED){

                            }else {
                                //set to never ask again
                                somePermissionsForeverDenied = true;
                            }
                        }
                    }
                    if(somePermissionsForeverDenied){
                        alert();
                    }
                } else if (grantResults.length > 0) {
                    selectImage();
                }
                break;
            }
        }
    }

    /**
     * Keeps at most one permissions dialog on screen by checking permissionDialog. Settings clears
     * it and opens this app's details page; Cancel only dismisses it, and the isShowing check
     * still allows a new dialog later.
     */
    public void alert(){
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions Required")
                    .setMessage("Take photos and save your photos to your gallery with telnevik app Open Settings,then Permissions and turn on Camera and Storage")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog = null;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    /**
     * Builds the named text parts in hashMap, where a later put with the same key replaces an
     * earlier one. So reference_id/reference_name end up from the last branch that applies: dish,
     * restaurant, new restaurant, dish's restaurant, then new attraction. For mode 2 with text, an
     * image, dishname with dishnameid and halal id "3", it sends description, an image part, type
     * "2", the dish reference and halal_type "3".
     */
    private void uploadDocumentToServer() {

        HashMap<String, RequestBody> hashMap = new HashMap<>();
        MultipartBody.Part fileToUpload[];

        editname = edtwhatsnew.getText().toString();
        locaddress = getlocation.getText().toString();

        // type becomes "0" with text and "1" with an image, and modes 2, 7, 3 and 6 then override
        // it with their own number. It stays "" when there is neither text nor an image path in
        // the other modes.
        String type = "";

        //check condition for descriptive Param
        if (editname != null && editname.length() > 0) {
            RequestBody requestBodyDescriptions = RequestBody.create(MediaType.parse("text/plain"), editname);
            hashMap.put("description", requestBodyDescriptions);
            type = "0";
        }

        // Starts as an empty array, so without an image path the request carries no file part.
        fileToUpload = new MultipartBody.Part[]{};
        if (image != null && image.trim().length() > 0) {

            int file_count = image.length();
            fileToUpload = new MultipartBody.Part[file_count];
            File file = new File(image);
            RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file part is named "image" and carries the file name; OkHttp reads the file's
            // bytes when the request body is written, not here.
            fileToUpload[0] = MultipartBody.Part.createFormData("image", file.getName(), surveyBody);

            type = "1";
        }
        // normalshare
        if (posting == 2) {
            type = "2";
        } else if (posting == 7) {
            type = "7";
        } else if (posting == 3) {
            type = "3";
        } else if (posting == 6) {
            type = "6";
        }
        if (dishname != null && dishnameid != null) {
            RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), dishnameid);
            RequestBody reference_name = RequestBody.create(MediaType.parse("text/plain"), dishname);
            hashMap.put("reference_id", reference_id);
            hashMap.put("reference_name", reference_name);
        }
        if (restroname != null && restronameid != null) {
            RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), restronameid);
            RequestBody reference_name = RequestBody.create(MediaType.parse("text/plain"), restroname);
            hashMap.put("reference_id", reference_id);
            hashMap.put("reference_name", reference_name);
        }
        // A new restaurant is sent by name with an empty reference_id; the new attraction branch
        // below does the same.
        if (newrestroname != null) {
            RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody reference_name = RequestBody.create(MediaType.parse("text/plain"), newrestroname);
            hashMap.put("reference_id", reference_id);
            hashMap.put("reference_name", reference_name);
        }

        // A dish picked from the list keeps its own reference; the restaurant is the reference
        // only for a new dish, whose name goes under "dishname" below.
        if (dishrestroname != null && dishrestroname.length() > 0 && dishrestronameid != null && dishnameid == null) {
            RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), dishrestronameid);
            RequestBody reference_name = RequestBody.create(MediaType.parse("text/plain"), dishrestroname);
            hashMap.put("reference_id", reference_id);
            hashMap.put("reference_name", reference_name);
        }
        if (newdishname != null) {
            RequestBody newDishName = RequestBody.create(MediaType.parse("text/plain"), newdishname);
            hashMap.put("dishname", newDishName);
        }
        if (newattracdishname != null) {
            RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody reference_name = RequestBody.create(MediaType.parse("text/plain"), newattracdishname);
            hashMap.put("reference_id", reference_id);
            hashMap.put("reference_name", reference_name);
        }
        // halal_type is sent only when an id was preset or chosen in the spinner.
        if (selected_item_assurance != null && selected_item_assurance.length() > 0) {
            RequestBody halal_type = RequestBody.create(MediaType.parse("text/plain"), selected_item_assurance);
            hashMap.put("halal_type", halal_type);
        }


        RequestBody type_body = RequestBody.create(MediaType.parse("text/plain"), type);
        hashMap.put("type", type_body);


        //add lat and long
        if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
            RequestBody lat_body = RequestBody.create(MediaType.parse("text/plain"), lat);
            RequestBody lon_body = RequestBody.create(MediaType.parse("text/plain"), lon);
            hashMap.put("lat", lat_body);
            hashMap.put("lng", lon_body);
        }

        // Sends whatever the location label currently shows, whether it came from the search extra
        // or from geocoding.
        if (locaddress != null && locaddress.length() > 0) {
            RequestBody address_body = RequestBody.create(MediaType.parse("text/plain"), locaddress);
            hashMap.put("formatted_address", address_body);
        }

        RequestBody appIdParam = RequestBody.create(MediaType.parse("text/plain"), AppUrl.appId);
        RequestBody sessionIdParam = RequestBody.create(MediaType.parse("text/plain"), sessionid);

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the callbacks where they can touch views.
        TelneVikApi apiInterface = RetrofitClient.getClient().create(TelneVikApi.class);
        apiInterface.postingTimeline(appIdParam, sessionIdParam, hashMap, fileToUpload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(uploadDocumentsObserver);
    }

    /**
     * onSubscribe keeps the disposable for onDestroy. Code 200 counts as success, and any other
     * code shows "Sorry". Every callback that ends the request hides the progress overlay.
     */
    private Observer<PostingTimeLineResponse> uploadDocumentsObserver = new Observer<PostingTimeLineResponse>() {
        @Override
        public void onSubscribe(Disposable d) {
            uploadPostingTimelineDisposable = d;
        }

        @Override
        public void onNext(PostingTimeLineResponse postingTimeLineResponse) {
            rhPreogressbar.setVisibility(View.GONE);
            if (postingTimeLineResponse.getCode() == 200) {
                postupdate = true;
                // Saves "postupdate" in the "userdetails" preferences with commit, which writes
                // synchronously before the activity finishes. This local editor hides the editor
                // field.
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit();
                editor.putBoolean("postupdate", postupdate);
                editor.commit();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("done", 1);
                // Copies the created item's fields into the result. If message is null, the
                // exception is caught and the caller still gets done=1 without them. The keys use
                // mosq* names in every mode.
                try {
                    returnIntent.putExtra("newmosqid", postingTimeLineResponse.getMessage().getId());
                    returnIntent.putExtra("mosqname", postingTimeLineResponse.getMessage().getName());
                    returnIntent.putExtra("mosqlat", postingTimeLineResponse.getMessage().getLatitude());
                    returnIntent.putExtra("mosqlon", postingTimeLineResponse.getMessage().getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                showToastMessage("Sorry");
            }
        }

        // Network or parsing failures show a toast and leave the screen open, so the user can
        // press post again.
        @Override
        public void onError(Throwable e) {
            showToastMessage("Please try again");
            rhPreogressbar.setVisibility(View.GONE);

        }

        @Override
        public void onComplete() {
            rhPreogressbar.setVisibility(View.GONE);
        }
    };

    private void showToastMessage(String message) {
        Toast.makeText(Posting_Timeline.this, message, Toast.LENGTH_LONG).show();

    }

    /**
     * Reports the start to Google Analytics and logs the same Firebase event as onCreate; onStop
     * mirrors this with reportActivityStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "TelneVik Post");
        mFirebaseAnalytics.logEvent("someKey", params);

        mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Post", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "TelneVik Post");
        mFirebaseAnalytics.logEvent("someKey", params);

        mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Post", null);
    }

    /**
     * Disposes an upload still in flight, so the observer does not touch views of a destroyed
     * activity; the result is then never delivered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadPostingTimelineDisposable != null && !uploadPostingTimelineDisposable.isDisposed()) {
            uploadPostingTimelineDisposable.dispose();
        }
    }

    /**
     * Reverse-geocodes one point into the location label, using the fallback order described in
     * the camera branch. The parameters hide the lat/lon fields, so only the label, nearbylocation
     * and addresses change. A non-numeric string makes parseDouble throw NumberFormatException,
     * which this method does not catch.
     */
    private void getMyLocation(String lat, String lon) {

        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            addresses = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
        } catch (IOException e) {
            e.printStackTrace();
            addresses = null;
        }

        if (addresses != null && addresses.size() > 0) {
            String city = addresses.get(0).getLocality();
            String street = addresses.get(0).getSubLocality();
            String country = addresses.get(0).getCountryName();
            if (addresses.get(0).getAddressLine(0) != null && addresses.get(0).getAddressLine(0).length() > 0) {
                getlocation.setText(addresses.get(0).getAddressLine(0));
            } else if (street != null && street.length() > 0 && city != null && city.length() > 0) {
                nearbylocation = addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality();
                getlocation.setText(addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality());
            } else if (country != null && country.length() > 0) {
                nearbylocation = country;
                getlocation.setText(country);
            }
        }
    }

    /**
     * The three name-row layouts, looked up in onCreate and shown or hidden by the posting mode.
     */
    LinearLayout postnamefirstlayout;
    LinearLayout postnamesecondlayout;
    LinearLayout postnamethirdlayout;
}
