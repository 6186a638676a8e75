/*
 * Holds the single navigation argument mType and rebuilds it from a Bundle, falling back to 1 both
 * in the constructor and when the key is absent.
 */
package com.jalvovio.browser.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewsStarHistoryFragmentArgs (
    val mType: Int = 1
) : NavArgs {

    companion object {

        /**
         *  Reads the arguments from a bundle, using 1 when mType is missing
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsStarHistoryFragmentArgs {
            bundle.classLoader = NewsStarHistoryFragmentArgs::class.java.classLoader
            val __mType : Int
            if (bundle.containsKey("mType")) {
                __mType = bundle.getInt("mType")
            } else {
                __mType = 1
            }

            return NewsStarHistoryFragmentArgs(__mType)
        }
    }

    /**
     * Equality and hash depend only on mType, so two instances with the same value match as keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as NewsStarHistoryFragmentArgs

        if (mType != other.mType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mType
        return result
    }

}
