/*
 * Reads a JSON document and turns each entry of request.files.progressive into an mp4 link with
 * the entry's url, width and height. A missing request, files or progressive member yields an
 * empty list. A parse failure is logged and keeps whatever was collected before it. The list is
 * then passed to the handler when one is set.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import callback.LinksCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimPaser {
    public final PaserResultHandler resultHandler;
    public final String linkTitle;

    public VimPaser(PaserResultHandler resultListener, String linkTitle) {
        this.linkTitle = linkTitle;
        this.resultHandler = resultListener;
    }

    public final void findLinks(String data) {

        ArrayList<NVideoModel.LinksList> streamDataStructure = new ArrayList<>();
        try {
            JSONObject objectRequest = new JSONObject(data).optJSONObject("request");
            if (objectRequest != null) {
                JSONObject objectFiles = objectRequest.optJSONObject("files");
                if (objectFiles != null) {
                    JSONArray jArray = objectFiles.optJSONArray("progressive");
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            // A non-object element makes optJSONObject return null, so the next
                            // line throws. The loop ends, and earlier entries are kept.
                            JSONObject objectLinks = jArray.optJSONObject(i);
                            NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                            fileInfo.setN_link_url(objectLinks.optString("url"));
                            fileInfo.setN_link_extension("mp4");
                            fileInfo.setN_link_title(linkTitle);
                            // optInt gives 0 when the width or height is absent or not numeric.
                            fileInfo.setN_libk_width(objectLinks.optInt("width"));
                            fileInfo.setN_link_height(objectLinks.optInt("height"));
                            streamDataStructure.add(fileInfo);

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here, so an Error escapes and skips the callback.
            e.printStackTrace();
        }

        PaserResultHandler paserResultHandler = this.resultHandler;
        if (paserResultHandler != null) {
            ((LinksCallback) paserResultHandler).onLinksParsed(streamDataStructure);
        }
    }
}
