/*
 * Holds a nullable slot and a newShow Int that defaults to 0, parcelled as a string followed by an
 * int.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * slot is a var, so it can be reassigned after parsing, while newShow stays fixed.
 */
@Keep
data class StartAdver(var slot: String?, val newShow: Int = 0) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slot)
        parcel.writeInt(newShow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartAdver> {
        override fun createFromParcel(parcel: Parcel) : StartAdver {
            // Must read slot before newShow to mirror writeToParcel, and SlotList relies on this
            // same layout.
            return StartAdver(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<StartAdver?> {
            return arrayOfNulls(size)
        }
    }
}
