/*
 * Carries one company's listing data and passes it between Android components as a Parcelable.
 * Most fields are strings kept exactly as received. Distance and map icon are set after creation.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types. If a field is added or moved in one, it must change in the other, or every later
 * value is read into the wrong field.
 */
package com.fenradex.vouch365sdk.Utilities.WebData;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyData implements Parcelable {

    /**
     * Stored in the parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getSp_ID() {
        return sp_ID;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNumber() {
        return number;
    }

    public String getLogo() {
        return logo;
    }
    public String getLogo_base64() {
        return logo_base64;
    }
    public String getHeader() {
        return header;
    }

    public String getOffertype() {
        return offertype;
    }

    public String getCategory() {
        return category;
    }

    public String getLocations() {
        return locations;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * The float is boxed into a Float, so the result is never null.
     */
    public Float getDistance() {
        return this.distance;
    }

    /**
     * Despite its name, this stores the given value as the map icon id, which getMap_icon returns.
     */
    public void setColor(int iconId) {
        this.map_icon = iconId;
    }

    public int getMap_icon() {
        return this.map_icon;
    }


    /**
     * Public fields, so callers can set them directly; the class has no setters for these.
     */
    public String sp_ID,name,desc,number,logo_base64,logo,header,offertype,category,locations,longitude,latitude, locality;
    private float distance;
    private int map_icon;

    public String getLocality() {
        return locality;
    }



    /**
     * Android uses this to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Creator<CompanyData> CREATOR = new Creator<CompanyData>() {
        @Override
        public CompanyData createFromParcel(Parcel in) {
            return new CompanyData(in);
        }

        @Override
        public CompanyData[] newArray(int size) {
            return new CompanyData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sp_ID);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.number);
        dest.writeString(this.logo_base64);
        dest.writeString(this.logo);
        dest.writeString(this.header);
        dest.writeString(this.offertype);
        dest.writeString(this.category);
        dest.writeString(this.locations);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        // The string fields end here; the next three values are read back with readFloat, readInt
        // and readByte in this same order.
        dest.writeString(this.locality);
        dest.writeFloat(distance);
        dest.writeInt(map_icon);
        dest.writeByte((byte) (this.favorite ? 1 : 0));
    }

    public CompanyData() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected CompanyData(Parcel in) {
        this.sp_ID = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.number = in.readString();
        this.logo_base64 = in.readString();
        this.logo = in.readString();
        this.header = in.readString();
        this.offertype = in.readString();
        this.category = in.readString();
        this.locations = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.locality = in.readString();
        this.distance=in.readFloat();
        this.map_icon=in.readInt();
        // Any non-zero byte counts as true.
        this.favorite=in.readByte() != 0;
    }
}
