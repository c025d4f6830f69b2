package free.download.allvideodownloader.privatebrowser.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

@RunWith(RobolectricTestRunner.class)
public class CheckVideoLinkTest {

    @Test
    public void pageOfALocalParseHostIsParsedOnTheDevice() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/watch", exchange -> {
            byte[] page = "<script>{\"contentUrl\":\"https:\\/\\/cdn.example\\/a.mp4\"}</script>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Vidapp.localParseData = "[{\"domain\":\"localhost\",\"type\":\"fb\",\"isUse\":true}]";
            Utils.InitLocalParseData();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<Object> result = new ArrayList<>();
            String url = "http://localhost:" + server.getAddress().getPort() + "/watch";
            Utils.checkVideoLink(activity, url, "clip", "auto_detect", (code, model, links, log) -> {
                result.add(code);
                result.add(links);
            });
            for (int i = 0; i < 500 && result.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, result.get(0));
            ArrayList<NVideoModel.LinksList> links = (ArrayList<NVideoModel.LinksList>) result.get(1);
            assertEquals("https://cdn.example/a.mp4", links.get(0).getN_link_url());
        } finally {
            Vidapp.localParseData = null;
            Utils.InitLocalParseData();
            server.stop(0);
        }
    }
}
