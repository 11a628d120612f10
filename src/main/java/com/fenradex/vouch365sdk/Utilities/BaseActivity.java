/*
 * Base activity for the SDK screens: onCreate sets up the web service, per-screen fragment stacks,
 * shared preferences and a storage folder, and seeds AppConstants.index once per process. Results
 * from started activities are forwarded to the top fragment of the main-screen stack. The helpers
 * turn the category keys that HomeFragment sends into a logo and a title, format the stored city
 * and show a message dialog.
 */
package com.fenradex.vouch365sdk.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.retrofit.WebService;
import com.fenradex.vouch365sdk.retrofit.WebServiceFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Maps a screen name to its fragment back stack; onCreate creates exactly the Main_Screen and
     * Offer_Screen entries.
     */
    public HashMap<String, Stack<Fragment>> stack;
    private FragmentManager manager;
    private File file_dir;

    public static Boolean bool = true;

    public WebService mWebService;
    public SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebService = WebServiceFactory.getInstance();
        stack = new HashMap<>();
        stack.put(AppConstants.Main_Screen, new Stack<Fragment>());
        stack.put(AppConstants.Offer_Screen, new Stack<Fragment>());

        // Seed the shared flag list only once per process
        if(AppConstants.baseBoolean)
        {
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.baseBoolean = false;
        }

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Points to an "Entertainer" folder at the root of external storage, which is created only
        // when it does not exist yet.
        file_dir = new File(Environment.getExternalStorageDirectory(), "Entertainer");

        if (!file_dir.exists())
            file_dir.mkdir();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // With no fragment on the main stack the result is dropped; otherwise only the topmost
        // fragment gets it, not those beneath it.
        if (stack.get(AppConstants.Main_Screen).size() <= 0)
            return;
        stack.get(AppConstants.Main_Screen).lastElement().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A switch on a String throws NullPointerException for null, so catName must be non-null; any
     * unknown key falls back to the saloon logo.
     */
    public void setLogo(String catName,ImageView img)
    {
        switch (catName)
        {
            case "restaurant":
                img.setImageDrawable(getResources().getDrawable(R.drawable.food_logo));
                break;
            case "body":
                img.setImageDrawable(getResources().getDrawable(R.drawable.saloon_logo));
                break;
            case "leisure":
                img.setImageDrawable(getResources().getDrawable(R.drawable.leisure_logo));
                break;
            case "kids":
                img.setImageDrawable(getResources().getDrawable(R.drawable.healthcare_logo));
                break;
            case "services":
                img.setImageDrawable(getResources().getDrawable(R.drawable.service_logo));
                break;
            case "travel":
                img.setImageDrawable(getResources().getDrawable(R.drawable.travel_logo));
                break;
            default:
                img.setImageDrawable(getResources().getDrawable(R.drawable.saloon_logo));
                break;
        }
    }

    /**
     * Uses the same keys as setLogo; for example, "kids" gives "Health Care" and anything unlisted
     * gives "Unknown Category".
     */
    public String getCategoryTitle(String catName)
    {
        String category = "";

        switch (catName)
        {
            case "restaurant":
                category = "Food";
                break;
            case "body":
                category = "Saloon & Spa";
                break;
            case "leisure":
                category = "Leisure";
                break;
            case "kids":
                category = "Health Care";
                break;
            case "services":
                category = "Services";
                break;
            case "travel":
                category = "Travel";
                break;
            default:
                category = "Unknown Category";
                break;
        }

        return category;
    }

    /**
     * Compares name with the stored city (karachi when unset) and, on a match, capitalizes only
     * its first letter: name "karachi" with nothing stored gives "in Karachi", and any other name
     * gives "Unknown City".
     */
    public String getCityName(String name)
    {
        String city = "";
        {
            if(pref.getString(AppConstants.key_CITY, "karachi").equals(name))
                city = "in "+String.valueOf(pref.getString(AppConstants.key_CITY, "karachi").charAt(0)).toUpperCase() + pref.getString(AppConstants.key_CITY, "karachi").subSequence(1, pref.getString(AppConstants.key_CITY, "karachi").length());
            else
                city = "Unknown City";
        }
        return city;
    }

    /**
     * Shows the string in the dialog_popup layout with no title bar; no reference to the dialog is
     * kept, so it is never dismissed from here.
     */
    public void Popup(Context context, String string)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(string);
        dialog.show();
    }

}
