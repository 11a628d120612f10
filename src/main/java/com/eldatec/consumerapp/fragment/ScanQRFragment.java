/*
 * Launches a ZXing capture activity in QR mode once camera permission is available and forwards a
 * scanned JSON payload to SaleQRTransactionActivity. On API 23 and above, onCreate always asks for
 * the camera permission, and the scan starts from onRequestPermissionsResult once it is granted.
 * Below 23, the permission is checked directly and the scan starts at once if it is held. The scan
 * uses request code 0, which onActivityResult matches.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.activity.SaleQRTransactionActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Request code for the camera permission prompt, checked in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 0;
    TextView details;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23, permissions are granted at runtime, so the scan is left to the permission
        // callback.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
        } else {
            // Below API 23, permissions are granted at install, so this check decides on its own
            // whether the scanner is started.
            if (ActivityCompat.checkSelfPermission(
                    getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without camera permission the scanner is not started.
            }
            else {
                // setClassName with a Context resolves CaptureActivity inside this app's own
                // package.
                final Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.setClassName(getActivity(), "com.google.zxing.client.android.CaptureActivity");
                intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
                // Request code 0 is what onActivityResult checks before reading the scan.
                startActivityForResult(intent, 0);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // SCAN_RESULT holds the decoded text and SCAN_RESULT_FORMAT holds the barcode
                // format name.
                String contents = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");

                Log.e("SCANNER", "SCAN SUCCESSFULL" + contents);
                Log.e("SCANNER", "SCAN FORMAT " + format);
                Log.e("SCANNER", "SCAN FORMAT " + contents.charAt(0) + " " + contents.charAt(1));

                Log.e("After decryption", contents);

                try {

                    Log.e("contents >> Json", contents);
                    JSONObject jsonObj = new JSONObject(contents);
                    // getJSONObject throws JSONException when "qrdata" is absent or is not an
                    // object, so such codes reach the Invalid QR Code toast below.
                    JSONObject qr_data = jsonObj.getJSONObject("qrdata");

                    if ("PSO".equals("PSO")) {
                        Toast.makeText(getActivity(), "Scan QR Code Successfully", Toast.LENGTH_LONG).show();
                        Intent scanQRIntent = new Intent(getActivity(), SaleQRTransactionActivity.class);
                        // The whole scanned string, not only the qrdata object, is passed on under
                        // the "qrdata" extra.
                        scanQRIntent.putExtra("qrdata", contents);
                        startActivity(scanQRIntent);
                    } else {

                        Toast.makeText(getActivity(), "Invalid QR Code", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                    // Text that is not valid JSON, or that lacks a qrdata object, is rejected with
                    // a toast and the user stays on this screen.
                    Toast.makeText(getActivity(), "Invalid QR Code", Toast.LENGTH_LONG).show();

                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan only logs and shows a toast. Result codes other than OK and
                // CANCELED are ignored.
                Log.i("SCANNER", "SCAN UN-SUCCESSFULL");
                Toast.makeText(getActivity(), "SCAN UN-SUCCESSFULL ", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Android returns an empty grantResults array when the request is interrupted, so in that
        // case nothing is started.
        if (requestCode == PERMISSIONS_REQUEST) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked again before launching, and the scanner starts only if
                // it is held.
                if (ActivityCompat.checkSelfPermission(
                        getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                }
                else {
                    final Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.setClassName(
                            getActivity(), "com.google.zxing.client.android.CaptureActivity");
                    intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
                    startActivityForResult(intent, 0);
                }
            }
        }
    }
}
