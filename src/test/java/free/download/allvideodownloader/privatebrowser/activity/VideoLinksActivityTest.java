/*
 * Robolectric tests of the video links screen: openLinks starts it for a page on Host.backend()
 * and lets the looper run while it collects links and reads each one's length and bit rate through
 * the media metadata reader, whose answers the tests set. The size shown is worked out from those
 * two values, duration times bit rate over eight. Links the browser already found come from
 * MainActivity.detectedLinksByPage, a static map cleared before each test, and downloads are
 * deleted after each so that a finished download cannot leak into the next test. One test shadows
 * the reader to count readers made and released; another serves a page from a local HTTP server to
 * check parsing on the device.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import host.Host;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VideoLinksActivityTest {

    @Before
    public void browserDetectedNothing() {
        // The map is static and outlives a test, so it starts empty each time.
        MainActivity.detectedLinksByPage.clear();
    }

    @After
    public void forgetDownloads() {
        // Downloads are kept by Pump across tests; removing them stops a finished download from
        // leaking into the next test.
        for (DownloadInfo info : Pump.getAllDownloadList()) {
            Pump.deleteById(info.getId());
        }
    }

    /**
     * The title "Two clips" becomes the file name of any download; the idle gives the link check
     * time to fill the list.
     */
    static VideoLinksActivity openLinks(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLinksActivity.class)
                .putExtra("d_url", Host.backend().url() + page).putExtra("d_title", "Two clips").putExtra("type_", "natural");
        VideoLinksActivity links = (VideoLinksActivity) Host.start(intent);
        Host.idle(1500);
        return links;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenLinkDownloadsToItsNameAndEndsInTheDownloadedList() throws Exception {
        String clip = Host.backend().url() + "clip_180.mp4";
        // what the platform's media reader finds in the file: 2 s at 22384 bit/s
        ShadowMediaMetadataRetriever.addMetadata(clip, METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(clip, METADATA_KEY_BITRATE, "22384");
        VideoLinksActivity links = openLinks("videos.html");
        assertEquals(2, links.links.size());
        View row = links.recyclerView.getChildAt(0);
        assertEquals("320 x 180", text(row, R.id.txtQuality));
        // 2 s at 22384 bit/s gives 22384 × 2 / 8 = 5596 bytes.
        assertEquals(Formatter.formatFileSize(links, 5596), text(row, R.id.txtSize));
        // 2000 ms shows as "00:02".
        assertEquals("00:02", links.durationText.getText().toString());

        row.findViewById(R.id.btnDownload).performClick();
        ProgressDownloadActivity progress = (ProgressDownloadActivity) Host.follow(5000);
        Host.idle(1000);
        progress.findViewById(R.id.imgDownloaded).performClick();
        DownloadedVideoActivity finished = (DownloadedVideoActivity) Host.follow(3000);
        Host.idle(1000);

        // The saved file is named from the title plus "_1" and the extension.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/Two clips_1.mp4");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/clip_180.mp4")), Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), Pump.hasDownloadSucceedByUrl(clip).getFilePath());
        RecyclerView list = finished.findViewById(R.id.recyclerView);
        assertEquals("Two clips_1.mp4", text(list.getChildAt(0), R.id.txtTitle));
    }

    @Test
    public void eachRowShowsTheSizeOfItsOwnLinkWhenTheCheckAddsLinksAboveTheFoundOne() {
        String clip90 = Host.backend().url() + "clip_90.mp4", clip180 = Host.backend().url() + "clip_180.mp4";
        ShadowMediaMetadataRetriever.addMetadata(clip90, METADATA_KEY_DURATION, "2000");
        // The small clip at 8000 bit/s for 2 s gives 8000 × 2 / 8 = 2000 bytes.
        ShadowMediaMetadataRetriever.addMetadata(clip90, METADATA_KEY_BITRATE, "8000");
        ShadowMediaMetadataRetriever.addMetadata(clip180, METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(clip180, METADATA_KEY_BITRATE, "22384");
        // the browser found the small clip on the page; the link check then adds both clips above it
        NVideoModel.LinksList found = new NVideoModel.LinksList();
        found.setN_link_url(clip90);
        found.setN_link_extension("mp4");
        MainActivity.detectedLinksByPage.put(Host.backend().url() + "videos.html", new CopyOnWriteArrayList<>(new NVideoModel.LinksList[]{found}));
        VideoLinksActivity links = openLinks("videos.html");
        // The two clips from the page plus the one already found make three rows.
        assertEquals(3, links.links.size());
        // Rows keep their own sizes: 5596 for clip_180 at the top, 2000 for clip_90, then 2000 for
        // the found clip_90.
        assertEquals(Formatter.formatFileSize(links, 5596), text(links.recyclerView.getChildAt(0), R.id.txtSize));
        assertEquals(Formatter.formatFileSize(links, 2000), text(links.recyclerView.getChildAt(1), R.id.txtSize));
        assertEquals(Formatter.formatFileSize(links, 2000), text(links.recyclerView.getChildAt(2), R.id.txtSize));
    }

    /** The platform's media reader, counting the readers made and released. */
    @Implements(MediaMetadataRetriever.class)
    public static class CountedRetriever extends ShadowMediaMetadataRetriever {
        /**
         * The counters are only compared with each other, so what counts is that every reader made
         * is also released.
         */
        static final AtomicInteger made = new AtomicInteger(), released = new AtomicInteger();

        @Implementation
        protected void __constructor__() {
            made.incrementAndGet();
        }

        @Implementation
        protected void release() {
            released.incrementAndGet();
        }
    }

    @Test
    @Config(shadows = CountedRetriever.class)
    public void linkWhoseLengthIsNoNumberShowsSizeUnknownAndReleasesItsReader() {
        // A length that is no number makes the size unknown.
        ShadowMediaMetadataRetriever.addMetadata(Host.backend().url() + "clip_180.mp4", METADATA_KEY_DURATION, "n/a");
        VideoLinksActivity links = openLinks("videos.html");
        assertEquals(links.getString(R.string.size_unknown), text(links.recyclerView.getChildAt(0), R.id.txtSize));
        // Equal counts show the reader is released even when reading the length fails.
        assertEquals(CountedRetriever.made.get(), CountedRetriever.released.get());
    }

    @Test
    public void pageOfALocalParseHostIsParsedOnTheDevice() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/watch", exchange -> {
            // The page holds the link as JSON with escaped slashes; the test expects it unescaped.
            byte[] page = "<script>{\"contentUrl\":\"https:\\/\\/cdn.example\\/a.mp4\"}</script>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            // This entry marks localhost as a parse host of type fb, and InitLocalParseData loads
            // it.
            Vidapp.localParseData = "[{\"domain\":\"localhost\",\"type\":\"fb\",\"isUse\":true}]";
            Utils.InitLocalParseData();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLinksActivity.class).putExtra("d_url",
                    "http://localhost:" + server.getAddress().getPort() + "/watch").putExtra("d_title", "clip").putExtra("type_", "natural");
            VideoLinksActivity links = (VideoLinksActivity) Host.start(intent);
            Host.idle(1500);
            assertEquals("https://cdn.example/a.mp4", links.links.get(0).getN_link_url());
        } finally {
            // The parse data is static, so it is reset and reloaded for the tests that follow.
            Vidapp.localParseData = null;
            Utils.InitLocalParseData();
            server.stop(0);
        }
    }

    @Test
    public void pageWithoutLinksShowsTheEmptyState() {
        VideoLinksActivity links = openLinks("plain.html");
        // A page without links hides the loading card and shows the error layout.
        assertEquals(View.GONE, links.loadingCard.getVisibility());
        assertEquals(View.VISIBLE, links.errorLayout.getVisibility());
    }
}
