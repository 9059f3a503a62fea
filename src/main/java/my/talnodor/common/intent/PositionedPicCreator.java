/*
 * Rebuilds PositionedPic objects from a parcel and makes arrays of them, as Android's Parcelable
 * creator contract requires.
 */
package my.talnodor.common.intent;

import android.os.Parcel;
import android.os.Parcelable;

class PositionedPicCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new PositionedPic(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new PositionedPic[size];
    }
}
