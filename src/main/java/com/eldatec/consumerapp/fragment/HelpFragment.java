/*
 * Provides a help screen whose button opens the phone dialer with a fixed number already filled
 * in. A separate path places the call directly with ACTION_CALL. On API 23 and above it first asks
 * for the CALL_PHONE permission when that permission is missing. onRequestPermissionsResult then
 * calls call() again once permission is granted, and shows a toast when it is refused.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;

public class HelpFragment extends Fragment {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;
    private static String[] PERMISSIONS_PHONECALL = {
            Manifest.permission.CALL_PHONE,
    };
    TextView callNumber, callRequestBtn;
    Context context;

    String TAG = HelpFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.help_view, container, false);
        callNumber = (TextView) v.findViewById(R.id.call_number);
        callRequestBtn = (TextView) v.findViewById(R.id.callRequestBtn);
        callRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String h = "012345678";
                // ACTION_DIAL only opens the dialer for the user to confirm, so it needs no
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + h));
                startActivity(intent);
            }
        });
        return v;
    }


    /**
     * When called again after permission is granted, the check fails and the else branch places
     * the call.
     */
    private void call() {
        //On Marshmallow or above, the permission must be requested if it isn't granted already
        if (Build.VERSION.SDK_INT >= 23
                && getActivity().checkSelfPermission(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //Calling the permissionRequest method
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_PHONE_CALL);
        } else {
            String h = "012345678";
            // ACTION_CALL dials without user confirmation and needs CALL_PHONE to be granted.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + h));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
        //Decide based on request code and executing the respective method
        switch (requestCode) {
            case PERMISSIONS_REQUEST_PHONE_CALL:
                // grantResults is empty when the permission request is interrupted, so that case
                // is treated as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    call();
                }else {
                    Toast.makeText( getActivity(), "Sorry!!! Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
