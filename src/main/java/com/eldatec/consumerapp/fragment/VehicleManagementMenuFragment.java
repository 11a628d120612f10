/*
 * Shows the user's vehicles as tabs, with dashboard figures for the selected one, and a
 * three-column grid of menu options that a radio group switches between. onCreateView sets up the
 * views and option lists and encrypts the card number, then calls getVehicleData. That call builds
 * one tab per returned vehicle; choosing a tab calls setData, which fills the text views from the
 * stored vehicleDashBoardResponse. The remove and edit buttons act on the selected tab index, and
 * a successful removal reloads the dashboard. An option whose page name is "imcList" asks for
 * storage permission and then downloads a PDF through a separate Retrofit client. The shared
 * fields fileName, downloadFileTask and bar carry that download from optionClicked to
 * downloadFile, the AsyncTask and saveToDisk, in that order.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.OptionsAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.OptionClickListner;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Options;
import com.eldatec.consumerapp.requestpojo.RemoveVehicleRequest;
import com.eldatec.consumerapp.requestpojo.VehicleDashboardRequest;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.vehicledashboard.Datum;
import com.eldatec.consumerapp.responsepojo.vehicledashboard.VehicleDashBoardResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VehicleManagementMenuFragment extends Fragment implements OptionClickListner {

    TabLayout tablayout;
    RadioGroup radioGroup;
    RadioButton btnManageVehicle;
    ArrayList<Options> offersOptionList, statementOptionList, manageVehicleOptionsList;
    RecyclerView recyclerView;
    OptionsAdapter adapter;
    ImageView btnRemoveVehicle,btnEditVehicle;
    TextView tvInfo, tvOdometerReading, tvUpcomingActivity, tvRecommendedDate,
            tvFuelingSpent, tvLastActivity, tvServicingSpent, tvSpentKm,labelSpentKm,
            labelLastActivity,labelFuelingSpent,labelServicingSpent,labelRecommendedDate,labelOdometerReading,labelUpcomingActivity;
    ApiUtils apiUtils;
    APIService apiService;
    ErrorMessage mError;
    Gson gson;

    /**
     * Holds the encrypted, encoded card number, set in onCreateView before getVehicleData sends
     * it; if encryption throws, it keeps its initial value.
     */
    String myCard = "";
    /**
     * The add-vehicle dialog; its own button listeners read this field to dismiss it, and it is
     * assigned before show(), so a click always finds it set.
     */
    Dialog dialog;
    /**
     * Download progress dialog, created in onPreExecute, updated in onProgressUpdate and dismissed
     * in onPostExecute.
     */
    ProgressDialog bar;
    /**
     * Base name of the PDF without extension, set by optionClicked; downloadFile and
     * doInBackground both append ".pdf", so "imc" becomes "imc.pdf".
     */
    String fileName;
    /**
     * The running download task; saveToDisk publishes progress through this field, so it must be
     * assigned before the task executes.
     */
    downloadFileTask downloadFileTask;
    /**
     * Last successful dashboard response; tab positions index directly into its getData() list, so
     * it stays null until the first successful load.
     */
    VehicleDashBoardResponse vehicleDashBoardResponse;
    SessionManager sessionManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.vehicle_management_menu_fragment, container, false);

        // inits must run first because it creates the option lists that fillOptionData adds to and
        // the apiService used at the end of this method.
        inits(view);
        fillOptionData();
        try {
            // the first activated card number is sent AES-encrypted and encoded
            myCard = AESEncryption.Encrypt((sessionManager.getString("user_activated_data").split(",")[0]), apiUtils.getAESKEY());
            myCard = StringUtils.EncodeString(myCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A three-column grid, so the three manage-vehicle options fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new OptionsAdapter(getActivity(), manageVehicleOptionsList, this);
        recyclerView.setAdapter(adapter);
        // The button is checked before the group listener is registered below, so this only marks
        // the initial state; the initial list is the one given to the adapter constructor.
        btnManageVehicle.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button swaps the grid's items and the caption shown above them; an id
                // matching none of the three changes nothing.
                if (checkedId == R.id.btnManageVehicle) {
                    adapter.swapItems(manageVehicleOptionsList);
                    tvInfo.setText("Manage your vehicle and get Amazing Gifts & Discounts");
                } else if (checkedId == R.id.btnStatement) {
                    adapter.swapItems(statementOptionList);
                    tvInfo.setText("View Fueling and Servicing Statements of your Vehicles");

                } else if (checkedId == R.id.btnOffers) {
                    adapter.swapItems(offersOptionList);
                    tvInfo.setText("Get Rewarded for Managing your Vehicles with Fuelink");

                }
            }
        });

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the vehicle's index in the response data, because tabs
                // are added in list order by getVehicleData.
                setData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        btnRemoveVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and passed on; removeVehicle checks it
                // against the current data before using it.
                confirmationDialog(tablayout.getSelectedTabPosition());
            }
        });

        btnEditVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when no dashboard has loaded yet or when no tab is selected, where
                // getSelectedTabPosition gives -1.
                if (vehicleDashBoardResponse == null || tablayout.getSelectedTabPosition() < 0) {
                    return;
                }
                int vehicleId = vehicleDashBoardResponse.getData().get(tablayout.getSelectedTabPosition()).getVehicleId();
                Bundle bundle = new Bundle();
                // The edit screen receives the selected vehicle's id under the key "vehicleId".
                bundle.putInt("vehicleId", vehicleId);
                Fragment fragment = new Fragment();
                // The target fragment is created from its fully qualified class name, then pushed
                // with slide animations and added to the back stack so Back returns here.
                fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.EditVehicleFragment");
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, "com.eldatec.consumerapp.fragment.EditVehicleFragment").addToBackStack(null).commit();

            }
        });

        getVehicleData();

        return view;
    }

    public void inits(View view) {
        tvInfo = view.findViewById(R.id.tvInfo);
        tablayout = view.findViewById(R.id.tabLayout);
        radioGroup = view.findViewById(R.id.radioGroup);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnRemoveVehicle = view.findViewById(R.id.btnRemoveVehicle);
        btnEditVehicle = view.findViewById(R.id.btnEditVehicle);
        btnManageVehicle = view.findViewById(R.id.btnManageVehicle);
        tvSpentKm = view.findViewById(R.id.tvSpentKm);
        tvFuelingSpent = view.findViewById(R.id.tvFuelingSpent);
        tvLastActivity = view.findViewById(R.id.tvLastActivity);
        tvServicingSpent = view.findViewById(R.id.tvServicingSpent);
        tvRecommendedDate = view.findViewById(R.id.tvRecommendedDate);
        tvOdometerReading = view.findViewById(R.id.tvOdometerReading);
        tvUpcomingActivity = view.findViewById(R.id.tvUpcomingActivity);

        labelSpentKm = view.findViewById(R.id.labelSpentKm);
        labelLastActivity = view.findViewById(R.id.labelLastActivity);
        labelFuelingSpent = view.findViewById(R.id.labelFuelingSpent);
        labelServicingSpent = view.findViewById(R.id.labelServicingSpent);
        labelRecommendedDate = view.findViewById(R.id.labelRecommendedDate);
        labelOdometerReading = view.findViewById(R.id.labelOdometerReading);
        labelUpcomingActivity = view.findViewById(R.id.labelUpcomingActivity);

        offersOptionList=new ArrayList<>();
        statementOptionList=new ArrayList<>();
        manageVehicleOptionsList=new ArrayList<>();
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError=new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

        // Captions and labels use the "label" font and value fields use the "museo" font; each
        // call loads its typeface from assets again.
        setFont(tvInfo, "label");
        setFont(labelSpentKm, "label");
        setFont(labelLastActivity, "label");
        setFont(labelFuelingSpent, "label");
        setFont(labelServicingSpent, "label");
        setFont(labelRecommendedDate, "label");
        setFont(labelOdometerReading, "label");
        setFont(labelUpcomingActivity, "label");

        setFont(tvSpentKm, "museo");
        setFont(tvLastActivity, "museo");
        setFont(tvFuelingSpent, "museo");
        setFont(tvServicingSpent, "museo");
        setFont(tvRecommendedDate, "museo");
        setFont(tvOdometerReading, "museo");
        setFont(tvUpcomingActivity, "museo");


    }

    /**
     * Fills the manage-vehicle and statement lists; page names are simple class names that
     * optionClicked prefixes with the fragment package.
     */
    public void fillOptionData() {
        manageVehicleOptionsList.add(new Options("AddVehicleFragment", R.drawable.add_vehicle, "Add Vehicle"));
        manageVehicleOptionsList.add(new Options("VehicleMainFragment", R.drawable.maintainance_schedule, "Maintenance Schedule"));
        manageVehicleOptionsList.add(new Options("PendingUpdateNewFragment", R.drawable.pending_updates, "View Pending Updates"));



        statementOptionList.add(new Options("VehicleStatementFragment", R.drawable.car_name_2, "Vehicle Statement"));

    }

    @Override
    public void optionClicked(Options options) {
        Log.e("option>>", options.getOptionName());
        if (options.getPageName().equalsIgnoreCase("imcList")) {
            // fileName must be set before askPermission, because downloadFile may run right away
            // when permission is already granted.
            fileName = "imc";
            askPermission();
        }else if (!(options.getPageName().equalsIgnoreCase(""))) {
            Fragment fragment = new Fragment();
            // For example, "AddVehicleFragment" becomes
            // "com.eldatec.consumerapp.fragment.AddVehicleFragment", which is also used as the
            // transaction tag.
            String pagename = "com.eldatec.consumerapp.fragment." + options.getPageName();
            fragment = Fragment.instantiate(getActivity(), pagename);
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                    R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, pagename).addToBackStack(null).commit();
        }
        else {
            CustomToast.showToastMessage(getActivity(), "success", "Coming Soon");
        }
    }

    /**
     * Loads "fonts/<name>.ttf" from the app assets, so "label" reads "fonts/label.ttf"; a missing
     * asset makes createFromAsset throw.
     */
    public void setFont(TextView textView, String name) {
        String path = "fonts/" + name + ".ttf";
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), path);
        textView.setTypeface(typeface);
    }

    /**
     * Shown by getVehicleData when the dashboard request returns 404. It cannot be dismissed by
     * Back or an outside touch, so the user must either add a vehicle or cancel.
     */
    void addVehicleDialog() {
        try {
            LayoutInflater li = getActivity().getLayoutInflater();
            View promptsView = li.inflate(R.layout.dialog_add_vehicle, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setView(promptsView);
            Button btnAdd = (Button) promptsView.findViewById(R.id.btnAdd);
            ImageView btnCancel = (ImageView) promptsView.findViewById(R.id.btnCancel);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Fragment fragment = new Fragment();
                    fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.AddVehicleFragment");
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, "com.eldatec.consumerapp.fragment.AddVehicleFragment").addToBackStack(null).commit();

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // Cancel also pops the back stack, leaving this screen; any exception from
                        // the pop is printed and ignored.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // The window is sized and made transparent after show(), so the custom layout appears
            // without the default dialog frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Loads the dashboard for myCard and rebuilds the tabs. It is called once from onCreateView
     * and again after each successful removal, and a spinner is shown until a response or failure
     * arrives.
     */
    public void getVehicleData() {

        final SpotsDialog progressDialog = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        progressDialog.show();

        VehicleDashboardRequest vehicleDashboardRequest = new VehicleDashboardRequest();
        vehicleDashboardRequest.setCardNo(myCard);
        Call<VehicleDashBoardResponse> call = apiService.getVehicleDashBoard(vehicleDashboardRequest);
        call.enqueue(new Callback<VehicleDashBoardResponse>() {
            @Override
            public void onResponse(Call<VehicleDashBoardResponse> call, Response<VehicleDashBoardResponse> response) {
                progressDialog.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    // A successful HTTP response whose message is not exactly "Success" is shown
                    // to the user as a decline toast.
                    if (response.body().getMessage().equals("Success")) {
                        // The response is stored before tabs are added, because tab selection
                        // calls setData, which reads this field.
                        vehicleDashBoardResponse=response.body();

                        // Existing tabs are removed first so a reload after a removal does not
                        // duplicate them.
                        tablayout.removeAllTabs();

                        for (int i = 0; i < vehicleDashBoardResponse.getData().size(); i++) {
                            // Only the first tab is added as selected, so the first vehicle is
                            // shown after each load.
                            tablayout.addTab(tablayout.newTab().setText(vehicleDashBoardResponse.getData().get(i).getModel()), i == 0);
                        }

                        // More than two vehicles switch to scrollable tabs; for example, three
                        // vehicles scroll while two share the width.
                        if (tablayout.getTabCount() > 2) {
                            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        } else {
                            tablayout.setTabMode(TabLayout.MODE_FIXED);
                        }


                        setData(0);

                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else {
                    try {
                        // The error body is parsed into ErrorMessage; any exception in this block,
                        // including a parse failure, is printed and stops the remaining error
                        // handling.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        if (response.code()==404){
                            // A 404 opens the add-vehicle dialog and hides the options grid.
                            addVehicleDialog();
                            recyclerView.setVisibility(View.GONE);
                        }
                        CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());
                        // The message "Your App is Block" (ignoring case) clears the stored login
                        // flag and closes the hosting activity.
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<VehicleDashBoardResponse> call, Throwable t) {
                // On a network failure the spinner is closed with no message to the user.
                progressDialog.dismiss();

            }
        });
    }


    /**
     * Copies one vehicle's figures into the value fields; i must be a valid index into the loaded
     * data list.
     */
    public void setData(int i){
        tvUpcomingActivity.setText(vehicleDashBoardResponse.getData().get(i).getUpcomingActivity());
        tvRecommendedDate.setText(vehicleDashBoardResponse.getData().get(i).getRecommendedDate());
        // Concatenating with an empty string turns the odometer value into text for setText.
        tvOdometerReading.setText(""+vehicleDashBoardResponse.getData().get(i).getOdometer());
        tvLastActivity.setText(vehicleDashBoardResponse.getData().get(i).getLastActivity());
        tvFuelingSpent.setText(vehicleDashBoardResponse.getData().get(i).getFuelingSpent());
        tvServicingSpent.setText(vehicleDashBoardResponse.getData().get(i).getServiceSpent());
        tvSpentKm.setText((vehicleDashBoardResponse.getData().get(i).getSpentPerKM()));
    }

    /**
     * Asks for confirmation before removing; only YES calls removeVehicle, and NO just logs.
     */
    public void confirmationDialog(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setCancelable(false);
        alertDialog.setTitle("Remove Vehicle");
        alertDialog.setMessage("Are you sure you want to remove this vehicle ?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                removeVehicle(position);

            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("no","no");
            }
        });

        alertDialog.show();

    }


    /**
     * Ends without any request when no dashboard is loaded or the position is outside the data
     * list, for example -1 when no tab is selected.
     */
    public void removeVehicle(int position) {
        Log.e("positin",position+"");
        if (vehicleDashBoardResponse == null || position < 0 || position >= vehicleDashBoardResponse.getData().size()) {
            return;
        }
        final SpotsDialog progressDialog = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        progressDialog.show();

        RemoveVehicleRequest removeVehicleRequest = new RemoveVehicleRequest();
        // The server is given only the vehicle id taken from the current data at that position.
        removeVehicleRequest.setVehicleId(vehicleDashBoardResponse.getData().get(position).getVehicleId());

        Call<GeneralResponsePOJO> call = apiService.removeVehicle(removeVehicleRequest);
        call.enqueue(new Callback<GeneralResponsePOJO>() {
            @Override
            public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                progressDialog.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) {

                        CustomToast.showToastMessage(getActivity(), "success", response.body().getMessage());
                        // Reloading the dashboard rebuilds the tabs without the removed vehicle
                        // and selects the first one again.
                        getVehicleData();


                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else {
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the error body could not be read or carries no message, handling stops
                    // here without a toast.
                    if (mError == null || mError.getMessage() == null) {
                        return;
                    }
                    CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());

                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();

                    }

                }

            }

            @Override
            public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }








    /**
     * Writes a downloaded response body to a PDF file off the main thread, reporting progress as
     * pairs of bytes written so far and total length.
     */
    private class downloadFileTask extends AsyncTask< ResponseBody, Pair<Integer, Long>, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar starts indeterminate and switches to a 0–100 scale once a known
            // total length arrives in onProgressUpdate.
            bar = new ProgressDialog(getActivity());
            bar.setCancelable(false);
            bar.setMessage("Downloading...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            bar.show();
        }

        protected String doInBackground(ResponseBody... urls)
        {
            // Only the first body passed to execute is saved, named after the shared fileName
            // field.
            saveToDisk(urls[0],fileName+".pdf");
            return null;
        }

        // first == 100 with second == 100 marks completion, first == -1 marks failure
        protected void onProgressUpdate(Pair<Integer, Long>... progresses)
        {
            Log.d("API123", String.valueOf(progresses[0].second) + " ");
            if (progresses[0].first==100){
                Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();
            }
            // A total of zero or less, such as the -1 of the failure pair or an unknown content
            // length, leaves the bar unchanged. For example, 2048 of 8192 bytes gives 2048 / 8192
            // × 100 = 25.
            if (progresses[0].second > 0)
            {
                int currentProgress = (int) ((double) progresses[0].first / (double) progresses[0].second * 100);
                Log.e("currentProgress",""+currentProgress);
                bar.setIndeterminate(false);
                bar.setMax(100);
                bar.setProgress(currentProgress);
            }

            if (progresses[0].first == -1)
            {
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Lets saveToDisk, which runs on the background thread, publish progress that is then
         * delivered to onProgressUpdate on the main thread.
         */
        public void doProgress(Pair<Integer, Long> progressDetails)
        {
            publishProgress(progressDetails);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            bar.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadFile();
                }
                break;
        }
    }

    /**
     * Builds a client for the PDF base URL rather than the authorized apiService and requests
     * "<fileName>.pdf". A successful body is handed to a new downloadFileTask, so the stream is
     * read and written off the main thread.
     */
    private void downloadFile() {


        APIService downloadService = createService(APIService.class, ApiUtils.PDF_DOWNLOAD_URL);

        Call<ResponseBody> call = downloadService.downloadFileByUrl(fileName+".pdf");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    Log.d("ContentValues", "Got the body for the file");

                    downloadFileTask = new downloadFileTask();
                    downloadFileTask.execute(response.body());


                } else {

                    // A failed HTTP status or a network failure is only logged; no dialog or toast
                    // is shown.
                    Log.d("ContentValues", "Connection failed " + response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.e("ContentValues", t.getMessage());

            }
        });

    }


    /**
     * Builds a Retrofit client for any service interface and base URL with a default OkHttpClient
     * and no converter factory, so only return types Retrofit handles by itself, such as
     * ResponseBody, can be used.
     */
    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .build();
        return retrofit.create(serviceClass);
    }



    /**
     * Streams the body into the public Downloads directory in 4096-byte chunks, publishing
     * progress after each chunk. For example, a 10000-byte file reports 40, 81 and 100 percent,
     * then the (100, 100) pair.
     */
    private void saveToDisk(ResponseBody body, String filename)
    {
        try
        {
            File destinationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

            InputStream is = null;
            OutputStream os = null;

            try
            {
                long filesize = body.contentLength();
                long read = 0;
                long fileSizeDownloaded = 0;
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);
                byte data[] = new byte[4096];
                Log.d("ContentValues", "File Size=" + filesize);
                while ((read = is.read(data)) != -1) {
                    os.write(data, 0, (int) read);
                    fileSizeDownloaded += read;
                    // Bytes written so far are cast to int to fit the pair type, next to the total
                    // length taken from the response.
                    Pair<Integer, Long> pairs = new Pair<>((int)fileSizeDownloaded, filesize);
                    downloadFileTask.doProgress(pairs);
                    Log.d("ContentValues", "Progress: " + fileSizeDownloaded + "/" + filesize + " >>>> " + (float) fileSizeDownloaded / filesize);
                }
                os.flush();

                Log.d("ContentValues", destinationFile.getParent());
                // After the loop, the (100, 100) pair shows the success toast and sets the bar to
                // 100.
                Pair<Integer, Long> pairs = new Pair<>(100,  (long)100);
                downloadFileTask.doProgress(pairs);

            }
            catch (Exception e) {
                e.printStackTrace();
                // A read or write failure publishes (-1, -1), which shows the failure toast and
                // leaves the bar as it was.
                Pair<Integer, Long> pairs = new Pair<>(-1,  (long)-1);
                downloadFileTask.doProgress(pairs);
                Log.d("ContentValues", "Failed to save the file!");

            }
            finally {
                // Both streams are closed here whether or not the copy succeeded; an exception
                // from closing is caught by the outer catch and logged.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("ContentValues", "Failed to save the file!");

        }
    }


    /**
     * Checks the write-storage permission at the moment of the click: if it is already granted the
     * download starts now, otherwise the result comes back through onRequestPermissionsResult with
     * code 100.
     */
    public void askPermission(){
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            requestPermissions(PERMISSIONS, 100);


        } else {
            downloadFile();
        }
    }

}
