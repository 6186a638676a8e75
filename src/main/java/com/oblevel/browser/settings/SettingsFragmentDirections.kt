package com.oblevel.browser.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalvovio.browser.R

/** The settings screen's moves to its pages (nav_graph.xml). */
object SettingsFragmentDirections {
    fun actionSettingsFragmentToDefaultBrowserFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_defaultBrowserFragment)

    fun actionSettingsFragmentToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutUsFragment)

    fun actionSettingsFragmentToClearBrowserDataFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_clearBrowserDataFragment)

    fun actionSettingsFragmentToFeedbackFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_feedbackFragment)

    fun actionSettingsFragmentToPrivacySetFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_privacySetFragment)
}
