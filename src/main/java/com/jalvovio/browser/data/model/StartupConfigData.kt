/*
 * Holds a startup configuration that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. Each nested object is written inline by its own writeToParcel and read back by
 * its CREATOR. A nullable object gets an int flag before it, and a nullable object list gets a
 * flag followed by its item count.
 */
package com.jalvovio.browser.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StartupConfigData(
    val slotList: SlotList?,
    val hotWords: List<String>?,
    val voiceWords: List<VoiceWord>?,
    val hotNews: List<HotNews>?,
    val startUp: StartUp?,
    val statusConfig: StatusConfig?,
    @SerializedName("weblink")
    val webLink: WebLink?,
    @SerializedName("weblinkNoImg")
    val webLinkNoImg: WebLink?,
    val searchLink: String,
    val schemaBlack: List<String>?,
    val privacyCode: Int
) : Parcelable {
    /**
     * A flag of 0 yields null. Otherwise the nested CREATOR reads that object from the current
     * position. For example, the ints 1 and 2 followed by two items come back as a two-element
     * voiceWords list.
     */
    constructor(parcel: Parcel) : this(
        parcel.run { if (readInt() != 0) SlotList.CREATOR.createFromParcel(this) else null },
        parcel.createStringArrayList(),
        parcel.run { if (readInt() != 0) {
            val size = readInt()
            // MutableList runs the lambda size times in order, so each call reads the next item
            // from the stream.
            MutableList(size) {
                VoiceWord.CREATOR.createFromParcel(this)
            }
        } else null },
        parcel.run { if (readInt() != 0) {
            val size = readInt()
            MutableList(size) {
                HotNews.CREATOR.createFromParcel(this)
            }
        } else null },
        parcel.run { if (readInt() != 0) StartUp.CREATOR.createFromParcel(this) else null },
        parcel.run { if (readInt() != 0) StatusConfig.CREATOR.createFromParcel(this) else null },
        parcel.run { if (readInt() != 0) WebLink.CREATOR.createFromParcel(this) else null },
        parcel.run { if (readInt() != 0) WebLink.CREATOR.createFromParcel(this) else null },
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
        slotList?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        // writeStringList encodes null itself, so hotWords needs no flag, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(hotWords)
        voiceWords?.run {
            parcel.writeInt(1)
            // The count tells the reader how many items to read before the next field starts.
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        hotNews?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        startUp?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        statusConfig?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        webLink?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        webLinkNoImg?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        // searchLink is non-null, so a string is always written here, which the reader's !! relies
        // on.
        parcel.writeString(searchLink)
        parcel.writeStringList(schemaBlack)
        parcel.writeInt(privacyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<StartupConfigData> {
        override fun createFromParcel(parcel: Parcel): StartupConfigData {
            return StartupConfigData(parcel)
        }

        override fun newArray(size: Int): Array<StartupConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
