/*
 * Hosts the downloads screen as tabs in a ViewPager2. The download manager page is always there,
 * and the hot-download page is added when the config's download slot is non-blank. The toolbar
 * navigation button and the hardware back key follow one rule. On page 0 while the download page
 * is in edit mode, they leave edit mode. Otherwise the toolbar navigates up and the key is left to
 * default handling. A page-change callback keeps currentPage current. Destroying the view clears a
 * settings flag.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalvovio.browser.R
import app.browser.common.config.AppConfigHolder
import app.browser.core.common.DownloadPagerAdapter
import app.support.core.ext.settings

class DownloadMainFragment : Fragment() {

    /**
     * Kept across view recreation and reused through ?:, so the pager gets the same child
     * instances each time.
     */
    private var downloadFragment: DownloadFragment? = null
    private var hotFragment: DownloadHotFragment? = null
    /**
     * Page 0 is always the download manager, since it is added first in both branches.
     */
    private var currentPage = 0
    private val fragments = arrayListOf<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_download, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is set to false each time this view is destroyed, so it is off after the screen
        // has been shown once.
        requireContext().settings().shouldShowDownloadsLander = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adverSlot =
            AppConfigHolder.instance.config.value?.adverList?.download?.slot

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val vpDownload = view.findViewById<ViewPager2>(R.id.vpDownload)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The !! holds because onViewCreated assigns downloadFragment before this listener can
            // run.
            if (currentPage == 0 && downloadFragment!!.shouldShowEdit) {
                downloadFragment!!.cancelEdit()
            } else {
                findNavController().navigateUp()
            }
        }

        val titleList: ArrayList<String>
        fragments.clear()
        // A null, empty or whitespace-only slot gives one tab, while any non-blank slot gives two.
        if (adverSlot.isNullOrBlank()) {
            downloadFragment = downloadFragment ?: DownloadFragment()
            // fragments is cleared above, so each recreation of the view rebuilds the pages.
            fragments.add(downloadFragment!!)
            titleList = arrayListOf("下载管理")
        } else {
            downloadFragment = downloadFragment ?: DownloadFragment()
            hotFragment = hotFragment ?: DownloadHotFragment()
            fragments.add(downloadFragment!!)
            fragments.add(hotFragment!!)
            titleList = arrayListOf("下载管理", "热门下载")
        }
        downloadFragment!!.setListener {
            // Swiping between tabs is turned off while editing, so the user stays on the download
            // page until editing ends.
            onEditModeChanged { isEditing ->
                vpDownload.isUserInputEnabled = !isEditing
            }
        }
        vpDownload.adapter = DownloadPagerAdapter(this, fragments)

        TabLayoutMediator(tabLayout, vpDownload) { tab, position ->
            tab.text = titleList[position]
        }.attach()
        vpDownload.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })

    }

    override fun onResume() {
        super.onResume()
        //view focus which do register key listener
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> { //back key
                        if (currentPage == 0 && downloadFragment!!.shouldShowEdit) {
                            downloadFragment!!.cancelEdit()
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            // Returning false leaves the key unhandled, so the normal back navigation still runs.
            false
        }
    }

}
