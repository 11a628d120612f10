/*
 * Loads the logged-in account's insurance policies and shows each one as a two-sided health card.
 * On creation it hides all card views, sends one authorized request with the account number
 * encrypted and then encoded, and on a "Success" reply fills a spinner with the policy numbers.
 * Choosing a policy shrinks the front card to zero width, fills its fields, and expands it again.
 * Two image buttons switch between the front and back layouts with the same shrink-then-expand
 * animation. The response list and the policy-number list share order, so one spinner position
 * indexes both.
 */
package com.eldatec.consumerapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountNoRequest;
import com.eldatec.consumerapp.responsepojo.InsuranceHealthCardResponse;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceHealthCardFragment extends Fragment {
    Gson gson;
    Context context;
    SessionManager sessionManager;
    StringUtils stringUtils;
    ErrorMessage mError;
    APIService mAPIService;
    ApiUtils apiUtils;
    SpotsDialog sd;
    LinearLayout parentLinearLayout,healthCardLayoutBack,healthCardLayout;
    Spinner policyNoSpinner;
    /**
     * Raw lists: the policy list holds InsuranceHealthCardResponse.InsurancePolicy items cast on
     * read, and the number list holds their policy numbers in the same order.
     */
    List insurancePolicyNoList,insurancePolicyList;
    ArrayAdapter<String> policyNoAdapter;
    TextView cardHolderName,healthCardId,cnicNo,policyHolder,planName,validFrom,validUpTo,policyNo,hospitalization,roomRent;
    ImageView displayBackLayout,displayFrontLayout;

    String TAG = "InsuranceHealthCardFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.insurance_health_card_layout, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        // The service comes from the client that adds authorization, so every call made through
        // mAPIService carries it.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        stringUtils = new StringUtils();

        parentLinearLayout = view.findViewById(R.id.parentLinearLayout);

        healthCardLayout = view.findViewById(R.id.healthCardLayout);
        policyNoSpinner = view.findViewById(R.id.policyNoSpinner);
        cardHolderName = view.findViewById(R.id.cardHolderName);
        healthCardId = view.findViewById(R.id.healthCardId);
        cnicNo = view.findViewById(R.id.cnicNo);
        policyHolder = view.findViewById(R.id.policyHolder);
        planName = view.findViewById(R.id.planName);
        policyNo = view.findViewById(R.id.policyNo);

        healthCardLayoutBack = view.findViewById(R.id.healthCardLayoutBack);
        hospitalization = view.findViewById(R.id.hospitalization);
        roomRent = view.findViewById(R.id.roomRent);
        validFrom = view.findViewById(R.id.validFrom);
        validUpTo = view.findViewById(R.id.validUpTo);
        policyHolder = view.findViewById(R.id.policyHolder);
        planName = view.findViewById(R.id.planName);
        policyNo = view.findViewById(R.id.policyNo);

        displayBackLayout = view.findViewById(R.id.displayBackLayout);
        displayFrontLayout = view.findViewById(R.id.displayFrontLayout);

        insurancePolicyList = new ArrayList<>();
        insurancePolicyNoList = new ArrayList<>();

        // Everything stays GONE until a non-empty policy list arrives, so the screen shows no
        // empty card. The back side appears only after displayBackLayout is tapped.
        hideView(parentLinearLayout);
        hideView(healthCardLayout);
        hideView(healthCardLayoutBack);
        // Binds an adapter over the still-empty number list so the spinner has an adapter and
        // listener before the reply comes in.
        updatePackageNameSpinner(insurancePolicyNoList,insurancePolicyList);
        clearCardText();
        // The request is sent only when connected; otherwise a toast is shown and the views stay
        // hidden.
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                getCardWiseInsuranceRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CustomToast.showToastMessage(context,"missing", "No Internet Connection");
        }
        // The front is hidden at once, and the back is made visible only at the end of the shrink
        // half, so only its expanding half is actually seen.
        displayBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView(healthCardLayout);
                showFlipCardFrontBackAnimation(healthCardLayoutBack);
            }
        });
        displayFrontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView(healthCardLayoutBack);
                showFlipCardFrontBackAnimation(healthCardLayout);
            }
        });
        return view;
    }


    /**
     * Shows a progress dialog, posts the encrypted account number, and handles the reply in
     * Retrofit callbacks, which Android delivers on the main thread. Every branch, including the
     * failure and exception paths, dismisses the dialog.
     */
    private void getCardWiseInsuranceRequest() {
        try {
            sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();
            AccountNoRequest request = new AccountNoRequest();
            request.setAccountNumber(getAccountEncryptNumber());
            mAPIService.getCardWiseInsuranceRequest(request).enqueue(new Callback<InsuranceHealthCardResponse>() {
                @Override
                public void onResponse(Call<InsuranceHealthCardResponse> call, Response<InsuranceHealthCardResponse> response) {
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            // Only the exact message "Success" counts as success; any other
                            // message is shown in a toast and nothing is displayed.
                            if (response.body().getMessage().equals("Success")) {

                                insurancePolicyList = response.body().getData().getInsurancePolicy();
                                // An empty list still carries "Success", so that word is toasted
                                // and the card area stays hidden.
                                if(insurancePolicyList.size() > 0){

                                    setInsurancePolicyData(insurancePolicyList);
                                    visibleView(parentLinearLayout);

                                }else{
                                    CustomToast.showToastMessage(context,"decline", response.body().getMessage());
                                    hideView(parentLinearLayout);
                                }
                                sd.dismiss();
                            } else {
                                CustomToast.showToastMessage(context,"decline", response.body().getMessage());
                                sd.dismiss();
                            }

                        } else {
                            sd.dismiss();
                            // An unsuccessful reply is parsed from its error body; if the body is
                            // absent or not valid JSON, the exception is caught below and the HTTP
                            // code and reason are shown instead.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline",
                                    mError.getMessage());
                            // This exact message, compared without case, clears the stored
                            // is_login flag and closes the hosting activity.
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                (Objects.requireNonNull(getActivity())).finish();

                            }
                        }

                    } catch (Exception e) {
                        // Any error while handling the reply, such as a null data object or a null
                        // message, ends here with the raw status shown as a toast.
                        e.printStackTrace();
                        CustomToast.showToastMessage(context,"decline",
                                response.raw().code() + " - " + response.raw().message());

                        sd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<InsuranceHealthCardResponse> call, Throwable t) {

                    // A network failure only closes the dialog and shows the user no message.
                    sd.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }



    /**
     * Rebuilds the number list in the same order as the policies. For example, policies A (number
     * "P1") and B (number "P2") give ["P1","P2"], and choosing position 1 shows B.
     */
    private void setInsurancePolicyData(List insurancePolicyList) {
        insurancePolicyNoList.clear();
        for(int i = 0; insurancePolicyList.size() > i;i++) {
            InsuranceHealthCardResponse.InsurancePolicy policy = (InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i);
            insurancePolicyNoList.add(policy.getPolicyNo());
        }
        updatePackageNameSpinner(insurancePolicyNoList,insurancePolicyList);

    }

    /**
     * A new adapter and listener are built on each call, so the listener always reads the list
     * passed in last. With items present, the spinner normally reports position 0 once laid out,
     * so the first policy appears without a tap.
     */
    private void updatePackageNameSpinner(List insurancePolicyNoList, List insurancePolicyList) {
        try {
            policyNoAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, insurancePolicyNoList);
            policyNoSpinner.setAdapter(policyNoAdapter);
            policyNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // The front fields are cleared before the animation, so old text does not show
                    // during the shrink.
                    clearCardText();
                    showFlipCardAnimation(insurancePolicyList,i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shrinks the card horizontally, then expands it again showing the selected policy.
    private void showFlipCardAnimation(List insurancePolicyList, int i) {
        // Default animator durations apply. The data is swapped at the end of the first half, when
        // scaleX is 0, so the change of text cannot be seen.
        try{
            final ObjectAnimator oa1 = ObjectAnimator.ofFloat(healthCardLayout, "scaleX", 1f, 0f);
            final ObjectAnimator oa2 = ObjectAnimator.ofFloat(healthCardLayout, "scaleX", 0f, 1f);
            oa1.setInterpolator(new DecelerateInterpolator());
            oa2.setInterpolator(new AccelerateDecelerateInterpolator());
            oa1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The expand animation starts before the fields are filled. Both run on the
                    // same thread, so the new text is set before the next frame is drawn.
                    oa2.start();
                    showHealthCard(insurancePolicyList,i);
                }
            });
            oa1.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same two-phase scale animation as the policy flip, but it only makes the given layout
     * visible when the shrink ends. Callers hide the opposite side before calling it.
     */
    private void showFlipCardFrontBackAnimation(LinearLayout layout) {
        try{
            final ObjectAnimator oa1 = ObjectAnimator.ofFloat(layout, "scaleX", 1f, 0f);
            final ObjectAnimator oa2 = ObjectAnimator.ofFloat(layout, "scaleX", 0f, 1f);
            oa1.setInterpolator(new DecelerateInterpolator());
            oa2.setInterpolator(new AccelerateDecelerateInterpolator());
            oa1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    oa2.start();
                    visibleView(layout);
                }
            });
            oa1.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes the card area visible and fills the front and back fields from the policy at index i,
     * which comes from the spinner position and so lies within the list. String.valueOf shows a
     * null field as "null".
     */
    private void showHealthCard(List insurancePolicyList, int i) {

        visibleView(parentLinearLayout);
        visibleView(healthCardLayout);
        cardHolderName.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getName()));
        healthCardId.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getID()));
        cnicNo.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getCNIC()));
        policyHolder.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getPolicyHolder()));
        planName.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getPlan()));
        policyNo.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getPolicyNo()));

        hospitalization.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getHospitalization()));
        roomRent.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getRoomRent()));
        validFrom.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getValidFrom()));
        validUpTo.setText(String.valueOf(((InsuranceHealthCardResponse.InsurancePolicy) insurancePolicyList.get(i)).getValidUpto()));

    }

    /**
     * Visible again after hideView, since the card layouts toggle between these two states.
     */
    private void visibleView(View view){

        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view){

        // GONE also removes the view from layout, so hidden sides take no space.
        view.setVisibility(View.GONE);
    }



    /**
     * Reads the stored login JSON and takes the primary account number, or the first supplementary
     * one if there is no primary. It then encrypts that number with the key from ApiUtils and
     * encodes the result for the request body. On any exception it returns whatever
     * AES_ACCOUNT_NUMBER held at that point.
     */
    public String getAccountEncryptNumber() {
        String AES_ACCOUNT_NUMBER = "";
        try {
            String user_information = sessionManager.getString("user_information");
            LoginResponsePOJO registrationDetailList = gson.fromJson(user_information, LoginResponsePOJO.class);
            if (registrationDetailList.getPrimary() != null) {
                AES_ACCOUNT_NUMBER = registrationDetailList.getPrimary().getAccNo();
            } else if (registrationDetailList.getSupplementary() != null) {
                AES_ACCOUNT_NUMBER = ((LoginResponsePOJO.Supplementary) registrationDetailList.getSupplementary().get(0)).getAccNo();
            }
            ApiUtils apiUtils = new ApiUtils();
            String AES_KEY = apiUtils.getAESKEY();
            String AES_ENCRYPT_ACCOUNT_NUMBER = AESEncryption.Encrypt(AES_ACCOUNT_NUMBER, AES_KEY);
            AES_ACCOUNT_NUMBER = StringUtils.EncodeString(AES_ENCRYPT_ACCOUNT_NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AES_ACCOUNT_NUMBER;
    }


    /**
     * Clears only the front-side fields; the back-side fields keep their last values until
     * showHealthCard overwrites them.
     */
    private void clearCardText() {
        cardHolderName.setText("");
        healthCardId.setText("");
        cnicNo.setText("");
        policyHolder.setText("");
        planName.setText("");
        policyNo.setText("");
    }



}
