// The app's static helpers that R8 merged into one class under this name (not Lottie's).
package com.airbnb.lottie.parser

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

object AnimatableValueParser {
    /** A coroutine scope on [context]. */
    fun b(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
