/*
 * Extracts one downloadable video link from page text and passes the result to the handler as a
 * list, which may be empty. It first looks for a quoted contentUrl value. Only when that yields
 * nothing does it try the src parameter of a video_redirect link. The handler is cast to
 * LinksCallback before it is notified, so it must implement that interface.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import android.text.TextUtils;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import callback.LinksCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONTokener;

public final class FbParser {
    /**
     * Title given to each link found; the redirect path prefixes it with the current time in
     * milliseconds.
     */
    public final String linkTitle;
    public final PaserResultHandler resultHandler;

    public FbParser(PaserResultHandler resultListener, String title) {
        this.linkTitle = title;
        this.resultHandler = resultListener;
    }

    /**
     * A null or empty string, a failed match or any error thrown while decoding all leave the list
     * empty. The callback runs once per call whenever a handler is set.
     */
    public final void findLinks(String data) {
        Matcher matcher;
        ArrayList<NVideoModel.LinksList> getStreamLinks = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                boolean getContentUrlLink = false;
                // Only the first match is used, and the group stops at the next double quote even
                // when that quote is escaped.
                matcher = Pattern.compile("\"contentUrl\":\"([^\"]*)\"").matcher(data);

                if (matcher.find()) {
                    String patternData = matcher.group(1);
                    NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                    // An empty value leaves getContentUrlLink false, so the redirect pattern is
                    // still tried.
                    if (patternData != null && !TextUtils.isEmpty(patternData)) {
                        // The value is read as a JSON string before URL-decoding, so "\/" becomes
                        // "/" and "\u0026" becomes "&". A decoding failure is swallowed and yields
                        // an empty list.
                        String videoUrl = URLDecoder.decode((String) new JSONTokener("\"" + patternData + "\"").nextValue(), "UTF-8");
                        fileInfo.setN_link_url(videoUrl);
                        fileInfo.setN_link_extension("mp4");
                        fileInfo.setN_link_title(linkTitle);
                        getStreamLinks.add(fileInfo);
                        getContentUrlLink = true;
                    }
                }

                // Fall back to the redirect link when no contentUrl was found
                if (!getContentUrlLink) {
                    // The group runs to the next double quote, so any parameters that follow src
                    // are captured too.
                    Matcher matchers = Pattern.compile("video_redirect/\\?src=([^\"]*)").matcher(data);
                    if (matchers.find()) {
                        String patternData = matchers.group(1);
                        NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                        if (patternData != null && !TextUtils.isEmpty(patternData)) {
                            String videoUrlFinal = URLDecoder.decode(patternData.replace("\\", ""), "UTF-8");
                            fileInfo.setN_link_url(videoUrlFinal);
                            fileInfo.setN_link_extension("mp4");
                            // For example, 12345 and title "clip" give "12345clip".
                            fileInfo.setN_link_title(System.currentTimeMillis() + linkTitle);
                            getStreamLinks.add(fileInfo);
                        }
                    }
                }
            }
        } catch (Throwable th3) {
        }
        // A handler that is not a LinksCallback throws ClassCastException here, outside the try.
        PaserResultHandler paserResultHandler = this.resultHandler;
        if (paserResultHandler != null) {
            ((LinksCallback) paserResultHandler).onLinksParsed(getStreamLinks);
        }
    }
}
