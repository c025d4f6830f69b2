/*
 * Collects video links from page text, first from a mediaDefinitions JSON array. When that yields
 * nothing, it rebuilds URLs from script variables instead. In that fallback, the first flashvars_
 * variable name is found, and each keyed assignment on it names a variable. That variable's value
 * is a plus-joined list of other variable names, and their string values are concatenated into the
 * final URL. The list, which may be empty, is passed to the handler.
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

public final class PnhParser {
    public final PaserResultHandler resultHandler;
    public final String linkTitle;

    public PnhParser(PaserResultHandler resultListener, String linkTitle) {
        this.linkTitle = linkTitle;
        this.resultHandler = resultListener;
    }

    public final void findLinks(String data) {
        Matcher matcherPat;
        ArrayList<NVideoModel.LinksList> streamDataStructure = new ArrayList<>();
        // A null or empty string skips both passes and delivers an empty list.
        if (!TextUtils.isEmpty(data)) {
            try {
                // The greedy group runs to the last "}]," on the line. The JSONArray parse reads the
                // first complete array and ignores the text after it. A parse exception skips the
                // fallback as well, leaving the list empty.
                matcherPat = Pattern.compile("\"mediaDefinitions\":\\[\\{(.*)\\}\\],").matcher(data);
                if (matcherPat.find()) {
                    JSONArray mediaDefinitions = new JSONArray("[{" + matcherPat.group(1) + "}]");
                    if (mediaDefinitions.length() > 0) {
                        for (int i = 0; i < mediaDefinitions.length(); i++) {
                            // optJSONObject returns null for a non-object element, so the next
                            // line throws. Parsing then stops with the links gathered so far, and
                            // the fallback is skipped.
                            JSONObject jsonObject = mediaDefinitions.optJSONObject(i);
                            NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                            fileInfo.setN_link_url(jsonObject.optString("videoUrl"));
                            // Here the format field fills the extension, whereas the fallback sets
                            // the extension to mp4 and stores the quality as the format.
                            fileInfo.setN_link_extension(jsonObject.optString("format"));
                            fileInfo.setN_link_title(linkTitle);
                            streamDataStructure.add(fileInfo);
                        }

                    }
                }

                // Fallback: rebuild each URL from the concatenated flashvars variables
                if (streamDataStructure.size() == 0) {
                    // Only the first flashvars_ declaration is used.
                    matcherPat = Pattern.compile("var\\s+(flashvars_\\d+)\\s+=").matcher(data);

                    if (matcherPat.find()) {
                        String flashvarsVar = matcherPat.group(1);
                        // This matches lines like flashvars_N["key"] = expr;. group(1) is the
                        // quality key, stored as the format. group(2) is the assigned expression,
                        // looked up as a variable name.
                        Matcher flashvarsMatcher = Pattern.compile(flashvarsVar + "\\[\"([^\"]*)\"\\]\\s+=\\s+([^;]*);").matcher(data);
                        new JSONArray();
                        while (flashvarsMatcher.find()) {
                            String quality = flashvarsMatcher.group(1);
                            // Pattern.quote makes the expression literal. The declaration must
                            // have no whitespace before "=": var m1=... matches, but var m1 = ...
                            // does not.
                            String videoUrlVar = "var\\s+" + Pattern.quote(flashvarsMatcher.group(2)) + "=([^;]*);";
                            Matcher videoUrlMatcher = Pattern.compile(videoUrlVar).matcher(data);

                            if (videoUrlMatcher.find()) {
                                String s = videoUrlMatcher.group(1).replaceAll("/\\*.*?\\*/", "");
                                String[] streambleStrings = s.split("\\+");
                                StringBuilder mediaurl_join = new StringBuilder();
                                int len = streambleStrings.length;
                                for (int i2 = 0; i2 < len; i2++) {
                                    // Each part is treated as a variable name. A part with no
                                    // matching declaration is skipped silently, so the URL comes
                                    // out shorter instead of failing.
                                    Matcher partMatcher = Pattern.compile("var\\s+" + Pattern.quote(streambleStrings[i2].trim()) + "=([^;]*);").matcher(data);
                                    if (partMatcher.find() && partMatcher.group(1) != null) {
                                        // Quotes, plus signs and spaces are stripped, so the value
                                        // "ab" + "cd" contributes abcd.
                                        mediaurl_join.append(partMatcher.group(1).trim().replaceAll("\"", "")
                                                .replaceAll("\\+", "").replaceAll(" ", "").trim());
                                    }
                                }
                                String finalLink = mediaurl_join.toString();
                                // An entry whose parts all failed to resolve yields an empty
                                // string and is dropped.
                                if (!finalLink.isEmpty()) {
                                    NVideoModel.LinksList fileInfo = new NVideoModel.LinksList();
                                    fileInfo.setN_link_url(finalLink);
                                    fileInfo.setN_link_extension("mp4");
                                    fileInfo.setN_link_title(linkTitle);
                                    fileInfo.setN_link_format(quality);
                                    fileInfo.setN_link_image(finalLink);
                                    streamDataStructure.add(fileInfo);

                                }

                            }
                        }
                    }
                }
            } catch (Throwable th3) {
            }
        }

        // The callback runs even when both passes found nothing.
        PaserResultHandler paserResultHandler = this.resultHandler;
        if (paserResultHandler != null) {
            ((LinksCallback) paserResultHandler).onLinksParsed(streamDataStructure);
        }
    }
}
