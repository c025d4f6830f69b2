/*
 * Pulls the array assigned to page_params.video.mediaDefinition out of page text and parses it as
 * JSON. It makes one mp4 link per entry, using the entry's videoUrl and quality. Each title joins
 * the shared title to the quality, and the list goes to the handler.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import android.text.TextUtils;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import callback.LinksCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class YouParser {
    public final PaserResultHandler resultHandler;
    public final String linkTitle;

    public YouParser(PaserResultHandler resultListener, String linkTitle) {
        this.linkTitle = linkTitle;
        this.resultHandler = resultListener;
    }

    public final void findLinks(String data) {
        ArrayList<NVideoModel.LinksList> streamDataStructure = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                // The lazy group stops at the first "];", so a nested array inside an entry would
                // cut the text short and fail to parse. The dots in the pattern are unescaped and
                // match any character.
                Matcher matchable = Pattern.compile("page_params.video.mediaDefinition\\s+=\\s+\\[(.*?)\\];").matcher(data);
                if (matchable.find()) {
                    JSONArray jRoot = new JSONArray("[" + matchable.group(1) + "]");

                    for (int i = 0; i < jRoot.length(); i++) {
                        // getJSONObject throws on a non-object entry, which ends the loop, but
                        // links already added are still delivered.
                        JSONObject objectLinks = jRoot.getJSONObject(i);
                        NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                        fileInfo.setN_link_url(objectLinks.optString("videoUrl"));
                        fileInfo.setN_link_format(objectLinks.optString("quality"));
                        fileInfo.setN_link_extension("mp4");
                        // For example, title "clip" with quality "720" gives "clip_720", and a
                        // missing quality gives "clip_".
                        fileInfo.setN_link_title(linkTitle + "_" + fileInfo.getN_link_format());
                        streamDataStructure.add(fileInfo);
                    }

                }
            }

        } catch (Throwable th2) {
        }

        PaserResultHandler paserResultHandler = this.resultHandler;
        if (paserResultHandler != null) {
            ((LinksCallback) paserResultHandler).onLinksParsed(streamDataStructure);
        }
    }
}
