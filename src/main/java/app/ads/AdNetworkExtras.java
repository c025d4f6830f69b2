/*
 * Empty marker interface over NetworkExtras, marked deprecated, adding nothing.
 */
package app.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

@Deprecated
public interface AdNetworkExtras extends NetworkExtras {
}
