/*
 * Feeds each page parser a snippet of page source and checks the links it hands to the
 * LinksCallback, then feeds it a page with no video and expects an empty list. The handler lambda
 * keeps only the last list in found, so each assertion reads the result of the findLinks call just
 * before it. This relies on findLinks calling back before it returns.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import callback.LinksCallback;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private ArrayList<NVideoModel.LinksList> found;
    private final LinksCallback handler = links -> found = links;
    /**
     * Shared input with no video markup, used for every parser's empty-result check.
     */
    private static final String NO_VIDEO = "<html><body><p>just text</p></body></html>";

    @Test
    public void fbParserReadsContentUrl() {
        // The JSON has escaped slashes and a %20, and the expected url shows both decoded: \/
        // becomes / and %20 becomes a space.
        new FbParser(handler, "clip").findLinks("<script>{\"contentUrl\":\"https:\\/\\/cdn.example\\/v%20a.mp4\"}</script>");
        assertEquals("https://cdn.example/v a.mp4", found.get(0).getN_link_url());
        // The title given to the constructor becomes the link title unchanged.
        assertEquals("clip", found.get(0).getN_link_title());
        new FbParser(handler, "clip").findLinks("{\"contentUrl\":\"https:\\/\\/cdn.example\\/v.mp4?a=1\\u0026b=2\"}");
        assertEquals("https://cdn.example/v.mp4?a=1&b=2", found.get(0).getN_link_url());
        new FbParser(handler, "clip").findLinks(NO_VIDEO);
        assertTrue(found.isEmpty());
    }

    @Test
    public void insParserReadsVideoUrl() {
        new InsParser(handler, "reel").findLinks("{\"video_url\":\"https:\\/\\/cdn.example\\/r.mp4\"}");
        assertEquals("https://cdn.example/r.mp4", found.get(0).getN_link_url());
        new InsParser(handler, "reel").findLinks(NO_VIDEO);
        assertTrue(found.isEmpty());
    }

    @Test
    public void pnhParserReadsMediaDefinitions() {
        // Two mediaDefinitions entries give two links in order, and each format field becomes the
        // extension, so the second link is hls.
        new PnhParser(handler, "p").findLinks("var x = {\"mediaDefinitions\":[{\"videoUrl\":\"https://cdn.example/1.mp4\",\"format\":\"mp4\"},{\"videoUrl\":\"https://cdn.example/2.m3u8\",\"format\":\"hls\"}],\"x\":1};");
        assertEquals(2, found.size());
        assertEquals("hls", found.get(1).getN_link_extension());
        new PnhParser(handler, "p").findLinks(NO_VIDEO);
        assertTrue(found.isEmpty());
    }

    @Test
    public void vimPaserReadsProgressiveFiles() {
        // The height field (360) becomes the link height; the width is not asserted.
        new VimPaser(handler, "v").findLinks("{\"request\":{\"files\":{\"progressive\":[{\"url\":\"https://cdn.example/360.mp4\",\"width\":640,\"height\":360}]}}}");
        assertEquals("https://cdn.example/360.mp4", found.get(0).getN_link_url());
        assertEquals(360, found.get(0).getN_link_height().intValue());
        new VimPaser(handler, "v").findLinks(NO_VIDEO);
        assertTrue(found.isEmpty());
    }

    @Test
    public void youParserReadsMediaDefinition() {
        new YouParser(handler, "y").findLinks("page_params.video.mediaDefinition = [{\"videoUrl\":\"https://cdn.example/720.mp4\",\"quality\":\"720\"}];");
        assertEquals("https://cdn.example/720.mp4", found.get(0).getN_link_url());
        // The title is the given title and the quality joined by an underscore: y and 720 give
        // y_720.
        assertEquals("y_720", found.get(0).getN_link_title());
        new YouParser(handler, "y").findLinks(NO_VIDEO);
        assertTrue(found.isEmpty());
    }
}
