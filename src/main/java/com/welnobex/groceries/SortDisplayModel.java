/*
 * Parcelable holder for one sort option: an int type, an on flag and a slug string. CREATOR
 * rebuilds it from a Parcel through the protected constructor, and writeToParcel writes it out.
 */
package com.welnobex.groceries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sort order of the grocery list (its type and slug), and whether it is the chosen one.
 */
public class SortDisplayModel implements Parcelable {
    private int type;
    private boolean isOn;
    private String slug;

    /**
     * Leaves type 0, isOn false and slug null until the setters run.
     */
    public SortDisplayModel() {
    }

    /**
     * Reads in the order writeToParcel writes (int, byte, string), so a change to one side has to
     * be matched on the other.
     */
    protected SortDisplayModel(Parcel in) {
        type = in.readInt();
        // Any nonzero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        isOn = in.readByte() != 0;
        slug = in.readString();
    }

    public static final Creator<SortDisplayModel> CREATOR = new Creator<SortDisplayModel>() {
        @Override
        public SortDisplayModel createFromParcel(Parcel in) {
            return new SortDisplayModel(in);
        }

        @Override
        public SortDisplayModel[] newArray(int size) {
            return new SortDisplayModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByte((byte) (isOn ? 1 : 0));
        dest.writeString(slug);
    }
}
