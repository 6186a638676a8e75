package browser.base.common.state

import com.oblevel.browser.settings.bean.FavoriteBean

/** The bookmark rows of the favourites page. */
data class FavoritesState(val list: List<FavoriteBean>, val refresh: Boolean)
