package com.calrano.oxygen.other;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp in this package. Glide's defaults are kept.
 */
@GlideModule
public final class OxygenGlideModule extends AppGlideModule {
}
