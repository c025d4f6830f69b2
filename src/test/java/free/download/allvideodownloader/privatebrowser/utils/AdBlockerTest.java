/*
 * Writes block lists into a temporary folder and checks which URLs an AdBlocker built on that
 * folder reports as ads, and that absent lists or a null folder block nothing.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdBlockerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void blocksListedHostsOnly() throws Exception {
        // Filter-style list: ||host^ blocks that host and its subdomains, a rule with a path and
        // an @@ rule both leave their URLs unblocked, and ! lines are comments.
        Files.write(new File(dir.getRoot(), "bl_host0.txt").toPath(), "! comment\n||ads.example.com^\n||cdn.example.org/banner.js\n@@||good.example^\n".getBytes());
        // Hosts-file list: the second field of each line is the blocked host.
        Files.write(new File(dir.getRoot(), "bl_host2.txt").toPath(), "127.0.0.1 localhost\n127.0.0.1 tracker.example.net\n".getBytes());
        AdBlocker blocker = new AdBlocker(dir.getRoot());
        assertTrue(blocker.isAd("https://ads.example.com/a.js"));
        assertTrue(blocker.isAd("https://img.ads.example.com/b.png"));
        assertTrue(blocker.isAd("http://tracker.example.net/p?x=1"));
        // Only the URL's host is matched, so the listed name appearing in the path does not count.
        assertFalse(blocker.isAd("https://example.com/ads.example.com"));
        assertFalse(blocker.isAd("https://cdn.example.org/banner.js"));
        assertFalse(blocker.isAd("https://good.example/"));
    }

    @Test
    public void missingListsBlockNothing() {
        assertFalse(new AdBlocker(dir.getRoot()).isAd("https://ads.example.com/a.js"));
        assertFalse(new AdBlocker(null).isAd("https://ads.example.com/a.js"));
    }
}
