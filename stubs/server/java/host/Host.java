/*
 * The host's part, played under Robolectric for the start command and the tests: what Android
 * does around the app and nothing more. It starts the backend replacement on loopback and points
 * the app at it (system property backend.url), plays the device's network (which reaches only
 * this machine), launches the launcher activity, starts each activity the app asks for, and
 * runs the main looper while the app's threads work.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import free.download.allvideodownloader.privatebrowser.server.AdBlokUpdater;

public final class Host {
    private static BackendServer backend;
    private static Application providersOf;

    /** The backend replacement, started once per sandbox, with the app pointed at it; the device's network. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start();
            network();
        }
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    /**
     * The device's network reaches only this machine: http to loopback goes through, the outside
     * services the app names (search suggestions, the ad block lists) are answered by the backend
     * replacement, and any other host is unknown. URL handlers are JVM-wide: the first sandbox sets them.
     */
    private static void network() {
        try {
            URL direct = new URL("http://127.0.0.1/");   // made before the factory, so it keeps the JDK's http handler
            URL.setURLStreamHandlerFactory(protocol -> !protocol.matches("https?") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String to = u.getProtocol().equals("http") && u.getHost().matches("localhost|127(\\.\\d+){3}") ? u.toString()
                            : u.getHost().equals("www.google.com") && u.getPath().equals("/complete/search") ? backend.url() + "complete/search?" + u.getQuery()
                            : Arrays.asList(AdBlokUpdater.blockListUrls).contains(u.toString()) ? backend.url() + "blocklist.txt" : null;
                    if (to == null) {
                        throw new UnknownHostException(u.getHost());
                    }
                    return new URL(direct, to).openConnection();
                }
            });
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (Error alreadySet) {
            // set by the host of an earlier sandbox
        }
    }

    /** Starts the activity that the manifest names as the launcher, as Android does on a tap. */
    public static Activity launch() {
        backend();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            startProviders();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android creates the manifest's content providers (WorkManager's initializer among them) when
     * the app's process starts; Robolectric does not. Each test's app is a new process, so the
     * WorkManager of the previous one is gone.
     */
    private static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == providersOf) {
            return;
        }
        providersOf = app;
        try {
            Field previous = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            previous.setAccessible(true);
            previous.set(null, null);
            WorkManagerImpl.setDelegate(null);
            // so is FileProvider's cache of the storage roots it served
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            // Here the providers are created after Application.onCreate has run; Android creates
            // them before it, so an app that needs a provider in onCreate behaves differently.
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app has asked to start, started; null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Runs the main looper for the given app time, letting network and worker threads answer. */
    public static void idle(long millis) {
        // Each 100 ms step of app time gives other threads only 20 ms of wall time, so app time
        // runs five times faster than on a device; a 3000 ms idle waits about 600 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until the app asks for another activity (or the time runs out), then starts it. */
    public static Activity follow(long millis) {
        for (long t = 0; t < millis; t += 200) {
            idle(200);
            Activity next = next();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * What a WebView does with the page it was last asked to load (Robolectric's loads nothing):
     * the page enters the back/forward list, the client hears it start, is asked on a WebView
     * thread for the page and each resource it names (src="..."), the page's <title> (else its
     * address) becomes the WebView's title, the progress reaches 100 and the client hears it finish. Pages of the
     * backend replacement are fetched; any other counts as one without resources or title.
     */
    public static void page(WebView webView) {
        final String url = webView.getUrl();
        final ShadowWebView web = shadowOf(webView);
        web.pushEntryToHistory(url);
        final WebViewClient client = web.getWebViewClient();
        client.onPageStarted(webView, url, null);
        final List<String> requests = new ArrayList<>(Collections.singletonList(url));
        ((ShadowTitledWebView) web).setTitle(url, url);
        if (backend != null && url.startsWith(backend.url())) {
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher title = Pattern.compile("<title>([^<]*)</title>").matcher(html);
                if (title.find()) {
                    ((ShadowTitledWebView) web).setTitle(url, title.group(1));
                }
                // Only double-quoted src attributes count; a real WebView also requests
                // stylesheets, single-quoted or unquoted sources and whatever scripts fetch.
                Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
                while (src.find()) {
                    requests.add(new URL(new URL(url), src.group(1)).toString());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only the String overload is called and its result dropped; a real WebView calls the
        // WebResourceRequest overload and uses a returned response instead of fetching.
        Thread io = new Thread(() -> requests.forEach(r -> client.shouldInterceptRequest(webView, r)));
        io.start();
        try {
            io.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Progress jumps straight to 100; a real WebView also reports the values in between while
        // the page loads.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
