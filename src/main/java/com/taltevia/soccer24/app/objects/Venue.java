/*
 * Stores a stadium's ID, name, home team ID and image URL as text, and passes them through a
 * Parcel as four strings. writeToParcel and the private Parcel constructor use the same order, and
 * CREATOR is the only way to reach that constructor.
 */
package com.taltevia.soccer24.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stadium, with the ID of the team that plays its home matches there.
 */
public class Venue implements Parcelable {
    private String ID;
    private String name;
    private String homeTeamID;
    /**
     * Declared here because Venue does not extend Thumby, unlike League and Player.
     */
    private String imageUrl;

    public Venue() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    public void setHomeTeamID(String homeTeamID) {
        this.homeTeamID = homeTeamID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The order is ID, name, homeTeamID, imageUrl, the same as writeToParcel. Swapping any two
     * reads swaps those values on arrival.
     */
    private Venue(Parcel in) {
        ID = in.readString();
        name = in.readString();
        homeTeamID = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeString(name);
        out.writeString(homeTeamID);
        out.writeString(imageUrl);
    }

    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
