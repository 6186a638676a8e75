/*
 * Lists four runtime permissions (phone state, fine location, audio recording and external storage
 * reading) with a label telling whether each is granted. onResume reads each permission again with
 * ContextCompat.checkSelfPermission, so the labels also update when the user returns from another
 * screen such as system settings. Each label gets a PermissionClickListener with an index from 0
 * to 3, and openAppSettings opens the system details page for this package.
 */
package com.jalvovio.browser.ui.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.jalvovio.browser.R

import app.browser.core.ui.common.BaseActivity

class PrivacySetActivity : BaseActivity() {

    private lateinit var readPhoneStateText: TextView
    private lateinit var locationText: TextView
    private lateinit var recordAudioText: TextView
    private lateinit var storageText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_sets)
        setActionBarTitle(getString(R.string.set_privacy))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val textDetails = findViewById<TextView>(R.id.toolbar_title)

        readPhoneStateText = findViewById(R.id.read_phone_state_text)
        locationText = findViewById(R.id.location_text)
        recordAudioText = findViewById(R.id.record_audio_text)
        storageText = findViewById(R.id.storage_text)

        // The index matches each label: 0 phone state, 1 location, 2 audio, 3 storage.
        readPhoneStateText.setOnClickListener(PermissionClickListener(0, this@PrivacySetActivity))
        locationText.setOnClickListener(PermissionClickListener(1, this@PrivacySetActivity))
        recordAudioText.setOnClickListener(PermissionClickListener(2, this@PrivacySetActivity))
        storageText.setOnClickListener(PermissionClickListener(3, this@PrivacySetActivity))
    }

    /**
     * Statuses are refreshed here rather than in onCreate, so changes made while the screen was in
     * the background show up on return.
     */
    override fun onResume() {
        super.onResume()
        readPhoneStateText.text = getPermissionStatus(Manifest.permission.READ_PHONE_STATE)
        locationText.text = getPermissionStatus(Manifest.permission.ACCESS_FINE_LOCATION)
        recordAudioText.text = getPermissionStatus(Manifest.permission.RECORD_AUDIO)
        storageText.text = getPermissionStatus(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    private fun getPermissionStatus(permission: String): String {
        // Only PERMISSION_DENIED maps to privacy_set; the only other result, granted, shows
        // privacy_open.
        return if (ContextCompat.checkSelfPermission(this,
            permission) == PackageManager.PERMISSION_DENIED) {
            getString(R.string.privacy_set)
        } else {
            getString(R.string.privacy_open)
        }
    }

    companion object {
        fun PrivacySetActivity.openAppSettings() {
            val permissionIntent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI selects this app's own details page in system settings.
                data = Uri.parse("package:" + packageName)
            }
            startActivity(permissionIntent)
        }
    }
}
