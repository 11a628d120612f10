/*
 * An AsyncTask that makes one HTTP request per instance. onPreExecute may show a progress dialog
 * on the UI thread, doInBackground opens the connection and reads the whole body into memory, and
 * onPostExecute closes the dialog and calls the listener. An HTTP error status makes
 * getInputStream throw an IOException, so server errors reach the listener as "" just like network
 * failures do.
 */
package com.fenradex.vouch365sdk.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the encoded query to the url in the background (method 2: form POST, otherwise GET with the
 * query appended) and hands the response body ("" on failure) to the listener on the main thread.
 */
public class ResponseGetter extends AsyncTask<Void, Void, String> {

    public interface OnTaskCompleted {
        void taskCompleted(String result) throws JSONException;
    }

    /**
     * This is read only once, in onPreExecute, so it must be set before execute(); changing it
     * later has no effect.
     */
    public boolean dialogShouldShow;

    private Context context;
    private String url;
    private String encodedQuery;
    private OnTaskCompleted listener;
    private int method;
    private ProgressDialog dialog;

    public ResponseGetter(Context context, String url, String encodedQuery, OnTaskCompleted listener, int method) {
        this.context = context;
        this.url = url;
        this.encodedQuery = encodedQuery;
        this.listener = listener;
        this.method = method;
    }

    @Override
    protected void onPreExecute() {
        if (dialogShouldShow) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        // A null query counts as empty, so a GET goes to the bare url and a POST sends an empty
        // body.
        String query = encodedQuery == null ? "" : encodedQuery;
        HttpURLConnection connection = null;
        try {
            if (method == 2) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            } else {
                // The query is appended as given, so it must already be URL-encoded: url u and
                // query a=1&b=2 give u?a=1&b=2, while an empty query leaves u unchanged.
                connection = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is read in 4096-byte chunks until read returns -1 and decoded only once at
            // the end, so a UTF-8 character split across two chunks is not corrupted.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // This runs on success and on failure; connection is still null if new URL throws
            // MalformedURLException, which is an IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // dialog stays null when dialogShouldShow was false, hence the null check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A JSONException thrown by the listener is only logged; any runtime exception still
        // propagates on the main thread.
        try {
            listener.taskCompleted(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
