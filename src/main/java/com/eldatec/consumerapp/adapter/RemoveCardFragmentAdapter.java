/*
 * Lists the user's saved payment cards and lets each be deleted through the server. A row's remove
 * button opens a confirmation dialog; YES calls removeCard, which checks connectivity, shows a
 * progress dialog and sends the card token with the account number read from the stored login
 * data. If the reply message is "Success", deleteItem drops the card from the list and renumbers
 * the rows. Other replies and error bodies are shown as toasts, and a blocked-app error logs the
 * user out and finishes the activity.
 */
package com.eldatec.consumerapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.RemovePaymentMethodRequest;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.RemovePaymentMethodResponse;
import com.eldatec.consumerapp.responsepojo.fetchcard.CardDetail;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveCardFragmentAdapter extends RecyclerView.Adapter<RemoveCardFragmentAdapter.MyViewHolderFirst> {
    View itemView;
    private Gson gson;
    private APIService apiService;
    private SessionManager sessionManager;
    Activity activity;
    Context context;
    private List<CardDetail> cardDetail;
    private SpotsDialog sd;

    /**
     * Builds the JSON parser, the API client with merchant authorization and the session store
     * once; every removal call shares them.
     */
    public RemoveCardFragmentAdapter(Context context, Activity activity, List<CardDetail> cardDetail) {
        this.activity = activity;
        this.context = context;
        this.cardDetail = cardDetail;
        gson = new Gson();
        apiService = new ApiUtils(context).getClientWithAuthorizationMerchant().create(APIService.class);
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public MyViewHolderFirst onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remove_card_adapter_view, parent, false);

        return new MyViewHolderFirst(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolderFirst holder, @SuppressLint("RecyclerView") final int position) {


        // The first digit picks the drawables: 4 selects the card_visa ones, 5 the card_master
        // ones, and other prefixes set neither background nor logo here.
        if (cardDetail.get(position).getMaskedCardNumber().startsWith("4")) {
            holder.rowBg.setBackgroundResource(R.drawable.card_visa_bg);
            holder.cardLogo.setBackgroundResource(R.drawable.card_visa_logo);
        } else if (cardDetail.get(position).getMaskedCardNumber().startsWith("5")) {
            holder.rowBg.setBackgroundResource(R.drawable.card_master_bg);
            holder.cardLogo.setBackgroundResource(R.drawable.card_master_logo);
        }

        holder.tvCardNumber.setText(cardDetail.get(position).getMaskedCardNumber());

        Log.i("RCF", position + " >> " + cardDetail.get(position).getMaskedCardNumber());
        // The listener keeps the position of this bind; deleteItem rebinds later rows so their
        // listeners get the shifted positions.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDialog(cardDetail, position);
            }
        });

    }

    /**
     * Not cancelable, so only YES or NO closes the dialog; only YES leads to the network call.
     */
    private void removeDialog(final List<CardDetail> cardDetail, final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);

        alert.setTitle("Remove Card");
        alert.setMessage("Are you sure you want to remove this card ?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                removeCard(cardDetail, position);
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.e("no", "no");
                // Canceled.
            }
        });
        alert.show();

    }

    private void removeCard(final List<CardDetail> cardDetail, final int position) {
        try {
            // Without a connection only a toast is shown and no progress dialog is opened.
            if (ConnectionUtil.isInternetConnected(context)) {
                // The progress dialog is kept in a field so the callbacks, which run later, can
                // dismiss it.
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                RemovePaymentMethodRequest removePaymentMethodRequest = new RemovePaymentMethodRequest();
                removePaymentMethodRequest.setAccountNumber(getAccountNumber());
                removePaymentMethodRequest.setToken(cardDetail.get(position).getCardToken());
                // enqueue runs the request asynchronously and delivers onResponse or onFailure on
                // the main thread, so the callbacks may touch views and the list.
                apiService.deletePaymentMethodRequest(removePaymentMethodRequest).enqueue(new Callback<RemovePaymentMethodResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<RemovePaymentMethodResponse> call, @NonNull Response<RemovePaymentMethodResponse> response) {
                        // Dismissed first so the spinner closes whatever the outcome.
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            // Success needs a body, an HTTP success status and a message equal to
                            // "Success" ignoring case; any other message is shown as a decline
                            // toast.
                            if (response.body().getResponse().getMessage() != null && response.body().getResponse().getMessage().equalsIgnoreCase("Success")) {
                                CustomToast.showToastMessage(context, "success", "Delete Payment Method Successfully");
                                deleteItem(cardDetail, position);
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getResponse().getMessage());
                            }
                        } else {
                            try {
                                // The error body is read as an ErrorMessage; a missing body or
                                // unparsable JSON lands in the catch below, which only prints the
                                // trace.
                                ErrorMessage errorMessage = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", errorMessage.getMessage());
                                // This exact message, case ignored, clears the stored login flag
                                // and closes the activity.
                                if (errorMessage.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    activity.finish();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RemovePaymentMethodResponse> call, @NonNull Throwable t) {
                        // A transport failure only closes the spinner; no message is shown.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.no_internet_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return cardDetail.size();
    }

    public void setFont(TextView textView, String fontName) {
        String fpath = "fonts/" + fontName + ".ttf";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fpath);
        textView.setTypeface(typeface);
    }

    static class MyViewHolderFirst extends RecyclerView.ViewHolder {
        TextView tvCardNumber;
        TextView btnRemove;
        LinearLayout rowBg;
        ImageView cardLogo;

        private MyViewHolderFirst(View view) {
            super(view);
            rowBg = view.findViewById(R.id.rowBg);
            cardLogo = view.findViewById(R.id.card_logo);
            tvCardNumber = view.findViewById(R.id.tvCardNumber);
            btnRemove = view.findViewById(R.id.btnRemove);
        }
    }

    /**
     * Removes the entry from the list passed in, then notifies the removal plus a full refresh, so
     * every row after it rebinds with its new position.
     */
    private void deleteItem(List<CardDetail> cardDetail, final int position) {
        cardDetail.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, cardDetail.size());
        notifyDataSetChanged();
    }

    /**
     * Parses the JSON stored under "user_information" and prefers the primary account number,
     * falling back to the first supplementary account, or null when neither is present.
     */
    public String getAccountNumber() {
        String info = sessionManager.getString("user_information");
        LoginResponsePOJO loginInfo = gson.fromJson(info, LoginResponsePOJO.class);
        if (loginInfo.getPrimary() != null) {
            return loginInfo.getPrimary().getAccNo();
        } else if (loginInfo.getSupplementary() != null) {
            return loginInfo.getSupplementary().get(0).getAccNo();
        } else {
            return null;
        }
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only at the
     * same position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

}
