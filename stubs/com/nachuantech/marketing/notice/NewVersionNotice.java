// Stand-in for the maker's licence and account library's new-version notice (not served by any registry).
// The notice is due once for each app version: on the first run and after an update.
package com.nachuantech.marketing.notice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import my.talnodor.StringIds;
import my.talnodor.marketing.About;

public class NewVersionNotice {
    private static final String PREFS = "com.nachuantech.marketing.notice";

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        return prefs.getLong("seenVersion", -1) != versionCode(context);
    }

    /** The notice for this version; once created, it is no longer due. */
    public static Dialog createDialog(Context context, About about) {
        context.getSharedPreferences(PREFS, 0).edit().putLong("seenVersion", versionCode(context)).commit();
        return new AlertDialog.Builder(context).setTitle(StringIds.titleReleaseNote)
                .setMessage(About.getAppLabelWithVersion(context))
                .setPositiveButton(StringIds.ok, null).create();
    }
}
