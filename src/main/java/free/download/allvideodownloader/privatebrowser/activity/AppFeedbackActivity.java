/*
 * Lets the user submit feedback: a reason picked from radio buttons, a free-text message, a JSON
 * summary of the device build and the page URL passed in the intent, all sent in one asynchronous
 * Retrofit call. The radio listener keeps `reason` up to date, so a submit always sends the most
 * recent choice. While the request is pending, the submit button is hidden and a progress bar is
 * shown. Every outcome goes through showFeedbackResult, which restores the button and shows a
 * toast. Only a response code of 1 closes the screen. The pending call is held in a field so
 * onDestroy can cancel it.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.model.FeedbackModel;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    public RadioGroup reasonGroup;
    /**
     * Label sent as the feedback reason. It keeps this initial text until a radio button in
     * reasonGroup is checked.
     */
    public String reason = "No downlaod";
    public Button submitButton;
    public EditText feedbackEdit;
    public TextView headerText;
    /**
     * Both fields are overwritten on each submit and read when the request is built.
     */
    public String feedbackText = "";
    public String deviceInfo = "";
    /**
     * Stays "none" only when the launching intent has no extras at all.
     */
    public String pageUrl = "none";


    /**
     * Reassigned on every submit, so only the latest request is cancelled in onDestroy.
     */
    public Call<FeedbackModel> call;
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackclas);

        reasonGroup = findViewById(R.id.radioRerasonType);
        submitButton = findViewById(R.id.btnVerify);
        headerText = findViewById(R.id.txtHeader);
        progressBar = findViewById(R.id.progress);
        feedbackEdit = findViewById(R.id.edtTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerText.setText("App Feedback");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            pageUrl = b.getString("page_url");
        }

        submitButton.setOnClickListener(this);

        // Maps each radio id to its string resource. A checked id outside radio1..radio8 leaves
        // `reason` as it was.
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio1) {
                    reason = getResources().getString(R.string.reason_1);
                } else if (checkedId == R.id.radio2) {
                    reason = getResources().getString(R.string.reason_2);
                } else if (checkedId == R.id.radio3) {
                    reason = getResources().getString(R.string.reason_3);
                } else if (checkedId == R.id.radio4) {
                    reason = getResources().getString(R.string.reason_4);
                } else if (checkedId == R.id.radio5) {
                    reason = getResources().getString(R.string.reason_5);
                } else if (checkedId == R.id.radio6) {
                    reason = getResources().getString(R.string.reason_6);
                } else if (checkedId == R.id.radio7) {
                    reason = getResources().getString(R.string.reason_7);
                } else if (checkedId == R.id.radio8) {
                    reason = getResources().getString(R.string.reason_8);
                }
            }
        });

        Vidapp.getInstance().PreLoadInterAd(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling makes Retrofit report onFailure with a cancelled call. That callback checks
        // for this case so it doesn't touch the views of a destroyed activity.
        if (call != null) {
            call.cancel();
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnVerify) {

            // Trimming means input of only spaces counts as empty, so the "Please write feedback"
            // toast is shown instead of sending.
            feedbackText = feedbackEdit.getText().toString().trim();


            if (!feedbackText.equalsIgnoreCase("")) {
                if (Utils.isNetworkAvailable(AppFeedbackActivity.this)) {
                    // Build fields are copied as strings. If a put throws JSONException,
                    // deviceInfo keeps whatever it held from the previous attempt.
                    JSONObject jsonObject = new JSONObject();

                    try {
                        String MANUFACTURER = Build.MANUFACTURER;
                        String DISPLAY = Build.DISPLAY;
                        String BRAND = Build.BRAND;
                        String MODEL = Build.MODEL;
                        String BOARD = Build.BOARD;
                        String HARDWARE = Build.HARDWARE;
                        String BOOTLOADER = Build.BOOTLOADER;
                        String VERSION = Build.VERSION.RELEASE;
                        String API = Build.VERSION.SDK_INT + "";
                        String TYPE = Build.TYPE;
                        String PRODUCT = Build.PRODUCT;
                        jsonObject.put("Manufacturer", MANUFACTURER);
                        jsonObject.put("Display", DISPLAY);
                        jsonObject.put("Brand", BRAND);
                        jsonObject.put("Model", MODEL);
                        jsonObject.put("Board", BOARD);
                        jsonObject.put("Hardware", HARDWARE);
                        jsonObject.put("BootLoader", BOOTLOADER);
                        jsonObject.put("Version", VERSION);
                        jsonObject.put("API", API);
                        jsonObject.put("TYPE", TYPE);
                        jsonObject.put("PRODUCT", PRODUCT);
                        jsonObject.put("Manufacturer", MANUFACTURER);

                        deviceInfo = jsonObject.toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Hiding the button stops repeated submits while the request is in flight.
                    // showFeedbackResult undoes this on every outcome.
                    submitButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    final ServerAPI serverAPI = ServerClient.getAPIobject().create(ServerAPI.class);

                    // The key is computed from the message followed by the reason. For text "slow"
                    // and reason R, the input is "slowR", matching the two values passed to
                    // SaveFeedback below.
                    String authKey = Utils.getAuthKey(feedbackText + reason);

                    // Argument order is key, reason, text, device JSON, page URL, then a fixed
                    // version string.
                    call = serverAPI.SaveFeedback(authKey,
                            reason,
                            feedbackText,
                            deviceInfo,
                            pageUrl,
                            "1.1.0");
                    // enqueue runs the request off the main thread, and Retrofit on Android
                    // delivers the callbacks on the main thread, so they may update views
                    // directly.
                    call.enqueue(new Callback<FeedbackModel>() {
                        @Override
                        public void onResponse(Call<FeedbackModel> call, Response<FeedbackModel> response) {

                            try {

                                // Three cases are handled. An HTTP success with code 1 toasts the
                                // server message and finishes. Any other code toasts the message
                                // and keeps the form for another try. A non-2xx status shows a
                                // generic failure.
                                if (response.isSuccessful()) {
                                    if (response.body().getCode() == 1) {

                                        showFeedbackResult(AppFeedbackActivity.this, response.body().getMsg());
                                        finish();

                                    } else {
                                        showFeedbackResult(AppFeedbackActivity.this, response.body().getMsg());
                                    }

                                } else {
                                    showFeedbackResult(AppFeedbackActivity.this, "Failed to submit feedback");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showFeedbackResult(AppFeedbackActivity.this, "Failed to submit feedback");
                            }

                        }

                        @Override
                        public void onFailure(Call<FeedbackModel> call, Throwable t) {
                            // Cancellation comes only from onDestroy, so it is silent. Network or
                            // parsing errors restore the button and show the failure toast.
                            if (!call.isCanceled()) {
                                t.printStackTrace();
                                showFeedbackResult(AppFeedbackActivity.this, "Failed to submit feedback");
                            }
                        }
                    });
                } else {
                    Utils.showToastMsg("No Internet Connection Available", AppFeedbackActivity.this, false);
                }
            } else {
                Utils.showToastMsg("Please write feedback", AppFeedbackActivity.this, false);
            }
        }
    }

    /**
     * Static helper that takes the activity explicitly. It reverses the visibility swap made
     * before the request and then shows the message.
     */
    public static void showFeedbackResult(AppFeedbackActivity activity, String msg) {
        activity.submitButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        Utils.showToastMsg(msg, activity, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow, enabled in onCreate, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
