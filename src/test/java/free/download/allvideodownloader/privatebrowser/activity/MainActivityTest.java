/*
 * Drives the browser's main screen end to end through its views, intents and helpers. start
 * launches MainActivity with any intent and waits for its page. open types into the address bar
 * and presses Enter, menu taps a slot on one page of the menu sheet, and started pops and checks
 * the next startActivityForResult. The tests cover address and search input, tabs and their
 * drawer, rotation, navigation and home shortcuts, menu actions, ad blocking, video detection, ad
 * pacing, page downloads, and settings and exit. Several checks read static state that outlives
 * one activity, such as MainActivity.currentTabIndex, detectedLinksByPage and the Vidapp fields,
 * so tests that change those fields set them explicitly.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base address of the local test backend; pages are named by appending to it, as in url +
     * "plain.html".
     */
    String url;

    @Before
    public void setUp() {
        url = Host.backend().url();
        // commit writes synchronously, so the value is stored before any activity created in the
        // test reads preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_help_session", true).commit();
    }

    /**
     * Only the class of the given intent is replaced, so callers keep their action, data and
     * extras. The helper then idles and waits for the current WebView's page before returning.
     */
    MainActivity start(Intent intent) {
        MainActivity a = (MainActivity) Host.start(intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.idle(300);
        Host.page(a.getCurrentWebView());
        return a;
    }

    MainActivity start() {
        return start(new Intent());
    }

    /** Taps the search box of the home page (or uses the bar), types and presses Enter; the page loads. */
    static void open(MainActivity a, String text) {
        // While the home page shows, the address bar is reached by tapping its search box first;
        // once a page is open, the bar is used directly.
        if (a.homepageLayout.getVisibility() == View.VISIBLE) {
            a.findViewById(R.id.relativeSarch).performClick();
        }
        a.urlInput.setText(text);
        // Only the key-down event is sent, and Enter on key-down is what submits the text.
        a.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.page(a.getCurrentWebView());
    }

    static ShadowWebView web(MainActivity a) {
        return shadowOf(a.getCurrentWebView());
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle(300);
    }

    /** Taps slot (0-5) of page (0-1) of the menu sheet. */
    static void menu(MainActivity a, int page, int slot) {
        // realtiveTab3 opens the menu sheet. Its pages sit in a RecyclerView, and the wanted page
        // must be scrolled to and laid out before its view holder exists. For example, menu(a, 1,
        // 2) scrolls to the second page and taps realtive3 there.
        tap(a, R.id.realtiveTab3);
        RecyclerView pages = ShadowDialog.getLatestDialog().findViewById(R.id.postsRecyclerView);
        pages.scrollToPosition(page);
        Host.idle(200);
        int[] rows = {R.id.realtive1, R.id.realtive2, R.id.realtive3, R.id.realtive4, R.id.realtive5, R.id.realtive6};
        pages.findViewHolderForAdapterPosition(page).itemView.findViewById(rows[slot]).performClick();
        Host.idle(300);
    }

    static Intent started(MainActivity a, Class<?> type, int requestCode) {
        // Each call consumes one queued start, so consecutive calls check consecutive launches in
        // order.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    static View drawerRow(MainActivity a, int position) {
        RecyclerView rows = a.findViewById(R.id.recyclerPost);
        // The idle lets the drawer list lay out; findViewHolderForAdapterPosition returns null for
        // a position that is not laid out, and the click would then fail.
        Host.idle(200);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void typedAddressOpensWordsSearchEmptyGoesHomeSuggestionsFillAndHistoryIsKept() {
        // With "30b" stored, the word search below is expected to go to Bing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_default_search", "30b").commit();
        MainActivity a = start();
        open(a, url + "plain.html");
        assertEquals(url + "plain.html", web(a).getLastLoadedUrl());
        assertEquals(View.GONE, a.homepageLayout.getVisibility());
        assertEquals(View.GONE, a.adContainer.getVisibility());
        assertEquals(View.VISIBLE, a.downloadBar.getVisibility());
        // Text that is not an address is searched with the chosen engine, with the space encoded
        // as "+".
        open(a, "funny cats");
        assertEquals("https://www.bing.com/search?q=funny+cats", web(a).getLastLoadedUrl());
        // Whitespace-only input loads about:blank and brings back the home page, its ad area, and
        // a hidden download bar.
        open(a, "  ");
        assertEquals("about:blank", web(a).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.homepageLayout.getVisibility());
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
        assertEquals(View.GONE, a.downloadBar.getVisibility());

        a.urlInput.setText("fun");   // the backend's suggestions: a query asked before, words of its pages
        assertEquals("funny cats", a.urlInput.getAdapter().getItem(0));
        a.urlInput.setText("cl");
        // "cl" must yield exactly one suggestion, so earlier queries such as "funny cats" do not
        // match it.
        assertEquals(1, a.urlInput.getAdapter().getCount());
        assertEquals("clips", a.urlInput.getAdapter().getItem(0));

        android.database.Cursor history = AppLocalDB.getInstance(a).ShowHistoryList();
        assertEquals(2, history.getCount());   // the page and the search; never the home page
        // Rows come newest first, so the last row is the earliest visit, plain.html.
        history.moveToLast();
        assertEquals(url + "plain.html", history.getString(history.getColumnIndexOrThrow("url")));
    }

    @Test
    public void tabsOpenSwitchCloseAndTheDrawerListsThemFromTheFirstOpening() {
        MainActivity a = start();
        open(a, url + "plain.html");
        tap(a, R.id.realtiveTabCount);
        // Row 0 of the drawer shows the first tab's page title.
        assertEquals("No clips", ((TextView) drawerRow(a, 0).findViewById(R.id.tvRecent)).getText().toString());

        tap(a, R.id.relativeNewTab);
        assertEquals(2, a.tabs.size());
        // currentTabIndex is static and 0-based: the second of two tabs is index 1, while the
        // counter shows "2".
        assertEquals(1, MainActivity.currentTabIndex);
        assertEquals("2", a.txtTabCount.getText().toString());
        open(a, url + "videos.html");
        WebView videos = a.getCurrentWebView();
        tap(a, R.id.relativeNewTab);

        tap(a, R.id.realtiveTabCount);
        // By now there are three tabs (plain, videos, blank, with the blank one current), so row 1
        // is the videos tab.
        drawerRow(a, 1).performClick();                  // switch
        assertEquals(videos, a.getCurrentWebView());
        assertEquals(url + "videos.html", a.urlInput.getText().toString());
        assertEquals(View.GONE, a.homepageLayout.getVisibility());

        tap(a, R.id.realtiveTabCount);
        // Closing a tab before the current one leaves two tabs and keeps the videos tab current
        // and visible, so the current index has to follow the shift.
        drawerRow(a, 0).findViewById(R.id.imgClose).performClick();   // the one left of the current
        assertEquals(2, a.tabs.size());
        assertEquals(videos, a.getCurrentWebView());
        assertEquals(View.VISIBLE, videos.getVisibility());

        tap(a, R.id.imgClosedata);
        // Closing the only other tab's page leaves one tab, reset to about:blank with the home
        // page shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCloseCurentTab).performClick();
        assertEquals(1, a.tabs.size());
        assertEquals("about:blank", a.getCurrentWebView().getUrl());
        assertEquals(View.VISIBLE, a.homepageLayout.getVisibility());

        tap(a, R.id.relativeNewTab);
        tap(a, R.id.imgClosedata);
        // Closing all tabs still leaves one fresh blank tab, and the counter reads "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCloseAllTabs).performClick();
        assertEquals(1, a.tabs.size());
        assertEquals("about:blank", a.getCurrentWebView().getUrl());
        assertEquals("1", a.txtTabCount.getText().toString());
    }

    @Test
    public void rotationKeepsTheOpenTabs() {
        start();   // the app's process, with its providers
        // A controller built directly allows configurationChange; the new landscape configuration
        // is derived from the current one so that only the orientation differs.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        open(screen.get(), url + "plain.html");
        tap(screen.get(), R.id.relativeNewTab);
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);
        assertEquals(2, screen.get().tabs.size());
        // The first tab keeps its loaded address across the change.
        assertEquals(url + "plain.html", screen.get().tabs.get(0).webView.getUrl());
    }

    @Test
    public void backForwardReloadHomeShortcutsAndOtherAppsOpenPages() {
        MainActivity a = start();
        open(a, url + "plain.html");
        open(a, url + "videos.html");
        // realtiveTab1 goes back and realtiveTab2 goes forward between the two pages loaded above.
        tap(a, R.id.realtiveTab1);
        assertEquals(url + "plain.html", a.getCurrentWebView().getUrl());
        tap(a, R.id.realtiveTab2);
        assertEquals(url + "videos.html", a.getCurrentWebView().getUrl());
        tap(a, R.id.imgReloadCancel);
        assertEquals(1, web(a).getReloadInvocations());
        // Home loads about:blank and also clears the WebView's back history.
        tap(a, R.id.realtiveTab4);
        assertEquals("about:blank", web(a).getLastLoadedUrl());
        assertTrue(web(a).wasClearHistoryCalled());
        assertEquals(View.VISIBLE, a.homepageLayout.getVisibility());

        // icon_3 is left out of this loop because it opens a separate screen, checked below,
        // instead of a site.
        int[] icons = {R.id.icon_1, R.id.icon_2, R.id.icon_4, R.id.icon_5, R.id.icon_6, R.id.icon_7, R.id.icon_8};
        String[] sites = {"https://www.instagram.com/", "https://www.facebook.com/watch", "https://twitter.com/twittervideo",
                "https://www.dailymotion.com/", "https://vimeo.com/watch", "https://www.tiktok.com/", "https://www.ted.com/"};
        for (int i = 0; i < icons.length; i++) {
            tap(a, icons[i]);
            assertEquals(sites[i], web(a).getLastLoadedUrl());
        }
        tap(a, R.id.icon_3);
        assertEquals(WhatsStatusActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Each start is a fresh MainActivity: a VIEW intent loads its address, and shared text is
        // searched on Google.
        assertEquals(url + "plain.html", web(start(new Intent(Intent.ACTION_VIEW, Uri.parse(url + "plain.html")))).getLastLoadedUrl());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        assertEquals("https://www.google.com/search?q=shared+words", web(start(send)).getLastLoadedUrl());
        Intent file = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://notes/1.txt"));
        // A share that carries only a stream and no text loads nothing but the blank home page.
        assertEquals("about:blank", web(start(file)).getLastLoadedUrl());
        MainActivity b = start(new Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "cats"));
        assertEquals("https://www.google.com/search?q=cats", web(b).getLastLoadedUrl());
        // A later VIEW intent to the running activity opens the address in a second tab instead of
        // replacing the first.
        b.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url + "videos.html")));
        assertEquals(2, b.tabs.size());
        assertEquals(url + "videos.html", web(b).getLastLoadedUrl());
    }

    @Test
    public void menuBookmarksOnceSharesFindsSwitchesModesTakesScreenshotAndLinksScreens() {
        MainActivity a = start();
        open(a, url + "plain.html");
        menu(a, 0, 0);
        assertEquals("Added Bookmark", ShadowToast.getTextOfLatestToast());
        // Bookmarking the same page twice updates the entry instead of adding another, so the
        // table holds one row.
        menu(a, 0, 0);
        assertEquals("Bookmark Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppLocalDB.getInstance(a).ShowBookmarkList().getCount());

        menu(a, 1, 0);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(url + "plain.html", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu(a, 1, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchPane).getVisibility());
        a.searchEdit.setText("text");
        // The listener is called the way the WebView would call it: active match 0 of 3 is shown
        // 1-based, as "1 / 3".
        new app.listener.FindResultListener(a).onFindResultReceived(0, 3, true);   // the WebView's answer
        assertEquals("1 / 3", a.searchCountView.getText().toString());
        tap(a, R.id.searchClose);
        assertEquals(View.GONE, a.findViewById(R.id.searchPane).getVisibility());

        menu(a, 0, 4);
        // The desktop-mode slot switches to a user agent containing "Windows NT" and reloads once.
        assertTrue(a.getCurrentWebView().getSettings().getUserAgentString().contains("Windows NT"));
        assertEquals(1, web(a).getReloadInvocations());
        menu(a, 0, 2);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("app_night_mode", false));
        assertEquals(Color.BLACK, web(a).getBackgroundColor());

        menu(a, 1, 1);
        // The screenshot slot stores a bitmap in Utils before starting the editor, which then
        // reads it from there.
        started(a, EditImageActivity.class, 871);
        assertNotNull(Utils.getBitmap());
        menu(a, 0, 1);
        started(a, BookMarkListActivity.class, 5941);
        menu(a, 0, 3);
        started(a, HistoryListActivity.class, 6941);
        menu(a, 1, 4);
        started(a, SettingsActivity.class, 7941);
        tap(a, R.id.realtiveTab5);
        assertEquals(DownloadedVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adBlockerEmptiesListedHostsAndReloadsWhenTheUpdateWorkerHasRun() throws Exception {
        MainActivity a = start();
        // The blocker update is unique work that MainActivity enqueues; it stays ENQUEUED until
        // something runs it.
        List<WorkInfo> work = WorkManager.getInstance(a).getWorkInfosForUniqueWork("ad_blok_jb").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        ShadowWebView web = web(a);
        // Before the update has run, the ad host is not known, so the request is not intercepted
        // and null is returned.
        assertNull(web.getWebViewClient().shouldInterceptRequest(a.getCurrentWebView(), "http://ads.example.test/a.js"));

        WorkManagerImpl.getInstance(a).startWork(work.get(0).getId().toString());   // the system runs it
        // Polls up to 100 times at 100 ms intervals until the worker's list marks the host as an
        // ad.
        for (int i = 0; i < 100 && !a.adBlocker.isAd("http://ads.example.test/a.js"); i++) {
            Host.idle(100);
        }
        // A blocked request gets a response with an empty body, so nothing loads; a tracker host
        // is also intercepted, while the backend page passes.
        assertEquals(0, web.getWebViewClient().shouldInterceptRequest(a.getCurrentWebView(), "http://ads.example.test/a.js").getData().available());
        assertNotNull(web.getWebViewClient().shouldInterceptRequest(a.getCurrentWebView(), "http://tracker.example.test/p"));
        assertNull(web.getWebViewClient().shouldInterceptRequest(a.getCurrentWebView(), url + "plain.html"));
    }

    @Test
    public void videoPagesShowTheDownloadButtonWhichOpensTheirLinksAndOtherPagesSayNone() {
        // vDomains is static, so it is reset at the end to keep later tests from seeing this list.
        Vidapp.vDomains = "[\"vimeo.com\"]";   // supported sites, as the config gives them
        MainActivity a = start();
        open(a, url + "videos.html");
        assertEquals(View.VISIBLE, a.downloadButton.getVisibility());
        // The tag records the button state: "1" on a page with detected video links, "3" on a
        // listed site, and "2" on a page with none.
        assertEquals("1", a.downloadButton.getTag());
        assertTrue(a.getCurrentTab().hasDownloadableVideo);
        tap(a, R.id.btn_download_video2);
        Intent links = started(a, VideoLinksActivity.class, 1591);
        assertEquals(url + "videos.html", links.getStringExtra("d_url"));
        assertEquals("Two clips", links.getStringExtra("d_title"));
        // Links are stored per page address in a static map, and videos.html yields two.
        assertEquals(2, MainActivity.detectedLinksByPage.get(url + "videos.html").size());

        open(a, "https://vimeo.com/12345");
        assertEquals("3", a.downloadButton.getTag());
        open(a, url + "plain.html");
        assertEquals("2", a.downloadButton.getTag());
        tap(a, R.id.btn_download_video2);
        // On a page without links, the button opens a dialog showing its empty view instead of the
        // links screen.
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, none.findViewById(R.id.mainNoView).getVisibility());
        Vidapp.vDomains = null;
    }

    @Test
    public void downloadFromUrlShowsAnAdOnlyWhenClicksAndTimeAllowOrEveryTimeAndAlwaysOpensItsScreen() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Ads need 2 clicks and a time limit of 60; the committed values are read at each tap.
        prefs.edit().putInt("pref_ad_times", 60).putInt("pref_ad_clicks", 2).commit();
        // These counters are static and survive between tests, so they are reset to the state a
        // new session starts with.
        Vidapp.lastAdTime = 0L;   // as the splash starts a session
        Vidapp.adCount = 0L;
        MainActivity a = start();
        long[] shown = new long[5];
        for (int i = 0; i < shown.length; i++) {
            // Only the fifth tap sets the every-time flag, and each tap must still start the
            // download-from-link screen whether or not an ad counts.
            prefs.edit().putInt("ad_every_time_down_link_ad", i == 4 ? 1 : 0).commit();
            tap(a, R.id.txtDownloadFromURL);
            assertEquals(DownloadFromLinkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            shown[i] = Vidapp.adCount;
        }
        // too few clicks, shown on the second, too soon after it twice, shown when set for every time
        assertArrayEquals(new long[]{0, 1, 1, 1, 2}, shown);
    }

    @Test
    public void pageDownloadsAskThenStartUnderTheFileNameLongPressOpensOrCopies() {
        MainActivity a = start();
        open(a, url + "plain.html");
        // Stands in for the WebView reporting a file link: the address, an empty user agent and
        // content disposition, the mime type and the length.
        web(a).getDownloadListener().onDownloadStart(url + "clip_90.mp4", "", "", "video/mp4", 5242880);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the file taken from the end of the url.
        assertTrue(shadowOf(ask).getMessage().toString().contains("clip_90.mp4"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(url + "clip_90.mp4", a.pendingUrl);
        assertEquals("clip_90.mp4", a.downloadFileName);
        // Accepting stores the pending url and file name and leads to the progress screen within 5
        // s.
        assertEquals(ProgressDownloadActivity.class, Host.follow(5000).getClass());

        web(a).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url + "videos.html"));
        web(a).getOnLongClickListener().onLongClick(a.getCurrentWebView());
        // Item 1 of the long-press menu for a link copies the address to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url + "videos.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
        web(a).getOnLongClickListener().onLongClick(a.getCurrentWebView());
        // Item 0 opens the link in a new, second tab.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, a.tabs.size());
        assertEquals(url + "videos.html", a.tabs.get(1).webView.getUrl());
    }

    @Test
    public void settingsFromTheGearTakeEffectAndBackOnHomeExitsThroughTheThankYouScreen() {
        MainActivity a = start();
        tap(a, R.id.icon_settings);
        Intent settings = started(a, SettingsActivity.class, 7941);
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("app_default_search", "1b")
                .putString("app_user_agent", "xUa_Firefox").putBoolean("app_adblocker", false).commit();
        // The result flags tell MainActivity which settings to re-read; each change below is
        // checked only because its flag is set.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("is_ab_changed", true)
                .putExtra("is_ua_changed", true).putExtra("is_se_changed", true));
        // With the blocker turned off, the activity drops its AdBlocker entirely.
        assertNull(a.adBlocker);
        assertEquals(Utils.getUserAgent("xUa_Firefox"), a.getCurrentWebView().getSettings().getUserAgentString());
        open(a, "news");
        // The "1b" choice is expected to search on DuckDuckGo.
        assertEquals("https://duckduckgo.com/?q=news", web(a).getLastLoadedUrl());

        MainActivity home = start();
        // Back on the home page offers an exit dialog instead of leaving directly.
        home.onBackPressed();
        Host.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        Host.idle(300);
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), exit.getComponent().getClassName());
        // The flags are compared whole, so the thank-you screen must start in a new, cleared task
        // with no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
    }
}
