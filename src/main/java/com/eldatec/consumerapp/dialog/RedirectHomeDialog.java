/*
 * Shows a non-cancelable dialog with a title and message. Its only button dismisses the dialog and
 * then calls redirect(), which routes on the target string. The activity hosts the dialog and is
 * started from and finished for the Login route, while fragmentActivity supplies the
 * FragmentManager for the two fragment routes. args, when given, become the intent extras or the
 * fragment arguments. Target names become class names by prefixing a package, so a name with no
 * matching class fails when the fragment is instantiated.
 */
package com.eldatec.consumerapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.LoginActivity;

/**
 * Message dialog with one OK button. On OK it goes to the target:
 * "Login" starts LoginActivity on a new task; a "Registration..." fragment replaces the registration_frame_layout
 * of the registration flow; any other name is a fragment of the fragment package that replaces the main
 * screen's content_frame ("HomeScreenMenuFragment" first clears the back stack, as the main screen starts).
 */
public class RedirectHomeDialog {

    /**
     * Prefixes used to build fully qualified class names. For example,
     * "RegistrationAddVisaMasterCardFragment" becomes
     * com.eldatec.consumerapp.newregistrationflow.RegistrationAddVisaMasterCardFragment.
     */
    private static final String FRAGMENT_PACKAGE = "com.eldatec.consumerapp.fragment";
    private static final String REGISTRATION_PACKAGE = "com.eldatec.consumerapp.newregistrationflow";

    Activity activity;
    FragmentActivity fragmentActivity;
    String title;
    String message;
    String target;
    Bundle args;
    Dialog dialog;

    public RedirectHomeDialog(Activity activity, FragmentActivity fragmentActivity, String title, String message, String target) {
        // Form with no arguments: redirect() then adds no extras and passes null fragment
        // arguments.
        this(activity, fragmentActivity, title, message, target, null);
    }

    public RedirectHomeDialog(Activity activity, FragmentActivity fragmentActivity, String title, String message, String target, Bundle args) {
        this.activity = activity;
        this.fragmentActivity = fragmentActivity;
        this.title = title;
        this.message = message;
        this.target = target;
        this.args = args;
    }

    public void show() {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.redirect_home_dialog, null);
        TextView txtTitle = view.findViewById(R.id.dialog_title);
        TextView txtMessage = view.findViewById(R.id.dialog_message);
        TextView txtBtnOk = view.findViewById(R.id.dialog_btn_ok);

        txtTitle.setText(this.title);
        txtMessage.setText(this.message);

        dialog.setContentView(view);

        dialog.show();

        txtBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                redirect();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void redirect() {
        // The match is exact and case-sensitive, and a null target throws here.
        if (target.equals("Login")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back from
            // login cannot reach the screens behind this dialog.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else if (target.startsWith("Registration")) {
            Fragment fragment = Fragment.instantiate(fragmentActivity, REGISTRATION_PACKAGE + "." + target, args);
            fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                    .replace(R.id.registration_frame_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the home fragment
            // added below becomes the only back stack entry.
            if (target.equals("HomeScreenMenuFragment")) {
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Fragment fragment = Fragment.instantiate(fragmentActivity, FRAGMENT_PACKAGE + "." + target, args);
            // The back stack entry is named after the fragment class, while the registration route
            // adds an unnamed entry.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .addToBackStack(fragment.getClass().getName())
                    .commit();
        }
    }
}
