/*
 * Shows one feed post, fetched from the server by id, and wires up its like, comment, profile,
 * edit and delete actions. onCreate reads the logged-in user id and session from shared
 * preferences and the post id from the intent, then loadPost fetches the post on an IO thread. The
 * JSON string comes back on the main thread, where parseJsonFeed copies it into a FeedItem and
 * passes it to showFeedItem, which sets view visibility and click handlers according to the post's
 * type value. Like and delete send further requests through the same api, and every subscription
 * is held in one CompositeDisposable that onDestroy disposes. When an edit screen started for
 * result returns RESULT_OK, onActivityResult reloads the post.
 */
package com.telnevik.app.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.PopupMenu
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.telnevik.app.R
import com.telnevik.app.model.feed.FeedItem
import com.telnevik.app.network.TelneVikApi
import com.telnevik.app.network.RetrofitClient
import com.telnevik.app.toast.MyToast
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag
import com.telnevik.app.ui.fragments.feedlisting.Edit_Feed_Comment
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail
import com.telnevik.app.ui.fragments.feedlisting.Feed_Mosque_Detail
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_Detail
import com.telnevik.app.ui.fragments.feedlisting.Feed_Video
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro
import com.telnevik.app.ui.login.LoginActivity
import com.telnevik.app.utils.AppUrl
import com.telnevik.app.utils.CheckNetwork
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_post_detail.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * The parsed FeedItem is not stored in a field; each click listener built in showFeedItem captures
 * it, so a reload replaces the listeners along with the item they refer to.
 */
class PostDetailActivity : AppCompatActivity() {
    /**
     * Logged-in user id, or an empty string when preferences have none; comparing it with the
     * post's user id decides whether owner controls are shown.
     */
    private lateinit var loginuserid: String
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * A blank value means no logged-in session; most click handlers check it and open
     * LoginActivity instead of doing their action.
     */
    lateinit var sessionId: String
    /**
     * Created when the activity object is constructed, from the shared Retrofit client.
     */
    val api: TelneVikApi = RetrofitClient.getClient().create(TelneVikApi::class.java)
    /**
     * Holds the load, like and delete subscriptions so they can all be disposed together in
     * onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Built on first use and shared by the post image and the profile picture: memory and disk
     * caching, EXIF orientation applied, and a placeholder drawable while loading.
     */
    private val defaultOptions: DisplayImageOptions
            by lazy {
                DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .showImageOnLoading(R.drawable.default_)
                        .build()
            }
    private var isComment: Boolean = false
    /**
     * Post id from the "dish_id" extra; kept in a field so onActivityResult can reload the same
     * post.
     */
    var id: String? = null
    /**
     * The most recent progress dialog from postAction or deletePost, kept so onDestroy can dismiss
     * it if the activity is torn down while a request is still running.
     */
    private var activeProgress: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_detail)
        // Both the user id and the session come from this private preferences file, with empty
        // strings as defaults.
        sharedPreferences = this.applicationContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        loginuserid = sharedPreferences.getString("userid", "")
        isComment = intent.getBooleanExtra("isComment", false)
        id = intent.getStringExtra("dish_id")
        sessionId = sharedPreferences.getString("sessionid", "")
        // Without a post id or a session there is nothing to load, so the screen closes. The
        // return is needed because finish() only schedules the close and would otherwise let
        // loadPost run.
        if (id == null || sessionId.isBlank()) {
            finish()
            return
        }
        loadPost(id)
    }

    /**
     * subscribeOn sends the network call to the IO scheduler wherever it appears in the chain, and
     * observeOn delivers the result on the main thread so the parsing code can touch views.
     */
    private fun loadPost(id: String?) {
        compositeDisposable.add(
                api.getPostById(AppUrl.appId,sessionId, id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                {
                                    Timber.e(it)
                                    // A response that is not valid JSON makes this constructor
                                    // throw inside the success callback; RxJava routes that
                                    // exception to the error callback below, which closes the
                                    // screen.
                                    parseJsonFeed(JSONObject(it))
                                },
                                {
                                    // On any failure the screen closes with a toast. finish() only
                                    // schedules the close, so the activity can still be used as
                                    // the toast's context.
                                    it.printStackTrace()
                                    finish()
                                    Toast.makeText(this, "Please try again later", Toast.LENGTH_LONG).show()
                                }
                        )
        )

    }

    /**
     * Everything must sit under a top-level "message" object; if it is missing, the JSONException
     * is caught at the end and showFeedItem never runs, leaving the layout in its initial state.
     */
    private fun parseJsonFeed(response: JSONObject) {
        try {

            var lstFeedGallery: ArrayList<FeedItem>? = null

            val feedItem = FeedItem()
            var feedobject: JSONArray? = null
            val Jobject = response.getJSONObject("message")
            // When present, heading_text_format is an array, and each entry becomes its own
            // FeedItem holding only type_id, text and type.
            if (Jobject.has("heading_text_format")) {

                feedobject = Jobject.getJSONArray("heading_text_format")
                lstFeedGallery = ArrayList()

                for (j in 0 until feedobject.length()) {
                    val feedGalleryItem = FeedItem()
                    // A non-object entry makes this cast throw ClassCastException, which the
                    // JSONException catch does not handle. It propagates to loadPost's error
                    // callback instead.
                    val feedgalleryitem = feedobject[j] as JSONObject
                    if (feedgalleryitem.has("type_id") && feedgalleryitem.isNull("type_id") == false) {
                        feedGalleryItem.setType_id(feedgalleryitem.getString("type_id"))
                    }
                    if (feedgalleryitem.has("text") && feedgalleryitem.isNull("text") == false) {
                        feedGalleryItem.setText(feedgalleryitem.getString("text"))
                    }
                    if (feedgalleryitem.has("type") && feedgalleryitem.isNull("type") == false) {
                        feedGalleryItem.setType(feedgalleryitem.getInt("type"))
                    }
                    lstFeedGallery.add(feedGalleryItem)
                }
            }
            // Each field below is copied only when its key exists and is not JSON null, so absent
            // fields keep whatever FeedItem starts with.
            if (Jobject.has("id") && Jobject.isNull("id") == false) {
                feedItem.setId(Jobject.getString("id"))
            }
            if (Jobject.has("user_name") && Jobject.isNull("user_name") == false) {
                feedItem.setName(Jobject.getString("user_name"))
            }
            if (Jobject.has("date_added") && Jobject.isNull("date_added") == false) {
                feedItem.setTimeStamp(Jobject.getString("date_added"))
            }
            if (Jobject.has("date_created") && Jobject.isNull("date_created") == false) {
                // Read as seconds, not milliseconds; showFeedItem multiplies the value by 1000
                // before formatting it.
                feedItem.setDatecreated(Jobject.getInt("date_created"))
            }
            if (Jobject.has("user_image") && Jobject.isNull("user_image") == false) {
                feedItem.setProfilePic(Jobject.getString("user_image"))
            }
            if (Jobject.has("description") && Jobject.isNull("description") == false) {
                feedItem.setStatus(Jobject.getString("description"))
            }
            if (Jobject.has("is_liked") && Jobject.isNull("is_liked") == false) {
                // showFeedItem and likeStatus treat 1 as liked and any other value as not liked.
                feedItem.setIs_liked(Jobject.getInt("is_liked"))
            }
            if (Jobject.has("like_count") && Jobject.isNull("like_count") == false) {
                // Stored as a String; postAction converts it to Int and back when it adjusts the
                // count.
                feedItem.setIs_liked_count(Jobject.getString("like_count"))
            }
            if (Jobject.has("type") && Jobject.isNull("type") == false) {
                // This type number selects the display branch in showFeedItem; the values 1, 2, 3,
                // 4, 6 and 7 each have their own block there.
                feedItem.setDisplayWidgetType(Jobject.getInt("type"))
            }
            if (Jobject.has("post_id") && Jobject.isNull("post_id") == false) {
                feedItem.setPost_id(Jobject.getString("post_id"))
            }
            if (Jobject.has("latitude") && Jobject.isNull("latitude") == false) {
                feedItem.setLatitude(Jobject.getString("latitude"))
            }
            if (Jobject.has("longitude") && Jobject.isNull("longitude") == false) {
                feedItem.setLongitude(Jobject.getString("longitude"))
            }
            if (Jobject.has("comment_count") && Jobject.isNull("comment_count") == false) {
                feedItem.setComment_count(Jobject.getString("comment_count"))
            }
            if (Jobject.has("reference_id") && Jobject.isNull("reference_id") == false) {
                feedItem.setReference_id(Jobject.getString("reference_id"))
            }
            if (Jobject.has("usertype") && Jobject.isNull("usertype") == false) {
                feedItem.setUsertype(Jobject.getString("usertype"))
            }
            if(Jobject.has("heading_text")&&Jobject.isNull("heading_text")==false)
            {
                feedItem.setHeading_text(Jobject.getString("heading_text"))
            }
            if(Jobject.has("link_title")&&Jobject.isNull("link_title")==false)
            {
                feedItem.setLinktitle(Jobject.getString("link_title"))
            }
            // The same user_image value is stored a second time. profilePic feeds the avatar view,
            // while userimage is saved to preferences and passed to the user detail screen.
            if(Jobject.has("user_image")&&Jobject.isNull("user_image")==false)
            {
                feedItem.userimage=(Jobject.getString("user_image"))
            }
            if(Jobject.has("cover_image")&&Jobject.isNull("cover_image")==false)
            {
                feedItem.coverimage=(Jobject.getString("cover_image"))
            }

            if(Jobject.has("link_description")&&Jobject.isNull("link_description")==false)
            {
                feedItem.setLinkdescription(Jobject.getString("link_description"))
            }
            // site_url is copied only when present and non-null, like the other fields.
            if (Jobject.has("site_url") && Jobject.isNull("site_url") == false) {
                feedItem.setLinksiteurl(Jobject.getString("site_url"))
            }

            if (Jobject.has("user_id") && Jobject.isNull("user_id") == false) {
                feedItem.setUserid(Jobject.getString("user_id"))
            }
            if (Jobject.has("verification_id") && Jobject.isNull("verification_id") == false)
            {
                // The verification number decides which stamp drawable appears for types 2 and 7.
                feedItem.varification_key=(Jobject.getInt("verification_id"))
            }
            if (Jobject.has("count") && Jobject.isNull("count") == false) {
                feedItem.setPage_count(Jobject.getInt("count"))
            }
            if (Jobject.has("limit") && Jobject.isNull("limit") == false) {
                feedItem.setPage_limit(Jobject.getInt("limit"))
            }
            // Unlike the fields above, image and url skip the has() check; org.json's isNull also
            // returns true for a missing key, so an absent key yields null.
            feedItem.setImge(if (Jobject.isNull("image") == false) Jobject.getString("image") else null)
            feedItem.setVideourl(if (Jobject.isNull("url") == false) Jobject.getString("url") else null)

            // Reached only if every read above succeeded.
            showFeedItem(feedItem)

        } catch (e: JSONException) {
            // A parse error is only logged; nothing is shown to the user and the screen stays
            // open.
            e.printStackTrace()
        }

    }

    /**
     * The blocks run in order, and later ones override visibility set by earlier ones. For a type
     * 4 post with an image, the image block disables the image and hides feedvideolayout, then the
     * final type 4 block shows feedvideolayout again and makes the image open the video.
     */
    private fun showFeedItem(item: FeedItem) {

        // Guests are sent to login. Logged-in users get the comment screen with the post id, like
        // count, avatar and name.
        feedcommentlisting.setOnClickListener {
            if (sessionId.isBlank()) {
                val intent = Intent(this@PostDetailActivity, LoginActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
                return@setOnClickListener
            }
            val intent = Intent(this@PostDetailActivity, Feed_Comment_Activity::class.java)
            intent.putExtra("key", item.getPost_id())
            intent.putExtra("peooplelike", item.getIs_liked_count())
            intent.putExtra("userimage", item.getProfilePic())
            intent.putExtra("username", item.getName())
            intent.putExtra("setting", 1)
            startActivity(intent)
        }

        // Saves the poster's user and cover images to the "userimagesfeed" preferences. apply()
        // writes asynchronously, and a null value passed to putString removes that key.
        val pref = applicationContext.getSharedPreferences(
                "userimagesfeed",
                Context.MODE_PRIVATE
        )
        val editor = pref.edit()
        editor.putString("userimage", item.userimage)
        editor.putString("coverimage", item.coverimage)
        editor.apply()

        if (item.name != null) {
            // With name "Sam" and heading "added a photo", the text becomes "Sam added a photo",
            // and the span below covers indexes 0 to 3, so only "Sam" is tappable.
            val ss = item.getName() + " " + item.getHeading_text()

            val ssb = SpannableString(ss)
            val clickableSpan = object : ClickableSpan() {
                // Styles the name span with the username color and bold type, and removes the
                // default link underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(resources.getColor(R.color.username))
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD))
                    ds.setUnderlineText(false)
                }

                override fun onClick(view: View) {
                    if (sessionId.isBlank()) {
                        val intent = Intent(this@PostDetailActivity, LoginActivity::class.java)
                        intent.putExtras(Bundle())
                        startActivity(intent)
                        return
                    }
                    // This path passes usertype to the user detail screen; the avatar click
                    // further down does not.
                    val intent = Intent(this@PostDetailActivity, Feed_User_Detail::class.java)
                    intent.putExtra("userid", item.getUserid())
                    intent.putExtra("usertype", item.getUsertype())
                    intent.putExtra("userimage", item.userimage)
                    intent.putExtra("coverimage", item.coverimage)
                    intent.putExtra("username", item.getName())
                    intent.putExtra("setting", 1)
                    startActivity(intent)
                }
            }
            val startIndexOfLink = 0
            ssb.setSpan(clickableSpan, startIndexOfLink, item.name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            name1.setText(ssb, TextView.BufferType.SPANNABLE)
            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            name1.movementMethod = LinkMovementMethod.getInstance()
        }

        // Owner controls appear only when the logged-in id equals the post's user id; for anyone
        // else the delete button is hidden.
        if (loginuserid == item.getUserid()) {
            feeddeletelisting.visibility = View.VISIBLE
            // A post with non-empty status text hides the edit button; otherwise the button keeps
            // the visibility given by the layout.
            if (item.status != null) {
                if (item.status.toString().length > 0) {
                    feededitlisting.visibility = View.GONE
                }
            }

            feeddeletelisting.setOnClickListener {
                // This check reads MainActivity.sessionId rather than this activity's field, and
                // treats a whitespace-only value as logged out.
                val sessionId = MainActivity.sessionId
                if (sessionId.trim().length <= 0) {
                    val intent = Intent(this@PostDetailActivity, LoginActivity::class.java)
                    intent.putExtras(Bundle())
                    startActivity(intent)
                    return@setOnClickListener
                }

                showPopup(feeddeletelisting, item)

            }
            feededitlisting.setOnClickListener {
                val intent = Intent(this@PostDetailActivity, Edit_Feed_Comment::class.java)
                intent.putExtra("status_txt", item.status)
                intent.putExtra("feedid", item.id)
                // Request code 12; onActivityResult ignores the code and reloads on any RESULT_OK.
                startActivityForResult(intent, 12)
            }
        } else {
            feeddeletelisting.visibility = View.GONE
        }
        // A text status shows its text and hides the stamp, video layout and type label; the type
        // blocks further down can make some of these visible again.
        if (!TextUtils.isEmpty(item.status)) {
            txtStatusMsg!!.text = item.status
            txtStatusMsg!!.visibility = View.VISIBLE
            stamp!!.visibility = View.GONE
            feedvideolayout!!.visibility = View.GONE
            feedType!!.visibility = View.GONE
        } else {
            txtStatusMsg!!.visibility = View.GONE
        }

        try {
            // Seconds are turned into milliseconds: a date_created 3600 seconds before the current
            // time formats as about one hour ago. SECOND_IN_MILLIS lets spans under a minute show
            // in seconds.
            val timex: CharSequence = DateUtils.getRelativeTimeSpanString(
                item.datecreated * 1000L,
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS
            )
            timeStamp!!.text = timex
        } catch (e: Exception) {
            e.printStackTrace()
        }

        btncomment!!.text = item.getComment_count()

        // Renders the like icon and count before any click.
        likeStatus(item)
        feedlike.setOnClickListener {
            if (sessionId.isBlank()) {
                val intent = Intent(this@PostDetailActivity, LoginActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
                return@setOnClickListener
            }
            // is_liked 1 goes to the unlike path (status true); any other value goes to the like
            // path.
            if (item.is_liked != 1) {
                postAction(item, false)
            } else {
                postAction(item, true)
            }
        }

        profilePic.setOnClickListener {
            if (sessionId.isBlank()) {
                val intent = Intent(this@PostDetailActivity, LoginActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
                return@setOnClickListener
            }
            val intent = Intent(this@PostDetailActivity, Feed_User_Detail::class.java)
            intent.putExtra("userimage", item.userimage)
            intent.putExtra("coverimage", item.coverimage)
            intent.putExtra("userid", item.userid)
            intent.putExtra("username", item.name)
            intent.putExtra("setting", 1)
            startActivity(intent)
        }
        // Type 1 posts have a non-tappable image and no type label.
        if (item.displayWidgetType == 1) {
            feedImage!!.isEnabled = false
            feedType!!.visibility = View.GONE
        }


        // Type 4 is the link or video layout: it shows the image and video layout, hides the
        // webview and link URL views, and fills the link title, description and URL text.
        if (item.displayWidgetType == 4) {
            feedImage!!.isEnabled = true
            webview!!.visibility = View.GONE
            linkurl!!.visibility = View.GONE
            feedImage!!.visibility = View.VISIBLE
            feedvideolayout!!.visibility = View.VISIBLE
            linktitle.text = item.linktitle
            linkdescription.text = item.linkdescription
            linkurl.text = item.linksiteurl
            stamp!!.visibility = View.GONE
            feedType!!.visibility = View.GONE
        }

        // An image URL loads the picture with the shared cache options and disables tapping; the
        // type 2, 3, 4, 6 and 7 blocks below enable it again. With no image URL, both the image
        // and the stamp are hidden.
        if (item.imge != null) {
            feedImage!!.isEnabled = false
            feedvideolayout!!.visibility = View.GONE
            ImageLoader.getInstance().displayImage(item.imge, feedImage, defaultOptions)
            feedImage!!.visibility = View.VISIBLE
            stamp!!.visibility = View.GONE
        } else {
            feedImage!!.visibility = View.GONE
            stamp!!.visibility = View.GONE
        }

        // Type 2 shows a stamp only when an image is present and the verification key is 1, 2 or
        // 3; any other key leaves the stamp hidden from the image block. A tap on the image opens
        // Feed_Food_Detail with the reference id and coordinates.
        if (item.displayWidgetType == 2) {
            if (item.imge != null) {
                feedType!!.visibility = View.GONE
                if (item.varification_key == 1) {
                    stamp.visibility = View.VISIBLE
                    stamp.setImageResource(R.drawable.userverified)
                } else if (item.varification_key == 2) {
                    stamp.visibility = View.VISIBLE
                    stamp.setImageResource(R.drawable.telnevik)
                } else if (item.varification_key == 3) {
                    stamp.visibility = View.VISIBLE
                    stamp.setImageResource(R.drawable.cresenrating)
                }
            } else {
                stamp!!.visibility = View.GONE
                feedType!!.visibility = View.GONE
            }
            feedvideolayout!!.visibility = View.GONE
            feedImage!!.isEnabled = true
            feedImage!!.setOnClickListener {
                val intent_mosque_story = Intent(
                    this@PostDetailActivity,
                    Feed_Food_Detail::class.java
                )
                intent_mosque_story.putExtra("referenceid", item.reference_id)
                intent_mosque_story.putExtra("lat", item.latitude)
                intent_mosque_story.putExtra("lon", item.longitude)
                startActivity(intent_mosque_story)
            }
        }

        // Type 3 labels the post "Attraction" when it has an image. The image opens
        // Feed_Attrac_Detail with the reference id and coordinates.
        if (item.displayWidgetType == 3) {
            if (item.imge != null) {
                feedType!!.visibility = View.VISIBLE
                feedType.text = "Attraction"
            } else {
                feedType!!.visibility = View.GONE
            }
            feedvideolayout!!.visibility = View.GONE

            stamp!!.visibility = View.GONE
            feedImage!!.isEnabled = true


            feedImage!!.setOnClickListener {
                val intent_attraction_story = Intent(
                    this@PostDetailActivity,
                    Feed_Attrac_Detail::class.java
                )
                intent_attraction_story.putExtra("referenceid", item.reference_id)
                intent_attraction_story.putExtra("lat", item.latitude)
                intent_attraction_story.putExtra("lon", item.longitude)
                startActivity(intent_attraction_story)
            }

            // Unlike the type 6 label, this one has no login check. Before launching, it clears
            // the static address and coordinates in the attraction SearchLoationFrag and zeroes
            // AttractionHomeFragment's firsttime and loc_type, then passes feedvalue 1 in a
            // bundle.
            feedType.setOnClickListener {
                val intent = Intent(this@PostDetailActivity, AttractionSpotterActivity::class.java)
                SearchLoationFrag.address = ""
                SearchLoationFrag.latitude = ""
                SearchLoationFrag.longitude = ""
                AttractionHomeFragment.firsttime = 0
                AttractionHomeFragment.loc_type = 0
                val checkint = Bundle()
                checkint.putInt("feedvalue", 1)
                intent.putExtras(checkint)
                startActivity(intent)
            }
        }

        // Type 6 labels the post "Mosque" when it has an image, and the image opens
        // Feed_Mosque_Detail.
        if (item.displayWidgetType == 6) {
            if (item.imge != null) {
                feedType!!.visibility = View.VISIBLE
                feedType.text = "Mosque"
            } else {
                feedType!!.visibility = View.GONE
            }
            feedvideolayout!!.visibility = View.GONE
            feedImage!!.isEnabled = true
            stamp!!.visibility = View.GONE
            feedImage.setOnClickListener {
                val intent_mosque_story =
                    Intent(this@PostDetailActivity, Feed_Mosque_Detail::class.java)
                intent_mosque_story.putExtra("referenceid", item.reference_id)
                intent_mosque_story.putExtra("lat", item.latitude)
                intent_mosque_story.putExtra("lon", item.longitude)
                startActivity(intent_mosque_story)
            }

            feedType.setOnClickListener {
                if (sessionId.isBlank()) {
                    val intent = Intent(this@PostDetailActivity, LoginActivity::class.java)
                    intent.putExtras(Bundle())
                    startActivity(intent)
                    return@setOnClickListener
                }
                // Fully qualified because the imported SearchLoationFrag is the attraction-spotter
                // class; these lines clear the food-spotter class of the same name.
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = ""
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = ""
                val mosque_intent = Intent(this@PostDetailActivity, PrayerTimesActivity::class.java)
                // Here feedvalue is put directly on the intent, not wrapped in a Bundle as in the
                // attraction and restaurant launches.
                mosque_intent.putExtra("feedvalue", 1)
                startActivity(mosque_intent)
            }
        }

        // Type 7 labels the post "Restaurant" and uses the same stamp rules as type 2 when an
        // image is present. The image opens Feed_Restro_Detail.
        if (item.displayWidgetType == 7) {
            if (item.imge != null) {
                feedType!!.visibility = View.VISIBLE
                feedType.text = "Restaurant"
                if (item.varification_key == 1) {
                    stamp.visibility = View.VISIBLE
                    stamp.setImageResource(R.drawable.userverified)
                } else if (item.varification_key == 2) {
                    stamp.visibility = View.VISIBLE
                    stamp.setImageResource(R.drawable.telnevik)
                } else if (item.varification_key == 3) {
                    stamp.visibility = View.VISIBLE
                    stamp.setImageResource(R.drawable.cresenrating)
                }
            } else {
                stamp!!.visibility = View.GONE
                feedType!!.visibility = View.GONE
            }
            feedvideolayout!!.visibility = View.GONE
            feedImage!!.isEnabled = true
            feedImage.setOnClickListener {
                val intent_restaurant_story =
                    Intent(this@PostDetailActivity, Feed_Restro_Detail::class.java)
                intent_restaurant_story.putExtra("referenceid", item.reference_id)
                intent_restaurant_story.putExtra("lat", item.latitude)
                intent_restaurant_story.putExtra("lon", item.longitude)
                startActivity(intent_restaurant_story)
            }

            feedType.setOnClickListener {
                // The label does nothing once the activity is finishing. Without a network
                // connection it shows the no_network toast; with one, it resets the restaurant
                // search statics and opens RestroSpotterActivity with feedvalue 1.
                if (!isFinishing) {

                    if (CheckNetwork().checkInternetConnection(this@PostDetailActivity)) {
                        val restro_intent = Intent(
                            this@PostDetailActivity,
                            RestroSpotterActivity::class.java
                        )
                        SearchLocation_Restro.address = ""
                        SearchLocation_Restro.latitude = ""
                        SearchLocation_Restro.longitude = ""
                        RestaurantHomeFragment.firsttime = 0
                        RestaurantHomeFragment.loc_type = 0
                        RestaurantHomeFragment.type = 0
                        val checkint = Bundle()
                        checkint.putInt("feedvalue", 1)
                        restro_intent.putExtras(checkint)
                        startActivity(restro_intent)
                    } else {
                        MyToast.makeText(
                            this@PostDetailActivity,
                            Toast.LENGTH_SHORT,
                            resources.getString(R.string.no_network)
                        )
                    }
                }
            }
        }
        // This second type 4 block runs after the image block. It re-shows the video layout and
        // re-enables the image, so a tap opens Feed_Video with the post's video URL.
        if (item.displayWidgetType == 4) {

            feedvideolayout.visibility = View.VISIBLE
            stamp!!.visibility = View.GONE
            feedType!!.visibility = View.GONE
            feedImage!!.isEnabled = true
            feedImage.setOnClickListener {
                val videointent = Intent(
                    this@PostDetailActivity,
                    Feed_Video::class.java
                )
                videointent.putExtra("videourl", item.videourl)
                startActivity(videointent)
            }

        }
        // The avatar loads last, using the same cache and placeholder options as the post image.
        ImageLoader.getInstance().displayImage(item.profilePic, profilePic, defaultOptions)

    }

    /**
     * The count text comes straight from the stored string, and the icon shows liked only for
     * is_liked 1.
     */
    private fun likeStatus(item: FeedItem) {
        btnFGFavfeed.text = item.is_liked_count
        if (item.is_liked == 1) {
            feedlikeimg.setImageResource(R.drawable.feed_liked)
        } else {
            feedlikeimg.setImageResource(R.drawable.feed_like)
        }
    }

    /**
     * status true means the post is currently liked, so the request undoes the like. Both
     * directions call the same endpoint with the post id, and the result is applied to the local
     * item, not fetched again. A non-cancelable progress dialog blocks repeated taps until the
     * reply arrives.
     */
    private fun postAction(item: FeedItem, status: Boolean) {
        val progress = ProgressDialog(this)
        progress.setMessage("Please wait!")
        progress.show()
        progress.setCancelable(false)
        activeProgress = progress
        compositeDisposable.add(
                api.getRestroDetailPostLike(AppUrl.appId, sessionId,item.id, "22")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { model ->
                                    progress.dismiss()
                                    // Any code other than 200 leaves the like state and count
                                    // unchanged.
                                    if (model.code == 200) {
                                        likeStatus(item)
                                        if (!status) {
                                            // like_count is kept as a String and round-trips
                                            // through Int, so "5" becomes "6" here. A non-numeric
                                            // count throws NumberFormatException, which RxJava
                                            // sends to the error callback.
                                            item.is_liked_count = (item.is_liked_count.toInt() + 1).toString()
                                            item.is_liked = 1
                                            likeStatus(item)
                                        } else {
                                            // Unliking lowers the count, for example from "6" to
                                            // "5", and resets is_liked to 0.
                                            item.is_liked_count = (item.is_liked_count.toInt() - 1).toString()
                                            item.is_liked = 0
                                            likeStatus(item)
                                        }
                                    }
                                },
                                {
                                    // On a failed request the dialog closes and the displayed like
                                    // state is left as it was.
                                    progress.dismiss()
                                }
                        )
        )

    }

    /**
     * The menu is inflated only for the post's owner, so for anyone else the popup has no items.
     */
    private fun showPopup(view: LinearLayout, feedModel: FeedItem) {
        val popup = PopupMenu(this, view)

        if (loginuserid == feedModel.getUserid()) {
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.popup_menu, popup.menu)
        }

        // Menu items are matched by their title text, so a title must equal "Delete" or "Edit"
        // exactly for its branch to run.
        popup.setOnMenuItemClickListener { item ->
            if (item.title == "Delete") {

                // Deletion asks for confirmation only when a network connection exists; otherwise
                // it shows the no_network toast.
                if (CheckNetwork().checkInternetConnection(this@PostDetailActivity)) {
                    showAlert(feedModel)
                } else
                    MyToast.makeText(
                        this@PostDetailActivity,
                        Toast.LENGTH_SHORT,
                        resources.getString(R.string.no_network)
                    )


            } else if (item.title == "Edit") {
                val intent = Intent(this@PostDetailActivity, Edit_Feed_Comment::class.java)
                intent.putExtra("status_txt", feedModel.status)
                intent.putExtra("feedid", feedModel.id)
                startActivityForResult(intent, 12)
            }
            // Returning true marks every menu click as handled.
            true
        }
        popup.show()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. OK starts the delete request and then
     * closes the dialog; Cancel only closes it.
     */
    private fun showAlert(feedModel: FeedItem) {

        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setTitle("Do you want to delete this post?")
        alertDialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, id ->
            deletePost(feedModel)
            dialog.cancel()
        }
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, id -> dialog.cancel() }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()

    }

    /**
     * Sends the app id, session, app version code and post id. The progress dialog cannot be
     * cancelled, so the user waits for the server reply.
     */
    private fun deletePost(feedItem: FeedItem) {
        val progress = ProgressDialog(this)
        progress.setMessage("Please wait!")
        progress.show()
        progress.setCancelable(false)
        activeProgress = progress
        compositeDisposable.add(api.deleteFeed(
                AppUrl.appId,
                sessionId,
                AppUrl.versioncode,
                feedItem.getId()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({

                    // The delete counts as done only when both result is 1 and code is 200. Only
                    // then does the activity close. Any other reply closes the dialog and keeps
                    // the screen open.
                    if (it["result"].asInt == 1 && it["code"].asInt == 200) {
                        Toast.makeText(this@PostDetailActivity, "Post deleted!", Toast.LENGTH_LONG).show()
                        progress.dismiss()
                        finish()
                    } else {
                        Toast.makeText(this@PostDetailActivity, "Try again!", Toast.LENGTH_LONG).show()
                        progress.dismiss()
                    }


                }, {
                    // A transport or server error gives the same "Try again!" toast as a rejected
                    // reply and keeps the screen open.
                    Toast.makeText(this@PostDetailActivity, "Try again!", Toast.LENGTH_LONG).show()
                    it.printStackTrace()
                    progress.dismiss()
                }))
    }

    /**
     * The progress dialog is dismissed first so its window is not left attached to a destroyed
     * activity. Disposing stops pending callbacks from updating views after destruction.
     */
    override fun onDestroy() {
        activeProgress?.dismiss()
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Any RESULT_OK reloads the stored post id, whatever the request code; the new load
     * subscription goes into the same CompositeDisposable.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadPost(id)
        }
    }

}
