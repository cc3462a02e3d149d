/*
 * Rebuilds a WallpaperLocationVO from a Parcel by reading its id, name and location URI, in the
 * same order in which they were written; newArray supplies typed arrays of the requested size.
 */
package com.nd.android.pandahome2.wallpaper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

class WallpaperLocationVOCreator
  implements Parcelable.Creator<WallpaperLocationVO>
{
  public WallpaperLocationVO createFromParcel(Parcel source)
  {
    WallpaperLocationVO vo = new WallpaperLocationVO();
    vo.locationId = source.readString();
    vo.locationName = source.readString();
    vo.locationUri = (Uri)source.readParcelable(getClass().getClassLoader());
    return vo;
  }

  public WallpaperLocationVO[] newArray(int size)
  {
    return new WallpaperLocationVO[size];
  }
}
