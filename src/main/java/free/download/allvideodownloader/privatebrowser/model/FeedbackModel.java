/*
 * Gson maps the feedback endpoint's JSON reply into this class, and Keep stops the shrinker from
 * removing the class that Gson fills by reflection.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/savefeedback.
 */
@Keep
public class FeedbackModel {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
