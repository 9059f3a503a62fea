/*
 * Tracks the app's edition in two separate ways, with supporting helpers. The instance side is
 * created by show() and checked by start(). start() asks the licence server for the edition right
 * away and posts the listener callback to the main looper, and stop() drops the listener. The
 * static side works out the edition by comparing the app label with the free and pro name strings.
 * The remaining static helpers read the label and version, filter installed packages, open a URI
 * in a viewing activity, and build a two-button message dialog.
 */
package my.talnodor.marketing;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nachuantech.marketing.Config;
import com.nachuantech.marketing.EditionCheckListener;
import com.nachuantech.marketing.LicenseServer;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.StringIds;
import my.talnodor.common.AppUtil;

public class About
{
    public static enum Edition
    {
        /**
         * UNDEFINED only comes from the static getEdition(Context), when the label matches neither
         * name.
         */
        FREE, PRO, UNDEFINED
    };

    private final Context context;
    private final Config config;
    // Free until the licence check says otherwise.
    private Edition edition = Edition.FREE;
    private EditionCheckListener editionCheckListener;

    private About(Context context, Config config)
    {
        this.context = context;
        this.config = config;
    }

    /** The licence state of this app for the given licence settings; start() checks it. */
    public static About show(Context context, Config config)
    {
        return new About(context, config);
    }

    /** Checks the licence; the listener hears the result after the caller's setup. */
    public void start()
    {
        // The edition is decided at once, on the calling thread. Only the notification is
        // deferred.
        edition = LicenseServer.isPro(config) ? Edition.PRO : Edition.FREE;
        // Posting to the main looper delays onChecked until the current main-thread work ends. A
        // listener set just after start() on that thread is therefore still called. Calling stop()
        // before the post runs means nobody is told.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                if (editionCheckListener != null)
                    editionCheckListener.onChecked();
            }
        });
    }

    public void stop()
    {
        editionCheckListener = null;
    }

    public void setEditionCheckListener(EditionCheckListener listener)
    {
        editionCheckListener = listener;
    }

    /** The edition that the licence check found. */
    public Edition getEdition()
    {
        return edition;
    }

    /** Opens the account screen, where the pro edition is offered. */
    public void upgrade()
    {
        AppUtil.openAccount(context);
    }

    public void onDialogConfirmed()
    {
        upgrade();
    }

    public static CharSequence getAppLabel(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return packageManager.getApplicationLabel(applicationInfo);
    }

    public static String getVersionName(Context context)
    {
        String versionName;
        try
        {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        }
        catch (NameNotFoundException e)
        {
            // A missing package falls back to the localized "unknown version" string rather than
            // returning null.
            versionName = context.getString(StringIds.unknownVersion);
        }
        return versionName;
    }

    public static String getAppLabelWithVersion(Context context)
    {
        // E.g. label "Notes" and version "2.1" give "Notes Ver2.1".
        return getAppLabel(context) + " Ver" + getVersionName(context);
    }

    /**
     * Unlike the instance getEdition(), this takes no notice of the licence and reads only the app
     * label. A label equal to neither string gives UNDEFINED.
     */
    public static Edition getEdition(Context context)
    {
        CharSequence appLabel = getAppLabel(context);
        String freeAppName = context.getString(StringIds.free_app_name);
        String proAppName = context.getString(StringIds.pro_app_name);

        return appLabel.equals(freeAppName) ? Edition.FREE :
               appLabel.equals(proAppName) ? Edition.PRO :
               Edition.UNDEFINED;
    }

    public static boolean isProInstalled(Context context)
    {
        // Both the label must match the pro name and the package name must equal this fixed
        // string.
        return getEdition(context) == Edition.PRO &&
               context.getPackageName().equals("my.talnodor");
    }

    /**
     * Returns the given names that the package manager can resolve, in argument order. Duplicates
     * are kept, and an empty argument list gives an empty list.
     */
    public static List filterInstalledPackages(Context context,
                                               String... packageNames)
    {
        PackageManager packageManager = context.getPackageManager();
        List installedPackageNames = new ArrayList();
        for (int i = 0; i < packageNames.length; i++)
        {
            try
            {
                // The return value is not used; the call only tests whether the package exists,
                // because a missing one throws NameNotFoundException.
                packageManager.getApplicationInfo(packageNames[i], 0);
                installedPackageNames.add(packageNames[i]);
            }
            catch (NameNotFoundException exception)
            {
                // Ignore the exception when trying to get the package info
                // about one of the uninstalled apps.
            }
        }
        return installedPackageNames;
    }

    /**
     * Returns false instead of throwing when no activity can view the URI.
     */
    public static boolean openUri(Context context, Uri uri)
    {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            context.startActivity(marketIntent);
            return true;
        }
        catch (ActivityNotFoundException exception)
        {
            return false;
        }
    }

    public static void showMessageDialog(Context context, int messageId,
                                         int positiveActionId, Uri uri)
    {
        // The positive button gets a listener built from the context and URI, and the negative
        // button gets a dismiss listener.
        new AlertDialog.Builder(context).setMessage(messageId)
                                        .setPositiveButton(positiveActionId,
                                                           new OpenUriClickListener(context,
                                                                                    uri))
                                        .setNegativeButton(StringIds.cancel,
                                                           new DismissClickListener())
                                        .create()
                                        .show();
    }
}
