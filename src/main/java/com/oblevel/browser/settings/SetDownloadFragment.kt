/*
 * Download settings screen with one clickable row. Tapping the row shows a DownloadDialog that is
 * created on the first tap, given this fragment as its listener, and reused on later taps. Back
 * presses are never intercepted.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.jalvovio.browser.R
import com.oblevel.browser.view.DownloadDialog

import browser.components.support.base.feature.BackPressHandler

class SetDownloadFragment : Fragment(), BackPressHandler, View.OnClickListener,
    DownloadDialog.DownloadListener {

    private lateinit var numLayout: ConstraintLayout

    /**
     * Null until the first tap on the row, then kept for the life of this fragment instance.
     */
    private var downloadDialog: DownloadDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_download_set, container, false)
        numLayout = view.findViewById(R.id.set_download_num)
        numLayout.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        val id = v.id
        // Only the download-count row is handled, and clicks from any other view id are ignored.
        when (id) {
            R.id.set_download_num -> {
                // The dialog and its listener are set up only once, so repeated taps show the same
                // instance.
                if (downloadDialog == null) {
                    downloadDialog =
                        DownloadDialog(requireContext())
                    downloadDialog?.listener = this
                }
                downloadDialog?.show()
            }
        }
    }

    override fun isBackIntercepted(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
