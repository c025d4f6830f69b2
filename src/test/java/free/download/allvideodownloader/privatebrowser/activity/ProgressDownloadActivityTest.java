/*
 * Tests the download progress screen, and provides download helpers that the other activity tests
 * reuse. download stores one detected link for an address and opens the video-links screen in
 * paste-link mode. It then taps that link's download button and returns the progress activity the
 * tap started. until polls for a condition while idling the looper. The tests pause and resume a
 * download behind a local server that stalls halfway, show a gift whose ad loads always fail, and
 * drive a failed download through its delete confirmation. Pump keeps its records between tests,
 * so every record is deleted after each test.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.sun.net.httpserver.HttpServer;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import host.Host;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProgressDownloadActivityTest {

    @After
    public void forgetDownloads() {
        for (DownloadInfo info : Pump.getAllDownloadList()) {
            Pump.deleteById(info.getId());
        }
    }

    /** Chooses the one link the browser detected for url on the video-links screen; the progress screen opens. */
    static ProgressDownloadActivity download(String url) {
        return download(url, "clip");
    }

    /** The same for a page of the given title, which names the file. */
    static ProgressDownloadActivity download(String url, String title) {
        // The link mimics what the browser would detect: its address, an extension taken from
        // after the last dot (".../clip.mp4" gives "mp4"), and height 0.
        NVideoModel.LinksList link = new NVideoModel.LinksList();
        link.setN_link_url(url);
        link.setN_link_extension(url.substring(url.lastIndexOf('.') + 1));
        link.setN_link_height(0);
        // The map is keyed by the same address passed as d_url, which is how the links screen
        // finds this single link.
        MainActivity.detectedLinksByPage.put(url, new CopyOnWriteArrayList<>(List.of(link)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLinksActivity.class)
                .putExtra("d_url", url).putExtra("d_title", title).putExtra("type_", "paste_link");
        VideoLinksActivity links = (VideoLinksActivity) Host.start(intent);
        Host.idle(300);
        // The first row holds the only link; tapping its download button starts the progress
        // screen.
        links.recyclerView.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        return (ProgressDownloadActivity) Host.follow(3000);
    }

    static void until(BooleanSupplier done) {
        // Up to 100 checks with 100 ms of idling each; the final assertion fails the test if the
        // condition never held, and the extra idle lets the UI catch up.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.idle(100);
        }
        assertTrue(done.getAsBoolean());
        Host.idle(300);
    }

    static View row(ProgressDownloadActivity progress) {
        // The first visible row, or null when the list is empty.
        return ((RecyclerView) progress.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    @Test
    public void runningDownloadPausesAndResumesToTheWholeFile() throws Exception {
        // the host's network: each part of the clip stops halfway until the latch opens
        CountDownLatch stall = new CountDownLatch(1);
        // Port 0 picks a free loopback port. A cached pool lets each part request block on the
        // latch without holding up the others.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            // Each request is relayed to the backend's clip_180.mp4 with the client's Range
            // header, and the part's status and Content-Range are passed back.
            HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().url() + "clip_180.mp4").openConnection();
            c.setRequestProperty("Range", ex.getRequestHeaders().getFirst("Range"));
            byte[] body = c.getInputStream().readAllBytes();
            ex.getResponseHeaders().set("Content-Range", c.getHeaderField("Content-Range"));
            ex.sendResponseHeaders(c.getResponseCode(), body.length);
            // The full length is announced, but until the latch opens only half of each part is
            // written. For example, a 1000-byte part sends 500 bytes and then waits.
            int half = stall.getCount() == 0 ? body.length : body.length / 2;
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, 0, half);
                out.flush();
                // The wait is capped at 10 s. Errors, such as the client dropping the connection
                // on pause, are ignored so that the handler simply ends.
                stall.await(10, TimeUnit.SECONDS);
                out.write(body, half, body.length - half);
            } catch (Exception ignored) {
            }
        });
        slow.start();
        try {
            // The path is not used by the handler, which serves every path; it only ends the
            // address in ".mp4".
            String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/clip.mp4";
            ProgressDownloadActivity progress = download(url);
            // Waiting for the first bytes makes the pause hit a running download.
            until(() -> Pump.getAllDownloadList().get(0).getCompletedSize() > 0);
            View playPause = row(progress).findViewById(R.id.imgPlayPause);
            playPause.performClick();
            until(() -> Pump.getAllDownloadList().get(0).getStatus() == DownloadInfo.Status.PAUSED);
            assertEquals("paused", VideoLinksActivityTest.text(row(progress), R.id.tv_speed));

            // The latch opens before resuming, so the resumed requests receive whole parts.
            stall.countDown();
            playPause.performClick();
            until(() -> Pump.hasDownloadSucceedByUrl(url) != null);
            Host.idle(1000);
            File file = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/clip_1.mp4");
            // The saved file, named from the title "clip", must equal the served clip byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/clip_180.mp4")), Files.readAllBytes(file.toPath()));
            // A finished download leaves the in-progress list.
            assertEquals(0, ((RecyclerView) progress.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            slow.stop(0);
        }
    }

    /** The ad network has no ad to fill: native and banner loads fail on the main looper. */
    @Implements(AdLoader.Builder.class)
    public static class ShadowNoFillAdLoaderBuilder {
        /**
         * Static so that the loader shadow can reach the listener the builder captured;
         * withAdListener must run before loadAd, or the posted callback meets null.
         */
        static AdListener listener;
        @RealObject private AdLoader.Builder builder;

        @Implementation
        protected AdLoader.Builder withAdListener(AdListener adListener) {
            listener = adListener;
            return builder;
        }
    }

    @Implements(AdLoader.class)
    public static class ShadowNoFillAdLoader {
        @Implementation
        protected void loadAd(AdRequest adRequest) {
            AdListener listener = ShadowNoFillAdLoaderBuilder.listener;
            // Posting to the main looper delivers the failure later, when the test idles, instead
            // of during the load call.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
        }
    }

    @Implements(AdView.class)
    public static class ShadowNoFillAdView extends ShadowViewGroup {
        @RealObject private AdView adView;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            // AdView keeps its listener in a private field, read here by reflection so the failure
            // goes to the listener the screen set.
            AdListener listener = ReflectionHelpers.getField(adView, "adListener");
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
        }
    }

    @Test
    @Config(shadows = {ShadowNoFillAdLoaderBuilder.class, ShadowNoFillAdLoader.class, ShadowNoFillAdView.class})
    public void giftWithNoAdToShowStopsItsConfettiAndCanBeTappedAgain() {
        ProgressDownloadActivity progress = (ProgressDownloadActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), ProgressDownloadActivity.class));
        // A tap starts the confetti and requests an ad.
        progress.giftImage.performClick();
        assertTrue(progress.konfettiView.isActive());
        Host.idle(300);
        // After idling, the failed ad loads have run, and the confetti has stopped.
        assertFalse(progress.konfettiView.isActive());
        progress.giftImage.performClick();
        // The gift still responds to a second tap after the failure.
        assertTrue(progress.konfettiView.isActive());
    }

    @Test
    public void missingFileEndsFailedAndDeleteAsksThenRemovesIt() {
        String url = Host.backend().url() + "missing.mp4";
        ProgressDownloadActivity progress = download(url);
        // This download must end FAILED, and its row's button goes back to the download icon.
        until(() -> Pump.getAllDownloadList().get(0).getStatus() == DownloadInfo.Status.FAILED);
        assertEquals(R.drawable.icon_download, shadowOf(((ImageView) row(progress).findViewById(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId());

        // Delete asks first; confirming removes the record and any partial file in the external
        // cache, and the empty-state view appears.
        row(progress).findViewById(R.id.imgClose).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        assertTrue(Pump.getAllDownloadList().isEmpty());
        assertFalse(new File(progress.getExternalCacheDir(), "clip_1.mp4").exists());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.relative_error).getVisibility());
    }
}
