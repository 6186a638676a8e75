/*
 * Reads the bookmark-editing screen's single required argument, a BookMarkBean, from a Bundle and
 * rejects a missing or null value.
 */
package com.jalvovio.browser.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.oblevel.browser.settings.bean.BookMarkBean
import java.io.Serializable

data class EditStarFragmentArgs(
  val mSession: BookMarkBean
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditStarFragmentArgs {
      // A bundled bean is unparcelled with this loader, which can resolve the app's own classes.
      bundle.classLoader = EditStarFragmentArgs::class.java.classLoader
      val __mSession : BookMarkBean?
      if (bundle.containsKey("mSession")) {
        // This runtime check decides whether the bundled bean can be read as a Parcelable or
        // Serializable; otherwise it throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(BookMarkBean::class.java) ||
            Serializable::class.java.isAssignableFrom(BookMarkBean::class.java)) {
          // A value of another type under mSession throws ClassCastException here.
          __mSession = bundle.get("mSession") as BookMarkBean?
        } else {
          throw UnsupportedOperationException(BookMarkBean::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key can be present with a null value, and that case is rejected as well.
        if (__mSession == null) {
          throw IllegalArgumentException("Argument \"mSession\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mSession\" is missing and does not have an android:defaultValue")
      }
      return EditStarFragmentArgs(__mSession)
    }
  }
}
