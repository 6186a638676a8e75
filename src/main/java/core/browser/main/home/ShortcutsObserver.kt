package core.browser.main.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.home.HomeFragment
import core.base.common.ext.AppUtils
import app.browser.core.home.model.ShortcutItem

/**
 * Lays the shortcuts out in pages of five a row, one or two rows by [layoutType], with a dot per page;
 * a shortcut opens its site, and the last cell opens the shortcut manager.
 */
class ShortcutsObserver(
    private val fragment: HomeFragment,
    private val layoutType: Int,
    private val activity: HomeActivity
) : Observer<List<ShortcutItem>> {

    override fun onChanged(value: List<ShortcutItem>) {
        fragment.shortcutItems = value.toMutableList()
        val perPage = COLUMNS * if (layoutType == 1) 1 else 2
        fragment.views = (value + null).chunked(perPage).map { page(it) }.toMutableList()
        fragment.shortcutsPager.adapter = Pages(fragment.views)
        val dots = HomeFragment.dotLayoutOf(fragment)
        dots.removeAllViews()
        fragment.views.indices.forEach { dots.addView(fragment.mInflater.inflate(R.layout.item_home_dot, dots, false)) }
        dots.visibility = if (fragment.views.size > 1) View.VISIBLE else View.GONE
        fragment.lastIndex = 0
        fragment.currentIndex = 0
        selectDot(dots, 0)
        fragment.shortcutsPager.clearOnPageChangeListeners()
        fragment.shortcutsPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                fragment.lastIndex = fragment.currentIndex
                fragment.currentIndex = position
                selectDot(dots, position)
            }
        })
    }

    private fun selectDot(dots: LinearLayout, index: Int) {
        for (i in 0 until dots.childCount) dots.getChildAt(i).isSelected = i == index
    }

    private fun page(items: List<ShortcutItem?>): View {
        val page = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        items.chunked(COLUMNS).forEach { rowItems ->
            val row = LinearLayout(activity)
            rowItems.forEach { item ->
                val cell = fragment.mInflater.inflate(R.layout.item_home_shortcut, row, false)
                val title = cell.findViewById<TextView>(R.id.shortcut_title)
                val icon = cell.findViewById<ImageView>(R.id.shortcut_icon)
                if (item == null) {
                    title.setText(R.string.shortcuts_manage)
                    icon.setImageResource(R.drawable.ic_shortcuts_manage)
                    cell.setOnClickListener {
                        AppUtils.nav(fragment, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_homeFragment_to_shortcutsMainFragment))
                    }
                } else {
                    title.text = item.name
                    if (!item.icon.isNullOrEmpty()) Glide.with(activity).load(item.icon).into(icon)
                    cell.setOnClickListener {
                        HomeActivity.openUrlOrSearch(activity, item.url, false, BrowserDirection.FromHome, engineName = null)
                    }
                }
                row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            repeat(COLUMNS - rowItems.size) { row.addView(View(activity), LinearLayout.LayoutParams(0, 0, 1f)) }
            page.addView(row)
        }
        return page
    }

    private class Pages(private val views: List<View>) : PagerAdapter() {
        override fun getCount() = views.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int) = views[position].also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    private companion object {
        const val COLUMNS = 5
    }
}
