package com.telnevik.app.citypass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.WebViewClient;

import com.telnevik.app.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Payment_For_Tour_Citypass_Activity extends Fragment {
    WebView webView;
    public ProgressDialog progressDialog;
    String url;
    String payment_action;
    String payment_hpamount;
    String payment_merchantid;
    String payment_returnurl;
    String payment_email;
    String payment_currencycode;
    String payment_transactiontype;
    String payment_ordernumber;
    String payment_key;
    String payment_signature;
    /**
     * Holds the complete form body sent by postUrl. It is rebuilt each time the view is created.
     */
    String postdata;
    String lasturl_webview;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // change the status bar color---
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // Without arguments every payment field stays null, and formValue then sends each one as
        // the text null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payment_action = bundle.getString("action");
            payment_hpamount = bundle.getString("amount");
            payment_email = bundle.getString("email");
            payment_ordernumber = bundle.getString("ordernumber");
            payment_merchantid = bundle.getString("merchantid");
            payment_currencycode = bundle.getString("currencycode");
            payment_transactiontype = bundle.getString("transactiontype");
            payment_returnurl = bundle.getString("returnurl");
            payment_key = bundle.getString("key");
            payment_signature= bundle.getString("signature");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paymentwebpage, container, false);

        webView = (WebView) view.findViewById(R.id.paymentwebview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client stays attached to this WebView for the rest of its life, so every navigation
        // the page triggers, including the final redirect, passes through
        // shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                System.out.println("your current url when webpage loading.." + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("your current url when webpage loading.. finish" + url);
                super.onPageFinished(view, url);


            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                Log.e("override=", "" + url);

                // the payment page redirects to the app scheme once the payment is done
                if (url.startsWith("telnevik://")) {
                    Intent i = new Intent();
                    i.putExtra("flag",5);
                    getActivity().setResult(Activity.RESULT_OK,i);
                    getActivity().finish();
                    return true;
                }

                Log.e("override url=", "" + url);
                // Any other URL goes to the default handling, which lets the WebView load it as
                // normal.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The form names differ from the bundle keys, for example ordernumber becomes order_number
        // and merchantid becomes merchant_id. Values are URL-encoded, and a null field is
        // sent as the text "null".
        postdata = "amount=" + formValue(payment_hpamount) + "&email=" + formValue(payment_email)
                + "&order_number=" + formValue(payment_ordernumber) + "&merchant_id=" + formValue(payment_merchantid)
                + "&currency_code=" + formValue(payment_currencycode) + "&transaction_type=" + formValue(payment_transactiontype)
                + "&return_url=" + formValue(payment_returnurl) + "&key=" + formValue(payment_key) + "&signature=" + formValue(payment_signature);

        // postUrl sends the bytes as the request body of a POST to payment_action. UTF-8 is used
        // so that the percent-encoded text produced by formValue is sent byte for byte.
        webView.postUrl(payment_action, getBytes(postdata, "UTF-8"));

        // The following lines only log the WebView's current URL. Loading is asynchronous, so this
        // may not yet be the posted page. A MalformedURLException is printed and does not stop
        // view creation.
        Log.e("webUrlorignl=", "" + webView.getUrl());

        try {
            Log.e("webview_url=", "" + new URL(webView.getUrl()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }




        return view;
    }

    /**
     * Converts data to bytes in the named charset. It rejects null data and a null or empty
     * charset with IllegalArgumentException. An unknown charset name falls back to the platform
     * default charset instead of failing, but UTF-8, as passed above, is always available.
     */
    public byte[] getBytes(final String data, final String charset) {
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }

        try {
            return data.getBytes(charset);
        } catch (final UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }

    /**
     * Makes one form value. The cast to Object selects String.valueOf(Object), so null becomes the
     * four characters null and not an exception. URLEncoder then escapes the text, so for example
     * "a b&c" becomes a+b%26c and cannot break the & separators of the body. If encoding fails,
     * the unescaped text is returned.
     */
    private static String formValue(String value) {
        String text = String.valueOf((Object) value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

}
