/*
 * A dialog button handler that hands its stored Uri to About.openUri with the stored context,
 * whichever button was pressed.
 */
package my.talnodor.marketing;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

class OpenUriClickListener implements DialogInterface.OnClickListener
{
    final Context context;
    final Uri uri;

    OpenUriClickListener(Context context, Uri uri)
    {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        About.openUri(context, uri);
    }
}
