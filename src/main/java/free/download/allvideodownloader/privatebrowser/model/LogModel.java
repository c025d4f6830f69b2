/*
 * Gson target for the log endpoints' replies; fields are bound by SerializedName and Keep protects
 * the class from shrinking.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/homeadlog and app/localparselog; the app does not read it.
 */
@Keep
public class LogModel {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;
}
