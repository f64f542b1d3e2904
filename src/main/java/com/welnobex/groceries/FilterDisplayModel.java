/*
 * Holds one filter's id, name, slug name and on flag. It can be written to and read back from a
 * Parcel, which lets lists of filters travel in intents to and from the filter screen.
 */
package com.welnobex.groceries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter of the grocery list as the filter screen shows it, and whether the user has it on.
 */
public class FilterDisplayModel implements Parcelable {
    private int id;
    private String name;
    private String slugName;
    private boolean isOn;

    public FilterDisplayModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: int id, name, slug name, then
     * the flag as one byte. Changing either order alone misreads every field after the change.
     */
    protected FilterDisplayModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        slugName = in.readString();
        // Any nonzero byte reads as on; writeToParcel writes only 1 or 0.
        isOn = in.readByte() != 0;
    }

    public static final Creator<FilterDisplayModel> CREATOR = new Creator<FilterDisplayModel>() {
        @Override
        public FilterDisplayModel createFromParcel(Parcel in) {
            return new FilterDisplayModel(in);
        }

        @Override
        public FilterDisplayModel[] newArray(int size) {
            return new FilterDisplayModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlugName() {
        return slugName;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(slugName);
        dest.writeByte((byte) (isOn ? 1 : 0));
    }
}
