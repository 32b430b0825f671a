/*
 * Shows a dialog with the version's content text. The positive button opens the version's url with
 * an ACTION_VIEW intent, and the negative button only closes the dialog.
 */
package com.evrozo.ftjt.test.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evrozo.ftjt.test.model.VersionInfo;

/**
 * Tells the user of a newer version and opens its download address when asked.
 */
public class VersionCodeUpdate {
    private final Activity activity;

    public VersionCodeUpdate(Activity activity) {
        this.activity = activity;
    }

    public void infoToPersonUpdate(final VersionInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(info.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.parse does not check the url. If no app can handle the intent,
                        // startActivity throws ActivityNotFoundException.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
