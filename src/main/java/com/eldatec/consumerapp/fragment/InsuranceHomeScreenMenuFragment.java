/*
 * Shows the insurance home menu as a three-column grid of options and either opens the insurance
 * activity, a dialog of downloadable documents, or a fragment looked up by name when an option is
 * tapped. A chosen document's base name is stored in the fileName field, then connectivity and
 * storage permission are checked. The PDF is fetched through a separately built Retrofit service
 * and handed to DownloadFileTask. saveToDisk writes the file on a background thread and reports
 * (bytes so far, total) pairs back to the task. On the UI thread those pairs drive a progress
 * dialog and one reused notification, which on completion carries an intent that opens the saved
 * PDF. The shared fields fileName, downloadFileTask, bar, mBuilder and mNotifyManager tie these
 * steps together, so the steps must run in that order.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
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

import static android.content.ContentValues.TAG;

/**
 * Implements OptionClickListner so that the grid adapter can report taps back through
 * optionClicked.
 */
public class InsuranceHomeScreenMenuFragment extends Fragment implements OptionClickListner {

    TabLayout indicator;
    RecyclerView recyclerView;
    ArrayList<Options> homeOptionsList;
    HomeOptionsAdapter adapter;
    TextView tvWelcomeLabel,personalAccidentInformationDetail;
    public static String INTENT_KEY_VOUCH_ID = "val_ID", INTENT_KEY_VOUCH_TOKEN = "token", JS_TOKEN = "";
    SessionManager sessionManager;
    Gson gson;
    ArrayList<BannerListResponsePOJO.Data> sliderData;
    Context context;
    APIService mAPIService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    /**
     * When set, this is cancelled and cleared after every option tap.
     */
    Timer timer;
    private Intent intent;
    /**
     * Reassigned before each execute, because saveToDisk reports progress through this field and
     * must reach the task that is currently running.
     */
    DownloadFileTask downloadFileTask;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of DownloadFileTask.
     */
    ProgressDialog bar;
    /**
     * Every notify call uses this one ID, so each download state replaces the previous
     * notification instead of adding another.
     */
    int notificationId = 1000;
    /**
     * A single builder that openNotificationDialog keeps changing, so settings such as progress or
     * a content intent carry over into later notifications.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    /**
     * The document base name without extension, for example "FAQ"; downloadFile, doInBackground
     * and openPdfFile each append ".pdf" to it.
     */
    String fileName;
    // Notification channel ID : ConsumerApp only valid for Android Oreo and higher.
    String NOTIFICATION_CHANNEL_ID = "ConsumerApp";
    /**
     * In Android's vibration format the values alternate off and on starting with off: wait 0 ms,
     * vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
     */
    long[] pattern = new long[]{0, 1000, 500, 1000};


    public InsuranceHomeScreenMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.insurance_home_screen_menu_fragment, container, false);
        // Must run first, because setWelcomeText needs tvWelcomeLabel and sessionManager and
        // fillOptionData needs homeOptionsList, all created in inits; the context field is only
        // assigned after these calls, so none of them may use it.
        inits(v);
        setWelcomeText();
        fillOptionData();
        context = getActivity();
        apiUtils = new ApiUtils(context);
        // This authorized client serves only the customer-name update; PDF downloads use a plain
        // client from createService.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        // Replaces the SessionManager created in inits with one built from the same activity.
        sessionManager = new SessionManager(context);
        // With three columns, the three options from fillOptionData fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new HomeOptionsAdapter(getActivity(), homeOptionsList, this);
        recyclerView.setAdapter(adapter);

        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel ID ties notifications to the channel created below on Android O and later;
        // NotificationCompat ignores it on older versions.
        mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // NotificationChannel exists only from API 26, so the channel is registered only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Create the channel object with the unique ID CHANNEL_ID
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Your Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLACK);
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (mNotifyManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd()) {
            }

        }


        return v;
    }

    public void inits(View v) {
        indicator = (TabLayout) v.findViewById(R.id.indicator);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        tvWelcomeLabel = (TextView) v.findViewById(R.id.tvWelcomeLabel);
        personalAccidentInformationDetail = (TextView) v.findViewById(R.id.personal_accident_information_detail);
        // Html.fromHtml renders the markup held in the string resource, so the instruction text
        // can carry formatting.
        personalAccidentInformationDetail.setText(Html.fromHtml(getResources()
                .getString(R.string.personal_insurance_instruction)));
        sliderData = new ArrayList<>();
        homeOptionsList = new ArrayList<>();
        gson = new Gson();
        // Uses getActivity directly because the context field is still null when inits runs.
        sessionManager = new SessionManager(getActivity());
    }

    public void fillOptionData() {

        // The arguments are the page name, the icon and the label; only the page name decides
        // routing in optionClicked.
        homeOptionsList.add(new Options("Insurance", R.drawable.apply_for_insurance, "Apply for Insurance"));
        // This name falls through to the reflective branch of optionClicked and resolves to a
        // class in this fragment package.
        homeOptionsList.add(new Options("InsuranceHealthCardFragment", R.drawable.insurance_card, "Display Insurance Card"));
        homeOptionsList.add(new Options("ublSlip", R.drawable.loyalty_discounts_5, "Insurance Detail"));
    }

    @Override
    public void optionClicked(Options o) {
        // Routing depends on the page name: exactly "Insurance" starts the activity, "ublSlip" in
        // any case opens the download dialog, any other non-empty name is instantiated as a
        // fragment, and an empty name shows a toast.
        if (o.getPageName().equals("Insurance")) {
            intent = new Intent(getActivity(), InsuranceActivity.class);
            startActivity(intent);
        } else if (o.getPageName().equalsIgnoreCase("ublSlip")) {
            try {
                // Any exception while building the dialog is printed rather than propagated, so a
                // failed dialog does not crash the tap handler.
                openInsuranceDownloadDialog();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (!o.getPageName().equalsIgnoreCase("")) {
            Fragment mFragment = new Fragment();
            String key = "com.eldatec.consumerapp.fragment." + o.getPageName();
            // The page name is qualified with this package, for example
            // "InsuranceHealthCardFragment" becomes
            // "com.eldatec.consumerapp.fragment.InsuranceHealthCardFragment"; instantiate throws
            // if no such class exists.
            mFragment = Fragment.instantiate(getActivity(), key);

            // The fragment replaces the content of content_frame, tagged with its class name, and
            // goes on the back stack so Back returns to this menu; the four animations are enter,
            // exit, pop-enter and pop-exit.
            Objects.requireNonNull(getActivity())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                            R.anim.push_left_in, R.anim.push_left_out)
                    .replace(R.id.content_frame, mFragment, key)
                    .addToBackStack(null).commit();
        } else {
            // Reached only when the page name is empty.
            CustomToast.showToastMessage(Objects.requireNonNull(getActivity()), "success", "Coming Soon");
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Shows a non-cancelable prompt for a name. A blank entry reopens the prompt; otherwise the
     * name is saved locally, shown in the label and sent to the server together with the encrypted
     * card number.
     */
    public void setCustomerName() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.popup_username_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // Input is trimmed first, so a name of only spaces counts as
                                // blank; calling this method again keeps the user in the prompt
                                // until a name is given.
                                if (userInput.getText().toString().trim().equalsIgnoreCase("")) {
                                    CustomToast.showToastMessage(context, "missing", "Please Enter Valid User Name");
                                    dialog.cancel();
                                    setCustomerName();
                                } else {
                                    // A progress spinner stays up for the whole request, and every
                                    // callback path below dismisses it.
                                    SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd.show();
                                    // The name is stored and shown before the server answers, so
                                    // it stays stored locally even if the update is declined.
                                    sessionManager.writeString("customer_name", userInput.getText().toString());
                                    tvWelcomeLabel.setText("Welcome " + StringUtils.toTitleCase(userInput.getText().toString()));

                                    CustomerUpdateRequestPOJO cust = new CustomerUpdateRequestPOJO();
                                    try {
                                        // The card number is the first comma-separated field of
                                        // "user_activated_data", for example "1234,x" gives
                                        // "1234". It is AES-encrypted and then passed through
                                        // EncodeString. If this throws, the request is still sent
                                        // with only the fields set before the failure.
                                        cust.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0]
                                                , "YOUR_16_BYTE_KEY")));
                                        cust.setCustomerName(userInput.getText().toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // enqueue runs the request asynchronously, and Retrofit
                                    // delivers the callbacks on Android's main thread, so they may
                                    // touch views.
                                    mAPIService.updateCustomerName(cust).enqueue(new Callback<GeneralResponsePOJO>() {
                                        @Override
                                        public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {

                                            try {
                                                // A null body or a non-2xx status shows a generic
                                                // decline toast.
                                                if (response.body() != null && response.isSuccessful()) {

                                                    // Only the exact message "Success" counts as
                                                    // accepted; any other server message is shown to the
                                                    // user.
                                                    if (response.body().getMessage().equals("Success")) {
                                                        sessionManager.writeString("customer_name", userInput.getText().toString());
                                                        sd.dismiss();
                                                        dialog.cancel();
                                                    } else {
                                                        sd.dismiss();
                                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                    }

                                                } else {
                                                    sd.dismiss();
                                                    CustomToast.showToastMessage(context, "decline", "Unable to update customer name");
                                                }


                                            } catch (Exception e) {
                                                // Covers errors while reading the response, such as
                                                // a null message, so the spinner never stays on
                                                // screen.
                                                sd.dismiss();
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                            // A network failure only removes the spinner and shows
                                            // no message.
                                            sd.dismiss();
                                        }
                                    });
                                }

                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Checks connectivity and shows a toast only when offline; exceptions from the check are
     * printed.
     */
    private void setBannerRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {

            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the header label to a fixed text.
     */
    public void setWelcomeText() {
        String customerName = sessionManager.getString("customer_name");
        tvWelcomeLabel.setText("Insurance ");
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is missing, this requests it with code 100 and the answer
     * arrives in onRequestPermissionsResult; otherwise it downloads at once. Either way,
     * downloadFile runs only once the permission is held.
     */
    public void askPermission() {
        if (ContextCompat.checkSelfPermission(
                Objects.requireNonNull(getContext()),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else
            downloadFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is requested; a denial, or
        // an empty array from an interrupted request, does nothing.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile();
        }
    }

    private void downloadFile() {
        // Builds a fresh unauthorized client against the PDF base URL instead of reusing
        // mAPIService.
        APIService downloadService = createService(APIService.class, ApiUtils.PDF_DOWNLOAD_URL_ALTPAY_COMPANY);

        // The path is relative to the base URL, for example "FAQ.pdf".
        Call<ResponseBody> call = downloadService.downloadFileByUrl(fileName + ".pdf");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response is only logged and gives the user no feedback.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Got the body for the file");
                    // A new task is created on every download, since an AsyncTask can execute only
                    // once.
                    downloadFileTask = new DownloadFileTask();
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
     * Builds a new OkHttp client and Retrofit instance on every call. Retrofit requires BASE_URL
     * to end with "/", and without a converter factory only built-in types such as ResponseBody
     * can be returned.
     */
    public <T> T createService(Class<T> serviceClass, String BASE_URL) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(BASE_URL).client(new OkHttpClient.Builder().build());
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The bar stays indeterminate until the first progress update with a positive
                // total length.
                bar = new ProgressDialog(getContext());
                bar.setCancelable(false);
                bar.setMessage("Downloading...");
                bar.setIndeterminate(true);
                bar.setCanceledOnTouchOutside(false);
                bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                bar.show();
                // Posts the in-progress notification under the shared ID.
                mNotifyManager.notify(notificationId, openNotificationDialog(mBuilder, "UBL Insurance Detail", "In Progress").build());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(ResponseBody... urls) {
            // Runs off the main thread, so the blocking stream copy in saveToDisk does not freeze
            // the UI.
            saveToDisk(urls[0], fileName + ".pdf");
            return null;
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Pair<Integer, Long>... progress) {
            // The percentage is bytes over total times 100; for example 2048 of 8192 gives 25. A
            // total of -1 for an unknown length skips this, and the bar stays indeterminate.
            if (progress[0].second > 0) {
                int currentProgress = (int) ((double) progress[0].first / (double) progress[0].second * 100);
                Log.e("currentProgress", "" + currentProgress);
                bar.setIndeterminate(false);
                bar.setMax(100);
                bar.setProgress(currentProgress);
            }

            // On the completion marker, the user gets a toast and a "completed" notification. If
            // the file is found, the notification is posted again with a tap action that opens the
            // PDF viewer.
            if (progress[0].first == 100) {
                Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();
                mNotifyManager.notify(notificationId, openNotificationDialog(mBuilder, "UBL Insurance Detail", "Download completed").setProgress(0, 0, false).build());
                Uri fileUri = openPdfFile();
                if (fileUri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileUri, "application/pdf")
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // FLAG_ONE_SHOT lets this PendingIntent fire only once.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    mNotifyManager.notify(notificationId, openNotificationDialog(mBuilder, "UBL Insurance Detail", "Download completed").setProgress(0, 0, false).
                            setContentIntent(pendingIntent).build());
                }
            }
            // On the failure marker, the shared builder gets the failure text and its progress bar
            // is cleared.
            if (progress[0].first == -1) {
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                mBuilder = openNotificationDialog(mBuilder, "UBL Insurance Detail", "Download Failed");
                mBuilder.setProgress(0, 0, false);
            }
        }

        /**
         * publishProgress is protected, so saveToDisk calls it through this method; it may be
         * called from the background thread, and onProgressUpdate then runs on the UI thread.
         */
        void doProgress(Pair<Integer, Long> progressDetails) {
            publishProgress(progressDetails);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after doInBackground returns, whether saving succeeded or failed.
            bar.dismiss();
        }
    }

    /**
     * Copies the body in 4096-byte chunks and reports the running byte count after each chunk,
     * then sends a completion or failure marker.
     */
    private void saveToDisk(ResponseBody body, String filename) {
        try {
            // The target folder is created first if it is absent.
            File destinationFile = new File(makingDirectoryFile(directoryPath()), filename);
            Log.i("FilePath", "> 1 >" + destinationFile);
            InputStream is = null;
            OutputStream os = null;
            try {
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);

                // contentLength is -1 when the server sends no length, which onProgressUpdate
                // treats as unknown.
                long filesize = body.contentLength();
                Log.d(TAG, "File Size=" + filesize);

                byte data[] = new byte[4096];
                int count;
                int progress = 0;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    // For a 10000-byte body the reports are (4096, 10000), (8192, 10000) and then
                    // (10000, 10000).
                    Pair<Integer, Long> pairs = new Pair<>(progress, filesize);
                    downloadFileTask.doProgress(pairs);
                    Log.d(TAG, "Progress: " + progress + "/" + filesize + " >>>> " + (float) progress / filesize);
                }

                os.flush();
                Log.d(TAG, destinationFile.getParent());
                // (100, 100) marks a finished download, (-1, -1) a failed one
                Pair<Integer, Long> pairs = new Pair<>(100, (long) 100);
                downloadFileTask.doProgress(pairs);

            } catch (Exception e) {
                e.printStackTrace();
                // This pair is the failure marker that onProgressUpdate checks for.
                Pair<Integer, Long> pairs = new Pair<>(-1, (long) -1);
                downloadFileTask.doProgress(pairs);
                Log.d(TAG, "Failed to save the file!");
            } finally {
                // Both streams are closed in finally; an exception from close is caught by the
                // outer catch.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save the file!");
        }
    }

    /**
     * Mutates and returns the shared builder. The title comes from the app_name string, the text
     * from message, and default sound, vibration and lights are used. The timestamp is now, and
     * auto-cancel removes the notification when tapped.
     */
    private NotificationCompat.Builder openNotificationDialog(NotificationCompat.Builder builder, String title, String message) {
        builder.setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.black))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message).setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.pso_logo_icon).setAutoCancel(true);
        return builder;

    }

    /**
     * Rebuilds the same path that saveToDisk used, folder plus fileName plus ".pdf", and returns
     * null if the file is absent or an error occurs.
     */
    private Uri openPdfFile() {
        Uri uri = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.pdf_folder_name) + "/" + fileName + ".pdf");
            Log.i("FilePath", "> 2 >" + file);
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, "com.altpay.fuelink.consumerapp.provider", file);
                    Log.i("FilePath", "path > 1 >" + uri);
                } else {
                    uri = Uri.fromFile(file);
                    Log.i("FilePath", "path > 2 >" + uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;

    }

    /**
     * Returns the File whether or not mkdirs succeeded; a failure shows up later when the output
     * stream is opened.
     */
    private File makingDirectoryFile(String directoryPath) {

        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
            return file;
        } else
            return file;

    }

    /**
     * The folder name comes from a string resource and sits under the external storage root.
     */
    private String directoryPath() {
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.pdf_folder_name);
    }

    /**
     * Opens an untitled, full-width dialog with a transparent background that cannot be cancelled
     * by touch or Back, so only the cancel icon or a choice closes it. Each of the three rows
     * closes it and requests one PDF by base name.
     */
    private void openInsuranceDownloadDialog() {
        Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(myDialog.getWindow()).getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myDialogView = inflater.inflate(R.layout.insurance_download_item, null);

        ImageView cancelButton = myDialogView.findViewById(R.id.cancelBtn);
        RelativeLayout introductionLayout = myDialogView.findViewById(R.id.introductionLayout);
        RelativeLayout ublNetworkLayout = myDialogView.findViewById(R.id.ublNetworkLayout);
        RelativeLayout faqLayout = myDialogView.findViewById(R.id.faqLayout);
        myDialog.setContentView(myDialogView);
        myDialog.show();
        introductionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // Leads to a request for "Introduction.pdf".
                callingService("Introduction");
            }
        });

        ublNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                callingService("UBLNetworkHospitalList");
            }
        });

        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                callingService("FAQ");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

    }

    /**
     * The name is stored in a field before the permission check, because the permission callback
     * reaches downloadFile without any parameters. When offline, a toast is shown and the previous
     * fileName is kept.
     */
    private void callingService(String fileName) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                this.fileName = fileName;
                askPermission();
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
