package com.jalvovio.browser.components.provider

import kotlinx.coroutines.CoroutineScope

/** Once writing to storage is allowed, starts the download the prompt was left waiting on. */
class AppSearchSuggestionProviderOnPermissionsResultClosure(
    private val provider: AppSearchSuggestionProvider
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.pendingDownload?.let {
            provider.pendingDownload = null
            provider.startDownload(it)
        }
    }
}
