package com.oblevel.browser.components.media

import app.common.base.util.AppUtils

import x.a.a.f.e.a

class MediaService : a() {
    /**
     * The app's store, built on first access and then reused by every later read of this property.
     */
    override val store by lazy { AppUtils.components(this).l() }
}
