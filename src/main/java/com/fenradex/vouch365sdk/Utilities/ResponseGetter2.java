package com.fenradex.vouch365sdk.Utilities;

import android.content.Context;

import org.json.JSONException;

/**
 * ResponseGetter with its own callback type, so that one class can take the answers of both
 * (V365Dashboard: login check through this one, cities through ResponseGetter).
 */
public class ResponseGetter2 extends ResponseGetter {

    public interface OnTaskCompleted2 {
        void taskCompleted2(String result) throws JSONException;
    }

    public ResponseGetter2(Context context, String url, String encodedQuery, final OnTaskCompleted2 listener, int method) {
        super(context, url, encodedQuery, new OnTaskCompleted() {
            @Override
            public void taskCompleted(String result) throws JSONException {
                listener.taskCompleted2(result);
            }
        }, method);
    }
}
