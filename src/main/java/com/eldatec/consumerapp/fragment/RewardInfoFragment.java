/*
 * Shows the loyalty reward table for the signed-in card. When the view is created, the fragment
 * reads the login type and stored card data from SessionManager and sends an encrypted card number
 * to the loyalty point configuration endpoint through Retrofit. It then fills a table with one
 * inflated row per returned entry. A SpotsDialog is shown before the asynchronous call and
 * dismissed in both callbacks. The header stays hidden until a response with the message "Success"
 * arrives, and other messages or error bodies clear the table and show a decline toast.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.RewardInfoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.RewardInfoResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardInfoFragment extends Fragment {

    /**
     * Created just before the request is enqueued and dismissed from the Retrofit callbacks, so it
     * is only non-null once a request has been sent.
     */
    SpotsDialog sd;
    APIService mAPIService;
    ApiUtils apiUtils;
    Gson gson;
    ErrorMessage mError;
    LayoutInflater inflater;
    Context context;
    SessionManager sessionManager;

    LinearLayout rewardStatementHeader,rewardStatementLinearLayout;
    TableLayout rewardStatementRowTableLayout;
    ArrayAdapter<String> instrumentTypeAdapter;
    ImageView loyaltyImage;

    String startDate;
    String endDate;
    String selectedInstrument = "Please Select Instrument No", selectedInstrumentNumber;
    String[] selectedInstrumentNumberResult;
    private boolean userIsInteracting;
    List<String> instrumentTypeList = null;
    String TAG = "MiniStatementFragment";
    int paid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reward_info_fragment_view, container, false);
        // The host activity serves as the context for Glide, SessionManager, the dialog and every
        // toast raised later in the callback.
        context = getActivity();

        loyaltyImage =rootView.findViewById(R.id.loyalty_image);
        Glide.with(context).load("").apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new DrawableImageViewTarget(loyaltyImage));

        rewardStatementHeader = rootView.findViewById(R.id.reward_statement_header);
        rewardStatementRowTableLayout = rootView.findViewById(R.id.reward_statement_table_row_layout);

        // Hidden until a successful response arrives, so an offline or failed load shows no empty
        // header.
        rewardStatementHeader.setVisibility(View.GONE);

        sessionManager = new SessionManager(context);
        String userObject =sessionManager.getString("user_information");
        Log.i("userObject >> >> ","user information loaded");
        gson = new Gson();
        LoginResponsePOJO userObject1 = gson.fromJson(userObject, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        // The authorized client is used because the endpoint is called for the signed-in user.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        mError = new ErrorMessage();

        // When offline, no dialog is shown and no request is made, so the table stays empty and
        // the header stays hidden.
        if (ConnectionUtil.isInternetConnected(context)) {
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            RewardInfoRequestPOJO objRequest = new RewardInfoRequestPOJO();
            // Spaces are stripped from the stored login type, so "Digi Cash" is sent as
            // "DigiCash".
            objRequest.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));

            try {
                // The card number is the first comma-separated field of user_activated_data, so
                // "A,B,C" yields "A". It is AES-encrypted and then passed through
                // StringUtils.EncodeString. If either step throws, the trace is printed and the
                // request is still sent without a card number.
                objRequest.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "YOUR_AES_KEY_16B")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse
            // and onFailure on the main thread, which allows the views to be changed directly
            // inside them.
            mAPIService.loyalityPointConfiguration(objRequest).enqueue(new Callback<RewardInfoResponsePOJO>() {
                @Override
                public void onResponse(Call<RewardInfoResponsePOJO> call, Response<RewardInfoResponsePOJO> response) {
                    try {
                        Log.i("url : ", "" + call.request().url());
                        // Dismissing first closes the dialog whichever branch follows. The later
                        // dismiss calls in the branches repeat it.
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                // Clearing before adding keeps a second load from stacking its
                                // rows under the first.
                                rewardStatementRowTableLayout.removeAllViews();
                                rewardStatementHeader.setVisibility(View.VISIBLE);
                                // Each entry of getData becomes one row. Its view id and tag are
                                // set to its index, so the third entry gets id 2 and tag 2.
                                for (int i = 0; i<response.body().getData().size(); i++){
                                    // Each row is inflated from reward_info_table_layout without a
                                    // parent and attached to the table only after its three text
                                    // views are filled.
                                    rewardStatementLinearLayout = (LinearLayout) inflater.inflate(R.layout.reward_info_table_layout, null);
                                    rewardStatementLinearLayout.setId(i);
                                    rewardStatementLinearLayout.setTag(i);

                                    TextView product = (TextView) rewardStatementLinearLayout.findViewById(R.id.product);
                                    product.setText(response.body().getData().get(i).getProduct());

                                    TextView miniAmount = (TextView) rewardStatementLinearLayout.findViewById(R.id.mini_amount);
                                    // Concatenating the value into a string makes setText show it
                                    // as text.
                                    miniAmount.setText(""+response.body().getData().get(i).getMiniAmount());

                                    TextView points = (TextView) rewardStatementLinearLayout.findViewById(R.id.points);
                                    points.setText(""+response.body().getData().get(i).getPoint());
                                    rewardStatementRowTableLayout.addView(rewardStatementLinearLayout);

                                }
                            } else {
                                // A body whose message is not "Success" clears the table and hides
                                // the header, and the server's message is shown as a decline
                                // toast.
                                rewardStatementHeader.setVisibility(View.GONE);
                                rewardStatementRowTableLayout.removeAllViews();
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
                            }
                        } else {

                            // A non-successful response is read from its error body and parsed
                            // into ErrorMessage, whose message is shown to the user.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            sd.dismiss();
                            // The comparison ignores case. On this message the stored is_login
                            // flag is set to false and the host activity is closed.
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        }

                    } catch (Exception exception) {
                        // Any exception in the handling, such as a missing message or an
                        // unparsable error body, ends here. The toast shows the raw HTTP status,
                        // for example "500 - Internal Server Error".
                        exception.printStackTrace();
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                    }
                }
                @Override
                public void onFailure(Call<RewardInfoResponsePOJO> call, Throwable t) {
                    // On a network failure, only the dialog is closed and no message is shown.
                    sd.dismiss();
                }
            });
        }
        return rootView;
    }

}
