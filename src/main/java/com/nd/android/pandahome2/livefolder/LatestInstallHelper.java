/*
 * Builds the live-folder intent for the latest-install folder and refreshes the rows behind it.
 * updateLatestInstallRecords waits for PandaBoxDrawer.persistTaskCount to reach zero, sorts the
 * visible apps newest first with InstallTimeComparator, PNG-encodes up to 16 icons into
 * ContentValues, and replaces the provider's rows with a delete followed by bulkInsert.
 */
package com.nd.android.pandahome2.livefolder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.provider.LiveFolders;
import android.util.Log;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

import java.io.ByteArrayOutputStream;
import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LatestInstallHelper {

    /**
     * Default-locale collator, used by InstallTimeComparator to order labels when update times
     * tie.
     */
    static final Collator collator = Collator.getInstance();

    public static Intent createLiveFolderIntent(Context context) {
        Intent intent = new Intent();
        intent.setData(CustomLiveFolderProvider.latestInstallAppUri);

        Resources res = context.getResources();

        intent.putExtra(LiveFolders.EXTRA_LIVE_FOLDER_NAME, res.getString(R.string.latest_install_folder_name));
        intent.putExtra(LiveFolders.EXTRA_LIVE_FOLDER_ICON, ShortcutIconResource.fromContext(context, R.drawable.ic_latest_install_app));
        // Grid mode shows the folder's rows as an icon grid.
        intent.putExtra(LiveFolders.EXTRA_LIVE_FOLDER_DISPLAY_MODE, LiveFolders.DISPLAY_MODE_GRID);

        return intent;
    }

	/**
	 * update latest install app records
	 */
    public static void updateLatestInstallRecords(Context ctx) {

        long startTime = System.currentTimeMillis();
        // wait up to 60 seconds for the drawer's pending tasks
        while (PandaBoxDrawer.persistTaskCount != 0) {
            try {
                // Sleeps 100 microseconds, so the counter is polled very often; an interruption is
                // ignored and polling continues.
                TimeUnit.MICROSECONDS.sleep(100);
                // Integer division of elapsed milliseconds: 60999 ms gives 60 and keeps waiting,
                // so the method gives up only after at least 61 seconds, leaving the stored
                // records untouched.
                if ((System.currentTimeMillis() - startTime)/1000 > 60) {
                    return;
                }
            } catch (InterruptedException e) {
            }
        }
        List<AppInfo> appList = LauncherUtils.getAppLoader(ctx).getVisibleApps(ctx);
        ContentResolver cr = ctx.getContentResolver();

        Collections.sort(appList, new InstallTimeComparator());

        ContentValues[] contentValues = null;

        // Array length: 5 apps give 5 slots, 30 apps give 16, and an empty list also gives 16.
        if (appList.size() > 0 && appList.size() < 16)
            contentValues = new ContentValues[appList.size()];
        else
            contentValues = new ContentValues[16];

        int idx = 0;
        for (AppInfo appInfo : appList) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap bitmap = appInfo.loadIconBitmap(ctx);
            if (bitmap == null)
                continue;

            // PNG is lossless, so the quality value 50 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);

            ContentValues value = new ContentValues();
            value.put("name", appInfo.getLabel());
            // The intent is stored as a URI string so it can be rebuilt with Intent.parseUri.
            value.put("intent", appInfo.getLaunchIntent().toUri(0));
            value.put("install_time", appInfo.getUpdateTime());
            value.put("icon_bitmap", bos.toByteArray());

            contentValues[idx++] = value;
            // Stops after 16 filled rows, the most the array holds.
            if (idx == 16)
                break;
        }

        if (contentValues != null && contentValues.length > 0) {
            try {
            	// All old rows go first, so the table holds only the current snapshot rather than
            	// an accumulating history.
            	cr.delete(CustomLiveFolderProvider.latestInstallAppUri, null, null);
                cr.bulkInsert(CustomLiveFolderProvider.latestInstallAppUri, contentValues);
            } catch (Exception e) {
            	Log.e("LatestInstallApp", "update LatestInstall App Records failed.", e);
            	// The failure is logged and then rethrown to the caller.
            	throw e;
            }
        }
    }
}
