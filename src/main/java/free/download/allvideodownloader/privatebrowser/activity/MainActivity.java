/*
 * Runs the main browser screen: a list of WebView tabs, a URL and search bar with online
 * suggestions, a home page of shortcuts and ads, and a floating button that appears when a page
 * looks downloadable. URL changes and loaded resources reach this activity through its listener
 * methods, where checkUrlForDownload and checkForDownloadStatus record found video links in the
 * shared detectedLinksByPage map and set the button's state. The static currentTabIndex selects
 * the tab that getCurrentTab and getCurrentWebView return, so it must stay inside the tabs list;
 * switchToTab and closeCurrentTab maintain it. Results from the file picker, settings, bookmark,
 * history and video-link screens return through onActivityResult by request code, and
 * startDownload hands a chosen URL to Pump.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterBootomSheetItem;
import free.download.allvideodownloader.privatebrowser.adapter.AdaptrSubTabList;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.listener.TabChangedListener;
import free.download.allvideodownloader.privatebrowser.listener.UrlChangedListener;
import free.download.allvideodownloader.privatebrowser.listener.WvLoadUrlStatusListener;
import free.download.allvideodownloader.privatebrowser.model.DataBootmSheet;
import free.download.allvideodownloader.privatebrowser.model.DataTabList;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.server.AdBlokUpdater;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.AdBlocker;
import free.download.allvideodownloader.privatebrowser.utils.Constant;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.dispatch.ActionDispatcher;
import preview.PreviewSaveTask;
import app.task.CallbackTask;
import app.task.SwitchTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

import app.listener.AutocompleteTouchListener;
import app.listener.DialogActionClickListener;
import app.listener.DialogDismissClickListener;
import app.listener.DownloadStartListener;
import app.listener.FindResultListener;
import app.listener.LongPressMenuListener;
import app.listener.MainActivityCallback;
import app.listener.MainActivityTask;
import app.listener.SearchItemClickListener;
import app.listener.SearchPaneClickListener;
import app.listener.TabsResetClickListener;
import app.listener.UrlEnterKeyListener;

/**
 * Acts as the observer of its own tabs: every Tab registers this activity, so tab switches come
 * back through notifyTabChanged, while load-status and URL callbacks arrive through
 * WvLoadUrlStatusListener and UrlChangedListener. All view fields stay null until onCreate assigns
 * them with findViewById, so methods that touch views must not run before onCreate.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity
        implements WvLoadUrlStatusListener,
        UrlChangedListener, TabChangedListener, View.OnClickListener {
    /**
     * Index into tabs of the tab on screen; getCurrentTab reads it directly, so every removal must
     * clamp it back into range before the next getCurrentTab call, as closeCurrentTab does. Being
     * static it outlives the activity instance, which is why onCreate resets it to 0 before the
     * first tab is added.
     */
    public static int currentTabIndex;
    /**
     * Video links found per key, shared by every instance because it is static. Keys are usually
     * page URLs, but resourceUrlChecking keys fbcdn.net resources by the resource URL itself.
     * checkForDownloadStatus replaces the entry outright for keys containing facebook or instagram
     * and merges new links into it for all other keys.
     */
    public static Map<String, CopyOnWriteArrayList<NVideoModel.LinksList>> detectedLinksByPage = new HashMap<>();
    public boolean nightMode;
    public SharedPreferences prefs;
    public PermissionListener permissionlistener;
    public boolean adBlockEnabled;
    /**
     * Address that startDownload fetches; startDownload returns at once while it is null or empty,
     * and the same value is the key passed to Pump.hasDownloadSucceedByUrl to find an earlier
     * finished download.
     */
    public String pendingUrl;
    public AdBlocker adBlocker;
    /**
     * Name of the file startDownload writes inside the external cache directory; when null or
     * empty, startDownload fills it with File- followed by the current time in milliseconds, and
     * that generated name then stays set for later calls.
     */
    public String downloadFileName;
    public EditText searchEdit;
    public ClipboardManager clipboardManager;
    public TextView searchCountView;
    public ImageView imgLabel;
    public TextView txt1;
    public LinearLayout linearFAQ;
    public TextView txt2;
    public TextView txt3;
    public TextView txt4;
    public TextView txt5;
    public ImageView closeAppData;
    public TextView txt6;
    public int isQrkaHomeBannerAd;
    public TextView txt7;
    public TextView txt8;
    public TextView txtLabel;
    public AppLocalDB appLocalDB;
    /**
     * Callback handed over by WebChromeClient.onShowFileChooser; onActivityResult with request
     * code 1 delivers the parsed picker result to it and then clears it, so each callback gets at
     * most one value from that path.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set true together with filePathCallback; onActivityResult delivers the picker result only
     * while it is true, and otherwise sets it true and keeps the callback waiting for a later
     * result with the same code.
     */
    public boolean fileResultReady;
    public FloatingActionButton downloadButton;
    // the home page's ad area, the slot its native or banner ad is placed in, and the layer of the download button
    public View adContainer, bannerContainer, nativeAdContainer, downloadBar;
    public String savedPageUrl;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public RelativeLayout homepageLayout;
    public RelativeLayout relativeSearch;
    public RelativeLayout relativeTabCount;
    public TextView txtTabCount;
    public ImageView helpIcoOne;
    public ImageView settingIcoOne;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;
    public ImageView icon5;
    public ImageView icon6;
    public ImageView icon7;
    public ImageView icon8;
    public RelativeLayout relativeQureka;
    public TextView txtQrkaText;
    public RelativeLayout relativeTab2;
    /**
     * Search template holding a %s placeholder, produced by Utils.getSearch from the
     * app_default_search preference; loadUrlInView passes it to URLUtil.composeSearchUrl for input
     * that is not a URL. It is refreshed in onActivityResult when settings report is_se_changed.
     */
    public String searchEngineUrl;
    public RelativeLayout relativeTab3;
    /**
     * User agent for tabs that are not in desktop mode; when settings change it, onActivityResult
     * writes the new value into every tab and reloads the tabs that are not on about:blank.
     */
    public String userAgent;
    public RelativeLayout relativeTab4;
    public RelativeLayout relativeTab5;
    public FrameLayout webViewContainer;
    public AdaptrSubTabList subTabAdapter;
    public AutoCompleteTextView urlInput;
    public ImageView imgReloadCancel;
    public ImageView iconTabCount;
    /**
     * Source of tab ids: addTab increments it before building each Tab and nothing in this class
     * lowers it, so ids keep growing after tabs close and notifyUrlChanged can tell tabs apart by
     * id even when list indexes shift. Example: open three tabs (ids 1, 2, 3), close the second,
     * open another, and the new tab gets id 4.
     */
    public int tabCounter = 0;
    /**
     * Open tabs in display order; each tab's WebView is also a child of webViewContainer, and the
     * code here keeps only the current one visible. addTab appends, switchToTab changes which one
     * shows, and closeCurrentTab removes at currentTabIndex and adds a blank tab whenever the list
     * becomes empty.
     */
    public ArrayList<Tab> tabs = new ArrayList<>();
    public List<UrlChangedListener> urlChangedListeners = new ArrayList<>();
    public List<WvLoadUrlStatusListener> loadStatusListeners = new ArrayList<>();
    /**
     * Page URL most recently passed through checkUrlForDownload, written at the same moment as
     * lastCheckedUrl.
     */
    public String currentPageUrl = "";
    /**
     * URL of the last checkUrlForDownload call; a later call with the same URL and no forceCheck
     * returns early, so repeated URL-change reports for one page do not rerun the checks or
     * restart the shake animation.
     */
    public String lastCheckedUrl = "";
    public final ArrayList<DataBootmSheet> bottomSheetItems = new ArrayList<>();
    public final ArrayList<DataTabList> tabListItems = new ArrayList<>();
    /**
     * Page index of the menu sheet that the pager dots last showed; starting at -1 makes the first
     * scroll callback in DialogForBottomAddPost differ from it and paint the dots.
     */
    public int currentPostPage = -1;
    /**
     * True once a page reports 100 percent progress and false while progress is below 100; the
     * reload/cancel button reloads when it is true and stops loading when it is false. Every tab's
     * WebChromeClient writes it, so progress in a background tab also changes it.
     */
    public boolean isLoading = false;
    /**
     * Guards the screen change in startDownload: reset to false at each start, then set on the
     * first progress callback or on the already-finished path, so only one activity is opened per
     * download even though onProgress fires many times.
     */
    public boolean downloadStarted = false;
    public boolean clipListenerRegistered = false;
    /**
     * Time of the last non-empty clipboard change, used for a one-second window in which further
     * changes are not checked as video links.
     */
    public long lastClipTime = 0L;
    /**
     * Seconds the dashboard ad may stay on screen before showAd loads a new one; onCreate
     * overwrites the 61 default from the ad_native_ref_second preference.
     */
    public int nativeAddRefresh = 61;
    public int everyTimeDownloadAdCount = 0;
    public int socialAdCount = 0;
    /**
     * Time of the back press that last showed the exit toast for premium users; a second press
     * within 2000 ms of it opens ThankYouActivity.
     */
    public long lastBackPressTime = 0L;
    /**
     * Registered in onResume and removed in onPause, so clipboard changes are handled only while
     * this screen is in the foreground. When the first clip item's text is a Twitter status or
     * TikTok video link and more than a second has passed since the last handled clip, it pauses
     * the current WebView and opens VideoLinksActivity with request code 1591, whose result
     * resumes that WebView in onActivityResult. Any exception is printed and dropped.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            try {
                boolean hasPrimaryClip = MainActivity.this.clipboardManager.hasPrimaryClip();
                if (hasPrimaryClip && MainActivity.this.clipboardManager.getPrimaryClip().getItemCount() > 0) {
                    String text = MainActivity.this.clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(MainActivity.this).toString();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // Example: copying the same link twice 300 ms apart; the first change opens
                    // the link screen, the second falls inside the one-second window and only
                    // refreshes lastClipTime.
                    if (System.currentTimeMillis() - MainActivity.this.lastClipTime > TimeUnit.SECONDS.toMillis(1)
                            && isValidTwitterOrTikTokVideoUrlRegex(text)) {

                        if (Utils.isNetworkAvailable(MainActivity.this)) {
                            if (MainActivity.this.getCurrentWebView() != null)
                                MainActivity.this.getCurrentWebView().onPause();
                            Intent intent1 = new Intent(MainActivity.this, VideoLinksActivity.class);
                            intent1.putExtra("d_url", text);
                            intent1.putExtra("d_title", MainActivity.this.getCurrentTab().url);
                            intent1.putExtra("type_", "natural");
                            startActivityForResult(intent1, 1591);
                            Vidapp.getInstance().ExitPreLoadInterAd(MainActivity.this);
                        } else {
                            Utils.showToastMsg("No Internet", MainActivity.this, false);
                        }
                    }

                    // Updated for every non-empty clip, matched or not, so any copy restarts the
                    // one-second window.
                    MainActivity.this.lastClipTime = System.currentTimeMillis();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static boolean canDownload(String url) {

        if (MainActivity.isUrl(url) && Vidapp.supportedSites != null) {

            for (int i = 0; i < Vidapp.supportedSites.size(); i++) {

                try {

                    if (url.toLowerCase().contains(Vidapp.supportedSites.get(i).toLowerCase())) {

                        return true;

                    }

                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    public static boolean isValidTwitterOrTikTokVideoUrlRegex(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
            return false;
        }

        try {
            // Twitter video regex
            Pattern twitterPattern = Pattern.compile(
                    "https?://(?:www\\.|m\\.|mobile\\.)?twitter\\.com/(?:i/web|(?<userid>[^/]+))/status/(?<id>\\d+)",
                    Pattern.CASE_INSENSITIVE
            );

            // TikTok video regex
            Pattern tiktokPattern = Pattern.compile(
                    "https?://(?:www\\.)?tiktok\\.com/(.*)/video/(.*)",
                    Pattern.CASE_INSENSITIVE
            );

            // Check Twitter
            if (twitterPattern.matcher(url).find()) {
                return true;
            }

            // Check TikTok
            if (tiktokPattern.matcher(url).find()) {
                return true;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }


    /**
     * Requires the whole trimmed string to be one match of Vidapp.urlPattern, not merely to
     * contain one: find() takes the first match and it must equal the trimmed input. Example: see
     * example.com finds example.com, which differs from the full text, so the result is false.
     * Null or empty input returns false before the pattern is used.
     */
    public static boolean isUrl(String url) {

        if (TextUtils.isEmpty(url))
            return false;
        String s = url.trim();
        Matcher m = Vidapp.urlPattern.matcher(s);

        return m.find() && m.group().equals(s);
    }

    /**
     * Returns true when any pattern in Vidapp.videoUrlRegexes finds a match in url, ignoring case.
     * Patterns are compiled on each call; one that fails to compile is printed and skipped rather
     * than ending the loop. A null array, an empty array or a url not starting with http gives
     * false.
     */
    public static boolean isValidUrlRegex(String url) {

        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
            return false;
        }

        if (Vidapp.videoUrlRegexes == null)
            return false;

        for (int i = 0; i < Vidapp.videoUrlRegexes.length; i++) {
            try {
                Pattern p = Pattern.compile(Vidapp.videoUrlRegexes[i], Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(url);
                if (m.find())
                    return true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    public static void saveTabPreview(MainActivity mainActivity, String title, String url, Bitmap bitmap) {
        boolean skipPreview;
        if (url.startsWith("file://") || url.endsWith("about:blank") || url.endsWith("/#")) {
            skipPreview = true;
        } else {
            skipPreview = false;
        }

        if (!skipPreview) {
            new Thread(new PreviewSaveTask(mainActivity, title, url, bitmap)).start();
        }
    }

    // Menu action codes: 101-106 first bottom sheet page, 201-206 second page
    public static void handleMenuAction(MainActivity mainActivity, int menuActionId) {
        if (menuActionId == 105) {
            Tab currentTab = mainActivity.getCurrentTab();
            // PC mode toggle: flips the tab's flag, swaps the user agent between a fixed desktop
            // Chrome string and the configured one, turns on the wide viewport only in desktop
            // mode, and reloads so the site sees the new agent. addTab reads the same flag, so
            // tabs opened later copy it.
            boolean desktopMode = !currentTab.desktopMode;
            currentTab.desktopMode = desktopMode;
            if (desktopMode) {
                mainActivity.getCurrentWebView()
                        .getSettings()
                        .setUserAgentString(
                                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.163 Safari/537.36");
            } else {
                mainActivity.getCurrentWebView().getSettings().setUserAgentString(mainActivity.userAgent);
            }
            mainActivity.getCurrentWebView().getSettings().setUseWideViewPort(desktopMode);
            mainActivity.getCurrentWebView().reload();
        } else if (menuActionId == 101) {
            // A return of 1 means a bookmark was added and 2 that an existing one was updated; a
            // toast is shown only for those two codes, and any other value ends the method
            // silently.
            int checkInsert = mainActivity.appLocalDB
                    .CheckAndInsertBookmark(
                            mainActivity.getCurrentWebView().getTitle(),
                            mainActivity.getCurrentWebView().getUrl(),
                            mainActivity.getCurrentWebView().getFavicon(),
                            false);
            if (checkInsert != 0) {
                String str;
                if (checkInsert == 1) {
                    str = "Added Bookmark";
                } else if (checkInsert == 2) {
                    str = "Bookmark Updated";
                } else {
                    return;
                }
                Utils.showToastMsg(str, mainActivity, false);
            }
        } else if (menuActionId == 103) {
            // The choice is saved under app_night_mode, the key onCreate reads, so it survives
            // restarts; applyTheme then repaints the screen and reruns the page script in every
            // tab.
            mainActivity.nightMode = !mainActivity.nightMode;
            mainActivity.prefs.edit().putBoolean("app_night_mode", mainActivity.nightMode).apply();
            mainActivity.applyTheme();
        } else if (menuActionId == 106) {

            // finishAffinity closes this activity together with the activities below it in the
            // same task.
            mainActivity.finishAffinity();

        } else if (menuActionId == 201) {
            // Shares the current page URL as plain text through a chooser; a failure to start the
            // chooser is printed and ignored.
            String url = mainActivity.getCurrentWebView().getUrl();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.setType("text/plain");
            try {
                mainActivity.startActivity(Intent.createChooser(intent, "Share URL"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (menuActionId == 203) {
            // Find in page opens only while a web page is showing: it returns when the home page
            // layout is not hidden or the tab is on about:blank. Clearing the field also runs the
            // text watcher, which calls findAllAsync with an empty string.
            if (mainActivity.homepageLayout.getVisibility() != 8 || mainActivity.getCurrentWebView()
                    .getUrl()
                    .equalsIgnoreCase("about:blank")) {
                return;
            }
            mainActivity.searchEdit.setText("");
            mainActivity.findViewById(R.id.searchPane).setVisibility(View.VISIBLE);
            mainActivity.searchEdit.requestFocus();
            ((InputMethodManager) mainActivity.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(1, 0);
        } else if (menuActionId == 204) {
            // Clears cache, form data and back/forward history of the current WebView only; other
            // tabs keep theirs. Passing true to clearCache also removes cached files on disk.
            WebView webView = mainActivity.getCurrentWebView();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            Utils.showToastMsg("Cleared Current Tab Data", mainActivity, false);
        } else if (menuActionId == 205) {
            // Settings open with request code 7941; onActivityResult reads the is_ab_changed,
            // is_ua_changed and is_se_changed extras from that result.
            mainActivity.startActivityForResult(new Intent(mainActivity, SettingsActivity.class), 7941);
        } else if (menuActionId == 102) {
            Intent intent2 = new Intent(mainActivity, BookMarkListActivity.class);
            mainActivity.startActivityForResult(intent2, 5941);
            Vidapp.getInstance().ExitPreLoadInterAd(mainActivity);
        } else if (menuActionId == 104) {
            Intent intent2 = new Intent(mainActivity, HistoryListActivity.class);
            mainActivity.startActivityForResult(intent2, 6941);
            Vidapp.getInstance().ExitPreLoadInterAd(mainActivity);
        } else if (menuActionId == 202) {
            // Screenshot: Utils.recycle runs before the new capture is stored with
            // Utils.setBitmap, and EditImageActivity starts with request code 871, a code
            // onActivityResult does not handle.
            Utils.recycle();
            Utils.setBitmap(Utils.takeScreenShot(mainActivity, true, false));
            EditImageActivity.start(mainActivity, 871);
        } else if (menuActionId == 206) {
            Intent newIntent = new Intent(mainActivity, AppFeedbackActivity.class);
            newIntent.putExtra("page_url", "homepage_faq_menu");
            mainActivity.startActivity(newIntent);
        }
    }

    /**
     * Merges the links found for one key into detectedLinksByPage, then forces the download button
     * check for that key. For keys containing facebook or instagram the new list replaces any
     * earlier one; otherwise only links whose URL is not already stored are appended. Example:
     * stored [a, b] and incoming [b, c] give [a, b, c]; with no stored entry the incoming list
     * itself is stored. Incoming links are not compared with each other, so [c, c] adds c twice.
     */
    public void checkForDownloadStatus(String url, CopyOnWriteArrayList<NVideoModel.LinksList> linksList_) {

        if (url.contains("facebook") || url.contains("instagram")) {
            MainActivity.detectedLinksByPage.put(url, linksList_);
            checkUrlForDownload(url, true);
            return;
        }

        CopyOnWriteArrayList<NVideoModel.LinksList> get_ = MainActivity.detectedLinksByPage.get(url);
        CopyOnWriteArrayList<NVideoModel.LinksList> l1 = new CopyOnWriteArrayList<>();
        if (get_ != null) {
            for (int i = 0; i < linksList_.size(); i++) {
                boolean isUrl = false;
                for (NVideoModel.LinksList linksList : get_) {
                    if (linksList_.get(i).getN_link_url().equals(linksList.getN_link_url())) {
                        isUrl = true;
                        break;
                    }
                }
                if (!isUrl) {
                    l1.add(linksList_.get(i));
                }
            }
            get_.addAll(l1);
        } else {
            get_ = linksList_;
        }
        MainActivity.detectedLinksByPage.put(url, get_);
        checkUrlForDownload(url, true);
    }

    /**
     * Sets the floating download button for url and records the chosen case in its tag: 2 with the
     * plain icon when Utils rejects the URL (the button is then hidden) or when no rule recognises
     * it, 1 with the shaking icon and animation when a video regex matches or the caller forces
     * it, and 3 with the shaking icon but no animation for supported sites. The current tab's
     * hasDownloadableVideo follows the same decision. Branches are tried in this order, so a
     * forced call on a rejected URL still hides the button.
     */
    public void checkUrlForDownload(String url, boolean forceCheck) {

        // Example: two URL-change reports for the same page; the second returns here. Forced calls
        // from checkForDownloadStatus always go on, so newly found links update the button.
        if (!forceCheck && !this.lastCheckedUrl.isEmpty() && this.lastCheckedUrl.equals(url)) {
            return;
        }
        downloadButton.setVisibility(View.VISIBLE);
        this.lastCheckedUrl = url;
        this.currentPageUrl = url;
        if (Utils.IsNonVideoURL(url) || Utils.hasNonValidUrl(url)) {
            downloadButton.setTag("2");
            downloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.down_icon_normal));
            getCurrentTab().hasDownloadableVideo = false;
            downloadButton.setVisibility(View.GONE);
        } else if (isValidUrlRegex(url) || forceCheck) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setTag("1");
            downloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.down_icon_shake));
            getCurrentTab().hasDownloadableVideo = true;
            downloadButton.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake));
        } else if (canDownload(url)) {

            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setTag("3");
            downloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.down_icon_shake));
            getCurrentTab().hasDownloadableVideo = true;
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setTag("2");
            downloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.down_icon_normal));
            getCurrentTab().hasDownloadableVideo = false;
        }
    }

    /**
     * Reacts only to reports from the visible tab carrying an http or https URL; reports from
     * background tabs and empty or other-scheme URLs are dropped. The check is not forced, so a
     * URL checked just before is skipped.
     */
    @Override
    public void notifyUrlChanged(String view, int tabId, boolean loading, String url) {
        if (tabId != getCurrentTab().id) return;
        if (url == null || url.equals("")) return;
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        checkUrlForDownload(url, false);
    }

    /**
     * Stores the new screen size in Constant on every configuration change, so code reading
     * Constant.screenWidth and screenHeight sees, for example, the rotated dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Constant.screenWidth = displayMetrics.widthPixels;
        Constant.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Creates a WebView with its settings and clients, wraps it in a Tab with the next id, appends
     * it, attaches it hidden to the container and starts loading str. It does not switch to the
     * new tab: onNewIntent and onActivityResult call switchToTab afterwards, and onCreate makes
     * the first tab visible itself. nightMode, userAgent and the current tab's desktop flag must
     * already be set, because the new view copies them here.
     */
    public final void addTab(String str) {

        final ProgressBar progressBar = findViewById(R.id.progressbar);

        WebView webView = new WebView(this);

        webView.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every tab's client writes the shared progress bar, isLoading flag and reload
                // icon, whichever tab is on screen. Below 100 the button shows a close icon; at
                // 100 it shows refresh and the bar hides.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    isLoading = false;
                    imgReloadCancel.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.close_d));
                } else {
                    progressBar.setVisibility(View.GONE);
                    isLoading = true;
                    imgReloadCancel.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_refresh));
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                filePathCallback = callback;
                fileResultReady = true;
                Vidapp.getInstance().galleryPicking(MainActivity.this, 1, fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            }
        });
        webView.setWebViewClient(new TabWebViewClient(this, progressBar));
        webView.setOnLongClickListener(new LongPressMenuListener(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setFindListener(new FindResultListener(this));
        // The tabs list is empty only for the first tab, which therefore starts in mobile mode;
        // every later tab copies desktop mode from the tab currently shown.
        boolean desktopMode = !this.tabs.isEmpty() && getCurrentTab().desktopMode;
        webView.getSettings().setUserAgentString(
                desktopMode
                        ? "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.163 Safari/537.36"
                        : this.userAgent);
        webView.getSettings().setUseWideViewPort(desktopMode);
        webView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        // The increment comes before construction, so the first tab gets id 1. The notification
        // below goes through the observers of the tab at currentTabIndex, which is the new tab
        // only when it is the first one; because every tab registers this activity, it reaches
        // notifyTabChanged either way.
        this.tabCounter++;
        Tab tab = new Tab(webView, this.tabCounter, "");
        tab.registerObserver(this);
        tab.desktopMode = desktopMode;
        this.tabs.add(tab);
        getCurrentTab().notifyObservers("about:blank");

        this.webViewContainer.addView(webView);
        updateTabCount(this.tabs.size());
        loadUrlInView(str, webView);
    }

    /**
     * Premium users (ad_in_app_prem_status equal to 1) exit with two back presses within 2000 ms:
     * the first shows a toast and stores the time, the second opens ThankYouActivity in a cleared
     * task. Everyone else gets a bottom sheet with an exit ad; the home ad is hidden while it
     * shows and brought back on dismiss unless exitPressed was set. Any exception is printed and
     * the exit request is dropped.
     */
    public final void showExitDialog() {
        try {
            if (isFinishing())
                return;

            if (prefs.getInt("ad_in_app_prem_status", 0) == 1) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Utils.showToastMsg("Press again to exit", MainActivity.this, false);
                    lastBackPressTime = System.currentTimeMillis();
                } else {

                    Intent intent = new Intent(MainActivity.this, ThankYouActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                }
            } else {
                hideAd();
                // A one-element array, since the anonymous dismiss listener can read but not
                // reassign a captured local; the same array goes to DialogActionClickListener, and
                // its first slot decides in onDismiss whether the home ad is shown again.
                final boolean[] exitPressed = {false};
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
                bottomSheetDialog.setContentView(R.layout.bottom_for_exit_ad);
                View view = bottomSheetDialog.getWindow().getDecorView();

                NativeBannerAdG.LoadBigGAd(MainActivity.this, view, getString(R.string.admob_exit_native), "", getString(R.string.admob_exit_banner), false, "exit");

                Vidapp.getInstance().ExitPreLoadInterAd(MainActivity.this);

                TextView exitTxt = (TextView) bottomSheetDialog.findViewById(R.id.btnExit);
                exitTxt.setOnClickListener(new DialogActionClickListener(MainActivity.this, exitPressed, bottomSheetDialog));

                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!exitPressed[0]) {
                            showAd();
                        }

                    }
                });
                bottomSheetDialog.setCancelable(true);
                bottomSheetDialog.setCanceledOnTouchOutside(true);
                bottomSheetDialog.show();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh AdBlocker over the adblock folder of the app's external files directory when
     * ad blocking is on, and sets the field to null when it is off, so users of adBlocker have to
     * handle null.
     */
    public final void updateAdBlocker() {
        this.adBlocker = this.adBlockEnabled ? new AdBlocker(getExternalFilesDir("adblock")) : null;
    }

    /**
     * Runs a page script that applies or removes a dark stylesheet. In night mode it gives each
     * element outside links an id night_mode_id_N, with N counting on from ids recorded in
     * window.night_mode_id_list, adds one style element with a fixed id only if missing, and
     * appends rules naming each new id twice, which raises their specificity. Example: a first run
     * tags 40 elements 0 to 39; a later run on new content starts at 40. Iframes get their own
     * style element. Day mode removes that style and clears the recorded ids.
     */
    public final void applyNightModeScript(WebView webView) {
        try {
            webView.evaluateJavascript(
                    "javascript:(function() {" + (this.nightMode
                            ? "if (document.head) {"
                            + "if (!window.night_mode_id_list) night_mode_id_list = new Set();"
                            + "var newset = new Set();"
                            + "   for (var n of document.querySelectorAll(':not(a)')) {"
                            + "      if (n.closest('a') != null) continue;"
                            + "     if (!n.id) n.id = 'night_mode_id_' + (night_mode_id_list.size + newset.size);"
                            + "     if (!night_mode_id_list.has(n.id)) newset.add(n.id);"
                            + "    }"
                            + "for (var item of newset) night_mode_id_list.add(item);"
                            + "var style = document.getElementById('night_mode_style_4398357');"
                            + "if (!style) {"
                            + "   style = document.createElement('style');"
                            + "   style.id = 'night_mode_style_4398357';"
                            + "   style.type = 'text/css';"
                            + "   style.innerHTML = '*, :after, :before {background-color: #161a1e !important; color: #61615f !important; border-color: #212a32 !important; background-image:none !important; outline-color: #161a1e !important; z-index: 1 !important} svg, img {filter: grayscale(100%) brightness(50%) !important; -webkit-filter: grayscale(100%) brightness(50%) !important} input {background-color: black !important;}select, option, textarea, button, input {color:#aaa !important; background-color: black !important; border:1px solid #212a32 !important}a, a * {text-decoration: none !important; color:#32658b !important}a:visited, a:visited * {color: #783b78 !important}* {max-width: 100vw !important} pre {white-space: pre-wrap !important}';"
                            + "   document.head.appendChild(style);"
                            + "}"
                            + "   var css2 = ' ';"
                            + "   for (var nid of newset) css2 += ('#' + nid + '#' + nid + ',');"
                            + "   css2 += '#nonexistent {background-color: #161a1e !important; color: #61615f !important; border-color: #212a32 !important; background-image:none !important; outline-color: #161a1e !important; z-index: 1 !important}';"
                            + "   style.innerHTML += css2;"
                            + "}"
                            + "var iframes = document.getElementsByTagName('iframe');"
                            + "for (var i = 0; i < iframes.length; i++) {"
                            + "   var fr = iframes[i];"
                            + "   var style = fr.contentWindow.document.createElement('style');"
                            + "   style.id = 'night_mode_style_4398357';"
                            + "   style.type = 'text/css';"
                            + "   style.innerHTML = '*, :after, :before {background-color: #161a1e !important; color: #61615f !important; border-color: #212a32 !important; background-image:none !important; outline-color: #161a1e !important; z-index: 1 !important} svg, img {filter: grayscale(100%) brightness(50%) !important; -webkit-filter: grayscale(100%) brightness(50%) !important} input {background-color: black !important;}select, option, textarea, button, input {color:#aaa !important; background-color: black !important; border:1px solid #212a32 !important}a, a * {text-decoration: none !important; color:#32658b !important}a:visited, a:visited * {color: #783b78 !important}* {max-width: 100vw !important} pre {white-space: pre-wrap !important}';"
                            + "   fr.contentDocument.head.appendChild(style);"
                            + "}"
                            : "if (document.head && document.getElementById('night_mode_style_4398357')) {"
                            + "   var style = document.getElementById('night_mode_style_4398357');"
                            + "   document.head.removeChild(style);"
                            + "   window.night_mode_id_list = undefined;"
                            + "}"
                            + "var iframes = document.getElementsByTagName('iframe');"
                            + "for (var i = 0; i < iframes.length; i++) {"
                            + "   var fr = iframes[i];"
                            + "   var style = fr.contentWindow.document.getElementById('night_mode_style_4398357');"
                            + "   fr.contentDocument.head.removeChild(style);"
                            + "}")
                            + "})()",
                    null);

            // Outside desktop mode the viewport meta tag is rewritten to device width with zoom up
            // to three times; a script error on a page without such a tag stays inside the page
            // and does not reach the Java catch.
            if (!getCurrentTab().desktopMode) {
                webView.evaluateJavascript(
                        "javascript:document.querySelector('meta[name=viewport]').content='width=device-width, initial-scale=1.0, maximum-scale=3.0, user-scalable=1';",
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims str, treats empty input as about:blank, and for about:blank shows the home page with
     * its ad, hiding both for anything else, before choosing what to load. Input that starts with
     * about:, javascript:, file: or data:, or that has no spaces and matches Patterns.WEB_URL, is
     * loaded as a URL; anything else goes to the search template. The keyboard is hidden after
     * loading starts.
     */
    public final void loadUrlInView(String str, WebView webView) {
        String obj = str.trim();
        if (obj.isEmpty()) {
            obj = "about:blank";
        }
        if (obj.equalsIgnoreCase("about:blank")) {
            showAd();
            homepageLayout.setVisibility(View.VISIBLE);
            urlInput.setVisibility(View.GONE);
            helpIcoOne.setVisibility(View.VISIBLE);
            settingIcoOne.setVisibility(View.VISIBLE);
        } else {
            hideAd();
            homepageLayout.setVisibility(View.GONE);
            urlInput.setVisibility(View.VISIBLE);
            helpIcoOne.setVisibility(View.GONE);
        }
        String target;
        if (obj.startsWith("about:") || obj.startsWith("javascript:") || obj.startsWith("file:")
                || obj.startsWith("data:")
                || (!obj.contains(" ") && Patterns.WEB_URL.matcher(obj).matches())) {
            // URLUtil.guessUrl adds a scheme when one is missing; when the input had a fragment
            // and the guessed URL has no #, the original text from the first # onward is appended
            // again. Example: example.com/page#part keeps #part even if guessUrl dropped it.
            int indexOf = obj.indexOf('#');
            String guessed = URLUtil.guessUrl(obj);
            if (indexOf != -1 && guessed.indexOf('#') == -1) {
                // keep the fragment that guessUrl dropped
                target = guessed + obj.substring(indexOf);
            } else {
                target = guessed;
            }
        } else {
            // Example: the input funny cats contains a space, so it is not treated as a URL;
            // composeSearchUrl puts the encoded query in place of %s in searchEngineUrl.
            target = URLUtil.composeSearchUrl(obj, this.searchEngineUrl, "%s");
        }

        webView.loadUrl(target);
        hideKeyboard();
    }

    public final void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.urlInput.getWindowToken(), 0);
    }

    /**
     * The reload/cancel button is hidden on about:blank, compared without case, and shown for
     * every other URL; url must not be null.
     */
    public final void updateClearButtonVisibility(String url) {

        if (url.equalsIgnoreCase("about:blank")) {
            imgReloadCancel.setVisibility(View.GONE);
        } else {
            imgReloadCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the ad holder, when the layout has one, unless the activity is finishing; showAd is
     * its counterpart.
     */
    public final void hideAd() {
        if (!isFinishing()) {
            View adHolder = findViewById(R.id.ad_holder);
            if (adHolder != null) {
                adHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the dashboard ad holder when an ad is loaded and not due for refresh, and only for
     * non-premium users; otherwise it marks the ad as loaded and asks NativeBannerAdG to load a
     * new one into the window's views. Example: with nativeAddRefresh at 61 and an ad shown 70
     * seconds ago, 70 > 61 makes refreshDue true and a new load starts. dashAdLoaded is set before
     * the load finishes, so a second call soon after takes the show branch.
     */
    public final void showAd() {
        if (!isFinishing()) {
            // the dashboard ad is reloaded once it has been shown longer than the refresh interval
            boolean refreshDue = Vidapp.dashAdShown && Vidapp.dashAdLoadedTime != 0L
                    && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - Vidapp.dashAdLoadedTime) > nativeAddRefresh;
            if (Vidapp.dashAdLoaded && !refreshDue) {
                if (prefs.getInt("ad_in_app_prem_status", 0) != 1) {
                    View adHolder = findViewById(R.id.ad_holder);
                    if (adHolder != null) {
                        adHolder.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Vidapp.dashAdLoaded = true;
                NativeBannerAdG.LoadBigGAd(this, getWindow().getDecorView(),
                        getString(R.string.admob_dash_native),
                        getString(R.string.admob_dash_backfill_native),
                        getString(R.string.admob_dash_banner), true,
                        "dash");
            }
        }
    }

    /**
     * Registers the clipboard listener, looking up the clipboard service again if it is not set;
     * the flag keeps the same listener from being added twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!clipListenerRegistered) {
            if (clipboardManager == null)
                clipboardManager = (ClipboardManager) getApplication().getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
            clipListenerRegistered = true;
        }


    }

    /**
     * Removes the clipboard listener so copies made while this screen is in the background are not
     * handled, and clears the flag so the next onResume registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (clipListenerRegistered && clipboardManager != null && clipChangeListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
            clipListenerRegistered = false;
        }
    }

    /**
     * Dispatches results by request code: 1 from the file picker, 7941 from settings, 5941 and
     * 6941 from the bookmark and history lists, 1591 from the video links screen. Other codes,
     * such as 871 from the screenshot editor, are ignored.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        if (i == 1) {

            // A waiting chooser callback receives the parsed result, which is null when the picker
            // was cancelled, and is then cleared. When fileResultReady is false the result is not
            // delivered; the flag is set so the next result with this code is.
            if (this.filePathCallback != null) {
                if (this.fileResultReady) {
                    this.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(i2, intent));
                    this.filePathCallback = null;
                } else {
                    this.fileResultReady = true;
                }
            }
        } else if (i == 7941) {
            if (i2 == RESULT_OK) {
                // Each extra is read separately, so only the settings that changed are reapplied.
                // A RESULT_OK from settings is expected to carry an intent, since intent is read
                // directly.
                boolean booleanExtra = intent.getBooleanExtra("is_ab_changed", false);
                boolean booleanExtra2 = intent.getBooleanExtra("is_ua_changed", false);
                boolean boolExtra = intent.getBooleanExtra("is_se_changed", false);
                if (booleanExtra) {
                    adBlockEnabled = this.prefs.getBoolean("app_adblocker", true);
                    updateAdBlocker();
                }
                if (booleanExtra2) {
                    String userAgent2 = Utils.getUserAgent(this.prefs.getString("app_user_agent", "xUa_Def"));
                    if (!this.userAgent.equals(userAgent2)) {
                        this.userAgent = userAgent2;
                        // A changed user agent is written into every tab, including tabs in
                        // desktop mode, and every tab not on about:blank is reloaded so the site
                        // sees the new agent.
                        for (int i3 = 0; i3 < this.tabs.size(); i3++) {
                            this.tabs.get(i3).webView.getSettings().setUserAgentString(this.userAgent);
                            if (!this.tabs.get(i3).webView.getUrl().equals("about:blank")) {
                                this.tabs.get(i3).webView.reload();
                            }
                        }
                    }
                }
                if (boolExtra) {
                    this.searchEngineUrl = Utils.getSearch(this.prefs.getString("app_default_search", "7b"));
                }
            }
        } else if (i == 6941 || i == 5941) {
            if (i2 == RESULT_OK) {
                String stringExtra = intent.getStringExtra("open_url");
                String stringExtra2 = intent.getStringExtra("new_open_url");
                if (stringExtra != null && !stringExtra.isEmpty()) {
                    loadUrlAndFocus(stringExtra);
                } else if (stringExtra2 != null && !stringExtra2.isEmpty()) {
                    addTab(stringExtra2);
                    switchToTab(this.tabs.size() - 1);
                }
            }
        } else if (i == 1591) {
            if (getCurrentWebView() != null)
                getCurrentWebView().onResume();
        }
    }

    /**
     * Back goes through the tab's history first. After goBack, if history remains it stops; if
     * not, the tab is closed unless it is the only tab and the home page is showing. Without
     * history, a second tab is closed, a hidden home page is brought back with its ad, and
     * otherwise the exit dialog opens. Example: one tab, home page hidden, one page of history:
     * goBack runs, nothing remains, and closeCurrentTab replaces the tab with a blank one.
     */
    @Override
    public void onBackPressed() {

        if (getCurrentWebView().canGoBack()) {
            getCurrentWebView().goBack();
            if (getCurrentWebView().canGoBack()) {
                return;
            }
            if (this.tabs.size() != 1 || this.homepageLayout.getVisibility() != View.VISIBLE) {
                closeCurrentTab();
                return;
            }
        } else {
            if (this.tabs.size() > 1) {
                closeCurrentTab();
                return;
            }
            if (this.homepageLayout.getVisibility() != View.VISIBLE && this.homepageLayout.getVisibility() == View.GONE) {
                this.homepageLayout.setVisibility(View.VISIBLE);
                showAd();
                urlInput.setVisibility(View.GONE);
                return;
            }
        }
        showExitDialog();
    }

    /**
     * Loads str in the current tab and takes focus away from the URL bar; bookmark and history
     * results and the home shortcut use it.
     */
    public final void loadUrlAndFocus(String str) {
        getCurrentWebView().requestFocus();
        loadUrlInView(str, getCurrentWebView());
        this.urlInput.clearFocus();
    }

    /**
     * getCurrentWebView still points at the closing tab until tabs.remove, so removing and
     * destroying its view must come first. The index is then clamped: with tabs A, B, C and C
     * current, the size becomes 2, index 2 is out of range and becomes 1, so B shows. Closing the
     * only tab leaves -1, which is reset to 0 and filled by a fresh blank tab. The survivor is
     * then shown, the bar and counter refreshed, and a tab-change notification sent.
     */
    public final void closeCurrentTab() {
        if (getCurrentWebView().getUrl() != null) {
            getCurrentWebView().getUrl().equals("about:blank");
        }

        ((FrameLayout) findViewById(R.id.webviews)).removeView(getCurrentWebView());
        getCurrentWebView().destroy();
        this.tabs.remove(currentTabIndex);
        if (currentTabIndex >= this.tabs.size()) {
            currentTabIndex = this.tabs.size() - 1;
        }
        if (currentTabIndex == -1) {
            currentTabIndex = 0;
            addTab("");
        }
        getCurrentWebView().setVisibility(View.VISIBLE);
        this.urlInput.setText(getCurrentWebView().getUrl());
        updateClearButtonVisibility(getCurrentWebView().getUrl());
        updateTabCount(this.tabs.size());
        getCurrentWebView().requestFocus();
        getCurrentTab().notifyObservers(getCurrentWebView().getUrl());
    }

    /**
     * Applies night or day colors to the toolbar, URL bar, find bar, home page labels and progress
     * bar, then sets every tab's WebView background and reruns the page script so already loaded
     * pages switch too. nightMode must be set first, and the view fields must already be assigned.
     */
    public final void applyTheme() {
        if (this.nightMode) {
            int rgb = Color.rgb(97, 97, 95);
            int rgb2 = Color.rgb(34, 34, 34);
            this.imgReloadCancel.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            this.iconTabCount.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            this.settingIcoOne.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            this.helpIcoOne.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            this.urlInput.setBackgroundResource(R.drawable.drable_round_edt_night);
            this.toolbar.setBackgroundColor(rgb2);
            this.txtTabCount.setTextColor(ContextCompat.getColor(this, R.color.white));
            this.homepageLayout.setBackgroundColor(rgb2);
            this.urlInput.setTextColor(ContextCompat.getColor(this, R.color.white));
            this.searchEdit.setTextColor(rgb);
            this.searchEdit.setBackgroundColor(rgb2);
            this.searchCountView.setTextColor(rgb);
            findViewById(R.id.main_layout).setBackgroundColor(Color.BLACK);
            ProgressBar findViewById = findViewById(R.id.progressbar);
            findViewById.setProgressTintList(ColorStateList.valueOf(Color.rgb(0, 102, 0)));
            txt1.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt2.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt3.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt4.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt5.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt6.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt7.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txt8.setTextColor(ContextCompat.getColor(this, R.color.grey));
            txtLabel.setTextColor(ContextCompat.getColor(this, R.color.grey));
            imgLabel.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_IN);
        } else {
            int rgb3 = Color.rgb(224, 224, 224);
            txt1.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt2.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt3.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt4.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt5.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt6.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt7.setTextColor(ContextCompat.getColor(this, R.color.background));
            txt8.setTextColor(ContextCompat.getColor(this, R.color.background));
            txtLabel.setTextColor(ContextCompat.getColor(this, R.color.textColor));
            imgLabel.setColorFilter(ContextCompat.getColor(this, R.color.textColor), PorterDuff.Mode.SRC_IN);
            this.imgReloadCancel.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.iconTabCount.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.helpIcoOne.setColorFilter(null);
            this.settingIcoOne.setColorFilter(null);
            this.urlInput.setBackgroundResource(R.drawable.drable_round_edt);
            this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            this.txtTabCount.setTextColor(ContextCompat.getColor(this, R.color.black));
            this.homepageLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bg_new));


            this.urlInput.setTextColor(ContextCompat.getColor(this, R.color.black));
            this.searchEdit.setTextColor(Color.BLACK);
            this.searchEdit.setBackgroundColor(rgb3);
            this.searchCountView.setTextColor(Color.BLACK);
            findViewById(R.id.main_layout).setBackgroundColor(Color.WHITE);
            ProgressBar findViewById2 = findViewById(R.id.progressbar);
            findViewById2.setProgressTintList(ColorStateList.valueOf(Color.rgb(0, 204, 0)));
        }
        for (int i = 0; i < this.tabs.size(); i++) {
            this.tabs.get(i).webView.setBackgroundColor(this.nightMode ? Color.BLACK : Color.WHITE);
            applyNightModeScript(this.tabs.get(i).webView);
        }
    }

    /**
     * Order matters here: the static tab index and dashboard ad flags are reset first because they
     * outlive earlier instances, the preferences addTab copies (search engine, user agent, night
     * mode, ad blocking) are read before the first addTab, and the views applyTheme touches are
     * found before applyTheme runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        try {
            // A failure opening the local database is printed and leaves appLocalDB null, after
            // the statics above have already been reset.
            currentTabIndex = 0;
            Vidapp.dashAdLoaded = false;
            Vidapp.dashAdShown = false;
            Vidapp.dashAdLoadedTime = 0;
            Vidapp.dashAdState = 0;
            appLocalDB = AppLocalDB.getInstance(this);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }


        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The button starts with tag 2, the same state checkUrlForDownload uses for a page with
        // nothing to download.
        downloadButton = findViewById(R.id.btn_download_video2);
        downloadButton.setTag("2");
        adContainer = findViewById(R.id.adContainer);
        // Both fields refer to the single place_ad view.
        bannerContainer = nativeAdContainer = findViewById(R.id.place_ad);
        downloadBar = findViewById(R.id.downloadBar);
        everyTimeDownloadAdCount = this.prefs.getInt("ad_every_time_down_ad", 0);
        socialAdCount = this.prefs.getInt("ad_every_time_social_ad", 0);
        // Ad pacing values come from preferences with defaults 0, 0 and 61; socialAdCount is
        // compared with 1 in onClick before each shortcut ad.
        nativeAddRefresh = this.prefs.getInt("ad_native_ref_second", 61);
        // False only until the first launch stores it below, when the help sheet is shown once.
        final boolean help = this.prefs.getBoolean("pref_help_session", false);

        searchEngineUrl = Utils.getSearch(this.prefs.getString("app_default_search", "7b"));
        userAgent = Utils.getUserAgent(this.prefs.getString("app_user_agent", "xUa_Def"));

        clipboardManager = (ClipboardManager) getApplication().getSystemService(CLIPBOARD_SERVICE);
        isQrkaHomeBannerAd = this.prefs.getInt("pref_is_home_qureka", 0);


        RecyclerView recyclerView = findViewById(R.id.recyclerPost);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.toolbar = findViewById(R.id.toolbarmain);
        linearFAQ = findViewById(R.id.linearFAQ);
        this.homepageLayout = findViewById(R.id.relativeHomepage);
        this.relativeSearch = findViewById(R.id.relativeSarch);

        this.relativeTabCount = findViewById(R.id.realtiveTabCount);

        setSupportActionBar(this.toolbar);


        this.iconTabCount = findViewById(R.id.icon_tab_count);
        imgLabel = findViewById(R.id.icofaq);
        this.imgReloadCancel = findViewById(R.id.imgReloadCancel);
        txtTabCount = findViewById(R.id.txtTabCount);

        this.helpIcoOne = findViewById(R.id.icon_help);
        this.settingIcoOne = findViewById(R.id.icon_settings);

        this.icon1 = findViewById(R.id.icon_1);
        this.icon2 = findViewById(R.id.icon_2);
        this.icon3 = findViewById(R.id.icon_3);
        this.icon4 = findViewById(R.id.icon_4);
        this.icon5 = findViewById(R.id.icon_5);
        this.icon6 = findViewById(R.id.icon_6);
        this.icon7 = findViewById(R.id.icon_7);
        this.icon8 = findViewById(R.id.icon_8);
        this.relativeQureka = findViewById(R.id.relQrka);
        this.txtQrkaText = findViewById(R.id.txtQrkaAd);
        ImageView imgTab1 = findViewById(R.id.imgTab1);
        ImageView imgTab2 = findViewById(R.id.imgTab2);
        ImageView imgTab3 = findViewById(R.id.imgTab3);
        ImageView imgTab4 = findViewById(R.id.imgTab4);
        ImageView imgTab5 = findViewById(R.id.imgTab5);
        this.txt1 = findViewById(R.id.txt1);
        this.txt2 = findViewById(R.id.txt2);
        this.txt3 = findViewById(R.id.txt3);
        this.txt4 = findViewById(R.id.txt4);
        this.txt5 = findViewById(R.id.txt5);
        this.txt6 = findViewById(R.id.txt6);
        this.txt7 = findViewById(R.id.txt7);
        this.txt8 = findViewById(R.id.txt8);
        txtLabel = findViewById(R.id.txtfaq);


        int premiumStatus = prefs.getInt("ad_in_app_prem_status", 0);

        // With the home banner preference on and no premium, the eighth shortcut shows an animated
        // GIF from pref_qureka_icon with a placeholder and the text from pref_qureka_text;
        // otherwise it is a fixed ted shortcut. The click handler for icon_8 repeats the same
        // test.
        if (isQrkaHomeBannerAd == 1 && premiumStatus == 0) {
            txtQrkaText.setVisibility(View.VISIBLE);
            String iconPath = this.prefs.getString("pref_qureka_icon", "");
            String iconText = this.prefs.getString("pref_qureka_text", "");
            Glide.with(this).
                    asGif()
                    .load(iconPath)
                    .placeholder(R.drawable.circle_def_placeholder)
                    .into(icon8);
            txt8.setText(iconText);
        } else {
            txtQrkaText.setVisibility(View.GONE);
            icon8.setImageResource(R.drawable.ted);
            txt8.setText("Ted");
        }


        closeAppData = findViewById(R.id.imgClosedata);
        RelativeLayout nTab = findViewById(R.id.relativeNewTab);
        RelativeLayout tb1 = findViewById(R.id.realtiveTab1);
        this.relativeTab2 = findViewById(R.id.realtiveTab2);
        this.relativeTab3 = findViewById(R.id.realtiveTab3);
        this.relativeTab4 = findViewById(R.id.realtiveTab4);
        this.relativeTab5 = findViewById(R.id.realtiveTab5);

        Button downloadFromUrl = findViewById(R.id.txtDownloadFromURL);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshTabList();

        // Two menu pages of six items: ids 0 to 5 on page 0 and 6 to 11 on page 1.
        // DialogForBottomAddPost maps a click by page index and position within the page to an
        // action code, so reordering these items changes which action each one runs.
        ArrayList<DataBootmSheet.DataIntterList> dataIntterListArrayList = new ArrayList<>();
        DataBootmSheet.DataIntterList dataIntterList = new DataBootmSheet.DataIntterList(0, R.drawable.imh_p_hui_bookmark, "Add Bookmark");
        DataBootmSheet.DataIntterList dataIntterList1 = new DataBootmSheet.DataIntterList(1, R.drawable.imh_p_hui__listbookmark, "My Bookmark");
        DataBootmSheet.DataIntterList dataIntterList2 = new DataBootmSheet.DataIntterList(2, R.drawable.imh_p_hui_night, "Night Mode");
        DataBootmSheet.DataIntterList dataIntterList3 = new DataBootmSheet.DataIntterList(3, R.drawable.imh_p_hui_history, "History");
        DataBootmSheet.DataIntterList dataIntterList4 = new DataBootmSheet.DataIntterList(4, R.drawable.imh_p_hui_martphone, "PC Mode");
        DataBootmSheet.DataIntterList dataIntterList5 = new DataBootmSheet.DataIntterList(5, R.drawable.imh_p_hui_exit, "Quite");
        dataIntterListArrayList.add(dataIntterList);
        dataIntterListArrayList.add(dataIntterList1);
        dataIntterListArrayList.add(dataIntterList2);
        dataIntterListArrayList.add(dataIntterList3);
        dataIntterListArrayList.add(dataIntterList4);
        dataIntterListArrayList.add(dataIntterList5);

        bottomSheetItems.add(new DataBootmSheet(0, dataIntterListArrayList));

        ArrayList<DataBootmSheet.DataIntterList> dataIntterListArrayList1 = new ArrayList<>();
        DataBootmSheet.DataIntterList dataIntterList6 = new DataBootmSheet.DataIntterList(6, R.drawable.imh_p_hui_broken, "Share URL");
        DataBootmSheet.DataIntterList dataIntterList7 = new DataBootmSheet.DataIntterList(7, R.drawable.img_adsscreenshot, "Screenshot");
        DataBootmSheet.DataIntterList dataIntterList8 = new DataBootmSheet.DataIntterList(8, R.drawable.imh_p_hui_search, "Find Page");
        DataBootmSheet.DataIntterList dataIntterList9 = new DataBootmSheet.DataIntterList(9, R.drawable.imh_p_hui_archeology, "Clear Tab data");
        DataBootmSheet.DataIntterList dataIntterList10 = new DataBootmSheet.DataIntterList(10, R.drawable.img_as_ssettings, "Settings");
        DataBootmSheet.DataIntterList dataIntterList11 = new DataBootmSheet.DataIntterList(11, R.drawable.imh_p_hui_feedback, "App Feedback");
        dataIntterListArrayList1.add(dataIntterList6);
        dataIntterListArrayList1.add(dataIntterList7);
        dataIntterListArrayList1.add(dataIntterList8);
        dataIntterListArrayList1.add(dataIntterList9);
        dataIntterListArrayList1.add(dataIntterList10);
        dataIntterListArrayList1.add(dataIntterList11);

        bottomSheetItems.add(new DataBootmSheet(1, dataIntterListArrayList1));


        // The drawer's tab list shows tabListItems, which refreshTabList refills from tabs; clicks
        // go to MainActivityCallback with code 12.
        this.subTabAdapter = new AdaptrSubTabList(this, this.tabListItems);
        recyclerView.setAdapter(this.subTabAdapter);
        this.subTabAdapter.setOnItemClickListener(new MainActivityCallback(this, 12));
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float f) {

            }

            @Override
            public void onDrawerOpened(View view) {

            }

            // The list is rebuilt each time the drawer closes, as well as when toggleDrawer opens
            // it.
            @Override
            public void onDrawerClosed(View view) {
                refreshTabList();
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        closeAppData.setOnClickListener(this);
        tb1.setOnClickListener(this);
        this.relativeTab2.setOnClickListener(this);
        this.relativeTab3.setOnClickListener(this);
        this.relativeTab4.setOnClickListener(this);
        this.relativeTab5.setOnClickListener(this);
        this.icon1.setOnClickListener(this);
        this.icon2.setOnClickListener(this);
        this.icon3.setOnClickListener(this);
        this.icon4.setOnClickListener(this);
        this.icon5.setOnClickListener(this);
        this.icon6.setOnClickListener(this);
        this.icon7.setOnClickListener(this);
        this.icon8.setOnClickListener(this);
        this.relativeQureka.setOnClickListener(this);
        this.relativeSearch.setOnClickListener(this);
        this.relativeTabCount.setOnClickListener(this);
        downloadFromUrl.setOnClickListener(this);
        this.settingIcoOne.setOnClickListener(this);
        this.helpIcoOne.setOnClickListener(this);
        nTab.setOnClickListener(this);
        this.imgReloadCancel.setOnClickListener(this);
        linearFAQ.setOnClickListener(this);

        this.nightMode = this.prefs.getBoolean("app_night_mode", false);
        this.webViewContainer = findViewById(R.id.webviews);
        this.urlInput = findViewById(R.id.autoCompleteTextView);
        this.urlInput.setSelected(false);
        // A URL or text from a VIEW, SEND or WEB_SEARCH intent opens in the first tab; with none,
        // the first tab starts on about:blank and therefore on the home page.
        String urlFromIntent = getUrlFromIntent(getIntent());


        urlFromIntent = urlFromIntent.isEmpty() ? "about:blank" : urlFromIntent;
        this.urlInput.setText(urlFromIntent);
        updateClearButtonVisibility(urlFromIntent);

        // Suggestions come from SearchAutocompleteAdapter's filter as the user types; picking one
        // and pressing Enter are handled by SearchItemClickListener and UrlEnterKeyListener.
        this.urlInput.setAdapter(new SearchAutocompleteAdapter(this, new MainActivityCallback(this, 0)));
        this.urlInput.setOnItemClickListener(new SearchItemClickListener(this));
        this.urlInput.setOnKeyListener(new UrlEnterKeyListener(this));
        this.searchEdit = findViewById(R.id.searchEdit);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each edit starts a new asynchronous find in the current tab; FindResultListener,
                // set on every WebView in addTab, receives the results.
                getCurrentWebView().findAllAsync(charSequence.toString());
            }
        });
        this.searchCountView = findViewById(R.id.searchCount);
        // Each button gets its own code: 0 for next, 1 for previous, 2 for close.
        findViewById(R.id.searchFindNext).setOnClickListener(new SearchPaneClickListener(this, 0));
        findViewById(R.id.searchFindPrev).setOnClickListener(new SearchPaneClickListener(this, 1));
        findViewById(R.id.searchClose).setOnClickListener(new SearchPaneClickListener(this, 2));

        this.adBlockEnabled = this.prefs.getBoolean("app_adblocker", true);


        // The first tab is created only now, after night mode, ad blocking, user agent and the URL
        // bar are ready; it is made visible here because addTab adds every WebView hidden.
        addTab(this.urlInput.getText().toString());
        getCurrentWebView().setVisibility(View.VISIBLE);
        getCurrentWebView().requestFocus();

        applyTheme();

        loadStatusListeners.add(this);
        urlChangedListeners.add(this);
        downloadButton.setOnClickListener(new DownloadButtonClickListener(this));

        // Starts the download once storage permission is granted; a denial does nothing.
        this.permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                MainActivity.this.startDownload();
            }

            @Override
            public void onPermissionDenied(List<String> list) {
            }
        };

        // First launch only: the flag is saved before the sheet is shown, so the sheet appears
        // once even if the app closes during the 200 ms delay. The runnable checks isFinishing
        // because the activity may close within that delay, and any error while building the sheet
        // is swallowed.
        if (!help) {
            prefs.edit().putBoolean("pref_help_session", true).apply();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    try {
                        if (!isFinishing()) {
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
                            bottomSheetDialog.setContentView(R.layout.bottom_for_help);
                            ImageView imageView = bottomSheetDialog.findViewById(R.id.imgClose);
                            TextView txtLogin = bottomSheetDialog.findViewById(R.id.txtLogin);
                            txtLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent2 = new Intent(MainActivity.this, HelpScreenActivity.class);
                                    startActivity(intent2);
                                    bottomSheetDialog.dismiss();
                                }
                            });
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomSheetDialog.dismiss();
                                }
                            });

                            bottomSheetDialog.setCancelable(true);
                            bottomSheetDialog.setCanceledOnTouchOutside(true);
                            bottomSheetDialog.show();
                        }
                    } catch (Exception ex) {

                    }
                }
            }, 200);
        }

        // Schedules AdBlokUpdater every 2 days while a network is connected, first 20 seconds
        // after scheduling, with linear backoff starting at the minimum allowed delay after a
        // failed run.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        final PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(AdBlokUpdater.class, 2, TimeUnit.DAYS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, PeriodicWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .setInitialDelay(20, TimeUnit.SECONDS)
                .build();


        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("ad_blok_jb", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
        // KEEP leaves the work of an earlier start in place, so the work is watched by its name
        final MainActivityCallback workObserver = new MainActivityCallback(this, 11);
        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed;
        // each WorkInfo of the named work is passed to MainActivityCallback with code 11.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("ad_blok_jb").observe(this, new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> workInfos) {
                for (WorkInfo workInfo : workInfos) {
                    workObserver.onChanged(workInfo);
                }
            }
        });

        // Two MainActivityTask jobs, codes 0 and 1, run on their own threads off the UI thread.
        new Thread(new MainActivityTask(MainActivity.this, 0)).start();
        new Thread(new MainActivityTask(MainActivity.this, 1)).start();

        Vidapp.getInstance().PreLoadInterAd(this);
    }


    /**
     * Shows the two-page menu as a horizontal RecyclerView that snaps to one page at a time.
     * Scrolling updates the two dot indicators, and a click with a valid page index runs
     * handleMenuAction with the matching code and closes the sheet. Errors while building the
     * sheet are swallowed.
     */
    public void DialogForBottomAddPost() {

        try {
            if (!isFinishing()) {
                final BottomSheetDialog sheetDialog = new BottomSheetDialog(MainActivity.this);
                sheetDialog.setContentView(R.layout.bottom_dialog_for_menus);
                ImageView whatsClose = sheetDialog.findViewById(R.id.imgClose);

                ImageView imgDot1 = sheetDialog.findViewById(R.id.imgDot1);
                ImageView imgDot2 = sheetDialog.findViewById(R.id.imgDot2);
                RecyclerView recyclerView = sheetDialog.findViewById(R.id.postsRecyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(layoutManager);
                    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                    pagerSnapHelper.attachToRecyclerView(recyclerView);
                    // Add scroll listener to track page position
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Index of the page currently shown
                            int currentPosition = recyclerView.computeHorizontalScrollOffset() / recyclerView.getWidth();

                            // Only update UI if position has changed
                            if (currentPosition != currentPostPage) {
                                currentPostPage = currentPosition;

                                if (currentPosition == 0) {
                                    if (imgDot1 != null) {
                                        imgDot1.setImageResource(R.drawable.img_as_circle_fill);
                                    }
                                    if (imgDot2 != null) {
                                        imgDot2.setImageResource(R.drawable.img_as_circle_blank);
                                    }
                                } else if (currentPosition == 1) {
                                    if (imgDot1 != null) {
                                        imgDot1.setImageResource(R.drawable.img_as_circle_blank);
                                    }
                                    if (imgDot2 != null) {
                                        imgDot2.setImageResource(R.drawable.img_as_circle_fill);
                                    }
                                }
                            }
                        }
                    });

                }
                AdapterBootomSheetItem adapter = new AdapterBootomSheetItem(this, bottomSheetItems);
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(null);
                adapter.notifyDataSetChanged();

                adapter.setOnItemClickListener(new AdapterBootomSheetItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, int myPosition) {
                        if (myPosition != -1) {
                            if (myPosition == 0) {
                                if (position == 0) {
                                    handleMenuAction(MainActivity.this, 101);
                                } else if (position == 1) {
                                    handleMenuAction(MainActivity.this, 102);
                                } else if (position == 2) {
                                    handleMenuAction(MainActivity.this, 103);
                                } else if (position == 3) {
                                    handleMenuAction(MainActivity.this, 104);
                                } else if (position == 4) {
                                    handleMenuAction(MainActivity.this, 105);
                                } else if (position == 5) {
                                    handleMenuAction(MainActivity.this, 106);
                                }
                            } else if (myPosition == 1) {
                                if (position == 0) {
                                    handleMenuAction(MainActivity.this, 201);
                                } else if (position == 1) {
                                    handleMenuAction(MainActivity.this, 202);
                                } else if (position == 2) {
                                    handleMenuAction(MainActivity.this, 203);
                                } else if (position == 3) {
                                    handleMenuAction(MainActivity.this, 204);
                                } else if (position == 4) {
                                    handleMenuAction(MainActivity.this, 205);
                                } else if (position == 5) {
                                    handleMenuAction(MainActivity.this, 206);
                                }
                            }
                            sheetDialog.dismiss();
                        }
                    }
                });
                if (whatsClose != null) {
                    whatsClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sheetDialog.dismiss();
                        }
                    });
                }
                sheetDialog.setCancelable(true);
                sheetDialog.setCanceledOnTouchOutside(true);
                sheetDialog.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds tabListItems from each tab's title and favicon, showing about:blank for a tab
     * without a title, then notifies the adapter if it exists. With no tabs the list is left as it
     * was.
     */
    public final void refreshTabList() {
        if (this.tabs != null && this.tabs.size() > 0) {
            this.tabListItems.clear();
            for (int i = 0; i < this.tabs.size(); i++) {
                ArrayList<DataTabList> groupItems = this.tabListItems;
                String title = TextUtils.isEmpty(this.tabs.get(i).webView.getTitle()) ? "about:blank" : this.tabs.get(i).webView.getTitle();
                groupItems.add(new DataTabList(title, this.tabs.get(i).webView.getFavicon()));
            }
            AdaptrSubTabList subTabListAd = this.subTabAdapter;
            if (subTabListAd != null) {
                subTabListAd.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes this activity from its own listener lists before the base teardown.
     */
    @Override
    public void onDestroy() {
        List<WvLoadUrlStatusListener> list = this.loadStatusListeners;
        if (list != null) {
            list.remove(this);
        }
        List<UrlChangedListener> list2 = this.urlChangedListeners;
        if (list2 != null) {
            list2.remove(this);
        }
        super.onDestroy();
    }

    /**
     * Writes the count shown on the tab button; skipped while the text view is not assigned.
     */
    public final void updateTabCount(int i) {
        TextView textView = this.txtTabCount;
        if (textView != null) {
            textView.setText(String.valueOf(i));
        }
    }

    /**
     * Hides the current WebView, moves currentTabIndex to i, shows that tab's WebView and copies
     * its URL into the bar; i must be a valid index into tabs. A tab-change notification is sent
     * only when the index actually changed, so switching to the tab already shown just refreshes
     * the bar.
     */
    public final void switchToTab(int i) {
        boolean z = true;
        if (currentTabIndex == i) {
            z = false;
        }
        getCurrentWebView().setVisibility(View.GONE);
        currentTabIndex = i;
        getCurrentWebView().setVisibility(View.VISIBLE);
        this.urlInput.setText(getCurrentWebView().getUrl());
        updateClearButtonVisibility(getCurrentWebView().getUrl());
        getCurrentWebView().requestFocus();

        if (z) {
            getCurrentTab().notifyObservers(getCurrentWebView().getUrl());
        }
    }

    /**
     * Throws IndexOutOfBoundsException when currentTabIndex is outside tabs, for example before
     * the first addTab in onCreate.
     */
    public final Tab getCurrentTab() {
        return this.tabs.get(currentTabIndex);
    }

    public final WebView getCurrentWebView() {
        return getCurrentTab().webView;
    }

    /**
     * Returns the address of a VIEW intent, the shared text of a plain-text SEND, or the query of
     * a WEB_SEARCH, checked in that order; any other intent, a missing value or an exception gives
     * an empty string, which callers treat as nothing to open.
     */
    public final String getUrlFromIntent(Intent intent) {
        try {
            if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null) {
                return intent.getDataString();
            }
            if ("android.intent.action.SEND".equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
                String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
                if (sharedText != null) {
                    return sharedText;
                }
            }
            if ("android.intent.action.WEB_SEARCH".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("query");
                if (stringExtra != null) {
                    return stringExtra;
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A new link arriving while the activity is reused opens in a new tab that becomes current; an
     * empty result leaves the tabs as they are.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String urlFromIntent = getUrlFromIntent(intent);
        if (!urlFromIntent.isEmpty()) {
            addTab(urlFromIntent);
            switchToTab(this.tabs.size() - 1);
        }
    }

    /**
     * Called through each Tab's notifyObservers with its URL; runOnUiThread runs the SwitchTask at
     * once when already on the UI thread and posts it otherwise.
     */
    @Override
    public void notifyTabChanged(String str, String str2) {
        runOnUiThread(new SwitchTask(MainActivity.this, str));

    }

    /**
     * Handles every view registered in onCreate, dispatching by id. Branches that open screens for
     * a result or show ads return on their own; only the help icon and the FAQ row fall through to
     * the shared startActivity at the end.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.imgClosedata) {
            // Tab actions dialog: close the current tab (code 0) or all tabs (code 1) through
            // TabsResetClickListener, or dismiss it; touches outside do not close it.
            final Dialog sheetDialog = new Dialog(this);
            sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sheetDialog.setContentView(R.layout.dialog_for_tab_actions);
            sheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sheetDialog.setCanceledOnTouchOutside(false);

            TextView txtCloseCurentTab = sheetDialog.findViewById(R.id.txtCloseCurentTab);
            TextView txtCloseAllTabs = sheetDialog.findViewById(R.id.txtCloseAllTabs);
            ImageView imgClose1 = sheetDialog.findViewById(R.id.imgClose);

            txtCloseCurentTab.setOnClickListener(new TabsResetClickListener(MainActivity.this, sheetDialog, 0));
            txtCloseAllTabs.setOnClickListener(new TabsResetClickListener(MainActivity.this, sheetDialog, 1));
            imgClose1.setOnClickListener(new DialogDismissClickListener(sheetDialog, 1));
            sheetDialog.show();
        } else {
            Intent intent;
            // Search row on the home page: leaves the home page, hides its ad, shows and clears
            // the URL bar and asks for the keyboard; the current page is not reloaded.
            if (id == R.id.relativeSarch) {
                helpIcoOne.setVisibility(View.GONE);
                urlInput.setVisibility(View.VISIBLE);
                homepageLayout.setVisibility(View.GONE);
                hideAd();
                this.urlInput.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(this.urlInput, InputMethodManager.SHOW_IMPLICIT);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                urlInput.setText("");


                return;
            } else if (id == R.id.realtiveTab4) {

                // Home button: clears the current tab's history and cache and loads about:blank,
                // which makes loadUrlInView show the home page and its ad.
                if (getCurrentWebView() != null) {
                    getCurrentWebView().clearHistory();
                    getCurrentWebView().clearCache(true);
                    this.urlInput.setText("about:blank");
                    updateClearButtonVisibility("about:blank");
                    getCurrentWebView().requestFocus();
                    loadUrlInView("about:blank", getCurrentWebView());

                }
                Vidapp.getInstance().ExitPreLoadInterAd(this);
                return;
            } else if (id == R.id.realtiveTab3) {
                DialogForBottomAddPost();
                return;
            } else if (id == R.id.realtiveTab5) {

                // On Android 10 (API 29) and below, storage permission is requested first through
                // TedPermission with DownloadsPermissionListener; on newer versions the ad flow
                // runs directly with callback code 1.
                if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)) {
                    TedPermission.create().setPermissionListener(new DownloadsPermissionListener(this)).setRationaleTitle("Storage Permission")
                            .setRationaleMessage("Please allow storage permission to save your video")
                            .setDeniedTitle("Permission denied")
                            .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGotoSettingButtonText("Settings")
                            .setPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).check();
                } else {
                    Vidapp.getInstance().DisplayAd(this, false, new MainActivityCallback(this, 1));
                }
                return;
            } else if (id == R.id.relativeNewTab) {
                // New tab: the ad flow runs first and MainActivityCallback with code 10 continues
                // afterwards; no tab is added directly here.
                Vidapp.getInstance().DisplayAd(this, false, new MainActivityCallback(this, 10));
                Vidapp.getInstance().ExitPreLoadInterAd(this);
                return;
            } else if (id == R.id.realtiveTab1) {
                // Bottom-bar back: after goBack, a tab with no history left is closed, and the
                // only tab is replaced by a blank one. When the tab cannot go back at all nothing
                // happens, unlike the system back key.
                if (getCurrentWebView() != null && getCurrentWebView().canGoBack()) {
                    getCurrentWebView().goBack();
                    if (getCurrentWebView().canGoBack()) {
                        return;
                    }
                    closeCurrentTab();
                }
                return;
            } else if (id == R.id.realtiveTab2) {
                if (getCurrentWebView() != null && getCurrentWebView().canGoForward()) {
                    getCurrentWebView().goForward();
                }
                return;
            } else if (id == R.id.realtiveTabCount) {
                toggleDrawer();
                return;
            } else if (id == R.id.txtDownloadFromURL) {
                // The ad_every_time_down_link_ad preference, compared with 1, becomes DisplayAd's
                // flag; MainActivityCallback with code 9 continues afterwards.
                int userSubscribeStatus = this.prefs.getInt("ad_every_time_down_link_ad", 0);
                Vidapp.getInstance().DisplayAd(this, (userSubscribeStatus == 1), new MainActivityCallback(this, 9));
                Vidapp.getInstance().ExitPreLoadInterAd(this);
                return;
            } else if (id == R.id.icon_help) {
                intent = new Intent(this, HelpScreenActivity.class);
            } else if (id == R.id.icon_settings) {
                startActivityForResult(new Intent(this, SettingsActivity.class), 7941);
                return;
            } else if (id == R.id.icon_1) {

                // The seven shortcut icons share this pattern: without network a toast, otherwise
                // an ad through DisplayAd flagged by socialAdCount, with the follow-up in
                // MainActivityCallback codes 2 to 8. Only icons 1 and 2 also call
                // ExitPreLoadInterAd.
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 2));
                    Vidapp.getInstance().ExitPreLoadInterAd(this);
                } else {
                    Utils.showToastMsg("No Internet", this, false);
                }
                return;
            } else if (id == R.id.icon_2) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 3));
                    Vidapp.getInstance().ExitPreLoadInterAd(this);
                } else {
                    Utils.showToastMsg("No Internet", this, false);
                }
                return;
            } else if (id == R.id.icon_3) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 4));
                } else {
                    Utils.showToastMsg("No Internet", this, false);
                }
                return;
            } else if (id == R.id.icon_4) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 5));
                } else {
                    Utils.showToastMsg("No Internet", this, false);
                }
                return;
            } else if (id == R.id.icon_5) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 6));
                } else {
                    Utils.showToastMsg("No Internet", this, false);
                }
                return;
            } else if (id == R.id.icon_6) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 7));
                } else {
                    Utils.showToastMsg("No Internet", this, false);

                }
                return;

            } else if (id == R.id.icon_7) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Vidapp.getInstance().DisplayAd(this, (socialAdCount == 1), new MainActivityCallback(this, 8));
                } else {
                    Utils.showToastMsg("No Internet", this, false);

                }


                return;

            } else if (id == R.id.imgReloadCancel) {
                // isLoading is true after a page reached 100 percent, so the button reloads then
                // and stops a load in progress otherwise.
                if (isLoading) {
                    getCurrentWebView().reload();
                } else {
                    getCurrentWebView().stopLoading();
                }
                return;
            } else if (id == R.id.linearFAQ) {
                intent = new Intent(this, AppFeedbackActivity.class);
                intent.putExtra("page_url", "homepage_faq_layout");
            } else if (id == R.id.icon_8 || id == R.id.relQrka) {

                // Same test as in onCreate: with the home banner on and no premium, the link in
                // pref_qureka_link opens in a custom tab and a log is sent; otherwise the fixed
                // ted.com address loads in the current tab. Both paths need network.
                int isQrkaBanEnable = this.prefs.getInt("ad_in_app_prem_status", 0);
                if (isQrkaHomeBannerAd == 1 && isQrkaBanEnable == 0) {
                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                        String u_ = this.prefs.getString("pref_qureka_link", "");
                        Utils.runCustomtab(MainActivity.this, u_);
                        Utils.sendLogForHomeAd("homepage", "gif", u_);
                    } else {
                        Utils.showToastMsg("No Internet", this, false);

                    }
                } else {
                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                        loadUrlAndFocus("https://www.ted.com");
                        Vidapp.getInstance().ExitPreLoadInterAd(this);
                    } else {
                        Utils.showToastMsg("No Internet", this, false);

                    }
                }

                return;
            } else {
                return;
            }
            // Reached only from the help and FAQ branches, the two that assign intent.
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    /**
     * Opens the tab drawer after rebuilding the tab list, or closes it when already open; does
     * nothing while drawerLayout is unset.
     */
    public final void toggleDrawer() {
        if (this.drawerLayout != null) {
            if (this.drawerLayout.isDrawerOpen((int) GravityCompat.START)) {
                this.drawerLayout.closeDrawer((int) GravityCompat.START);
            } else {
                refreshTabList();
                this.drawerLayout.openDrawer((int) GravityCompat.START);
            }
        }
    }

    /**
     * Fetches pendingUrl into the external cache directory under downloadFileName. A URL that Pump
     * already finished is not fetched again; the downloaded list opens instead. Otherwise the
     * request uses two threads, two retries with a 500 gap, forces a fresh download, runs on the
     * app's download executor, and opens the progress screen on the first progress callback.
     * Exceptions while building the request are printed.
     */
    public final void startDownload() {
        if (this.pendingUrl != null && !this.pendingUrl.isEmpty()) {
            if (this.downloadFileName == null || this.downloadFileName.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append("File-");
                sb.append(System.currentTimeMillis());
                this.downloadFileName = sb.toString();
            }
            // Reset before either path, so each call can open one screen; both paths then set it
            // on first use.
            this.downloadStarted = false;
            DownloadInfo hasDownloadSucceedByUrl = Pump.hasDownloadSucceedByUrl(this.pendingUrl);


            if (hasDownloadSucceedByUrl != null && hasDownloadSucceedByUrl.isFinished()) {
                if (!this.downloadStarted) {
                    this.downloadStarted = true;
                    Intent intent = new Intent(MainActivity.this, DownloadedVideoActivity.class);
                    intent.addFlags(335544320);
                    startActivity(intent);
                    Vidapp.getInstance().ExitPreLoadInterAd(this);
                }
                return;
            }
            try {
                String outputPath = new File(getExternalCacheDir(), this.downloadFileName).getPath();

                Pump.newRequest(this.pendingUrl, outputPath)
                        .setRequestBuilder(new Request.Builder())
                        .setDownloadTaskExecutor(Vidapp.getInstance().downloadExecutor)
                        .listener(new DownloadListener(this) {
                            // onProgress fires repeatedly; downloadStarted lets only the first
                            // call open ProgressDownloadActivity.
                            @Override
                            public void onProgress(int i) {
                                super.onProgress(i);
                                if (!MainActivity.this.downloadStarted) {
                                    MainActivity.this.downloadStarted = true;
                                    Intent intent = new Intent(MainActivity.this, ProgressDownloadActivity.class);
                                    intent.addFlags(335544320);
                                    startActivity(intent);
                                    Vidapp.getInstance().ExitPreLoadInterAd(MainActivity.this);

                                }
                            }

                            @Override
                            public void onFailed(DownloadInfo downloadInfo) {
                                super.onFailed(downloadInfo);
                            }

                            @Override
                            public void onSuccess(DownloadInfo downloadInfo) {
                                super.onSuccess(downloadInfo);
                            }
                        })
                        .forceReDownload(true)
                        .threadNum(2)
                        .setRetry(2, 500)
                        .submit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called for resources a page loads. Two independent checks can record a video link: the first
     * uses the page URL as key and the page title, the second handles fbcdn.net resources and keys
     * them by the resource URL. Pages whose URL contains facebook.com, vimeo.com or any of four
     * host strings stored Base64-encoded are left out of the first check.
     */
    @Override
    public void resourceUrlChecking(WebView webView, String str) {

        String url = webView.getUrl();
        if (url == null)
            return;

        if (!(url.contains(new String(Base64.decode("eHZpZGVvcy5jb20=", 0)))
                || url.contains(new String(Base64.decode("eG54eC5jb20=", 0)))
                || url.contains(new String(Base64.decode("cG9ybmh1Yi5jb20=", 0)))
                || url.contains(new String(Base64.decode("eW91cG9ybi5jb20=", 0)))
                || url.contains("facebook.com")
                || url.contains("vimeo.com"))) {
            // The resource's file extension decides: a non-ts extension whose MIME type starts
            // with video marks it as a video. Example: .../clip.mp4 gives mp4 and video/mp4, so it
            // is recorded; a stream segment .../seg1.ts is skipped whatever its type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(str);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            boolean isVideo = false;
            if (!extension.equals("ts") && mimeType != null && mimeType.startsWith("video")) {
                isVideo = true;
            }

            if (isVideo) {
                CopyOnWriteArrayList<NVideoModel.LinksList> normalLinkList = new CopyOnWriteArrayList<>();
                NVideoModel.LinksList linkItem = new NVideoModel.LinksList();
                linkItem.setN_link_url(str);
                linkItem.setN_link_extension(extension);
                linkItem.setN_link_title(webView.getTitle());
                // Each link is marked local with a placeholder format of three dots and sent to
                // checkForDownloadStatus, which merges it and forces the button check.
                linkItem.setN_link_format("...");
                linkItem.setIs_local_video(true);
                normalLinkList.add(linkItem);
                if (normalLinkList.size() > 0) {
                    checkForDownloadStatus(webView.getUrl(), normalLinkList);
                }
            }
        }

        // Second check: any resource on fbcdn.net whose own URL contains neither facebook.com nor
        // the four encoded host strings, whatever the page; the file name guessed from the
        // resource URL becomes the title.
        if (str.contains("fbcdn.net")
                && !(str.contains(new String(Base64.decode("eHZpZGVvcy5jb20=", 0)))
                || str.contains(new String(Base64.decode("eG54eC5jb20=", 0)))
                || str.contains(new String(Base64.decode("cG9ybmh1Yi5jb20=", 0)))
                || str.contains(new String(Base64.decode("eW91cG9ybi5jb20=", 0)))
                || str.contains("facebook.com"))) {

            boolean isVideo = false;

            String extension = MimeTypeMap.getFileExtensionFromUrl(str);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!extension.equals("ts") && mimeType != null && mimeType.startsWith("video")) {
                isVideo = true;
            }


            if (isVideo) {

                String videoName = URLUtil.guessFileName(str, null, null);

                CopyOnWriteArrayList<NVideoModel.LinksList> normalLinkList = new CopyOnWriteArrayList<>();
                NVideoModel.LinksList linkItem = new NVideoModel.LinksList();
                linkItem.setN_link_url(str);
                linkItem.setN_link_extension(extension);
                linkItem.setN_link_title(videoName);
                linkItem.setN_link_format("...");
                linkItem.setIs_local_video(true);
                normalLinkList.add(linkItem);
                if (normalLinkList.size() > 0) {
                    // The link is stored under the resource URL itself, so each fbcdn.net video
                    // gets its own entry in detectedLinksByPage.
                    if (str.contains("fbcdn.net")) {
                        checkForDownloadStatus(str, normalLinkList);
                    } else {
                        checkForDownloadStatus(webView.getUrl(), normalLinkList);
                    }
                }
            }
        }
    }

    /**
     * One browser tab: its WebView, a numeric id from tabCounter, flags for desktop mode and for
     * whether checkUrlForDownload last found a downloadable video, and the listeners told when the
     * tab changes.
     */
    public static class Tab {

        public boolean hasDownloadableVideo;

        public boolean desktopMode;

        public List<TabChangedListener> observers = new ArrayList<>();

        public WebView webView;

        public int id;

        /**
         * Set only by the constructor here; addTab passes an empty string, and the clipboard
         * listener sends this value as d_title.
         */
        public String url;

        public Tab(WebView webView2, int i, String str) {

            webView = webView2;
            id = i;
            url = str;

        }

        /**
         * Passes str to every registered listener, with null as the second argument, in
         * registration order and on the calling thread.
         */
        public void notifyObservers(String str) {

            for (TabChangedListener tabChangedListener : observers) {

                tabChangedListener.notifyTabChanged(str, null);

            }
        }

        public void registerObserver(TabChangedListener tabChangedListener) {

            observers.add(tabChangedListener);

        }
    }

    /**
     * Adapter behind the URL bar's drop-down: its filter fetches suggestions for the typed text
     * from Google's suggestion endpoint and replaces the list shown. Each row gets an
     * AutocompleteTouchListener holding its position.
     */
    public static class SearchAutocompleteAdapter extends BaseAdapter implements Filterable {
        public static final int minQueryLength = 0;

        public List<String> suggestions = new ArrayList<>();

        public final Context context;

        public final OnSearchCommitListener commitListener;

        public interface OnSearchCommitListener {

        }

        public SearchAutocompleteAdapter(Context context2, OnSearchCommitListener onSearchCommitListener) {

            context = context2;
            commitListener = onSearchCommitListener;

        }

        @Override
        public int getCount() {

            return suggestions.size();

        }

        @Override
        public Object getItem(int i) {

            return suggestions.get(i);

        }

        @Override
        public long getItemId(int i) {

            return (long) i;

        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Rows are inflated only when no recycled view is supplied; the android.R.id.text1
            // view in that layout holds the suggestion.
            if (view == null) {

                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.suggestion_item_row, viewGroup, false);
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(suggestions.get(i));
            textView.setOnTouchListener(new AutocompleteTouchListener(this, i));
            return view;

        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();

                    if (charSequence != null) {
                        String query = charSequence.toString();
                        byte[] resultBuffer = new byte[16384];
                        HttpURLConnection urlConnection = null;
                        JSONArray json = null;
                        try {
                            String searchUrl = URLUtil.composeSearchUrl(query, "https://www.google.com/complete/search?client=firefox&q=%s", "%s");
                            URL url = new URL(searchUrl);
                            urlConnection = (HttpURLConnection) url.openConnection();
                            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                            int bufLen;
                            int readResult;
                            // Reads until end of stream or until 16384 bytes are buffered.
                            // Example: a 900-byte reply ends with bufLen 900 and is parsed; a
                            // reply of 16384 bytes or more fills the buffer and ends the loop at
                            // 16384.
                            for (bufLen = 0; bufLen < 16384 && (readResult = inputStream.read(resultBuffer, bufLen, 16384 - bufLen)) != -1; bufLen += readResult) ;
                            // a full buffer means the response was cut off, so it is not parsed
                            if (bufLen != 16384) {
                                String results = new String(resultBuffer, StandardCharsets.UTF_8);
                                json = new JSONArray(results);
                            }
                        } catch (IOException | JSONException ex) {
                            json = null;
                        } finally {
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                        }

                        ArrayList<String> resultList;
                        // The second element of the reply array is taken as the suggestion list;
                        // empty strings are skipped and at most 10 are kept. Example: 15
                        // suggestions yield the first 10 non-empty ones.
                        JSONArray preJson = json == null ? null : json.optJSONArray(1);
                        if (preJson == null) {
                            resultList = new ArrayList<>();
                        } else {
                            resultList = new ArrayList<>(Math.min(preJson.length(), 10));

                            for (int i = 0; i < preJson.length() && resultList.size() < 10; i++) {
                                String dummyStr = preJson.optString(i);
                                if (dummyStr != null && !dummyStr.isEmpty()) {
                                    resultList.add(dummyStr);
                                }
                            }
                        }
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();

                    }
                    return filterResults;

                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    if (filterResults == null || filterResults.count <= 0) {

                        SearchAutocompleteAdapter.this.notifyDataSetInvalidated();

                    } else {

                        SearchAutocompleteAdapter.this.suggestions = (List) filterResults.values;
                        SearchAutocompleteAdapter.this.notifyDataSetChanged();

                    }
                }
            };
        }
    }

}
