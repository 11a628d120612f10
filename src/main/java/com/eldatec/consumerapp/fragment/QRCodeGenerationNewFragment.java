/*
 * Turns a gift voucher passed in the fragment arguments into an on-screen QR code. onCreateView
 * sets up the session, ApiUtils and the API service, reads the stored login data to pick a track2
 * value, and then calls generateQRView with the voucher. generateQRView shows a progress dialog
 * and builds a JSON payload on a background thread from session values, the application code and
 * the voucher fields. It then switches to the UI thread to dismiss the dialog and draw the payload
 * as a QR bitmap. sessionManager, apiUtils and context must be assigned before generateQRView
 * runs, and onCreateView assigns them first.
 */
package com.eldatec.consumerapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.responsepojo.GiftVoucherResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePojo1;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeGenerationNewFragment extends Fragment {

    /**
     * Pixel width and height of the bitmap that the QR encoder produces.
     */
    public static final int WIDTH = 400;
    public static final int HEIGHT = 400;

    Bundle bundle;
    Thread t;
    String track2;
    GiftVoucherResponsePOJO.Data giftVoucherData;
    APIService mAPIService;
    SpotsDialog sd;
    Context context;
    ApiUtils apiUtils;
    Gson gson;
    ProgressDialog dialog;
    String QRcode, title;
    ImageView qrCodeImageView;
    SessionManager sessionManager;

    /**
     * Shows a non-cancellable progress dialog, then moves the JSON building and the encoding off
     * the calling thread.
     */
    public void generateQRView(final GiftVoucherResponsePOJO.Data Data) {

        dialog = new ProgressDialog(context);
        title = "Generating QR Code";
        dialog.setMessage(title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                JSONObject main_object = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                try {

                    // cardNo is the first comma-separated field of "user_activated_data"; for
                    // example, "A,B" gives "A".
                    jsonObject.put("cardNo", sessionManager.getString("user_activated_data")
                            .split(",")[0]);

                    // Points, pointsValue, identifier and transaction_type are fixed; only the
                    // voucher fields, the application code and the IMEI vary.
                    jsonObject.put("points", 0);
                    jsonObject.put("pointsValue", 0);
                    jsonObject.put("identifier", "PSO");
                    jsonObject.put("applicationCode", apiUtils.getApplicationCode());
                    jsonObject.put("transaction_type", "QR");
                    jsonObject.put("imei", sessionManager.getString("IMEI"));
                    jsonObject.put("VoucherNo", Data.getVoucherNo());
                    jsonObject.put("gift", Data.getGift());
                    jsonObject.put("GiftExpiry", Data.getGiftExpiry());
                    jsonObject.put("Amount", Data.getAmount());
                    jsonObject.put("GiftID", Data.getGiftID());
                    jsonObject.put("MID", Data.getMIDs());

                    // All fields are nested under the single key "qrdata".
                    main_object.put("qrdata", jsonObject);

                    Log.e("qr_json ", main_object.toString() + "");

                } catch (JSONException e) {
                    // If a put throws, main_object can still be "{}", and that text is what gets
                    // encoded.
                    e.printStackTrace();
                }

                QRcode = "" + main_object.toString();

                try {
                    // wait(1) may only be called while holding the monitor of `this` (here the
                    // Runnable), or Java throws IllegalMonitorStateException.
                    synchronized (this) {
                        wait(1);
                        // Views may only be changed on the UI thread, so the dialog dismissal and
                        // the bitmap are posted there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    dialog.dismiss();
                                    // MultiFormatWriter encodes the JSON into a 400x400 QR
                                    // BitMatrix, which BarcodeEncoder turns into a Bitmap.
                                    qrCodeImageView.setImageBitmap(new BarcodeEncoder().createBitmap(
                                            new MultiFormatWriter().encode(QRcode, BarcodeFormat.QR_CODE, WIDTH, HEIGHT)));

                                } catch (Exception e) {
                                    // If encoding fails, the image stays empty, but the dialog is
                                    // already dismissed.
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        t = new Thread(runnable);
        t.start();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code_generation, null, false);


        qrCodeImageView = view.findViewById(R.id.img_qr_code_image);

        context = getActivity();

        sessionManager = new SessionManager(context);
        String userData = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePojo1 mLoginResponse = gson.fromJson(userData, LoginResponsePojo1.class);
        apiUtils = new ApiUtils(getActivity());

        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        // The first non-null source wins, checked in this order: primary, then secondary, then
        // supplementary.
        if (mLoginResponse.getPrimary() != null) {

            try {
                track2 = mLoginResponse.getPrimary().getTrack2();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (mLoginResponse.getSecondary() != null) {

            try {
                track2 = mLoginResponse.getSecondary().getTrack2();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (mLoginResponse.getSupplementary() != null) {

            try {
                for (int i = 0; i < mLoginResponse.getSupplementary().size(); i++) {
                    track2 = mLoginResponse.getSupplementary().get(0).getTrack2();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The caller must put the voucher into the arguments as a Serializable under "Data".
        giftVoucherData = (GiftVoucherResponsePOJO.Data) getArguments().getSerializable("Data");
        generateQRView(giftVoucherData);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
