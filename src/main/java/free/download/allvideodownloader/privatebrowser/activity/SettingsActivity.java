/*
 * Shows a settings screen that loads the browser's preferences from the app's default
 * SharedPreferences, shows them in switches, and writes changes back as the user makes them. The
 * ad-blocker and notification switches save at once, while user-agent and search-engine choices go
 * through radio dialogs that save only on Submit. Three change flags build up over the session and
 * are returned to the caller as result extras when the user leaves through back or the toolbar
 * home button. When preferences allow a premium offer that is not already owned, a Play Billing
 * client is built and connected, and launchPurchaseFlow buys using the product details kept in
 * skuDetailsMap.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.internal.consent_sdk.a_2;
import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.LicenserDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.listener.DialogClickListener;
import app.listener.DialogDismissListener;
import app.listener.DialogShowListener;
import app.listener.SettingsOrSplashClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One click listener serves every settings row, and onClick tells the rows apart by view id.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The switch states are read from preferences in onCreate, and each listener writes its key
     * straight back.
     */
    public LabeledSwitch adBlockerSwitch, cookieSwitch, notificationSwitch;
    public RelativeLayout userAgentLayout, searchEngineLayout, clearDataLayout, premiumLayout;
    public RelativeLayout howUseLayout, appFeedbackLayout, rateUsLayout, shareAppLayout, privacyPolicyLayout, appLicencesLayout;
    /**
     * These flags are only ever set to true while the activity lives, never reset, and
     * onBackPressed reports them so the caller knows what to reload.
     */
    public boolean adBlockerChanged = false;
    public boolean userAgentChanged = false;
    public boolean searchEngineChanged = false;
    public SharedPreferences preferences;
    /**
     * The current values hold what was stored when a dialog opened, and the selected values hold
     * the pending radio choice. Both start equal in onCreate, so pressing Submit without touching
     * a radio saves the stored value again.
     */
    public String currentUserAgent, selectedUserAgent, currentSearchEngine, selectedSearchEngine;
    public Button purchaseButton;
    /**
     * An empty premiumSku means no offer; otherwise it is the key that launchPurchaseFlow looks up
     * in skuDetailsMap.
     */
    public String premiumSku = "";
    public BillingClient billingClient;
    /**
     * launchPurchaseFlow treats an empty map as details not yet loaded and refuses to start a
     * purchase. The field is final, so the same map instance stays in use for the whole activity.
     */
    public final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        adBlockerSwitch = findViewById(R.id.SwitchAdBlocker);
        cookieSwitch = findViewById(R.id.SwitchcookiData);
        notificationSwitch = findViewById(R.id.SwitchNotifiction);

        userAgentLayout = findViewById(R.id.realtiveUserAgent);
        searchEngineLayout = findViewById(R.id.realtiveSearchEngine);
        clearDataLayout = findViewById(R.id.realtiveclearData);
        premiumLayout = findViewById(R.id.premiumRelative);
        purchaseButton = findViewById(R.id.btnPurchsenow);


        howUseLayout = findViewById(R.id.realtiveHowUse);
        appFeedbackLayout = findViewById(R.id.realtiveAppFeedBack);
        rateUsLayout = findViewById(R.id.realtiveRateUs);
        shareAppLayout = findViewById(R.id.realtiveShareApp);
        privacyPolicyLayout = findViewById(R.id.realtivePrivacyPolicy);
        appLicencesLayout = findViewById(R.id.realtiveAppNewLicences);

        TextView txtAppVersion = findViewById(R.id.txtAppVersion);

        // All switches are first forced off, then overwritten with stored values below; the cookie
        // switch is never read from preferences, so it always opens off.
        adBlockerSwitch.setOn(false);
        cookieSwitch.setOn(false);
        notificationSwitch.setOn(false);

        // Using the application instance as context gives the app-wide default preferences file,
        // so these keys are shared with any other code that reads the same file.
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());

        // The ad blocker defaults to on when the key has never been written, and notifications
        // default to off.
        boolean adBlockerEnabled = preferences.getBoolean("app_adblocker", true);
        adBlockerSwitch.setOn(adBlockerEnabled);
        notificationSwitch.setOn(preferences.getBoolean("app_notification", false));
        currentUserAgent = preferences.getString("app_user_agent", "xUa_Def");
        currentSearchEngine = preferences.getString("app_default_search", "7b");
        // The selected values start as copies of the stored ones, so the Submit handlers never see
        // a null value on first use.
        selectedSearchEngine = currentSearchEngine;
        selectedUserAgent = currentUserAgent;

        userAgentLayout.setOnClickListener(this);
        searchEngineLayout.setOnClickListener(this);
        clearDataLayout.setOnClickListener(this);

        howUseLayout.setOnClickListener(this);
        appFeedbackLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        appLicencesLayout.setOnClickListener(this);

        // The write happens on every toggle through the asynchronous apply(), and adBlockerChanged
        // turns true even if the user toggles back to the first state.
        adBlockerSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                try {
                    adBlockerChanged = true;
                    preferences.edit().putBoolean("app_adblocker", isOn).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cookieSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
            }
        });

        notificationSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                try {
                    preferences.edit().putBoolean("app_notification", isOn).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Premium gating: a stored app_is_allow_preby of 0 hides the section and attaches no
        // purchase handler. With a non-zero value, the section is also hidden when
        // ad_in_app_prem_status is 1 or the stored product key is empty. For example, flag 1,
        // status 0 and a non-empty key shows the layout and starts billing.
        if (preferences.getInt("app_is_allow_preby", 0) == 0) {
            premiumLayout.setVisibility(View.GONE);
        } else {
            premiumSku = preferences.getString("app_preby_key", "");
            if (preferences.getInt("ad_in_app_prem_status", 0) == 1 || premiumSku.isEmpty()) {
                premiumLayout.setVisibility(View.GONE);
            } else {
                premiumLayout.setVisibility(View.VISIBLE);
                setupBillingClient();

                // The object passed to startConnection is the BillingClientStateListener that
                // receives the connection result; it gets this activity and the flag false.
                if (billingClient != null) {
                    billingClient.startConnection(new SettingsActivity$5(this, false));
                }
            }
            // The purchase button listener is attached whenever the gating flag is non-zero, even
            // when the premium layout was hidden above.
            purchaseButton.setOnClickListener(new SettingsOrSplashClickListener(this));
        }

    }

    /**
     * Deletes recursively, depth first, and returns true only if every entry and then the file
     * itself were removed. Children go first because File.delete fails on a non-empty directory.
     * The walk stops at the first failed child and returns false, leaving the remaining siblings
     * in place. A null argument returns false. For example, dir containing a.txt and sub/b.txt
     * deletes a.txt, b.txt, sub and then dir.
     */
    public static boolean deleteDir2(File xFile) {
        if (xFile != null && xFile.isDirectory()) {
            String[] chilren = xFile.list();
            // list() returns null when the directory can't be read, so those children are skipped
            // and the delete of the directory itself is still tried.
            if (chilren != null) {
                for (String chile : chilren) {
                    boolean b = deleteDir2(new File(xFile, chile));
                    if (!b) {
                        return false;
                    }
                }
            }

        }
        if (xFile != null) {
            return xFile.delete();
        }
        return false;
    }

    /**
     * Deletes every entry in the parent directory of pFile, including pFile itself, except entries
     * named exactly lib or files. For example, a parent holding cache, databases, files and lib
     * loses cache and databases. Nothing happens when pFile or its parent is null or the parent
     * doesn't exist, and a failed deleteDir2 result is ignored, so clearing goes on with the next
     * entry.
     */
    public void clearApplicationData(File pFile) {
        if (pFile != null && pFile.getParent() != null) {
            File xFiles = new File(pFile.getParent());
            if (xFiles.exists()) {
                String[] chile = xFiles.list();
                if (chile != null) {
                    for (String s : chile) {

                        if (!s.equals("lib") && !s.equals("files")) {

                            deleteDir2(new File(xFiles, s));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new client each time it is called. Purchase updates go to the listener given this
     * activity, and the billing library requires enablePendingPurchases before build.
     */
    public final void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new SettingsActivity$4(this))
                .enablePendingPurchases()
                .build();

    }

    /**
     * Starts the Play purchase for premiumSku only when the client is connected and product
     * details are cached. A launch result other than OK shows an error toast and returns early, so
     * no purchase_click event is logged. A missing details entry or an empty map logs its own
     * event and a toast, then still logs purchase_click. Any exception is logged as purchase_error
     * with the message plus a trailing space, so a null message is sent as the text "null ".
     */
    public final void launchPurchaseFlow() {
        try {

            if (billingClient != null && billingClient.isReady() && skuDetailsMap != null && skuDetailsMap.size() > 0) {
                SkuDetails skuDetails = skuDetailsMap.get(premiumSku);
                if (skuDetails != null) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    BillingResult response = billingClient.launchBillingFlow(this, billingFlowParams);
                    if (response.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Utils.showToastMsg("Error Purchasing Limited Offer", this, false);
                        return;
                    }
                } else {
                    Vidapp.getInstance().setUpFEvent("purchase_null_sku", null);
                    Utils.showToastMsg("There is an issue in Purchase. Please try after sometime.", this, false);
                }

            } else {
                Vidapp.getInstance().setUpFEvent("purchase_empty_sku", null);
                Utils.showToastMsg("There is an issue in Purchase. Please try after sometime.", this, false);
            }
            Vidapp.getInstance().setUpFEvent("purchase_click", null);
        } catch (Exception e) {
            e.printStackTrace();
            Bundle bPurchaseFail = new Bundle();
            bPurchaseFail.putString("Except", e.getMessage() + " ");
            Vidapp.getInstance().setUpFEvent("purchase_error", bPurchaseFail);
        }
    }

    @Override
    public void onClick(View p1) {
        // Dispatches on the clicked view's id; rows whose id matches none of the branches do
        // nothing.
        int p1_id = p1.getId();

        if (p1_id == R.id.realtiveUserAgent) {
            // The stored value is re-read on each open, so the dialog reflects the last saved
            // choice rather than the onCreate value.
            currentUserAgent = preferences.getString("app_user_agent", "xUa_Def");
            final Dialog dialog = new Dialog(SettingsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_for_user_agent);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            RadioGroup userRadioGoupu = (RadioGroup) dialog.findViewById(R.id.radioUserAgent);
            TextView txtSubmit = (TextView) dialog.findViewById(R.id.txtSubMit);
            ImageView imagecancle = dialog.findViewById(R.id.imgClose);
            RadioButton radioDefault = dialog.findViewById(R.id.radioDefault);
            RadioButton radioAndroid = dialog.findViewById(R.id.radioAndroid);
            RadioButton radioIE = dialog.findViewById(R.id.radioIE);
            RadioButton radioChrome = dialog.findViewById(R.id.radioChrome);
            RadioButton radioFireFox = dialog.findViewById(R.id.radioFirefox);
            RadioButton radioOpra = dialog.findViewById(R.id.radioOpera);
            RadioButton radioSafari = dialog.findViewById(R.id.radioSafari);
            RadioButton radioEdge = dialog.findViewById(R.id.radioEdge);
            RadioButton radioBrave = dialog.findViewById(R.id.radioBrave);

            // The preselection runs before the group listener is attached, so it never changes
            // selectedUserAgent. A stored value matching none of these strings leaves no radio
            // checked.
            if (currentUserAgent.equalsIgnoreCase("xUa_Def")) {
                radioDefault.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Android")) {
                radioAndroid.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_IE")) {
                radioIE.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Chrome")) {
                radioChrome.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Firefox")) {
                radioFireFox.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Opera")) {
                radioOpra.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Safari")) {
                radioSafari.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Edge")) {
                radioEdge.setChecked(true);
            } else if (currentUserAgent.equalsIgnoreCase("xUa_Brave")) {
                radioBrave.setChecked(true);
            }
            // Only the pending field changes here; nothing is saved until Submit. The field
            // outlives the dialog, so a choice made and then closed with the X is still pending
            // and gets saved by a later Submit.
            userRadioGoupu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup p1, int p2) {
                    if (p2 == R.id.radioDefault) {
                        selectedUserAgent = "xUa_Def";
                    } else if (p2 == R.id.radioAndroid) {
                        selectedUserAgent = "xUa_Android";
                    } else if (p2 == R.id.radioIE) {
                        selectedUserAgent = ("xUa_IE");
                    } else if (p2 == R.id.radioChrome) {
                        selectedUserAgent = ("xUa_Chrome");
                    } else if (p2 == R.id.radioFirefox) {
                        selectedUserAgent = ("xUa_Firefox");
                    } else if (p2 == R.id.radioOpera) {
                        selectedUserAgent = ("xUa_Opera");
                    } else if (p2 == R.id.radioSafari) {
                        selectedUserAgent = ("xUa_Safari");
                    } else if (p2 == R.id.radioEdge) {
                        selectedUserAgent = ("xUa_Edge");
                    } else if (p2 == R.id.radioBrave) {
                        selectedUserAgent = ("xUa_Brave");
                    }
                }
            });

            // Closing with the X dismisses without saving or setting the change flag.
            imagecancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    dialog.dismiss();
                }
            });
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    dialog.dismiss();
                    // The empty-string guard skips the save; the radio mapping never produces an
                    // empty value.
                    if (!selectedUserAgent.equalsIgnoreCase("")) {
                        preferences.edit().putString("app_user_agent", selectedUserAgent).apply();
                        // The flag is raised on any Submit, even when the chosen agent equals the
                        // stored one.
                        userAgentChanged = true;
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();

        } else if (p1_id == R.id.realtiveSearchEngine) {
            // Same flow as the user-agent dialog, for the app_default_search key with default
            // "7b".
            currentSearchEngine = preferences.getString("app_default_search", "7b");
            final Dialog dialog = new Dialog(SettingsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_for_search_engine);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            RadioGroup searchModeGroup = dialog.findViewById(R.id.radioSeqrachMode);
            TextView txtSubmit = dialog.findViewById(R.id.txtSubMit);
            ImageView imagecancle = dialog.findViewById(R.id.imgClose);
            RadioButton radioGoogle = dialog.findViewById(R.id.radioGoogle);
            RadioButton radioDuckDuck = dialog.findViewById(R.id.radioDuckDuckGo);
            RadioButton radioFacebook = dialog.findViewById(R.id.radioFacebook);
            RadioButton radioBing = dialog.findViewById(R.id.radioBing);
            RadioButton radioAsk = dialog.findViewById(R.id.radioAsk);
            RadioButton radioYahoo = dialog.findViewById(R.id.radioYahoo);
            RadioButton radioAol = dialog.findViewById(R.id.radioAOl);
            RadioButton radioEcosia = dialog.findViewById(R.id.radioEcosia);

            // The stored codes map one to one onto radio ids, and the listener below uses the same
            // table in reverse, so a stored value always reselects its own radio.
            if (currentSearchEngine.equalsIgnoreCase("7b")) {
                radioGoogle.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("1b")) {
                radioDuckDuck.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("14b")) {
                radioFacebook.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("30b")) {
                radioBing.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("120b")) {
                radioAsk.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("60b")) {
                radioYahoo.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("240b")) {
                radioAol.setChecked(true);
            } else if (currentSearchEngine.equalsIgnoreCase("3440b")) {
                radioEcosia.setChecked(true);
            }

            // Updates only the pending selectedSearchEngine, which, like the user-agent choice,
            // persists across dialog openings until saved.
            searchModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radiogroup, int p2) {
                    if (p2 == R.id.radioGoogle) {
                        selectedSearchEngine = "7b";
                    } else if (p2 == R.id.radioDuckDuckGo) {
                        selectedSearchEngine = ("1b");
                    } else if (p2 == R.id.radioFacebook) {
                        selectedSearchEngine = ("14b");
                    } else if (p2 == R.id.radioBing) {
                        selectedSearchEngine = ("30b");
                    } else if (p2 == R.id.radioAsk) {
                        selectedSearchEngine = ("120b");
                    } else if (p2 == R.id.radioYahoo) {
                        selectedSearchEngine = ("60b");
                    } else if (p2 == R.id.radioAOl) {
                        selectedSearchEngine = ("240b");
                    } else if (p2 == R.id.radioEcosia) {
                        selectedSearchEngine = ("3440b");
                    }
                }
            });

            imagecancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    dialog.dismiss();
                }
            });

            // Dismisses and saves the pending code, then raises searchEngineChanged, even when the
            // value is unchanged.
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {

                    dialog.dismiss();
                    if (!selectedSearchEngine.equalsIgnoreCase("")) {
                        preferences.edit().putString("app_default_search", selectedSearchEngine).apply();
                        searchEngineChanged = true;
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();

        } else if (p1_id == R.id.realtiveclearData) {

            // Confirmation before clearing: the Yes action is handled by DialogClickListener,
            // which gets this activity, and No by a shared dismiss listener.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsActivity.this);
            dialog.setTitle("Clear Cache/Data");
            dialog.setMessage("Would you like to clear application's cache?");
            dialog.setPositiveButton("Yes", new DialogClickListener(this));
            dialog.setNegativeButton("No", DialogDismissListener.settingsDismiss);
            AlertDialog dialog1 = dialog.create();
            // The show listener gets the created dialog and the argument 2, so it can act on the
            // dialog once its buttons exist.
            dialog1.setOnShowListener(new DialogShowListener(dialog1, 2));
            dialog1.show();
        } else if (p1.getId() == R.id.realtiveHowUse) {
            startActivity(new Intent(this, HelpScreenActivity.class));
        } else if (p1.getId() == R.id.realtiveAppFeedBack) {
            // The page_url extra tells the feedback screen which screen opened it, here
            // "settings".
            startActivity(new Intent(this, AppFeedbackActivity.class)
                    .putExtra("page_url", "settings"));
        } else if (p1.getId() == R.id.realtiveRateUs) {
            try {
                // The market: URI is tried first; when no app can handle it, startActivity throws
                // and the catch falls back to the web store page for the same package name.
                Intent xIntentuVr = new Intent(Intent.ACTION_VIEW);
                xIntentuVr.setData(Uri.parse("market://details?id=" + SettingsActivity.this.getPackageName()));
                startActivity(xIntentuVr);
            } catch (Exception xException) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName())));
                } catch (Exception xE) {
                    xE.printStackTrace();
                }
            }
        } else if (p1.getId() == R.id.realtiveShareApp) {
            // The share text is the ShareAppMsg string followed directly by the download link
            // string, with no separator added.
            String xMsg = SettingsActivity.this.getResources()
                    .getString(R.string.ShareAppMsg) + SettingsActivity.this.getString(R.string.app_download_link);
            Intent xIntentShreApp = new Intent(Intent.ACTION_SEND);
            xIntentShreApp.setType("text/plain");
            xIntentShreApp.putExtra(Intent.EXTRA_SUBJECT,
                    SettingsActivity.this
                            .getResources()
                            .getString(R.string.app_name));
            xIntentShreApp.putExtra(Intent.EXTRA_TEXT, xMsg);
            xIntentShreApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is wrapped in try because startActivity throws when no activity can
            // receive the send intent.
            try {
                startActivity(Intent.createChooser(xIntentShreApp, "Share via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (p1.getId() == R.id.realtivePrivacyPolicy) {
            try {

                Intent xIntentPolicy = new Intent(Intent.ACTION_VIEW);
                // The privacy page URL comes from a string resource and opens in whatever app
                // handles ACTION_VIEW, and a failure is only printed.
                xIntentPolicy.setData(Uri.parse(getString(R.string.privay_url)));
                startActivity(xIntentPolicy);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (p1.getId() == R.id.realtiveAppNewLicences) {
            // Builds the licence notice dialog by adding one Library entry per call, each with a
            // name, a link and its licence, shown in the order added.
            LicenserDialog dialog = new LicenserDialog(this, R.style.DialogStyle);
            dialog.setTitle("Licenses");
            dialog.setCustomNoticeTitle_2("Notices for files:");
            dialog.setBackgroundColor_2(ContextCompat.getColor(this, R.color.ghostWhite));
            dialog.setLibrary_2(new Library("Android Support Libraries", "https://developer.android.com/topic/libraries/support-library/index.html", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Pump", "https://github.com/huxq17/Pump", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Retrofit2", "https://github.com/square/retrofit/blob/master/LICENSE.txt", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Okhttp", "https://github.com/square/okhttp/blob/master/LICENSE.txt", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Gson", "https://github.com/google/gson/blob/master/LICENSE", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("SDP - a scalable size unit", "https://github.com/intuit/sdp/blob/master/LICENSE", License.Companion.getMIT()));
            dialog.setLibrary_2(new Library("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE", License.Companion.getMIT()));
            dialog.setLibrary_2(new Library("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("ExoPlayer", "https://github.com/google/ExoPlayer/blob/release-v2/LICENSE", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("TedPermission", "https://github.com/ParkSangGwon/TedPermission", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Toggle", "https://github.com/Angads25/android-toggle/blob/release/LICENSE", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Moshi", "https://github.com/square/moshi/blob/master/LICENSE.txt", License.Companion.getAPACHE2()));
            dialog.setLibrary_2(new Library("Konfetti", "https://github.com/DanielMartinus/Konfetti/blob/main/LICENSE", License.Companion.getISC()));
            // OK closes the dialog through a shared dismiss listener.
            dialog.setPositiveButton("OK", DialogDismissListener.settingsDismissAlt);

            dialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with all three flags, whether or not anything changed, so the
        // caller must check the extras to decide what to reload.
        Intent intent = new Intent();
        intent.putExtra("is_ab_changed", adBlockerChanged);
        intent.putExtra("is_ua_changed", userAgentChanged);
        intent.putExtra("is_se_changed", searchEngineChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed so the change flags are returned the
        // same way as with the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
