/*
 * Shows a yes/no dialog with no title bar and a transparent window background, built from a layout
 * and filled with the title and message given at construction. Yes dismisses the dialog and
 * finishes the host activity, while No only dismisses it. The Dialog is created in show, so show
 * must run before dismiss. Each show call builds a new Dialog and replaces the field, so dismiss
 * closes only the latest one.
 */
package com.eldatec.consumerapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldatec.consumerapp.R;

public class PayLaterDialogYesNo {

    Activity activity;
    Context context;
    String message;
    String title;
    Dialog dialog ;


    public PayLaterDialogYesNo(Activity activity, Context context, String title, String message) {
        this.activity = activity;
        this.context = context;
        this.message = message;
        this.title = title;


    }


    public void show() {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside taps cannot close it; only the two buttons do.
        dialog.setCancelable(false);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.pay_later_dialog_yes_no, null);
        TextView txtTitle = view.findViewById(R.id.dialog_title);
        TextView txtMessage = view.findViewById(R.id.dialog_message);
        TextView txtBtnOk = view.findViewById(R.id.dialog_btn_yes);
        TextView txtBtnNo = view.findViewById(R.id.dialog_btn_no);


        txtTitle.setText(this.title);
        txtMessage.setText(this.message);

        dialog.setContentView(view);

        dialog.show();

        txtBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Yes also closes the host activity once the dialog is gone.
                activity.finish();

            }
        });


        txtBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }

    /**
     * Closes the dialog from the latest show call; before any show the field is still null.
     */
    public void dismiss() {
        dialog.dismiss();
    }


}
