/*
 * Binds a list of home-screen feed messages to RecyclerView rows that all use one grid layout,
 * with MyViewHolder caching the row's views. For each position, onBindViewHolder sets the heading
 * with a clickable user-name span, a relative timestamp, like and comment counts, the post and
 * avatar images, and per-type visibility and click targets. Those targets open detail, spotter,
 * video, edit or login screens. The user id read once from shared preferences decides whether
 * owner controls appear. MainActivity.sessionId decides whether a tap reaches its screen or goes
 * to LoginActivity, like taps go to the listener given to setListener, and adddata swaps the whole
 * list and redraws.
 */
package com.telnevik.app.adapter.NewHomePageADpters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.model.HomeScreenModel.HomeScreenFeedModel;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.feedlisting.Edit_Feed_Comment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Mosque_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Video;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.CheckNetwork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter that owns no network or persistence logic itself; it only turns feed messages into views
 * and turns taps into Activity launches or listener callbacks.
 */
public class NewHomePageFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Points at the WebView of the most recently created holder, because each MyViewHolder
     * constructor overwrites it.
     */
    WebView webView;
    /**
     * Receives like taps through onItemClick2; while it is null, tapping the like area does
     * nothing.
     */
    public OnItemClickListeners onItemClickListener;
    /**
     * The list the adapter reads by position; it is the caller's list object, and adddata replaces
     * it with another.
     */
    ArrayList<HomeScreenFeedModel.Message> data;
    Context mContext;


    /**
     * Opened on "MyPrefsFile" in private mode; only the "userid" entry is read here.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Id of the signed-in user, or "" when none is stored; it is compared with each post's owner
     * id to show owner controls.
     */
    String loginuserid;
    /**
     * Holds the id of the last bound post owned by the signed-in user; each such bind overwrites
     * it.
     */
    String feedid;
    /**
     * Built once and shared by every image load in this adapter, for post images as well as
     * avatars.
     */
    DisplayImageOptions defaultOptions;

    public NewHomePageFeedAdapter(Context context, ArrayList<HomeScreenFeedModel.Message> data1) {

        this.data = data1;
        this.mContext=context;
        // Preferences are read in the constructor only, so a user id saved later is not seen until
        // a new adapter is built.
        sharedPref = mContext.getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);

        editor = sharedPref.edit();
        if(sharedPref!=null){
            // The "" default keeps loginuserid non-null, which the equals call in onBindViewHolder
            // relies on.
            loginuserid=sharedPref.getString("userid","");
        }
        // Images are cached in memory and on disk, rotated according to their EXIF data, and show
        // R.drawable.default_ while they load.
        defaultOptions = new DisplayImageOptions.Builder()

                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();


    }

    /**
     * Every row uses new_home_feed_grid, whatever the viewType, so all post kinds share one set of
     * views and differ only by visibility.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_feed_grid, parent, false);

        MyViewHolder viewholder = new  MyViewHolder(view);
        return viewholder;

    }

    /**
     * Fills one recycled row, so any view a branch below leaves untouched keeps the state from the
     * row it showed before. The type checks are separate ifs run in order, so a later block can
     * undo visibility set by an earlier one, as the two type 4 blocks do with the video layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        final MyViewHolder viewHolder = (MyViewHolder)holder;
        final HomeScreenFeedModel.Message feedPost = data.get(position);

        // The clickable span is built only when both the name and the heading exist; otherwise the
        // heading is shown as plain text.
        if (feedPost.getName()!=null && feedPost.getHeadingText()!=null) {
            // The text is the user name, one space, then the heading. For example "amal" and
            // "visited the park" give "amal visited the park", and the span below covers indices 0
            // to 4, the name only.
            SpannableString ss = new SpannableString(feedPost.getUserName() + " " + feedPost.getHeadingText());
            ClickableSpan clickableSpan = new ClickableSpan() {

                // Styles the name span as bold, in R.color.username, with no underline, in place
                // of the default link look.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.username));
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                    ds.setUnderlineText(false);
                }

                // With a non-empty session, opens Feed_User_Detail with the poster's id, type,
                // avatar, cover and user name; otherwise opens the login screen.
                @Override
                public void onClick(View textView) {

                    // A session id that is non-empty after trimming counts as signed in; every
                    // login check in this adapter uses the same test.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent i = new Intent(mContext, Feed_User_Detail.class);
                        i.putExtra("userid", feedPost.getUserId());
                        i.putExtra("usertype", feedPost.getUsertype());
                        i.putExtra("userimage", feedPost.getUserImage());
                        i.putExtra("coverimage", feedPost.getCoverImage());
                        i.putExtra("username", feedPost.getUserName());
                        i.putExtra("setting", 1);
                        mContext.startActivity(i);
                    } else {

                        // The login screen is started with an empty extras bundle.
                        Intent i = new Intent(mContext, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                }
            };
            // only the user name part of the text is clickable
            ss.setSpan(clickableSpan, 0, feedPost.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // BufferType.SPANNABLE keeps the span attached to the text the TextView holds.
            viewHolder.multitxt.setText(ss, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan,
            // and the name could not be tapped.
            viewHolder.multitxt.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else{
            viewHolder.multitxt.setText(feedPost.getHeadingText());
        }

        // Owner controls are handled only when the stored user id equals the post's user id; with
        // no stored id ("") the else branch runs.
        if (loginuserid.equals(feedPost.getUserId())){
            feedid=feedPost.getId();


            // The delete control is hidden in both branches, so its listener below is attached to
            // a view that is not shown.
            viewHolder.feeddeletelisting.setVisibility(View.GONE);
            // Edit is offered only when the post has no status or an empty one; a non-empty status
            // hides it.
            if (feedPost.getStatus()!=null && feedPost.getStatus().toString().length()>0){
                viewHolder.feededitlisting.setVisibility(View.GONE);
            }
            else{
                viewHolder.feededitlisting.setVisibility(View.VISIBLE);
            }
            viewHolder.feeddeletelisting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handles only the signed-out case, sending the user to login.
                    if (MainActivity.sessionId.trim().length() <= 0) {

                        Intent i = new Intent(mContext, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        i.putExtras(bundle);
                        mContext.startActivity(i);

                    }
                }
            });
            viewHolder.feededitlisting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Started for a result with request code 12, so the result reaches the hosting
                    // Activity's onActivityResult. The cast needs mContext to be an Activity.
                    Intent i=new Intent(mContext, Edit_Feed_Comment.class);
                    i.putExtra("feedid",feedPost.getId());
                    ((Activity)mContext).startActivityForResult(i,12);
                }
            });
        }
        else{
            // Posts by other users never show edit or delete.
            viewHolder.feeddeletelisting.setVisibility(View.GONE);
            viewHolder.feededitlisting.setVisibility(View.GONE);

        }

        // Any failure here, such as a null creation date failing to unbox, is printed, and the
        // timestamp view keeps its old text.
        try {
            long now = System.currentTimeMillis();
            // creation date is given in seconds
            Integer timestamp = feedPost.getDateCreated();
            // The creation date is in seconds, and the 1000L multiply is done in long so it cannot
            // overflow int. For example 1500000000 s becomes 1500000000000 ms.
            long timestamp_feed=timestamp*1000L;
            // A minimum resolution of 1000 ms lets ages under a minute be reported in seconds, not
            // rounded to minutes.
            CharSequence ago =
                    DateUtils.getRelativeTimeSpanString(timestamp_feed, now,1000L);
            viewHolder.timeStamp.setText(ago);
        }catch (Exception e){
            e.printStackTrace();
        }
        viewHolder.btnFGFavfeed.setText(feedPost.getLikeCount());
        viewHolder.btncomment.setText(feedPost.getCommentCount());

        // Only the value 1 shows the filled like icon; any other value shows the empty one. A null
        // value would fail on intValue.
        if (feedPost.getIsLiked().intValue()==1){
            viewHolder.imgLike.setImageResource(R.drawable.feed_liked);
        }
        else{
            viewHolder.imgLike.setImageResource(R.drawable.feed_like);
        }
        // Passes the post id, its current liked flag and the position captured at bind time. The
        // listener decides how to toggle and refresh the row.
        viewHolder.feedlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick2(feedPost.getId(),feedPost.getIsLiked(),position);

                }

            }
        });
        // Opens the poster's profile using getName as the username extra, unlike the span above,
        // which uses getUserName. Signed-out users go to login.
        viewHolder.userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent i = new Intent(mContext, Feed_User_Detail.class);
                    i.putExtra("userimage",feedPost.getUserImage());
                    i.putExtra("coverimage",feedPost.getCoverImage());
                    i.putExtra("userid",feedPost.getUserId());
                    i.putExtra("username",feedPost.getName());
                    i.putExtra("setting",1);
                    mContext.startActivity(i);
                } else {

                    Intent i = new Intent(mContext, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            }
        });
        // The type arrives as a string and is parsed in each check; a non-numeric value throws
        // NumberFormatException out of the bind. Type 1 gets a disabled image, no label and no
        // click target of its own.
        if (Integer.parseInt(feedPost.getType())==1){
            viewHolder.feedimg.setEnabled(false);
            viewHolder.name3.setVisibility(View.GONE);


        }
        // This first type 4 block hides the link and web views and shows the image. The video
        // layout is hidden here but shown again by the later type 4 block.
        if (Integer.parseInt(feedPost.getType())==4){
            viewHolder.feedimg.setEnabled(true);
            viewHolder.webViewholder.setVisibility(View.GONE);
            viewHolder.linkurl.setVisibility(View.GONE);
            viewHolder.feedimg.setVisibility(View.VISIBLE);
            viewHolder.feedvideolayout.setVisibility(View.GONE);
            viewHolder.linktitle.setVisibility(View.GONE);
            viewHolder.linkdescription.setVisibility(View.GONE);
            viewHolder.linksiteurl.setVisibility(View.GONE);
            viewHolder.imguserstamp.setVisibility(View.GONE);
            viewHolder.name3.setVisibility(View.GONE);


        }

        // When an image URL exists it is loaded and shown but left disabled. The type blocks below
        // re-enable it and give it a click target for types 2, 3, 4, 6 and 7.
        if (feedPost.getImage()!=null ){

            viewHolder.feedimg.setEnabled(false);
            viewHolder.feedvideolayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(feedPost.getImage(),viewHolder.feedimg,defaultOptions);
            viewHolder.feedimg.setVisibility(View.VISIBLE);
            // The verification stamp starts hidden for every row; only the type 2 and type 7
            // blocks may show it again.
            viewHolder.imguserstamp.setVisibility(View.GONE);

        }
        else{
            // With no image URL both the image and the stamp are hidden, whatever the type.
            viewHolder.feedimg.setVisibility(View.GONE);
            viewHolder.imguserstamp.setVisibility(View.GONE);
        }

        // Type 2 has no label and shows a verification stamp only when an image is present;
        // tapping the image opens Feed_Food_Detail.
        if (Integer.parseInt(feedPost.getType())==2){

            if (feedPost.getImage()!=null ) {

                viewHolder.name3.setVisibility(View.GONE);
                // Ids 1, 2 and 3 choose the stamp drawable. Any other value, or null, leaves the
                // stamp hidden as set above.
                if (feedPost.getVerificationId() != null) {

                    if (feedPost.getVerificationId().intValue() == 1) {
                        viewHolder.imguserstamp.setVisibility(View.VISIBLE);
                        viewHolder.imguserstamp.setImageResource(R.drawable.userverified);
                    } else if (feedPost.getVerificationId().intValue() == 2) {
                        viewHolder.imguserstamp.setVisibility(View.VISIBLE);
                        viewHolder.imguserstamp.setImageResource(R.drawable.telnevik);
                    } else if (feedPost.getVerificationId().intValue() == 3) {
                        viewHolder.imguserstamp.setVisibility(View.VISIBLE);
                        viewHolder.imguserstamp.setImageResource(R.drawable.cresenrating);
                    }
                }
            }
            else{
                viewHolder.imguserstamp.setVisibility(View.GONE);
                viewHolder.name3.setVisibility(View.GONE);
            }
            viewHolder.feedvideolayout.setVisibility(View.GONE);
            viewHolder.feedimg.setEnabled(true);
            // The detail screen gets the reference id plus the post's latitude and longitude.
            viewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(mContext, Feed_Food_Detail.class);
                    i.putExtra("referenceid", feedPost.getReferenceId());
                    i.putExtra("lat", feedPost.getLatitude());
                    i.putExtra("lon", feedPost.getLongitude());
                    mContext.startActivity(i);

                }
            });

        }
        // Type 3 labels the image "Attraction" when an image exists. The image opens
        // Feed_Attrac_Detail, and the label opens the attraction spotter.
        if (Integer.parseInt(feedPost.getType())==3){

            if (feedPost.getImage()!=null ) {
                viewHolder.name3.setVisibility(View.VISIBLE);
                viewHolder.name3.setText("Attraction");
            }else{
                viewHolder.name3.setVisibility(View.GONE);
            }
            viewHolder.feedvideolayout.setVisibility(View.GONE);
            viewHolder.imguserstamp.setVisibility(View.GONE);
            viewHolder.feedimg.setEnabled(true);
            viewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(mContext, Feed_Attrac_Detail.class);
                    i.putExtra("referenceid", feedPost.getReferenceId());
                    i.putExtra("lat", feedPost.getLatitude());
                    i.putExtra("lon", feedPost.getLongitude());
                    mContext.startActivity(i);

                }
            });
            viewHolder.name3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears the static address, coordinates and start flags on SearchLoationFrag
                    // and AttractionHomeFragment before launching, so the spotter does not reuse
                    // an earlier search. It also passes feedvalue 1.
                    Intent i = new Intent(mContext, AttractionSpotterActivity.class);
                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    AttractionHomeFragment.firsttime = 0;
                    AttractionHomeFragment.loc_type = 0;
                    Bundle bundle=new Bundle();
                    bundle.putInt("feedvalue",1);
                    i.putExtras(bundle);
                    mContext.startActivity(i);

                }
            });
        }
        // Type 6 labels the image "Mosque"; the image opens Feed_Mosque_Detail with reference id
        // and coordinates.
        if (Integer.parseInt(feedPost.getType())==6){

            if (feedPost.getImage()!=null ) {
                viewHolder.name3.setVisibility(View.VISIBLE);
                viewHolder.name3.setText("Mosque");
            }else{
                viewHolder.name3.setVisibility(View.GONE);
            }
            viewHolder.feedvideolayout.setVisibility(View.GONE);
            viewHolder.feedimg.setEnabled(true);
            viewHolder.imguserstamp.setVisibility(View.GONE);
            viewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(mContext, Feed_Mosque_Detail.class);
                    i.putExtra("referenceid", feedPost.getReferenceId());
                    i.putExtra("lat", feedPost.getLatitude());
                    i.putExtra("lon", feedPost.getLongitude());
                    mContext.startActivity(i);

                }
            });
            viewHolder.name3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the attraction label, this label requires a session; signed-out users
                    // are sent to login.
                    if (MainActivity.sessionId.trim().length() > 0) {


                        Intent i = new Intent(mContext, PrayerTimesActivity.class);
                        // Fully qualified because the imported SearchLoationFrag is the
                        // attractionspotter class of the same name; here the foodspotter
                        // coordinates are cleared.
                        com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                        com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";
                        Bundle bundle=new Bundle();
                        bundle.putInt("feedvalue",1);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    } else {

                        Intent i = new Intent(mContext, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                }
            });
        }
        // Type 7 labels the image "Restaurant" and shows verification stamps as type 2 does. Its
        // image tap passes only the reference id, with no coordinates.
        if (Integer.parseInt(feedPost.getType())==7){

            if (feedPost.getImage()!=null ) {
                viewHolder.name3.setVisibility(View.VISIBLE);
                viewHolder.name3.setText("Restaurant");

                if (feedPost.getVerificationId() != null) {
                    if (feedPost.getVerificationId().intValue()==1) {
                        viewHolder.imguserstamp.setVisibility(View.VISIBLE);
                        viewHolder.imguserstamp.setImageResource(R.drawable.userverified);
                    }
                    else if (feedPost.getVerificationId().intValue()==2) {
                        viewHolder.imguserstamp.setVisibility(View.VISIBLE);
                        viewHolder.imguserstamp.setImageResource(R.drawable.telnevik);
                    }
                    else if (feedPost.getVerificationId().intValue()==3) {
                        viewHolder.imguserstamp.setVisibility(View.VISIBLE);
                        viewHolder.imguserstamp.setImageResource(R.drawable.cresenrating);
                    }
                }
            }else{
                viewHolder.imguserstamp.setVisibility(View.GONE);
                viewHolder.name3.setVisibility(View.GONE);
            }
            viewHolder.feedvideolayout.setVisibility(View.GONE);
            viewHolder.feedimg.setEnabled(true);
            viewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(mContext, Feed_Restro_Detail.class);
                    i.putExtra("referenceid", feedPost.getReferenceId());
                    mContext.startActivity(i);

                }
            });
            viewHolder.name3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs only while the context exists and its Activity is not finishing. The
                    // cast again needs mContext to be an Activity.
                    if (mContext != null && !((Activity) mContext).isFinishing()){
                        CheckNetwork network = new CheckNetwork();
                        // Without a connection the spotter is not opened, and a long toast with
                        // R.string.no_network is shown.
                        if (network.checkInternetConnection(mContext)){

                            Intent i = new Intent(mContext, RestroSpotterActivity.class);
                            // Resets the static search text, coordinates and mode fields of the
                            // restaurant screens so the spotter starts fresh, then passes
                            // feedvalue 1.
                            SearchLocation_Restro.address = "";
                            SearchLocation_Restro.latitude = "";
                            SearchLocation_Restro.longitude = "";
                            RestaurantHomeFragment.firsttime = 0;
                            RestaurantHomeFragment.loc_type = 0;
                            RestaurantHomeFragment.type = 0;
                            Bundle bundle=new Bundle();
                            bundle.putInt("feedvalue",1);
                            i.putExtras(bundle);
                            mContext.startActivity(i);
                        } else {
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.no_network),Toast.LENGTH_LONG).show();
                        }


                    }
                }
            });
        }
        if (Integer.parseInt(feedPost.getType())==4){

            viewHolder.feedvideolayout.setVisibility(View.VISIBLE);
            viewHolder.imguserstamp.setVisibility(View.GONE);

            viewHolder.name3.setVisibility(View.GONE);
            viewHolder.feedimg.setEnabled(true);
            viewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(mContext, Feed_Video.class);
                    i.putExtra("videourl",feedPost.getUrl());
                    mContext.startActivity(i);

                }
            });
        }
        // The avatar is loaded for every row, whatever the post type.
        ImageLoader.getInstance().displayImage(feedPost.getUserImage(),viewHolder.userimg,defaultOptions);


        // Opens the comment screen with the post id under "key", the like count, the poster's
        // avatar and name, and setting 1. Signed-out users go to login.
        viewHolder.feedcommentlisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent i = new Intent(mContext, Feed_Comment_Activity.class);
                    i.putExtra("key",feedPost.getPostId());
                    i.putExtra("peooplelike",feedPost.getLikeCount());
                    i.putExtra("userimage", feedPost.getUserImage());

                    i.putExtra("username", feedPost.getName());
                    i.putExtra("setting", 1);
                    mContext.startActivity(i);
                }
                else {

                    Intent i = new Intent(mContext, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }

            }
        });
        // setOnClickListener keeps only the last listener set, so this one is what runs when the
        // avatar is tapped. It sends the same extras as the listener set earlier.
        viewHolder.userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent i = new Intent(mContext, Feed_User_Detail.class);
                    i.putExtra("userimage",feedPost.getUserImage());
                    i.putExtra("coverimage",feedPost.getCoverImage());
                    i.putExtra("userid",feedPost.getUserId());
                    i.putExtra("username",feedPost.getName());
                    i.putExtra("setting",1);
                    mContext.startActivity(i);
                } else {

                    Intent i = new Intent(mContext, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            }
        });

    }


    /**
     * Looks up each row view once at creation so binds do not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name,tour_pak_price,tour_pak_title,txt_datetime,reviwed;
        ImageView tour_pak_img,crescentRatingImage;
        TextView multitxt,name2,name3,linkurl,timeStamp,linktitle,linkdescription;
        LinearLayout feeddeletelisting,feededitlisting;
        ImageView imguserstamp,imgLike;
        TextView linksiteurl,statusMsg;
        ImageView feedimg;
        ImageView userimg;
        WebView webViewholder;
        LinearLayout feedvideolayout,feedcommentlisting;
        TextView btnFGFavfeed,btncomment;
        LinearLayout feedlike;

        public MyViewHolder(View view) {
            super(view);

            // Several fields share one view id: tour_pak_title and multitxt both use
            // R.id.multitxt, and tour_pak_img and feedimg both use R.id.feedimg.
            // crescentRatingImage and imguserstamp both use R.id.imguserstamp.
            tour_pak_title=(TextView)view.findViewById(R.id.multitxt);
            txt_datetime=(TextView)view.findViewById(R.id.txt_datetime);
            tour_pak_price=(TextView)view.findViewById(R.id.tour_pak_price);
            tour_pak_img=(ImageView)view.findViewById(R.id.feedimg);
            crescentRatingImage=(ImageView)view.findViewById(R.id.imguserstamp);
            multitxt=(TextView)view.findViewById(R.id.multitxt);
            name2=(TextView)view.findViewById(R.id.name2);
            name3=(TextView)view.findViewById(R.id.name3);
            // R.id.feeded1 is the delete control and R.id.feeded the edit control, as the field
            // names used in the bind show.
            feeddeletelisting=(LinearLayout)view.findViewById(R.id.feeded1);
            timeStamp=(TextView)view.findViewById(R.id.timeStamp);
            feededitlisting=(LinearLayout)view.findViewById(R.id.feeded);
            linkurl=(TextView)view.findViewById(R.id.txtUrl_link);
            linktitle=(TextView)view.findViewById(R.id.linktitle);
            linkdescription=(TextView)view.findViewById(R.id.linkdescription);
            imguserstamp=(ImageView)view.findViewById(R.id.imguserstamp);
            linksiteurl=(TextView)view.findViewById(R.id.siteurl);
            statusMsg=(TextView)view.findViewById(R.id.statusMsg);
            feedimg=(ImageView)view.findViewById(R.id.feedimg);
            userimg=(ImageView)view.findViewById(R.id.userimg);
            feedcommentlisting=(LinearLayout)view.findViewById(R.id.feedcommentlisting);
            feedlike=(LinearLayout)view.findViewById(R.id.feedlike);
            imgLike=(ImageView)view.findViewById(R.id.imgLikefeed);
            btnFGFavfeed=(TextView)view.findViewById(R.id.btnFGFavfeed);
            webViewholder =(WebView)view.findViewById(R.id.feedWebView);
            // Copies this holder's WebView into the adapter field, replacing whatever an earlier
            // holder stored there.
            webView=webViewholder;
            btncomment=(TextView)view.findViewById(R.id.btncomment);

            feedvideolayout=(LinearLayout)view.findViewById(R.id.feedvideolayout);


        }
    }

    /**
     * Row count is the size of the current list, which must not be null.
     */
    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Replaces the list reference rather than appending to it, then notifyDataSetChanged rebinds
     * every visible row without item-level change tracking.
     */
    public void adddata(ArrayList<HomeScreenFeedModel.Message> model1) {


        data = model1;

        notifyDataSetChanged();

    }
    /**
     * Should be called before like taps are expected; passing null makes like taps do nothing.
     */
    public void setListener(OnItemClickListeners onItemClickListeners) {
        this.onItemClickListener = onItemClickListeners;
    }
}
