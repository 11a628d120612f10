/*
 * Shows a service provider's city, locations, description and a list of amenity rows, all built
 * from a CompanyDataDetails passed in through the fragment arguments. newInstance packs the values
 * into a Bundle and onCreate reads them back. onCreateView then binds the views and calls
 * updateData, so every view field exists before any text is set. updateData fills the text,
 * decides after layout whether the expand toggle is needed, and hands off to setSPFlags, which
 * appends one inflated row for each enabled amenity into lytSPFlags. Tapping the toggle animates
 * the description between two lines and its full line count.
 */
package com.fenradex.vouch365sdk.usman;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.ResponseGetter;

import org.json.JSONException;

public class SPDetailsFragment extends BaseFragmentExtension implements ResponseGetter.OnTaskCompleted {

    /**
     * Bundle keys shared by newInstance and onCreate; changing one side alone makes onCreate read
     * null for that value.
     */
    private static final String URL = "url";
    private static final String SP_DETAILS = "spDetails";
    private static final String SP_ID = "spID";

    private String mUrl, spID;

    private TextView txtSPCity, txtSPAddress, txtSPDesc, txtToggleDesc;
    private LinearLayout lytSPFlags;
    /**
     * Restored in onCreate and passed by onCreateView to updateData, so the arguments must hold it
     * before the view is built.
     */
    private CompanyDataDetails mCompanyDataDetails;


    /**
     * Puts all data into the arguments Bundle so the platform can recreate the fragment with the
     * same values; the details object travels as a Parcelable.
     */
    public static SPDetailsFragment newInstance(String param1, CompanyDataDetails companyDataDetails, String spID) {
        SPDetailsFragment fragment = new SPDetailsFragment();
        Bundle args = new Bundle();
        args.putString(URL, param1);
        args.putParcelable(SP_DETAILS, companyDataDetails);
        args.putString(SP_ID, spID);
        // After setArguments, the cast on the next line sends the assignment to the mUrl declared
        // in BaseFragmentExtension, not to this class's own private field of the same name, which
        // onCreate fills from the arguments.
        fragment.setArguments(args);
        ((BaseFragmentExtension) fragment).mUrl = param1;
        return fragment;
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so all data must come from
     * the arguments instead.
     */
    public SPDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; the fields then
        // stay null.
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            mCompanyDataDetails = getArguments().getParcelable(SP_DETAILS);
            spID = getArguments().getString(SP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sp_details, container, false);

        txtSPCity = (TextView)view.findViewById(R.id.txtSPCity);
        txtSPAddress = (TextView)view.findViewById(R.id.txtSPAddress);
        txtSPDesc = (TextView)view.findViewById(R.id.txtSPDesc);
        txtToggleDesc = (TextView)view.findViewById(R.id.txtToggleDesc);

        // The toggle only changes the description's maxLines; the toggle's own visibility is
        // decided in updateData.
        txtToggleDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleTextViewExpansion(txtSPDesc);
            }
        });

        lytSPFlags = (LinearLayout)view.findViewById(R.id.lytSPFlags);

        // Runs after every view field is assigned, because updateData writes straight to them;
        // spID is passed as null here.
        updateData(null,mCompanyDataDetails);
        return view;
    }

    /**
     * Animates maxLines toward the full line count when it is currently two, and back to two
     * otherwise; a seven-line description goes from 2 to 7 over 200 ms, and a second tap goes from
     * 7 back to 2.
     */
    private void cycleTextViewExpansion(TextView tv) {
        ObjectAnimator animation = ObjectAnimator.ofInt(
                tv, "maxLines",
                tv.getMaxLines()==2? tv.getLineCount() : 2);
        animation.setDuration(200).start();
        // The label follows maxLines as it reads at this point, after the animation has been
        // started.
        if(tv.getMaxLines()==2){
            txtToggleDesc.setText("Show less");
        }else {
            txtToggleDesc.setText("Show more");
        }

    }

    @Override
    public void taskCompleted(String response) throws JSONException {

    }

    /**
     * Writes the city, the locations and the trimmed description, then the flags; getDesc must be
     * non-null because trim is called on it.
     */
    public void updateData(String spID, CompanyDataDetails mCompanyDataDetails) {
        txtSPCity.setText(mCompanyDataDetails.getCity());
        txtSPAddress.setText(mCompanyDataDetails.getLocations());
        txtSPDesc.setText(mCompanyDataDetails.getDesc().trim());

        // getLineCount only gives a real count once the TextView is laid out, so the check is
        // posted to run after layout; with two lines or fewer the toggle is hidden, so a
        // three-line text shows it.
        txtSPDesc.post(new Runnable() {
            @Override
            public void run() {
                if (txtSPDesc.getLineCount() <= 2)
                {
                    txtToggleDesc.setVisibility(View.GONE);
                }
                else
                {
                    txtToggleDesc.setVisibility(View.VISIBLE);
                }
            }
        });

        // Flags are only appended, so each call adds its rows after any already in lytSPFlags.
        setSPFlags(mCompanyDataDetails);

    }

    /**
     * Checks each amenity getter in a fixed order and adds a row only when the value is exactly
     * the string "1"; null, "0", "true" or any other value add nothing, and putting the literal
     * first in equals keeps a null from throwing. The order of rows on screen follows the order of
     * these checks.
     */
    private void setSPFlags(CompanyDataDetails mCompanyDataDetails) {

        if ("1".equals(mCompanyDataDetails.getBakery())) {
            createFlag(R.drawable.brunch, "Bakery");
        }
        if ("1".equals(mCompanyDataDetails.getBrunch())) {
            createFlag(R.drawable.brunch, "Brunch");
        }
        if ("1".equals(mCompanyDataDetails.getBuffet())) {
            createFlag(R.drawable.buffet, "Buffet");
        }
        if ("1".equals(mCompanyDataDetails.getGroups())) {
            createFlag(R.drawable.groups_welcome, "Groups Welcome");
        }
        if ("1".equals(mCompanyDataDetails.getHalal())) {
            createFlag(R.drawable.halal, "Halal Food");
        }
        if ("1".equals(mCompanyDataDetails.getKids())) {
            createFlag(R.drawable.kids_welcome, "Kids Welcome");
        }
        if ("1".equals(mCompanyDataDetails.getLivee())) {
            createFlag(R.drawable.live_entertainment, "Live Entertainment");
        }
        if ("1".equals(mCompanyDataDetails.getOutc())) {
            createFlag(R.drawable.outdoor_cooling, "Outdoor Cooling");
        }
        if ("1".equals(mCompanyDataDetails.getOuth())) {
            createFlag(R.drawable.outdoor_heating, "Outdoor Heating");
        }
        if ("1".equals(mCompanyDataDetails.getOuts())) {
            createFlag(R.drawable.outdoor_seating, "Outdoor Sitting");
        }
        if ("1".equals(mCompanyDataDetails.getParking())) {
            createFlag(R.drawable.parking, "Parking Available");
        }
        if ("1".equals(mCompanyDataDetails.getPet())) {
            createFlag(R.drawable.pets_allowed, "Pets Allowed");
        }
        if ("1".equals(mCompanyDataDetails.getSmokein())) {
            createFlag(R.drawable.smoking_outdoor, "Indoor Smoking");
        }
        if ("1".equals(mCompanyDataDetails.getSmokeout())) {
            createFlag(R.drawable.smoking_outdoor, "Outdoor Smoking");
        }
        if ("1".equals(mCompanyDataDetails.getSmokesh())) {
            createFlag(R.drawable.shisha_icon, "Sheesha Smoking");
        }
        if ("1".equals(mCompanyDataDetails.getSports())) {
            createFlag(R.drawable.sports_screen_icon, "Sports Screening");
        }
        if ("1".equals(mCompanyDataDetails.getPlayarea())) {
            createFlag(R.drawable.supervise_play_area, "Supervised Play Area");
        }

        if ("1".equals(mCompanyDataDetails.getTakeaway())) {
            createFlag(R.drawable.takeaway, "Takeaway");
        }
        if ("1".equals(mCompanyDataDetails.getValet())) {
            createFlag(R.drawable.valet_parking, "Valet Parking");
        }
        if ("1".equals(mCompanyDataDetails.getWheelch())) {
            createFlag(R.drawable.wheelchair_accessible, "Wheelchair Accessible");
        }
        if ("1".equals(mCompanyDataDetails.getWifi())) {
            createFlag(R.drawable.wifi, "Wi-Fi");
        }


        // From here on, every row uses the brunch drawable as its icon, and only the label
        // differs.
        if ("1".equals(mCompanyDataDetails.getByappon())) {
            createFlag(R.drawable.brunch, "By Appointment only");
        }
        if ("1".equals(mCompanyDataDetails.getCofrie())) {
            createFlag(R.drawable.brunch, "Couple Friendly");
        }
        if ("1".equals(mCompanyDataDetails.getFaciin())) {
            createFlag(R.drawable.brunch, "Indoor Facilities");
        }
        if ("1".equals(mCompanyDataDetails.getFaciout())) {
            createFlag(R.drawable.brunch, "Outdoor Facilities");
        }
        if ("1".equals(mCompanyDataDetails.getRefresh())) {
            createFlag(R.drawable.brunch, "Refreshments");
        }
        if ("1".equals(mCompanyDataDetails.getCerti())) {
            createFlag(R.drawable.brunch, "Certified");
        }
        if ("1".equals(mCompanyDataDetails.getFeonly())) {
            createFlag(R.drawable.brunch, "Female only");
        }
        if ("1".equals(mCompanyDataDetails.getMaonly())) {
            createFlag(R.drawable.brunch, "Male only");
        }

        if ("1".equals(mCompanyDataDetails.getAgerest())) {
            createFlag(R.drawable.brunch, "Age Restriction");
        }
        if ("1".equals(mCompanyDataDetails.getAvia())) {
            createFlag(R.drawable.brunch, "Aviation");
        }
        if ("1".equals(mCompanyDataDetails.getBoating())) {
            createFlag(R.drawable.brunch, "Boating");
        }
        if ("1".equals(mCompanyDataDetails.getDessafari())) {
            createFlag(R.drawable.brunch, "Desert Safari");
        }
        if ("1".equals(mCompanyDataDetails.getExtremes())) {
            createFlag(R.drawable.brunch, "Extreme Sports");
        }
        if ("1".equals(mCompanyDataDetails.getFishing())) {
            createFlag(R.drawable.brunch, "Fishing");
        }
        if ("1".equals(mCompanyDataDetails.getGolf())) {
            createFlag(R.drawable.brunch, "Golf");
        }
        if ("1".equals(mCompanyDataDetails.getHeighrest())) {
            createFlag(R.drawable.brunch, "Height Restriction");
        }
        if ("1".equals(mCompanyDataDetails.getHoliprog())) {
            createFlag(R.drawable.brunch, "Holiday Programmes");
        }
        if ("1".equals(mCompanyDataDetails.getActin())) {
            createFlag(R.drawable.brunch, "Indoor Activities");
        }
        if ("1".equals(mCompanyDataDetails.getPlayin())) {
            createFlag(R.drawable.brunch, "Indoor Play Area");
        }
        if ("1".equals(mCompanyDataDetails.getMotors())) {
            createFlag(R.drawable.brunch, "Motor Sports");
        }
        if ("1".equals(mCompanyDataDetails.getActout())) {
            createFlag(R.drawable.brunch, "Outdoor Activities");
        }
        if ("1".equals(mCompanyDataDetails.getPlayout())) {
            createFlag(R.drawable.brunch, "Outdoor Play Area");
        }
        if ("1".equals(mCompanyDataDetails.getRacqs())) {
            createFlag(R.drawable.brunch, "Racquet Sports");
        }
        if ("1".equals(mCompanyDataDetails.getTeams())) {
            createFlag(R.drawable.brunch, "Team Sports");
        }
        if ("1".equals(mCompanyDataDetails.getThemep())) {
            createFlag(R.drawable.brunch, "Theme Park");
        }
        if ("1".equals(mCompanyDataDetails.getWaterp())) {
            createFlag(R.drawable.brunch, "Water Park");
        }
        if ("1".equals(mCompanyDataDetails.getWaters())) {
            createFlag(R.drawable.brunch, "Water Sports");
        }

        if ("1".equals(mCompanyDataDetails.getPickdrop())) {
            createFlag(R.drawable.brunch, "Pick up/Drop off");
        }

    }

    /**
     * Inflates one row from item_sp_flag, sets its icon and label, and appends it to lytSPFlags;
     * it needs a Context and a bound lytSPFlags, so it only works after onCreateView.
     */
    private void createFlag(int flagIcon, String flag) {
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_flag, null, false);
        ImageView flagImg = (ImageView)view1.findViewById(R.id.imgFlag);
        TextView flagTxt = (TextView)view1.findViewById(R.id.txtFlag);
        flagImg.setImageResource(flagIcon);
        flagTxt.setText(flag);
        lytSPFlags.addView(view1);
    }


}
