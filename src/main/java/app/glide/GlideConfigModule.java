package app.glide;

import com.bumptech.glide.module.AppliesOptions;
import com.bumptech.glide.module.RegistersComponents;

/**
 * Joins component registration and option application under one deprecated type.
 */
@Deprecated
public interface GlideConfigModule extends RegistersComponents, AppliesOptions {
}
