/*
 * Shows one mosque's details screen. It fetches the mosque and its comments by id through
 * Retrofit, then fills the title, info rows, cover photo, distance and bookmark icon. After that
 * it chains two plain HTTP requests, for a ride's pickup time and its price, whose results label
 * the ride button. The start point is either the coordinates passed in the arguments (when flag is
 * 1) or a GPSTracker fix, and onResume starts the fetch each time the fragment comes back.
 * Signed-in users can add or edit comments, report the mosque, upload a cover photo from the
 * camera or gallery, and save the mosque to a new or existing bookmark list through two dialogs.
 * Much state passes through fields that one step writes and a later task reads, such as postId,
 * detailid, productid, value, selected_id, newListcreated_id and bookmarklist, so the order of
 * these calls matters.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.telnevik.app.R;
import com.telnevik.app.model.Bookmark_List.book_mark_list;
import com.telnevik.app.model.FetchMosqueDetailModel.FetchMosqueDetailCommentResponse;
import com.telnevik.app.model.FetchMosqueDetailModel.FetchMosqueMessageResponse;
import com.telnevik.app.model.FetchMosqueDetailModel.FetchMosqueModel;
import com.telnevik.app.model.FetchMosqueDetailModel.MosqueDetailAddCommentModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.FullImageDialog;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.UserProfile;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.ImageProcess;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks from every view wired in onCreateView reach the single onClick below through the
 * View.OnClickListener this fragment implements, and that method tells the views apart by id.
 */
public class MosqueDetails extends Fragment implements View.OnClickListener {
    private static final String TAG = "MosqueDetails";

    /**
     * Both handles are kept so that onDestroy can dispose whichever subscription is still running
     * when the fragment goes away.
     */
    private Disposable addCommentDisposable, disposableMosqueDetail; //Response Fetch Mosque Detail and add comment
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private RelativeLayout rlFHProgressGuide;
    private LinearLayout mBookmark_layout, llAddImage, llMosqueDetails, llReview, llMosqueDirection;
    private TextView btnAddComment, txtLocAddress;
    private ImageView imgMosque, imageView, imageView_bookmark, btnNearmosfood, btnNearmosattr;
    /**
     * Holds the text last typed into either the add-comment dialog or the report dialog, since
     * both write it. addCommentMosqueDetail sends whatever it holds at the moment it runs.
     */
    private String value = "";
    /**
     * Mosque id from the arguments. It is sent as id when fetching, as venue_id when reporting and
     * as Mosque[id] when uploading, and it stays empty when no arguments were given.
     */
    private String mosque_id = "";
    /**
     * Filled by fillDataMosque. The coordinates are the route and ride destination, postId is the
     * post the comments belong to, and detailid is the reference_id sent when bookmarking. All
     * stay null until a fetch succeeds.
     */
    private String mosqLattitude, mosqLongitude, postId, detailid;

    private TextView titleTxtView;
    /**
     * estimatetime and ubername come from UberAsyncTime and estimate from UberAsync. Each stays
     * null while its request has not succeeded, and UberAsync checks these nulls to pick the
     * button label.
     */
    private String estimate, estimatetime, ubername;
    private Button btnuber;
    View view;
    /**
     * lat and lon are the GPS fix taken in callInitialAsync, while nearlat, nearlon and
     * sourceaddress come from the arguments. flag decides which pair is the start point in every
     * request, route and deep link.
     */
    private String lat, lon, nearlat, nearlon, sourceaddress;
    private File photoFile = null;
    private ImageView imgShare, imgReport;
    private String address, destinationmosqname;
    private DisplayImageOptions defaultOptions;
    private ImageView imageView1;
    private FetchMosqueMessageResponse mosqueMessage;
    /**
     * A value of 1 shows the bookmarked icon and makes the bookmark button ask about removal. Any
     * other value opens the list picker instead.
     */
    private int isbookmark;
    private Dialog dialog, dialog1;

    /**
     * selected_id is the list tapped in the picker, and newListcreated_id is the id the server
     * returned for a list just created. listname is the typed name, and productid is the ride
     * product found by UberAsyncTime.
     */
    private String selected_id, listname, newListcreated_id, productid;
    /**
     * Position in the picker that is currently marked as chosen. The value -1 means none, so no
     * row shows its marker.
     */
    private int mSelectedItem = -1;
    /**
     * Mode switch for AddBookMarkList: 0 fetches the user's lists and 1 creates a list named
     * listname. It is set just before each execute, because doInBackground reads it to choose the
     * URL.
     */
    private int bookmarklist = 0;
    HttpURLConnection con = null;

    private ListView dialog_listView;
    private String res;

    private SettingListAdapter adapter;
    /**
     * Read from the arguments with a default of 0. Only the value 1 switches every request and
     * link to the passed-in coordinates.
     */
    private int flag;
    /**
     * Preformatted distance text from the arguments. When it is present it is shown as given
     * instead of the distance from the server.
     */
    private String mosq_distance;
    private int pos = 0;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private int SELECT_FILE = 999;
    private int REQUEST_CAMERA = 99;
    /**
     * Local path of the image to upload, set in onActivityResult. It is static, so the value
     * belongs to the class rather than to one fragment instance.
     */
    private static String img1 = "";
    GPSTracker gps;
    private String uri;
    /**
     * Whole minutes of the pickup estimate. Because it is a field, it keeps its last value when a
     * later estimate fails.
     */
    private long minute;
    private CheckNetwork isNetwork = new CheckNetwork();
    /**
     * selectCommentPostId, newReview and spotId are set by MyListener right before UpdateAsync
     * runs. UpdateAsync reads the comment id and the new text from them.
     */
    private String selectCommentPostId;
    private String newReview = "";
    private String spotId = "";
    /**
     * Absolute path of the file that createImageFile made. The camera returns no path, so
     * onActivityResult reads the capture from here.
     */
    private String mCurrentPhotoPath;
    private AlertDialog reportDialog;
    private List<book_mark_list> book_mark_lists;
    private Tracker traker;
    /**
     * These codes must match the literal case 1 and case 2 in onRequestPermissionsResult, which
     * compare against the numbers rather than against these fields.
     */
    private int STORAGE_PERMISSION_CODE = 1, LOCATION_PERMISSION_CODE = 2;
    /**
     * Of these three, only allPermissionsGranted and somePermissionsForeverDenied are written, by
     * the location branch of onRequestPermissionsResult. onResume reads allPermissionsGranted.
     */
    boolean somePermissionsForeverDenied = false, somePermissionsDenied = false, allPermissionsGranted = false;
    private AlertDialog permissionDialog;

    //------------------SubScribers---------------------------//
    // Observer for adding a comment
    private Observer<MosqueDetailAddCommentModel> responseAddComment = new Observer<MosqueDetailAddCommentModel>() {
        // Keeps the handle so that onDestroy can dispose a comment post that is still in flight.
        @Override
        public void onSubscribe(Disposable d) {
            addCommentDisposable = d;
        }

        @Override
        public void onNext(MosqueDetailAddCommentModel value) {
            // A null item shows nothing at all. Success needs both code 200 and result 1. The
            // whole detail is then fetched again, which rebuilds the comment list so that it
            // includes the new comment.
            if (value != null) {
                if (value.getCode().intValue() == 200) {
                    if (value.getResult().intValue() == 1) {
                        requestMosquedetail();
                    } else {
                        Toast.makeText(getContext(), "Failed to add comment", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getContext(), "Failed to add comment", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onError(Throwable e) {
            // Under the RxJava contract onComplete does not follow onError, so the progress view
            // is hidden here as well.
            rlFHProgressGuide.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Failed to add comment", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete() {
            // Runs after onNext once the post finishes, so the progress view is hidden at the end
            // of a successful post.
            rlFHProgressGuide.setVisibility(View.GONE);
        }
    };

    // Observer for the mosque detail request
    private Observer<FetchMosqueModel> obserablemosquedetail = new Observer<FetchMosqueModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Stored so that onDestroy can dispose the fetch if the fragment is destroyed before
            // the answer arrives.
            disposableMosqueDetail = d;
            logMessage("onSubscribe");
        }

        @Override
        public void onNext(FetchMosqueModel value) {
            // The progress view is hidden before any branch, so it never stays up, even when the
            // code is not 200.
            rlFHProgressGuide.setVisibility(View.GONE);
            if (value.getCode().intValue() != 200) {
                showToastMessage("Something went wrong, please try again");
            } else if (value.getCode().intValue() == 200) {
                // The order matters here. fillDataMosque sets the mosque coordinates and runs
                // synchronously before UberAsyncTime starts, and UberAsync, chained from
                // UberAsyncTime, later reads those coordinates as its price destination.
                fillDataMosque(value.getMessage());
                UberAsyncTime uber = new UberAsyncTime();
                uber.execute();
                //for fetching comments
                fillDataComment(value.getComment());
            } else {
                Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            rlFHProgressGuide.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            rlFHProgressGuide.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        // Asks for fine location before anything else. The answer arrives in
        // onRequestPermissionsResult under code 2.
        checkPermission2();
        Bundle bu = this.getArguments();
        // Without arguments every field keeps its default: an empty mosque_id, null coordinates
        // and flag 0.
        if (bu != null) {
            mosque_id = bu.getString("mosque_id");
            nearlat = bu.getString("lat");
            nearlon = bu.getString("lon");
            sourceaddress = bu.getString("sourceaddress");
            flag = bu.getInt("flag", 0);
            mosq_distance = bu.getString("mosq_distance");
        }
        // Shared image options that cache in memory and on disk, honour EXIF rotation and show a
        // placeholder while loading. They are used for avatars and the cover, but not for the
        // local previews shown in onActivityResult.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
    }

    /**
     * Takes a GPS fix and starts the detail fetch. Without a location it only shows GPSTracker's
     * settings prompt and fetches nothing, so lat and lon keep any earlier values.
     */
    public void callInitialAsync() {
        gps = new GPSTracker(getContext());
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Stored as strings because they are pasted into query maps and URLs. For example,
            // 24.5 becomes "24.5".
            lat = Double.toString(latitude);
            lon = Double.toString(longitude);
            rlFHProgressGuide.setVisibility(View.VISIBLE);
            requestMosquedetail();
        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent here. A fresh
        // layout is inflated below regardless.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.mosque_detail, container, false);
            // These preferences supply the stored userid, which fillDataComment compares against
            // each comment's creator to decide which comments get an edit button.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            llReview = view.findViewById(R.id.llCommentMD);

            imageView_bookmark = view.findViewById(R.id.imageView_bookmark);
            btnNearmosfood = view.findViewById(R.id.btnNearmosfood);
            btnNearmosattr = view.findViewById(R.id.btnDetailmosattarction);
            mBookmark_layout = view.findViewById(R.id.bookmark_layout);
            rlFHProgressGuide = view.findViewById(R.id.rlFHProgressGuide);

            // Every clickable view shares this fragment as its listener, so a new button needs
            // both a listener here and a case in onClick.
            mBookmark_layout.setOnClickListener(this);
            btnNearmosfood.setOnClickListener(this);
            btnNearmosattr.setOnClickListener(this);
            btnuber = view.findViewById(R.id.uberbuttonmosq);
            btnuber.setOnClickListener(this);
            btnAddComment = view.findViewById(R.id.btnAddCommentMD);
            btnAddComment.setOnClickListener(this);
            imgMosque = view.findViewById(R.id.imgCoverMD);
            imgMosque.setOnClickListener(this);
            llAddImage = view.findViewById(R.id.llAddImageMD);
            llMosqueDetails = view.findViewById(R.id.llDetailsMD);
            llMosqueDirection = view.findViewById(R.id.llMosqueDirection);
            llMosqueDirection.setOnClickListener(this);
            txtLocAddress = view.findViewById(R.id.txtLocFormatedMD);
            llAddImage.setOnClickListener(this);
            titleTxtView = view.findViewById(R.id.title_text);
            imageView = view.findViewById(R.id.imageView);
            // imageView and imageView1 both start hidden, and imageView1 is not shown again
            // anywhere in this class.
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            // Clears any background and compound drawables on the title view, so that only the
            // mosque name set by fillDataMosque shows.
            titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
            titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // imgReport is the report flag, which needs a sign-in.
            imgReport = view.findViewById(R.id.imageViewaa);
            imgReport.setVisibility(View.VISIBLE);
            imgReport.setOnClickListener(this);
            imgReport.setImageResource(R.drawable.flag);
            // The black colour filter in MULTIPLY mode draws the flag icon in black, and the share
            // icon below gets the same treatment.
            imgReport.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black), PorterDuff.Mode.MULTIPLY);
            // imgShare is the same view as imageView above; it ends up visible as the share button.
            imgShare = view.findViewById(R.id.imageView);
            imgShare.setOnClickListener(this);
            imgShare.setVisibility(View.VISIBLE);
            imgShare.setImageResource(R.drawable.share_new);
            imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The share and report icons are hidden while the fragment is paused and shown again in
        // onResume.
        if (imgShare != null)
            imgShare.setVisibility(View.INVISIBLE);
        if (imgReport != null)
            imgReport.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen, the camera or settings fetches
        // the detail again.
        callInitialAsync();
        try {
            if (allPermissionsGranted) {
                callInitialAsync();
            }
            if (imgShare != null)
                imgShare.setVisibility(View.VISIBLE);
            if (imgReport != null)
                imgReport.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    //=========================================
    private void fillDataComment(final ArrayList<FetchMosqueDetailCommentResponse> fetchMosqueDetailCommentResponse) {
        // Skipped while the fragment is detached, since inflating rows and opening screens both
        // need the activity.
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Old rows are removed first, so a refetch after adding a comment does not show
            // duplicates.
            llReview.removeAllViews();
            for (int index = 0; index < fetchMosqueDetailCommentResponse.size(); index++) {

                if (inflater != null) {
                    View child = inflater.inflate(R.layout.add_review, llReview, false);
                    final EditText edtReview = child.findViewById(R.id.edtReview);
                    final TextView txtReview = child.findViewById(R.id.txtReview);
                    TextView txtUserName = child.findViewById(R.id.txtUserName);
                    ImageView imgReview = child.findViewById(R.id.imgReview);

                    // Copied into a final local because the anonymous listener below captures it,
                    // and the loop variable itself is not final.
                    final int i = index;
                    imgReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A signed-out user who taps an avatar is sent to login. A signed-in
                            // user opens the author's UserProfile only when getUserAnoymous() is
                            // 0, and any exception on that path is swallowed.
                            if (MainActivity.sessionId.trim().length() > 0) {
                                try {
                                    if (fetchMosqueDetailCommentResponse.get(i).getCreator().getUserAnoymous() == 0) {
                                        UserProfile fragment2 = new UserProfile();
                                        FragmentManager fragmentManager = getFragmentManager();
                                        if (fragmentManager != null) {
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user_id", fetchMosqueDetailCommentResponse.get(i).getCreatorId());
                                            fragment2.setArguments(bundle);
                                            // Replaces the content of fragment_container_product
                                            // and adds the change to the back stack, so Back
                                            // returns to this mosque.
                                            fragmentTransaction.replace(R.id.fragment_container_product, fragment2);
                                            fragmentTransaction.addToBackStack(null);
                                            fragmentTransaction.commit();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent1);
                            }
                        }
                    });
                    final ImageButton editBtn = (ImageButton) child.findViewById(R.id.imageButton1);
                    // Only the author's own comments get an edit button: the creator id must equal
                    // the stored userid, ignoring case. A missing userid reads as an empty string.
                    if (fetchMosqueDetailCommentResponse.get(i).getCreatorId().equalsIgnoreCase(sharedPref.getString("userid", ""))) {
                        editBtn.setVisibility(View.VISIBLE);
                        // Each MyListener keeps its own row's views and comment id, so tapping a
                        // row's pencil edits that comment only.
                        editBtn.setOnClickListener(new MyListener(fetchMosqueDetailCommentResponse.get(i).getCommentId(), editBtn, txtReview, edtReview));
                    } else {
                        editBtn.setVisibility(View.GONE);
                    }
                    int userAnonymous = fetchMosqueDetailCommentResponse.get(i).getCreator().getUserAnoymous();
                    // A name that is null, or the literal text null, hides the label. Any other
                    // name is URL-decoded as UTF-8 before it is shown.
                    if (fetchMosqueDetailCommentResponse.get(i).getCreator().getUsername() != null && !fetchMosqueDetailCommentResponse.get(i).getCreator().getUsername().equalsIgnoreCase("null")) {
                        try {
                            txtUserName.setText(URLDecoder.decode(fetchMosqueDetailCommentResponse.get(i).getCreator().getUsername(), "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        txtUserName.setVisibility(View.GONE);
                    }
                    String userimage = fetchMosqueDetailCommentResponse.get(i).getCreator().getUserimage60();
                    // Avatars load through the shared cache options, so the placeholder shows
                    // until each image arrives.
                    ImageLoader.getInstance().displayImage(userimage, imgReview, defaultOptions);
                    try {
                        // Comment text arrives URL-encoded and is decoded as UTF-8 here. For
                        // example, "Nice%20place" becomes "Nice place".
                        txtReview.setText(URLDecoder.decode(fetchMosqueDetailCommentResponse.get(i).getMessage(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    llReview.addView(child);
                }
            }
        }
    }

    //============================================
    private void fillDataMosque(FetchMosqueMessageResponse fetchMosqueMessageResponse) {
        // Any exception in this block, for example from decoding, ends the fill silently at that
        // point and leaves the views already set as they are.
        try {
            if (fetchMosqueMessageResponse != null) {
                // Kept whole so that onClick can later read the large photo URL and the share URL
                // from it.
                mosqueMessage = fetchMosqueMessageResponse;
                mosqLattitude = fetchMosqueMessageResponse.getLatitude();
                mosqLongitude = fetchMosqueMessageResponse.getLongitude();
                postId = fetchMosqueMessageResponse.getPostId();
                detailid = fetchMosqueMessageResponse.getId();
                titleTxtView.setText(URLDecoder.decode(fetchMosqueMessageResponse.getName(), "utf-8"));
                // The decoded name is also used as the drop-off nickname in the ride deep link.
                destinationmosqname = URLDecoder.decode(fetchMosqueMessageResponse.getName(), "utf-8");
                // A distance passed in the arguments takes priority and is shown exactly as given.
                if (mosq_distance != null && mosq_distance.length() > 0) {
                    txtLocAddress.setText(mosq_distance);
                } else {
                    try {
                        String mosq_dis = fetchMosqueMessageResponse.getDistance();
                        if (mosq_dis != null && mosq_dis.length() > 0) {
                            // The server's distance is treated as kilometres. Below 1 it is shown
                            // in metres with two decimals, so 0.4567 gives 456.7 m; otherwise it
                            // is shown in kilometres rounded to two decimals, so 3.14159 gives
                            // 3.14 km. Text that does not parse leaves the label unchanged.
                            if (Double.parseDouble(mosq_dis) < 1) {
                                double data = Math.round(Double.parseDouble(mosq_dis) * 1000 * 100.0) / 100.0;
                                txtLocAddress.setText(data + " m");
                            } else {
                                double data = Math.round(Double.parseDouble(mosq_dis) * 100.0) / 100.0;
                                txtLocAddress.setText(data + " km");
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // A status of 1 or more means a large photo exists, so it is loaded into the cover
                // and the add-photo prompt is hidden. Otherwise the prompt is shown.
                int largeImageStatus = fetchMosqueMessageResponse.getLargeImageStatus();
                if (largeImageStatus >= 1) {
                    llAddImage.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(fetchMosqueMessageResponse.getPhotoLarge(), imgMosque,
                            defaultOptions);
                } else
                    llAddImage.setVisibility(View.VISIBLE);
                // The detail rows are rebuilt from scratch on each fetch, so a refetch does not
                // append copies.
                llMosqueDetails.removeAllViews();

                // Each row appears only when its field is non-null, not the literal text null and
                // not blank. The order of these checks is the order the rows appear on screen.
                if (fetchMosqueMessageResponse.getDescription() != null && !"null".equals(fetchMosqueMessageResponse.getDescription()) && fetchMosqueMessageResponse.getDescription().trim().length() > 0)
                    addRow("Description", fetchMosqueMessageResponse.getDescription());
                if (fetchMosqueMessageResponse.getQuickFacts() != null && !"null".equals(fetchMosqueMessageResponse.getQuickFacts()) && fetchMosqueMessageResponse.getQuickFacts().trim().length() > 0)
                    addRow("Quick Facts", fetchMosqueMessageResponse.getQuickFacts());
                if (fetchMosqueMessageResponse.getLanguageOfService() != null && !"null".equals(fetchMosqueMessageResponse.getLanguageOfService()) && fetchMosqueMessageResponse.getLanguageOfService().trim().length() > 0)
                    addRow("Langauge of Service", fetchMosqueMessageResponse.getLanguageOfService());
                if (fetchMosqueMessageResponse.getAddress() != null && !"null".equals(fetchMosqueMessageResponse.getAddress()) && fetchMosqueMessageResponse.getAddress().trim().length() > 0) {
                    addRow("Address", fetchMosqueMessageResponse.getAddress());
                    // The address is also kept for the nearby-food search and the ride deep link.
                    // When this field is empty, the earlier value stays.
                    address = fetchMosqueMessageResponse.getAddress();
                }
                if (fetchMosqueMessageResponse.getEmail() != null && !"null".equals(fetchMosqueMessageResponse.getEmail()) && fetchMosqueMessageResponse.getEmail().trim().length() > 0)
                    addRow("Email", fetchMosqueMessageResponse.getEmail());
                if (fetchMosqueMessageResponse.getPhone() != null && !"null".equals(fetchMosqueMessageResponse.getPhone()) && fetchMosqueMessageResponse.getPhone().trim().length() > 0)
                    addRow("Phone No", fetchMosqueMessageResponse.getPhone());
                if (fetchMosqueMessageResponse.getWebsite() != null && !"null".equals(fetchMosqueMessageResponse.getWebsite()) && fetchMosqueMessageResponse.getWebsite().trim().length() > 0)
                    addRow("Website", fetchMosqueMessageResponse.getWebsite());
                if (fetchMosqueMessageResponse.getPrayers() != null && !"null".equals(fetchMosqueMessageResponse.getPrayers()) && fetchMosqueMessageResponse.getPrayers().trim().length() > 0)
                    addRow("Prayers", fetchMosqueMessageResponse.getPrayers());

                // A null bookmark flag keeps the earlier isbookmark, so the icon shows the last
                // known state.
                if (fetchMosqueMessageResponse.getIsBookmark() != null)
                    isbookmark = fetchMosqueMessageResponse.getIsBookmark();
                if (isbookmark == 1)
                    imageView_bookmark.setImageResource(R.drawable.bookmarked);
                else
                    imageView_bookmark.setImageResource(R.drawable.bookmark);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates one title and value row with the details container as its layout parent and then
     * adds it to the container. Only the title is URL-decoded; the value is shown as received.
     */
    private void addRow(String name, String value) {
        LayoutInflater inflaterR = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflaterR.inflate(R.layout.mosque_details_row, llMosqueDetails, false);
        TextView txtTitle = child.findViewById(R.id.txtTitle);
        TextView txtDesc = child.findViewById(R.id.txtDesc);
        try {
            txtTitle.setText(URLDecoder.decode(name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        txtDesc.setText(value);
        llMosqueDetails.addView(child);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, and ids not listed here do nothing.
        switch (v.getId()) {

            case R.id.btnDetailmosattarction:
                Intent intent = new Intent(getActivity(), AttractionSpotterActivity.class);
                Bundle bundle2 = new Bundle();
                // These are static fields on the target fragments and on the location-search
                // classes, so they carry the search setup into the started activity alongside the
                // intent extras.
                AttractionHomeFragment.firsttime = 0;
                AttractionHomeFragment.loc_type = 1;
                // With flag 1 the attractions search starts from the coordinates passed in the
                // arguments.
                if (flag == 1) {
                    bundle2.putString("lat", nearlat);
                    bundle2.putString("lon", nearlon);
                } else {
                    // When flag is not 1, the attractions are searched around this mosque, as
                    // the nearby-food button does.
                    bundle2.putString("lat", mosqLattitude);
                    bundle2.putString("lon", mosqLongitude);
                }
                // Copies the food search's stored location into the attractions search's location
                // fields before the activity starts.
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = SearchLoationFrag.latitude;
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = SearchLoationFrag.longitude;
                intent.putExtras(bundle2);
                startActivity(intent);
                break;

            case R.id.btnNearmosfood:
                Intent intent1 = new Intent(getActivity(), FoodSpotterActivity.class);
                Bundle bundle1 = new Bundle();
                // The food screen gets its location only through these static fields, which hold
                // the mosque's address and coordinates; bundle1 stays empty.
                SearchLoationFrag.address = address;
                SearchLoationFrag.latitude = mosqLattitude;
                SearchLoationFrag.longitude = mosqLongitude;
                FoodHomeFragment.firsttime = 0;
                FoodHomeFragment.loc_type = 1;
                FoodHomeFragment.type = 0;
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            case R.id.bookmark_layout:
                // A mosque that is already saved asks about removal. Otherwise the list picker
                // opens and AddBookMarkList, in fetch mode 0, fills it.
                if (isbookmark == 1) {
                    shDialogfor_delete("");
                } else {
                    showDialog(getActivity(), "dialog");
                    // Must be 0 before execute, because doInBackground reads it to choose the
                    // fetch URL rather than the create URL.
                    bookmarklist = 0;
                    AddBookMarkList addBookMarkList = new AddBookMarkList();
                    addBookMarkList.execute();
                }
                break;

            case R.id.btnAddCommentMD:
                // Commenting needs a non-blank session id; without one, the login screen opens.
                if (MainActivity.sessionId.trim().length() > 0)
                    createInputDialog();
                else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.imageViewaa:
                if (MainActivity.sessionId.trim().length() > 0) {
                    shDialog();
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.imgCoverMD:
                try {
                    // If the detail has not loaded, mosqueMessage is null and the catch swallows
                    // the tap. A blank photo URL opens the image picker instead of the full-size
                    // view.
                    if (mosqueMessage.getPhotoLarge().trim().length() > 0)
                        showFullImage(mosqueMessage.getPhotoLarge());
                    else
                        selectImage();
                } catch (Exception exe) {

                }
                break;

            case R.id.llAddImageMD:
                if (MainActivity.sessionId.trim().length() > 0) {
                    // checkPermission opens the picker only once camera, read storage and write
                    // storage are all granted.
                    checkPermission();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.llMosqueDirection:
                try {
                    // Opens a maps directions URL from the start point chosen by flag to the
                    // mosque. For example, start 1,2 and mosque 3,4 give saddr=1,2&daddr=3,4.
                    if (flag == 1) {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + nearlat + "," + nearlon + "&daddr="
                                        + mosqLattitude + "," + mosqLongitude)));
                    } else {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr="
                                        + mosqLattitude + "," + mosqLongitude)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.imageView:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // Shares the server's share URL as plain text through a chooser. If the detail
                    // never loaded, the exception is caught and nothing opens.
                    String share = mosqueMessage.getShareUrl();
                    i.putExtra(Intent.EXTRA_TEXT, share);
                    i.putExtra(Intent.EXTRA_SUBJECT, "I found this mosque ");
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.share_with)));
                } catch (Exception e) {

                }
                break;


            case R.id.uberbuttonmosq:
                try {

                    String packageName = "com.ubercab";
                    // getPackageInfo throws NameNotFoundException when the ride app is not
                    // installed, and the catch below then opens the sign-up page in the browser
                    // instead.
                    getActivity().getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    // The deep link sets the pickup to the start point chosen by flag and the
                    // drop-off to the mosque. It carries the encoded source address, mosque name
                    // and address, and the product id found by UberAsyncTime.
                    if (flag == 1) {
                        uri = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + nearlat
                                + "&pickup[longitude]=" + nearlon + "&pickup[formatted_address]=" + Uri.encode(sourceaddress)
                                + "&dropoff[latitude]=" + mosqLattitude + "&dropoff[longitude]=" + mosqLongitude
                                + "&dropoff[nickname]=" + Uri.encode(destinationmosqname) + "&dropoff[formatted_address]=" + Uri.encode(address)
                                + "&product_id=" + productid;
                    } else {
                        uri = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + lat
                                + "&pickup[longitude]=" + lon + "&pickup[formatted_address]=" + Uri.encode(sourceaddress)
                                + "&dropoff[latitude]=" + mosqLattitude + "&dropoff[longitude]=" + mosqLongitude
                                + "&dropoff[nickname]=" + Uri.encode(destinationmosqname) + "&dropoff[formatted_address]=" + Uri.encode(address)
                                + "&product_id=" + productid;
                    }
                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                    intent3.setData(Uri.parse(uri));
                    startActivity(intent3);

                } catch (PackageManager.NameNotFoundException e) {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                    intent3.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * The dialog cannot be dismissed with Back, so it closes only through its buttons. Post sends
     * the comment only for non-blank text and only while a session exists.
     */
    public void createInputDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getResources().getString(R.string.add_comment));
        final EditText input = new EditText(getActivity());
        alert.setView(input);
        alert.setCancelable(false);
        alert.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Written into the shared value field, which addCommentMosqueDetail then reads
                // when it builds the request.
                value = input.getText().toString();
                if (value.trim().length() > 0 && MainActivity.sessionId.trim().length() > 0) {
                    rlFHProgressGuide.setVisibility(View.VISIBLE);
                    addCommentMosqueDetail();
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * The choices are matched by their label text, so renaming a label means changing its
     * comparison too. A gallery pick returns to onActivityResult under SELECT_FILE.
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
                    takePicture();

                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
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
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageProcess imageProcess = new ImageProcess(getActivity());
        // On API 24 and above this file is replaced by the one from createImageFile, and it is
        // kept only if that call throws.
        photoFile = imageProcess.getOutputMediaFile("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                    Log.e("ex", "" + ex);
                }
                // getUriForFile throws IllegalArgumentException when this authority, or the file's
                // directory, is not covered by a configured FileProvider.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.telnevik.app.provider",
                        photoFile);
                Log.e("photoURI", "" + photoURI);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Starts the camera on versions below API 24. It runs only when some app can take the capture
     * and the target file was created.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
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
     * Creates an empty .jpg with a unique name in the public Pictures directory. The name is JPEG_
     * followed by a timestamp and a random part that createTempFile adds, and the path is recorded
     * for onActivityResult.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)     /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera writes to the file given as EXTRA_OUTPUT, so the path saved by
                // createImageFile is where the capture is.
                img1 = mCurrentPhotoPath;
                ImageLoader.getInstance().displayImage("file://" + img1, imgMosque);
            } else if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();
                // The gallery returns a content URI, which getPath turns into a file path or into
                // null.
                img1 = getPath(selectedImageUri, getActivity());
                try {

                    ImageLoader.getInstance().displayImage("file://" + img1, imgMosque);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Uploads only when a path was found, so a null path from getPath skips the upload.
            if (img1 != null && img1.toString().trim().length() > 0) {
                UploadImageAsync asyncTask = new UploadImageAsync();
                asyncTask.execute();
            }
        }
    }

    /**
     * Reads the DATA column of the first row for the URI. Returns null when the query gives no
     * cursor, when the column is absent, or when there are no rows.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity
                .managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndex(MediaStore.MediaColumns.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * Shows the photo full size as a title-less dialog fragment, held by the activity's fragment
     * manager under the tag fullimage.
     */
    private void showFullImage(String url) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FullImageDialog fullImageDialog = FullImageDialog.newInstance(url);
        fullImageDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fullImageDialog.show(fm, "fullimage");
    }

    /**
     * Post hides the keyboard and, for non-blank text, sends the text with ReportAsync. Cancel
     * only hides the keyboard. The typed text also goes into the shared value field.
     */
    public void shDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Report the content as inappropriate?");
        final EditText input = new EditText(getActivity());
        alert.setView(input);
        alert.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                value = input.getText().toString();
                Log.e("comment=", "" + value);
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                if (value.trim().length() > 0) {
                    MosqueDetails.ReportAsync report = new MosqueDetails.ReportAsync();
                    report.execute(value);
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            }
        });

        reportDialog = alert.create();
        reportDialog.show();
    }

    /**
     * Posts a report about this mosque in the background behind a progress dialog that cannot be
     * cancelled, and thanks the user when the server answers with code 200.
     */
    class ReportAsync extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;

        private String response;
        JSONObject joa;
        /**
         * Stays 0 on any failure, so no thanks toast appears in that case.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            // The report text passed to execute by shDialog.
            String str_comment = params[0];
            HttpURLConnection conn = null;
            try {
                String urls = AppUrl.baseUrl + "foodspotterapi/report";
                ContentValues vars = new ContentValues();
                vars.put("appID", AppUrl.appId);
                vars.put("sessionid", MainActivity.sessionId);
                vars.put("venue_id", mosque_id);
                // Type 6 is also the type sent when bookmarking this mosque.
                vars.put("type", "6");
                vars.put("comment", str_comment);

                URL url = new URL(urls);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url
                        .openConnection();

                // The read timeout is 10 s and the connect timeout 15 s. A timeout lands in the
                // catch and leaves result at 0.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                Log.v("My Request :: ", urls);
                for (String key : vars.keySet()) {

                    Log.i("Request", "Parameters " + key + "=" + vars.get(key));

                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The request body is the string Query_Method.getQuery builds from vars, written
                // as UTF-8.
                writer.write(Query_Method.getQuery(vars));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();


                BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();

                res = total.toString();
                System.out.println("My Response :: " + res.toString());

                // The response must be JSON with an integer code; anything else goes to the catch
                // and leaves result at 0.
                joa = new JSONObject(res);
                result = joa.getInt("code");


            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Reads the task's own result field, because the Void parameter of this method has the
            // same name and hides it.
            if (MosqueDetails.ReportAsync.this.result == 200) {
                try {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Thanks for feedback, We wil look into this");
                    }
                } catch (Exception e) {

                }
            }
        }

    }
    //======================================================================================
    // Posts a new comment on the mosque

    private void addCommentMosqueDetail() {
        // Sends the text in value as a comment on postId with type 8. The call runs on the io
        // scheduler and its results arrive on the main thread, where responseAddComment can touch
        // views.
        TelneVikApi api = RetrofitClient.getClient().create(TelneVikApi.class);
        api.getMosqueDetailAddComment(AppUrl.appId, MainActivity.sessionId, postId, value, "8")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(responseAddComment);
    }

//=============================================================================================

    // Fetches the mosque details

    private void requestMosquedetail() {
        // Shows the progress view; the onNext, onError and onComplete of obserablemosquedetail
        // each hide it again.
        rlFHProgressGuide.setVisibility(View.VISIBLE);
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("appID", AppUrl.appId);
        // The session id is added only when signed in, so a guest's request carries no sessionid
        // key.
        if(MainActivity.sessionId.trim().length()>0)
            queryMap.put("sessionid", MainActivity.sessionId);
        // The start point chosen by flag is sent as lat and long, and the mosque id as id.
        if (flag == 1) {
            queryMap.put("lat", nearlat);
            queryMap.put("long", nearlon);
        } else {
            queryMap.put("lat", lat);
            queryMap.put("long", lon);
        }
        queryMap.put("id", mosque_id);

        RetrofitClient.getClient().create(TelneVikApi.class)
                .getFetchMosqueInMosqueDetail(queryMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(obserablemosquedetail);
    }


    //=======UBER_ASYNCTASK CLASS===========

    class UberAsyncTime extends AsyncTask<Void, Void, String> {
        String responseBody;
        private ProgressDialog progress;
        int result = 0;
        private String messege = "";

        /**
         * Asks the estimates service for pickup times at the start point chosen by flag and keeps
         * the first entry's estimate, product_id and display_name. Any failure leaves the earlier
         * values in place and is only printed.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            try {
                String urls;
                if (flag == 1) {
                    urls = AppUrl.uberEstimatesUrl + "time?start_latitude=" + nearlat + "" +
                            "&start_longitude=" + nearlon + "&server_token=YOUR_UBER_SERVER_TOKEN";
                } else {
                    urls = AppUrl.uberEstimatesUrl + "time?start_latitude=" + lat + "" +
                            "&start_longitude=" + lon + "&server_token=YOUR_UBER_SERVER_TOKEN";
                }

                URL url = new URL(urls);
                // The query carries the server token, so only the path is logged
                Log.d("doin", "" + url.getPath());
                conn = (HttpURLConnection) url
                        .openConnection();

                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-length", "0");
                conn.connect();
                int responsecode = conn.getResponseCode();

                BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    // Lines are joined with newlines, which the JSON parser treats as whitespace.
                    total.append(line).append('\n');
                }
                r.close();

                responseBody = total.toString();
                JSONObject jo = new JSONObject(responseBody);
                Log.e("jooooo=", "" + jo);
                // Only the first product in times is used. An empty array throws, and the catch
                // leaves all three values unchanged.
                estimatetime = jo.getJSONArray("times").getJSONObject(0).getString("estimate");
                productid = jo.getJSONArray("times").getJSONObject(0).getString("product_id");
                ubername = jo.getJSONArray("times").getJSONObject(0).getString("display_name");
                Log.e("low estimate=", "" + estimatetime);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // UberAsync starts whether or not this request worked, and only after it has finished,
            // because the price request sends the productid found here.
            new UberAsync().execute();


        }
    }


    class UberAsync extends AsyncTask<Void, Void, String> {
        String responseBody;
        private ProgressDialog progress;
        int result = 0;
        private String messege = "";

        /**
         * Asks for a price estimate from the start point to the mosque for productid, and keeps
         * the estimate string of the first entry in prices.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            try {
                String urls;
                Log.e("uberprice=", mosqLattitude + "=" + mosqLongitude + "-" + lat + "-" + lon);
                if (flag == 1) {
                    urls = AppUrl.uberEstimatesUrl + "price?start_latitude=" + nearlat + "&start_longitude=" + nearlon +
                            "&end_latitude=" + mosqLattitude + "&end_longitude=" + mosqLongitude
                            + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id=" + productid;
                } else {
                    urls = AppUrl.uberEstimatesUrl + "price?start_latitude=" + lat + "&start_longitude=" + lon +
                            "&end_latitude=" + mosqLattitude + "&end_longitude=" + mosqLongitude
                            + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id=" + productid;
                }
                URL url = new URL(urls);
                // The query carries the server token, so only the path is logged
                Log.d("doin", "" + url.getPath());
                conn = (HttpURLConnection) url
                        .openConnection();

                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-length", "0");
                conn.connect();
                int responsecode = conn.getResponseCode();


                BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line).append('\n');
                }
                r.close();

                responseBody = total.toString();
                JSONObject jo = new JSONObject(responseBody);
                estimate = jo.getJSONArray("prices").getJSONObject(0).getString("estimate");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // estimatetime is taken as seconds. For example, 420 gives 420 % 3600 = 420, and 420 /
            // 60 = 7 minutes. A value of an hour or more keeps only the part past whole hours, so
            // 3900 gives 300 / 60 = 5.
            if (estimatetime != null)
                minute = (Long.parseLong(estimatetime) % 3600) / 60;
            // The label falls back in steps: name, minutes and price; then name and minutes; then
            // minutes alone; and finally a plain label when nothing is known. For example, name X,
            // 7 minutes and price P give "Get an X in 7min /P".
            if (estimate != null) {
                btnuber.setText("Get an " + ubername + " in " + minute + "min /" + estimate);
            } else if (ubername != null) {
                btnuber.setText("Get an " + ubername + " in " + minute + "min");
            } else if (minute != 0) {
                btnuber.setText("Get an " + minute + "min");
            } else {
                btnuber.setText("Get an Uber");
            }

        }
    }


//=============================================================================================

    // Toggles editing of the user's own comment and saves the change
    private class MyListener implements View.OnClickListener {
        EditText edt1;
        ImageButton editBtn;
        TextView txt1;
        String post;

        /**
         * Binds one comment row. post is the comment id, and the other three arguments are that
         * row's edit button, text view and edit field.
         */
        public MyListener(String post, ImageButton editBtn, TextView txt1, EditText edt1) {
            this.post = post;
            this.editBtn = editBtn;
            this.edt1 = edt1;
            this.txt1 = txt1;
        }

        @Override
        public void onClick(View v) {
            // The first tap on the pencil swaps the text for an edit field holding the same text
            // and shows the checked icon. The next tap either saves non-blank text or just swaps
            // back.
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            if (edt1.isShown()) {
                if (edt1.getText().toString().trim().length() > 0) {
                    // The new text is shown at once and passed to UpdateAsync through shared
                    // fields; the row is not fetched again.
                    newReview = edt1.getText().toString().trim();
                    editBtn.setImageResource(R.drawable.edt);
                    spotId = mosque_id;
                    selectCommentPostId = post;
                    edt1.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                    txt1.setText(newReview);
                    UpdateAsync update = new UpdateAsync();
                    update.execute();
                } else {
                    // Blank text cancels the edit without any request, and the old text stays.
                    editBtn.setImageResource(R.drawable.edt);
                    edt1.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                }
            } else {
                edt1.requestFocus();
                edt1.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                edt1.setText(txt1.getText().toString().trim());
                editBtn.setImageResource(R.drawable.checked);
            }
        }
    }

    /**
     * Posts the edited text for comment selectCommentPostId under postId with type 8. On code 200
     * it only hides the keyboard, because the row already shows the new text.
     */
    class UpdateAsync extends AsyncTask<Void, Void, Void> {
        JSONObject joa;
        private ProgressDialog progressDialog;
        int result = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                String urls = AppUrl.baseUrl + "foodspotterapi/postcomment";
                ContentValues vars = new ContentValues();
                vars.put("appID", AppUrl.appId);
                vars.put("sessionid", MainActivity.sessionId);
                // The bracketed keys nest the fields under Comment, and including comment_id makes
                // this post an edit of that comment.
                vars.put("Comment[message]", newReview);
                vars.put("Comment[post_id]", postId);
                vars.put("Comment[comment_id]", selectCommentPostId);
                vars.put("Comment[type]", "8");

                conn = (HttpURLConnection) new URL(urls)
                        .openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(vars));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();

                res = total.toString();
                joa = new JSONObject(res);
                // result stays 0 when the request or the parsing fails, and then onPostExecute
                // does nothing beyond closing the progress dialog.
                result = joa.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (MosqueDetails.UpdateAsync.this.result == 200) {
                try {
                    new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                } catch (Exception e) {
                }
            }
        }

    }


//==========UPLOAD_IMAGE CLASS===================================================================

    // Uploads the picked image as the mosque's large photo

    class UploadImageAsync extends AsyncTask<Void, Void, Void> {
        JSONObject joa;
        private String response;
        private ProgressDialog progressDialog;
        int result = 0;
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Builds a multipart POST with appID, sessionid and Mosque[id], plus the file at img1
            // as Mosque[photo_large] when the path is non-blank.
            try {
                String urls = AppUrl.baseUrl + AppUrl.uploadMosqueImageUrl;
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls);
                MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                // Browser-compatible mode writes the part headers the way a browser form upload
                // does.
                entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addTextBody("appID", AppUrl.appId);
                entity.addTextBody("sessionid", MainActivity.sessionId);
                entity.addTextBody("Mosque[id]", mosque_id);
                if (img1.toString().trim().length() > 0) {

                    File file = new File(img1);
                    entity.addPart("Mosque[photo_large]", new FileBody(file));
                }

                httppost.setEntity(entity.build());
                HttpResponse response = httpclient.execute(httppost);
                responseBody = EntityUtils.toString(response.getEntity());
                // joa stays null if anything above throws, and onPostExecute then meets that as a
                // NullPointerException in its outer catch.
                joa = new JSONObject(responseBody);


            } catch (Exception e) {
                e.printStackTrace();
                final Activity activity = getActivity();
                if (activity != null) {
                    // A toast needs the main thread's looper; this worker thread has none.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.makeText(activity, Toast.LENGTH_SHORT, "Somthing went wrong in \"do in background\"!");
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                // Code 200 hides the add-photo prompt, and the cover already shows the local
                // preview set in onActivityResult.
                UploadImageAsync.this.result = joa.getInt("code");
                if (UploadImageAsync.this.result == 200) {
                    try {

                        llAddImage.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        // The server's message is shown as a string when isObj returns 0 or -1,
                        // and as the first array element when it returns 1. Any other result gives
                        // a generic toast.
                        if (new IsJsonObject().isObj(joa, "message") == 0) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, joa.getString("message"));

                        } else if (new IsJsonObject().isObj(joa, "message") == 1) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, joa.getJSONArray("message").getString(0));
                        } else if (new IsJsonObject().isObj(joa, "message") == -1) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, joa.getString("message"));
                        } else {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong!");
                        }
                    } catch (Exception e) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong catch post inner!");
                        e.printStackTrace();
                    }

                }

            } catch (Exception v) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong catch post!");
            }

        }
    }


    //================Book mark details here ================
    public void showDialog(Activity activity, String msg) {
        // Opens a picker dialog that cannot be cancelled and whose list view AddBookMarkList fills
        // later. It must exist before that task's onPostExecute runs, because that method reads
        // dialog_listView.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_dialog);
        dialog.show();

        dialog_listView = (ListView) dialog.findViewById(R.id.listview);
        dialog_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a list chooses it and clears any just-created list id, so
                // AddBookMarkList_MyList sends this list. Redrawing the adapter moves the marker
                // to the tapped row.
                selected_id = book_mark_lists.get(position).getId();
                newListcreated_id = null;
                mSelectedItem = position;
                adapter.notifyDataSetChanged();

            }
        });

        TextView ok = (TextView) dialog.findViewById(R.id.ok_btn_id);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.txtview_addlist);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK saves only when a list has been chosen, and it closes the dialog either way.
                if (selected_id != null && selected_id.length() > 0) {
                    AddBookMarkList_MyList addBookMarkMyList = new AddBookMarkList_MyList();
                    addBookMarkMyList.execute();
                }
                dialog.dismiss();

            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating a list needs a session. The picker closes before either the name dialog
                // or the login screen opens.
                if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                    showDialog1(getActivity(), "");
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtras(new Bundle());
                    startActivity(intent);
                }
                dialog.dismiss();

            }
        });

    }


    /**
     * Saves this mosque, identified by detailid with type 6, into one bookmark list behind a
     * progress dialog, then toasts the server's message.
     */
    class AddBookMarkList_MyList extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject joa_booklist_mylist;
        ProgressDialog progressDialog;
        int result = 0;
        HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The endpoint path comes from AppUrl.apibookmark, and the request reuses the same
                // timeout and POST pattern as the other tasks.
                String urls = AppUrl.baseUrl + AppUrl.apibookmark;
                URL url = new URL(urls);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues vars = new ContentValues();
                vars.put("appID", AppUrl.appId);
                vars.put("sessionid", MainActivity.sessionId);
                vars.put("reference_id", detailid);
                // The id of a list just created here takes precedence over the list tapped in
                // showDialog. Tapping a list there clears newListcreated_id.
                if (newListcreated_id != null && newListcreated_id.length() > 0)
                    vars.put("list_id", newListcreated_id);
                else if (selected_id != null && selected_id.length() > 0)
                    vars.put("list_id", selected_id);

                // Type 6 matches the type used when reporting this mosque.
                vars.put("type", "6");

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(vars));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader r = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();

                res = total.toString();
                joa_booklist_mylist = new JSONObject(res);

                result = joa_booklist_mylist.getInt("code");


            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A failed request leaves the object null, so nothing is shown.
            if (joa_booklist_mylist == null)
                return;
            try {

                String str_message = joa_booklist_mylist.getString("message");
                Toast.makeText(getActivity(), str_message, Toast.LENGTH_LONG).show();


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Disconnects the request and removes the progress dialog if one is still shown.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }

                progressDialog = null;
            }
        }
    }


    /**
     * Dialog for naming a new list. Opening it points dialog_listView at this dialog's list view.
     */
    public void showDialog1(Activity activity, String msg) {
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.activity_dialog2);
        dialog1.show();
        dialog_listView = (ListView) dialog1.findViewById(R.id.listview);
        TextView ok1 = (TextView) dialog1.findViewById(R.id.btn_submit);
        final EditText edt_listname = dialog1.findViewById(R.id.edt_listname);
        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();

            }
        });

        // A tap stores the typed name and runs AddBookMarkList in create mode 1. The dialog stays
        // open until that task's onPostExecute closes it.
        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookmarklist = 1;
                listname = edt_listname.getText().toString();
                AddBookMarkList addBookMarkList = new AddBookMarkList();
                addBookMarkList.execute();
            }
        });

    }

    /**
     * A task with two modes chosen by bookmarklist: 0 fetches the user's lists for the picker, and
     * 1 creates a list named listname.
     */
    class AddBookMarkList extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject joa_booklist;
        ProgressDialog progressDialog;
        int result = 0;
        HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String urls;
                // The mode is read on the worker thread, so the caller must set bookmarklist
                // before calling execute.
                if (bookmarklist == 1) {
                    urls = AppUrl.baseUrl + AppUrl.getcreatelist;
                } else {
                    urls = AppUrl.baseUrl + AppUrl.getbookmarklist;
                }
                URL url = new URL(urls);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues vars = new ContentValues();
                vars.put("appID", AppUrl.appId);
                vars.put("sessionid", MainActivity.sessionId);

                // An empty name is not sent at all, so the server gets only appID and sessionid.
                if (bookmarklist == 1) {
                    if (listname != null && listname.length() > 0)
                        vars.put("list_name", listname);
                }


                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(vars));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader r = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();

                res = total.toString();
                joa_booklist = new JSONObject(res);

                result = joa_booklist.getInt("code");


            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                // In create mode the returned created_id is stored and, when non-empty,
                // AddBookMarkList_MyList saves the mosque into the new list, which it prefers over
                // selected_id. A missing message or created_id throws here and skips both the
                // toast and the dismiss.
                if (bookmarklist == 1) {
                    if (joa_booklist == null)
                        return;
                    String str_message = joa_booklist.getString("message");
                    newListcreated_id = joa_booklist.getString("created_id");
                    if (newListcreated_id != null && newListcreated_id.length() > 0) {
                        AddBookMarkList_MyList list = new AddBookMarkList_MyList();
                        list.execute();
                    }

                    Toast.makeText(getActivity(), str_message, Toast.LENGTH_LONG).show();
                    dialog1.dismiss();
                } else {
                    // In fetch mode a fresh list is parsed from the response. With no lists, the
                    // list view is hidden and the adapter is left null.
                    book_mark_lists = null;
                    book_mark_lists = new ArrayList<>();
                    if (joa_booklist != null && joa_booklist.length() > 0) {
                        parseJsonFeed(joa_booklist);
                    }
                    adapter = null;
                    if (book_mark_lists != null && book_mark_lists.size() > 0) {
                        dialog_listView.setVisibility(View.VISIBLE);
                        adapter = new SettingListAdapter(getActivity(), book_mark_lists, "");
                        dialog_listView.setAdapter(adapter);

                    } else {
                        dialog_listView.setVisibility(View.GONE);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }

                progressDialog = null;
            }
        }
    }

    /**
     * Reads the message array of objects with id and name into book_mark_lists. On malformed JSON
     * it stops and keeps the items read before the bad one.
     */
    private void parseJsonFeed(JSONObject joa_booklist) {
        try {

            book_mark_lists.clear();
            JSONArray feedArray = joa_booklist.getJSONArray("message");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject itemObject = (JSONObject) feedArray.get(i);
                book_mark_list item = new book_mark_list();
                item.setId(itemObject.getString("id"));
                item.setName(itemObject.getString("name"));
                book_mark_lists.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to remove the bookmark. OK closes the dialog only when checkInternetConnection
     * reports a connection, and Cancel always closes it.
     */
    public void shDialogfor_delete(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Do you want to remove this bookmark from list");
        builder.setCancelable(true);
        builder.setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    dialog.cancel();
                }
            }
        });
        builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }


    /**
     * Lists bookmark names for the picker with the view-holder pattern, and marks the row at the
     * fragment's mSelectedItem.
     */
    public class SettingListAdapter extends BaseAdapter {

        Context mContext;
        String s3Url;
        List<book_mark_list> data;

        public SettingListAdapter(Context context, List<book_mark_list> data,
                                  String s3url) {
            super();
            this.mContext = context;
            this.data = data;
            this.s3Url = s3url;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder = null;
            // A new row gets a holder stored as its tag, and a recycled row reuses its holder, so
            // each row view looks up its children only once.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = View.inflate(mContext, R.layout.book_mark_list, null);
                viewHolder.title = (TextView) rowView
                        .findViewById(R.id.txtSettingListAdd);
                viewHolder.llTitle = (LinearLayout) rowView.findViewById(R.id.llTitle);
                viewHolder.selected_list_name = (TextView) rowView
                        .findViewById(R.id.selected_list_name);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // List names arrive URL-encoded and are decoded as UTF-8 before display.
                viewHolder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
                // Visibility is set in both branches, because a recycled row may still carry the
                // marker from another position.
                if (position == mSelectedItem) {
                    viewHolder.selected_list_name.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selected_list_name.setVisibility(View.GONE);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return rowView;
        }

        public class ViewHolder {
            public TextView title;
            LinearLayout llTitle;
            public TextView distance;
            public TextView selected_list_name;
        }
    }

    //    ---------------To check permissions
    public void checkPermission2() {
        // Requests fine location under code 2 when it is not yet granted. The answer is handled in
        // the case 2 branch of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("", "Current app does not have READ_PHONE_STATE permission");
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
        } else {
            Log.e("", " Permission Already given ");

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted, so nothing is decided.
        if (permissions.length == 0) {
            return;
        }
        // Used by the storage branch: true only when every result is granted. For example, results
        // of granted and denied give false.
        boolean allPermissionsGranted2 = true;
        if (grantResults.length > 0) {
            for (int permissionIndex = 0; permissionIndex < grantResults.length; permissionIndex++) {
                int grantResult = grantResults[permissionIndex];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted2 = false;
                    break;
                }
            }
        }
        boolean somePermissionsForeverDenied2 = false;
        switch (requestCode) {
            case 1:
                if (permissions.length == 0) {
                    return;
                }
                if (!allPermissionsGranted2) {
                    for (String permission : permissions) {
                        // After a denial, a permission that needs no rationale and is still not
                        // granted means the user chose never to be asked again. In that case alert
                        // points the user to the settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                            //denied
                            Log.e("denied", permission);
                        } else {
                            if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                                //allowed
                                Log.e("allowed", permission);
                            } else {
                                //set to never ask again
                                Log.e("set to never ask again", permission);
                                somePermissionsForeverDenied2 = true;
                            }
                        }
                    }
                    if (somePermissionsForeverDenied2)
                        alert();
                }
                break;
            case 2:
                if (permissions.length == 0) {
                    return;
                }
                // Sets the field that onResume reads; it becomes false at the first result that is
                // not granted.
                allPermissionsGranted = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                            Log.e("permissiondone", "permissiondone");
                            break;
                        }
                    }
                }
                if (!allPermissionsGranted) {
                    somePermissionsForeverDenied = false;
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                            //denied
                            Log.e("denied", permission);
                            // When a rationale is still allowed, the denial is a plain one and
                            // only a toast is shown.
                            Toast.makeText(getActivity(), "You denied location access - no data will be showing...", Toast.LENGTH_LONG).show();
                        } else {
                            if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                                //allowed
                                Log.e("allowed", permission);
                            } else {
                                //set to never ask again
                                Log.e("set to never ask again", permission);
                                somePermissionsForeverDenied = true;
                            }
                        }
                    }
                    // A never-ask-again denial of location opens alert2, whose Cancel closes the
                    // activity.
                    if (somePermissionsForeverDenied)
                        alert2();
                }
                break;
        }
    }


    /**
     * Settings clears permissionDialog and opens this app's details page in system settings as a
     * new task. Cancel only closes the dialog.
     */
    public void alert() {
        // permissionDialog is shared by alert and alert2, so at most one settings dialog shows
        // at a time. A new dialog is built only when none exists or the last one is no longer
        // showing.
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("Take photos and save your photos to your gallery with telnevik app Open Settings,then Permissions and turn on Camera and Storage")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog = null;
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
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
     * Works like alert but with a location message, except that its Cancel finishes the host
     * activity.
     */
    public void alert2() {
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog = null;
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }


    /**
     * Each checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the
     * sum is 0 only when all three are granted. For example, a denied camera gives -1 and triggers
     * the request under code 1. When all three are granted, the picker opens at once.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                + ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.e("", "Current app does not have READ_PHONE_STATE permission");
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, STORAGE_PERMISSION_CODE);
        } else {
            Log.e("", " Permission Already given ");
            selectImage();

        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops both observers, which touch views, from running after the fragment is
        // destroyed.
        if (disposableMosqueDetail != null && !disposableMosqueDetail.isDisposed())
            disposableMosqueDetail.dispose();
        if (addCommentDisposable != null && !addCommentDisposable.isDisposed())
            addCommentDisposable.dispose();

    }

    //=============Utils=============================//
    private void showToastMessage(String message) {
        // Logs the text under TAG and also shows it as a long toast.
        logMessage(message);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void logMessage(String message) {
        Log.d(TAG, message);
    }
}
