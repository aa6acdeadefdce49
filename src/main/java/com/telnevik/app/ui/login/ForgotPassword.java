/*
 * Lets a user request a password recovery for a typed login or email. On Send, non-blank input
 * starts LoginAsync, which posts it with the app ID to the forgot-password endpoint and parses the
 * JSON reply. The task copies the input to the outer field editemail on the UI thread in
 * onPreExecute, then does the network work in doInBackground. It hands the parsed object and its
 * code to onPostExecute through its own fields jo and result. onPostExecute picks the toast from
 * code and result and finishes the host activity on success, while Cancel finishes it directly.
 */
package com.telnevik.app.ui.login;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that sends a password recovery request for the entered login or email.
 */
public class ForgotPassword extends Fragment implements
		android.view.View.OnClickListener {

	private Button btnCancel, btnSend;
	private EditText edtEmail;
	/**
	 * Trimmed input captured in onPreExecute, so doInBackground reads a plain string rather than
	 * the EditText.
	 */
	String editemail;
	private Context context;
	View view;
	/**
	 * Raw response body, written by doInBackground before it is parsed.
	 */
	String res;
	ImageView imageView,imageView1;
	private CheckNetwork isNetwork = new CheckNetwork();
	private MyToast myToast = new MyToast();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.changeStatusbarColor(getContext());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/**************************************************************************************************************/
		/** Removing/Managing views when the view is restored state **/
		if (this.view != null) {

			// A kept view from an earlier pass is detached from its old parent before the field is
			// replaced by the fresh inflate below.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);

		}
		// Any exception while looking up views is swallowed, so the method still returns whatever
		// view was inflated, or null.
		try {
			view = inflater.inflate(R.layout.forgotpass, container, false);
			context = getActivity().getApplicationContext();

			edtEmail = (EditText) view.findViewById(R.id.edtForgotEmail);

			btnCancel = (Button) view.findViewById(R.id.btnForgotCancel);
			btnSend = (Button) view.findViewById(R.id.btnForgotSend);
			btnCancel.setOnClickListener(this);
			btnSend.setOnClickListener(this);

			imageView=(ImageView)view.findViewById(R.id.imageView);
			// Both header images from the layout are hidden on this screen.
			imageView.setVisibility(View.INVISIBLE);
			imageView1=(ImageView)view.findViewById(R.id.imageView1);
			imageView1.setVisibility(View.INVISIBLE);
			TextView varTxt = (TextView) view.findViewById(R.id.title_text);
			varTxt.setText(getResources().getString(R.string.forgot_password));

			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView);

		} catch (Exception e) {

		}
		return view;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * onClick function called while click on any view defined inside onCreateView
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnForgotCancel:
			getActivity().finish();
			break;
		case R.id.btnForgotSend:
			// Only non-blank input starts a request; for example "   " trims to length 0 and shows
			// the email_empty toast instead.
			if (edtEmail.getText().toString().trim().length() > 0) {
				// A new task is made on each click because an AsyncTask instance can be executed
				// only once.
				final LoginAsync task = new LoginAsync();
				task.execute();
			} else {
				if(getActivity()!=null) {
					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.email_empty));
				}
			}

			break;

		}
	}

	/**
	 * Posts the password recovery request in the background and shows the server's message.
	 */

	class LoginAsync extends AsyncTask<Void, Void, Void> {
		private String response;
		private ProgressDialog progressDialog;
		/**
		 * Holds the JSON "code" field; onPostExecute compares it with 200.
		 */
		int result = 0;
		String toast;
		JSONObject jo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			editemail = edtEmail.getText().toString().trim();

			// Fallback text, shown only when the reply cannot supply its own message.
			toast = "Something went Wrong.Try again!";
			// The dialog is built on the activity rather than the stored application context,
			// since a dialog needs an activity window.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait!");
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection conn = null;
			BufferedReader reader = null;
			try {

				String strURL = AppUrl.baseUrl+AppUrl.forgotPasswordUrl;

				URL url = new URL(strURL);
				conn = (HttpURLConnection) url
						.openConnection();
				// Read timeout is 10 s and connect timeout is 15 s; exceeding either throws into
				// the catch below.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// The request body is built from these pairs by Query_Method.getQuery and written
				// as UTF-8.
				ContentValues cv = new ContentValues();

				cv.put("appID",AppUrl.appId);
				// The typed value goes under this key, and the error reply is read back from
				// message.login_or_email.
				cv.put("UserRecoveryForm[login_or_email]", editemail);

				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));

				writer.write(Query_Method.getQuery(cv));
				writer.flush();
				writer.close();
				os.close();
				// The connection is already open once getOutputStream has returned, so this call
				// is ignored and the request completes when getInputStream is read.
				conn.connect();

				reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				// Line breaks are dropped when joining, which JSON parsing does not depend on.
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}

				// Append Server Response To Content String
				res = sb.toString();


				jo = new JSONObject(res);

				// If anything above throws, result stays 0 and jo may still be null. The else
				// branch in onPostExecute then throws inside its own try and shows the fallback toast.
				result = jo.getInt("code");

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Reader and connection are released whether or not the request and parsing
				// succeeded.
				if (reader != null) {
					try {
						reader.close();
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
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			try {
				// cancel is wrapped because the dialog's window may already be gone if the
				// activity was destroyed during the request.
				progressDialog.cancel();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// With code 200, result 1 shows the server message and finishes the activity; any
			// other result shows the first entry of message.login_or_email.
			if (result == 200) {
				try {

					if (jo.getInt("result") == 1) {

						if(getActivity()!=null) {
							MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
							getActivity().finish();
						}


					} else {
						if(getActivity()!=null){

						// Here message is an object of field errors, for example
						// {"login_or_email":["..."]}, and only its first entry is shown.
						JSONArray array = jo.getJSONObject("message").getJSONArray(
								"login_or_email");
						MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, array.getString(0));}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Non-200 replies are read with the same message.login_or_email shape as the
				// rejected case above.
				try {
					if(getActivity()!=null){
					JSONArray array = jo.getJSONObject("message").getJSONArray(
							"login_or_email");

					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, array.getString(0));}

				} catch (Exception e) {
					e.printStackTrace();
					if(getActivity()!=null) {
						MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, toast);
					}
				}
			}
		}
	}
}
