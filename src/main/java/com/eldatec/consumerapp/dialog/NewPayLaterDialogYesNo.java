/*
 * Wraps a frameless Dialog. The constructor only stores the activity, context, title and message;
 * show() builds the view, displays it and wires the three buttons. The activity hosts the dialog
 * and is the one finished on YES, while the context only supplies the layout inflater. dismiss()
 * uses the dialog that show() creates, so it must not be called before show().
 */
package com.eldatec.consumerapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatec.consumerapp.R;

/**
 * "Pay later" question of the registration flow. YES leaves the registration (finishes its activity,
 * back to the login screen); NO and the close icon only dismiss.
 */
public class NewPayLaterDialogYesNo {

    Activity activity;
    Context context;
    String message;
    String title;
    Dialog dialog;

    public NewPayLaterDialogYesNo(Activity activity, Context context, String title, String message) {
        this.activity = activity;
        this.context = context;
        this.message = message;
        this.title = title;
    }

    public void show() {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the layout's own shape as the visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is not cancelable, so Back and taps outside do nothing; the three buttons are
        // the only way out.
        dialog.setCancelable(false);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.new_pay_later_dialog, null);
        TextView txtTitle = view.findViewById(R.id.dialog_title);
        TextView txtMessage = view.findViewById(R.id.dialog_message);
        TextView txtBtnYes = view.findViewById(R.id.dialog_btn_yes);
        TextView txtBtnNo = view.findViewById(R.id.dialog_btn_no);
        ImageView btnCancel = view.findViewById(R.id.dialog_btn_cancel);

        txtTitle.setText(this.title);
        txtMessage.setText(this.message);

        dialog.setContentView(view);

        dialog.show();

        txtBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finishing activity.
                dismiss();
                activity.finish();
            }
        });

        txtBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
