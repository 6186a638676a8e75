/*
 * Holds the two Boolean flags hotNews and hotWords and parcels each as an int, 1 for true and 0
 * for false.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class StatusConfig(
    val hotNews: Boolean,
    val hotWords: Boolean
) : Parcelable {
    /**
     * Any non-zero int reads back as true, and the order matches writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hotNews) 1 else 0)
        parcel.writeInt(if (hotWords) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusConfig> {
        override fun createFromParcel(parcel: Parcel): StatusConfig {
            return StatusConfig(parcel)
        }

        override fun newArray(size: Int): Array<StatusConfig?> {
            return arrayOfNulls(size)
        }
    }
}
