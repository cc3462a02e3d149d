/*
 * Builds the live-folder intent for often-used apps and refreshes the rows behind it.
 * updateOftenUsedRecords waits for the drawer's persist tasks, sorts visible apps by getOrder
 * descending with LaunchCountComparator, PNG-encodes up to 16 icons, then deletes and bulk
 * inserts, storing getOrder as launch_count. Unlike the latest-install refresh, an empty app list
 * leaves contentValues null so nothing is deleted, and provider errors propagate without being
 * logged.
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

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

import java.io.ByteArrayOutputStream;
import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OftenUsedHelper {

    /**
     * Default-locale collator, used by LaunchCountComparator to order labels when orders tie.
     */
    static final Collator collator = Collator.getInstance();

    public static Intent createOftenUsedIntent(Context context) {
        Intent intent = new Intent();
        intent.setData(CustomLiveFolderProvider.oftenUsedAppUri);

        Resources res = context.getResources();

        intent.putExtra(LiveFolders.EXTRA_LIVE_FOLDER_NAME, res.getString(R.string.often_used_folder_name));
        intent.putExtra(LiveFolders.EXTRA_LIVE_FOLDER_ICON, ShortcutIconResource.fromContext(context, R.drawable.ic_often_used_app));
        intent.putExtra(LiveFolders.EXTRA_LIVE_FOLDER_DISPLAY_MODE, LiveFolders.DISPLAY_MODE_GRID);

        return intent;
    }

    public static void updateOftenUsedRecords(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();

        long startTime = System.currentTimeMillis();
        // wait up to 60 seconds for the drawer's pending tasks
        while (PandaBoxDrawer.persistTaskCount != 0) {
            try {
                // Polls every 100 microseconds; an interruption is ignored and the loop keeps
                // waiting.
                TimeUnit.MICROSECONDS.sleep(100);
                // Returns without touching the table once whole elapsed seconds exceed 60, that is
                // after at least 61 seconds.
                if ((System.currentTimeMillis() - startTime)/1000 > 60) {
                    return;
                }
            } catch (InterruptedException e) {
            }
        }

        List<AppInfo> appList = LauncherUtils.getAppLoader(ctx).getVisibleApps(ctx);

        Collections.sort(appList, new LaunchCountComparator());

        ContentValues[] contentValues = null;

        // Sizing: 0 apps leave the array null, 10 apps give 10 slots, 40 apps give 16.
        if (appList.size() > 0 && appList.size() < 16)
            contentValues = new ContentValues[appList.size()];
        else if (appList.size() >= 16)
            contentValues = new ContentValues[16];

        int idx = 0;
        for (AppInfo appInfo : appList) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap bitmap = appInfo.loadIconBitmap(ctx);
            if (bitmap == null)
                continue;
                
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);

            ContentValues value = new ContentValues();
            value.put("name", appInfo.getLabel());
            value.put("intent", appInfo.getLaunchIntent().toUri(0));
            value.put("icon_bitmap", bos.toByteArray());
            // Stores the same getOrder value that the sort used, so the folder's rows keep the
            // ranking's numbers.
            value.put("launch_count", appInfo.getOrder());

            contentValues[idx++] = value;
            
            // Caps the folder at 16 rows, the array's largest size.
            if (idx == 16)
                break;
        }

        if (contentValues != null && contentValues.length > 0) {
        	// Removes all old rows first so the table shows only the current top set.
        	cr.delete(CustomLiveFolderProvider.oftenUsedAppUri, null, null);
            cr.bulkInsert(CustomLiveFolderProvider.oftenUsedAppUri, contentValues);
        }
    }
}
