/*
 * Holds a link entry made of an id, a name and a string stored as sUrl, which Gson fills from the
 * JSON keys vc_ID, name and savings and which is passed between components as a Parcelable.
 */
package com.fenradex.vouch365sdk.usman;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SPLink implements Parcelable {

    /**
     * The SerializedName keys, not the field names, decide which JSON values Gson puts here; sUrl
     * is read from savings.
     */
    @SerializedName("vc_ID")
    private String sID;
    @SerializedName("name")
    private String sName;
    @SerializedName("savings")
    private String sUrl;

    public SPLink(String sID, String sName, String sUrl) {
        this.sID = sID;
        this.sName = sName;
        this.sUrl = sUrl;
    }

    /**
     * Leaves sID null.
     */
    public SPLink(String sName, String sUrl) {
        this.sName = sName;
        this.sUrl = sUrl;
    }

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in the order the Parcel constructor reads them back, so the two
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sID);
        dest.writeString(this.sName);
        dest.writeString(this.sUrl);
    }

    public SPLink() {
    }

    protected SPLink(Parcel in) {
        this.sID = in.readString();
        this.sName = in.readString();
        this.sUrl = in.readString();
    }

    /**
     * Parcelable uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<SPLink> CREATOR = new Parcelable.Creator<SPLink>() {
        @Override
        public SPLink createFromParcel(Parcel source) {
            return new SPLink(source);
        }

        @Override
        public SPLink[] newArray(int size) {
            return new SPLink[size];
        }
    };

    @Override
    public String toString() {
        return "SPLink{" +
                "sID='" + sUrl + '}';
    }
}
