/*
 * Deprecated empty subtype of Glide's GlideModule that declares no methods.
 */
package app.glide;

import com.bumptech.glide.module.GlideModule;

@Deprecated
public interface GlideConfigModule extends GlideModule {
}
