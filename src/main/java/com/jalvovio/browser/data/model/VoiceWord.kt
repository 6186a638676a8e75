/*
 * Holds two Long bounds and a nullable string list, and parcels them as two longs followed by the
 * list.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class VoiceWord(
    val min: Long,
    val max: Long,
    val list: List<String>?
) : Parcelable {
    /**
     * Reads min, then max, then the list. The null marker from writeStringList makes
     * createStringArrayList return null, so a missing list stays null after the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(min)
        parcel.writeLong(max)
        parcel.writeStringList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceWord> {
        override fun createFromParcel(parcel: Parcel): VoiceWord {
            return VoiceWord(parcel)
        }

        override fun newArray(size: Int): Array<VoiceWord?> {
            return arrayOfNulls(size)
        }
    }
}
