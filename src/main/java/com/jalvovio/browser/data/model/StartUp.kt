/*
 * Holds imageUrl, an optional schema, startTime and endTime Longs, and a showCount that defaults
 * to 0, and copies all five through a Parcel in declaration order.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class StartUp(val imageUrl: String, val schema: String?, val startTime: Long, val endTime: Long, val showCount: Int = 0) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(schema)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(showCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartUp> {
        override fun createFromParcel(parcel: Parcel): StartUp {
            // Reads fields in the exact write order; imageUrl's !! throws on a parcel that
            // recorded it as null, while schema may stay null.
            return StartUp(parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<StartUp?> {
            return arrayOfNulls(size)
        }
    }
}
