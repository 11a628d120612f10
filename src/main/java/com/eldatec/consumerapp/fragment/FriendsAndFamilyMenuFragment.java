/*
 * Shows the friends-and-family screen. When the view is created it takes the first comma-separated
 * field of the stored activation data, encrypts and encodes it into myCard, and sends it to the
 * dashboard endpoint, whose reply fills a friend count and a RecyclerView. The adapter gets this
 * fragment as its RemoveFriendClickListner, so tapping remove opens a confirmation dialog;
 * removeFriend then posts a "Blocked" status for that friend's code and, on "Success", reloads the
 * dashboard. Both network callbacks share gson, mError and sessionManager, and an error message of
 * "Your App is Block" clears the login flag and closes the activity.
 */
package com.eldatec.consumerapp.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.FriendsAndFamilyAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.RemoveFriendClickListner;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.RemoveFriendRequest;
import com.eldatec.consumerapp.responsepojo.fnfdashboard.Detail;
import com.eldatec.consumerapp.responsepojo.fnfdashboard.FriendAndFamilyResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RemoveFriendClickListner itself, so the adapter built in getFriendsData can call
 * removeFriendClick on this fragment.
 */
public class FriendsAndFamilyMenuFragment  extends Fragment implements RemoveFriendClickListner{

    Gson gson;
    /**
     * Shared by both network callbacks; each error response that parses replaces the previous
     * value.
     */
    ErrorMessage mError;
    APIService apiService;
    ApiUtils apiUtils;
    SessionManager sessionManager;

    LinearLayout referAFriend;
    TextView labelText;
    TextView tvFriendCount;
    ImageView btnAddFriend;
    RecyclerView recyclerView;
    FriendsAndFamilyAdapter adapter;
    ArrayList<Detail> friendDetail;
    RemoveFriendClickListner clickListner;
    /**
     * Starts empty and stays empty if reading or encrypting the card throws, and getFriendsData
     * still sends it as the card number.
     */
    String myCard = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_and_family_menu, container, false);
        // Must run first, because it creates sessionManager, apiUtils and apiService, which the
        // steps below use.
        inits(view);
        try {
            // Keeps only the text before the first comma, for example "1234,abc" gives "1234"; a
            // stored value with no comma is used whole.
            String cardNo = sessionManager.getString("user_activated_data").split(",")[0];
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(cardNo, apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after myCard is set, because the dashboard request reads it.
        getFriendsData();

        btnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment();
                // The fragment is created from its class name and tagged with its canonical name;
                // addToBackStack lets the back button return to this list.
                fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.AddFriendAndFamilyFragment");
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in,R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, AddFriendAndFamilyFragment.class.getCanonicalName())
                        .addToBackStack(null).commit();
            }
        });

        referAFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment();
                fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.ReferralFragment");
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in,R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, ReferralFragment.class.getCanonicalName())
                        .addToBackStack(null).commit();
            }
        });

        return view;
    }

    /**
     * Finds the views, applies the fonts and builds the helpers; onCreateView needs these before
     * it reads the session or calls the API.
     */
    public void inits(View view) {
        // Passed to each new adapter in getFriendsData as the remove-click callback.
        clickListner = this;
        referAFriend = view.findViewById(R.id.refer_a_friend);
        labelText =  view.findViewById(R.id.labelText);
        tvFriendCount = view.findViewById(R.id.tvFnfCount);
        btnAddFriend =  view.findViewById(R.id.btnAddFriend);
        recyclerView = view.findViewById(R.id.recyclerView);

        setFont(labelText,"label");
        setFont(tvFriendCount,"museo");

        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        // Each request made through apiService uses the client that getClientWithAuthorization
        // returns.
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
        friendDetail = new ArrayList<>();
    }

    public void setFont(TextView tv, String name){
        // The name maps to an asset path, for example "label" gives "fonts/label.ttf";
        // Typeface.createFromAsset throws a RuntimeException if that asset is missing.
        String path = "fonts/"+name+".ttf";
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), path);
        tv.setTypeface(font);
    }

    public void getFriendsData(){
        // The progress dialog is shown before the request is queued, and each callback path
        // dismisses it.
        final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest request  = new AccountInfoRequest();
        request.setCardNo(myCard);
        apiService.getFnfDashBoard(request).enqueue(new Callback<FriendAndFamilyResponse>() {
            @Override
            public void onResponse(Call<FriendAndFamilyResponse> call, Response<FriendAndFamilyResponse> response) {
                sd.dismiss();
                // Stops once the dialog is dismissed if the fragment is no longer attached, so the
                // views and the activity are not touched.
                if (getActivity() == null) return;
                if (response.body() != null && response.isSuccessful()) {
                    // The match is exact and case-sensitive; any other message is shown to the
                    // user as a decline toast.
                    if (response.body().getMessage().equals("Success")) {
                        // Appending an empty string turns the count into text, so setText shows it
                        // as text rather than treating a number as a resource id.
                        tvFriendCount.setText(response.body().getData().getNoofFriend()+"");
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                        // The cast works only if the response holds an ArrayList; a new adapter is
                        // built on every successful load, which replaces the old list.
                        friendDetail = (ArrayList<Detail>) response.body().getData().getDetail();
                        adapter = new FriendsAndFamilyAdapter(getActivity(),friendDetail,clickListner);
                        recyclerView.setAdapter(adapter);
                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else {
                    try {
                        // Parses the error body as an ErrorMessage; if reading or parsing throws,
                        // mError keeps whatever value it held before.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a message there is nothing to show or compare, so the error is
                    // dropped silently.
                    if (mError == null || mError.getMessage() == null) return;

                    CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());

                    // Compared without regard to case; on a match the stored login flag is set to
                    // false before the activity finishes.
                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendAndFamilyResponse> call, Throwable t) {
                // A network failure only closes the progress dialog and shows no message.
                sd.dismiss();
            }
        });
    }

    /**
     * Called only from the YES button in removeFriendClick; it marks the friend as "Blocked" by
     * code rather than deleting them from the list locally.
     */
    public void removeFriend(Detail detail){
        final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();

        RemoveFriendRequest request  = new RemoveFriendRequest();
        // The code is turned into a string, for example 42 becomes "42".
        request.setCode(detail.getCode()+"");
        request.setStatus("Blocked");
        apiService.removeFriend(request).enqueue(new Callback<FriendAndFamilyResponse>() {
            @Override
            public void onResponse(Call<FriendAndFamilyResponse> call, Response<FriendAndFamilyResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) {
                        CustomToast.showToastMessage(getActivity(), "success", response.body().getMessage());
                        // Reloads the dashboard, which shows its own progress dialog and rebuilds
                        // the list and the count from the server.
                        getFriendsData();
                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else {
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mError == null || mError.getMessage() == null) return;

                    CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());

                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendAndFamilyResponse> call, Throwable t) {
                sd.dismiss();
            }
        });
    }

    @Override
    public void removeFriendClick(final Detail friendDetail) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Tapping outside or pressing back does not close the dialog, so the user must choose YES
        // or NO.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Remove Friend");
        alertDialog.setMessage("Are you sure you want to remove this friend ?");

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        removeFriend(friendDetail);
                    }
                });
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // NO only writes a log entry, and the dialog closes without any request
                        // being sent.
                        Log.e("no","no");
                    }
                });

        alertDialog.show();
    }
}
