/*
 * Shows the payment page returned by the top-up request in a WebView. The URL, amount, transaction
 * id and account number come from the arguments set by RegistrationTopupVisaMasterCardFragment.
 * The last three go to a WebAppFragmentInterface, which page scripts reach as the JavaScript
 * object Android. A WebViewClient keeps link navigation inside the view, logs finished loads,
 * shows a toast on load errors and explains SSL errors in a dialog.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.WebAppFragmentInterface;

public class RegistrationTopupWebViewFragment extends Fragment {

    WebView webView ;
    Context context;
    String url, amount, digiCashAccountNo,transactionID;
    /**
     * Name under which the interface object is exposed to page scripts.
     */
    String MY_INTERFACE = "Android";
    Bundle bundle;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_web_view_fragment, container, false);
        context = getActivity();

        webView = (WebView) view.findViewById(R.id.webView);
        try {

            // Arguments must be read before the interface is created, because it receives these
            // values when constructed.
            Bundle bundle = getArguments();
            if (bundle != null) {
                url = bundle.getString("url");
                amount = bundle.getString("amount");
                transactionID = bundle.getString("transactionId");
                digiCashAccountNo = bundle.getString("digi_cash_account_no");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // JavaScript must be enabled for the page to call the Android interface.
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport setting, this zooms the page out to fit its content
        // width on screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.addJavascriptInterface(new WebAppFragmentInterface(context, digiCashAccountNo, transactionID,amount), MY_INTERFACE);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("ContentValues", "Processing webview url click...");
                // Loads each clicked link in this same WebView.
                view.loadUrl(url);
                return false; // return True if this method handled the link event
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("ContentValues", "Finished loading URL: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("ContentValues", "Error: " + description);
                Toast.makeText(context, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                AlertDialog alertDialog = builder.create();
                String message = "SSL Certificate error.";
                // Picks a message for the four handled primary error types; any other type keeps
                // the generic text, and the suffix is appended in every case.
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
                message += " The page cannot be loaded.";

                alertDialog.setTitle("SSL Certificate Error");
                alertDialog.setMessage(message);
                // Both buttons call handler.cancel(), so after an SSL error the page is not loaded
                // whichever button is pressed.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                alertDialog.show();
            }
        });

        // Loading starts only after the client and interface are in place.
        webView.loadUrl(url);
        return view;
    }
}
