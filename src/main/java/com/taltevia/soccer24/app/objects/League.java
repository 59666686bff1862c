/*
 * Holds a league's name, short name, season start and end dates and table flag as text, alongside
 * the ID and image fields it inherits from Thumby. It can pass between Android components as a
 * Parcel. writeToParcel and the Parcel constructor handle the same eight strings in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A league or tournament. hasTableString holds the "has_table" value as text; "1" means the league
 * has a standings table.
 */
public class League extends Thumby implements Parcelable {
    private String name;
    private String shortname;
    private String startDate;
    private String endDate;
    private String hasTableString;

    public League() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasTableString() {
        return hasTableString;
    }

    public void setHasTableString(String hasTableString) {
        this.hasTableString = hasTableString;
    }

    /**
     * Never null: true only when hasTableString is exactly "1".
     */
    public Boolean getHasTable() {
        // A null hasTableString gives false, because "1" is never null; values such as " 1" or
        // "true" also give false.
        return TextUtils.equals(hasTableString, "1");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order in one
     * method without the other shifts every later value into the wrong field.
     */
    protected League(Parcel in) {
        ID = in.readString();
        name = in.readString();
        shortname = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        hasTableString = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeString(name);
        out.writeString(shortname);
        out.writeString(imageUrl);
        out.writeString(imagePath);
        out.writeString(startDate);
        out.writeString(endDate);
        out.writeString(hasTableString);
    }

    /**
     * Android looks this field up by name to rebuild a League. createFromParcel delegates to the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<League> CREATOR = new Parcelable.Creator<League>() {
        @Override
        public League createFromParcel(Parcel in) {
            return new League(in);
        }

        @Override
        public League[] newArray(int size) {
            return new League[size];
        }
    };
}
