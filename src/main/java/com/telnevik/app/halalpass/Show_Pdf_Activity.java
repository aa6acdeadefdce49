/*
 * Shows the e-ticket URL from the "eticketpdf" intent extra in a zoomable WebView. It uses the
 * same layout and steps as the fragment version, but runs them all in onCreate. The status bar is
 * tinted first, then the layout is set, then the views are configured and the URL is loaded.
 */
package com.telnevik.app.halalpass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;

public class Show_Pdf_Activity extends AppCompatActivity
        {

    ImageView imageView,imageView1;
    String eticketpdf;

    WebView webViewpdf;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.show_pdf_webview);

        Intent intent=getIntent();
        // Null when the extra is absent; it is passed to loadUrl unchanged.
        eticketpdf=intent.getStringExtra("eticketpdf");

        webViewpdf=(WebView)findViewById(R.id.webview_pdf);
        webViewpdf.setBackgroundColor(Color.TRANSPARENT);

        webViewpdf.getSettings().setBuiltInZoomControls(true);
        webViewpdf.getSettings().setUseWideViewPort(true);
        webViewpdf.getSettings().setLoadWithOverviewMode(true);

        // With overview mode and a wide viewport, this opens the page fully zoomed out.
        webViewpdf.setInitialScale(1);

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        TextView title_text = (TextView) findViewById(R.id.title_text);

        title_text.setText(getResources().getString(R.string.eticketpdf));

        webViewpdf.getSettings().setJavaScriptEnabled(true);

        // Runs after all WebView settings, so the first render uses them.
        webViewpdf.loadUrl(eticketpdf);

    }
}
