/*
 * Lets a signed-in user search other users by name, tick any number of them, and send one
 * invitation for all of them. Each edit of the search box cancels the running SearchUserAsync and
 * starts a new one, whose result replaces listUsers and gets a fresh UserListAdapter; clearing the
 * box empties the list. Ticks live in selectedIds rather than in the rows, so they survive new
 * searches and row recycling, and the invite button shows their count. SendInviteAsync joins the
 * ticked ids into one field and closes the screen when the server reports result 1. Both tasks go
 * through post() with the app id and the static session id.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.Prayer_Analytics.Invitation_Model;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invite friends to share prayer analytics: users are searched by name (guideapi/searchuser),
 * ticked, and invited together (guideapi/sendfriendrequest). Ticks are kept across searches.
 */
public class Multi_Select_Search extends AppCompatActivity {

    EditText autoCompleteTextView;
    ListView list;
    RelativeLayout rlProgress;
    Button btn_invite;
    /**
     * Latest trimmed text of the search box.
     */
    String query = "";
    /**
     * The only search being tracked; each new search overwrites it after cancelling the old one.
     */
    SearchUserAsync searchUserAsync = null;
    /**
     * Results of the latest completed search. It is replaced by a new list each time, never
     * changed in place.
     */
    List<Invitation_Model> listUsers = new ArrayList<Invitation_Model>();
    /**
     * Ids of the ticked users, in the order they were ticked.
     */
    Set<String> selectedIds = new LinkedHashSet<String>();
    /**
     * Avatars are cached in memory and on disk, with a placeholder shown while loading.
     */
    DisplayImageOptions defaultOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_select_search);
        Utilities.changeStatusbarColor(Multi_Select_Search.this);

        // Searching and inviting both need a session.
        if (MainActivity.sessionId.trim().length() == 0) {
            // MainActivity.sessionId must not be null here. A blank one sends the user to log in,
            // and the return skips all view setup.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.Invite));
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);
        rlProgress.setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.list);
        btn_invite = (Button) findViewById(R.id.btn_invite);
        // With no ticks yet, the label is just the Invite string.
        updateInviteButton();
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent with zero ticks. The network is checked before a task starts,
                // and a toast is shown otherwise.
                if (selectedIds.size() == 0) {
                    MyToast.makeText(Multi_Select_Search.this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_friends));
                } else if (new CheckNetwork().checkInternetConnection(Multi_Select_Search.this)) {
                    new SendInviteAsync().execute();
                } else {
                    MyToast.makeText(Multi_Select_Search.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        });

        autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView.setHint(getResources().getString(R.string.search_user));
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a box holding only spaces counts as empty.
                query = s.toString().trim();
                // Only the newest request may fill the list.
                if (searchUserAsync != null) {
                    // A cancelled AsyncTask skips onPostExecute, so it would never hide the
                    // spinner or fill the list. The spinner is hidden here instead.
                    searchUserAsync.cancel(true);
                    rlProgress.setVisibility(View.GONE);
                }
                if (query.length() > 0) {
                    // When offline, no search starts and no message is shown; the previous results
                    // stay in the list.
                    if (new CheckNetwork().checkInternetConnection(Multi_Select_Search.this)) {
                        searchUserAsync = new SearchUserAsync(query);
                        searchUserAsync.execute();
                    }
                } else {
                    // Clearing the box empties the list but keeps selectedIds, so earlier ticks
                    // still count toward the invite.
                    listUsers = new ArrayList<Invitation_Model>();
                    list.setAdapter(null);
                    rlProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateInviteButton() {
        // With three ticked ids, the label becomes the Invite string followed by " (3)".
        btn_invite.setText(getResources().getString(R.string.Invite) + (selectedIds.size() > 0 ? " (" + selectedIds.size() + ")" : ""));
    }

    /**
     * Form POST of the values; returns the parsed answer, or null on any failure.
     */
    private JSONObject post(String path, ContentValues values) {
        try {
            // Runs on the task's background thread. The reply text is parsed as one JSON object,
            // and any exception while posting or parsing is printed and turns into null.
            return new JSONObject(Query_Method.post(AppUrl.baseUrl + path, values));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Users whose name matches the query: message[]{id, fname, lname, username, image}.
     */
    class SearchUserAsync extends AsyncTask<Void, Void, Void> {
        /**
         * The query as it was when the task was created, so later typing cannot change what this
         * request sends.
         */
        private final String text;
        /**
         * Written on the background thread and read in onPostExecute; it stays null when post
         * failed.
         */
        JSONObject jo;

        SearchUserAsync(String text) {
            this.text = text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentValues values = new ContentValues();
            values.put("appID", AppUrl.appId);
            values.put("sessionid", MainActivity.sessionId);
            values.put("query", text);
            jo = post("guideapi/searchuser", values);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once the activity is closing, no views are touched.
            if (isFinishing()) {
                return;
            }
            rlProgress.setVisibility(View.GONE);
            // The list is reset before parsing, so a failed request or a result other than 1 shows
            // an empty list.
            listUsers = new ArrayList<Invitation_Model>();
            if (jo != null && jo.optInt("result") == 1) {
                try {
                    JSONArray message = jo.getJSONArray("message");
                    for (int i = 0; i < message.length(); i++) {
                        JSONObject obj = message.getJSONObject(i);
                        Invitation_Model user = new Invitation_Model();
                        // An entry without an id throws and ends the loop; the users parsed before
                        // it stay in the list. The other fields default to an empty string.
                        user.setId(obj.getString("id"));
                        user.setFname(obj.optString("fname"));
                        user.setLname(obj.optString("lname"));
                        user.setUsername(obj.optString("username"));
                        user.setImage(obj.optString("image"));
                        listUsers.add(user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is built for each search, and its ticks are restored from selectedIds.
            list.setAdapter(new UserListAdapter(Multi_Select_Search.this, listUsers));
        }
    }

    /**
     * Invites the ticked users at once (user_id: ids joined by commas) and shows the answer.
     */
    class SendInviteAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Multi_Select_Search.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Ids are joined in tick order, which the LinkedHashSet preserves. For example,
            // ticking a, then b, then c gives "a,b,c".
            StringBuilder ids = new StringBuilder();
            for (String id : selectedIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
            ContentValues values = new ContentValues();
            values.put("appID", AppUrl.appId);
            values.put("sessionid", MainActivity.sessionId);
            values.put("user_id", ids.toString());
            jo = post("guideapi/sendfriendrequest", values);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the isFinishing check, so it is closed even when the
            // activity is closing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isFinishing()) {
                return;
            }
            if (jo != null && jo.optInt("result") == 1) {
                // On success, the server's message is shown and the screen closes, which discards
                // the ticks with it.
                MyToast.makeText(Multi_Select_Search.this, Toast.LENGTH_SHORT, jo.optString("message"));
                finish();
            } else {
                // On failure, the server's message is shown if a reply was parsed; otherwise the
                // generic error string is shown.
                MyToast.makeText(Multi_Select_Search.this, Toast.LENGTH_SHORT, jo != null ? jo.optString("message") : getResources().getString(R.string.something_wrong));
            }
        }
    }

    /**
     * One row per user: photo, name, username and a tick.
     */
    public class UserListAdapter extends BaseAdapter {
        Context mContext;
        List<Invitation_Model> data;

        public UserListAdapter(Context context, List<Invitation_Model> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not the user's id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.multi_select_row, null);
                holder.imgUser = (ImageView) convertView.findViewById(R.id.imgUser);
                holder.txtFullName = (TextView) convertView.findViewById(R.id.txtFullName);
                holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
                holder.chkUser = (CheckBox) convertView.findViewById(R.id.chkUser);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Invitation_Model user = data.get(position);
            // Trimming drops the joining space when a name part is empty. For example, "Ann" and
            // "" give "Ann".
            holder.txtFullName.setText((user.getFname() + " " + user.getLname()).trim());
            holder.txtUserName.setText(user.getUsername());
            ImageLoader.getInstance().displayImage(user.getImage(), holder.imgUser, defaultOptions);
            // The tick follows selectedIds, so a recycled row shows its own user's state; a tap
            // anywhere on the row toggles it.
            holder.chkUser.setOnCheckedChangeListener(null);
            holder.chkUser.setChecked(selectedIds.contains(user.getId()));
            // The checkbox takes no taps of its own, so its state can change only through the row
            // click below, which keeps it in step with selectedIds.
            holder.chkUser.setClickable(false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticks are keyed by user id, so the same user found by a later search shows
                    // as ticked.
                    if (selectedIds.contains(user.getId())) {
                        selectedIds.remove(user.getId());
                    } else {
                        selectedIds.add(user.getId());
                    }
                    // The tick is reset from the set rather than inverted, so it always matches
                    // membership.
                    holder.chkUser.setChecked(selectedIds.contains(user.getId()));
                    updateInviteButton();
                }
            });
            return convertView;
        }

        /**
         * Views of one inflated row, kept as its tag so a recycled row skips findViewById.
         */
        public class ViewHolder {
            ImageView imgUser;
            TextView txtFullName, txtUserName;
            CheckBox chkUser;
        }
    }
}
