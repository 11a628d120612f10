/*
 * Shows the registration step where a newly registered user chooses to pay now or pay later.
 * onCreateView reads the account number, residential address, card kind and card number from the
 * fragment arguments. It then shows or hides the address field depending on whether the card is
 * virtual. Pay now opens a full-width payment method dialog built by openFragmentDialog. Its two
 * options each replace this fragment in registration_frame_layout with the matching add-account
 * fragment, passing on the account number and address under the same argument keys. Pay later
 * shows a yes/no dialog with the registration back-press message.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.dialog.NewPayLaterDialogYesNo;
import com.eldatec.consumerapp.utils.SessionManager;

import java.util.Objects;

public class RegistrationPaymentProcedureFragment extends Fragment {

    /**
     * Set to the hosting activity in onCreateView. It is later cast both to Activity and to
     * NewRegistrationMainActivity, so this fragment must be hosted by that activity.
     */
    Context context;
    String TAG = "RegistrationPaymentProcedureFragment";

    TextView detailMessageView, nextBtn, addressLabel;
    LinearLayout paymentNow, paymentLater;
    EditText residentialAddressEt;
    SessionManager sessionManager;
    String cardNo;
    /**
     * These start as empty strings, but each is overwritten with whatever the arguments hold,
     * which is null when a key is absent.
     */
    String digiCashAccountNo = "", residentialAddress="", physicalCard = "";
    /**
     * Log tag used by the argument trace in onCreateView.
     */
    private String Tag = "NewRegistrationMainActivity";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_payment_procedure_view, container, false);

        context = getActivity();
        sessionManager = new SessionManager(context);

        addressLabel = view.findViewById(R.id.address_label);
        residentialAddressEt = view.findViewById(R.id.residential_address_et);
        detailMessageView = view.findViewById(R.id.detail_msg_tv);
        paymentNow = view.findViewById(R.id.payment_now);
        paymentLater = view.findViewById(R.id.payment_later);
        nextBtn = view.findViewById(R.id.btn_next);

        try {

            // Without arguments the fields keep their empty defaults and the address views keep
            // the visibility set in the layout.
            Bundle bundle = getArguments();
            if (bundle != null) {

                digiCashAccountNo = bundle.getString("digi_cash_account_no");
                residentialAddress = bundle.getString("residential_address");
                physicalCard = bundle.getString("physicalCard");
                cardNo = bundle.getString("cardNo");
                // Only a physicalCard value of VirtualCard, in any letter case, replaces the
                // detail text with a message holding the card number and hides the address views;
                // any other value shows them. If physicalCard is absent, equalsIgnoreCase is
                // called on null and throws. The catch below logs it, the address text is not set,
                // and the click listeners are still attached.
                if (physicalCard.equalsIgnoreCase("VirtualCard")) {
                    detailMessageView.setText("Congratulation, you are now part of DIGICASH Family! Your Virtual Card number is "+cardNo);
                    addressLabel.setVisibility(View.GONE);
                    residentialAddressEt.setVisibility(View.GONE);
                } else {
                    addressLabel.setVisibility(View.VISIBLE);
                    residentialAddressEt.setVisibility(View.VISIBLE);
                }
                // The address field is filled in both branches, including when it is hidden for a
                // virtual card.
                residentialAddressEt.setText(residentialAddress);

                Log.v(Tag, ">> RegistrationPaymentProcedureFragment>> digiCashAccountNo >> " + digiCashAccountNo + ">> residentialAddress >> "+residentialAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pay now only opens the dialog; the payment source is chosen there.
        paymentNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragmentDialog();
            }
        });

        paymentLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is passed both as the activity and as the context, so the cast
                // needs the fragment to be attached.
                NewPayLaterDialogYesNo redirectHomeDialog = new NewPayLaterDialogYesNo((Activity) context, context, "Pay Later", context.getResources().getString(R.string.back_press_registration_dialog_msg));
                redirectHomeDialog.show();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    /**
     * Builds a non-cancelable, untitled dialog with a transparent background, so the inflated
     * layout supplies its own frame. The layout is inflated with a null parent, which is why the
     * InflateParams lint warning is suppressed. Every button listener dismisses the dialog before
     * doing anything else.
     */
    @SuppressLint("InflateParams")
    private void openFragmentDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Setting the width on the window attributes before setContentView makes the dialog
            // span the screen width. requireNonNull throws if the dialog has no window, and the
            // outer catch logs that.
            Objects.requireNonNull(dialog.getWindow()).getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = null;
            // If the inflater service is unavailable, no dialog is shown and the method returns
            // without a message.
            if (layoutInflater != null) {
                dialogView = layoutInflater.inflate(R.layout.payment_method_dialog, null);

                LinearLayout addVisaMasterCard = dialogView.findViewById(R.id.add_visa_master_card);
                LinearLayout addMobileAccount = dialogView.findViewById(R.id.add_mobile_account);
                ImageView cancelImg = dialogView.findViewById(R.id.cancel_btn);

                TextView txtMsg = dialogView.findViewById(R.id.dialog_title);
                TextView txtYes = dialogView.findViewById(R.id.dialog_btn_yes);
                TextView txtNo = dialogView.findViewById(R.id.dialog_btn_no);
                txtMsg.setText(getString(R.string.pay_now));

                dialog.setContentView(dialogView);
                dialog.setCancelable(false);
                dialog.show();

                addVisaMasterCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                            // The static step call on the host activity runs before the
                            // transaction. The new fragment receives only the account number and
                            // address, not the card fields.
                            NewRegistrationMainActivity.goToRegistrationAddVisaMasterCardFragment();
                            RegistrationAddVisaMasterCardFragment fragment = new RegistrationAddVisaMasterCardFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("digi_cash_account_no", digiCashAccountNo);
                            bundle.putString("residential_address", residentialAddress);
                            // Replacing the content of registration_frame_layout with
                            // addToBackStack lets Back return to this payment step. The cast
                            // requires the host to be NewRegistrationMainActivity.
                            fragment.setArguments(bundle);

                            ((NewRegistrationMainActivity) context).getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                    .replace(R.id.registration_frame_layout, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                addMobileAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                            // Mirrors the card branch, with the mobile-account fragment as the
                            // destination and the same two argument keys.
                            NewRegistrationMainActivity.goToRegistrationAddMobileAccountFragment();
                            RegistrationAddMobileAccountFragment fragment = new RegistrationAddMobileAccountFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("digi_cash_account_no", digiCashAccountNo);
                            bundle.putString("residential_address", residentialAddress);
                            fragment.setArguments(bundle);

                            ((NewRegistrationMainActivity) context).getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                    .replace(R.id.registration_frame_layout, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The close icon only dismisses the dialog and leaves this step on screen.
                cancelImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Yes finishes the hosting activity, which closes the whole registration screen.
                // requireNonNull throws if the fragment is already detached.
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Objects.requireNonNull(getActivity()).finish();
                    }
                });

                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
