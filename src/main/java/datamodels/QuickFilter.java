/*
 * Carries a collection between Android components as a Parcel. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. First comes the int id, then six strings,
 * then three booleans as bytes, then deepLink. CREATOR is what the platform calls to rebuild
 * single instances and arrays. Apart from name and slug, no field has a setter, so their values
 * come from the parcel constructor.
 */
package datamodels;

import android.os.Parcel;
import android.os.Parcelable;

// A collection of shops (a quick filter on the list), which shops carry by id.
public class QuickFilter implements Parcelable {
    private int id;
    public String name;
    public String slug;
    // the collection page: its title, text, header art and colour ("#RRGGBB")
    private String pageName;
    private String description;
    private String bigIcon;
    private String colorCode;
    private boolean hasTerms;
    // a collection of one cuisine offers no cuisine choice
    private boolean isCuisine;
    private boolean isTgoStyle;
    // "grocery" for the groceries collection
    private String deepLink;

    /**
     * This must mirror writeToParcel in both order and type. Reading one field out of place shifts
     * every later read and mixes up the values.
     */
    protected QuickFilter(Parcel in) {
        id = in.readInt();
        name = in.readString();
        slug = in.readString();
        pageName = in.readString();
        description = in.readString();
        bigIcon = in.readString();
        colorCode = in.readString();
        // Each boolean travels as one byte written as 1 or 0. Any nonzero byte reads back as true.
        hasTerms = in.readByte() != 0;
        isCuisine = in.readByte() != 0;
        isTgoStyle = in.readByte() != 0;
        deepLink = in.readString();
    }

    /**
     * When unparcelling, the platform calls createFromParcel to rebuild one filter and newArray to
     * allocate arrays of them.
     */
    public static final Creator<QuickFilter> CREATOR = new Creator<QuickFilter>() {
        @Override
        public QuickFilter createFromParcel(Parcel in) {
            return new QuickFilter(in);
        }

        @Override
        public QuickFilter[] newArray(int size) {
            return new QuickFilter[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlugName() {
        return slug;
    }

    public String getPageName() {
        return pageName;
    }

    public String getDescription() {
        return description;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public String getColorCode() {
        return colorCode;
    }

    public boolean isHasTerms() {
        return hasTerms;
    }

    public boolean isCuisine() {
        return isCuisine;
    }

    public boolean isTgoStyle() {
        return isTgoStyle;
    }

    public String getDeepLink() {
        return deepLink;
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
        dest.writeString(slug);
        dest.writeString(pageName);
        dest.writeString(description);
        dest.writeString(bigIcon);
        dest.writeString(colorCode);
        dest.writeByte((byte) (hasTerms ? 1 : 0));
        dest.writeByte((byte) (isCuisine ? 1 : 0));
        dest.writeByte((byte) (isTgoStyle ? 1 : 0));
        dest.writeString(deepLink);
    }
}
