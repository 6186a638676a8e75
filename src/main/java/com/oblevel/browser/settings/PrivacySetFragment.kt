/*
 * Shows a privacy screen with four rows, one each for location, camera, microphone and storage
 * permission. Each row displays either a granted or a not-granted label, and tapping any row opens
 * the system details page for this app. onCreateView binds the rows, onViewCreated sets the title
 * and the click actions, and onResume refreshes the labels. Because of that order, a change made
 * in system settings appears when the user comes back.
 */
package com.oblevel.browser.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.jalvovio.browser.R

import lib.browser.base.context.ContextHolder
import common.ui.ext.view.clickDelay

/**
 * 隐私设置
 */
class PrivacySetFragment : Fragment() {

    private lateinit var toolbar: Toolbar

    private lateinit var toolbarTitle: TextView

    private lateinit var locationPrivacyView: TextView

    private lateinit var cameraPrivacyView: TextView

    private lateinit var microphonePrivacyView: TextView

    private lateinit var stockpilePrivacyView: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_privacy_set, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        locationPrivacyView = view.findViewById(R.id.tvLocationPrivacy)
        cameraPrivacyView = view.findViewById(R.id.tvCameraPrivacy)
        microphonePrivacyView = view.findViewById(R.id.tvMicrophonePrivacy)
        stockpilePrivacyView = view.findViewById(R.id.tvStockpilePrivacy)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The labels are re-read on every resume rather than once, so permission changes made in the
     * settings screen show up on return.
     */
    override fun onResume() {
        super.onResume()
        // Location status reflects only ACCESS_FINE_LOCATION. Coarse location is not checked.
        locationPrivacyView.text = getPermissionStatusText(Manifest.permission.ACCESS_FINE_LOCATION)
        cameraPrivacyView.text = getPermissionStatusText(Manifest.permission.CAMERA)
        microphonePrivacyView.text = getPermissionStatusText(Manifest.permission.RECORD_AUDIO)
        stockpilePrivacyView.text =
            getPermissionStatusText(Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle.text = getString(R.string.set_privacy)
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // All four rows lead to the same screen, the app's system details page, where each
        // permission is changed.
        locationPrivacyView.clickDelay {
            openAppSettings()
        }
        cameraPrivacyView.clickDelay {
            openAppSettings()
        }
        microphonePrivacyView.clickDelay {
            openAppSettings()
        }
        stockpilePrivacyView.clickDelay {
            openAppSettings()
        }
    }

    /**
     * 查看隐私权限状态
     */
    private fun getPermissionStatusText(permission: String): String {
        //判断权限是否打开
        return if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                ContextHolder.context,
                permission
            )
        ) {
            // A denied permission shows privacy_set, and every other result, that is granted,
            // shows privacy_open. The check uses ContextHolder.context rather than the fragment's
            // own context.
            getString(R.string.privacy_set)
        } else {
            getString(R.string.privacy_open)
        }
    }

    /**
     * 打开应用权限管理的界面
     */
    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI built from this app's package name points the settings action at this
        // app's own details page.
        intent.data = Uri.parse("package:${requireContext().packageName}")
        startActivity(intent)
    }


}
