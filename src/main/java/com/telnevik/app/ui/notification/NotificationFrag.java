/*
 * Shows the user's notifications fetched from the server and opens the matching detail screen when
 * a row is tapped. Each onResume starts NotifiAsync, which posts the app id and
 * MainActivity.sessionId and, on code 200, fills the user list or, only when that list is empty,
 * the promotional list. onPause cancels the task and closes its progress dialog. Tapping a user
 * row stores its id in notification_id, runs ReadNotifiAsync to report it read and routes by the
 * row's type, while tapping the avatar opens the sender's profile. Creating the view also resets
 * the stored push count to zero.
 */
package com.telnevik.app.ui.notification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PostDetailActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;
import com.telnevik.app.ui.fragments.foodspotter.FoodDetailsFrag;
import com.telnevik.app.ui.fragments.prayertimes.MosqueDetails;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.prayer_analytics.InvitationFriendListingActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;
import com.telnevik.app.ui.settings.UserProfile;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFrag extends Fragment implements View.OnClickListener {

	private CheckNetwork isNetwork = new CheckNetwork();
	private SharedPreferences sharedPref;
	private Context context;
	private LinearLayout llnotifi,llnotifi_promotional;
	private SharedPreferences.Editor editor1;
	private TextView txtTitle;
	private int count=0;
	/**
	 * Written by a row's click handler and read by ReadNotifiAsync on its background thread, so
	 * the request carries whichever row was tapped last.
	 */
	public String notification_id;
	private ImageView imageView, imageView1;
	View header;
	View view;
	/**
	 * Holds the promotional array from the latest successful load.
	 */
	JSONArray jarr1;
	String res;
    FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * The load currently in flight, kept so onPause can cancel it; null after cancelling.
	 */
	private NotifiAsync notifiTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Status bar color change on LOLLIPOP and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The window belongs to the host activity, so the status bar colour stays changed for
			// the whole activity, not just this fragment.
			Window window = getActivity().getWindow();
			// draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
		}

	}
	@Override
	public void onResume() {
		super.onResume();

        // view is assigned in onCreateView, which runs before onResume, so these lookups find the
        // same inflated layout each time.
        txtTitle=(TextView) view.findViewById(R.id.title_text);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        txtTitle.setText(getResources().getString(R.string.notification));


		// A new task is created on every resume because an AsyncTask can only be executed once;
		// this reloads the list whenever the screen returns to the front.
		notifiTask = new NotifiAsync();
		notifiTask.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The fetch started in onResume is stopped here and started again on the next resume.
		if (notifiTask != null) {
			notifiTask.cancel(true);
			// A cancelled task never reaches onPostExecute, so the dialog it showed in
			// onPreExecute has to be dismissed here.
			if (notifiTask.progressDialog != null && notifiTask.progressDialog.isShowing()) {
				notifiTask.progressDialog.dismiss();
			}
			notifiTask = null;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.notification_frag, container,
				false);


		sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		editor1 = sharedPref.edit();

		// The push counter is reset to zero each time the view is created; commit writes it
		// synchronously before the layout is returned.
		editor1.putInt("push_count", 0).commit();

		//init SPrefs and rest
		context = getActivity().getApplicationContext();

		// llnotifi holds user notification rows and llnotifi_promotional holds promotional rows;
		// both are cleared before each refill.
		llnotifi = (LinearLayout) view.findViewById(R.id.llnotifi);
		llnotifi_promotional = (LinearLayout) view.findViewById(R.id.llnotifi_promotional);


		 txtTitle=(TextView) view.findViewById(R.id.title_text);
		 imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setVisibility(View.INVISIBLE);
		 imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.INVISIBLE);
		txtTitle.setText(getResources().getString(R.string.notification));

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}


	/**
	 * Loads both notification lists in one request. result stays 0 unless the response parses and
	 * has a code, so any network or JSON failure lands in the error branch of onPostExecute.
	 */
	class NotifiAsync extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		JSONObject jo;
		private String response;
		private String toast;
		int result=0;
		
		protected void onPreExecute() {
			super.onPreExecute();
			toast = "Something went Wrong.Try again!";
			// The dialog is built on the host activity, so the task has to start while the
			// fragment is attached.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait!");

			progressDialog.show();
		}

		protected Void doInBackground(Void... args) {

			HttpClient httpclient = new DefaultHttpClient();
			try {

				String baseUrl=AppUrl.baseUrl+AppUrl.getNotificationUrl;
				HttpPost httppost = new HttpPost(baseUrl);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("appID", AppUrl.appId));
				nameValuePairs.add(new BasicNameValuePair("sessionid", MainActivity.sessionId));
			
				

				// Sends appID and sessionid as a URL-encoded form body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse httpresponse = httpclient.execute(httppost);

				// print Http Request Url
				Log.v("My Request :: ", baseUrl);

				// Only parameter names are logged, not their values.
				for (int index = 0; index < nameValuePairs.size(); index++) {
					Log.i("Request", "Parameters " + nameValuePairs.get(index).getName());
				}

				String responseText = EntityUtils.toString(httpresponse
						.getEntity());
				System.out.println("My Response :: " + responseText.toString());

				jo = new JSONObject(responseText);
				result = jo.getInt("code"); 
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// A new client is created per call, so shutting down its connection manager here
				// releases the connection whether the request succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}

			return null;
		}

		protected void onPostExecute(Void result1) {
			super.onPostExecute(result1);

			progressDialog.cancel();
			// On code 200 the response must carry both the message and promotional arrays; if
			// either is missing getJSONArray throws, the exception is caught and printed, and no
			// rows are added.
			if (result == 200) {

				try {

					JSONArray jarr = jo.getJSONArray("message");

					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					// Clearing the containers first keeps rows from an earlier load from piling up
					// on each resume.
					llnotifi.removeAllViews();
					jarr1 = jo.getJSONArray("promotional");

					LayoutInflater inflater1 = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					llnotifi_promotional.removeAllViews();

					// The promotional list is only considered when the user list is empty. For
					// example, 3 user entries and 2 promotional entries give 3 user rows and no
					// promotional rows; 0 and 2 give 2 promotional rows; 0 and 0 show the
					// empty-list alert.
					if(jarr.length()>0){


						// User notifications
						for (int i = 0; i <  jarr.length(); i++) {
							final JSONObject joCreator =
									jarr.getJSONObject(i);



							// This local jo is the row's nested user object and hides the task's
							// response field for the rest of the loop body.
							JSONObject jo=jarr.getJSONObject(i).getJSONObject("user");

							View vi = inflater.inflate(R.layout.notifi_list,llnotifi, false);
							// Captured for the avatar click handler; only 0 lets the profile open.
							final int anonymas=jo.getInt("user_anoymous");

							LinearLayout llTop=(LinearLayout)vi.findViewById(R.id.llNotiTop);
							String readStatus=joCreator.getString("read_status");
							// Unread rows, with read_status "0", get a grey background and read
							// rows white; since nothing redraws the row after the read request,
							// its colour only changes on the next load.
							if(readStatus.equalsIgnoreCase("0")) {
								llTop.setBackgroundColor(Color.parseColor("#E8E8E8"));
							}else{
								llTop.setBackgroundColor(Color.parseColor("#ffffff"));
							}

							llTop.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									try {

										// The id must be stored before the task starts because
										// ReadNotifiAsync reads this field instead of taking an
										// argument.
										notification_id=joCreator.getString("id");
										new ReadNotifiAsync().execute();

										// The type code picks the destination; a type no branch
										// matches only marks the row read. A JSON error inside any
										// branch is swallowed by the empty catch, so the tap then
										// does nothing further.
										if (joCreator.getString("type").equalsIgnoreCase("7") ||
												joCreator.getString("type").equalsIgnoreCase("8")) {

											Fragment detailFragment = new MosqueDetails();

											FragmentTransaction transaction = getFragmentManager().beginTransaction();
											Bundle args = new Bundle();
											// The mosque id is taken from the dish_id field.
											args.putString("mosque_id", joCreator.getString("dish_id"));
											detailFragment.setArguments(args);
											// Fragment destinations are added over the list in the
											// activity's container and put on the back stack, so
											// Back returns to the list.
											transaction.add(R.id.fragment_container_product, detailFragment);
											transaction.addToBackStack(null);
											transaction.commit();

										} else if (joCreator.getString("type").equalsIgnoreCase("1") ||
												joCreator.getString("type").equalsIgnoreCase("2") ||
												joCreator.getString("type").equalsIgnoreCase("3") ||
												joCreator.getString("type").equalsIgnoreCase("4")) {
											//food

											Fragment detailFragment = new FoodDetailsFrag();
											FragmentTransaction transaction = getFragmentManager().beginTransaction();
											Bundle args = new Bundle();
											args.putString("dish_id", joCreator.getString("dish_id"));
											detailFragment.setArguments(args);
											transaction.add(R.id.fragment_container_product, detailFragment);
											transaction.addToBackStack(null);
											transaction.commit();


										} else if (joCreator.getString("type").equalsIgnoreCase("5") ||
												joCreator.getString("type").equalsIgnoreCase("6")) {

											Intent intent = new Intent(getActivity(), PrayerDuaActivity.class);
											startActivity(intent);


										} else if (joCreator.getString("type").equalsIgnoreCase("12") ||
												joCreator.getString("type").equalsIgnoreCase("13")) {

											Fragment detailFragment = new AttractionDetailsFrag();
											FragmentTransaction transaction = getFragmentManager().beginTransaction();
											Bundle args = new Bundle();
											args.putString("dish_id", joCreator.getString("dish_id"));
											detailFragment.setArguments(args);
											transaction.add(R.id.fragment_container_product, detailFragment);
											transaction.addToBackStack(null);
											transaction.commit();
										}else if(joCreator.getString("type").equalsIgnoreCase("22")){
											Intent intent = new Intent(getActivity(), PostDetailActivity.class);
											intent.putExtra("dish_id", joCreator.getString("dish_id"));

											startActivity(intent);


										}else if(joCreator.getString("type").equalsIgnoreCase("25")){

											Intent details = new Intent(getActivity(), Feed_Comment_Activity.class);
											details.putExtra("key",joCreator.getString("dish_id"));
											startActivity(details);


										}
										else if(joCreator.getString("type").equalsIgnoreCase("23")){

											Intent i = new Intent(getActivity(), InvitationFriendListingActivity.class);
											startActivity(i);

										}else if(joCreator.getString("type").equalsIgnoreCase("24")){
											// Type 24 needs a session: with a non-blank session id
											// the invite screen opens, otherwise the login screen.
											if (MainActivity.sessionId.trim() != null &&
													MainActivity.sessionId.trim().length() > 0) {

												Intent i = new Intent(getActivity(), PrayerCalc_Invite.class);
												startActivity(i);
											} else {
												Intent intent = new Intent(getActivity(), LoginActivity.class);
												intent.putExtras(new Bundle());
												startActivity(intent);
											}
										}

									} catch (Exception e) {

									}
								}
							});



							TextView txtCName=(TextView)vi.findViewById(R.id.txtUserNNoti);

							TextView txtCMeg=(TextView)vi.findViewById(R.id.txtMessegeNotifi);

							
							ImageView imgUserImage=(ImageView)vi.findViewById(R.id.imgUserImageNOtifi);

							imgUserImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									// When user_anoymous is anything other than 0, tapping the
									// avatar does nothing.
									if (anonymas == 0) {
										Fragment profileFragment = new UserProfile();
										FragmentTransaction transaction = getFragmentManager().beginTransaction();
										Bundle args = new Bundle();


										try {

											// If from_user_id is missing, the exception is printed
											// and the profile still opens, with no user_id
											// argument.
											args.putString("user_id", joCreator.getString("from_user_id"));
										} catch (JSONException e) {
											e.printStackTrace();
										}

										profileFragment.setArguments(args);
										transaction.add(R.id.fragment_container_product, profileFragment);
										transaction.addToBackStack(null);
										transaction.commit();
									}

								}
							});
							// org.json returns the text "null" for a JSON null, so that string
							// counts as no name and the name view is hidden.
							if(jo.getString("username") !=null && !jo.getString("username").equalsIgnoreCase("null")){
								// Names and messages arrive URL-encoded; a malformed escape throws
								// and ends the loop, so later rows are not shown while rows
								// already added stay.
								txtCName.setText(URLDecoder.decode(jo.getString("username"), "utf-8"));

							}else{

								txtCName.setVisibility(View.GONE);
							}
							

							ImageLoader.getInstance().displayImage(jo.getString("userimage"), imgUserImage);

							txtCMeg.setText(URLDecoder.decode(joCreator.getString("msg"), "utf-8"));
							llnotifi.addView(vi);
						}
					}else if(jarr1.length()>0){

						// Promotional notifications
						for ( int i=0;i<jarr1.length(); i++) {

							final JSONObject joCreator =
									jarr1.getJSONObject(i);

							// Promotional rows reuse the row layout, always show the app name as
							// sender, and get no click handling.
							View vi = inflater1.inflate(R.layout.notifi_list,llnotifi, false);


							TextView txtCName=(TextView)vi.findViewById(R.id.txtUserNNoti);

							txtCName.setText("TelneVik");

							TextView txtCMeg=(TextView)vi.findViewById(R.id.txtMessegeNotifi);


							txtCMeg.setText(URLDecoder.decode(joCreator.getString("message"), "utf-8"));
							llnotifi_promotional.addView(vi);
						}

					}else {

						android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());

						// set title
						alertDialogBuilder.setTitle("Alert!");

						// set dialog message
						alertDialogBuilder
								.setMessage("Notification list is empty.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										// Confirming the empty-list alert closes the whole host
										// activity.
										getActivity().finish();
									}
								});


						android.app.AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Any code other than 200 shows the first entry of message.login_or_email. If
					// the response lacks that structure, or there is none, the prepared toast is shown.
					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getJSONObject("message").getJSONArray("login_or_email").getString(0));
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, toast);
				}

			}
			
		}
	}


	
	/**
	 * Reports one notification as read, sending notification_id with the app id and session id
	 * while a progress dialog is shown.
	 */
	class ReadNotifiAsync extends AsyncTask<Void, Void, Void> {

		int result = 0;

		JSONObject jo;
		private ProgressDialog progressDialog;
		private String response;
		private String toast;
		protected void onPreExecute() {
			super.onPreExecute();
			toast = "Something went Wrong.Try again!";
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait!");

			progressDialog.show();
		}

		protected Void doInBackground(Void... args) {

			HttpClient httpclient = new DefaultHttpClient();
			try {

				String baseUrl=AppUrl.baseUrl+AppUrl.getReadNotification;
				HttpPost httppost = new HttpPost(baseUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("appID", AppUrl.appId));
				nameValuePairs.add(new BasicNameValuePair("sessionid", MainActivity.sessionId));
				nameValuePairs.add(new BasicNameValuePair("notification_id", notification_id));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse httpresponse = httpclient.execute(httppost);

				// print Http Request Url
				Log.v("My Request :: ", baseUrl);

				for (int index = 0; index < nameValuePairs.size(); index++) {
				}

				String responseText = EntityUtils.toString(httpresponse
						.getEntity());


				jo = new JSONObject(responseText);
				result = jo.getInt("code");


			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

			return null;
		}

		protected void onPostExecute(Void result1) {
			super.onPostExecute(result1);

			progressDialog.cancel();
			int res = result;

		}
	}

	@Override
	public void onClick(View v) {
		// A click on the view with id llnotifi takes no action.
		switch (v.getId()) {


			case R.id.llnotifi:

				break;

		}

	}



}
