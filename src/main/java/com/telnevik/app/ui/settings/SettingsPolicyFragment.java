/*
 * Shows one static information page, chosen by an integer "pos" argument, either in a WebView or
 * as HTML-formatted text in a TextView. onCreateView inflates the layout, reads the argument and
 * picks a source for the page: a bundled asset URL, an inline HTML string held in a field, or
 * asset text read from a stream and converted with Html.fromHtml. Pages that set shareText keep a
 * share row whose click sends that text through a chooser; every other page hides it. Pinch
 * gestures on the text view go to a ScaleGestureDetector whose ScaleListener resizes the text in
 * pixels. myWebClient keeps link navigation inside the WebView on the two asset-URL pages.
 */
package com.telnevik.app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The fragment is its own click listener, so the share row can register this and onClick reads the
 * page's shareText directly.
 */
public class SettingsPolicyFragment extends Fragment implements View.OnClickListener {
    /**
     * Together with encoding, passed to every loadDataWithBaseURL call, so the inline strings are
     * read as HTML in UTF-8.
     */
    String mimeType = "text/html";
    String encoding = "utf-8";
    LinearLayout share_ettiquets;
    /**
     * Stays null unless type is 64, 65 or 66; the null check after the type chain uses that to
     * hide the share row.
     */
    String shareText;
    /**
     * Filled from the "privacy" preference with an empty default when the key is missing.
     */
    String privacyUrl = "";
    /**
     * Field initializers run in declaration order, so this must stay above crescentRatingHtml.
     * That string copies the value into an img src when it is built; if it were declared later,
     * the concatenation would insert the text "null".
     */
    String imagePath = "file:///android_asset/coninfo.jpg";
    /**
     * Only types 65 and 66 use this stream, and each closes it right after reading.
     */
    InputStream input;
    /**
     * Kept across onCreateView calls so a view from an earlier call can be detached from its old
     * parent first.
     */
    View view;
    /**
     * Created in onCreateView and fed only by the text view's touch listener.
     */
    ScaleGestureDetector scaleGestureDetector;
    private String url;
    private WebView webView;
    private SharedPreferences sharedPref;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Replaced in onCreateView by the "pos" argument, which falls back to 1 when the key is
     * absent.
     */
    private int type = 0;
    /**
     * Written into the title label after the type chain; only types 64 to 66 replace it.
     */
    private String strTitle = "Information";
    TextView txturl;
    /**
     * Inline page loaded for type 6, made of two headed paragraphs of disclaimer text.
     */
    private String halalInfoHtml = "<html>" +
            "\t<head>" +
            "\t<h3>All information provided</h3> <p>All information provided is in good faith and for general information purpose only. TripCompanion does not " +
            "make any warranties about the completeness, reliability and accuracy of this information. Any action you " +
            "take based upon the information is strictly at your own risk and TripCompanion will not be liable for any losses and damages in connection with " +
            "the use of the information.</p>" +
            "  <h3>Information on Halal food</h3> <p>As much as possible, TripCompanion through it\u00e2\u20ac\u2122s sister brand StarGrade tries to verify the information provided by users who share dishes and " +
            "restaurants. However, please ensure you check with the restaurant staff to verify the accuracy and authenticity of claims before you consume.</p></body></html>";

    /**
     * Full policy page with its own stylesheet, where a max-width 767px media query widens the
     * content column on narrow screens.
     */
    private String privacyHtml = "<html>" +
            "\t<head>" +
            "\t\t<title>" +
            "\t\t\tPrivacy Policy" +
            "\t\t</title>" +
            "\t<style>" +
            "\t\t\tbody{margin:0;padding:0;color:#444444;font-size:14px;font-family:arial;}" +
            "\t\t\t#wrapper{float:left;width:100%;} .middle_main{width:80%;max-width:940px;margin:0 auto;padding:15px;}" +
            "\t\t\t.content{border:1px solid #cccccc;padding:20px;}" +
            "\t\t\th1{margin-top:0px;}" +
            "\t\t\ta{color:#000000;}" +
            "\t\t\tul{font-size:13px;list-style-type:none;padding-left:25px;}" +
            "\t\t\tul li{position:relative;margin-bottom:5px;}" +
            "\t\t\tul li:before{ background-color: #60ac4e;border-radius: 50%;content: \"\";height: 7px;left: -16px;position: absolute;top: 3px;width: 7px;}" +
            "\t\t\th3 {font-size: 17px;font-weight: normal;margin-bottom: 0;}" +
            "\t\t\tp{font-size:13px;}" +
            "\t\t\t@media(max-width:767px)" +
            "\t\t\t{" +
            "\t\t\t#wrapper .middle_main{width:calc(100% - 40px);}" +
            "\t\t\t}" +
            "\t\t</style>" +
            "\t</head>" +
            "\t<body>" +
            "\t\t<div id=\"wrapper\">" +
            "\t\t<div class=\"middle_main\">\t<div class=\"content\"> <h1>Privacy Policy</h1> <h3>Last updated - 19th January 2015 </h3> " +
            "<p>This privacy statement describes how we use the information you provide to us or we gather from you while you use the TripCompanion" +
            "online services, as provided by Example Holdings Co. (\"EH\" or \"us\" or \"we\"). It also describes the choices available to you " +
            "regarding our use of your personal information and how you can access and update this information.It is important that you have " +
            "a comprehensive understanding of our information collection and usage practices. In your best interests, we advise that you read each provision of this Privacy Policy. " +
            "By visiting, accessing or using the TripCompanion website (tripcompanion.example), mobile applications and all associated services, features " +
            "and content (\u00e2\u20ac\u0153Service\u00e2\u20ac\ufffd or \u00e2\u20ac\u0153Services\u00e2\u20ac\ufffd), you acknowledge agreement to this Privacy Policy. If we change our Privacy Policy, we will post those changes to this Privacy Policy. " +
            "We retain the exclusive right to amend this Policy from time to time. If we make any substantial changes in the way that we use your personal information, we will notify you by posting a prominent announcement on our Site.We encourage you to periodically review this page for the latest information on our privacy practices.\t</p> " +
            "<h3>The information we collect</h3><p>When you register, we collect the following information:</p>\t" +
            "<ul><li>Unique Identifiers such as user name, email address and password.</li>\t" +
            "</ul><p>When you interact with us we collect the following usage information:</p><ul><li>What content you viewed, and which areas of our Service or Site you visited.</li>" +
            "<li>Device Information.</li><li>\tInformation about your computer such as your IP address, browser type, referring/exit pages, and operating system.\t" +
            "</li><li>Your current location.\t" +
            "</li><li>Your profile image.</li><li>When you create a flight, they are stored in our database.\t" +
            "</li><li>When you share a dish all information you provide about the dish is stored on our database and made visible to the other users.</li></ul><p>" +
            "If you contact us, we also collect the information you provide that details the nature of your question or problem to enhance the quality of our Service. " +
            "If you invite a friend by email to our Service through the Service, we will send your friend an invitation email inviting him or her to visit the Service and/or Site. " +
            "We store this information for the sole purpose of sending this invitation email. Your friend may contact us at info@tripcompanion.example to request that we remove this " +
            "information from our database. </p><h3>We use this information to:</h3><p>Administer your account</p><ul><li>Send product updates or warranty information.</li>" +
            "<li>\tSend you a newsletter (You may opt-out of receiving our newsletter or marketing emails from us by following the unsubscribe instructions included in each " +
            "newsletter or marketing email. You can also contact us at info@tripcompanion.example to unsubscribe)</li><li>\tSend you marketing communications.</li>\t" +
            "<li>Improve our Services, Site and marketing efforts.</li><li>Conduct research and analysis.</li><li>Respond to your questions and concerns.</li>" +
            "</ul><h3>How Your Information Is Protected</h3><p>\t" +
            "We maintain data handling and storage practices and procedures that are designed to ensure the integrity and confidentiality of the personally identifiable " +
            "information and email addresses submitted to us. However, no data transmission over the Internet or data storage can ever be guaranteed to be 100% secure. " +
            "As a result, we are unable to provide any absolute assurances in this regard or guarantee that the information you provide to us will be secure at all times, " +
            "and we cannot be responsible for any event arising from unauthorised access to your personal information. We will therefore not be held responsible for events arising from third parties gaining unauthorized access to your personal information. " +
            "The information will be protected in a manner that is consistent with this Privacy Policy and will be subject to any disclosure requirements contained in any applicable law." +
            "</p><h3>When we may disclose your personal information</h3><p>We ensure that your personal data will not be disclosed except:\t</p>" +
            "<ul><li>As required by law, such as to comply with a subpoena, or similar legal process.</li><li>When we believe in good faith that disclosure is necessary to protect our rights, protect your safety or the safety of others, investigate fraud, or respond to a government request.</li>" +
            "\t<li>If we are in a merger, acquisition, or sale of all or a portion of its assets.</li><li>To any other third party with your prior consent to do so.</li>" +
            "</ul><h3>" +
            "Children</h3><p>Children are not eligible to use the Service and we ask that minors (anyone under the age of 18) not submit any personal information to us. " +
            "We do not knowingly collect personal information from anyone under the age of 18 or permit them to use our Service.</p>" +
            "<h3>Contact Us</h3><p>If you have any questions about security on our Service or Site, you can contact us at info@tripcompanion.example " +
            "We will retain your information for as long as your account is active or as needed to provide you services. If you wish to cancel your account or " +
            "request that we no longer use your information to provide you services, contact us at info@tripcompanion.example. " +
            "We will retain and use your information as necessary to comply with our legal obligations, resolve disputes, and enforce our agreements. " +
            "You can contact us about this privacy statement by writing or email us at the address below:" +
            " Example Holdings Co." +
            " 1 Sample Road #01-01" +
            " Sampletown, 000000" +
            " Sampleland" +
            " Email: <a href=\"mailto:info@tripcompanion.example\">info@tripcompanion.example</a>." +
            "</p></div></div></div></body></html>";
    /**
     * Inline page loaded for type 1: a heading and five numbered usage notes for the flight
     * prayer-time calculator, styled by an embedded stylesheet.
     */
    private String flightCalcHtml = "<html>" +
            "<style type=\"text/css\">" +
            "body {font-family:helvetica;} " +
            "p, li {font-size:13px; color: #232323;} " +
            "span {font-size:18px; font-weight:bold;}" +
            "</style>" +
            "<body>" +
            "<span>Important notes on the use of the Air Travel Prayer Times Calculator</span>" +
            "<p>1: The flight entered should be a non-stop flight.</p>" +
            "<p>2: If your watch is set to the time of your departure city, then use the \"Time at Origin\" as reference time for your Salaath. " +
            "If it is set to the time of arrival city, then use the \"Time at Destination\" as reference time for your salaath.</p>" +
            "<p>3: Due to various factors, the accuracy of the calculated times can vary. As such please consider beginning of the prayer time at least 12 minutes after " +
            "the stated time and the end of prayer time at least 12 minutes before the stated time.</p>" +
            "<p>4: In order for the Prayer time reminder to alert at the prescribed time, the phone\u00e2\u20ac\u2122s time should be same as the \u00e2\u20ac\u0153Time at Origin\u00e2\u20ac\ufffd</p>" +
            "<p>5: Currently we are unable to calculate some prayer times during summer (around 15th June to 15th August) for direct flights between some parts" +
            " of Asia and North America. These flight paths tend to fly at higher latitudes and on some flights one may not encounter sunset at all.</p>" +
            "</body>" +
            "</html>";
    /**
     * Terms page with the same stylesheet layout as privacyHtml, including the narrow-screen rule.
     */
    private String termsHtml = "<html><head>" +
            " <title> Terms of Use </title> " +
            "<style> body{margin:0;padding:0;color:#444444;font-size:14px;font-family:arial;} #wrapper{float:left;width:100%;} " +
            ".middle_main{width:80%;max-width:940px;margin:0 auto;padding:15px;} .content{border:1px solid #cccccc;padding:20px;} h1{margin-top:0px;} a{color:#000000;} ul{font-size:13px;list-style-type:none;padding-left:25px;} " +
            "ul li{position:relative;margin-bottom:5px;} ul li:before{ background-color: #60ac4e;border-radius: 50%;content: \"\";height: 7px;left: -16px;position: absolute;top: 3px;width: 7px;} " +
            "h3 {font-size: 17px;font-weight: normal;margin-bottom: 0;} p{font-size:13px;} " +
            "@media(max-width:767px) { #wrapper .middle_main{width:calc(100% - 40px);} } " +
            "</style> </head> <body> <div id=\"wrapper\"> <div class=\"middle_main\"> " +
            "<div class=\"content\"> <h1>Terms of Use</h1> <h3>Last updated - 19th January 2015 </h3> " +
            "<p> Thank you for using the TripCompanion mobile application " +
            "and <a href=\"http://www.tripcompanion.example\" target=\"_blank\">www.tripcompanion.example</a> (hereafter referred as \u00e2\u20ac\u0153Website\u00e2\u20ac\ufffd), the online platforms of Example Holdings Co. By " +
            "accessing and using any part of these Services, you shall be deemed to have accepted to be legally bound by the Terms of Use contained herein. If you " +
            "do not agree to these Terms of Use, please do not use this application or website. </p> <h3>General</h3> <p> These Terms of Use may be changed " +
            "from time to time at the sole discretion of Example Holdings Co. and without incurring any liability therefor. All changes will be posted" +
            " on this page, and your use of this Website after such changes have been posted will constitute your agreement to the modified Terms of Use and " +
            "all of the changes contained therein. </p> <h3>Proprietary Rights</h3> <p> This Website is owned and operated by Example Holdings Co. " +
            "</p> <h3>Restrictions on Use of Contents</h3> <p> Except as otherwise provided, the Contents of this Website shall not be reproduced, " +
            "republished, uploaded, posted, transmitted or otherwise distributed in any way, without the prior permission of Example Holdings Co. To use any parts of the Contents of these " +
            "Services, the user must seek permission in writing, stating the Contents for use; intent of use; manner of use; time frame of use and identity of " +
            "the user. Example Holdings Co. reserves the unconditional and absolute right to refuse permission without declaring reason(s); and/or if " +
            "information submitted by the user is deemed to be insufficient. </p> <h3>Disclaimer of Warranties and " +
            "Liability</h3> <p> The Contents of this Website are provided on an \"as is where is\" basis without making representations or warranties of any " +
            "kind. To the fullest extent permitted by law, Example Holdings Co.  does not warrant and hereby disclaims any warranty:- " +
            "(a) as to the accuracy, correctness, reliability, timeliness, non-infringement, title, merchantability or fitness for any " +
            "particular purpose of the Contents of this Website; (b) that the Contents available through this Website or any functions associated " +
            "therewith will be uninterrupted or error-free, or that defects will be corrected or that this Website and the server is and will be " +
            "free of all viruses and/or other harmful elements.  Example Holdings Co. shall also not be liable for any damage or loss of any kind " +
            "caused as a result (direct or indirect) of the use of the Website, including but not limited to any damage or loss suffered as a result" +
            " of reliance on the Contents contained in or available from the Website. </p> <h3>Right of Access</h3> <p> Example Holdings Co. reserves all rights to deny " +
            "or restrict access to this Website to any particular person, or to block access from a particular Internet address to this Website, at any time, without ascribing any reasons whatsoever. </p> " +
            "<h3>Links from this Website to other websites</h3> <p> This Website contains hyperlinks to websites which are not maintained by Example Holdings Co. and is not responsible for the " +
            "contents of those websites and shall not be liable for any damages or loss arising from access to those websites. Use of the hyperlinks and access to such websites are solely at the " +
            "users own risk. Hyperlinks to other websites are merely provided as a means of convenience for the user. </p> <p> Example Holdings Co. reserves all rights to disable any images, links to, or " +
            "frames of any website containing inappropriate, profane, defamatory, infringing, obscene, indecent or unlawful topics, names, material or information, or " +
            "material or information that violates any written law, any applicable intellectual property, proprietary, privacy or publicity rights.  Example Holdings Co. reserves the " +
            "right to disable any unauthorised links or frames and disclaims any responsibility for the content available on any other website reached by accessing such links to or from this Website or any of the Contents. </p> " +
            "<h3>Messages</h3> <p> Example Holdings Co. reserves all rights to remove any images, comments and unlawful remarks placed on this website. Actions may be taken on attempts to spam or " +
            "place indecent remarks on the website which may cause harm to the sentiments of others. </p> " +
            "<h3>Information on Halal food</h3> <p>As much as possible, TripCompanion through it\u00e2\u20ac\u2122s sister brand StarGrade tries to verify the information provided by users who share dishes. " +
            "However, please ensure you check with the restaurant staff to verify the accuracy and authenticity of claims before you consume. The information provided is in good faith and for general information purpose only. " +
            "TripCompanion does not make any warranties about the completeness, reliability and accuracy of this information. Any action you take based upon the information is strictly at your own risk and " +
            "TripCompanion will not be liable for any losses and damages in connection with the use of the information.</p></div> " +
            "</div> </div> </body></html>";

    /**
     * Every percent sign in this string is written doubled, and type 3 collapses them before
     * loading. For example "width:80%%" becomes "width:80%". The page holds a rating-criteria
     * table that scrolls sideways below 479px width.
     */
    private String crescentRatingHtml = "<html><head><title>StarGrade</title><style>body{margin:0;padding:0;font-size:14px;font-family:\"Open Sans\";color:#3b3b3b;}*{outline:none!important;}" +
            "#wrapper{float:left;width:100%%;}.main_conatiner{margin:20px auto 0;width:80%%;max-width:940px;}.content{border:1px solid #CCCCCC;padding:20px;margin:0 15px;width: calc(100%% - 70px);display:block;}" +
            "h2{margin:0;color: #610d62;}.im_container{display: block;margin: 0 0 20px;text-align: center;width: 100%%;}img{max-width:100%%;}.cr_table{display: block;text-align: center;width: 100%%;}" +
            ".cr_table table{width:100%%;margin-top: 15px;border-collapse: separate;border-spacing:0;border-color: #dddddd #dddddd #dddddd #dddddd;border-image: none;border-radius: 5px;border-style: solid;border-width: 1px;}" +
            "th, td {border-left: 1px solid #cccccc;border-top: 1px solid #cccccc;font-size: 14px;padding: 8px;text-align:left;}" +
            "th {border-top: 0 none;background-color: #ececec;}tr td:first-child,tr th:first-child {border-left: 0 none;}@media(max-width:767px){.main_conatiner{width:100%%;}}" +
            "@media(max-width:479px){.cr_table{;overflow-x:auto;}.cr_table table{width:500px;}}</style></head><body><div id=\"wrapper\">" +
            "<div class=\"main_conatiner\"><div class=\"content\">" +
            "<h2>StarGrade overview for restaurants</h2><p>Restaurants that are StarGraded offer an indication of the level of services and facilities it offers to Muslims. " +
            "In addition to the availability of Halal food, several other factors are taken into consideration when determining a restaurant's rating, giving Muslim diners an idea on how well it can caters to them.</p>" +
            "<p>The restaurants are rated AAA, AA, A, B, C. AAA being the highest rating.</p><div class=\"im_container\"><img src="
            + imagePath +
            "></div><h2>The main criteria of the restaurant rating is as follows</h2><div class=\"cr_table\"><table><tbody><tr><th width=\"50%%\">&nbsp;</th><th width=\"100\">AAA</th>" +
            "<th width=\"100\">AA</th><th width=\"100\">A</th><th width=\"100\">A</th><th width=\"100\">B</th><th width=\"100\">C</th></tr><tr><td>Restaurant served only by a Halal certified kitchen</td><td>Yes</td><td>&nbsp;</td><td>Yes</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td>" +
            "</tr><tr><td>Restaurant served only by a kitchen assured Halal by restaurant management</td><td>&nbsp;</td><td>Yes</td><td>&nbsp;</td><td>Yes</td><td>Yes</td><td>Yes</td></tr><tr><td>Kitchen managed by Muslim staff</td><td>&nbsp;</td><td>Yes</td><td>&nbsp;</td><td>Yes</td><td>No</td><td>&nbsp;</td></tr><tr><td>All meat used from Halal certified suppliers</td><td>&nbsp;</td><td>Yes</td>" +
            "<td>&nbsp;</td><td>Yes</td><td>Yes</td><td>&nbsp;</td></tr><tr><td>Alcohol in the menu</td><td>No</td><td>No</td><td>Yes</td><td>Yes</td><td>Yes</td><td>&nbsp;</td></tr><tr><td>Serves vegetarian or seafood only</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>Yes</td></tr><tr><td>Serves non-Halal meat (beef, mutton, chicken etc.)</td><td>No</td>" +
            "<td>No</td><td>No</td><td>No</td><td>No</td><td>No</td></tr></tbody></table>" +
            "</div><p>If you are a restaurant owner and wish get your Restaurant StarGraded (free) please email<br/><a href=\"mailto:info@stargrade.example\">info@stargrade.example</a></p>" +
            "<p>Disclaimer: The StarGrade criteria mentioned may vary from time to time and are only indicative of the services, facilities and quality of service the Restaurant provides. " +
            "The Restaurant rating provided by StarGrade is in good faith and for general information purpose only. " +
            "We do not make any warranties about the completeness, reliability and accuracy of this information. " +
            "Any action you take based upon the rating is strictly at your own risk and we will not be liable for any losses and damages in connection with the use of our rating.</p></div>" +
            "</div></div></body></html>";

    /**
     * Hidden together with imageView1 on every page.
     */
    private ImageView imageView;

    private ImageView imageView1;

    /**
     * Runs before any view exists and passes only the context to the status bar helper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view from an earlier call is still held, it is removed from its old parent before
        // a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.settings_static_webview, container, false);
            // Preferences are read from the app-private file "MyPrefsFile".
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            txturl = (TextView) view.findViewById(R.id.weburl);
            // The detector reports to a ScaleListener, which resizes txturl.
            scaleGestureDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
            // Multi-touch gestures on the text are passed to the pinch-zoom detector
            txturl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();

                    // Single-finger events skip the switch but are still consumed by the return
                    // below.
                    if (event.getPointerCount() != 1) {
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Stops the parent, such as a scroll container, from intercepting
                                // the rest of the gesture, so the detector receives the whole
                                // pinch.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                scaleGestureDetector.onTouchEvent(event);
                                break;

                            case MotionEvent.ACTION_MOVE:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                scaleGestureDetector.onTouchEvent(event);
                                break;

                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                scaleGestureDetector.onTouchEvent(event);
                                break;
                        }
                    }
                    // Returning true for every event means the text view's own onTouchEvent never
                    // runs while this listener is set.
                    return true;
                }
            });
            webView = (WebView) view.findViewById(R.id.webView1);
            // Must run after the views are found and before the chain below; a missing arguments
            // bundle throws here, and the outer catch then skips the rest of the setup.
            type = getArguments().getInt("pos", 1);
            // JavaScript and zoom are enabled for every type, including those that hide the
            // WebView.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // getSettings returns the same settings object, so these calls and the ones above
            // configure one WebView.
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);

            share_ettiquets = (LinearLayout) view.findViewById(R.id.share_ettiquets);
            // The row is wired before the type chain; pages without shareText hide it later rather
            // than unregistering it.
            share_ettiquets.setOnClickListener(this);
            // Read on every page with an empty default.
            privacyUrl = sharedPref.getString("privacy", "");
            // Types 0 and 2 load an asset page by URL; 1, 3 and 6 load an inline HTML string; 4, 5
            // and 97 render an asset into the text view; 64 to 66 do the same and set a share
            // link. Sharing is hidden on every page without one. Any other value loads nothing and
            // keeps the default title.
            if (type == 0) {
                url = "file:///android_asset/privacy-policy.html";
                // Only the two asset-URL pages install myWebClient, so only their link clicks stay
                // inside this WebView.
                webView.setWebViewClient(new myWebClient());
                webView.getSettings().setJavaScriptEnabled(true);
                // The page loads asynchronously; onCreateView returns before it finishes.
                webView.loadUrl(url);
            } else if (type == 1) {
                url = "file:///android_asset/privacy-policy.html";
                // The base URL only gives the inline page a non-empty origin, and the empty
                // history URL keeps no history entry. url is recorded, but the page shown comes
                // from the string.
                webView.loadDataWithBaseURL("fake://not/needed", flightCalcHtml, mimeType, encoding, "");
            } else if (type == 2) {
                url = "file:///android_asset/terms-of-use.html";
                webView.setWebViewClient(new myWebClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(url);
            } else if (type == 3) {
                // After the doubled percent signs are collapsed, the CSS percentages are valid
                // when the WebView parses them.
                webView.loadDataWithBaseURL("fake://not/needed", crescentRatingHtml.replace("%%", "%"), mimeType, encoding, "");
            } else if (type == 4) {
                // Text-only pages hide both the share row and the WebView, leaving txturl as the
                // only content.
                share_ettiquets.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                url = "file:///android_asset/help_In_Flight _Prayer_Time _Calculator.html";
                try {
                    // The asset name, spaces included, must match the bundled file exactly;
                    // otherwise open throws and the catch below runs.
                    String strText = loadAssetText("help_In_Flight _Prayer_Time _Calculator.html");

                    // Html.fromHtml turns the supported tags into styled spans and ignores scripts
                    // and stylesheets, so only basic formatting appears.
                    txturl.setText(Html.fromHtml(strText));
                } catch (IOException e) {
                    // On a read failure the trace is printed and the text view keeps whatever text
                    // the layout gave it.
                    e.printStackTrace();
                }
            } else if (type == 5) {
                share_ettiquets.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                url = "file:///android_asset/help_mosque_prayer_times.html";
                try {
                    // Same path as type 4, with a different asset.
                    String strText = loadAssetText("help_mosque_prayer_times.html");

                    txturl.setText(Html.fromHtml(strText));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (type == 97) {
                share_ettiquets.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                url = "file:///android_asset/help_mosque_prayer_.html";
                try {
                    // Same path as types 4 and 5; only the asset name differs.
                    String strText = loadAssetText("help_mosque_prayer_.html");

                    txturl.setText(Html.fromHtml(strText));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (type == 6) {
                url = "file:///android_asset/privacy-policy.html";
                // Like type 1, url is recorded, but the shown page is the inline halalInfoHtml
                // string.
                webView.loadDataWithBaseURL("fake://not/needed", halalInfoHtml, mimeType, encoding, "");
            } else if (type == 64) {
                // The WebView is hidden but the share row stays, because shareText is set just
                // below.
                webView.setVisibility(View.GONE);
                strTitle = "Travel Etiquetts";
                url = "file:///android_asset/Istikharah.html";
                // A non-null value here keeps the share row visible and becomes the text sent by
                // onClick.
                shareText = "share.tripcompanion.example/prayertimes/etiquettes/1";

                try {
                    // Reads through loadAssetText, which decodes the asset as UTF-8.
                    String strText = loadAssetText("Istikharah.html");

                    txturl.setText(Html.fromHtml(strText));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (type == 65) {
                webView.setVisibility(View.GONE);
                // Types 64 to 66 share this title and differ only in asset and share link.
                strTitle = "Travel Etiquetts";
                url = "file:///android_asset/Niyyat.html";
                shareText = "share.tripcompanion.example/prayertimes/etiquettes/2";

                AssetManager am = getActivity().getAssets();

                try {

                    // Unlike loadAssetText, this reads inline with a buffer sized by available()
                    // and closes the stream only when no exception occurs.
                    input = am.open("Niyyat.html");

                    byte[] arr = new byte[input.available()];
                    input.read(arr);
                    input.close();

                    // The String constructor without a charset decodes with the platform default,
                    // not the UTF-8 used by loadAssetText.
                    String stg = new String(arr);

                    txturl.setText(Html.fromHtml(stg));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (type == 66) {
                webView.setVisibility(View.GONE);
                strTitle = "Travel Etiquetts";
                url = "file:///android_asset/Ahadith.html";
                shareText = "share.tripcompanion.example/prayertimes/etiquettes/3";

                AssetManager am = getActivity().getAssets();
                try {

                    input = am.open("Ahadith.html");

                    // Same inline read as type 65, with the Ahadith asset.
                    byte[] arr = new byte[input.available()];
                    input.read(arr);
                    input.close();

                    String stg = new String(arr);

                    txturl.setText(Html.fromHtml(stg));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (shareText == null) share_ettiquets.setVisibility(View.GONE);
            // Title setup runs for every type, including unknown ones, which show the default
            // "Information".
            TextView txtTitleLabel = (TextView) view.findViewById(R.id.title_text);
            txtTitleLabel.setText(strTitle);
            // Eight hex digits are parsed as ARGB, and zero alpha makes the label background fully
            // transparent.
            txtTitleLabel.setBackgroundColor(Color.parseColor("#00000000"));
            // All four compound drawables are cleared, so no icon shows beside the title.
            txtTitleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            imageView = (ImageView) view.findViewById(R.id.imageView);
            // INVISIBLE, unlike GONE, keeps both images' layout space, so the surrounding layout
            // does not shift.
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
        }

        // Any exception in the setup above is caught silently. The method still returns whatever
        // view holds, which can be a partly set up view, or null if inflation failed on the first
        // call.
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates; visibility changes do not reload the page.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sends shareText as plain text through a chooser. Only types 64 to 66 assign it; the other
     * pages hide the share button. Exceptions from starting the chooser are only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            // Built as an implicit ACTION_SEND with type text/plain, so any app that accepts plain
            // text can appear in the chooser.
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "I found this Etiquettes ");
            // createChooser shows the app picker on every click, titled with the share_with
            // string, instead of reusing a remembered default.
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_with)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // Only delegates; no page state is saved or released here.
        super.onPause();
    }

    /**
     * Copies the whole stream in 4096-byte chunks, then decodes all bytes at once as UTF-8.
     * Because decoding happens after collection, a multi-byte character split across two chunks
     * still decodes correctly. For example, a 10000-byte file is read as 4096, 4096 and 1808
     * bytes, and then read returns -1. The caller owns and closes the stream.
     */
    public String loadTextFile(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        // read returns -1 at end of stream; it cannot return 0 here because the buffer is never
        // empty, so the loop stops only at the end.
        while ((n = input.read(buffer)) > 0) {
            output.write(buffer, 0, n);
        }
        return new String(output.toByteArray(), "utf-8");
    }

    /**
     * Opens a bundled asset by its relative name. The finally block closes the stream even when
     * reading or decoding throws, and the IOException still reaches the caller, which logs it.
     */
    private String loadAssetText(String name) throws IOException {
        InputStream in = getResources().getAssets().open(name);
        try {
            return loadTextFile(in);
        } finally {
            in.close();
        }
    }

    /**
     * Installed only for types 0 and 2, so the asset pages open their links inside the same
     * WebView.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every requested URL, whatever its scheme, is loaded into this same WebView.
            view.loadUrl(url);
            // Returning true tells the WebView the host handled the URL, so no other app is
            // launched for it.
            return true;
        }

    }

    /**
     * Resizes txturl during a pinch on the text view. The detector calls onScaleBegin once when
     * the gesture starts and onScale for each move after that.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        float startTextSize;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Records the size in pixels when the pinch starts.
            startTextSize = txturl.getTextSize();
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor covers only the span change since the last handled event, so the growth
            // compounds from the current size. For example, 42px text with a factor of 1.1 becomes
            // 46.2px.
            float f = txturl.getTextSize() * detector.getScaleFactor();
            // COMPLEX_UNIT_PX is needed because getTextSize returns pixels; the default unit, sp,
            // would scale the value by the font density a second time.
            txturl.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
            f = txturl.getTextSize();
            // Returning true marks the event as handled, so the detector measures the next scale
            // factor from this point rather than accumulating from the gesture start.
            return true;
        }
    }
}
