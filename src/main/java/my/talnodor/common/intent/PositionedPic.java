/*
 * Wraps a picture URI and integer x, y coordinates so they can travel in a Parcel. The Parcel
 * constructor reads the fields back in the same order writeToParcel writes them: the URI as a
 * string, then x, then y. getFilePath turns the URI back into an absolute file path.
 */
package my.talnodor.common.intent;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Identifies a picture by its URI, along with its intended position.
 */
public class PositionedPic implements Parcelable {

    public Uri uri;
    public int x, y;

    public PositionedPic(final Parcel in) {
        // Java evaluates arguments left to right, so the first readInt becomes x and the second
        // becomes y, matching writeToParcel.
        this(Uri.parse(in.readString()), in.readInt(), in.readInt());
    }

    public PositionedPic(final String absolutePath, final int x, final int y) {
        this(Uri.fromFile(new File(absolutePath)), x, y);
    }

    public PositionedPic(final Uri uri, final int x, final int y) {
        this.uri = uri;
        this.x = x;
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFilePath() {
        File file;
        try {
            // The android Uri goes through its string form into a java.net.URI, because File only
            // accepts the latter; File(URI) itself rejects a URI that is not an absolute file URI.
            file = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            // A malformed URI is reported as an IllegalArgumentException with no message.
            throw new IllegalArgumentException();
        }
        return file.getAbsolutePath();
    }

    @Override
    public String toString() {
        return super.toString() + "(uri=" + uri + ", x=" + x + ", y=" + y
                + ")";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(uri.toString());
        dest.writeInt(x);
        dest.writeInt(y);
    }

    public static final Parcelable.Creator CREATOR = new PositionedPicCreator();
}
