/*
 * Shows a bottom sheet of paired include/exclude toggle buttons for one search category and
 * returns the chosen filters through the FilterData callback. newInstance packs the category and
 * any earlier filter map into the arguments, and onCreateDialog unpacks them. setupDialog then
 * builds the toggle-to-value map for that category, reveals the cards holding those toggles, and
 * re-checks toggles from the earlier map. tglStates is the shared state: it maps a toggle's tag to
 * "1" for include or "0" for exclude, and onCheckedChanged keeps it in step while making the two
 * toggles that share a tag exclude each other. Done hands the map to the listener and closes the
 * sheet; Clear unchecks everything and empties the map.
 */
package com.fenradex.vouch365sdk.usman;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.vouch365.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

public class SearchFilterBottomSheet extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener{
    public static final String TAG = "ContactMultiSelectBS";
    /**
     * Current selection, keyed by a toggle's tag with the value "1" or "0". A missing key means
     * neither toggle of that pair is checked. setupDialog replaces it with an empty map when the
     * map passed in is null or empty.
     */
    private HashMap<String, String> tglStates;
    /**
     * Decides in setupDialog which toggles are registered. It must be non-null by then, because a
     * switch on a null String throws NullPointerException.
     */
    private String category;
    private Toolbar toolbar;
    private Button btnDone, btnClear;
    /**
     * Receives tglStates when Done is tapped. The host must assign it before that tap, because the
     * click handler calls it without a null check.
     */
    public FilterData IFilterData;
    /**
     * Maps each registered toggle to the value it stands for: 1 for an include toggle, 0 for an
     * exclude toggle. Only the toggles in this map get the listener, are made visible and are
     * reset by Clear. The map is null until setupDialog runs.
     */
    private HashMap<ToggleButton, Integer> buttons;

    /**
     * Callback through which the sheet returns the selected filters to its host.
     */
    public interface FilterData{
        void onSelected(HashMap<String, String> tglStates);
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     * Inputs go in through newInstance instead.
     */
    public SearchFilterBottomSheet(){}

    /**
     * Puts the category and the filter map into the arguments bundle so they survive fragment
     * recreation. HashMap is Serializable, so it can be stored with putSerializable.
     */
    public static SearchFilterBottomSheet newInstance(String category, HashMap<String, String> tglStates){
        SearchFilterBottomSheet fragment = new SearchFilterBottomSheet();

        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putSerializable("filters", tglStates);

        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments here so that category and tglStates are set before setupDialog uses
        // them. Without arguments, both stay null.
        if (getArguments() != null) {
            // The "filters" entry may be null when the caller passed null. setupDialog handles
            // that case by creating an empty map.
            tglStates = (HashMap<String, String>) getArguments().getSerializable("filters");
            category= getArguments().getString("category");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Inflates the layout and wires it up in a fixed order: fill buttons, attach listeners and
     * show cards, then restore. Restoring calls setChecked after the listener is attached, so
     * onCheckedChanged runs for each restored toggle.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.setContentView(R.layout.bottom_sheet_search_filters);

        toolbar = dialog.findViewById(R.id.toolbar);
        toolbar.setTitle("Filters");

        btnDone = dialog.findViewById(R.id.btnDone);
        btnClear = dialog.findViewById(R.id.btnClear);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the live tglStates map itself to the host, then closes the sheet.
                Log.e(TAG, "Data: "+tglStates.toString());
                IFilterData.onSelected(tglStates);
                dismiss();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear leaves the sheet open so the user can choose again.
                clearFilters();
            }
        });
        // Rebuilt on each setupDialog call. Each include/exclude pair must share one tag in the
        // layout, because the restore loop and onCheckedChanged match toggles by tag.
        buttons = new HashMap<>();
            switch (category) {
                // The travel and kids categories, and any category not listed, register no
                // toggles. This code then makes no cards visible, and tglStates only receives keys
                // through restoring.
                case "travel":
                    break;
                case "services":
                    buttons.put(dialog.findViewById(R.id.tglIncludePickdrop), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludePickdrop), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeByappon), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeByappon), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeDelivery), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeDelivery), 0);
                    break;
                case "kids":
                    break;
                case "body":
                    buttons.put(dialog.findViewById(R.id.tglIncludeByappon), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeByappon), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeCofrie), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeCofrie), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeFaciin), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeFaciin), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeFaciout), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeFaciout), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeRefresh), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeRefresh), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeCerti), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeCerti), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeFeonly), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeFeonly), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeMaonly), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeMaonly), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeParking), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeParking), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeValet), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeValet), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludePlayArea), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludePlayArea), 0);
                    break;
                // Some pairs, such as Parking, Valet, PlayArea and Delivery, appear under more
                // than one category. The same views are registered for each of those categories.
                case "restaurant":
                    buttons.put(dialog.findViewById(R.id.tglIncludeBakery), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeBakery), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeBrunch), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeBrunch), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeBuffet), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeBuffet), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeGroups), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeGroups), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeHalal), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeHalal), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeKids), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeKids), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeLiveE), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeLiveE), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeOutC), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeOutC), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeOutH), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeOutH), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeOutS), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeOutS), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeParking), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeParking), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludePets), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludePets), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeSmokeIn), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeSmokeIn), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeSmokeOut), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeSmokeOut), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeSmokeSh), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeSmokeSh), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeSports), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeSports), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludePlayArea), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludePlayArea), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeTakeaway), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeTakeaway), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeValet), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeValet), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeWheelCh), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeWheelCh), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeWifi), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeWifi), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeDelivery), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeDelivery), 0);
                    break;
                case "leisure":
                    buttons.put(dialog.findViewById(R.id.tglIncludeAgerest), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeAgerest), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeAvia), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeAvia), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeBoating), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeBoating), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeDessafari), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeDessafari), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeExtremes), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeExtremes), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeFishing), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeFishing), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeGolf), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeGolf), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeHeighrest), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeHeighrest), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeHoliprog), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeHoliprog), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeActin), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeActin), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludePlayin), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludePlayin), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeMotors), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeMotors), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeActout), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeActout), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludePlayout), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludePlayout), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeRacqs), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeRacqs), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeTeams), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeTeams), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeThemep), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeThemep), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeWaterp), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeWaterp), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeWaters), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeWaters), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeKids), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeKids), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeLiveE), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeLiveE), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeOutC), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeOutC), 0);
                    buttons.put(dialog.findViewById(R.id.tglIncludeParking), 1);
                    buttons.put(dialog.findViewById(R.id.tglExcludeParking), 0);
                    break;
                default:
                    break;
            }
        // Each toggle's CardView is three parents up. The layout must keep that nesting, or the
        // cast throws ClassCastException.
        for(ToggleButton button : buttons.keySet()){
            button.setOnCheckedChangeListener(this);
            CardView cardView = (CardView) button.getParent().getParent().getParent();
            cardView.setVisibility(View.VISIBLE);
        }
        // For each saved key, checks the toggle whose tag matches and whose mapped value equals
        // the saved value. Example: for saved K="0", the include toggle fails because 1 is not 0,
        // and the exclude toggle matches and is checked. Its onCheckedChanged then writes K again.
        // Replacing the value of an existing key is not a structural change, so the loop over the
        // keys goes on.
        if(tglStates!=null && tglStates.size()>0){
            for(String item : tglStates.keySet()){
                for(ToggleButton button : buttons.keySet()){
                    if(button.getTag().toString().equals(item)){
                        // Integer.parseInt throws NumberFormatException for a non-numeric value.
                        // Values written by onCheckedChanged are always "0" or "1". The Integer
                        // from buttons is unboxed for the comparison.
                        if(buttons.get(button)==Integer.parseInt(tglStates.get(item))){
                            button.setChecked(true);
                        }
                    }
                }
            }
        }else {
            // Gives onCheckedChanged and the Done handler a map to write to when none was passed
            // in.
            tglStates = new HashMap<>();
        }
    }

    /**
     * Runs both for user taps and for setChecked calls that change a toggle's state. This includes
     * the restore loop and clearFilters.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Records this toggle's value under its tag first, then unchecks its partner. The
        // partner's own callback takes the else branch, finds this toggle checked and leaves the
        // new entry alone. Example: checking include gives K="1"; tapping exclude then sets K="0"
        // and unchecks include.
        if(b){
            tglStates.put(compoundButton.getTag().toString(), buttons.get((ToggleButton) compoundButton).toString());
            for(ToggleButton button : buttons.keySet()){
                if(button.getTag().toString().equals(compoundButton.getTag().toString())){
                    if(button!=compoundButton){
                        button.setChecked(false);
                    }
                }
            }
        }else {
            // Removes the key only when the partner is also unchecked, which means the user
            // cleared the pair. When the uncheck came from picking the partner, the partner is
            // checked and the value stays. Example: with K="0", tapping exclude again turns it
            // off; include is already off, so K is removed.
            for(ToggleButton button : buttons.keySet()){
                if(button.getTag().toString().equals(compoundButton.getTag().toString())){
                    if(button!=compoundButton){
                        if(!button.isChecked()){
                            tglStates.remove(compoundButton.getTag().toString());
                        }
                    }
                }
            }
        }
    }
    /**
     * Needs setupDialog to have run, since buttons is null before that. Each checked toggle that
     * is turned off removes its key through onCheckedChanged.
     */
    public void clearFilters(){
        for(ToggleButton button : buttons.keySet()){
            button.setChecked(false);
        }
        // Also drops keys that no registered toggle matched, such as restored keys belonging to
        // another category.
        tglStates.clear();
    }
}
