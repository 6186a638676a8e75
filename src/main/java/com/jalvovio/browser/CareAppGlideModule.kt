/*
 * Subclasses Glide's AppGlideModule without overriding anything, so Glide keeps its default
 * configuration.
 */
package com.jalvovio.browser

import com.bumptech.glide.module.AppGlideModule

class CareAppGlideModule : AppGlideModule()
