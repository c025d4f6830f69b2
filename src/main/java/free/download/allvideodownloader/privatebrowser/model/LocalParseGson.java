/*
 * Holds a domain, a type and an isUse flag in public fields that getters also expose; isUse
 * defaults to false.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

@Keep
public class LocalParseGson {
    public String domain;

    public String type;
    public boolean isUse;

    public String getDomain() {
        return domain;
    }

    public String getType() {
        return type;
    }

    public boolean isUse() {
        return isUse;
    }
}
