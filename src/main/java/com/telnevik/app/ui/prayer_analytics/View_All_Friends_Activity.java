/*
 * Builds a friends comparison screen by hand rather than with a list adapter: each item from the
 * intent extras becomes an inflated row appended to one of two LinearLayouts, with a text per
 * share and a CustomProgressBar fed ProgressItem percentages. Rows from the "list" extra show two
 * shares, jamat and alone, in attractionslayout; rows from "list1" show four shares, mosque, home,
 * workplace and other, in layout_perform_atdetail. The "flag" extra decides which outer section is
 * visible and whether "list1" is read at all. An Edit/Done header toggle shows or hides the cross
 * icon on every "list" row through setCrossVisibility. onStart and onStop report the screen to
 * Google Analytics and Firebase.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.Prayer_Analytics.analytics_item;
import com.telnevik.app.utils.CustomProgressBar;
import com.telnevik.app.utils.ProgressItem;

import java.util.ArrayList;

public class View_All_Friends_Activity extends AppCompatActivity {
    TextView title_text,title_side_right,title_side_right2;
    ImageView imageView,imageView1;
    ArrayList<analytics_item> myList,myList1;
    RecyclerView list_friend;
    int flag;
    boolean isEdit=false;
    /**
     * Scratch values for the row being built; each loop pass overwrites them, so after onCreate
     * they hold only the last row's numbers.
     */
    int jamat,alone,mosque,home,workplace,other;
    TextView txt_perform_viewallfriend,txt_performat_viewallfriend;
    LinearLayout attractionslayout,layout_perform_atdetail,mainlay_perform,mainlay_performat;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Each field is reassigned per row and ends up pointing at the last row's bar; earlier bars
     * stay reachable only through their row views.
     */
    CustomProgressBar seekbar,seekBar11;
    /**
     * A new list and new items are made for every row, so no bar shares ProgressItem objects with
     * another.
     */
    private ArrayList<ProgressItem> progressItemList;
    private ProgressItem mProgressItem;

    /**
     * Marks onCreate as needing API 16; the status-bar block below has its own API 21 guard.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayercalc_invite);
        // setStatusBarColor exists from API 21, and the color only shows when system bar
        // backgrounds are drawn and the translucent status flag is cleared, hence the two flag
        // calls first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.statusbarcolor));
        }
        // The event is logged here, once per visit.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key","View all friend");
        mFirebaseAnalytics.logEvent("someKey",  bundle);

        list_friend = (RecyclerView) findViewById(R.id.list_friend);

        mFirebaseAnalytics.setCurrentScreen(this, "View all friend", null);

        mainlay_performat=(LinearLayout)findViewById(R.id.mainlay_performat);
        mainlay_perform=(LinearLayout)findViewById(R.id.mainlay_perform);

        attractionslayout=(LinearLayout)findViewById(R.id.attractionslayout_hpdeatail);
        // Both row containers are made visible here; the loops below fill them, while the flag
        // only switches their outer sections.
        attractionslayout.setVisibility(View.VISIBLE);
        layout_perform_atdetail=(LinearLayout)findViewById(R.id.layout_perform_atdetail);
        layout_perform_atdetail.setVisibility(View.VISIBLE);

        txt_perform_viewallfriend=(TextView)findViewById(R.id.txt_perform_viewallfriend);
        txt_performat_viewallfriend=(TextView)findViewById(R.id.txt_performat_viewallfriend);

        flag = getIntent().getIntExtra("flag", 0);

        // These two texts are hidden for either flag value.
        txt_perform_viewallfriend.setVisibility(View.GONE);
        txt_performat_viewallfriend.setVisibility(View.GONE);

        // "list" is read whatever the flag, so its rows are built in both branches whenever the
        // extra is present.
        myList = (ArrayList<analytics_item>) getIntent().getSerializableExtra("list");
        if(flag==1) {
            mainlay_performat.setVisibility(View.GONE);
            mainlay_perform.setVisibility(View.VISIBLE);
            myList = (ArrayList<analytics_item>) getIntent().getSerializableExtra("list");

        }
        else {
            // Any other flag value, including the default 0, shows the place section and reads
            // "list1".
            mainlay_performat.setVisibility(View.VISIBLE);
            mainlay_perform.setVisibility(View.GONE);
            myList1 = (ArrayList<analytics_item>) getIntent().getSerializableExtra("list1");
        }
        imageView = (ImageView)findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        imageView1 = (ImageView)findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);

        title_text = (TextView)findViewById(R.id.title_text);
        title_text.setText(getText(R.string.All_friends));

        title_side_right2 = (TextView)findViewById(R.id.title_side_right2);
        title_side_right2.setVisibility(View.GONE);
        title_side_right = (TextView)findViewById(R.id.title_side_right);
        title_side_right.setVisibility(View.VISIBLE);
        title_side_right.setText("Edit");
        // When "list" is null or empty no rows are built and no click listener is set, so the
        // header still says "Edit" but a tap on it does nothing.
        if(myList!=null && myList.size()>0)
        {
            for(int i=0;i<myList.size();i++)
            {
                LinearLayout.LayoutParams params;

                // Every row gets MATCH_PARENT in both dimensions, applied just before it is added.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

                LayoutInflater inflaterins = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with the container as parent but attachToRoot false resolves the row's
                // layout attributes against a LinearLayout without adding it; addView below
                // attaches it, and attaching twice would throw because the view would already have
                // a parent.
                View viewins = inflaterins.inflate(R.layout.prayer_invite_grid_all_friend, attractionslayout, false);
                TextView txt_name=(TextView)viewins.findViewById(R.id.txt_name);

                TextView txt_jamatvalue=(TextView)viewins.findViewById(R.id.txt_jamatvalue);
                TextView txt_alonevalue=(TextView)viewins.findViewById(R.id.txt_alonevalue);

                // This icon is later found again by its id through setCrossVisibility, not through
                // this local variable.
                final ImageView img_cross=(ImageView)viewins.findViewById(R.id.img_cross);
                seekbar = (CustomProgressBar) viewins.findViewById(R.id.seekBar0);
                // mutate() gives this thumb its own drawable state, so setting alpha 0 hides only
                // this bar's thumb and not thumbs sharing the same drawable.
                seekbar.getThumb().mutate().setAlpha(0);


                txt_name.setText(myList.get(i).getName());
                jamat = myList.get(i).getJamat();
                alone = myList.get(i).getAlone();
                // For example jamat 60 and alone 40 give the texts "60% " and "40% " followed by
                // the localized labels.
                txt_jamatvalue.setText(jamat+"% "+getText(R.string.jamaath));
                txt_alonevalue.setText(alone+"% "+getText(R.string.alone));

                progressItemList = new ArrayList<ProgressItem>();

                // The bar gets two segments in order, jamat then alone, each tagged with a color
                // resource id; with 60 and 40 the segments carry 60 and 40.
                mProgressItem = new ProgressItem();
                mProgressItem.progressItemPercentage = jamat;
                mProgressItem.color = R.color.jamaath_mosq;
                progressItemList.add(mProgressItem);

                mProgressItem = new ProgressItem();
                mProgressItem.progressItemPercentage = alone;
                mProgressItem.color = R.color.alone_home;
                progressItemList.add(mProgressItem);

                seekbar.initData(progressItemList);
                // Forces a redraw so the segments passed to initData are drawn.
                seekbar.invalidate();

                viewins.setLayoutParams(params);
                attractionslayout.addView(viewins);
                // Set again on every pass; each pass replaces the previous listener with an
                // identical one, so one listener remains and it is set only when at least one row
                // exists.
                title_side_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isEdit=!isEdit;
                        if(isEdit)
                        {
                            title_side_right.setText("Done");

                            // Applies the new state to every row already added, since the icons
                            // belong to the inflated rows and not to this listener.
                            setCrossVisibility(View.VISIBLE);

                        }
                        else
                        {
                            title_side_right.setText("Edit");

                            setCrossVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        if(myList1!=null && myList1.size()>0) {
            for (int i = 0; i < myList1.size(); i++) {
                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                LayoutInflater inflaterins = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Same inflate-then-add pattern as above, into layout_perform_atdetail; these rows
                // are not touched by the Edit/Done toggle.
                View viewins = inflaterins.inflate(R.layout.prayer_invite_grid_all_friend2, layout_perform_atdetail, false);
                TextView txt_performatname = (TextView) viewins.findViewById(R.id.txt_performatname);

                TextView txt_mosqvalue = (TextView) viewins.findViewById(R.id.txt_mosqvalue);
                TextView txt_homevalue = (TextView) viewins.findViewById(R.id.txt_homevalue);
                TextView txt_workvalue = (TextView) viewins.findViewById(R.id.txt_workvalue);
                TextView txt_othervalue = (TextView) viewins.findViewById(R.id.txt_othervalue);
                seekBar11 = (CustomProgressBar) viewins.findViewById(R.id.seekBar11);
                seekBar11.getThumb().mutate().setAlpha(0);

                txt_performatname.setText(myList1.get(i).getName());


                mosque = myList1.get(i).getMosque();
                home = myList1.get(i).getHome();
                workplace = myList1.get(i).getWorkplace();
                other = myList1.get(i).getOther();
                // Each text is the raw share with a percent sign, e.g. workplace 25 shows "25% "
                // plus the localized label.
                txt_workvalue.setText(workplace + "% " + getText(R.string.Work));
                txt_homevalue.setText(home + "% " + getText(R.string.home));
                txt_mosqvalue.setText(mosque + "% " + getText(R.string.mosq));
                txt_othervalue.setText(other + "% " + getText(R.string.Other));

                progressItemList = new ArrayList<ProgressItem>();

                // Four segments in fixed order, mosque, home, workplace, other, each with its own
                // color resource id.
                mProgressItem = new ProgressItem();
                mProgressItem.progressItemPercentage = mosque;
                // Logs each row's mosque share under the tag "Mainactivity".
                Log.i("Mainactivity", "" + mProgressItem.progressItemPercentage);
                mProgressItem.color = R.color.jamaath_mosq;
                progressItemList.add(mProgressItem);

                mProgressItem = new ProgressItem();
                mProgressItem.progressItemPercentage = home;
                mProgressItem.color = R.color.alone_home;
                progressItemList.add(mProgressItem);

                mProgressItem = new ProgressItem();
                mProgressItem.progressItemPercentage = workplace;
                mProgressItem.color = R.color.work;
                progressItemList.add(mProgressItem);

                mProgressItem = new ProgressItem();
                mProgressItem.progressItemPercentage = other;
                mProgressItem.color = R.color.other;
                progressItemList.add(mProgressItem);

                seekBar11.initData(progressItemList);
                seekBar11.invalidate();


                viewins.setLayoutParams(params);
                layout_perform_atdetail.addView(viewins);
            }
        }

    }

    /**
     * Walks every child of attractionslayout and sets the visibility of the view with id img_cross
     * in it; each child is expected to contain that id, as the rows inflated in onCreate do.
     */
    private void setCrossVisibility(int visibility) {
        for (int j = 0; j < attractionslayout.getChildCount(); j++) {
            attractionslayout.getChildAt(j).findViewById(R.id.img_cross).setVisibility(visibility);
        }
    }

    /**
     * This pairs with onStop: Google Analytics gets start and stop reports, and the Firebase
     * screen name is set on both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so Google Analytics sees when this screen
        // becomes visible and when it stops.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "View all friend", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The Firebase screen name is set again on stop, with the same name used in onCreate and
        // onStart.
        mFirebaseAnalytics.setCurrentScreen(this, "View all friend", null);
    }
}
