/*
 * Shows a user's profile form, fills it from a server fetch, and lets the profile's owner edit the
 * text fields, gender and two images before posting them as a multipart upload. onCreateView
 * builds the views and, when a network connection exists, starts getTelneVikUserDetail, whose Rx
 * observer hands the response to the overload that decodes it and fills each field. The title-side
 * text toggles the form between read-only and editable, and Save checks the required fields and
 * then runs UploadAsync. UploadAsync reads the fields on the main thread, posts them in the
 * background, and records the returned image names in preferences. Image picks go through the
 * attached activity's listener, and the flag field tells setFile or setFileFromGallery whether the
 * result belongs to the profile picture or the cover. The shared MyPrefsFile preferences decide
 * whether the title is shown and whether tapping an image opens it full size or starts a new pick.
 */
package com.telnevik.app.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telnevik.app.R;
import com.telnevik.app.model.TelneVikUserProfileModel.UserProfileModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.FullImageDialog;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements View.OnClickListener so that taps on the profile picture and the cover image both
 * reach the single onClick switch below.
 */
public class UserProfile extends Fragment implements View.OnClickListener{
    ProgressBar progress;
    Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;
    /**
     * genderChoice holds "1" for Male or "2" for Female, as written by the spinner listener in
     * setSpinner.
     */
    String genderChoice = "",res;
    Spinner spinner;
    String edtdescription,editdescription,edtusername,editusername,edtwebsite,editwebsite,fullimg,coverimage,userimage;
    String edtfirstname,edtlastname;
    /**
     * imgbckcover, and imgprofile further down, hold local file paths of newly picked images;
     * UploadAsync adds a file part only for a path that is non-empty.
     */
    String[] strarray;private Button txtHomeLocation;private String imgbckcover;
    /**
     * genderPosition mirrors the gender as a spinner index, 1 for Male and 2 for Female, and is
     * shared by the fetch and the upload.
     */
    DisplayImageOptions defaultOptions;int genderPosition;
    private ImageView imageView,imgCover;private ImageView imageView1;
    public FoodStaticModel foodStaticModel;
    private EditText edtfname,edtlname,edtemail;SimpleDraweeView profilePic;
    /**
     * flag records which image the next pick belongs to: 1 routes it to the profile picture in
     * setFile and setFileFromGallery, and any other value routes it to the cover.
     */
    private EditText edtUserName,edtDescription,edtWebsite; private String user_id;AlertDialog permissionDialog;int flag = 0;
    LinearLayout spinnerlayout; TextView txt_username,titleTxtSide;private RelativeLayout rlProgress;String imgprofile;
    private ImageButton imgbtnCover,imgbtnProfile;EditText edt_gender;
    /**
     * Set in onAttach from the attached context; camera and gallery requests are delegated to it.
     */
    private UserProfileFragmentInteractoionListener interactoionListener;
    /**
     * Kept so that onDestroyView can cancel the profile fetch before its callbacks touch views
     * that no longer exist.
     */
    private Disposable disposableUserDetail;

    /**
     * The Bundle is empty, so user_id stays null in onCreate unless a "user_id" string is put into
     * the arguments before the fragment is created.
     */
    public static UserProfile newInstance() {
        Bundle arguments = new Bundle();
        UserProfile fragment = new UserProfile();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the profile first appears, because the form opens
        // read-only.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = getActivity();
        // Fresco must be initialised before the layout holding the SimpleDraweeView is inflated in
        // onCreateView.
        Fresco.initialize(context);
        Utilities.changeStatusbarColor(getContext());
        Bundle bundle = getArguments();
        if (bundle!=null){
            // user_id selects whose profile is fetched and is compared with the stored "userid" to
            // decide whether editing is offered.
            user_id=bundle.getString("user_id");
        }



    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attaching context to be a User_Profile_Activity; any other host
        // throws ClassCastException here.
        interactoionListener=(User_Profile_Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_fragment, container, false);

        defaultOptions = new DisplayImageOptions.Builder().considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(100)).build();
        // This file holds "userid", "add_userP", "profile_image" and "cover_image".
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // This editor stays open for the fragment's lifetime; onPostExecute writes profile_image
        // and cover_image through it and commits.
        editor = sharedPref.edit();
        // Index 0 is a placeholder that never sets genderChoice.
        strarray = new String[]{"Select", "Male", "Female"};
        spinner = (Spinner) view.findViewById(R.id.spinner_gender);
        // The spinner stays disabled until the Edit action enables it, so the fetched gender
        // cannot be changed in read-only mode.
        spinner.setEnabled(false);
        edtfname = (EditText) view.findViewById(R.id.edtfname);
        edtlname = (EditText) view.findViewById(R.id.edtlname);
        edtemail = (EditText) view.findViewById(R.id.edtemail);
        edt_gender = (EditText) view.findViewById(R.id.edt_gender);
        spinnerlayout = (LinearLayout) view.findViewById(R.id.spinnerlayout);
        // Must run after strarray and spinner are assigned, because the adapter is built from
        // both.
        setSpinner();
        txt_username = (TextView) view.findViewById(R.id.username);
        profilePic = (SimpleDraweeView) view.findViewById(R.id.imgProfilePic);
        profilePic.setOnClickListener(this);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        imgCover = (ImageView) view.findViewById(R.id.imgCover);
        imgCover.setOnClickListener(this);
        imgbtnCover = (ImageButton) view.findViewById(R.id.imgbtnEditCover);
        imgbtnCover.setOnClickListener(this);
        // Only the last listener set on a view stays attached, so this one handles the button: it
        // marks the pick as the cover before showing the chooser.
        imgbtnCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                selectImage();
            }
        });

        imgbtnProfile = (ImageButton) view.findViewById(R.id.imgbtnEditProfile);
        // Both edit buttons start hidden and appear only in edit mode.
        imgbtnProfile.setVisibility(View.GONE);
        imgbtnCover.setVisibility(View.GONE);
        imgbtnProfile.setOnClickListener(this);
        // Replaces the fragment listener set above and marks the next picked image as the profile
        // picture.
        imgbtnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                selectImage();
            }
        });
        rlProgress = (RelativeLayout) view.findViewById(R.id.rlSRProgress);
        edtUserName = (EditText) view.findViewById(R.id.edtUsername);
        edtDescription = (EditText) view.findViewById(R.id.edtDescription);
        edtWebsite = (EditText) view.findViewById(R.id.edtWebsite);
        edtusername = edtUserName.getText().toString();
        edtwebsite = edtWebsite.getText().toString();
        edtdescription = edtDescription.getText().toString();
        CheckNetwork checkNetwork = new CheckNetwork();
        // Without a connection no fetch starts, the progress overlay stays hidden and the form
        // keeps its layout defaults.
        final boolean netConnection = checkNetwork.checkInternetConnection(getActivity());
        if (netConnection) {
            // The overlay is hidden again by onNext, onError or onComplete of the fetch observer.
            rlProgress.setVisibility(View.VISIBLE);
            getTelneVikUserDetail();
        } else {
            if (context != null && !((Activity) context).isFinishing()) {
                MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }

        }

        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.edit));

        imageView = (ImageView) view.findViewById(R.id.imageView);imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);imageView1.setVisibility(View.INVISIBLE);

        // One text view acts as both buttons: its current text decides whether a tap enters edit
        // mode or saves.
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with the edit string from resources, so the mode follows the label and
                // the label must be switched whenever the mode changes.
                if (titleTxtSide.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.edit))){
                    spinner.setEnabled(true);
                    titleTxtSide.setText(getResources().getString(R.string.save));
                    edtUserName.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtDescription.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtWebsite.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtfname.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtlname.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Email gets TYPE_NULL in edit mode too, so it stays read-only while the other
                    // fields open up.
                    edtemail.setInputType(InputType.TYPE_NULL);
                    spinnerlayout.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                    edt_gender.setVisibility(View.GONE);
                    imgbtnCover.setVisibility(View.VISIBLE); imgbtnProfile.setVisibility(View.VISIBLE);
                }else {
                    // The keyboard is closed before validation so that the toasts below are not
                    // hidden behind it.
                    HideKeyBoard hideKeyBoard = new HideKeyBoard();
                    hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                    // Checks run in the order username, gender, first name, last name, and only
                    // the first failing one shows a toast; the form stays editable until all four
                    // pass.
                    if (edtUserName.getText().toString().trim().length() > 0) {
                        // genderChoice is "" until the spinner picks position 1 or 2, so this check
                        // also rejects "Select". Position 0 leaves any earlier choice in place.
                        if (genderChoice != null && genderChoice.length() > 0) {
                            if (edtfname.getText().toString().trim().length() > 0) {
                                if (edtlname.getText().toString().trim().length() > 0) {
                                    titleTxtSide.setText(getResources().getString(R.string.edit));
                                    // AsyncTask.execute runs onPreExecute on this thread before
                                    // returning, so the field text is captured before the lines
                                    // below lock the inputs.
                                    new UploadAsync().execute();
                                    edtUserName.setInputType(InputType.TYPE_NULL);
                                    edtDescription.setInputType(InputType.TYPE_NULL);
                                    edtWebsite.setInputType(InputType.TYPE_NULL);
                                    edtfname.setInputType(InputType.TYPE_NULL);
                                    spinnerlayout.setVisibility(View.VISIBLE);
                                    edt_gender.setVisibility(View.GONE);
                                    edtlname.setInputType(InputType.TYPE_NULL);
                                    edtemail.setInputType(InputType.TYPE_NULL);
                                    spinner.setVisibility(View.VISIBLE);
                                    spinner.setEnabled(false);
                                    edt_gender.setVisibility(View.GONE);
                                    edt_gender.setInputType(InputType.TYPE_NULL);
                                    imgbtnCover.setVisibility(View.INVISIBLE); imgbtnProfile.setVisibility(View.INVISIBLE);
                                } else {
                                    Toast.makeText(getActivity(), "Last name should not be blank!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "First name should not be blank!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please select gender", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Username should not be blank!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.profile));

        imageView = (ImageView) view.findViewById(R.id.imageView);imageView.setVisibility(View.INVISIBLE);

        return view;

    }

    @Override
    public void onPause() {
        // The title is hidden while paused; onResume decides whether to show it again.
        super.onPause();
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the pending observer callbacks from touching this view after it is gone.
        if (disposableUserDetail != null && !disposableUserDetail.isDisposed()) {
            disposableUserDetail.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleTxtSide != null) {
            // The edit/save control is shown only when the stored "userid" matches user_id;
            // equalsIgnoreCase returns false for a null user_id, so the control then stays hidden.
            if (sharedPref.getString("userid","").equalsIgnoreCase(user_id)){
                titleTxtSide.setVisibility(View.VISIBLE);
            }else{
                titleTxtSide.setVisibility(View.GONE);
            }
        }
        // A non-empty "add_userP" reopens the form in edit mode, with the label set to save and
        // the edit buttons visible.
        if (sharedPref.getString("add_userP","").trim().length()>0){
            if (titleTxtSide != null) {
                titleTxtSide.setText(getResources().getString(R.string.save));
            }
            edtUserName.setInputType(InputType.TYPE_CLASS_TEXT);
            edtDescription.setInputType(InputType.TYPE_CLASS_TEXT);
            edtWebsite.setInputType(InputType.TYPE_CLASS_TEXT);
            edtfname.setInputType(InputType.TYPE_CLASS_TEXT);
            edtlname.setInputType(InputType.TYPE_CLASS_TEXT);
            edtemail.setInputType(InputType.TYPE_CLASS_TEXT);
            imgbtnCover.setVisibility(View.VISIBLE); imgbtnProfile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgProfilePic:
                // A stored "profile_image" means a picture already exists, so a tap shows it full
                // size; otherwise the tap starts a camera pick for the profile picture.
                if (sharedPref.getString("profile_image","").trim().length()>0) {
                    try {

                        // The server URL in userimage takes precedence; fullimg keeps its earlier
                        // value when userimage is empty.
                        if (userimage != null && userimage.length() > 0) {
                            fullimg = userimage;
                        }
                        if (fullimg != null && fullimg.length() > 0) {
                            showFullImage(fullimg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // flag is set before the camera request so the returned file is routed to the
                    // profile picture.
                    flag = 1;
                    interactoionListener.getImageFromCamera();
                }
                break;
            case R.id.imgCover:
                // Same rule as the profile picture: a stored "cover_image" shows the cover full
                // size, and otherwise the gallery opens with flag 2.
                if (sharedPref.getString("cover_image","").trim().length()>0) {
                    try {

                        if (coverimage != null && coverimage.length() > 0) {
                            showFullImage(coverimage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    flag = 2;
                    interactoionListener.getImagesFromGallery();
                }
                break;
        }
    }

    private void selectImage() {
        // Choices are matched by their text in the click handler, so renaming an item here also
        // requires changing the matching equals check.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    interactoionListener.getImageFromCamera();
                }else if (items[item].equals("Choose from Library")) {
                    interactoionListener.getImagesFromGallery();
                }else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Receives a file path, and flag decides the target: for example flag 1 stores the path in
     * imgprofile and shows it on profilePic, while flag 0 or 2 stores it in imgbckcover and shows
     * it on imgCover.
     */
    public void setFile(String value){
        if (flag==1){
            imgprofile=value;
            File imgFile = new  File(value);
            Glide.with(profilePic.getContext())
                    .asBitmap()
                    .load(imgFile)
                    .into(new BitmapImageViewTarget(profilePic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Glide decodes the file into a Bitmap, and the override wraps it in a
                            // circular drawable instead of setting it directly.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(profilePic.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profilePic.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }else{
            imgbckcover=value;
            File imgFile = new  File(value);
            Glide.with(imgCover.getContext())
                    .asBitmap()
                    .load(imgFile)
                    .into(new BitmapImageViewTarget(imgCover) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(profilePic.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imgCover.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }
    }
    /**
     * Gallery variant of setFile: the content Uri is first resolved to a file path by getPath,
     * because the upload needs a real file.
     */
    public void setFileFromGallery(Uri value){
        if (flag==1){
            // When getPath returns null, new File(null) throws inside the try, the catch logs it,
            // and imgprofile stays null, so the upload sends no profile file.
            imgprofile=  getPath(value,getActivity());
            try{
                File imgFile = new  File(imgprofile);
                Glide.with(profilePic.getContext())
                        .asBitmap()
                        .load(imgFile)
                        .into(new BitmapImageViewTarget(profilePic) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                profilePic.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Same null handling as the profile branch: a null path leaves imgbckcover null, and
            // no cover file is uploaded.
            imgbckcover=getPath(value,getActivity());
            try{
                File imgFile = new  File(imgbckcover);
                Glide.with(imgCover.getContext())
                        .asBitmap()
                        .load(imgFile)
                        .into(new BitmapImageViewTarget(imgCover) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imgCover.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a content Uri to a filesystem path by reading the MediaStore DATA column of the
     * first row; it returns null when the query yields no row or throws.
     */
    public String getPath(Uri selectedImaeUri,Activity activity) {
        String path = null;
        Cursor cursor = null;
        try{
            String[] FILE = {MediaStore.Images.Media.DATA};
            // A null cursor makes moveToFirst throw; the empty catch swallows that, and path stays
            // null.
            cursor = activity.getContentResolver().query(selectedImaeUri, FILE, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(FILE[0]);
                path = cursor.getString(columnIndex);
            }
        }catch (Exception e){

        }finally {
            // The cursor is closed in finally, so it is released on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }


    /**
     * Uses the child fragment manager so the full-image dialog belongs to this fragment rather
     * than to the activity.
     */
    private void showFullImage(String url) {
        FragmentManager fm = getChildFragmentManager();
        FullImageDialog fullImageDialog = FullImageDialog.newInstance(url);
        // Theme 0 lets the dialog use the default theme for STYLE_NORMAL.
        fullImageDialog.setStyle(DialogFragment.STYLE_NORMAL, 0);
        fullImageDialog.show(fm, "fullimage");
    }

    /**
     * Maps the upload's error_code to a message; for example 5 gives the length rule, while 7 or
     * any other unlisted code gives the generic message.
     */
    private void showError(int code) {
        String msg;
        switch (code) {
            case 6:
                msg = "Username can contain only alphanumeric characters.";
                break;
            case 5:
                msg = "Username must be 3 to 15 characters long.";
                break;
            case 4:
                msg = "Username not available.";
                break;
            default:
                msg = "Not able to change to username.";
                break;
        }
        // The toast is skipped when the context is missing or the activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a cancelable alert with the given message and an OK button that only closes it.
     */
    public void shDialog(String errorMsg) {

        AlertDialog.Builder alertDiaBox = new AlertDialog.Builder(
                getActivity());

        alertDiaBox.setMessage(errorMsg);
        alertDiaBox.setCancelable(true);
        alertDiaBox.setTitle(getResources().getString(R.string.alert));

        alertDiaBox.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDiaBox.create();
        alertDialog.show();

    }
    /**
     * Drives the progress overlay by position: 0 shows it, and 1 or any other value hides it.
     */
    private void setVIew(int position) {
        switch (position) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                break;
            default:
                rlProgress.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Fetches the profile for user_id with the app id and the current session id, and passes the
     * parsed model to the overload of the same name.
     */
    private void getTelneVikUserDetail(){
        TelneVikApi generalRestApi = RetrofitClient.getClient().create(TelneVikApi.class);
        Observable<UserProfileModel> observable =
                generalRestApi.getTelneVikUserDetail(AppUrl.appId,MainActivity.sessionId,user_id);
        // The request runs on the io scheduler, and every callback is delivered on the main
        // thread, so the observer can update views directly.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserProfileModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored as soon as the subscription exists so that onDestroyView can
                        // dispose it even before a response arrives.
                        disposableUserDetail = disposable;
                        logMessage("onSubscribe");

                    }

                    @Override
                    public void onNext(UserProfileModel userProfileModel) {
                        // The overlay is hidden in onNext, onError and onComplete, so it clears
                        // whether or not a response arrives.
                        rlProgress.setVisibility(View.GONE);
                        logMessage("onNext");
                        getTelneVikUserDetail(userProfileModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlProgress.setVisibility(View.GONE);

                        logMessage("onError");
                        logMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        rlProgress.setVisibility(View.GONE);
                        logMessage("onComplete");

                    }
                });
    }

    private void showToastMessage(String message) {
        logMessage(message);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void logMessage(String message) {
        Timber.d(message);
    }

    /**
     * Fills the form from a response; a code other than 200 shows a toast and stops, and a result
     * other than 1 leaves the form untouched.
     */
    private void getTelneVikUserDetail(UserProfileModel userProfileModel) {
        if (userProfileModel.getCode() != 200) {
            showToastMessage("Something went wrong, please try again");
            return;
        }
        if (userProfileModel.getResult() == 1){
            try {
                setVIew(1);
                // When the stored "userid" differs from user_id the profile belongs to someone
                // else, so the edit control and both image buttons are hidden.
                if (!sharedPref.getString("userid","").equalsIgnoreCase(user_id)){
                    titleTxtSide.setVisibility(View.GONE);
                    imgbtnProfile.setVisibility(View.GONE);
                    imgbtnCover.setVisibility(View.GONE);
                }

                String username = userProfileModel.getMessage().getUsername();
                if(username != null && !username.equals("null") && username.length() > 0){

                    // Server text arrives URL-encoded, the same way UploadAsync sends it; for
                    // example "Anna+Lee" or "Anna%20Lee" decodes to "Anna Lee".
                    String usernameDecoded = URLDecoder.decode(username, "utf-8");
                    edtUserName.setText(usernameDecoded);

                }

                String gender = userProfileModel.getProfile().getGender();

                // genderPosition keeps its earlier value when the gender is neither Male nor
                // Female. With the initial 0, the else branch selects position 2.
                if(gender != null && !gender.equals("null") && gender.length() > 0){
                    String genderDecoded = URLDecoder.decode(gender, "utf-8");
                    edt_gender.setText(genderDecoded);

                    // The match uses the raw gender string, while the decoded one is only
                    // displayed.
                    if (gender.equalsIgnoreCase("Male")) {
                        genderPosition = 1;
                    }else if (gender.equalsIgnoreCase("Female")) {
                        genderPosition = 2;
                    }
                    if (genderPosition != -1) {
                        if (genderPosition == 1) {
                            spinner.setSelection(1);
                        } else {
                            spinner.setSelection(2);
                        }
                    }
                }

                // fname, lname, email, userimage, coverimage and address are not null-checked. A
                // null throws, and the catch below stops filling the rest of the form and shows a
                // message.
                String fname = userProfileModel.getMessage().getFname();
                if(!fname.equals("null") && fname.length() > 0){

                    String fnameDecoded = URLDecoder.decode(fname, "utf-8");
                    edtfname.setText(fnameDecoded);

                }

                String lname = userProfileModel.getMessage().getLname();
                if(!lname.equals("null") && lname.length() > 0){

                    String lnameDecoded = URLDecoder.decode(lname, "utf-8");
                    edtlname.setText(lnameDecoded);

                }

                String email = userProfileModel.getMessage().getEmail();
                if(!email.equals("null") && email.length() > 0){

                    String emailDecoded = URLDecoder.decode(email, "utf-8");
                    edtemail.setText(emailDecoded);

                }
                userimage = userProfileModel.getMessage().getUserimage();
                if (!userimage.equals("null") && userimage.length() > 0){
                    // Progressive rendering is off, so Fresco shows the picture only once it is
                    // fully loaded, cropped to a circle with a 1-pixel white border.
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userimage)).setProgressiveRenderingEnabled(false).build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(false).build();
                    int color = getResources().getColor(R.color.white);
                    RoundingParams circleroundingparams = RoundingParams.fromCornersRadius(5f);
                    circleroundingparams.setBorder(color, 1.0f);
                    circleroundingparams.setRoundAsCircle(true);
                    profilePic.getHierarchy().setRoundingParams(circleroundingparams);
                    profilePic.setController(controller);
                }


                String website = userProfileModel.getProfile().getWebsite();
                if(website != null && !website.equals("null") && website.length() > 0){

                    String websiteDecode = URLDecoder.decode(website, "utf-8");
                    edtWebsite.setText(websiteDecode);

                }
                String bio = userProfileModel.getProfile().getBio();
                // Unlike the other fields, an empty bio is still written, which clears any text
                // already in the description field.
                if(bio != null && !bio.equals("null")){

                    String bioDecoded = URLDecoder.decode(bio, "utf-8");
                    edtDescription.setText(bioDecoded);

                }
                userimage = userProfileModel.getMessage().getUserimage();
                coverimage = userProfileModel.getMessage().getCoverImage();
                if (!coverimage.equals("null") && coverimage.length() > 0){
                    // The cover goes through the Universal Image Loader singleton, whose caches
                    // onPostExecute later evicts.
                    ImageLoader.getInstance().displayImage(coverimage,imgCover);
                }

                // This local editor shadows the field editor, so the picture URL lands only in the
                // separate "userprofilepic" preferences file.
                SharedPreferences.Editor editor = context.getSharedPreferences("userprofilepic", Context.MODE_PRIVATE).edit();
                editor.putString("userprofilepic", userimage);
                editor.apply();



                String address=userProfileModel.getHomeLocation().getAddress();
                // The layout has no home location view, so txtHomeLocation stays null.
                if(txtHomeLocation != null && !address.equals("null") && address.length() > 0){
                    // A non-empty "add_userP" takes precedence over the server address.
                    if (sharedPref.getString("add_userP","").trim().length()<=0) {

                        String addressDecoded = URLDecoder.decode(address, "utf-8");
                        txtHomeLocation.setText(addressDecoded);

                    }else{
                        txtHomeLocation.setText(sharedPref.getString("add_userP",""));

                    }

                }
            }catch (Exception e){
                // Any exception ends filling at that point; the fields already set keep their
                // values, and the toast appears only while the activity is not finishing.
                logMessage(e.toString());
                if (context != null && !((Activity) context).isFinishing()) {
                    showToastMessage("Something went wrong, please try again");
                }
            }
        }

    }
    /**
     * Explains that camera and storage permissions are needed and offers to open the app's
     * settings page.
     */
    public void alert() {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if ((permissionDialog == null) || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("Take photos and save your photos to your gallery with telnevik app Open Settings,then Permissions and turn on Camera and Storage")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            permissionDialog = null;
                            // Opens this app's details page in system settings, built from the
                            // package name; permissionDialog is cleared first so a later call can
                            // build a fresh dialog.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    /**
     * Binds the three strarray entries to the spinner and turns a selection into genderChoice.
     */
    private void setSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, strarray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // Position 1 maps to "1" and position 2 to "2"; position 0 changes nothing.
                if (position == 1) {
                    genderChoice = "1";
                }
                if (position == 2) {
                    genderChoice = "2";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts the edited profile as multipart form data and applies the JSON reply on the main
     * thread.
     */
    class UploadAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        int result = 0,code=0;
        String user="",cover="",image="";
        JSONObject jo;
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            editwebsite = edtWebsite.getText().toString().trim();
            editusername = edtUserName.getText().toString().trim();
            editdescription = edtDescription.getText().toString().trim();
            edtfirstname = edtfname.getText().toString().trim();
            edtlastname = edtlname.getText().toString().trim();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            // The dialog cannot be dismissed by the user, so it stays until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            // The spinner is re-selected to match genderChoice before uploading. This keeps the
            // shown gender in line with what is sent.
            if (genderChoice.equalsIgnoreCase("1")) {
                genderPosition = 1;
            }else if (genderChoice.equalsIgnoreCase("2")) {
                genderPosition = 2;
            }
            if (genderPosition != -1) {
                if (genderPosition == 1) {
                    spinner.setSelection(1);
                } else {
                    spinner.setSelection(2);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // All fields and images go in a single POST to the base URL plus
                // "api/userprofiles".
                String URL = AppUrl.baseUrl + "api/userprofiles";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL);

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                // BROWSER_COMPATIBLE mode writes the part headers the way a browser form does.
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                builder.addTextBody("appID", AppUrl.appId);
                builder.addTextBody("sessionid", MainActivity.sessionId);
                // Each text value is URL-encoded as UTF-8 before sending; for example "my site" is
                // sent as "my+site", which the fetch decodes back.
                builder.addTextBody("UserProfile[website]",URLEncoder.encode(editwebsite, "utf-8"));
                builder.addTextBody("User[username]",URLEncoder.encode(editusername, "utf-8"));
                builder.addTextBody("User[fname]",URLEncoder.encode(edtfirstname, "utf-8"));
                builder.addTextBody("User[lname]",URLEncoder.encode(edtlastname, "utf-8"));
                // By the time this runs, genderChoice is "1" or "2", because the save check
                // requires it non-empty and only the spinner listener sets it. Any other value
                // would be sent as "Female".
                if (genderChoice.equalsIgnoreCase("1")) {
                    builder.addTextBody("UserProfile[gender]", URLEncoder.encode("Male", "utf-8"));
                } else {
                    builder.addTextBody("UserProfile[gender]",URLEncoder.encode("Female", "utf-8"));
                }
                builder.addTextBody("UserProfile[bio]",URLEncoder.encode(editdescription, "utf-8"));
                if (imgprofile != null && imgprofile.length() > 0) {
                    // The part name is the text after the last slash; for example
                    // "/storage/DCIM/a.jpg" yields "a.jpg", and a path without a slash is used
                    // whole.
                    String imgname = imgprofile.substring(imgprofile.lastIndexOf("/") + 1, imgprofile.length());
                    File sourceFile = new File(imgprofile);
                    FileBody upload_file = new FileBody(sourceFile);
                    builder.addTextBody("User[profile_image]", imgname);
                    builder.addPart("profile_img", upload_file);
                }

                if (imgbckcover != null && imgbckcover.length() > 0) {
                    String imgbckname = imgbckcover.substring(imgbckcover.lastIndexOf("/") + 1, imgbckcover.length());
                    File sourceFile = new File(imgbckcover);
                    FileBody upload_file = new FileBody(sourceFile);
                    builder.addTextBody("User[cover_image]", imgbckname);
                    builder.addPart("cover_img", upload_file);
                }


                httpPost.setEntity(builder.build());
                HttpResponse response = httpclient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                responseBody = EntityUtils.toString(entity);
                jo = new JSONObject(responseBody);
                // result holds the reply's "code" field and code holds its "result" field; the
                // later checks rely on that pairing.
                result = jo.getInt("code");
                code = jo.getInt("result");
                // The stored values are written only when code is 200 and result is 1. On any
                // exception, result stays 0 and onPostExecute dismisses the dialog and shows a
                // message.
                if (result==200) {
                    if (jo.getInt("result") == 1) {
                        user=jo.getString("username"); cover=jo.getString("cover_image"); image=jo.getString("profile_image");
                        // These locals shadow the fragment's fields, so the reply values go to the
                        // separate "userdetailupdate" file, with "update" set to true.
                        SharedPreferences sharedPref = context.getSharedPreferences("userdetailupdate", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("userimage", image);
                        editor.putString("coverimage", cover);
                        editor.putString("username", user);
                        editor.putBoolean("update", true);
                        editor.apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (result == 200) {
                try {
                    // code 0 means the server refused the change, and its error_code picks the
                    // message; any JSON failure here is swallowed.
                    if (code==0) {
                        showError(jo.getInt("error_code"));
                    }
                } catch (Exception e) {
                }
                if (code == 1){
                    try {

                        if (context != null && !((Activity) context).isFinishing()) {
                            titleTxtSide.setText(getResources().getString(R.string.edit));
                            Toast.makeText(context, jo.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                    }
                    // Writes to MyPrefsFile through the field editor; after this, onClick treats
                    // both images as present and opens them full size.
                    editor.putString("profile_image",image);
                    editor.putString("cover_image",cover);
                    MemoryCacheUtils.removeFromCache(image, ImageLoader.getInstance().getMemoryCache());
                    DiskCacheUtils.removeFromCache(cover, ImageLoader.getInstance().getDiskCache());
                    // commit writes synchronously, so the new keys are on disk before the next tap
                    // reads them.
                    editor.commit();
                }
            } else if (context != null && !((Activity) context).isFinishing()) {
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The host activity implements these two calls; the flag set before each call routes the
     * returned image.
     */
    interface UserProfileFragmentInteractoionListener {
        public void getImageFromCamera();
        public void getImagesFromGallery();
    }
}
