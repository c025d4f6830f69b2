/*
 * Collects the app's static helpers: video-link lookup, domain checks, log calls to the backend,
 * storage moves, screenshots and small UI utilities. The lookup picks a local-parse rule by host
 * from lists that the Init methods build out of Vidapp's config strings, so those methods must run
 * before checkVideoLink or IsNonVideoURL can match anything. Every lookup request goes through
 * enqueue, which records it in pendingCalls so that cancelRetroCall can cancel outstanding
 * requests and suppress their callbacks. The static bitmap field carries a screenshot from
 * takeScreenShot, through setBitmap, to EditImageActivity, and recycle frees it.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.google.gson.Gson;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.UrlCipher;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.model.LocalParseGson;
import free.download.allvideodownloader.privatebrowser.model.LogModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;
import free.download.allvideodownloader.privatebrowser.parse.FbParser;
import free.download.allvideodownloader.privatebrowser.parse.InsParser;
import free.download.allvideodownloader.privatebrowser.parse.PnhParser;
import free.download.allvideodownloader.privatebrowser.parse.VimPaser;
import free.download.allvideodownloader.privatebrowser.parse.YouParser;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.rating.RatingBarListener;
import app.rating.RatingDialogClickListener;
import callback.LinksCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Extensions are lower case and without the dot, matching what extension() returns.
     */
    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v", "flv", "ts");

    // runtime forms of the raw Vidapp config strings, filled by the Init* methods
    private static List<LocalParseGson> localParseList = new ArrayList<>();
    /**
     * Stays empty until InitYTDomains runs, so IsNonVideoURL answers false before then.
     */
    private static List<String> ytDomainList = new ArrayList<>();

    // lookups in flight, cancelled when their screen closes
    private static final List<Call<?>> pendingCalls = new ArrayList<>();

    // screenshot handed from the browser to the editor
    private static Bitmap bitmap;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Value of the checksum header: MD5 of the request fields it is built from.
     */
    public static String getAuthKey(String data) {
        // Callers build data by joining the request fields in the order they are sent, for example
        // title + url in fetchFromServer.
        return UrlCipher.md5Hex(data);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Any exception, including the one thrown for an unknown package, counts as not
            // installed.
            Vidapp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Must be called on a thread with a Looper, such as the main thread.
     */
    public static void showToastMsg(String msg, Context context, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void openKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a view it asks to show input for that view; without one it toggles the keyboard in
        // forced mode, which also hides a keyboard that is already shown.
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so that a window token exists even when nothing has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the URL as a custom tab where the browser supports it, else as a plain view intent.
     */
    public static void runCustomtab(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        // A SESSION extra, even a null one, is what marks the intent as a custom tab request;
        // browsers without that support simply open the URL.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        // When nothing can handle the URL, a toast is shown instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastMsg("No browser found", activity, false);
        }
    }

    /**
     * Shared by both log senders; the reply is only logged and its body is never read.
     */
    private static final Callback<LogModel> LOG_CALLBACK = new Callback<LogModel>() {
        @Override
        public void onResponse(Call<LogModel> call, Response<LogModel> response) {
            Log.d(TAG, "log sent: " + response.code());
        }

        @Override
        public void onFailure(Call<LogModel> call, Throwable t) {
            Log.w(TAG, "log not sent", t);
        }
    };

    public static void sendLogForHomeAd(String hType, String hTag, String hFormat) {
        ServerAPI api = ServerClient.getAPIobject().create(ServerAPI.class);
        // The checksum covers the three fields joined in the order they are sent.
        api.LogForHomeAd(getAuthKey(hType + hTag + hFormat), hType, hTag, hFormat).enqueue(LOG_CALLBACK);
    }

    public static void sendLogForLocalParse(String url, String log) {
        ServerAPI api = ServerClient.getAPIobject().create(ServerAPI.class);
        // The checksum covers url + log, in that order.
        api.LogForLocalParse(getAuthKey(url + log), url, log).enqueue(LOG_CALLBACK);
    }

    public static void InitLocalParseData() {
        LocalParseGson[] rules = new Gson().fromJson(Vidapp.localParseData, LocalParseGson[].class);
        // Gson returns null for a null or empty config string, which becomes an empty rule list
        // rather than null.
        localParseList = rules == null ? new ArrayList<>() : Arrays.asList(rules);
    }

    public static void InitYTDomains() {
        String[] domains = new Gson().fromJson(Vidapp.ytDomains, String[].class);
        ytDomainList = domains == null ? new ArrayList<>() : Arrays.asList(domains);
    }

    public static void InitVDomains() {
        String[] domains = new Gson().fromJson(Vidapp.vDomains, String[].class);
        // Unlike the other Init methods, this one leaves null rather than an empty list when the
        // config is missing.
        Vidapp.supportedSites = domains == null ? null : Arrays.asList(domains);
    }

    public static void InitRegexUrl() {
        // Stored as parsed, so the value is null when the config string is null or empty.
        Vidapp.videoUrlRegexes = new Gson().fromJson(Vidapp.regexUrl, String[].class);
    }

    /**
     * Looks up the video links of a page. A page whose host has an active local-parse rule is
     * fetched and parsed here (code 2); otherwise, or when that finds nothing, the backend is
     * asked (code 1). Failure gives code 0. Retrofit calls the listener back on the main thread.
     */
    public static void checkVideoLink(final Activity activity, final String url, final String title, final String place, final ApiResListener listener) {
        // Takes the first active rule, in config order, whose domain occurs inside the host.
        final LocalParseGson rule = findLocalParseRule(url);
        if (rule == null) {
            fetchFromServer(url, title, place, listener);
            return;
        }
        // Any exception while building or enqueuing the page fetch falls back to the server
        // lookup.
        try {
            Call<String> call = ServerClient.getAPIobject().create(ServerAPI.class).fetchLocalParse(url);
            // Goes through enqueue, so after cancelRetroCall this callback and the listener are
            // never called.
            enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    ArrayList<NVideoModel.LinksList> links = new ArrayList<>();
                    if (response.isSuccessful() && response.body() != null) {
                        // The emptiness check right after this relies on findLinks delivering its
                        // links through the callback before it returns.
                        parsePage(rule.getType(), title, response.body(), links::addAll);
                    }
                    // A failed response, an empty body or a page with no links all fall back to
                    // the server, so code 2 always carries at least one link.
                    if (links.isEmpty()) {
                        fetchFromServer(url, title, place, listener);
                    } else {
                        // The log argument carries the rule type, for example "fb".
                        listener.onResGet(2, null, links, rule.getType());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure of the page fetch also falls back, so code 0 can come only
                    // from the server lookup.
                    fetchFromServer(url, title, place, listener);
                }
            });
        } catch (Exception e) {
            fetchFromServer(url, title, place, listener);
        }
    }

    private static LocalParseGson findLocalParseRule(String url) {
        // getHost returns "" for unparsable URLs, so no rule with a non-empty domain can match and
        // the lookup goes to the server.
        String host = getHost(url).toLowerCase(Locale.ROOT);
        for (LocalParseGson rule : localParseList) {
            // Matching is by containment, not by suffix: a rule domain of example.com also matches
            // notexample.com and example.com.mirror.net.
            if (rule.isUse() && rule.getDomain() != null && !rule.getDomain().isEmpty() && host.contains(rule.getDomain().toLowerCase(Locale.ROOT))) {
                return rule;
            }
        }
        return null;
    }

    private static void parsePage(String type, String title, String page, LinksCallback handler) {
        // A null type becomes the empty case; an unknown type parses nothing, which leaves the
        // list empty and sends the lookup to the server.
        switch (type == null ? "" : type) {
            case "fb":
                new FbParser(handler, title).findLinks(page);
                break;
            case "ins":
                new InsParser(handler, title).findLinks(page);
                break;
            case "pnh":
                new PnhParser(handler, title).findLinks(page);
                break;
            case "vim":
                new VimPaser(handler, title).findLinks(page);
                break;
            case "you":
                new YouParser(handler, title).findLinks(page);
                break;
        }
    }

    private static void fetchFromServer(String url, String title, String place, final ApiResListener listener) {
        // av2 is a fresh token and av1 the page URL sealed with it
        String token = Base64.encodeToString(String.valueOf(System.currentTimeMillis()).getBytes(), Base64.NO_WRAP);
        Call<NVideoModel> call = ServerClient.getAPIobject().create(ServerAPI.class)
                .FetchVDLinks(getAuthKey(title + url), title, url, UrlCipher.encryptUrl(url, token), token, place);
        enqueue(call, new Callback<NVideoModel>() {
            @Override
            public void onResponse(Call<NVideoModel> call, Response<NVideoModel> response) {
                // A non-2xx status or an empty body is reported as code 0, the same as a network
                // error.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onResGet(1, response.body(), null, "");
                } else {
                    listener.onResGet(0, null, null, "");
                }
            }

            @Override
            public void onFailure(Call<NVideoModel> call, Throwable t) {
                listener.onResGet(0, null, null, "");
            }
        });
    }

    private static <T> void enqueue(final Call<T> call, final Callback<T> callback) {
        synchronized (pendingCalls) {
            // The call is registered before it is enqueued, so cancelRetroCall can reach it while
            // it is still queued.
            pendingCalls.add(call);
        }
        // Wraps the callback so every completion first leaves pendingCalls and is then passed on
        // only if the call was not cancelled.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (finished(c)) {
                    callback.onResponse(c, response);
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (finished(c)) {
                    callback.onFailure(c, t);
                }
            }
        });
    }

    // drops the call from the pending list; false when it was cancelled
    private static boolean finished(Call<?> call) {
        synchronized (pendingCalls) {
            pendingCalls.remove(call);
        }
        // Retrofit also calls onFailure for a cancelled call; checking isCanceled keeps that
        // failure from reaching the caller's listener.
        return !call.isCanceled();
    }

    /**
     * Cancels the lookups started through enqueue; the log sends call enqueue on Retrofit
     * directly, so they are not tracked and are not cancelled.
     */
    public static void cancelRetroCall() {
        // Takes the same lock as finished, so a completing call cannot change the list while it is
        // being iterated.
        synchronized (pendingCalls) {
            for (Call<?> call : pendingCalls) {
                call.cancel();
            }
            pendingCalls.clear();
        }
    }

    public static boolean IsValidUrl(String url) {
        // Requires both an http or https scheme and a full match of the web-URL pattern; null is
        // invalid.
        return url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Pages of the hosts the config lists as not downloadable.
     */
    public static boolean IsNonVideoURL(String url) {
        String host = getHost(url).toLowerCase(Locale.ROOT);
        for (String domain : ytDomainList) {
            // Matches the exact host or a subdomain: for the entry example.com, m.example.com
            // matches but notexample.com does not; empty entries are skipped.
            if (!domain.isEmpty() && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    /**
     * YouTube pages, which are never downloaded whatever the config says.
     */
    public static boolean hasNonValidUrl(String url) {
        String host = getHost(url).toLowerCase(Locale.ROOT);
        return host.equals("youtu.be") || host.equals("youtube.com") || host.endsWith(".youtube.com");
    }

    public static String getHost(String url) {
        // Relative, schemeless or null input gives "" and never null, so callers can lower-case
        // the result directly.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * A name usable as a file name: characters file systems refuse are dropped, null gives "".
     */
    public static String VerifyTitle(String title) {
        if (title == null) {
            return "";
        }
        // Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and control characters, then trims; for example "a/b: c?" gives "ab c", and the
        // result can be empty.
        return title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "").trim();
    }

    public static String convertMillieToHMmSs(long millis) {
        // Works in whole seconds and drops the remainder; for example 3723500 ms gives 1:02:03,
        // and 65000 ms gives 01:05.
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getSearch(String code) {
        // Returns a template with %s where the query goes; an unknown or empty code gives the
        // default engine, and a null code throws NullPointerException from the string switch.
        switch (code) {
            case "1b":
                return "https://duckduckgo.com/?q=%s";
            case "14b":
                return "https://www.facebook.com/search/top/?q=%s";
            case "30b":
                return "https://www.bing.com/search?q=%s";
            case "120b":
                return "https://www.ask.com/web?q=%s";
            case "60b":
                return "https://search.yahoo.com/search?p=%s";
            case "240b":
                return "https://search.aol.com/aol/search?q=%s";
            case "3440b":
                return "https://www.ecosia.org/search?q=%s";
            default:
                return "https://www.google.com/search?q=%s";
        }
    }

    /**
     * The user agent for a settings code; "" keeps the WebView's own.
     */
    public static String getUserAgent(String code) {
        // A null code throws NullPointerException from the string switch, so callers must pass a
        // non-null settings value.
        switch (code) {
            case "xUa_Android":
                return "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36";
            case "xUa_IE":
                return "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko";
            case "xUa_Chrome":
                return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36";
            case "xUa_Firefox":
                return "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:109.0) Gecko/20100101 Firefox/117.0";
            case "xUa_Opera":
                return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36 OPR/102.0.0.0";
            case "xUa_Safari":
                return "Mozilla/5.0 (Macintosh; Intel Mac OS X 13_5) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Safari/605.1.15";
            case "xUa_Edge":
                return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36 Edg/116.0.1938.69";
            case "xUa_Brave":
                return "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36 Brave/116";
            default:
                return "";
        }
    }

    /**
     * A round badge with the first letter of the title (or host), stored as the history icon.
     */
    public static Bitmap getLogoTxt(String url, String title) {
        // Falls back to the host when the title is empty, and to # when both the title and the
        // host are empty.
        String text = TextUtils.isEmpty(title) ? getHost(url) : title;
        String letter = text.isEmpty() ? "#" : text.substring(0, 1).toUpperCase(Locale.ROOT);
        Bitmap logo = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(logo);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The hue comes from the host's hash, so every page of one host gets the same colour; %
        // keeps it between -359 and 359, and abs brings it to 0..359.
        float[] hsv = {Math.abs(getHost(url).hashCode() % 360), 0.6f, 0.8f};
        paint.setColor(Color.HSVToColor(hsv));
        canvas.drawCircle(48, 48, 48, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting down by half of descent plus ascent centres the glyph vertically on y = 48.
        canvas.drawText(letter, 48, 48 - (paint.descent() + paint.ascent()) / 2, paint);
        return logo;
    }

    /**
     * Draws the activity's window (or only its content) into a bitmap; without the status bar the
     * top inset is cut off.
     */
    public static Bitmap takeScreenShot(Activity activity, boolean wholeWindow, boolean withStatusBar) {
        View view = wholeWindow ? activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content);
        // A view that has not been laid out has zero size, and createBitmap would throw for it, so
        // null is returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int top = 0;
        if (wholeWindow && !withStatusBar) {
            // Reads the framework's status bar height resource; when it is missing, the image is
            // kept whole.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Capped at height - 1, so the cropped bitmap keeps at least one row.
            top = id > 0 ? Math.min(activity.getResources().getDimensionPixelSize(id), shot.getHeight() - 1) : 0;
        }
        // For example, a 1080x2400 shot with a 63-pixel status bar becomes 1080x2337.
        return top > 0 ? Bitmap.createBitmap(shot, 0, top, shot.getWidth(), shot.getHeight() - top) : shot;
    }

    public static void setBitmap(Bitmap screenshot) {
        // Replaces the reference without recycling any previous bitmap.
        bitmap = screenshot;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The field is cleared too, so an EditImageActivity started later finds null and closes
        // with its toast.
        bitmap = null;
    }

    /**
     * Asks for a rating once: the dialog is skipped after the user has rated.
     */
    public static void showRateUsDialog(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean("app_user_rated_app", false)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(activity);
        message.setText("Enjoying the app? Please rate us.");
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        TextView button = new TextView(activity);
        button.setText("RATE");
        button.setPadding(24, 24, 24, 24);
        // A one-element array handed to both listeners, so they share a single mutable rating
        // value.
        int[] ratings = new int[1];
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(button, ratings));
        button.setOnClickListener(new RatingDialogClickListener(dialog, prefs, ratings, activity));
        layout.addView(message);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(button);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Statuses go to Download/DownloaderApp/SavedStatus; finished downloads move from the app's
     * cache folder to Download/DownloaderApp. Runs off the main thread and reports on it: result 1
     * with the new path, or 0. A download already moved reports its existing path again.
     */
    public static void MoveToDownloads(final Context context, final String fileName, final Uri source, final boolean fromUri, final int position, final boolean fromCache, final MoveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = 0;
                String path = "";
                // fromCache chooses the downloads folder; otherwise the status subfolder is used.
                File dir = new File(Environment.getExternalStorageDirectory(), fromCache ? "Download/DownloaderApp" : "Download/DownloaderApp/SavedStatus");
                File target = new File(dir, fileName);
                try {
                    // Locks on the class so two moves cannot create the folder or write the same
                    // target at the same time.
                    synchronized (Utils.class) {
                        if (dir.isDirectory() || dir.mkdirs()) {
                            if (fromUri) {
                                // Copies from the content URI and leaves the source in place; copy
                                // closes both streams.
                                copy(context.getContentResolver().openInputStream(source), target);
                            } else {
                                File cached = new File(context.getExternalCacheDir(), fileName);
                                // A rename is tried first; when it fails, for example across file
                                // systems, the file is copied and the cache file is deleted, and a
                                // missing cache file writes nothing.
                                if (cached.isFile() && !cached.renameTo(target)) {
                                    copy(new FileInputStream(cached), target);
                                    cached.delete();
                                }
                            }
                        }
                        // Success is judged by whether the target exists, not by which branch ran.
                        if (target.isFile()) {
                            result = 1;
                            path = target.getAbsolutePath();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                final int finalResult = result;
                final String finalPath = path;
                // Posted to the main looper, so listeners may update views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMoved(finalResult, position, finalPath);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, File target) throws Exception {
        // Both streams are closed even on failure, including the input stream that was passed in.
        try (InputStream input = in; OutputStream output = new FileOutputStream(target)) {
            // Copies in 16 KiB chunks.
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // Takes the text after the last dot, lower-cased; for example clip.Final.MP4 gives mp4,
        // and a name without a dot gives "".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImageFile(String path) {
        return IMAGE_EXT.contains(extension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXT.contains(extension(path));
    }

    /**
     * MIME type by file extension; never null (any type when unknown).
     */
    public static String getMimeType(Uri uri) {
        // A null last path segment becomes "" through extension().
        String ext = extension(uri.getLastPathSegment());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = VIDEO_EXT.contains(ext) ? "video/" + ext : IMAGE_EXT.contains(ext) ? "image/" + ext : "*/*";
        }
        return type;
    }

    /**
     * The status folder of a chat app, relative to the storage root and already URL-encoded, as
     * the folder picker's document ids spell it.
     */
    public static String fetchWaOrWaBPath(String packageName) {
        // %2F and %20 are the URL-encoded slash and space; on Android 11 and above the folder is
        // prefixed with Android%2Fmedia%2F, the package name and %2F.
        String folder = (packageName.equals("com.whatsapp.w4b") ? "WhatsApp%20Business" : "WhatsApp") + "%2FMedia%2F.Statuses";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return "Android%2Fmedia%2F" + packageName + "%2F" + folder;
        }
        return folder;
    }

    // what a picked folder of the chat app's statuses contains
    public static String fetchWAPath() {
        return "WhatsApp%2FMedia%2F.Statuses";
    }

    // what a picked folder of the business app's statuses contains
    public static String fetchWABusinessPath() {
        return "WhatsApp%20Business%2FMedia%2F.Statuses";
    }

    /**
     * The files of a granted folder tree, without ".nomedia"; empty when there is none.
     */
    public static ArrayList<WaWabModel> NewListFiles(String treeUri) {
        ArrayList<WaWabModel> files = new ArrayList<>();
        // A null or empty URI returns the empty list without touching storage.
        if (TextUtils.isEmpty(treeUri)) {
            return files;
        }
        try {
            // Needs a folder tree URI that the user granted; a revoked grant or a bad URI throws,
            // and the catch below leaves the list empty or partly filled.
            DocumentFile dir = DocumentFile.fromTreeUri(Vidapp.getInstance(), Uri.parse(treeUri));
            if (dir != null) {
                for (DocumentFile file : dir.listFiles()) {
                    // Keeps files only, skipping subfolders and entries without a name.
                    if (file.isFile() && file.getName() != null && !file.getName().equals(".nomedia")) {
                        files.add(new WaWabModel(file.getName(), file.getUri().toString()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }
}
