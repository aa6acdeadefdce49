package com.telnevik.app.halalpass;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

public class Payment_for_Tour_Activity extends Fragment {
    WebView webView;
    String payment_action,payment_email,payment_hpamount,payment_ordernumber,payment_merchantid;
    String  payment_currencycode,payment_transactiontype,payment_returnurl;
    String  payment_key,payment_signature;
    String postdata;
    String url,lasturl_webview;

    public ProgressDialog progressDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));

        }

        // Without arguments every payment field stays null, and encode then sends the text "null"
        // for each form value.
        Bundle bundle=getArguments();
        if(bundle!=null) {
             payment_action = bundle.getString("action");
             payment_hpamount = bundle.getString("amount");
             payment_email = bundle.getString("email");
             payment_ordernumber = bundle.getString("ordernumber");
            payment_merchantid = bundle.getString("merchantid");
             payment_currencycode = bundle.getString("currencycode");
             payment_transactiontype = bundle.getString("transactiontype");
             payment_returnurl = bundle.getString("returnurl");
             payment_key = bundle.getString("key");
             payment_signature = bundle.getString("signature");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {




        View view=inflater.inflate(R.layout.paymentwebpage, container,
                false);
        webView = (WebView)view.findViewById(R.id.paymentwebView);

        // JavaScript is turned on so the payment page's scripts can run.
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
            public void onLoadResource(WebView view, String url) {

                super.onLoadResource(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                Log.e("override=",""+url);
                // the payment page returns to the app through this scheme
                if(url.startsWith("telnevik://")){


                    Fragment fragment=new HalalPassFragment();
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.add(R.id.fragment_container_product, fragment);
                    transaction.addToBackStack(null);
                    // The pop is queued before the commit, so the current top back-stack entry is
                    // popped before HalalPassFragment is added on a new entry.
                    getFragmentManager().popBackStack();
                    transaction.commit();
                    // Returning true stops the WebView from trying to load the app scheme itself.
                    return true;
                }
                Log.e("override url=",""+url);

                // The default returns false, so the WebView loads the URL in place instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A form body of name=value pairs joined by &. Values are URL encoded as UTF-8.
        postdata="amount="+encode(payment_hpamount)+"&email="+
                encode(payment_email)+"&order_number="+encode(payment_ordernumber)+"&merchant_id="+encode(payment_merchantid)+
        "&currency_code="+encode(payment_currencycode)+"&transaction_type="+
        encode(payment_transactiontype)+"&return_url="+encode(payment_returnurl)+"&key="+encode(payment_key)
                +"&signature="+encode(payment_signature);
        // The form goes as a POST body to the action URL; converting it to bytes as UTF-8 matches
        // the charset used in encode.
        webView.postUrl(payment_action,getBytes(postdata,"UTF-8"));
        // Logs the WebView's current URL; if new URL can't parse it, the catch prints the stack
        // trace instead.
        Log.e("webUrlorignl=",""+webView.getUrl());
        try {
            Log.e("webview_url=",""+new URL(webView.getUrl()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return view;

    }

    /**
     * String.valueOf turns null into the text "null" before encoding, so a missing argument is
     * sent as that word rather than dropped. For example, "a b&c" becomes "a+b%26c".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected in
            // practice.
            throw new RuntimeException(e);
        }
    }

    /**
     * Rejects null data and a null or empty charset. If the named charset is unsupported, it falls
     * back to the platform default; with "UTF-8", as used here, the fallback is never reached.
     */
    public byte[] getBytes(String data, String charset) {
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
}
