package free.download.allvideodownloader.privatebrowser.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private BackendServer server;

    @Before
    public void pointTheAppAtTheBackend() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        ServerClient.retrofit = null;
    }

    @After
    public void stopTheBackend() {
        ServerClient.retrofit = null;
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void configCallReachesTheBackendNamedBySetting() throws Exception {
        server.setConfig("{\"code\":1,\"ver_code\":1009,\"prem_by_key\":\"sku_from_test\"}");
        ConfigModel config = ServerClient.getAPIobject().create(ServerAPI.class)
                .ConfigFetch(Utils.getAuthKey("1"), 1L).execute().body();
        assertEquals(1, config.getCode().intValue());
        assertEquals(1009, config.getVerCode().intValue());
        assertEquals("sku_from_test", config.getPremByKey());
    }

    @Test
    public void linksCallAnswersTheVideosOfAPage() throws Exception {
        List<NVideoModel.LinksList> links = checkVideoLink(server.url() + "videos.html");
        assertEquals(2, links.size());
        assertEquals(server.url() + "clip_90.mp4", links.get(0).getN_link_url());
        assertEquals(90, links.get(0).getN_link_height().intValue());
        assertEquals(180, links.get(1).getN_link_height().intValue());
        assertEquals("clip", links.get(1).getN_link_title());
        assertTrue(links.get(1).getnHeaders().contains("Referer"));
    }

    @Test
    public void linksCallAnswersNoneForAPageWithoutVideo() throws Exception {
        assertTrue(checkVideoLink(server.url() + "plain.html").isEmpty());
    }

    /** The links the app's own lookup hands to its listener, which must get code 1 (a backend answer). */
    private static List<NVideoModel.LinksList> checkVideoLink(String url) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> result = new ArrayList<>();
        Utils.checkVideoLink(activity, url, "clip", "auto_detect", (code, model, links, log) -> {
            result.add(code);
            result.add(model);
        });
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, result.get(0));
        List<NVideoModel.LinksList> links = ((NVideoModel) result.get(1)).getLinksLists();
        return links == null ? new ArrayList<>() : links;
    }
}
