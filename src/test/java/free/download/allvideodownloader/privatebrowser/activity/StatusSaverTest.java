/*
 * Robolectric tests of the status saver: device() lays out a statuses folder with an image, a
 * video and a .nomedia file, marks the chat app installed and opens the hub screen. Tests tap hub
 * buttons, feed the document-tree picker a result with StorageDocuments.tree, then follow the
 * screens the app starts, reading the tabbed lists from the pager's fragments. Listing and saving
 * run in the background, so await() keeps running the looper until the wanted state shows.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import free.download.allvideodownloader.privatebrowser.R;
import host.Host;
import host.StorageDocuments;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * The statuses folder path under shared storage; it is also the tree the picker is given.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private File storage;
    private Activity hub;

    @Before
    public void device() throws Exception {
        storage = StorageDocuments.install();
        File statuses = new File(storage, STATUSES);
        statuses.mkdirs();
        // The .nomedia file is written too, and the tabs' counts of one each show it is not
        // listed.
        for (String name : new String[]{"a.jpg", "b.mp4", ".nomedia"}) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                out.write(name.getBytes());
            }
        }
        // Registering the package is what makes the app see the chat app as installed.
        PackageInfo chatApp = new PackageInfo();
        chatApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chatApp);
        hub = Host.start(new Intent(RuntimeEnvironment.getApplication(), WhatsStatusActivity.class));
    }

    // taps a button and returns the picker it opens (null when it opens none)
    private Intent pick(int button) {
        hub.findViewById(button).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    // lets the main looper run until the app's background work shows its result
    private static void await(BooleanSupplier done) {
        // Runs at most 100 rounds of 100 ms, ten seconds of looper time, and returns quietly if
        // the condition never holds, leaving the next assertion to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.idle(100);
        }
    }

    private static RecyclerView tab(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewPagerSub);
        await(() -> pager.getAdapter() != null);
        // The pager adapter keeps its fragments, and each fragment's view is the tab's
        // RecyclerView.
        return (RecyclerView) ((StatusForWaWabActivity.ViewPagerAdapter) pager.getAdapter()).fragments.get(position).getView();
    }

    private static Intent open(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Peeking leaves the intent queued, so Host.next() can start the screen it names.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void listOpenSaveAndShowSaved() throws Exception {
        Intent picker = pick(R.id.btnWa);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker starts at the statuses folder, its path encoded into the document URI.
        assertTrue(picker.getParcelableExtra("android.provider.extra.INITIAL_URI").toString()
                .endsWith("primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"));
        shadowOf(hub).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(StorageDocuments.tree(STATUSES)));

        Activity list = Host.next();
        // Tab 0 lists the image and tab 1 the video, one item each.
        assertEquals(1, tab(list, 0).getAdapter().getItemCount());
        assertEquals(1, tab(list, 1).getAdapter().getItemCount());
        assertEquals("b.mp4", open(tab(list, 1), 0).getStringExtra("fileName"));
        assertEquals(VideoPlayerActivity.class, Host.next().getClass());

        open(tab(list, 0), 0);
        Activity viewer = Host.next();
        viewer.findViewById(R.id.realtiveShave).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
        // Saved statuses are copied here; comparing the bytes shows the copy is whole.
        File saved = new File(storage, "Download/DownloaderApp/SavedStatus");
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(saved, "a.jpg").toPath())));

        // An older file, modified at 1000 ms, is added so the saved list has two items with a.jpg
        // first, newest first.
        File old = new File(saved, "old.png");
        old.createNewFile();
        old.setLastModified(1000);
        hub.findViewById(R.id.btnSaved).performClick();
        Activity mine = Host.follow(3000);
        Host.idle(200);
        assertEquals(2, tab(mine, 0).getAdapter().getItemCount());
        assertEquals(Uri.fromFile(new File(saved, "a.jpg")).toString(), open(tab(mine, 0), 0).getStringExtra("file_uri"));
    }

    @Test
    public void otherFoldersAskAgainAMissingAppIsReportedAndAKeptFolderOpensAtOnce() {
        String business = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
        // A tree for the business folder given to the plain app's button is refused and the picker
        // opens again.
        shadowOf(hub).receiveResult(pick(R.id.btnWa), Activity.RESULT_OK, new Intent().setData(StorageDocuments.tree(business)));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(hub).getNextStartedActivity().getAction());
        // Only that one picker was started.
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Without the business app installed the button opens no picker and shows a toast.
        assertNull(pick(R.id.btnWaB));
        assertEquals("App is not Installed", ShadowToast.getTextOfLatestToast());

        PackageInfo businessApp = new PackageInfo();
        businessApp.packageName = "com.whatsapp.w4b";
        shadowOf(hub.getPackageManager()).installPackage(businessApp);
        shadowOf(hub).receiveResult(pick(R.id.btnWaB), Activity.RESULT_OK, new Intent().setData(StorageDocuments.tree(business)));
        assertEquals(StatusForWaWabActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Once a tree is accepted it is kept, so the next tap opens the list without a picker.
        assertEquals(StatusForWaWabActivity.class.getName(), pick(R.id.btnWaB).getComponent().getClassName());
    }
}
