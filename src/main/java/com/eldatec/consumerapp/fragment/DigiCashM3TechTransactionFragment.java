/*
 * Loads the DigiCash transactions for the stored card number as soon as the view is created and
 * shows them as a one-column list, with each row's clicks sent back to this fragment. Tapping a
 * row opens a dialog that asks for a secure code. The code, together with the stored account and
 * mobile numbers, is posted to the M3Tech client, and the description from the first result is
 * shown as a toast. When the M3Tech reply has at least one entry, that entry and the row's RRN are
 * sent on to the authorised backend. The shared fields gson, apiUtils, mError and apiService are
 * rebuilt before each request. A server error message of "Your App is Block" clears the login flag
 * and closes the host activity.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.LubricantOptionsAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.LubricantOptionClickListener;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.M3PinDetailRequest;
import com.eldatec.consumerapp.responsepojo.DigicashTransactionDetailResponse;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.M3PinDetailResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LubricantOptionClickListener itself, so taps from adapter rows come back to
 * optionClicked.
 */
public class DigiCashM3TechTransactionFragment extends Fragment implements LubricantOptionClickListener {

    RecyclerView lubricantRecyclerView;
    LubricantOptionsAdapter lubricantOptionsAdapter;
    /**
     * Holds this fragment. It is handed to every adapter built in the display methods.
     */
    LubricantOptionClickListener lubricantOptionClickListener;
    /**
     * Holds the current rows. The server's data replaces it, and after a "0" response code the
     * list returned by refreshItems replaces it.
     */
    List<DigicashTransactionDetailResponse.Data> lubricantsOptionDataList;
    SessionManager sessionManager;
    APIService apiService;
    Gson gson;
    ErrorMessage mError;
    ApiUtils apiUtils;
    StringUtils stringUtils;
    Context context;
    /**
     * Only displayTransactionDialog assigns this dialog.
     */
    Dialog transactionDetailDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digicashm3tech_mainlayout, container, false);
        // Captured before inits because the helpers built there, and the later requests, use this
        // context.
        context = getActivity();
        inits(view);
        return view;
    }

    public void inits(View view) {
        mError = new ErrorMessage();
        gson = new Gson();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getActivity());
        // This client is built again in callTransactionDetail before the first request goes out.
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
        stringUtils = new StringUtils();
        lubricantOptionClickListener = this;
        // A placeholder adapter from the no-argument constructor, so the display methods have a
        // non-null adapter for swapItems before they build the real one.
        lubricantOptionsAdapter = new LubricantOptionsAdapter();
        lubricantsOptionDataList = new ArrayList<>();
        lubricantRecyclerView = view.findViewById(R.id.commonRecyclerView);
        // The request starts at once, so the list stays empty until the response arrives.
        callTransactionDetail();
    }

    /**
     * Calling the Transaction History
     */
    private void callTransactionDetail() {
        // Any exception during setup or enqueue is only printed, and the user sees nothing.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // The progress dialog is shown before enqueue and dismissed in both onResponse and
                // onFailure.
                SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                sd.show();
                gson = new Gson();
                apiUtils = new ApiUtils(getActivity());
                mError = new ErrorMessage();
                apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // The card number is read through StringUtils from values stored on the device.
                cardNoRequestPOJO.setCardNo(stringUtils.getCardNo(context));
                apiService.getTransactionDetail(cardNoRequestPOJO).enqueue(new Callback<DigicashTransactionDetailResponse>() {
                    @Override
                    public void onResponse(Call<DigicashTransactionDetailResponse> call, Response<DigicashTransactionDetailResponse> response) {
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            // Rows are shown only when the message is exactly "Success"
                            // (case-sensitive) and the data is non-empty. Any other successful
                            // body leaves the list empty and shows no toast.
                            if (response.body().getMessage().equals("Success") && !response.body().getData().isEmpty()) {
                                displayTransactionDialog1(response.body().getData());
                            }
                        } else {
                            try {
                                // The non-2xx error body is parsed into ErrorMessage, and its
                                // message is shown as a decline toast.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                // Case-insensitive check. The is_login flag is written false
                                // before the activity finishes, so the stored session no longer
                                // counts as logged in.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    Objects.requireNonNull(getActivity()).finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DigicashTransactionDetailResponse> call, Throwable t) {
                        // A network failure only removes the progress dialog and shows no message.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a cancelable Dialog with its own recycler view and points lubricantRecyclerView at
     * it, then fills that view the same way displayTransactionDialog1 fills the inflated layout.
     */
    private void displayTransactionDialog(List<DigicashTransactionDetailResponse.Data> lubricantsOptionDataList) {
        try {
            transactionDetailDialog = new Dialog(context);
            transactionDetailDialog.setContentView(R.layout.digicash_lubricants_recycle_view);
            transactionDetailDialog.setCancelable(true);
            lubricantRecyclerView = transactionDetailDialog.findViewById(R.id.commonRecyclerView);
            this.lubricantsOptionDataList = lubricantsOptionDataList;
            // swapItems runs on the adapter that existed before this call, which is then replaced.
            lubricantOptionsAdapter.swapItems(this.lubricantsOptionDataList);
            // A grid with a span of 1 lays out one item per row, like a vertical list.
            lubricantRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            lubricantOptionsAdapter = new LubricantOptionsAdapter(getActivity(), this.lubricantsOptionDataList, lubricantOptionClickListener);
            lubricantRecyclerView.setAdapter(lubricantOptionsAdapter);
            transactionDetailDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the recycler view found in inits, which is the one inside the fragment's own layout.
     */
    private void displayTransactionDialog1(List<DigicashTransactionDetailResponse.Data> lubricantsOptionDataList) {
        try {
            this.lubricantsOptionDataList = lubricantsOptionDataList;
            lubricantOptionsAdapter.swapItems(this.lubricantsOptionDataList);
            lubricantRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            // A new adapter is built on every call and stored in the field, so the later
            // refreshItems and notifyDataSetChanged calls act on the adapter that is displayed.
            lubricantOptionsAdapter = new LubricantOptionsAdapter(getActivity(), this.lubricantsOptionDataList, lubricantOptionClickListener);
            lubricantRecyclerView.setAdapter(lubricantOptionsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void optionClicked(DigicashTransactionDetailResponse.Data response) {
        // Only the tapped row's RRN is passed on. It later identifies which row to refresh and is
        // sent to the backend.
        displayM3PinDetailDialog(response.getRRN());
    }

    /**
     * Shows the secure code dialog for the selected transaction
     * and submits the entered code on the yes button
     */
    private void displayM3PinDetailDialog(final String rrn) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_dialog_product_code);
            // The dialog is not cancelable, so it closes only through the no button, the cancel
            // icon, or an M3Tech response.
            dialog.setCancelable(false);

            TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
            TextView dialogMessage = dialog.findViewById(R.id.dialog_message);
            final EditText dialogPinCode = dialog.findViewById(R.id.dialogPinCode);
            TextView dialog_btn_no = dialog.findViewById(R.id.dialog_btn_no);
            TextView dialogBtnYes = dialog.findViewById(R.id.dialog_btn_yes);
            ImageView cancelBtn = dialog.findViewById(R.id.cancelBtn);

            dialogTitle.setText("Enter Your Secure Code");
            dialogMessage.setText("Scratch the secure code present on your Lubricant Pack and enter it here to earn loyalty points and cashback (if applicable).");

            dialogBtnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // The blank check trims the input, but the value sent below is the raw,
                        // untrimmed text.
                        if (!dialogPinCode.getText().toString().trim().isEmpty()) {
                            final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                            sd.show();
                            gson = new Gson();
                            apiUtils = new ApiUtils(getActivity());
                            mError = new ErrorMessage();
                            // A separate M3Tech client is held in a local variable, so the shared
                            // apiService field is not changed.
                            APIService m3PinAPIService = apiUtils.getClientForM3Tech().create(APIService.class);
                            M3PinDetailRequest m3PinDetailRequest = new M3PinDetailRequest();
                            m3PinDetailRequest.setUserName("YOUR_USER_NAME");
                            m3PinDetailRequest.setPassword("YOUR_PASSWORD");
                            // The campaign is a fixed value, not taken from the selected row.
                            m3PinDetailRequest.setCampaign("2");
                            m3PinDetailRequest.setAccountNo(stringUtils.getAccountNumber(context));
                            m3PinDetailRequest.setMobileNo(stringUtils.getMobileNumber(context));
                            m3PinDetailRequest.setPinCode(dialogPinCode.getText().toString());
                            m3PinAPIService.callM3TechDigicashPinDetail(m3PinDetailRequest).enqueue(new Callback<List<M3PinDetailResponse>>() {
                                @Override
                                public void onResponse(Call<List<M3PinDetailResponse>> call, Response<List<M3PinDetailResponse>> response) {
                                    sd.dismiss();
                                    // The code dialog closes on any response. On failure only the
                                    // progress dialog goes away, so the code dialog stays open and
                                    // the user can press yes again.
                                    dialog.dismiss();
                                    // A null or empty body returns here with no toast and without
                                    // calling the backend forward.
                                    if (response.body() == null || response.body().isEmpty()) {
                                        return;
                                    }
                                    // Only the first element is read. A response code of "0" takes
                                    // the success path, and any other code shows its description
                                    // as a decline.
                                    if (response.body().get(0).getResponseCode().equals("0")) {
                                        CustomToast.showToastMessage(context, "success", response.body().get(0).getDescription());
                                        // refreshItems receives the current list and the RRN. The
                                        // list it returns becomes the stored rows before the
                                        // adapter is notified.
                                        lubricantsOptionDataList = lubricantOptionsAdapter.refreshItems(lubricantsOptionDataList, rrn);
                                        lubricantOptionsAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", response.body().get(0).getDescription());
                                    }
                                    // The forward to the backend runs after both branches,
                                    // whatever the response code.
                                    callingDigiCashM3Service(response.body(), rrn);
                                }

                                @Override
                                public void onFailure(Call<List<M3PinDetailResponse>> call, Throwable t) {
                                    sd.dismiss();
                                }
                            });
                        } else {
                            // Focuses the field with the "Enter Code" prompt, then clears it so
                            // whitespace-only input is removed.
                            new StringUtils().getEditTextFocus(dialogPinCode, Objects.requireNonNull(getActivity()), "Enter Code");
                            dialogPinCode.setText("");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }
            });

            dialog_btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the first M3Tech result into a new M3PinDetailResponse and posts it to the authorised
     * client. It relies on the caller having already rejected a null or empty list, since get(0)
     * is read with no check.
     */
    private void callingDigiCashM3Service(List<M3PinDetailResponse> response, String rrn) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                sd.show();
                gson = new Gson();
                apiUtils = new ApiUtils(getActivity());
                mError = new ErrorMessage();
                // Replaces the shared apiService with an authorised client. Later requests through
                // that field use this instance.
                apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
                M3PinDetailResponse m3PinDetailResponse = new M3PinDetailResponse();
                m3PinDetailResponse.setResponseCode(response.get(0).getResponseCode());
                m3PinDetailResponse.setDescription(response.get(0).getDescription());
                m3PinDetailResponse.setProductName(response.get(0).getProductName());
                m3PinDetailResponse.setProductSKU(response.get(0).getProductSKU());
                m3PinDetailResponse.setTransactionID(response.get(0).getTransactionID());
                m3PinDetailResponse.setAccountNo(response.get(0).getAccountNo());
                // The product code is filled from getProductUQCode, not from a field named product
                // code.
                m3PinDetailResponse.setProductCode(response.get(0).getProductUQCode());
                m3PinDetailResponse.setReservedDataField("ReservedData");
                // The RRN ties this backend record to the transaction row the user tapped.
                m3PinDetailResponse.setRrn(rrn);
                apiService.callDigicashPinDetail(m3PinDetailResponse).enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                        sd.dismiss();
                        // A successful response is ignored. On error no toast is shown here,
                        // unlike the transaction call; only the block message is acted on.
                        if (response.body() == null || !response.isSuccessful()) {
                            try {
                                mError = new Gson().fromJson(response.errorBody().string(), ErrorMessage.class);
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    Objects.requireNonNull(getActivity()).finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // A failure of this forward is silent apart from dismissing the progress
                        // dialog.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
