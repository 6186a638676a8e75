package com.jalvovio.browser.components.provider

/**
 * Ask for the needed permission needed to save a file on external storage.
 */
internal class StorageWritePermissionAction(
    private val provider: AppSearchSuggestionProvider
) : () -> Unit {
    override fun invoke() {
        // The keyboard is hidden before the permission prompt appears.
        provider.hideKeyboard()
        provider.onNeedToRequestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }
}
