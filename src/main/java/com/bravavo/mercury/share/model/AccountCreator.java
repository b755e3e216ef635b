/*
 * Parcelable.Creator for Account. createFromParcel and newArray forward to readAccount and
 * newAccountArray, which call the package-private Account(Parcel) constructor and allocate an
 * array of empty slots.
 */
package com.bravavo.mercury.share.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator implements Parcelable.Creator<Account> {

    public Account readAccount(Parcel in) {
        return new Account(in);
    }

    public Account[] newAccountArray(int size) {
        return new Account[size];
    }

    @Override
    public Account createFromParcel(Parcel source) {
        return readAccount(source);
    }

    @Override
    public Account[] newArray(int size) {
        return newAccountArray(size);
    }
}
