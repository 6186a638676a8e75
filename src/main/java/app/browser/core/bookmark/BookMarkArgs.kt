package app.browser.core.bookmark

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalvovio.browser.R
import com.oblevel.browser.settings.bean.BookMarkBean

/** From the browser screen to editing [bean] as a bookmark or home shortcut. */
data class BookMarkArgs(val bean: BookMarkBean) : NavDirections {
    override fun getActionId() = R.id.action_browserFragment_to_editStarFragment

    override fun getArguments() = Bundle().apply { putParcelable("mSession", bean) }
}
