/*
 * Handles the choice in a wallpaper source dialog. Option 0 opens the system image picker, and
 * option 1 looks for a live wallpaper chooser and starts it; other options do nothing. Both
 * launches use request code 0.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

import java.util.List;

class WallpaperChooserListener
  implements DialogInterface.OnClickListener
{
  final StaticWallpaperActivity activity;

  WallpaperChooserListener(StaticWallpaperActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent;
    switch (which) {
    case 0:
      intent = new Intent("android.intent.action.PICK");
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
      // A failure to start the picker is swallowed without any feedback.
      try
      {
        this.activity.startActivityForResult(intent, 0);
      }
      catch (Exception e)
      {
      }
      break;
    case 1:
      try
      {
        intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        intent.addCategory("android.intent.category.DEFAULT");

        List resolves = this.activity.getPackageManager().queryIntentActivities(intent, 0);

        // With exactly one match, a null package name or one containing the checked substring
        // counts as having no chooser and shows a toast; zero matches show the same toast, and two
        // or more go ahead.
        if (resolves.size() == 1) {
          String pkgName = ((ResolveInfo)resolves.get(0)).activityInfo.packageName;

          if ((pkgName == null) || (pkgName.indexOf("pandahome") != -1))
          {
            Toast.makeText(this.activity.getApplicationContext(), R.string.panda_wallpaper_no_livepaper, Toast.LENGTH_SHORT).show();

            return;
          }
        }
        else {
          if (resolves.size() == 0) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.panda_wallpaper_no_livepaper, Toast.LENGTH_SHORT).show();

            return;
          }

        }

        // The launch uses a fresh intent without the default category and asks for return-data.
        Intent intent2 = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        intent2.putExtra("return-data", true);
        this.activity.startActivityForResult(intent2, 0);
      }
      catch (Exception e)
      {
        // Any exception in this branch, including a failed launch, shows the same
        // no-live-wallpaper toast.
        Toast.makeText(this.activity.getApplicationContext(), R.string.panda_wallpaper_no_livepaper, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
