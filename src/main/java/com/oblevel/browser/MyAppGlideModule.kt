package com.oblevel.browser

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * 应用的 Glide 模块
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()
