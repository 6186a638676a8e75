/*
 * Shows the hot-download page. Once the view exists, it reads the download slot from the global
 * app config. It also builds a HintView with the no-data text and image for this page.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalvovio.browser.R
import com.oblevel.browser.view.HintView
import app.browser.common.config.AppConfigHolder

class DownloadHotFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_hot_download, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe-call chain yields null if the config value, adverList or download entry is
        // missing.
        val adverSlot =
            AppConfigHolder.instance.config.value?.adverList?.download?.slot

        val context = requireContext()

        // The two nulls fill the remaining changeErrorView arguments; only the text and image are
        // supplied.
        val hintView = HintView(context).changeErrorView(
            R.string.hot_download_no_data,
            R.mipmap.history_no_data, null, null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
