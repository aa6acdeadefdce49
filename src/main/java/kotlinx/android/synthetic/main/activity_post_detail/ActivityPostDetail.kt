// Stand-in for the synthetic views that kotlin-android-extensions generated for layout activity_post_detail.
package kotlinx.android.synthetic.main.activity_post_detail

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telnevik.app.R

/**
 * Each read calls findViewById again, searching the activity's current view tree; nothing is
 * cached, so keep a local for repeated use.
 */
val Activity.feeddeletelisting: LinearLayout get() = findViewById<LinearLayout>(R.id.feeddeletelisting)

/**
 * The declared type is checked at each read, so a view with this id but of another class throws
 * ClassCastException.
 */
val Activity.profilePic: ImageView get() = findViewById<ImageView>(R.id.profilePic)
val Activity.feedImage: ImageView get() = findViewById<ImageView>(R.id.feedImage)
val Activity.stamp: ImageView get() = findViewById<ImageView>(R.id.stamp)
val Activity.feedlikeimg: ImageView get() = findViewById<ImageView>(R.id.feedlikeimg)

/**
 * The result has a non-null type: if the current layout has no view with this id, reading the
 * property throws instead of giving null.
 */
val Activity.name1: TextView get() = findViewById<TextView>(R.id.name1)
val Activity.txtStatusMsg: TextView get() = findViewById<TextView>(R.id.txtStatusMsg)
val Activity.feedType: TextView get() = findViewById<TextView>(R.id.feedType)
val Activity.timeStamp: TextView get() = findViewById<TextView>(R.id.timeStamp)
val Activity.btncomment: TextView get() = findViewById<TextView>(R.id.btncomment)
val Activity.linkurl: TextView get() = findViewById<TextView>(R.id.linkurl)
val Activity.linktitle: TextView get() = findViewById<TextView>(R.id.linktitle)
val Activity.linkdescription: TextView get() = findViewById<TextView>(R.id.linkdescription)
val Activity.btnFGFavfeed: TextView get() = findViewById<TextView>(R.id.btnFGFavfeed)

/**
 * These work on any Activity, so a name is looked up in whatever layout that activity has set.
 */
val Activity.feedcommentlisting: LinearLayout get() = findViewById<LinearLayout>(R.id.feedcommentlisting)
val Activity.feededitlisting: LinearLayout get() = findViewById<LinearLayout>(R.id.feededitlisting)
val Activity.feedlike: LinearLayout get() = findViewById<LinearLayout>(R.id.feedlike)
val Activity.feedvideolayout: LinearLayout get() = findViewById<LinearLayout>(R.id.feedvideolayout)
/**
 * The WebView is found the same way on each read, with the same failures.
 */
val Activity.webview: WebView get() = findViewById<WebView>(R.id.webview)
