/*
 * Wraps a file path and a downloaded flag so the pair can travel between Android components as a
 * Parcelable.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class WhatsappModel implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<WhatsappModel> CREATOR = new Creator<WhatsappModel>() {
        public WhatsappModel createFromParcel(Parcel in) {
            return new WhatsappModel(in);
        }

        public WhatsappModel[] newArray(int size) {
            return new WhatsappModel[size];
        }
    };
    public String path;
    public boolean isDownload;

    public WhatsappModel(String path, boolean isDownloaded) {
        this.path = path;
        this.isDownload = isDownloaded;
    }

    /**
     * Reads in the same order writeToParcel writes, the path and then an int where 1 means
     * downloaded; changing one order without the other mixes up the fields.
     */
    public WhatsappModel(Parcel in) {
        this.path = in.readString();
        this.isDownload = in.readInt() == 1;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownloaded() {
        return this.isDownload;
    }

    public void setDownload(boolean isDownloaded) {
        this.isDownload = isDownloaded;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.path);
        // The boolean travels as 1 or 0 and is read back by comparing with 1.
        parcel.writeInt(this.isDownload ? 1 : 0);
    }
}
