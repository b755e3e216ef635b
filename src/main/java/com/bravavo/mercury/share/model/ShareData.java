/*
 * Content to be shared: a subject, a text and a replaceable content string. It moves between
 * components as a Parcelable and is stored as a JSON string with the keys "node:subject",
 * "node:text" and "node:content". toJson leaves out empty fields and fromJson reads missing keys
 * back as empty strings, so a null field becomes "" after a round trip.
 */
package com.bravavo.mercury.share.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareData implements Parcelable {

    public static final Creator<ShareData> CREATOR = new ShareDataCreator();

    public final String subject;
    public final String text;

    private String content;

    /**
     * Reads the three strings in the same order that writeToParcel writes them.
     */
    ShareData(Parcel parcel) {
        this.subject = parcel.readString();
        this.text = parcel.readString();
        this.content = parcel.readString();
    }

    public ShareData(String subject, String text, String content) {
        this.subject = subject;
        this.text = text;
        this.content = content;
    }

    /**
     * Null and empty values are skipped. A JSONException is only printed, and that key is left
     * out.
     */
    private static void putIfNotEmpty(JSONObject json, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the string is not valid JSON; each absent key gives "" through optString.
     */
    public static ShareData fromJson(String json) {
        ShareData data = null;
        try {
            JSONObject root = new JSONObject(json);
            data = new ShareData(
                    root.optString("node:subject"),
                    root.optString("node:text"),
                    root.optString("node:content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        putIfNotEmpty(json, "node:subject", subject);
        putIfNotEmpty(json, "node:text", text);
        putIfNotEmpty(json, "node:content", content);

        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(text);
        dest.writeString(content);
    }
}
