/*
 * Has a single method, so a lambda can implement it.
 */
package free.download.allvideodownloader.privatebrowser.custom;

/**
 * Called back once an interstitial gate is over, whether an ad was shown or not.
 */
public interface GGIAdListener {
    void AdStatusListener(int status);
}
