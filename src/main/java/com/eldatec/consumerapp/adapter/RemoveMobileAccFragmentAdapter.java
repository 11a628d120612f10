/*
 * Lists the user's linked mobile accounts and lets each one be removed after a confirmation.
 * Binding a row attaches a remove handler, which opens a yes/no dialog; only "YES" sends the
 * network request. The request pairs the session's account number, read from the stored login
 * JSON, with the row's mobile number and shows a progress dialog while it runs. On a "Success"
 * description the entry is removed from the list given to the constructor and the adapter is
 * refreshed, so the caller's list object shrinks as well.
 */
package com.eldatec.consumerapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.RemoveMobileAccRequest;
import com.eldatec.consumerapp.responsepojo.FetchMobileTokenResponse;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.RemoveMobileMethodResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveMobileAccFragmentAdapter extends RecyclerView.Adapter<RemoveMobileAccFragmentAdapter.MyViewHolderFirst> {

    Activity activity;
    Context context;
    View itemView;
    /**
     * Backing list held by reference from the constructor; deleteItem removes entries from this
     * same object in place.
     */
    private ArrayList<FetchMobileTokenResponse.MobileToken> mobileTokenResponses;
    private SessionManager sessionManager;
    /**
     * Progress dialog for the latest removal request; a new one is created per request and
     * dismissed in both callback paths.
     */
    private SpotsDialog sd;
    private Gson gson;
    /**
     * Built once in the constructor from the client with merchant authorization and used only for
     * the remove call.
     */
    private APIService apiService;

    public RemoveMobileAccFragmentAdapter(Context mContext,Activity activity,ArrayList<FetchMobileTokenResponse.MobileToken> mobileTokenResponses) {
        this.context=mContext;
        // After this line context refers to the activity, so the alert dialog, progress dialog and
        // toasts are all built on the activity.
        this.context=activity;
        this.activity=activity;
        this.mobileTokenResponses=mobileTokenResponses;
        this.gson=new Gson();
        // ApiUtils and SessionManager receive the first constructor argument, not the activity.
        this.apiService = new ApiUtils(mContext).getClientWithAuthorizationMerchant().create(APIService.class);
        this.sessionManager = new SessionManager(mContext);
    }

    /**
     * Caches the row's mobile-number label and its remove button, which is a TextView used as a
     * button.
     */
    static class MyViewHolderFirst extends RecyclerView.ViewHolder {

        LinearLayout rowBg;
        TextView tvMobileNumber;
        TextView btnRemove;

        private MyViewHolderFirst(View itemView) {
            super(itemView);
            this.rowBg = itemView.findViewById(R.id.rowBg);
            this.tvMobileNumber = itemView.findViewById(R.id.tvMobileNumber);
            this.btnRemove = itemView.findViewById(R.id.btnRemove);
        }
    }


    @NonNull
    @Override
    public MyViewHolderFirst onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.remove_mobile_adapter_view, viewGroup, false);

        return new MyViewHolderFirst(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolderFirst holder, int position) {

        holder.tvMobileNumber.setText(mobileTokenResponses.get(position).getMobileNumber());

        // The click hands on the whole list plus the position captured at bind time; the later
        // steps index into the list with that position.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMobileAccClick(mobileTokenResponses,position);
            }
        });

    }

    private void removeMobileAccClick(ArrayList<FetchMobileTokenResponse.MobileToken> mobileToken,int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back press and outside taps cannot dismiss the dialog, so the user must choose YES or
        // NO.
        builder.setCancelable(false);
        builder.setTitle("Remove Mobile Account");
        builder.setMessage("Are you sure you want to remove this mobile account ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeMobileAcc(mobileToken,position);
            }
        });

        // NO only logs; the list and the server are left untouched.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("no", "no");
            }
        });
        builder.show();
    }

    private void removeMobileAcc(ArrayList<FetchMobileTokenResponse.MobileToken> mobileToken, int position) {
        try {
            // With no connection a decline toast is shown, and neither a progress dialog nor a
            // request is created.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                RemoveMobileAccRequest removeMobileAccRequest=new RemoveMobileAccRequest();
                // getAccountNumber returns null when the stored login has neither a primary nor a
                // supplementary account; the request is still built with that value.
                removeMobileAccRequest.setAccountNumber(getAccountNumber());
                removeMobileAccRequest.setMobileAccountNo(mobileToken.get(position).getMobileNumber());

                apiService.removeMobileAccRequest(removeMobileAccRequest).enqueue(new Callback<RemoveMobileMethodResponse>() {
                    @Override
                    public void onResponse(Call<RemoveMobileMethodResponse> call, Response<RemoveMobileMethodResponse> response) {

                        // Dismissed before any branch, so the progress dialog closes on every
                        // server reply, good or bad.
                        sd.dismiss();

                        // Success needs a 2xx status, a non-null body, and a response description
                        // equal to "Success" ignoring case; any other description is shown in a
                        // decline toast.
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getResponse().getResponseDesc() != null && response.body().getResponse().getResponseDesc().equalsIgnoreCase("Success")) {
                                CustomToast.showToastMessage(context, "success","Delete Payment Method Successfully");
                                deleteItem(mobileToken,position);
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Removing Process Fail. ( " + response.body().getResponse().getResponseDesc() + " )");
                            }
                        } else {
                            try {
                                // Non-2xx replies are parsed as ErrorMessage JSON; if reading or
                                // parsing the error body throws, the exception is only printed and
                                // no toast appears.
                                ErrorMessage errorMessage = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline",errorMessage.getMessage());
                                // This exact message, compared ignoring case, clears the
                                // "is_login" flag in the session and finishes the hosting
                                // activity.
                                if (errorMessage.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RemoveMobileMethodResponse> call, Throwable t) {
                        // Transport failures only close the progress dialog; no message is shown
                        // and the row stays.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mobileTokenResponses.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled for the same position
        // it was created for.
        return position;
    }

    /**
     * Parses the login response stored as JSON under "user_information" and returns the primary
     * account number; without a primary it takes the first supplementary entry, and with neither
     * it returns null. Example: primary null and two supplementary entries, so the first entry's
     * number is returned.
     */
    public String getAccountNumber() {
        String userInfo = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(userInfo, LoginResponsePOJO.class);

        return loginResponsePOJO.getPrimary() != null ?
                loginResponsePOJO.getPrimary().getAccNo() :
                loginResponsePOJO.getSupplementary() != null ?
                        loginResponsePOJO.getSupplementary().get(0).getAccNo() : null;
    }

    /**
     * Removes the entry from the list in place, then signals the removal, the shifted rows from
     * position onward, and finally a full refresh. Example: 3 entries, remove position 1, so
     * notifyItemRemoved(1) and notifyItemRangeChanged(1, 2) run before notifyDataSetChanged.
     */
    private void deleteItem(ArrayList<FetchMobileTokenResponse.MobileToken> mobileToken, int position){
        mobileToken.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mobileToken.size());
        notifyDataSetChanged();
    }

}
