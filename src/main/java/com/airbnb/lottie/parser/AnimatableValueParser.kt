package com.airbnb.lottie.parser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import lib.browser.app.BrowserComponents
import mozilla.components.browser.state.state.BrowserState

/** The app's static helpers that the build merged under this name (not Lottie's). */
object AnimatableValueParser {
    /** A coroutine scope over [context]. */
    fun b(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** The app's components. */
    fun u1(context: Context): BrowserComponents = app.common.base.util.AppUtils.components(context)

    /** [u1], under the names other callers use. */
    fun t1(context: Context) = u1(context)

    /** [drawable] drawn into a bitmap. */
    fun w3(drawable: Drawable): Bitmap = drawable.toBitmap()

    /** Launches [block] in [scope]; the form the compiled callers use: context, start or null, defaults mask, marker. */
    fun w2(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int, marker: Any?) =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    fun k1(context: Context) = u1(context)

    fun i1(context: Context) = u1(context)


    /** The selected tab. */
    fun P1(state: BrowserState) = state.selectedTab

    /** Cancels [scope]; the form the compiled callers use: scope, cause or null, defaults mask. */
    fun Q(scope: CoroutineScope, cause: CancellationException?, mask: Int) = scope.cancel(cause)

    /** Cancels [job]; the form the compiled callers use: job, cause or null, defaults mask, marker. */
    fun R(job: Job, cause: CancellationException?, mask: Int, marker: Any?) = job.cancel(cause)
}
