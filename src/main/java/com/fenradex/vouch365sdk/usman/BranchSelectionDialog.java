/*
 * Shows a dialog listing a provider's branches and reports the one tapped. newInstance packs the
 * provider name and branch list into the fragment arguments, onCreate reads them back, and
 * onCreateDialog builds an AlertDialog around dialog_sp_branches with a BranchListAdapter, an
 * outlet count and the name. Tapping a row hands that branch to mBranchSelectionListener and then
 * dismisses the dialog, while Cancel only dismisses it.
 */
package com.fenradex.vouch365sdk.usman;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;

import java.util.ArrayList;
import java.util.List;

public class BranchSelectionDialog extends DialogFragment {

    private ListView lstSPBranches;
    private TextView btnCancel;
    private TextView txtSPBranchCount, txtSPName;
    private String spName;

    private List<CompanyData> mSPBranchList;

    /**
     * Public and set by the caller after newInstance; it must be non-null before a row is tapped,
     * since the click handler calls it without a check.
     */
    public BranchSelectionListener mBranchSelectionListener;

    public interface BranchSelectionListener {
        public void onBranchSelected(CompanyData spBranch);
    }


    public static BranchSelectionDialog newInstance(String spName, List<CompanyData> spBranches){

        BranchSelectionDialog branchSelectionDialog = new BranchSelectionDialog();

        Bundle args = new Bundle();
        args.putString("spName", spName);
        // The cast requires the passed list to be an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("spBranchList", (ArrayList<? extends Parcelable>) spBranches);
        branchSelectionDialog.setArguments(args);

        return branchSelectionDialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments survive the fragment being recreated, so reading them here restores the name
        // and list after a restart. Without arguments both stay null, and onCreateDialog then
        // needs a non-null list for the adapter and the count.
        if(getArguments() != null){

            mSPBranchList = getArguments().getParcelableArrayList("spBranchList");
            spName = getArguments().getString("spName");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater li = getActivity().getLayoutInflater();
        View view = li.inflate(R.layout.dialog_sp_branches, null);


        lstSPBranches = (ListView) view.findViewById(R.id.lstSPBranches);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        txtSPBranchCount = (TextView) view.findViewById(R.id.txtSPLocCount);
        txtSPName = (TextView) view.findViewById(R.id.txtSPName);

        final BranchListAdapter branchListAdapter = new BranchListAdapter(getActivity(), mSPBranchList);
        lstSPBranches.setAdapter(branchListAdapter);
        // For example, a list of 3 branches shows "3 Outlets".
        txtSPBranchCount.setText(mSPBranchList.size() + " Outlets");
        txtSPName.setText(spName);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        alertBuilder.setView(view);

        lstSPBranches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the same list the adapter shows, so the branch reported is
                // the row that was tapped.
                mBranchSelectionListener.onBranchSelected((CompanyData) branchListAdapter.getItem(i));
                dismiss();

            }
        });

        return alertBuilder.create();
    }
}
