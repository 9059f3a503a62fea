/*
 * A list of PositionedPic that is passed through an Intent as a parcelable list extra under
 * EXTRA_NAME. fromIntent reads that extra back, falls back to the intent's data URI, and never
 * returns null.
 */
package my.talnodor.common.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class PositionedPics extends ArrayList<PositionedPic>
{
    private static final long serialVersionUID = -7884494707506343485L;
    public static final String EXTRA_NAME = "my.talnodor.common.sketch.PIC_FILES_INFO";

    public Intent putIntoIntent(Intent intent)
    {
        intent.putParcelableArrayListExtra(EXTRA_NAME, this);
        return intent;
    }

    public static PositionedPics fromIntent(Intent intent)
    {
        PositionedPics positionedPics = new PositionedPics();
        ArrayList<PositionedPic> pics = intent.getParcelableArrayListExtra(EXTRA_NAME);

        // When the list extra is present, it wins, and the data URI is ignored even if it is set.
        if (pics != null)
        {
            for (Iterator<? extends Parcelable> i = pics.iterator(); i.hasNext();)
            {
                positionedPics.add((PositionedPic) i.next());
            }
            return positionedPics;
        }

        // The fallback turns a single data URI into one picture at (0, 0). With neither source,
        // the result is an empty list.
        Uri uri = intent.getData();
        if (uri != null)
        {
            positionedPics.add(new PositionedPic(uri, 0, 0));
        }

        return positionedPics;
    }
}
