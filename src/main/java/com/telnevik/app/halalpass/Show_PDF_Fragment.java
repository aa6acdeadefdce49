/*
 * Shows an e-ticket URL, passed as the "eticketpdf" fragment argument, in a zoomable WebView.
 * onCreate tints the status bar on API 21 and later and stores the URL. onCreateView inflates the
 * layout, configures the WebView, hides both header images, sets the title and then loads the
 * stored URL. The URL is therefore read before any view exists, so the argument must be present
 * when the fragment is created.
 */
package com.telnevik.app.halalpass;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;

public class Show_PDF_Fragment extends Fragment {

    /**
     * Set only from the arguments in onCreate; stays null if no bundle was given.
     */
    String eticketpdf;

    WebView webViewpdf;

    ImageView imageView,imageView1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        Bundle bundle=getArguments();
        if (bundle!=null){
            eticketpdf=bundle.getString("eticketpdf");
            Log.e("eticketpdf==",""+eticketpdf);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.show_pdf_webview, container, false);

        webViewpdf=(WebView)rootView.findViewById(R.id.webview_pdf);
        webViewpdf.setBackgroundColor(Color.TRANSPARENT);

        // A wide viewport with overview mode lays the page out at its full width and fits it to
        // the screen; built-in controls let the user zoom from there.
        webViewpdf.getSettings().setBuiltInZoomControls(true);
        webViewpdf.getSettings().setUseWideViewPort(true);
        webViewpdf.getSettings().setLoadWithOverviewMode(true);

        // Requests the smallest initial zoom, so the page opens fully zoomed out.
        webViewpdf.setInitialScale(1);

        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // INVISIBLE rather than GONE keeps the header layout spacing while hiding both images.
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        TextView title_text = (TextView) rootView.findViewById(R.id.title_text);

        title_text.setText(getResources().getString(R.string.eticketpdf));

        webViewpdf.getSettings().setJavaScriptEnabled(true);

        // Loading runs last, after every setting above, so the first render already uses them.
        webViewpdf.loadUrl(eticketpdf);

        return rootView;

    }
}
