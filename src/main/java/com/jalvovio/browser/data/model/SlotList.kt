/*
 * Holds the optional StartAdver from the JSON key startpage and carries it through a Parcel
 * inline, behind a presence flag.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SlotList(@SerializedName("startpage") val startAdver: StartAdver?) : Parcelable {

    // A leading int flag marks whether the nullable StartAdver follows
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (startAdver != null) {
            parcel.writeInt(1)
            // StartAdver's fields go straight into this parcel with no class name, so reading must
            // call StartAdver.CREATOR at this exact spot.
            startAdver.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SlotList> {
        override fun createFromParcel(parcel: Parcel): SlotList {
            // Any nonzero flag means a StartAdver follows, while 0 yields null without reading
            // further.
            return SlotList(if (parcel.readInt() != 0) StartAdver.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<SlotList?> {
            return arrayOfNulls(size)
        }
    }
}
