/*
 * Asks for a PIN of at least four characters as soon as the view is created, exchanges it for a
 * one-time id, and shows that id inside a QR code for 45 seconds. getTID builds a PIN block
 * encrypted under a session key derived from the stored "qr_ipek" and a KSN. It posts the block
 * with the encrypted card, CNIC and mobile values. A success reply whose isPinGenerated is "1"
 * saves the KSN counter, generateQRView draws the code, and a countdown and a delayed pop then
 * close the screen; other replies pop the screen with a toast.
 */
package com.eldatec.consumerapp.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.TrIDRequestPOJO;
import com.eldatec.consumerapp.responsepojo.TridResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.PinblockTool;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRGenerationFragment extends Fragment {

    ImageView qrCodeImageView;
    Gson gson;
    SessionManager sessionManager;
    ApiUtils apiUtils;
    Context context;
    TextView dialog_timer;
    ErrorMessage mError;
    String[] selectedInstrumentNumberResult;
    APIService mAPIService;
    SpotsDialog sd;
    /**
     * Runs the 45-second expiry pop posted in getTID; it is created in onCreateView and emptied in
     * onDestroy.
     */
    Handler handler;
    /**
     * tp is reset to "" by each tpDialog call; uid holds the id from the last accepted getTid
     * reply, which is what the QR code encodes.
     */
    String tp, uid;
    View rootView;
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qr_login_layout, container, false);

        context = getActivity();
        apiUtils = new ApiUtils(context);
        sessionManager = new SessionManager(context);
        gson = new Gson();
        handler = new Handler();
        qrCodeImageView = rootView.findViewById(R.id.img_qr_code_image);
        dialog_timer = rootView.findViewById(R.id.dialog_timer);
        mAPIService = apiUtils.getClient().create(APIService.class);
        mError = new ErrorMessage();
        // Opened only after context, sessionManager, mAPIService and the views are set, because
        // the OK path into getTID and generateQRView uses all of them.
        tpDialog();

        return rootView;
    }

    /**
     * Builds a new non-cancelable PIN dialog on each call and forces the soft keyboard open. The
     * user leaves it only by entering a long enough PIN or by pressing Cancel, which pops this
     * fragment off the back stack.
     */
    public void tpDialog() {
        tp = "";
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.popup_pwd_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
        alertDialogBuilderUserInput.setView(mView);

        final EditText userInput = mView.findViewById(R.id.editTextDialogUserInput);
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                if (userInput.getText().toString() != "" && userInput.getText().toString() != null) {
                                    // Example: "123" has length 3, so a toast is shown and a fresh
                                    // dialog opens. The old dialog is already closing, since
                                    // AlertDialog dismisses itself after a button click.
                                    if(userInput.getText().toString().length()<4){
                                        CustomToast.showToastMessage(context, "decline", "4 char minimum!");
                                        tpDialog();
                                    }else{
                                        userInput.setError(null);
                                        // An exception from getTID is only logged, which leaves
                                        // the screen with neither a QR code nor a dialog.
                                        try {
                                            getTID(userInput.getText().toString(), userInput);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    public void countDownTimer() {
        // Counts down 45 s in 1 s ticks, the same span as the delayed pop in getTID, and writes
        // the remaining whole seconds into dialog_timer.
        countDownTimer = new CountDownTimer(45000, 1000) {

            public void onTick(long millisUntilFinished) {
                try {
                    // View.findViewById checks the view itself first, so this returns
                    // dialog_timer.
                    TextView textView1 = ((TextView) dialog_timer.findViewById(R.id.dialog_timer));
                    // Integer division: 44999 ms shows "00:44", and values under ten seconds show
                    // one digit, e.g. 9500 ms gives "00:9".
                    textView1.setText("This QR code will expire in 00:" + millisUntilFinished / 1000);
                } catch (Exception ex) {
                }
            }

            public void onFinish() {
                try {
                    countDownTimer.cancel();
                } catch (Exception ex) {
                }
            }

        };
        countDownTimer.start();
    }

    /**
     * Builds the payload {"qrdata": {field_1..field_8}}, where each value is AES-encrypted under
     * one inline key and then passed through StringUtils.EncodeString. The JSON text is then
     * rendered as a QR bitmap into qrCodeImageView.
     */
    public void generateQRView(String qrdata) {
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            String qr_json = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateformatJava;
            dateformatJava = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Local time to the second, taken when the QR is built, which is after the id arrives.
            String dateNow = dateformatJava.format(c.getTime());
            try {
                // user_activated_data is comma-separated. Index 0 is the value getTID sends as the
                // card number, and index 2 is the mobile part, which field_8 prefixes with "92".
                jsonRequest.put("field_1", StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999")));
                jsonRequest.put("field_2", StringUtils.EncodeString(AESEncryption.Encrypt("PSO", "9999999999999999")));
                jsonRequest.put("field_3", StringUtils.EncodeString(AESEncryption.Encrypt("008", "9999999999999999")));
                jsonRequest.put("field_4", StringUtils.EncodeString(AESEncryption.Encrypt("QR_SALE", "9999999999999999")));
                jsonRequest.put("field_5", StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("IMEI"), "9999999999999999")));
                jsonRequest.put("field_6", StringUtils.EncodeString(AESEncryption.Encrypt(dateNow, "9999999999999999")));
                jsonRequest.put("field_7", StringUtils.EncodeString(AESEncryption.Encrypt(qrdata, "9999999999999999")));
                jsonRequest.put("field_8", StringUtils.EncodeString(AESEncryption.Encrypt("92" + sessionManager.getString("user_activated_data").split(",")[2], "9999999999999999")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonObject.put("qrdata", jsonRequest);
            Log.e("qr_json ", "" + jsonObject.toString());

            try {
                qr_json = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("qr_json ", "" + qr_json);
            MultiFormatWriter mutiFormatWriter = new MultiFormatWriter();
            try {
                // The matrix size comes from QRCodeGenerationNewFragment's WIDTH and HEIGHT
                // constants. An encode failure is only logged and leaves the image view unchanged.
                BitMatrix bitMatrix = mutiFormatWriter.encode(qr_json, BarcodeFormat.QR_CODE, QRCodeGenerationNewFragment.WIDTH, QRCodeGenerationNewFragment.HEIGHT);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo_image);
                qrCodeImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap with the size and config of bitmap, with overlay drawn centred on top;
     * neither input is changed. Example: a 300x300 base and a 60x60 overlay give offsets (120,
     * 120). An overlay larger than the base gets negative offsets and is clipped at the edges.
     */
    public Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        Bitmap combined = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bitmap, new Matrix(), null);

        // Integer division rounds toward zero, so a 61-pixel overlay on 300 lands at (300-61)/2 =
        // 119.
        int centreX = (canvasWidth - overlay.getWidth()) / 2;
        int centreY = (canvasHeight - overlay.getHeight()) / 2;
        canvas.drawBitmap(overlay, centreX, centreY, null);

        return combined;
    }

    /**
     * Hides the keyboard using the dialog EditText's window token, then needs a connection and a
     * stored "qr_ipek". With no connection it returns without a message; with no key it only shows
     * a toast.
     */
    public void getTID(String tpin, View editTextDialogUserInput) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextDialogUserInput.getWindowToken(), 0);

        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                if (sessionManager.getString("qr_ipek") != null && sessionManager.getString("qr_ipek") != "") {
                    SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    TrIDRequestPOJO trIDRequestPOJO = new TrIDRequestPOJO();
                    try {
                        // The PIN is formatted with the card value from index 0 of
                        // user_activated_data. Only the 15 characters at indices 1 to 15 of the
                        // result are kept as the block to encrypt.
                        String tpinStr = PinblockTool.format0Encode(tpin, sessionManager.getString("user_activated_data").split(",")[0]);
                        String pinBlock = tpinStr.substring(1, 16);

                        // The stored IPEK is parsed as a decimal number, because the one-argument
                        // BigInteger constructor uses radix 10.
                        BigInteger ipek = new BigInteger(sessionManager.getString("qr_ipek"));

                        // KSN is the mobile part of user_activated_data followed by the padded
                        // next counter value. The counter is saved only after an accepted reply,
                        // so a failed attempt leaves the same KSN for the next try.
                        String ksn = sessionManager.getString("user_activated_data").split(",")[2] + StringUtils.leftPad( ""+(sessionManager.getInt("ksn_counter") + 1 ));
                        Log.i("ksn", "" + ksn);

                        // The KSN is read as hexadecimal, so it may hold only hex digits; any
                        // other character throws into the catch below.
                        BigInteger iksn = new BigInteger(ksn, 16);
                        Log.i("iksn", "" + iksn);

                        BigInteger sessionKey = PinblockTool.CreateSessionKey(ipek, iksn);
                        // toString(16) drops leading zeros and gives lowercase, so the hex is
                        // upper-cased and padded by leftPad32 before it becomes the AES key for
                        // the PIN block.
                        String hexNewValue = sessionKey.toString(16);

                        String EPB = AESEncryption.Encrypt(pinBlock, StringUtils.leftPad32(hexNewValue.toUpperCase()));

                        // Mobile, CNIC and card are encrypted under the session's "key_ran" and
                        // then encoded. The password field gets the PIN block encrypted under the
                        // derived session key, without EncodeString.
                        trIDRequestPOJO.setMobileNo(StringUtils.EncodeString(AESEncryption.Encrypt("92" + sessionManager.getString("user_activated_data").split(",")[2], sessionManager.getString("key_ran"))));
                        trIDRequestPOJO.setPassword(EPB);
                        trIDRequestPOJO.setCnic(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[1], sessionManager.getString("key_ran"))));
                        trIDRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], sessionManager.getString("key_ran"))));
                        trIDRequestPOJO.setKsn(ksn);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mAPIService.getTrid(trIDRequestPOJO).enqueue(new Callback<TridResponsePOJO>() {
                        @Override
                        public void onResponse(Call<TridResponsePOJO> call, Response<TridResponsePOJO> response) {
                            try {
                                // Empty body or non-2xx reply: the screen is popped, then
                                // errorBody is parsed as ErrorMessage. A null error body or
                                // message throws into the catch below, which still dismisses the
                                // progress dialog.
                                if (response.body() == null || !response.isSuccessful()) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    sd.dismiss();
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());

                                    // A blocked app resets user_activated_data to ",", so every
                                    // comma field reads back empty.
                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                        SessionManager.writeString("user_activated_data", ",,");
                                    }
                                } else if (response.body().getMessage().equals("Success")) {
                                    sd.dismiss();

                                    uid = response.body().getData().getData();

                                    // Only isPinGenerated equal to "1", in any case, produces a QR
                                    // code; null or any other value pops the screen and toasts the
                                    // server message.
                                    if (response.body().getData().getIsPinGenerated() != null) {
                                        if (response.body().getData().getIsPinGenerated().equalsIgnoreCase("1")) {
                                            // The counter advances only here, after the server
                                            // accepted this KSN, so the next request uses a new
                                            // value.
                                            sessionManager.writeInt("ksn_counter", sessionManager.getInt("ksn_counter") + 1);
                                            generateQRView(uid);
                                            countDownTimer();

                                            // Uses the same 45 s as the countdown, so the screen
                                            // closes as the timer reaches zero.
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    CustomToast.showToastMessage(context, "decline", "QR session expired");
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                            }, 45000);
                                        } else {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        }
                                    } else {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    }
                                } else {
                                    // Reached when the HTTP reply succeeded but its message is not
                                    // "Success".
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    sd.dismiss();
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                sd.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<TridResponsePOJO> call, Throwable t) {
                            sd.dismiss();
                        }
                    });
                } else {
                    CustomToast.showToastMessage(context, "decline", "Key Injection not successful.");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending expiry Runnable, so its toast and back-stack pop do not run once the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        Log.i("handler call back", "handler call back");
    }

    /**
     * On API 23 and later it first needs the WRITE_SETTINGS permission. Without it, it opens the
     * system screen that grants it for this package and changes nothing, so it must be called
     * again later. Below API 23 it does nothing.
     */
    @TargetApi(23)
    public void setBrightness(View view, int level) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // Inverts around 46–47 on the 0–255 brightness scale: below 46 becomes 255, above
                // 47 becomes 0, and 46 or 47 pass through unchanged. For example, 10 gives 255 and
                // 200 gives 0.
                if (level < 46) {
                    level = 255;
                } else if (level > 47) {
                    level = 0;
                }

                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, level);
            }
        }
    }
}
