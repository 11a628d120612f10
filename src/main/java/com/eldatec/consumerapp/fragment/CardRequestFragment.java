/*
 * Builds a card replacement request screen, where four spinners collect the card, the reason, a
 * fixed "Yes" answer, and whether a physical card or a virtual card activation is wanted. Each
 * spinner listener writes its pick into a field. The card list comes from the login JSON stored in
 * SessionManager, with card numbers decrypted for display. Submit shows a confirmation dialog
 * whose YES button calls newCardRequest, which copies those fields into a CardRequestPOJO and
 * posts it through the authorized Retrofit APIService. A SpotsDialog shows while the call runs,
 * and the reply ends in a toast or a RedirectHomeDialog.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.dialog.RedirectHomeDialog;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardRequestFragment extends Fragment {

    LinearLayout physicalCardLayout;
    Spinner instrumentTypeSpinner, reasonRequestSpinner, yesNoSpinner, physicalCardSpinner;
    TextView submitBtn;
    Context context;

    SessionManager sessionManager;
    Gson gson;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    List<String> instrumentTypeList;
    String TAG = "CardRequestFragment";
    List<String> reasonList;
    /**
     * Starts as placeholder text, and the submit listener compares against this exact literal to
     * decide whether a card was chosen. After a real pick it holds the encrypted and encoded card
     * number that newCardRequest sends.
     */
    String selectedCardNo = "Please Select Card No";
    /**
     * Holds the chosen display entry split on single spaces, where index 0 is the plain card
     * number.
     */
    String selectedInstrumentNumberResult[], selectedReason;
    /**
     * Set only by the reason spinner listener, to "77" or "78".
     */
    String statusId;
    List<String> yesNoList;
    /**
     * physicalCardStatus starts as "" so the equalsIgnoreCase checks in the submit listener run
     * before the spinner sets it. selectedCardReqStatus is filled by the yes/no spinner listener.
     */
    String selectedCardReqStatus, physicalCardStatus = "";
    List<String> physicalCardList;
    SpotsDialog sd;
    List<String> statusNameList;
    boolean cardStatus;
    LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_request, container, false);
        physicalCardLayout = view.findViewById(R.id.physicalCardLayout);
        instrumentTypeSpinner = view.findViewById(R.id.instrument_spinner);
        reasonRequestSpinner = view.findViewById(R.id.reasonRequestSpinner);
        yesNoSpinner = view.findViewById(R.id.yesNoSpinner);
        physicalCardSpinner = view.findViewById(R.id.physicalCard);
        submitBtn = view.findViewById(R.id.submitBtn);
        context = getActivity();
        sessionManager = new SessionManager(context);
        // Login response saved as JSON under "user_information", parsed here to read the primary
        // and supplementary cards.
        String json_str_login = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO listData = gson.fromJson(json_str_login, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        // Every call from this screen goes through the client with authorization that ApiUtils
        // builds.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        instrumentTypeList = new ArrayList<>();
        // Index 0 is always the placeholder, so real cards start at index 1.
        instrumentTypeList.add(getString(R.string.please_select_card_no));
        // The one primary card is listed when present. Supplementary cards are listed only when
        // there is no primary card. Each entry reads as the decrypted number followed by " ( Pri.
        // <type> ) " or " ( Sup. <type> ) ".
        if (listData.getPrimary() != null) {
            try {
                instrumentTypeList.add(AESEncryption.Decrypt(com.eldatec.consumerapp.utils.StringUtils.ReplaceSpecialCharacters(listData.getPrimary().getCardNo()), "9999999999999999") + " ( Pri. " + listData.getPrimary().getInstrumentType() + " ) ");
            } catch (Exception e) {
                // If decryption throws, the primary card is left out and the list may hold only
                // the placeholder.
                e.printStackTrace();
            }
        } else if (listData.getSupplementary() != null) {
            try {
                // The try wraps the whole loop, so one failed decryption stops it and the later
                // supplementary cards are not added.
                for (int i = 0; i < listData.getSupplementary().size(); i++) {
                    instrumentTypeList.add(AESEncryption.Decrypt(com.eldatec.consumerapp.utils.StringUtils.ReplaceSpecialCharacters(listData.getSupplementary().get(i).getCardNo()), "9999999999999999") + " ( Sup. " + listData.getSupplementary().get(i).getInstrumentType() + " ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> cardNoAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
        cardNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(cardNoAdapter);
        // Preselects index 1, the first card after the placeholder.
        instrumentTypeSpinner.setSelection(1);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int count = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                try {
                    // The placeholder is matched through the string resource. The submit check and
                    // the reset below use the literal "Please Select Card No" instead.
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        selectedCardNo = instrumentTypeSpinner.getSelectedItem().toString();
                        // Entries from the supplementary branch contain "Sup", and the physical
                        // card choice is hidden for them. physicalCardStatus keeps whatever value
                        // it last had.
                        if (selectedCardNo.contains("Sup")) {
                            physicalCardLayout.setVisibility(View.GONE);
                        } else {
                            physicalCardLayout.setVisibility(View.VISIBLE);
                        }
                        // For an entry "12345678 ( Pri. Debit ) " the split gives "12345678" at
                        // index 0. A card number that contains a space would be cut at its first
                        // space.
                        selectedInstrumentNumberResult = selectedCardNo.split(" ");
                        Log.i("selectedInstrumentNum", String.valueOf(position));
                        // The plain number is encrypted with the key from ApiUtils and then
                        // encoded. The result replaces the display text in selectedCardNo and is
                        // what the request carries.
                        selectedCardNo = StringUtils.EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY()));
                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                        // Resetting to the literal makes submit refuse until a real card is chosen
                        // again.
                        selectedCardNo = "Please Select Card No";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        reasonList = new ArrayList<>();
        reasonList.add("Card Lost/Stolen");
        reasonList.add("Card Damaged");

        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, reasonList);
        reasonAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonRequestSpinner.setAdapter(reasonAdapter);
        reasonRequestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                selectedReason = reasonRequestSpinner.getSelectedItem().toString();
                // Maps the reason text to the status id sent to the server: "Card Lost/Stolen"
                // gives "77" and "Card Damaged" gives "78".
                if (selectedReason.equalsIgnoreCase("Card Lost/Stolen")) {
                    statusId = "77";
                } else if (selectedReason.equalsIgnoreCase("Card Damaged")) {
                    statusId = "78";
                }
                Log.i(TAG, " selectedReason = " + selectedReason + " statusId = " + statusId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        yesNoList = new ArrayList<>();
        // "Yes" is the only option, so once this listener runs selectedCardReqStatus is "Yes" and
        // newCardRequest sends "1".
        yesNoList.add("Yes");
        ArrayAdapter<String> yesNoAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, yesNoList);
        yesNoAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yesNoSpinner.setAdapter(yesNoAdapter);
        yesNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                selectedCardReqStatus = yesNoSpinner.getSelectedItem().toString();
                Log.i(TAG, " selectedReason = " + selectedReason + " statusId = " + statusId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        physicalCardList = new ArrayList<>();
        physicalCardList.add("Need a physical Card");
        physicalCardList.add("Activate Virtual Card");
        ArrayAdapter<String> physicalCardAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, physicalCardList);
        physicalCardAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        physicalCardSpinner.setAdapter(physicalCardAdapter);
        physicalCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 ("Need a physical Card") sends "Yes" and position 1 ("Activate
                // Virtual Card") sends "No".
                if (position == 0) {
                    physicalCardStatus = "Yes";
                }
                if (position == 1) {
                    physicalCardStatus = "No";
                }
                Log.i(TAG, " physicalCardStatus = " + physicalCardStatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent from here; the request starts only from the dialog's YES button.
                if (!selectedCardNo.equals("Please Select Card No")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    //Setting message manually and performing action on button click
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
                    builder.setCustomTitle(customTitle);
                    builder.setTitle("Confirmation")
                            .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // YES starts the network request, and NO only closes the dialog.
                            newCardRequest();
                        }
                    })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    // The message follows the physical card choice; if physicalCardStatus is still
                    // "", neither message is set.
                    if (physicalCardStatus.equalsIgnoreCase("Yes")) {
                        builder.setMessage("Do you want to required new Digi Cash Card?");
                    }
                    if (physicalCardStatus.equalsIgnoreCase("No")) {
                        builder.setMessage("Do you want to Activate virtual card ?");
                    }
                    builder.show();
                } else {
                    CustomToast.showToastMessage(context, "decline", "Please Select Card No");
                }
            }
        });
        return view;
    }

    /**
     * Reads the fields the spinner listeners filled, builds the request, and enqueues it
     * asynchronously. The reply is handled in the callback on Retrofit's callback thread, while
     * the method itself returns at once.
     */
    public void newCardRequest() {
        try {
            // When offline, only a toast is shown and no dialog or request is created.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                CardRequestPOJO request = new CardRequestPOJO();
                request.setInstrumentNo(selectedCardNo);
                request.setStatusId(statusId);
                request.setPhysicalCardStatus(physicalCardStatus);
                // Any value other than "Yes" maps to "0".
                if (selectedCardReqStatus.equalsIgnoreCase("Yes")) {
                    request.setCardRequestStatus("1");
                } else {
                    request.setCardRequestStatus("0");
                }
                mAPIService.cardRequest(request).enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                // An HTTP success can still carry a non-"Success" message, which
                                // is shown as a decline toast instead of the redirect dialog.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    sd.dismiss();
                                    // Shows the server's popup text in a dialog that targets
                                    // "HomeScreenMenuFragment".
                                    new RedirectHomeDialog((Activity) context, getActivity(), "Success", response.body().getPopupMessage(), "HomeScreenMenuFragment").show();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                // Non-2xx replies carry an ErrorMessage JSON in the error body,
                                // and its message drives the toast and the two special cases
                                // below.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // This message clears the "is_login" flag and finishes the host
                                // activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                                // This message opens a dialog that targets
                                // "EditProfileNewFragment" so the user can fill in the address.
                                if (mError.getMessage().equalsIgnoreCase("Please Add Your Mailing Address")) {
                                    new RedirectHomeDialog((Activity) context, getActivity(), "Replacement Card",
                                            "Your replacement card could not be processed. Please update the city and residential address in your profile.", "EditProfileNewFragment").show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling the reply shows the raw HTTP code and
                            // status text, for example "500 - Internal Server Error".
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // A transport failure only hides the loading dialog, with no message to
                        // the user.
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
