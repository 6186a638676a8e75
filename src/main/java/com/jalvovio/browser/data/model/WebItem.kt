/*
 * Parcelable model for one web entry with five fields that travel through a Parcel in a fixed
 * order; writeToParcel and WebItemCreator.createFromParcel must keep that order in step, and the
 * nullable hot flag takes two ints so that null can be told apart from false.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class WebItem(
    val title: String,
    val schema: String,
    val imageUrl: String?,
    val hot: Boolean?,
    val background: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes title, schema, imageUrl, hot and background in this order, and createFromParcel reads
     * them back in the same order, so reordering either side corrupts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        with(parcel) {
            writeString(title)
            writeString(schema)
            writeString(imageUrl)
            // hot is written as a presence int and then its value: true writes 1,1, false writes
            // 1,0, and null writes only 0.
            if (hot != null) {
                writeInt(1)
                writeInt(
                    when (hot) {
                        true -> 1
                        else -> 0
                    }
                )
            } else {
                writeInt(0)
            }
            writeString(background)
        }
    }

    class WebItemCreator : Parcelable.Creator<WebItem> {
        override fun createFromParcel(parcel: Parcel): WebItem {
            // title, schema and background are forced non-null with !!, so a parcel holding null
            // in any of them throws. The second readInt for hot happens only when the presence int
            // is non-zero.
            return WebItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WebItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebItem> = WebItemCreator()
    }
}
