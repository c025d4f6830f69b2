/*
 * Extracts one video link from page text. It finds the first quoted video_url field, parses it as
 * a one-member JSON object to unescape it, then URL-decodes it. The resulting list goes to the
 * handler, and it is empty when nothing matches or parsing fails.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import callback.LinksCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class InsParser {
    public final PaserResultHandler resultHandler;

    public final String linkTitle;

    public InsParser(PaserResultHandler resultListener, String linkTitle) {
        this.linkTitle = linkTitle;
        this.resultHandler = resultListener;
    }

    /**
     * There is no empty check here, so null data makes the matcher throw NullPointerException
     * before the try.
     */
    public final void findLinks(String data) {
        ArrayList<NVideoModel.LinksList> fileInfolist = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"video_url\":\"([^\"]*)\"").matcher(data);
        if (matcher.find()) {
            try {
                // group(0) includes the key, so "video_url":"a\/b" becomes {"video_url":"a\/b"},
                // and optString then gives a/b.
                JSONObject jsonObject = new JSONObject("{" + matcher.group(0) + "}");

                NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                String videoUrl = jsonObject.optString("video_url");
                fileInfo.setN_link_url(URLDecoder.decode(videoUrl, "UTF-8"));
                fileInfo.setN_link_extension("mp4");
                fileInfo.setN_link_title(linkTitle);
                fileInfolist.add(fileInfo);

            } catch (Throwable th2) {
            }
        }

        PaserResultHandler paserResultHandler = this.resultHandler;
        if (paserResultHandler != null) {
            ((LinksCallback) paserResultHandler).onLinksParsed(fileInfolist);
        }
    }
}
