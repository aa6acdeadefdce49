/*
 * Collects a new restaurant's cover photo, name, map address, halal type, review and description,
 * and uploads them as a multipart form. The host activity supplies photos through the interaction
 * interface, and setFile or setFileFromGallery store the path in the static img1 and show a
 * preview. The address comes from Select_Map_Activity through AddMosqueFragment's static
 * coordinates; onResume reverse-geocodes them when AddMosqueFragment.fetchAddress is 1. The Done
 * button runs isValidated, then uploadRestaurant sends the form through Retrofit on an IO thread,
 * and the observer on the main thread hides the progress overlay and finishes the activity on
 * success. The fragment also writes the shared static location state of SearchLoationFrag and
 * FoodHomeFragment.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telnevik.app.R;
import com.telnevik.app.model.NewRestroDetailModel.AddNewRestaurantModel;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.model.mosque.PrayerTimesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.parser.ParserRestaurant;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.ui.activities.AddRestro_Activity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.fragments.prayertimes.AddMosqueFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class AddRestaurantFragment extends Fragment implements View.OnClickListener {
    private DBHelper dbhelp;
    private AddResTaurantFragmentInteraction addResTaurantFragmentInteraction;
    private EditText edtName, edtReview, edtLanguage;
    private ImageButton imgbtnEdit;
    private ImageView imgCover;
    private Spinner spnHalal;
    private TextView txtAddress;
    /**
     * Path of the chosen cover image; empty means none chosen. It is static, so the value is
     * shared by every instance and outlives a recreated fragment. isValidated, onResume and both
     * upload paths read it.
     */
    public static String img1 = "";
    /**
     * Kept parallel to listHalalId: index i holds the spinner label whose server id is
     * listHalalId[i]. Both lists are filled together in onCreateView, so a spinner position can
     * index either list.
     */
    List<String> listHalalValue = new ArrayList<String>();
    List<String> listHalalId = new ArrayList<String>();
    /**
     * Message that isValidated leaves for the Done handler to toast when validation fails.
     */
    private String validatedText = "";
    String spanhalalstring;
    /**
     * Selected spinner position, read from spnHalal by isValidated and the upload methods;
     * spanhalalstring is its decimal text.
     */
    int spanhalal;
    private DisplayImageOptions defaultOptions;
    private PrayerTimesModel prayerTimesModel = new PrayerTimesModel();
    View view;
    ImageView imageView, imageView1;
    /**
     * Only a value other than 1 makes onCreateView parse the cached restaurant list and load the
     * entry at rest_pos.
     */
    private int type = 1;
    int rest_pos;
    private RestaurantModel restaurantModels = new RestaurantModel();
    String res;
    /**
     * Result of the last reverse-geocoding call in getMyLocation. It is a field, so a lookup that
     * throws leaves the earlier list in place.
     */
    List<Address> addresses;
    String formatted_address;
    /**
     * Sort direction passed to sortByComparator; true sorts the halal labels ascending.
     */
    public static boolean ASC = true;
    TextView titleTxtSide;
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    RelativeLayout rlFHProgressRestaurant;
    /**
     * Set in the observer's onSubscribe; onDestroy disposes it so a pending upload stops
     * delivering results to a destroyed fragment.
     */
    Disposable uploadRestaurantDisposable;
    String address,name,review,language;



    /**
     * Returns a copy of the map ordered by value instead of by key. It copies the entries into a
     * list, sorts them with a comparator that compares values in natural String order
     * (case-sensitive), and rebuilds a LinkedHashMap that keeps that order. Example with order
     * true: {"3"="Certified", "1"="Appears"} becomes {"1"="Appears", "3"="Certified"}; with false
     * the order reverses. Collections.sort is stable, so entries with equal values keep the input
     * map's iteration order.
     */
    private static Map<String, String> sortByComparator(Map<String, String> unsortedMap, final boolean order) {

        List<Map.Entry<String, String>> list = new LinkedList<>(unsortedMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                // Ascending compares o1 to o2; descending swaps the operands, not the sign.
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // LinkedHashMap keeps the sorted order
        Map<String, String> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be AddRestro_Activity or this cast throws ClassCastException; selectImage
        // later calls this reference to start camera or gallery picking.
        addResTaurantFragmentInteraction = (AddRestro_Activity) context;
    }

    public static AddRestaurantFragment newInstance() {
        // An empty bundle, so onCreate's argument block runs but finds no keys unless the caller
        // replaces the arguments.
        Bundle args = new Bundle();
        AddRestaurantFragment fragment = new AddRestaurantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps the soft keyboard from opening when the form first appears.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Utilities.changeStatusbarColor(getContext());
            Bundle b = getArguments();
            // Bundle.getString returns null and getInt returns 0 for absent keys, and both are
            // written straight into the static coordinates and rest_pos.
            if (b != null) {
                AddMosqueFragment.lat = b.getString("lat");
                AddMosqueFragment.lon = b.getString("lon");
                rest_pos = b.getInt("rest_pos");
            }
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).showImageOnLoading(R.drawable.dpf)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the stored image path as a file URI each time the fragment resumes, for example
        // after the camera or gallery returns.
        ImageLoader.getInstance().displayImage("file://" + img1, imgCover);
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.VISIBLE);
        }

        // The flag is cleared before the lookup so one map selection triggers one geocoding pass;
        // both coordinates must be non-empty strings.
        if (AddMosqueFragment.fetchAddress == 1) {
            AddMosqueFragment.fetchAddress = 0;
            if (AddMosqueFragment.lat.length() > 0 && AddMosqueFragment.lon.length() > 0) {
                getMyLocation(AddMosqueFragment.lat, AddMosqueFragment.lon);
            }
        }
    }

    /**
     * Reverse-geocodes the two coordinate strings with the platform Geocoder, asking for at most
     * one result, and writes its first address line into txtAddress. Only IOException is caught
     * here.
     */
    private void getMyLocation(String latitude, String longitude) {
        Geocoder geocoder;

        // The Geocoder uses the device's default locale, so address lines come back in that
        // language.
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            if (latitude != null && latitude.length() > 0) {
                if (longitude != null && longitude.length() > 0) {
                    addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1); // 1 is the max number of results
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Only a non-empty first address line updates the address field. The same line is also
        // stored in SearchLoationFrag.address and sets the FoodHomeFragment flags.
        if (addresses != null && addresses.size() > 0) {
            if (addresses.get(0).getAddressLine(0) != null) {
                if (addresses.get(0).getAddressLine(0).length() > 0) {
                    formatted_address = addresses.get(0).getAddressLine(0);
                    txtAddress.setText(formatted_address);
                    SearchLoationFrag.address = addresses.get(0).getAddressLine(0);
                    FoodHomeFragment.firsttime=0;
                    FoodHomeFragment.type=0;
                    FoodHomeFragment.loc_type=1;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Done hides here and reappears in onResume.
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.GONE);
        }
        FoodHomeFragment.firsttime = 0;
        FoodHomeFragment.loc_type = 0;
        FoodHomeFragment.type = 0;
        SearchLoationFrag.address = "";
        SearchLoationFrag.latitude = "";
        SearchLoationFrag.longitude = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the in-flight upload keeps the observer from touching views after destruction.
        if (uploadRestaurantDisposable != null && !uploadRestaurantDisposable.isDisposed()) {
            uploadRestaurantDisposable.dispose();
        }
    }

    /**
     * Inflates the form, loads the halal types from the static data cached in DBHelper, fills the
     * spinner and wires the click handlers. A failure to parse the cached JSON shows a toast and
     * finishes the activity. Other exceptions are caught by the outer block and the view, possibly
     * partly set up, is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated in its place.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.add_restaurant, container, false);
            dbhelp = DBHelper.getInstance(getActivity());
            imgCover = (ImageView) view.findViewById(R.id.imgCover);
            imgbtnEdit = (ImageButton) view.findViewById(R.id.imgbtnEditCover);
            edtName = (EditText) view.findViewById(R.id.edtname);
            edtReview = (EditText) view.findViewById(R.id.edtReview);
            edtLanguage = (EditText) view.findViewById(R.id.edtLanguage);
            rlFHProgressRestaurant = (RelativeLayout) view.findViewById(R.id.rlFHProgressRestaurant);

            try {
                ParserStaticData parse = new ParserStaticData();
                // Halal types come from JSON stored in the local database, not from the network.
                foodStaticModel = parse.parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
                if (type != 1) {
                    ParserRestaurant p = new ParserRestaurant();
                    restaurantModels = p.parseRestaurants(new JSONObject(dbhelp.getRestData())).get(rest_pos);
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong Try Again", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }

            }


            // Clearing first keeps the lists from collecting duplicates when the view is created
            // again.
            listHalalId.clear();
            listHalalValue.clear();


            // Ordering by label means the spinner shows labels alphabetically while the id list,
            // filled in the same loop, stays at the same indexes.
            Map<String, String> hm = sortByComparator(foodStaticModel.getHalalTypeModel().getHalal_typeHash(), ASC);
            for (Map.Entry<String, String> entry : hm.entrySet()) {

                listHalalId.add(entry.getKey());
                listHalalValue.add(entry.getValue());
            }

            spnHalal = (Spinner) view.findViewById(R.id.spnHalal);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            txtAddress.setOnClickListener(this);
            imgbtnEdit.setOnClickListener(this);
            // The adapter wraps listHalalValue, so spinner position n maps to listHalalId.get(n).
            ArrayAdapter<String> spnHalalAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, listHalalValue);
            spnHalal.setAdapter(spnHalalAdapter);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            TextView title_text = (TextView) view.findViewById(R.id.title_text);
            title_text.setText(getResources().getString(R.string.add_a_restaurant));
            titleTxtSide = (TextView) view.findViewById(R.id.title_side);
            title_text.setBackgroundColor(Color.parseColor("#00000000"));
            title_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleTxtSide.setText(getResources().getString(R.string.done));
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HideKeyBoard hidekeyBoard = new HideKeyBoard();
                    hidekeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                    // Hides the keyboard, then validates. The progress overlay is shown only after
                    // validation passes, and it is hidden again by uploadRestaurantObserver.
                    if (isValidated()) {
                        // spanhalal has just been refreshed by isValidated.
                        spanhalalstring = Integer.toString(spanhalal);
                        rlFHProgressRestaurant.setVisibility(View.VISIBLE);
                        uploadRestaurant();

                    } else {
                        Toast.makeText(getActivity(), validatedText, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Looks up the same view as the imageView field and gives it the refresh icon while
            // keeping it invisible.
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.refresh);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Reads the trimmed inputs into the shared fields and checks them in a fixed order: image,
     * name, address, halal selection, review. The first failure sets validatedText and returns
     * false. The description field (edtLanguage) is never required.
     */
    protected boolean isValidated() {
        name = edtName.getText().toString().trim();
        address = txtAddress.getText().toString().trim();
        review = edtReview.getText().toString().trim();
        spanhalal = spnHalal.getSelectedItemPosition();
        language = edtLanguage.getText().toString().trim();

        if (img1 == "") {
            validatedText = "Select restaurant image!";
            return false;
        } else if (name.length() <= 0) {
            validatedText = "Restaurant name is empty!";
            return false;
        } else if (address.length() <= 0) {
            validatedText = "Address is empty!";
            return false;
        }else if (spnHalal.getSelectedItemPosition() < 0) {
            validatedText = "Select Halal Assurance";
            return false;
        } else if (review.length() <= 0) {
            validatedText = "Review is empty!";
            return false;
        }


        return true;
    }

    @Override
    public void onClick(View v) {
        // The address text opens the map screen seeded with the current static coordinates, and
        // onResume reads the coordinates and flag again afterwards. The edit button opens the
        // photo source dialog.
        switch (v.getId()) {
            case R.id.txtAddress:
                Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                i.putExtra("lat", AddMosqueFragment.lat);
                i.putExtra("lon", AddMosqueFragment.lon);
                startActivity(i);
                break;
            case R.id.imgbtnEditCover:
                selectImage();
                break;
        }
    }

    /**
     * Turns a server error_code into a toast text. Codes 2, 3 and 4 share one message; 7 and any
     * unlisted code keep the default network-failure text. AddRestaurantAsync is its only caller
     * here.
     */
    private void showError(int value) {
        String message = "Network connection failed.";

        switch (value) {
            case 1:
                message = "Restaurant name could not be blank.";
                break;
            case 2:
                message = "Restaurant address not found.";
                break;
            case 3:
                message = "Restaurant address not found.";
                break;
            case 4:
                message = "Restaurant address not found.";
                break;

            case 5:
                message = "Only jpg, gif and png images are allowed to upload.";

                break;
            case 6:
                message = "Image size could not be less than 620X380.";
                break;

            case 8:
                message = "Halal assurance could not be blank.";
                break;


        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Offers camera, library or cancel. The choice is matched by its label text, so the labels
     * here and in the comparisons must change together. The host activity does the picking, and
     * the public setFile and setFileFromGallery methods take the resulting path.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    addResTaurantFragmentInteraction.getImageFromCamera();
                } else if (items[item].equals("Choose from Library")) {

                    addResTaurantFragmentInteraction.getImageFromGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }


        });
        builder.show();
    }

    public void setFile(String filePath) {
        // The path is stored before loading, so validation and upload see the new image even
        // before Glide finishes.
        AddRestaurantFragment.img1 = filePath;
        File f = new File(filePath);
        // Glide decodes the file as a bitmap off the main thread and binds the result to imgCover.
        Glide.with(imgCover.getContext())
                .asBitmap()
                .load(f)
                .into(imgCover);

    }

    String mCurrentPhotoPath;
    File photoFile = null;

    public void setFileFromGallery(Uri uri) {
        // The gallery hands back a content URI, which is resolved to a filesystem path because the
        // upload builds a File from img1.
        img1 = getPath(uri, getActivity());
        try {
            File f = new File(img1);
            Glide.with(imgCover.getContext())
                    .asBitmap()
                    .load(f)
                    .into(imgCover);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns its value from the first row.
     * managedQuery ties the cursor's lifecycle to the activity.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Sends the same form with the Apache multipart client on a background thread. Text values are
     * URL-encoded, an empty review is replaced by a default comment, and city, country and country
     * code come from reverse geocoding. The parsed JSON response decides between success and
     * showError.
     */
    class AddRestaurantAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        private ProgressDialog progressDialog;
        int result = 0;
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Inputs are read on the UI thread here, before doInBackground runs on a worker
            // thread.
            name = edtName.getText().toString().trim();
            review = edtReview.getText().toString().trim();
            address = txtAddress.getText().toString().trim();
            language = edtLanguage.getText().toString().trim();
            spanhalal = spnHalal.getSelectedItemPosition();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl + "foodspotterapi/addrestaurant";

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartEntityBuilder.addTextBody("appID", AppUrl.appId);
                multipartEntityBuilder.addTextBody("sessionid", MainActivity.sessionId);
                multipartEntityBuilder.addTextBody("FsRestaurant[restaurantname]", URLEncoder.encode(name, "utf-8"));
                if (review.length() > 0) {
                    multipartEntityBuilder.addTextBody("FsRestaurant[comment]", URLEncoder.encode(review, "utf-8"));
                } else {
                    multipartEntityBuilder.addTextBody("FsRestaurant[comment]", "I found this #Restaurant");
                }
                multipartEntityBuilder.addTextBody("FsRestaurant[address]", URLEncoder.encode(address, "utf-8"));
                multipartEntityBuilder.addTextBody("FsRestaurant[latitude]", AddMosqueFragment.lat);
                multipartEntityBuilder.addTextBody("FsRestaurant[longitude]", AddMosqueFragment.lon);
                // Stores the submitted location in the shared static state at the same point the
                // request is built, before the server replies.
                SearchLoationFrag.address = address;
                SearchLoationFrag.latitude = AddMosqueFragment.lat;
                SearchLoationFrag.longitude = AddMosqueFragment.lon;
                FoodHomeFragment.firsttime=0;
                FoodHomeFragment.type=0;
                FoodHomeFragment.loc_type=1;
                multipartEntityBuilder.addTextBody("FsRestaurant[description]", URLEncoder.encode(language, "utf-8"));
                // spanhalal is a spinner position and indexes the id list kept parallel to the
                // spinner labels.
                multipartEntityBuilder.addTextBody("FsRestaurant[halal_type_id]", URLEncoder.encode(listHalalId.get(spanhalal).trim(), "utf-8"));
                if (img1.toString().trim().length() > 0) {
                    File f = new File(img1);
                    multipartEntityBuilder.addPart("FsRestaurant[photo_large]", new FileBody(f));
                }
                // Geocoding has its own try block: any failure, such as no result or unparsable
                // coordinates, skips the city, country and country code parts, and the request is
                // still sent.
                try {
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());

                    addresses = geocoder.getFromLocation(Double.parseDouble(AddMosqueFragment.lat), Double.parseDouble(AddMosqueFragment.lon), 1); // 1 is the max number of results
                    String city = "";
                    if (addresses.get(0).getLocality() != null) {
                        city = addresses.get(0).getLocality();
                    }

                    String country = "";
                    if (addresses.get(0).getCountryName() != null) {
                        country = addresses.get(0).getCountryName();
                    }
                    if (addresses.get(0).getCountryCode() != null) {
                        multipartEntityBuilder.addTextBody("FsRestaurant[countrycode]", addresses.get(0).getCountryCode());
                    }
                    multipartEntityBuilder.addTextBody("FsRestaurant[city]", city);
                    multipartEntityBuilder.addTextBody("FsRestaurant[country]", country);
                } catch (Exception e) {

                }

                httpPost.setEntity(multipartEntityBuilder.build());
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                responseBody = EntityUtils.toString(entity);
                // When the request or parsing throws, jo stays null, and onPostExecute then falls
                // into its outer catch and shows the generic toast.
                jo = new JSONObject(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {

                // A code of 200 with result 1 finishes the activity; a 200 with any other result
                // shows nothing; any other code passes error_code to showError.
                result = jo.getInt("code");
                if (result == 200) {
                    try {
                        if (jo.getInt("result") == 1) {
                            Toast.makeText(getContext(), getResources().getString(R.string.restaurant_add_message), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    } catch (Exception e) {

                    }
                } else {

                    try {
                        int value = jo.getInt("error_code");
                        showError(value);
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Somthing went wrong catch post inner!", Toast.LENGTH_LONG).show();
                        }
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Somthing went wrong catch post!", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Builds the Retrofit multipart request. Each text part is added to the map only when its
     * value is non-empty, and the map key becomes the form part name. Unlike AddRestaurantAsync,
     * values are sent as plain text without URL encoding, and an empty review simply omits the
     * comment part. Geocoding runs on the calling thread before the request is subscribed.
     */
    private void uploadRestaurant() {
        name = edtName.getText().toString().trim();
        review = edtReview.getText().toString().trim();
        address = txtAddress.getText().toString().trim();
        language = edtLanguage.getText().toString().trim();
        spanhalal = spnHalal.getSelectedItemPosition();

        HashMap<String, RequestBody> map = new HashMap<>();
        if (name != null && name.length() > 0) {
            RequestBody nameBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), name);
            map.put("FsRestaurant[restaurantname]", nameBody);
        }

        // The photo goes as an array of zero or one parts, so an empty path sends no photo part
        // rather than an empty one.
        MultipartBody.Part[] photoParts = new MultipartBody.Part[0];
        if (img1 != null && img1.trim().length() > 0) {
            photoParts = new MultipartBody.Part[1];
            File file = new File(img1);
            RequestBody photoBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part carries the file's own name, taken from img1.
            photoParts[0] = MultipartBody.Part.createFormData("FsRestaurant[photo_large]", file.getName(), photoBody);
        }

        if (review != null && review.length() > 0) {
            RequestBody reviewBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), review);
            map.put("FsRestaurant[comment]", reviewBody);
        }

        if (address != null && address.length() > 0) {
            RequestBody addressBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), address);
            map.put("FsRestaurant[address]", addressBody);
        }

        if (AddMosqueFragment.lat != null && AddMosqueFragment.lat.length() > 0) {
            RequestBody latitudeBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), AddMosqueFragment.lat);
            map.put("FsRestaurant[latitude]", latitudeBody);
        }

        if (AddMosqueFragment.lon != null && AddMosqueFragment.lon.length() > 0) {
            RequestBody longitudeBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), AddMosqueFragment.lon);
            map.put("FsRestaurant[longitude]", longitudeBody);
        }
        if (language != null && language.length() > 0) {
            RequestBody languageBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), language);
            map.put("FsRestaurant[description]", languageBody);
        }

        // spanhalal indexes the id list that is parallel to the spinner labels; for example
        // position 0 sends the id of the alphabetically first label.
        String  halalTypeId = listHalalId.get(spanhalal);
        if (halalTypeId != null && halalTypeId.length() > 0) {
            RequestBody halalTypeBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), halalTypeId);
            map.put("FsRestaurant[halal_type_id]", halalTypeBody);
        }

        // Reverse geocoding adds country code, city and country when available; any failure,
        // including an empty result list, is caught and the request goes out without those parts.
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());

            addresses = geocoder.getFromLocation(Double.parseDouble(AddMosqueFragment.lat), Double.parseDouble(AddMosqueFragment.lon), 1); // 1 is the max number of results
            String city = "";
            if (addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }

            String country = "";
            if (addresses.get(0).getCountryName() != null) {
                country = addresses.get(0).getCountryName();
            }
            if (addresses.get(0).getCountryCode() != null) {
                RequestBody countryCodeBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), addresses.get(0).getCountryCode());
                map.put("FsRestaurant[countrycode]", countryCodeBody);
            }

            if (city != null && city.length() > 0) {
                RequestBody cityBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), city);
                map.put("FsRestaurant[city]", cityBody);
            }

            if (country != null && country.length() > 0) {
                RequestBody countryBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), country);
                map.put("FsRestaurant[country]", countryBody);
            }

        } catch (Exception e) {

        }

        // App id and session id are sent as separate parts outside the map.
        final RequestBody appId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), AppUrl.appId);
        RequestBody sessionId = RequestBody.create(okhttp3.MediaType.parse("text/plain"), MainActivity.sessionId);

        // subscribeOn moves the network call to the IO scheduler; observeOn brings callbacks back
        // to the main thread so the observer can change views and show toasts.
        RetrofitClient.getClient().create(TelneVikApi.class)
                .addRestaurant(appId, sessionId, map, photoParts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(uploadRestaurantObserver);
    }

    /**
     * Handles the upload result on the main thread. Every path hides the progress overlay that the
     * Done handler showed.
     */
    private Observer<AddNewRestaurantModel> uploadRestaurantObserver = new Observer<AddNewRestaurantModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            uploadRestaurantDisposable = d;
        }

        @Override
        public void onNext(AddNewRestaurantModel value) {
            rlFHProgressRestaurant.setVisibility(View.GONE);
            // Success needs both code 200 and result 1; a 200 with another result hides the
            // overlay and shows no message.
            if (value.getCode().intValue() == 200) {
                if (value.getResult().intValue() == 1) {
                    Toast.makeText(getContext(), getResources().getString(R.string.restaurant_add_message), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            } else {
                showToastMessage("Something went wrong!");
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any transport or parsing failure shows a retry toast.
            showToastMessage("Please try again");
            rlFHProgressRestaurant.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {

            rlFHProgressRestaurant.setVisibility(View.GONE);
        }
    };

    private void showToastMessage(String message) {
        // Uses LENGTH_LONG, unlike the shorter success toast.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Implemented by the host activity (reached through the cast in onAttach); each method starts
     * one photo source, and the picked path comes back through setFile or setFileFromGallery.
     */
    public interface AddResTaurantFragmentInteraction {

        void getImageFromCamera();

        void getImageFromGallery();
    }
}
