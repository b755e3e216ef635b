/*
 * Account record for a sharing service, passed between Android components as a Parcelable. CREATOR
 * rebuilds it through the package-private Parcel constructor. Identity is the numeric id alone,
 * while name and type are what AccountManager uses to find an account's stored data.
 */
package com.bravavo.mercury.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable {

    public static final Creator<Account> CREATOR = new AccountCreator();

    public final long id;
    public final String name;
    public final String type;

    private boolean expired = false;

    public Account(long id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Account(String name, String type) {
        this(0, name, type);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, name, type, then the
     * expired flag as one byte (non-zero means true).
     */
    Account(Parcel parcel) {
        this(parcel.readLong(), parcel.readString(), parcel.readString());
        expired = parcel.readByte() != 0;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && id == ((Account) o).id;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }

    @Override
    public String toString() {
        return "Account{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeByte((byte) (expired ? 1 : 0));
    }
}
