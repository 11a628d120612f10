/*
 * Abstract base for map screens. It inflates the layout named by getLayoutId, which subclasses may
 * override and which defaults to clustering_map, binds the shared search, filter and fuel-list
 * views, and asks the child SupportMapFragment for its map on both creation and resume. The map
 * arrives through onMapReady and is held in mMap, which subclasses read through getMap; getMap
 * returns null until that callback has run.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.MapMultiSelectFuelAdapter;
import com.eldatec.consumerapp.adapter.MapSingleSelectFuelAdapter;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;
import com.eldatec.consumerapp.utils.SessionManager;

import java.util.ArrayList;

public abstract class BaseDemoFragment extends Fragment implements OnMapReadyCallback {

    GoogleMap mMap;
    ImageView search,filter,refresh,psoEveryWhere,psoProximity,psoSaver;
    LinearLayout searchLayout;
    AutoCompleteTextView searchText;
    SessionManager sessionManager;
    /**
     * Package-private state left for subclasses in this package; nothing in this class reads or
     * changes these lists, the flag or the adapters beyond their initial empty or false values.
     */
    ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> fuelList=new ArrayList<>();
    ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> multiSelectFueList=new ArrayList<>();
    boolean isMultiFuelSelect=false;
    MapMultiSelectFuelAdapter multiSelectFuelAdapter;
    MapSingleSelectFuelAdapter mapSingleSelectFuelAdapter;
    FloatingActionButton mapChangeFab;
    RecyclerView fuelRecyclerView,fuelRecyclerViewSingleSelection;
    View view=null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The layout must contain every id bound below and a SupportMapFragment with id map.
            // If it does not, the exception is printed and the view is still returned.
            view = inflater.inflate(getLayoutId(), container, false);
            search = view.findViewById(R.id.search);
            searchLayout = view.findViewById(R.id.search_layout);
            searchText = view.findViewById(R.id.search_value);
            refresh = view.findViewById(R.id.refresh);
            filter = view.findViewById(R.id.filter);
            mapChangeFab = view.findViewById(R.id.map_change_fab);
            psoEveryWhere = view.findViewById(R.id.pso_every_where);
            psoProximity = view.findViewById(R.id.pso_closest);
            psoSaver = view.findViewById(R.id.pso_best_offer);
            fuelRecyclerView=view.findViewById(R.id.map_fuelRecyclerView);
            fuelRecyclerViewSingleSelection=view.findViewById(R.id.map_fuelRecyclerView_single_selection);
            setUpMap();
            return view;
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the map again on every resume, so onMapReady can be called more than once for
        // the same fragment.
        setUpMap();
    }

    /**
     * Run the demo-specific code.
     */
    protected abstract void startDemo(String brandSelected);

    @Override
    public void onMapReady(GoogleMap map) {
        // When the same map instance is delivered again, the existing reference is kept as it is.
        if (mMap == map)  return;
        mMap = map;
    }

    private void setUpMap() {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    protected GoogleMap getMap() {
        return mMap;
    }
    public int getLayoutId(){
        return R.layout.clustering_map;
    }
}
