/*
 * Adds to PaserResultHandler one method, which a parser calls to deliver the links it found as an
 * ArrayList of NVideoModel.LinksList.
 */
package callback;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.parse.PaserResultHandler;

import java.util.ArrayList;

/**
 * The handler a parser is given; it receives the links found, possibly none.
 */
public interface LinksCallback extends PaserResultHandler {
    void onLinksParsed(ArrayList<NVideoModel.LinksList> links);
}
