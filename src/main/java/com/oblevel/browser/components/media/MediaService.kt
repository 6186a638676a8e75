package com.oblevel.browser.components.media

import s.b.a.b0.d

import x.a.a.f.e.a

class MediaService : a() {
    /**
     * Built on first access and then reused by every later read of this property.
     */
    val lazyComponent = lazy { d.i1(this).l() }
}
