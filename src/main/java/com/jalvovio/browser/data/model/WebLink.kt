/*
 * Parcelable wrapper around an optional list of WebItem. Each item is written inline through
 * WebItem.writeToParcel, and WebLinkCreator reads the same layout back through WebItem.CREATOR.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class WebLink(
    val list: List<WebItem>?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Layout is a presence int (0 for null, 1 otherwise), then the size, then each item's fields.
     * An empty list writes 1,0 and reads back as an empty list, not null.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        with(parcel) {
            writeInt(
                when (list) {
                    null -> 0
                    else -> 1
                }
            )
            list?.also {
                writeInt(it.size)
                it.forEach {
                    // Items carry no per-item header, so the reader must call WebItem.CREATOR
                    // directly for each one.
                    it.writeToParcel(parcel, 0)
                }
            }
        }
    }

    class WebLinkCreator : Parcelable.Creator<WebLink> {
        override fun createFromParcel(parcel: Parcel): WebLink {
            val list: ArrayList<WebItem>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                list = ArrayList(count)
                // Counts down from the stored size, so a size of 3 reads exactly three items in
                // the order they were written.
                while (count != 0) {
                    list.add(WebItem.CREATOR.createFromParcel(parcel))
                    count--
                }
            } else {
                list = null
            }
            return WebLink(list)
        }

        override fun newArray(size: Int): Array<WebLink?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebLink> = WebLinkCreator()
    }
}
