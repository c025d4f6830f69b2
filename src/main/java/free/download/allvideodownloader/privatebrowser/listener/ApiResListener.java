/*
 * Declares the callback through which a video-link lookup reports its outcome: a result code with
 * either a server model or a list of links parsed on the device.
 */
package free.download.allvideodownloader.privatebrowser.listener;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;

/**
 * Result of a link lookup, on the main thread. Code 0 is failure, 1 carries the server reply in
 * model, 2 carries links parsed on the device plus a log.
 */
public interface ApiResListener {
    void onResGet(int code, NVideoModel model, ArrayList<NVideoModel.LinksList> links, String log);
}
