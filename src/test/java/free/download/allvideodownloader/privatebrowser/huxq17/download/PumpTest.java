package free.download.allvideodownloader.privatebrowser.huxq17.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.task.DownloadTaskExecutor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PumpTest {
    private final List<String> heard = new ArrayList<>();
    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = BackendServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Submits the served file as the video-links screen does and returns its id. */
    private String submit(String name, DownloadTaskExecutor executor) {
        String url = server.url() + name;
        Pump.newRequest(url, new File(activity.getExternalCacheDir(), name).getPath())
                .setRequestBuilder(new Request.Builder().addHeader("Referer", server.url()))
                .setDownloadTaskExecutor(executor)
                .listener(new DownloadListener(activity) {
                    @Override
                    public void onProgress(int progress) {
                        heard.add(String.valueOf(getDownloadInfo().getStatus()));
                    }

                    @Override
                    public void onSuccess(DownloadInfo info) {
                        heard.add("success");
                    }

                    @Override
                    public void onFailed(DownloadInfo info) {
                        heard.add("failed");
                    }
                }).threadNum(2).setRetry(2, 1000).submit();
        return url;
    }

    private void await(String event) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (heard.contains(event)) {
                return;
            }
        }
        fail("not heard: " + event + " in " + heard);
    }

    private void assertSameBytes(String name, String url) throws Exception {
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", name)),
                Files.readAllBytes(Paths.get(Pump.hasDownloadSucceedByUrl(url).getFilePath())));
    }

    @Test
    public void downloadsServedFileByteExact() throws Exception {
        String url = submit("clip_180.mp4", new DownloadTaskExecutor(3));
        await("success");
        assertSameBytes("clip_180.mp4", url);
        assertEquals(100, Pump.hasDownloadSucceedByUrl(url).getProgress());
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        DownloadTaskExecutor executor = new DownloadTaskExecutor(1);
        CountDownLatch busy = new CountDownLatch(1);
        executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        String url = submit("clip_90.mp4", executor);
        Pump.pause(url);
        await("PAUSED");
        busy.countDown();
        Pump.resume(url);
        await("success");
        assertSameBytes("clip_90.mp4", url);
    }

    @Test
    public void notFoundEndsFailed() throws Exception {
        String url = submit("missing.mp4", new DownloadTaskExecutor(3));
        await("failed");
        assertEquals(Arrays.asList("FAILED", "failed"), heard.subList(heard.size() - 2, heard.size()));
        assertNull(Pump.hasDownloadSucceedByUrl(url));
    }
}
