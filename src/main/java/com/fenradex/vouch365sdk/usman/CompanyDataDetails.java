/*
 * The @SerializedName annotations let Gson map the two lists from location_data and vouchers_data,
 * and every other field matches a JSON key of its own name, so a missing key leaves that field
 * null. The Parcelable part extends CompanyData's: writeToParcel lets the superclass write first,
 * then appends city, branches, vouchers and the flags, and the Parcel constructor reads them back
 * in exactly that order. Parcel values carry no names, so a field added at a different position in
 * the two methods shifts every later value.
 */
package com.fenradex.vouch365sdk.usman;

import android.os.Parcel;

import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.fenradex.vouch365sdk.Utilities.WebData.VouchData;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Full record of one service provider, as returned (in a one-element list) by the company details
 * endpoint: the CompanyData fields plus its city, its branches (each a CompanyData record, opened by
 * its own sp_ID), its vouchers and the facility flags ("1" = offered).
 */
public class CompanyDataDetails extends CompanyData {

    /**
     * This is null when the response has no city key.
     */
    private String city;
    /**
     * Each branch is a plain CompanyData and is parcelled through CompanyData.CREATOR, so
     * CompanyData must stay Parcelable.
     */
    @SerializedName("location_data")
    private List<CompanyData> locationData;
    /**
     * VouchData cannot go into a Parcel directly, so writeToParcel carries this list as a JSON
     * string.
     */
    @SerializedName("vouchers_data")
    private List<VouchData> vouchersData;
    /**
     * These flags are kept as raw strings and are null when their key is absent, so test them with
     * "1".equals(flag) rather than flag.equals("1").
     */
    private String bakery, brunch, buffet, groups, halal, kids, livee, outc, outh, outs, parking, pet,
            smokein, smokeout, smokesh, sports, playarea, takeaway, valet, wheelch, wifi, byappon, cofrie,
            faciin, faciout, refresh, certi, feonly, maonly, agerest, avia, boating, dessafari, extremes,
            fishing, golf, heighrest, holiprog, actin, playin, motors, actout, playout, racqs, teams, themep,
            waterp, waters, pickdrop;

    public String getCity() {
        return city;
    }

    /**
     * Returns the field itself, not a copy, so changes to the list change this record; it is null
     * if the response had no location_data.
     */
    public List<CompanyData> getLocationData() {
        return locationData;
    }

    /**
     * Returns the stored list itself; it is null when vouchers_data was absent or a null list was
     * parcelled.
     */
    public List<VouchData> getVouchersData() {
        return vouchersData;
    }

    /**
     * This and every flag getter below return the raw value unchanged, including null.
     */
    public String getBakery() {
        return bakery;
    }

    public String getBrunch() {
        return brunch;
    }

    public String getBuffet() {
        return buffet;
    }

    public String getGroups() {
        return groups;
    }

    public String getHalal() {
        return halal;
    }

    public String getKids() {
        return kids;
    }

    public String getLivee() {
        return livee;
    }

    public String getOutc() {
        return outc;
    }

    public String getOuth() {
        return outh;
    }

    public String getOuts() {
        return outs;
    }

    public String getParking() {
        return parking;
    }

    public String getPet() {
        return pet;
    }

    public String getSmokein() {
        return smokein;
    }

    public String getSmokeout() {
        return smokeout;
    }

    public String getSmokesh() {
        return smokesh;
    }

    public String getSports() {
        return sports;
    }

    public String getPlayarea() {
        return playarea;
    }

    public String getTakeaway() {
        return takeaway;
    }

    public String getValet() {
        return valet;
    }

    public String getWheelch() {
        return wheelch;
    }

    public String getWifi() {
        return wifi;
    }

    public String getByappon() {
        return byappon;
    }

    public String getCofrie() {
        return cofrie;
    }

    public String getFaciin() {
        return faciin;
    }

    public String getFaciout() {
        return faciout;
    }

    public String getRefresh() {
        return refresh;
    }

    public String getCerti() {
        return certi;
    }

    public String getFeonly() {
        return feonly;
    }

    public String getMaonly() {
        return maonly;
    }

    public String getAgerest() {
        return agerest;
    }

    public String getAvia() {
        return avia;
    }

    public String getBoating() {
        return boating;
    }

    public String getDessafari() {
        return dessafari;
    }

    public String getExtremes() {
        return extremes;
    }

    public String getFishing() {
        return fishing;
    }

    public String getGolf() {
        return golf;
    }

    public String getHeighrest() {
        return heighrest;
    }

    public String getHoliprog() {
        return holiprog;
    }

    public String getActin() {
        return actin;
    }

    public String getPlayin() {
        return playin;
    }

    public String getMotors() {
        return motors;
    }

    public String getActout() {
        return actout;
    }

    public String getPlayout() {
        return playout;
    }

    public String getRacqs() {
        return racqs;
    }

    public String getTeams() {
        return teams;
    }

    public String getThemep() {
        return themep;
    }

    public String getWaterp() {
        return waterp;
    }

    public String getWaters() {
        return waters;
    }

    public String getPickdrop() {
        return pickdrop;
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; it hides CompanyData.CREATOR,
     * so a Parcel holding this class must be read through it to recover the extra fields.
     */
    public static final Creator<CompanyDataDetails> CREATOR = new Creator<CompanyDataDetails>() {
        @Override
        public CompanyDataDetails createFromParcel(Parcel in) {
            return new CompanyDataDetails(in);
        }

        @Override
        public CompanyDataDetails[] newArray(int size) {
            return new CompanyDataDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first because the Parcel constructor calls super(in) first to
        // consume them.
        super.writeToParcel(dest, flags);
        dest.writeString(city);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList turns
        // that back into null, so a missing branch list survives the round trip.
        dest.writeTypedList(locationData);
        // VouchData is not Parcelable: the vouchers travel as their JSON
        dest.writeString(vouchersData == null ? null : new Gson().toJson(vouchersData));
        // From here one string is written per flag in declaration order, matching the reads in the
        // Parcel constructor one for one.
        dest.writeString(bakery);
        dest.writeString(brunch);
        dest.writeString(buffet);
        dest.writeString(groups);
        dest.writeString(halal);
        dest.writeString(kids);
        dest.writeString(livee);
        dest.writeString(outc);
        dest.writeString(outh);
        dest.writeString(outs);
        dest.writeString(parking);
        dest.writeString(pet);
        dest.writeString(smokein);
        dest.writeString(smokeout);
        dest.writeString(smokesh);
        dest.writeString(sports);
        dest.writeString(playarea);
        dest.writeString(takeaway);
        dest.writeString(valet);
        dest.writeString(wheelch);
        dest.writeString(wifi);
        dest.writeString(byappon);
        dest.writeString(cofrie);
        dest.writeString(faciin);
        dest.writeString(faciout);
        dest.writeString(refresh);
        dest.writeString(certi);
        dest.writeString(feonly);
        dest.writeString(maonly);
        dest.writeString(agerest);
        dest.writeString(avia);
        dest.writeString(boating);
        dest.writeString(dessafari);
        dest.writeString(extremes);
        dest.writeString(fishing);
        dest.writeString(golf);
        dest.writeString(heighrest);
        dest.writeString(holiprog);
        dest.writeString(actin);
        dest.writeString(playin);
        dest.writeString(motors);
        dest.writeString(actout);
        dest.writeString(playout);
        dest.writeString(racqs);
        dest.writeString(teams);
        dest.writeString(themep);
        dest.writeString(waterp);
        dest.writeString(waters);
        // pickdrop is the last value written; anything appended must also be read after pickdrop
        // in the constructor.
        dest.writeString(pickdrop);
    }

    /**
     * Leaves every field null; records built from JSON are filled field by field afterwards.
     */
    public CompanyDataDetails() {
    }

    /**
     * Rebuilds a record by reading values in the same order writeToParcel wrote them.
     */
    protected CompanyDataDetails(Parcel in) {
        super(in);
        city = in.readString();
        locationData = in.createTypedArrayList(CompanyData.CREATOR);
        // A null string means the list was null when written, so vouchersData stays null rather
        // than becoming an empty list.
        String vouchers = in.readString();
        if (vouchers != null) {
            // The TypeToken keeps the generic element type, so Gson builds VouchData objects
            // instead of generic maps.
            vouchersData = new Gson().fromJson(vouchers, new TypeToken<List<VouchData>>() {}.getType());
        }
        // One readString per flag follows, in the same order as the writes.
        bakery = in.readString();
        brunch = in.readString();
        buffet = in.readString();
        groups = in.readString();
        halal = in.readString();
        kids = in.readString();
        livee = in.readString();
        outc = in.readString();
        outh = in.readString();
        outs = in.readString();
        parking = in.readString();
        pet = in.readString();
        smokein = in.readString();
        smokeout = in.readString();
        smokesh = in.readString();
        sports = in.readString();
        playarea = in.readString();
        takeaway = in.readString();
        valet = in.readString();
        wheelch = in.readString();
        wifi = in.readString();
        byappon = in.readString();
        cofrie = in.readString();
        faciin = in.readString();
        faciout = in.readString();
        refresh = in.readString();
        certi = in.readString();
        feonly = in.readString();
        maonly = in.readString();
        agerest = in.readString();
        avia = in.readString();
        boating = in.readString();
        dessafari = in.readString();
        extremes = in.readString();
        fishing = in.readString();
        golf = in.readString();
        heighrest = in.readString();
        holiprog = in.readString();
        actin = in.readString();
        playin = in.readString();
        motors = in.readString();
        actout = in.readString();
        playout = in.readString();
        racqs = in.readString();
        teams = in.readString();
        themep = in.readString();
        waterp = in.readString();
        waters = in.readString();
        // This must stay the last read, matching pickdrop as the last write.
        pickdrop = in.readString();
    }
}
