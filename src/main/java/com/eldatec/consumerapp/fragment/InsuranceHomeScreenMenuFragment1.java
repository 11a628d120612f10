/*
 * Builds an insurance menu as a three-column grid of three options and routes each tap to an
 * activity, to a fragment created from its class name, or to a PDF download. The download runs
 * askPermission, then downloadFile, which fetches fileName + ".pdf" through its own Retrofit
 * client and passes the body to DownloadFileTask. That task's background step calls saveToDisk,
 * which streams the bytes to external storage and posts progress pairs back to the UI thread,
 * where a progress dialog and one notification are updated. fileName must be set before
 * askPermission, and downloadFileTask must be assigned before saveToDisk runs, because both are
 * read through shared fields. setCustomerName separately prompts for a name, stores it in the
 * session and posts it to the server.
 */
package com.eldatec.consumerapp.fragment;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.HomeOptionsAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.OptionClickListner;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Options;
import com.eldatec.consumerapp.newregistrationflow.InsuranceActivity;
import com.eldatec.consumerapp.requestpojo.CustomerUpdateRequestPOJO;
import com.eldatec.consumerapp.responsepojo.BannerListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import org.jetbrains.annotations.NotNull;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InsuranceHomeScreenMenuFragment1 extends Fragment implements OptionClickListner {
    TabLayout indicator;
    RecyclerView recyclerView;
    TextView tvWelcomeLabel;
    HomeOptionsAdapter adapter;
    Timer timer;
    Gson gson;
    ErrorMessage mError;
    SessionManager sessionManager;
    public static String JS_TOKEN = "";
    public static String INTENT_KEY_VOUCH_ID = "val_ID";
    public static String INTENT_KEY_VOUCH_TOKEN = "token";
    APIService mAPIService;
    Context context;
    ApiUtils apiUtils;
    /**
     * Base name without extension, set in optionClicked and read by downloadFile, doInBackground
     * and openPdfFile to build the same ".pdf" name.
     */
    String fileName;
    ProgressDialog bar;
    /**
     * saveToDisk reports progress through this field, so it must refer to the task that is
     * currently running.
     */
    DownloadFileTask downloadFileTask;
    /**
     * One builder is reused and reposted under notificationId, so each notify call replaces the
     * previous notification instead of adding another.
     */
    private NotificationCompat.Builder mBuilder;
    private Intent intent;
    ArrayList<Options> homeOptionsList;
    private NotificationManagerCompat mNotifyManager;
    int notificationId = 1;
    ArrayList<BannerListResponsePOJO.Data> sliderData;

    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.insurance_home_screen_menu_fragment, container, false);
        // inits must run first because setWelcomeText and fillOptionData use the label, session
        // manager and options list that it creates.
        inits(myFragmentView);
        setWelcomeText();
        fillOptionData();
        // context is assigned only after the three calls above, so they reach the activity through
        // getActivity rather than this field.
        context = getActivity();
        apiUtils = new ApiUtils(context);
        // This client adds authorization and is used for updateCustomerName; the PDF download uses
        // a separate client from createService.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        mNotifyManager = NotificationManagerCompat.from(context);
        mBuilder = new NotificationCompat.Builder(context, "10");
        // Three columns with the three options from fillOptionData give a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new HomeOptionsAdapter(getActivity(), homeOptionsList, this);
        recyclerView.setAdapter(adapter);
        return myFragmentView;
    }


    /**
     * onCreateView later replaces gson and sessionManager with new instances, so the ones made
     * here only serve the calls made before that.
     */
    public void inits(View v) {
        indicator = v.findViewById(R.id.indicator);
        recyclerView = v.findViewById(R.id.recyclerView);
        tvWelcomeLabel = v.findViewById(R.id.tvWelcomeLabel);
        sliderData = new ArrayList<>();
        homeOptionsList = new ArrayList<>();
        gson = new Gson();
        sessionManager = new SessionManager(getActivity());
    }


    /**
     * The first argument is the routing key read by optionClicked: "Insurance" opens an activity,
     * "ublSlip" starts the download, and any other non-empty key is taken as a fragment class
     * name.
     */
    public void fillOptionData() {
        homeOptionsList.add(new Options("Insurance", R.drawable.apply_for_insurance, "Apply for Insurance"));
        homeOptionsList.add(new Options("InsuranceHealthCardFragment", R.drawable.insurance_card, "Display Insurance Card"));
        homeOptionsList.add(new Options("ublSlip", R.drawable.loyalty_discounts_5, "Insurance Detail"));

    }


    @Override
    public void optionClicked(Options option) {
        // This match is case-sensitive, while the "ublSlip" and empty-name checks below ignore
        // case.
        if (option.getPageName().equals("Insurance")) {


            intent = new Intent(getActivity(), InsuranceActivity.class);
            startActivity(intent);

        } else if (option.getPageName().equalsIgnoreCase("ublSlip")) {
            // fileName is set only when a connection exists; askPermission then downloads at once
            // or waits for the permission result.
            try {
                if (ConnectionUtil.isInternetConnected(context)) {
                    fileName = "ubl";
                    askPermission();
                } else {
                    CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!option.getPageName().equalsIgnoreCase("")) {
            Fragment fragment = new Fragment();
            // For example, "InsuranceHealthCardFragment" becomes
            // "com.eldatec.consumerapp.fragment.InsuranceHealthCardFragment", which is
            // instantiated reflectively, replaces content_frame under that tag and is added to the
            // back stack so Back returns here.
            String pageClass = "com.eldatec.consumerapp.fragment." + option.getPageName();
            fragment = Fragment.instantiate(getActivity(), pageClass);
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().
                    beginTransaction().

                    setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).
                    replace(R.id.content_frame, fragment, pageClass).
                    addToBackStack(null).
                    commit();
        } else {
            // Only an empty page name reaches this branch.
            CustomToast.showToastMessage(Objects.requireNonNull(getActivity()), "success", "Coming Soon");
        }
        // Runs after every branch; clearing the field makes later checks see no timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * The dialog cannot be dismissed without input; a blank entry shows a toast, closes the dialog
     * and calls this method again to reopen it.
     */
    @SuppressLint("InflateParams")
    public void setCustomerName() {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View sourceDialoge = inflater.inflate(R.layout.popup_username_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(sourceDialoge);
        alertDialogBuilderUserInput.setCancelable(false);
        final EditText userInput = (EditText) sourceDialoge.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilderUserInput.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                if (userInput.getText().toString().trim().equalsIgnoreCase("")) {
                    CustomToast.showToastMessage(context, "missing", "Please Enter Valid User Name");
                    dialog.cancel();
                    setCustomerName();
                } else {
                    final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    // The name is stored and shown before the server answers, and is written again
                    // only when the server reports success.
                    sessionManager.writeString("customer_name", userInput.getText().toString());
                    tvWelcomeLabel.setText("Welcome " + StringUtils.toTitleCase(userInput.getText().toString()));
                    CustomerUpdateRequestPOJO postDataObject = new CustomerUpdateRequestPOJO();
                    try {
                        // The card number is the first comma-separated field of
                        // "user_activated_data", encrypted and then encoded; if this throws, the
                        // trace is printed and the request is still sent with whatever fields were
                        // set.
                        postDataObject.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "AES_KEY_16_BYTES")));
                        postDataObject.setCustomerName(userInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The call is asynchronous, and every callback path dismisses the spinner so
                    // it cannot stay on screen.
                    mAPIService.updateCustomerName(postDataObject).enqueue(new Callback<GeneralResponsePOJO>() {
                        @Override
                        public void onResponse(@NotNull Call<GeneralResponsePOJO> call, @NotNull Response<GeneralResponsePOJO> response) {
                            try {
                                if (response.body() != null && response.isSuccessful()) {
                                    // Only a message equal to "Success" counts as success; any
                                    // other message is shown to the user as a decline toast.
                                    if (Objects.requireNonNull(response.body()).getMessage().equals("Success")) {
                                        sessionManager.writeString("customer_name", userInput.getText().toString());
                                        sd.dismiss();
                                        dialog.cancel();
                                    } else {
                                        sd.dismiss();
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    }
                                } else {
                                    sd.dismiss();
                                    CustomToast.showToastMessage(context, "decline", "Unable to update user name");
                                }
                            } catch (Exception e) {
                                sd.dismiss();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<GeneralResponsePOJO> call, @NotNull Throwable t) {
                            sd.dismiss();
                        }
                    });
                }

            }
        });


        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }

    private void setBannerRequest() {

        try {
            // Only shows a toast when offline; an exception from the connectivity check is printed
            // and ignored.
            if (!ConnectionUtil.isInternetConnected(context)) {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWelcomeText() {
        sessionManager.getString("customer_name");
        // The label gets fixed text here; setCustomerName may later replace it with a greeting.
        tvWelcomeLabel.setText("Insurance ");
    }

    public void askPermission() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 is the value onRequestPermissionsResult checks before it downloads.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            downloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download starts only when the first result is a grant; a denial or an empty result
        // array does nothing.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile();
        }
    }

    private void downloadFile() {
        // Uses a plain client against the PDF base URL, so the request carries no authorization.
        APIService downloadService = createService(APIService.class, ApiUtils.PDF_DOWNLOAD_URL);
        Call<ResponseBody> call = downloadService.downloadFileByUrl(fileName + ".pdf");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Got the body for the file");
                    downloadFileTask = new DownloadFileTask();
                    // Retrofit delivers this callback on the main thread, so the body is handed to
                    // an AsyncTask to read and write the file off that thread.
                    downloadFileTask.execute(response.body());

                } else {
                    Log.d(TAG, "Connection failed " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.e(TAG, t.getMessage());
            }
        });
    }

    /**
     * A new OkHttp client and Retrofit instance are built on each call; no converter factory is
     * added, so the service can return only Retrofit's built-in types such as ResponseBody.
     */
    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Progress values are pairs of bytes written so far and total size; the pair (100, 100)
     * signals completion and (-1, -1) signals failure.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                // The dialog stays indeterminate until a progress pair with a known total size
                // arrives.
                bar = new ProgressDialog(getContext());
                bar.setCancelable(false);
                bar.setMessage("Downloading...");
                bar.setIndeterminate(true);
                bar.setCanceledOnTouchOutside(false);
                bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                bar.show();

                // Posts the "In Progress" notification under the shared id before any bytes
                // arrive.
                mBuilder = openNotificationDialog(mBuilder, "UBL Insurance Detail", "In Progress");
                mNotifyManager.notify(notificationId, mBuilder.build());
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(ResponseBody... urls) {
            // Only the first body is used; the null result is passed to onPostExecute, which
            // closes the dialog.
            saveToDisk(urls[0], fileName + ".pdf");
            return null;
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Pair<Integer, Long>... values) {
            // contentLength can be -1 when the size is unknown, and this check skips the
            // percentage then; for example, 2048 of 8192 bytes gives 0.25 * 100 = 25, and the
            // double casts keep integer division from yielding 0.
            if (values[0].second > 0) {
                int currentProgress = (int) ((double) values[0].first / (double) values[0].second * 100);
                Log.e("currentProgress", "" + currentProgress);
                bar.setIndeterminate(false);
                bar.setMax(100);
                bar.setProgress(currentProgress);

                mBuilder.setProgress(100, currentProgress, false);
                mNotifyManager.notify(notificationId, mBuilder.build());
            }
            // The completion pair (100, 100) first passes the check above as 100 percent, then
            // shows the toast and the finished notification.
            if (values[0].first == 100) {
                Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();
                mBuilder = openNotificationDialog(mBuilder, "UBL Insurance Detail", "Download completed");
                mBuilder.setProgress(0, 0, false);
                // openPdfFile attaches the content intent before the notify call below, so tapping
                // the finished notification opens the file.
                openPdfFile();
                mNotifyManager.notify(notificationId, mBuilder.build());
            }
            // The failure pair has a size of -1, so it skips the percentage step and only reports
            // the failure.
            if (values[0].first == -1) {
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                mBuilder = openNotificationDialog(mBuilder, "UBL Insurance Detail", "Download Failed");
                mBuilder.setProgress(0, 0, false);
                mNotifyManager.notify(notificationId, mBuilder.build());
            }
        }

        /**
         * publishProgress is protected in AsyncTask, so this wrapper lets the outer saveToDisk
         * report progress from the worker thread.
         */
        void doProgress(Pair<Integer, Long> progressDetails) {
            publishProgress(progressDetails);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after doInBackground returns, whether the save succeeded or failed.
            bar.dismiss();
        }
    }

    private void saveToDisk(ResponseBody body, String filename) {
        try {

            // The target folder is created if missing, and the path matches the one that
            // openPdfFile rebuilds.
            File destinationFile = new File(makingDirectoryFile(directoryPath()), filename);
            Log.i("FilePath", "> 1 >" + destinationFile);
            InputStream is = null;
            OutputStream os = null;
            try {

                is = body.byteStream();
                os = new FileOutputStream(destinationFile);

                // The file is copied in 4096-byte chunks, and the cumulative byte count is
                // published after each write.
                byte data[] = new byte[4096];
                int count;
                int progress = 0;
                // Can be -1 if the server sends no length, which onProgressUpdate treats as an
                // unknown size.
                long fileSize = body.contentLength();
                Log.d(TAG, "File Size=" + fileSize);
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    Pair<Integer, Long> pairs = new Pair<>(progress, fileSize);
                    downloadFileTask.doProgress(pairs);
                    Log.d(TAG, "Progress: " + progress + "/" + fileSize + " >>>> " + (float) progress / fileSize);
                }
                os.flush();
                Log.d(TAG, destinationFile.getParent());
                // Sent only after every chunk has been written and flushed, so the file is
                // complete when the UI opens it.
                Pair<Integer, Long> pairs = new Pair<>(100, 100L);
                downloadFileTask.doProgress(pairs);
            } catch (Exception e) {
                e.printStackTrace();
                // Any read or write error sends the failure pair instead of the completion pair.
                Pair<Integer, Long> pairs = new Pair<>(-1, -1L);
                downloadFileTask.doProgress(pairs);
                Log.d(TAG, "Failed to save the file!");
            } finally {
                // Exceptions thrown while closing are caught by the outer catch and only logged.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save the file!");
        }
    }

    /**
     * Changes the builder passed in and returns the same instance; auto-cancel removes the
     * notification when it is tapped.
     */
    private NotificationCompat.Builder openNotificationDialog(NotificationCompat.Builder mBuilder, String message, String bodyText) {

        mBuilder.setContentTitle(message)
                .setContentText(bodyText)
                .setSmallIcon(R.drawable.pso_logo_icon)
                .setBadgeIconType(R.drawable.pso_logo_icon)
                .setAutoCancel(true);
        return mBuilder;
    }

    private void openPdfFile() {
        try {
            // Rebuilt from the same folder and fileName that saveToDisk used, so it points at the
            // file that was just written.
            File files = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.pdf_folder_name) + "/" + fileName + ".pdf");
            Uri path;
            Log.i("FilePath", "> 2 >" + files);
            // If the file is missing, no content intent is set and the notification opens nothing.
            if (files.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = FileProvider.getUriForFile(context, "com.altpay.fuelink.consumerapp.provider", files);
                    Log.i("FilePath", "path > 1 >" + path);
                } else {
                    path = Uri.fromFile(files);
                    Log.i("FilePath", "path > 2 >" + path);

                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf").
                        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Request code 0 with FLAG_UPDATE_CURRENT means later downloads update this same
                // pending intent rather than creating a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File makingDirectoryFile(String folderName) {
        // mkdirs also creates any missing parent folders.
        File dir = new File(folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private String directoryPath() {
        // The folder is the external storage root plus the folder name from the pdf_folder_name
        // resource.
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.pdf_folder_name);
    }
}
