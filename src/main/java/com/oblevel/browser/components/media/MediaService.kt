package com.oblevel.browser.components.media

import app.common.base.util.AppUtils

import mozilla.components.feature.media.service.AbstractMediaService

class MediaService : AbstractMediaService() {
    /**
     * The app's store, built on first access and then reused by every later read of this property.
     */
    override val store by lazy { AppUtils.components(this).store }
}
