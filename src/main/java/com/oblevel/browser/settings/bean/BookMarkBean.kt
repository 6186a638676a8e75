/*
 * Holds a bookmark's title and URL and makes them parcelable so they can travel in Bundles or
 * Intents.
 */
package com.oblevel.browser.settings.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BookMarkBean(val title: String, val url: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes title, then url. createFromParcel must read them back in this order, because a parcel
     * has no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookMarkBean> = BookMarkCreator()
    }

    class BookMarkCreator : Parcelable.Creator<BookMarkBean> {
        override fun createFromParcel(source: Parcel): BookMarkBean {
            return BookMarkBean(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<BookMarkBean?> {
            return arrayOfNulls(size)
        }
    }

}
