/*
 * Shows one voucher's details in a non-cancelable dialog and runs its redemption through a
 * two-stage PIN entry. The constructor builds and fills every view, colours the card by category,
 * and decides from the expiry date and flags whether the main button starts redemption or only
 * shows a support popup. Starting redemption reveals four display boxes backed by one hidden
 * field; TextWatcher2 mirrors the hidden field's length into the boxes and, after the fourth
 * digit, calls Done. Done uses the shared stage counter count either to check the customer PIN
 * locally or to send the provider PIN to the server via Register. taskCompleted receives the
 * server reply and updates both this dialog and the caller's list views.
 */
package com.fenradex.vouch365sdk.Utilities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.LicenseActivity;
import com.fenradex.vouch365sdk.Utilities.WebData.VouchData;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the task callback so Register can pass this instance to ResponseGetter and receive
 * the redemption reply in taskCompleted.
 */
public class BrandDialog implements ResponseGetter.OnTaskCompleted {


    private Dialog mDialog;
    private String companyName;
    private Context context;
    private VouchData vouchData;
    private TextView title, savings, desc, referenceCode, message, dateTextview;
    private EditText dummy;
    private RelativeLayout relativeLayout, rl;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutDone, linearLayoutRedeem;
    private String image;
    private ImageView logo, btnClose, vouchIcon;
    /**
     * Stage of the PIN flow read by Done: 0 means the customer PIN is checked next, 1 means the
     * next four digits are sent to the server as the provider PIN.
     */
    private int count = 0;
    private EditText first, second, third, four;
    private InputMethodManager imm;
    private Button redeem, doneBtn;
    /**
     * color_2 is the category key handed to setColor, such as "body" or "travel".
     */
    private String color_2, date;
    private TextView btnRulesOfUse;
    private TextView vouchValidate;

    /**
     * Creates an instance with no dialog and no views; only the other constructor builds and shows
     * the dialog.
     */
    public BrandDialog(){};


    /**
     * vouchIcon and vouchValidate belong to the caller's screen and are changed by taskCompleted
     * after a successful redemption. The constructor shows the dialog before returning, so it has
     * to run on the UI thread.
     */
    public BrandDialog(Context context, String companyName, ImageView vouchIcon, TextView vouchValidate, VouchData vouchData, String image, String color_2, String date) {
        this.context = context;
        mDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Dialog);

        // Back presses and outside touches do not close the dialog; only btnClose and doneBtn do.
        mDialog.setCancelable(false);
        this.vouchIcon = vouchIcon;
        this.vouchValidate = vouchValidate;
        this.vouchData = vouchData;
        this.image = image;
        this.color_2 = color_2;
        this.date = date;
        this.companyName = companyName;
        // Android requires window features to be requested before content is set, so this call
        // must stay above setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_brand);
        // A transparent window background lets the layout's own shaped and coloured background
        // show without the theme's frame behind it.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Kept for the whole dialog's life because the keyboard is shown on each box tap and on
        // redeem, and hidden again after success.
        imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);


        linearLayoutDone = (LinearLayout) mDialog.findViewById(R.id.ll_done);
        linearLayoutRedeem = (LinearLayout) mDialog.findViewById(R.id.ll_redeem);
        btnRulesOfUse = (TextView) mDialog.findViewById(R.id.btnRulesOfUse);
        btnRulesOfUse.setOnClickListener(onClickListener);

        title = (TextView) mDialog.findViewById(R.id.title);
        desc = (TextView) mDialog.findViewById(R.id.desc);
        // The description is treated as HTML, so tags in it are rendered as formatting rather than
        // shown as text.
        desc.setText(Html.fromHtml(vouchData.getDesc()));
        savings = (TextView) mDialog.findViewById(R.id.savings);
        logo = (ImageView) mDialog.findViewById(R.id.logo);

        // With no image URL the bundled placeholder drawable is loaded; a URL that fails to load
        // falls back to the same drawable.
        if (!this.image.isEmpty())
            Picasso.with(context).load(this.image).error(R.drawable.vouch_inner_area).into(logo);
        else
            Picasso.with(context).load(R.drawable.vouch_inner_area).error(R.drawable.vouch_inner_area).into(logo);

        relativeLayout = (RelativeLayout) mDialog.findViewById(R.id.relativeLayout);
        rl = (RelativeLayout) mDialog.findViewById(R.id.rl);
        // relativeLayout must already be looked up, since setColor casts its background and
        // recolours it.
        setColor(this.color_2);
        btnClose = (ImageView) mDialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        message = (TextView) mDialog.findViewById(R.id.message);
        first = (EditText) mDialog.findViewById(R.id.first);
        second = (EditText) mDialog.findViewById(R.id.second);
        third = (EditText) mDialog.findViewById(R.id.third);
        four = (EditText) mDialog.findViewById(R.id.four);
        // Each display box redirects focus to the hidden dummy field and opens the keyboard, so
        // every digit is typed into one field. dummy is only assigned further down, but these
        // listeners read it at click time, after the constructor has finished.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dummy = (EditText) mDialog.findViewById(R.id.dummy);
        linearLayout = (LinearLayout) mDialog.findViewById(R.id.ll);
        redeem = (Button) mDialog.findViewById(R.id.redeem_button);
        redeem.setOnClickListener(onClickListener);
        // This watcher drives the whole PIN flow: it updates the boxes and triggers Done once four
        // characters are present.
        dummy.addTextChangedListener(new TextWatcher2(dummy));
        savings.setText("Savings: " + vouchData.getSavings());
        referenceCode = (TextView) mDialog.findViewById(R.id.referenceCode);


        // doneBtn lives in the layout section that taskCompleted reveals after a successful
        // redemption.
        doneBtn = (Button) mDialog.findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(onClickListener);

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
            // Calendar months are zero-based, so the increment gives 1 to 12.
            int month = c.get(Calendar.MONTH);
            month++;
            // Today's date is built as year-month-day without zero padding. Parsing with
            // yyyy-MM-dd still accepts single-digit month and day because the fields are separated
            // by dashes.
            String formattedDate = c.get(Calendar.YEAR) + "-" + month + "-" + c.get(Calendar.DATE);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Both values are parsed with the same pattern and carry no time, so they compare as
            // midnight of their day.
            Date date4 = simpleDateFormat.parse(vouchData.getExpdate());
            Date date3 = simpleDateFormat.parse(formattedDate);
            // Expired, already redeemed or ineligible vouchers cannot be redeemed
            if (date4.before(date3) || vouchData.getRedeemed().equals("1") || vouchData.getEligibility().equals("0")){
                // Replacing the listener means the PIN flow can no longer be opened from this
                // button; the tap only shows a popup. The cast requires the context to be a
                // BaseActivity.
                redeem.setText("Purchase");
                redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) context).Popup(context, "Please! Contact QX Support!");
                    }
                });
            }
        } catch (ParseException e) {
            // If either date fails to parse, the redeemed and eligibility checks are skipped too
            // and the button keeps its redeem behaviour.
            e.printStackTrace();
        }
        // Shown only after all views are configured, so the user never sees a half-filled card.
        mDialog.show();
    }


    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * the constructor attaches it to btnRulesOfUse, redeem and doneBtn.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.redeem_button) {
                // The visibility guard makes only the first tap switch to PIN entry. Setting count
                // to 1 here means the four digits entered next go straight to Register as the
                // provider PIN.
                if (linearLayout.getVisibility() == View.GONE) {
                    linearLayout.setVisibility(View.VISIBLE);
                    redeem.setVisibility(View.GONE);
                    desc.setVisibility(View.GONE);
                    savings.setVisibility(View.GONE);
                    // The card turns grey while a PIN is being entered, replacing the category
                    // colour.
                    setColor("grey");
                    message.setText("Please Enter Service Provider Pin");
                    dummy.requestFocus();
                    imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
                    count++;
                }
            } else if (id == R.id.doneBtn) {
                mDialog.cancel();
            } else if (id == R.id.btnRulesOfUse) {
                // The rules text is passed as an extra and shown by LicenseActivity under the
                // given heading.
                Intent intent = new Intent(context, LicenseActivity.class);
                intent.putExtra("Content", getRulesOfUse());
                intent.putExtra("Heading", "Rules Of Use");
                context.startActivity(intent);
            }
        }
    };

    /**
     * Runs 500 ms after the fourth digit is typed; the branch taken depends on count.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Done() {
        switch (count) {
            case 0: {
                // On a match, the hidden field is cleared (which also empties the four boxes
                // through the watcher) and count moves to 1, so the next four digits are sent as
                // the provider PIN.
                if (CheckCode()) {
                    setColor("grey");
                    message.setText("Please Enter Service Provider Pin");
                    dummy.setText("");
                    count++;
                } else {
                    // On a mismatch count stays 0, so the next four digits are checked against the
                    // customer PIN again.
                    message.setText("Pin is not correct");
                    dummy.setText("");
                    first.requestFocus();
                }
            }
            break;
            case 1:
                // The hidden field still holds the four digits that triggered this call, so they
                // are sent as the provider PIN.
                Register(dummy.getText().toString());
                break;
        }
    }


    /**
     * Compares the typed digits with the customer PIN saved in default shared preferences; the
     * match must be exact, character for character.
     */
    private Boolean CheckCode() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String code = sharedPreferences.getString(AppConstants.key_user_customerPin, "");
        if (dummy.getText().toString().equals(code))
            return true;
        else
            return false;
    }


    /**
     * Recolours the card background in place. Keys that match no case, including a null-free
     * unknown category, leave the current colour unchanged.
     */
    private void setColor(String color) {
        // Works only while the layout's background is a GradientDrawable; any other drawable type
        // makes this cast throw.
        GradientDrawable bgShape = (GradientDrawable) relativeLayout.getBackground();
        switch (color) {
            case "body":
                bgShape.setColor(context.getResources().getColor(R.color.pink));
                break;
            case "kids":
                bgShape.setColor(context.getResources().getColor(R.color.purple));
                break;
            case "leisure":
                bgShape.setColor(context.getResources().getColor(R.color.green));
                break;
            case "restaurant":
                bgShape.setColor(context.getResources().getColor(R.color.skyblue));
                break;
            case "travel":
                bgShape.setColor(context.getResources().getColor(R.color.brown));
                break;
            case "services":
                bgShape.setColor(context.getResources().getColor(R.color.yellow));
                break;
            case "grey":
                bgShape.setColor(context.getResources().getColor(R.color.grey));
                break;
        }
    }

    private void Register(String pin) {
        // Uri.Builder URL-encodes each value and getEncodedQuery joins them as name=value pairs
        // separated by &, e.g. pin=1234&vc_ID=… for the request body.
        String query = new Uri.Builder()
                .appendQueryParameter("pin", pin)
                .appendQueryParameter("vc_ID", vouchData.getVc_ID())
                .appendQueryParameter("user_ID", PreferenceManager.getDefaultSharedPreferences(context).getString(AppConstants.key_user_id, ""))
                .appendQueryParameter("sp_ID", vouchData.getSp_ID())
                .appendQueryParameter("savings", vouchData.getSavings())
                .build().getEncodedQuery();

        // The reply is delivered to taskCompleted on this instance.
        ResponseGetter mTask = new ResponseGetter(context, AppConstants.REDEEM, query, this, 2);
        // Asks ResponseGetter to show its own progress dialog while the request runs.
        mTask.dialogShouldShow = true;
        mTask.execute();
    }


    @Override
    public void taskCompleted(String response) throws JSONException {
        if (response != null && !response.equals("")) {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("successful")) {
                // Marking the shared VouchData as redeemed and changing the caller's icon and
                // label keep the list consistent without reloading it.
                vouchData.setRedeemed("1");
                vouchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_voucher_used));
                vouchValidate.setText("Already Redeemed");
                String code = jsonObject.getString("ref_code");
                // Swaps the redeem and PIN sections for the done section, which shows the server's
                // reference code and the button that closes the dialog.
                linearLayoutRedeem.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                linearLayoutDone.setVisibility(View.VISIBLE);
                referenceCode.setText(code);
                imm.hideSoftInputFromWindow(dummy.getWindowToken(), 0);
            } else {
                // On failure the server's description is shown and the hidden field is cleared,
                // which empties the boxes. count stays 1, so the provider can enter a new PIN and
                // it is sent again.
                String description = jsonObject.getString("desc");
                ((BaseActivity) context).Popup(context, description);
                dummy.setText("");
            }
        } else {
            // A null or empty reply leaves the dialog unchanged apart from this toast.
            Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
        }
    }


    // Mirrors the hidden PIN field into the four display boxes and submits after the fourth digit
    private class TextWatcher2 implements TextWatcher {
        /**
         * The view this watcher was attached to; afterTextChanged acts only when it is the hidden
         * dummy field.
         */
        private View editText;
        private Boolean aBoolean = true;

        public TextWatcher2(View editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText.getId() == R.id.dummy) {
                // Each length fills boxes up to that count with a space, which marks a digit
                // without showing it, and clears the next box. For example, deleting back from
                // three to two characters sets the second box and clears the third. Lengths above
                // four match no case and change nothing.
                switch (dummy.getText().length()) {
                    case 0:
                        first.setText("");
                        second.setText("");
                        third.setText("");
                        four.setText("");
                        break;
                    case 1:
                        first.setText(" ");
                        second.setText("");
                        break;
                    case 2:
                        second.setText(" ");
                        third.setText("");
                        break;
                    case 3:
                        third.setText(" ");
                        four.setText("");
                        break;
                    // Each time the length reaches four, another delayed Done is posted.
                    case 4:
                        four.setText(" ");
                        // The Handler is created on the thread running the watcher, which is the
                        // UI thread, so Done touches views on that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Done();
                            }
                        }, 500);
                        break;
                }
            }

        }
    }

    /**
     * Returns fixed text for the rules screen; nothing in it depends on the voucher or the user.
     */
    private String getRulesOfUse(){
        return "1. Discount360 Members\n" +
                "\n" +
                "All customers who have purchased the Discount360 Mobile package on the Smartphone App are automatically Discount360 Members and entitled to offers and additional benefits.\n" +
                "\n" +
                "Special monthly Members communications with up to date news and exclusive Member- only bonus offers will be sent directly to your smartphone on a monthly basis. You will also have access to special Members’ only promotions, contests and events.\n" +
                "\n" +
                "2. All Vouchers\n" +
                "\n" +
                "* Please ensure you read the Rules of Use and read all restrictions on our vouchers carefully.\n" +
                "\n" +
                "* Select your chosen voucher for use.\n" +
                "\n" +
                "* Present your voucher prior to the bill being presented by the server.\n" +
                "\n" +
                "* When redeeming Discount360 Travel hotel vouchers – see Hotel Rules of Use\n" +
                "\n" +
                "* You will be prompted to enter a four digit PIN number, which you set up at the time of activating your Mobile App.\n" +
                "\n" +
                "* Once your PIN is entered, there will be a secondary screen which appears with a prompt for the merchant to enter in their PIN.\n" +
                "\n" +
                "* Once the merchant has entered their PIN the voucher will be redeemed and the item or service will be removed from your bill.\n" +
                "\n" +
                "* All offers can be used, at any time during regular opening hours, unless specified.\n" +
                "\n" +
                "* Vouchers are not transferable and are void if purchased, sold or bartered for cash.\n" +
                "\n" +
                "* Offers apply only to the items and terms specified on the voucher.\n" +
                "\n" +
                "* Vouchers are valid from 2nd January through to 30th December, unless specified.\n" +
                "\n" +
                "* Vouchers are exclusive of taxes.\n" +
                "\n" +
                "2.1.1 Dining in Groups\n" +
                "\n" +
                "When two or more people are dining together the following will apply:\n" +
                "\n" +
                "* One bill per table.\n" +
                "\n" +
                "* A maximum of 4 vouchers can be redeemed per group/table.\n" +
                "\n" +
                "* Please note: breakfast, desserts, shared platters and beverages are not redeemable as main course items.\n" +
                "\n" +
                "2.1.2 Presenting your Dining voucher\n" +
                "\n" +
                "* Please present your digital voucher(s) prior to requesting your bill or paying for tickets or service.\n" +
                "\n" +
                "* Please ensure that the waiter/waitress/customer service agent is aware you will be using the Discount360 digital voucher(s) to gain your discount.\n" +
                "\n" +
                "2.2 Take-Away & Delivery\n" +
                "\n" +
                "* All dining offers within the Fine Dining, Family & Casual and Cafés sections are dine-in only, unless specified.\n" +
                "\n" +
                "* Vouchers within the Informal Dining & Take-away section are valid for dine-in and takeaway only, unless specified.\n" +
                "\n" +
                "* Vouchers are not valid for delivery, unless specified. 3rd party delivery is not acceptable.\n" +
                "\n" +
                "3. Harbourline Travel Hotel Vouchers\n" +
                "\n" +
                "Discount360 Travel provides you highly valuable, book-one-night-get-one-free hotel vouchers at leading hotels and resorts.\n" +
                "\n" +
                "Advance Reservations must be made at hotels prior to arrival. Bookings will not be accepted for walk-ins or simply showing the offer on your Mobile App. Offers are Subject to availability and specific terms and conditions apply.\n" +
                "\n" +
                "4. Discount360 Health Vouchers\n" +
                "\n" +
                "When using one of the Vouch 364 health Vouchers individually, you will pay full price for the first treatment/visit, then you will be provided a voucher by the outlet for your second treatment and your second treatment will be complimentary. Alternatively, you can book a treatment/visit with a friend (subject to availability) and share the cost.\n" +
                "\n" +
                "5. Leisure Vouchers\n" +
                "\n" +
                "Leisure vouchers are to be shared by two or more people within the same visit. Terms & Conditions may vary with a number of activities so please refer to the individual voucher/outlet for confirmation of minimum/ maximum number of people, age restrictions and safety guidelines.\n" +
                "\n" +
                "6. Not Valid in conjunction with any other offers or discounts\n" +
                "\n" +
                "* Discount360 offers are exclusive and are not valid in conjunction with any other discount offers, promotions, special menu items, dining or loyalty programs.\n" +
                "\n" +
                "* Discount360 vouchers are valid solely for the item listed on the voucher and are not valid for special events, buffets, brunches or iftar unless specified.\n" +
                "\n" +
                "* Dining Vouchers are not redeemable for breakfast, dessert, shared platters or beverages (alcoholic or non- alcoholic) unless specified.\n" +
                "\n" +
                "* Discounts do not apply to service charges.\n" +
                "\n" +
                "7. Exclusions\n" +
                "\n" +
                "Offers can be used anytime excluding the following days in the following markets and any other public holidays as announced by governments (subject to outlet discretion) – (see Hotel Rules of Use for Harbourline Travel hotel voucher terms and conditions):\n" +
                "\n" +
                "* Independence Day\n" +
                "\n" +
                "* Ashura\n" +
                "\n" +
                "* Islamic New Year\n" +
                "\n" +
                "* New Year’s Eve\n" +
                "\n" +
                "* New Year’s Day\n" +
                "\n" +
                "* Eid Al Fitr\n" +
                "\n" +
                "* Eid Al Adha\n" +
                "\n" +
                "* New Year’s Day\n" +
                "\n" +
                "* Valentine’s Day\n" +
                "\n" +
                "* Labour Day\n" +
                "\n" +
                "* Mother’s Day\n" +
                "\n" +
                "* Father’s Day\n" +
                "\n" +
                "* National Day\n" +
                "\n" +
                "* Christmas Day\n" +
                "\n" +
                "* Please note, a limited number of outlets may be closed over summer, Ramadan and other selected religious holidays. Discount360 cannot be held responsible if an outlet is temporarily or permanently closed during the voucher validity period.\n" +
                "\n" +
                "8. Trademark\n" +
                "\n" +
                "The barter, trade, sale, purchase or transfer for compensation of this book or any of its vouchers or contents by any person or entity, including but not limited to travel services, travel providers, printers, publishers, and distributors of this book or any of its vouchers, is strictly prohibited, unless expressly authorized by Harbourline Group. This book and its vouchers and contents are intended for the non- profit use of the individual purchaser of this book. Additionally, the use of this book or any of its vouchers for advertising purposes is strictly prohibited. Any use of these vouchers in violation of the Rules of Use will render the voucher VOID, and violators will be prosecuted. Vouchers may not be reproduced and are void where prohibited or restricted by law. Harbourline Group will not be responsible if any establishment breaches its contract, closes or refuses to accept the vouchers, however, we will use our best efforts to secure compliance. Harbourline Group will not be responsible in the event of Acts of God, fire casualties, illness, injury or other events beyond its control.";
    }
}
