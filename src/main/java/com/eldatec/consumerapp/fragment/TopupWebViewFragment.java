/*
 * Shows the payment page for a top-up in a WebView. The URL, amount and transaction id are read
 * from the fragment arguments, with each field left null when its key is missing. JavaScript is
 * enabled and a WebAppInterface built with the transaction id and amount is exposed to the page.
 * SSL errors cancel the load and show a dialog explaining the reason.
 */
package com.eldatec.consumerapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.WebAppInterface;

public class TopupWebViewFragment extends Fragment {

    WebView webView;
    Bundle bundle;
    String url,amount,transactionID;
    /**
     * Name of the global object through which page JavaScript reaches the WebAppInterface, here
     * window.Android.
     */
    String MY_INTERFACE = "Android";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_web_view_fragment,container,false);
        webView = view.findViewById(R.id.webView);
        bundle = getArguments();
        if (bundle.getString("url") != null) {
            url = bundle.getString("url");
        }
        if (bundle.getString("amount") != null) {
            amount = bundle.getString("amount");
        }
        if (bundle.getString("transactionId") != null) {
            transactionID = bundle.getString("transactionId");
        }
        //Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // Together with setUseWideViewPort, this zooms out so that the page's full width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The bridge is added before loadUrl below, so it is available to the first page loaded.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(),transactionID,amount), MY_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("ContentValues", "Processing webview url click...");
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("ContentValues", "Finished loading URL: " +url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("ContentValues", "Error: " + description);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Never load a page whose certificate failed validation; only tell the user why
                handler.cancel();
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog = builder.create();
                String message = "SSL Certificate error.";
                // Only these four codes get a specific text; any other primary error keeps the
                // generic "SSL Certificate error." message.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                alertDialog.setTitle("SSL Certificate Error");
                alertDialog.setMessage(message);
                // The OK button only closes the dialog; the load has already been cancelled above.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();

            }
        });
        webView.loadUrl(url);
         return view;
    }
}
