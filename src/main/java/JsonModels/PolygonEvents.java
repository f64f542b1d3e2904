/*
 * An event record (an active flag, a type, a message and an integer value) that Android can pass
 * between components as a Parcelable. writeToParcel and the Parcel constructor must write and read
 * the four fields in the same order and with the same types, or every later value shifts.
 */
package JsonModels;

import android.os.Parcel;
import android.os.Parcelable;

public class PolygonEvents implements Parcelable {
    public boolean isActive;
    public String eventType;
    public String eventMsg;
    public int eventValue;

    public PolygonEvents() {
    }

    protected PolygonEvents(Parcel in) {
        // The boolean travels as one byte, written as 1 or 0; on reading, any nonzero byte counts
        // as true.
        isActive = in.readByte() != 0;
        eventType = in.readString();
        eventMsg = in.readString();
        eventValue = in.readInt();
    }

    public static final Creator<PolygonEvents> CREATOR = new Creator<PolygonEvents>() {
        @Override
        public PolygonEvents createFromParcel(Parcel in) {
            return new PolygonEvents(in);
        }

        @Override
        public PolygonEvents[] newArray(int size) {
            return new PolygonEvents[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(eventType);
        dest.writeString(eventMsg);
        dest.writeInt(eventValue);
    }
}
