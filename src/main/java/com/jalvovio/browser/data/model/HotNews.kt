/*
 * Hot news entry parsed by Gson, with the JSON key img mapped to image, and copied through a
 * Parcel field by field.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HotNews(val title: String, val schema: String, @SerializedName("img") val image : String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(schema)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field that Android's Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<HotNews> {
        /**
         * Reads fields in write order; the !! throws if title or schema was written as null, while
         * image may stay null.
         */
        override fun createFromParcel(parcel: Parcel) =
            HotNews(parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString())

        override fun newArray(size : Int): Array<HotNews?> {
            return arrayOfNulls(size)
        }
    }
}
