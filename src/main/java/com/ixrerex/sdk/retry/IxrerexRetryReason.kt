/*
 * A hand-written Parcelable: writeToParcel and CREATOR must keep the same field order, code then
 * message.
 */
package com.ixrerex.sdk.retry

import android.os.Parcel
import android.os.Parcelable

/**
 * Why a capture was rejected: a retry code and its message. Parcelable, so that it survives in a
 * SavedStateHandle.
 */
data class IxrerexRetryReason(val code: Int, val message: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IxrerexRetryReason> {
            // Reads fields in write order; a null message read back becomes an empty string, which
            // keeps the property non-null.
            override fun createFromParcel(parcel: Parcel) = IxrerexRetryReason(parcel.readInt(), parcel.readString().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<IxrerexRetryReason>(size)
        }
    }
}
