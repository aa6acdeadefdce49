/*
 * Lists mosques near a location. On each resume it picks coordinates: a location chosen in
 * SearchLoationFrag if one was set, otherwise the GPS position. It reverse-geocodes them into a
 * place name for the header and requests the mosque list through the API, which fills a
 * RecyclerView or shows a no-mosques panel. One subscription field is shared: each new request
 * disposes the previous one, and onDestroy disposes the last. Tapping the location row clears the
 * chosen location and opens SearchLoationFrag, and the back image pops the back stack.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.adapter.NearByMosqueListAdapter;
import com.telnevik.app.model.prayer.NearByMosqueModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.Utilities;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FindNearMosq extends Fragment implements View.OnClickListener {
    /**
     * Tag that logMessage uses for its Log.d output.
     */
    private static final String TAG = FindNearMosq.class.getSimpleName();

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    
    LinearLayout mgetLocation;
   
    /**
     * Coordinates of a picked location, as strings. They are copied from SearchLoationFrag only in
     * onResume.
     */
    public String lat,lon;

	ImageView img_bck;
    LinearLayout lay_nomosq;
	View view;
	TextView txt_findnearmosq,txt_location;
	List<Address> addresses;
	/**
	 * GPS position. onResume updates it only when the tracker can get a location.
	 */
	double myLongi,mylat;
	GPSTracker gps;
	/**
	 * Subscription of the request in flight. onSubscribe replaces it, and onDestroy disposes it.
	 */
	private Disposable disposableNearbyMosqueListing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures while hiding the keyboard or recolouring the status bar are ignored, so
        // creation of the fragment goes on.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Utilities.changeStatusbarColor(getContext());
        }catch (Exception e){
        }
    }

    RecyclerView list_recycler;
    RelativeLayout rlFHProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }


        try {

            view = inflater.inflate(R.layout.nearmosqlisting, container, false);

            sharedPref = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();


            mgetLocation = (LinearLayout) view.findViewById(R.id.parent_lay1);
            mgetLocation.setOnClickListener(this);




            list_recycler = (RecyclerView) view.findViewById(R.id.list_recycler);
            img_bck = (ImageView) view.findViewById(R.id.img_bck);
            img_bck.setOnClickListener(this);


            list_recycler.setHasFixedSize(true);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            list_recycler.setLayoutManager(mLayoutManager);
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);

            // Progress overlay. Every request callback except onSubscribe hides it; no code in
            // this fragment shows it.
            rlFHProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
            lay_nomosq = (LinearLayout) view.findViewById(R.id.lay_nomosq);

            txt_findnearmosq = (TextView) view.findViewById(R.id.txt_findnearmosq);
            txt_location = (TextView) view.findViewById(R.id.txt_location);
            txt_location.setTypeface(FontClass.getRobootBold(getContext()));

            txt_findnearmosq.setTypeface(FontClass.getRobootLight(getContext()));


        } catch (Exception e)
        {

        }

        return view;

    }


	@Override
	public void onResume() {
		super.onResume();

		// A new tracker is made on every resume. If no location is available, mylat and myLongi
		// keep their previous values (0.0 at first), and no lookup below is made from them.
		gps = new GPSTracker(getContext());
		// check if GPS enabled
		if (gps.canGetLocation()) {
			mylat = gps.getLatitude();
			myLongi = gps.getLongitude();
		} else {
			// can't get location
			gps.showSettingsAlert();
		}

		try {

			// A picked location, SearchLoationFrag.latitude and longitude, takes precedence over
			// the GPS position. Both must be non-empty.
			if ((SearchLoationFrag.latitude != null && SearchLoationFrag.latitude.length() > 0)
					&& (SearchLoationFrag.longitude != null && SearchLoationFrag.longitude.length() > 0)) {

				lat = SearchLoationFrag.latitude;
				lon = SearchLoationFrag.longitude;

				flag = 1;
				// getMyLocation parses these strings with Double.parseDouble. A non-numeric value
				// throws NumberFormatException, which the outer catch swallows, so no listing
				// request is made.
				getMyLocation(lat, lon);

				if (flag == 1 && lat != null && lat.length() > 0
						&& lon != null && lon.length() > 0) {
					getNearByMosuewListing(lat, lon);
				} else {
					getNearByMosuewListing(Double.toString(mylat), Double.toString(myLongi));
				}
			} else if (gps.canGetLocation()) {

				// If the GPS position is used, Double.toString supplies the strings, e.g. 59.91
				// becomes "59.91". If no location was picked and GPS gives no location, no request
				// is made and the list keeps what it showed.
				getMyLocation(Double.toString(mylat), Double.toString(myLongi));

				getNearByMosuewListing(Double.toString(mylat), Double.toString(myLongi));
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing here stops a late response from calling back into the views of a destroyed
		// fragment.
		if (disposableNearbyMosqueListing != null && !disposableNearbyMosqueListing.isDisposed()) {
			disposableNearbyMosqueListing.dispose();
		}
	}

	/**
	 * Builds an API proxy on each call. The request runs on the io scheduler and its callbacks run
	 * on the main thread, which lets them change views directly.
	 */
	private void getNearByMosuewListing(String latitude, String longitude) {
		TelneVikApi telneVikApi = RetrofitClient.getClient().create(TelneVikApi.class);
		telneVikApi.getNearMosqueListing(AppUrl.appId, latitude, longitude).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe(new Observer<NearByMosqueModel>() {
			@Override
			public void onSubscribe(Disposable d) {
				// A request still running from an earlier resume is disposed, so only the latest
				// request can update the list.
				if (disposableNearbyMosqueListing != null && !disposableNearbyMosqueListing.isDisposed()) {
					disposableNearbyMosqueListing.dispose();
				}
				disposableNearbyMosqueListing = d;
				logMessage("onSubscribe");
			}

			@Override
			public void onNext(NearByMosqueModel value) {
				rlFHProgress.setVisibility(View.GONE);
				logMessage("onNext");
				getMosqueList(value);
			}

			@Override
			public void onError(Throwable e) {
				// Errors are only logged. The user gets no message, and the list keeps its
				// previous contents.
				rlFHProgress.setVisibility(View.GONE);
				logMessage("onError");
				logMessage(e.getLocalizedMessage());
			}

			@Override
			public void onComplete() {
				rlFHProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Writes the message to the log and also shows it as a long toast.
	 */
	private void showToastMessage(String message){
		logMessage(message);
		Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
	}

	private void logMessage(String message) {
		Log.d(TAG, message);
	}

	/**
	 * A code other than 200 shows a toast and stops. With result equal to 1, a non-empty mosque
	 * list gets a new adapter and the panel is hidden; an empty or null list only shows the panel,
	 * so an earlier adapter stays in place. Any other result changes nothing.
	 */
	private void getMosqueList(NearByMosqueModel model){
		if (model.getCode() != 200){
			showToastMessage("Something went wrong, please try again");
			return;
		}
		if (model.getResult() == 1) {
			if (model.getMosques() != null && model.getMosques().size() > 0) {
				NearByMosqueListAdapter adapter = new NearByMosqueListAdapter(getContext(), model.getMosques());
				list_recycler.setAdapter(adapter);
				lay_nomosq.setVisibility(View.GONE);
			} else {
				lay_nomosq.setVisibility(View.VISIBLE);
			}
		}
	}

	
	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
				case R.id.img_bck:

					// popBackStackImmediate runs the pop at once instead of queueing it.
					if (getFragmentManager() != null) {
						getFragmentManager().popBackStackImmediate();
					}

					break;


				case R.id.parent_lay1:

					Fragment fragby = new SearchLoationFrag();
					FragmentManager fragbymanager = getFragmentManager();
					FragmentTransaction fragbyfragmentTransaction = fragbymanager.beginTransaction();
					// The picked location is cleared before the search opens. Until a new one is
					// chosen, onResume then falls back to GPS and does not reuse the old pick.
					SearchLoationFrag.address = "";
					SearchLoationFrag.latitude = "";
					SearchLoationFrag.longitude = "";
					Bundle bundle = new Bundle();
					bundle.putBoolean("add_mosque",true);
					fragby.setArguments(bundle);
					// The fragment goes onto the back stack, so going back returns to this
					// fragment, whose onResume repeats the lookup.
					fragbyfragmentTransaction.replace(R.id.fragment_container_product, fragby);
					fragbyfragmentTransaction.addToBackStack(null);
					fragbyfragmentTransaction.commit();
					break;

			}
		}catch (Exception e){

		}

	}

	/**
	 * Asks the Geocoder for at most one English address and puts the most specific non-empty name
	 * into the header: sub-locality, then locality, then country. For example, an address with no
	 * sub-locality but a locality shows the locality. If none of the three is set, the header is
	 * unchanged. After an IOException the field addresses keeps its result from the previous call.
	 */
	private void getMyLocation(String lat,String lon)
	{
		Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);
		try {
			addresses = gcd.getFromLocation(Double.parseDouble(lat),
					Double.parseDouble(lon), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {

			if ((addresses.get(0).getSubLocality() != null)
					&& (addresses.get(0).getSubLocality().length() > 0)) {
				String subLocality = addresses.get(0).getSubLocality();

				txt_location.setText(subLocality);
			}
			else if ((addresses.get(0).getLocality() != null)
					&& (addresses.get(0).getLocality().length() > 0)) {
				String city = addresses.get(0).getLocality();

				txt_location.setText(city);
			}
			else if ((addresses.get(0).getCountryName() != null)
					&& (addresses.get(0).getCountryName().length() > 0)) {
				String country = addresses.get(0).getCountryName();

				txt_location.setText(country);
			}



		}

	}
	
	/**
	 * onResume sets this to 1 just before reading it.
	 */
	int flag=0;
	

}
