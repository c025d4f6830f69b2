/*
 * Runs the download library against a local BackendServer under Robolectric. submit starts a
 * two-thread download of a served path through the app's download executor. Its listener appends
 * each progress status and the final outcome to heard, and await idles the main looper until a
 * given entry appears or ten seconds pass. One test expects a download of missing.mp4 to end
 * failed and not count as succeeded. The other runs a throwing Task on the same executor and
 * expects both threads blocked in waitUntilFinished to be released.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.task.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PumpTest {
    /**
     * Callback log in arrival order: a status name for each progress call, then "success" or
     * "failed".
     */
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
    private String submit(String name) {
        // This url is returned as the id that Pump.hasDownloadSucceedByUrl is later asked about.
        String url = server.url() + name;
        Pump.newRequest(url, new File(activity.getExternalCacheDir(), name).getPath())
                .setRequestBuilder(new Request.Builder().addHeader("Referer", server.url()))
                .setDownloadTaskExecutor(Vidapp.getInstance().downloadExecutor)
                .listener(new DownloadListener(activity) {
                    @Override
                    public void onProgress(int progress) {
                        // getDownloadInfo() is read when the call runs, so each entry is the
                        // status at the moment of that progress call.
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
            // Robolectric keeps work posted to the main looper until the looper is idled, so
            // callbacks posted there are delivered only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (heard.contains(event)) {
                return;
            }
        }
        fail("not heard: " + event + " in " + heard);
    }

    @Test
    public void notFoundEndsFailed() throws Exception {
        String url = submit("missing.mp4");
        await("failed");
        // Only the last two entries are compared because the number of progress calls may vary, so
        // [..., FAILED, failed] passes.
        assertEquals(Arrays.asList("FAILED", "failed"), heard.subList(heard.size() - 2, heard.size()));
        assertNull(Pump.hasDownloadSucceedByUrl(url));
    }

    @Test
    public void everyWaiterReturnsOnceATaskEndsAlsoWhenItThrows() throws Exception {
        Task task = new Task() {
            @Override
            public void execute() {
                throw new IllegalStateException("no space left");
            }

            @Override
            public void cancel() {
            }
        };
        // Each waiter is parked in WAITING before the next one starts and before the task runs, so
        // the test covers threads that are already blocked when the task ends.
        List<Thread> waiters = Arrays.asList(new Thread(task::waitUntilFinished), new Thread(task::waitUntilFinished));
        for (Thread waiter : waiters) {
            waiter.start();
            while (waiter.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
        }
        Vidapp.getInstance().downloadExecutor.execute(task);
        for (Thread waiter : waiters) {
            // join is capped at 5 s, so a waiter that is never released fails assertFalse instead
            // of hanging the test.
            waiter.join(5000);
            assertFalse(waiter.isAlive());
        }
        assertNull(task.currentThread);
    }
}
