package com.jalvovio.browser.settings

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.oblevel.browser.settings.DownloadFragment

/** The download screen's back arrow: up out of the screen. */
class DownloadNavigateUpListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().navigateUp()
    }
}

/** After the selected downloads are deleted, the list leaves manage mode. */
class ListObserver(private val fragment: DownloadFragment) : Observer<List<*>> {
    override fun onChanged(value: List<*>) {
        fragment.cancelEdit()
    }
}
