package com.telnevik.app.ui.tourpakages;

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

@SuppressWarnings("all")
public class Payment_For_Package extends Fragment {

    WebView webView;
    public ProgressDialog progressDialog;

    /**
     * Gateway fields read from the arguments in onCreate and read in onCreateView, so onCreate
     * must have run before the view is built.
     */
    String payment_action, payment_hpamount, payment_email, payment_ordernumber, lasturl_webview, payment_currencycode, payment_transactiontype, payment_returnurl, payment_merchantid, payment_signature, payment_key, url, postdata;
    int flag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // change the color of status bar on android 5.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // With no arguments all fields stay null, and encode() then turns each one into the text
        // "null" in the form body.
        final Bundle bundle_ = getArguments();
        if (bundle_ != null) {

            payment_action = bundle_.getString("action");
            payment_hpamount = bundle_.getString("amount");
            payment_email = bundle_.getString("email");
            payment_ordernumber = bundle_.getString("ordernumber");
            payment_merchantid = bundle_.getString("merchantid");
            payment_currencycode = bundle_.getString("currencycode");
            payment_transactiontype = bundle_.getString("transactiontype");
            payment_returnurl = bundle_.getString("returnurl");
            payment_key = bundle_.getString("key");
            flag = bundle_.getInt("flag", 0);
            payment_signature = bundle_.getString("signature");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paymentwebpage, container, false);

        webView = (WebView) view.findViewById(R.id.webview_payment_window);
        // JavaScript is enabled so scripts on the gateway pages can run inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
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
            public void onLoadResource(WebView view, java.lang.String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                Log.e("override=", url + "");
                // the app's own scheme signals that the payment flow is done
                if (url.startsWith("telnevik://")) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", 5);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return true;
                }
                Log.e("override url=", url + "");
                // For any other URL the base implementation returns false, so the WebView loads it
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        postdata = "amount=" + encode(payment_hpamount) + "&email=" + encode(payment_email) + "&order_number=" + encode(payment_ordernumber) + "&merchant_id=" + encode(payment_merchantid) + "&currency_code=" + encode(payment_currencycode) + "&transaction_type=" + encode(payment_transactiontype) + "&return_url=" + encode(payment_returnurl) + "&key=" + encode(payment_key) + "&signature=" + encode(payment_signature);
        // The body goes as UTF-8 bytes; if the action is not a network URL, the WebView loads it
        // with loadUrl and the post data is ignored.
        webView.postUrl(payment_action, getBytes(postdata, "UTF-8"));
        // The load is asynchronous, so getUrl here may not yet reflect the posted page; these
        // lines only log.
        Log.e("webUrlorignl=", webView.getUrl() + "");
        try {
            URL url_vi = new URL(webView.getUrl());
            Log.e("webview_url=", url_vi + "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Rejects null data and a null or empty charset; an unknown charset falls back to the platform
     * default encoding.
     */
    public byte[] getBytes(String data, final String charset) {
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }


    /**
     * String.valueOf turns a null value into "null" before encoding; UTF-8 is always supported in
     * Java, so the exception branch is not reached in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
