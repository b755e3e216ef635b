/*
 * Rebuilds ShareData from a Parcel through ShareData's Parcel constructor, and sizes ShareData
 * arrays, as Android's Parcelable creator contract asks.
 */
package com.bravavo.mercury.share.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareDataCreator implements Parcelable.Creator<ShareData> {

    @Override
    public ShareData createFromParcel(final Parcel in) {
        return new ShareData(in);
    }

    @Override
    public ShareData[] newArray(final int size) {
        return new ShareData[size];
    }
}
