/*
 * Shows a service provider's logo, header, locality and list of voucher offers from a
 * CompanyDataDetails passed in the arguments, and lets the user call the provider or pick another
 * branch. onAttach requires the host to implement BranchSelectionListener, and branch choices made
 * in the dialog are forwarded to that host. onCreateView binds the views, wires the call button
 * and the branch picker, then calls updateData, which loads the images with Picasso and rebuilds
 * the offer adapter. Tapping an offer either shows an already-redeemed toast or builds a
 * BrandDialog with the offer's formatted expiry.
 */
package com.fenradex.vouch365sdk.usman;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.BrandDialog;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.fenradex.vouch365sdk.Utilities.WebData.VouchData;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SPOffersFragment extends BaseFragmentExtension implements  AdapterView.OnItemClickListener {

    /**
     * Keys shared with onCreate; the details use the literal key "companyDataDetails" on both
     * sides.
     */
    private static final String URL = "url";
    private static final String SP_ID = "spID";

    private String mUrl, spID;
    private boolean isPremium;

    private ImageView imgSPLogo, imgSPHeader, btnHeaderCall, iconArrowRight;
    private TextView txtSPLocation, txtOfferListTitle;
    private RelativeLayout lytSPLocation;
    private ListView lstSPOffers;
    private CompanyDataDetails mCompanyDataDetails;
    private OfferListAdapter offerListAdapter;


    public static SPOffersFragment newInstance(String param1, CompanyDataDetails companyDataDetails, String spID) {
        SPOffersFragment fragment = new SPOffersFragment();
        Bundle args = new Bundle();
        args.putString(URL, param1);
        args.putString(SP_ID, spID);
        args.putParcelable("companyDataDetails", companyDataDetails);
        // After setArguments, the cast on the next line assigns the mUrl declared in
        // BaseFragmentExtension, which is separate from this class's private mUrl that onCreate
        // fills.
        fragment.setArguments(args);
        ((BaseFragmentExtension) fragment).mUrl = param1;
        return fragment;
    }

    public SPOffersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            spID = getArguments().getString(SP_ID);
            mCompanyDataDetails = getArguments().getParcelable("companyDataDetails");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sp_offers_main, container, false);

        imgSPHeader = (ImageView) view.findViewById(R.id.imgSPHeader);
        imgSPLogo = (ImageView) view.findViewById(R.id.imgSPLogo);
        btnHeaderCall = (ImageView) view.findViewById(R.id.btnHeaderCall);
        iconArrowRight = (ImageView) view.findViewById(R.id.arrow);

        lytSPLocation = (RelativeLayout) view.findViewById(R.id.lytSPLocation);
        txtSPLocation = (TextView) view.findViewById(R.id.txtSPLocation);
        txtOfferListTitle = (TextView) view.findViewById(R.id.txtOfferListTitle);
        lstSPOffers = (ListView) view.findViewById(R.id.lstSPOffers);

        // Both the dialog text and the dialled number use only the text before the first comma of
        // getNumber, so "111,222" dials 111.
        btnHeaderCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setMessage("Call " + mCompanyDataDetails.getName() + "?\n" + mCompanyDataDetails.getNumber().split(",")[0]);
                alert.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+mCompanyDataDetails.getNumber().split(",")[0]));
                        // When CALL_PHONE is not granted, pressing Call does nothing, since
                        // ACTION_CALL needs that permission.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(intent);
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alert.show();

            }
        });

        // The title starts with the saved city, which falls back to "karachi" when none is stored,
        // followed by the tab title; the host must be a ServiceProviderActivity for this cast.
        txtOfferListTitle.setText(baseActivity.pref.getString("city","karachi") + " " + ((ServiceProviderActivity) getActivity()).getTabTitle() + " 2019");

        // With more than one location, the arrow is shown, the location row opens the branch
        // picker on tap, and the picker is also shown once right away; with zero or one location,
        // neither happens.
        if (mCompanyDataDetails.getLocationData().size() > 1) {
            iconArrowRight.setVisibility(View.VISIBLE);

            lytSPLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BranchSelectionDialog brd = BranchSelectionDialog.newInstance(mCompanyDataDetails.getName(), mCompanyDataDetails.getLocationData());
                    brd.mBranchSelectionListener = new BranchSelectionDialog.BranchSelectionListener() {
                        @Override
                        public void onBranchSelected(CompanyData selectedBranch) {
                            // Forwards the chosen branch to the host listener set in onAttach.
                            mBranchSelectionListener.onBranchSelected(selectedBranch);
                        }
                    };
                    brd.show(getActivity().getFragmentManager(), "dialog");
                }
            });

            BranchSelectionDialog brd = BranchSelectionDialog.newInstance(mCompanyDataDetails.getName(), mCompanyDataDetails.getLocationData());
            brd.mBranchSelectionListener = new BranchSelectionDialog.BranchSelectionListener() {
                @Override
                public void onBranchSelected(CompanyData selectedBranch) {
                    mBranchSelectionListener.onBranchSelected(selectedBranch);
                }
            };
            brd.show(getActivity().getFragmentManager(), "dialog");


        } else {
            iconArrowRight.setVisibility(View.GONE);
        }

        updateData(null, mCompanyDataDetails);
        isPremium = ((ServiceProviderActivity) getActivity()).isPremium();
        return view;
    }

    /**
     * A non-null spID replaces the stored one and null keeps it; the parameter supplies the images
     * and locality, while loadSPOffers reads the field.
     */
    public void updateData(String spID, CompanyDataDetails mCompanyDataDetails) {
        if (spID != null)
            this.spID = spID;

        // getLogo must be non-null; an empty string loads the placeholder drawable instead of a
        // URL, and a failed download falls back to the same drawable.
        if (!mCompanyDataDetails.getLogo().isEmpty()) {
            Picasso.with(baseActivity).load(mCompanyDataDetails.getLogo())
                    .error(R.drawable.vouch_inner_area)
                    .fit()
                    .into(imgSPLogo);
        } else {
            Picasso.with(baseActivity).load(R.drawable.vouch_inner_area)
                    .error(R.drawable.vouch_inner_area)
                    .fit()
                    .into(imgSPLogo);
        }

        // The header request has no fit(), unlike the other three loads.
        if (!mCompanyDataDetails.getHeader().isEmpty()) {
            Picasso.with(baseActivity).load(mCompanyDataDetails.getHeader())
                    .error(R.drawable.vouch_inner_area)
                    .into(imgSPHeader);
        } else {
            Picasso.with(baseActivity).load(R.drawable.vouch_inner_area)
                    .error(R.drawable.vouch_inner_area)
                    .fit()
                    .into(imgSPHeader);
        }

        txtSPLocation.setText(mCompanyDataDetails.getLocality());

        loadSPOffers();
    }

    /**
     * Builds a new adapter on each call from the field's voucher list and category, and passes the
     * isPremium value this fragment holds at that moment.
     */
    private void loadSPOffers() {
        List<VouchData> offerList = mCompanyDataDetails.getVouchersData();

        offerListAdapter = new OfferListAdapter(getContext(), offerList, mCompanyDataDetails.getCategory());
        lstSPOffers.setAdapter(offerListAdapter);

        offerListAdapter.isPremium(isPremium);

        lstSPOffers.setOnItemClickListener(this);
    }

    /**
     * Host callback for branch choices; null between onDetach and the next onAttach.
     */
    public BranchSelectionDialog.BranchSelectionListener mBranchSelectionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws, so the host must
        // implement it.
        if (context instanceof BranchSelectionDialog.BranchSelectionListener) {
            mBranchSelectionListener = (BranchSelectionDialog.BranchSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement  BranchSelectionDialog.BranchSelectionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mBranchSelectionListener = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while the adapter holds no offers.
        if (offerListAdapter.getCount() == 0)
            return;

        VouchData item = (VouchData) offerListAdapter.getItem(position);
        // Stamps the fragment's current spID on the offer before it goes to the dialog.
        item.setSp_ID(spID);
        TextView txtDeal_Validate = (TextView) view.findViewById(R.id.deal_Validate);
        ImageView itemImageView = (ImageView) view.findViewById(R.id.image);

        // Expiry arrives as yyyy-MM-dd and is shown as dd MMM yyyy in the dialog text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        Date d = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Parsing runs before the redeemed check, so an unparsable expiry skips both the toast
            // and the dialog and only prints the stack trace.
            d = simpleDateFormat.parse(item.getExpdate());
            // getRedeemed must be non-null; the string "1" marks an offer as already redeemed.
            if (item.getRedeemed().equals("1")) {
                Toast.makeText(getContext(), "Already Redeemed", Toast.LENGTH_LONG).show();
            } else {
                // The dialog receives the tapped row's image and validity views along with the
                // offer and the provider's name, logo and category.
                BrandDialog brandDialog = new BrandDialog(getContext(), mCompanyDataDetails.getName(), itemImageView, txtDeal_Validate, item, mCompanyDataDetails.getLogo(), mCompanyDataDetails.getCategory(), "Validate Until " + sdf.format(d));

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


}
