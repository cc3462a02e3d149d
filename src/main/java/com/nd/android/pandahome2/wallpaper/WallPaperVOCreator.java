/*
 * Rebuilds a WallPaperVO from a Parcel by reading ten fields in a fixed order: strings, serialized
 * URLs and parcelable URIs. The reads must follow the exact order in which the parcel was written,
 * or values shift into the wrong fields and the casts can fail.
 */
package com.nd.android.pandahome2.wallpaper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;

class WallPaperVOCreator
  implements Parcelable.Creator<WallPaperVO>
{
  public WallPaperVO createFromParcel(Parcel source)
  {
    WallPaperVO vo = new WallPaperVO();
    vo.sourceId = source.readString();
    vo.name = source.readString();
    vo.pageUrl = (URL)source.readSerializable();
    vo.downloadUrl = (URL)source.readSerializable();
    // URIs are read with the class loader taken from Parcelable.
    vo.tempUri = (Uri)source.readParcelable(Parcelable.class.getClassLoader());
    vo.cacheUri = (Uri)source.readParcelable(Parcelable.class.getClassLoader());
    vo.category = source.readString();
    vo.resolution = source.readString();
    vo.description = source.readString();
    vo.previewUrl = (URL)source.readSerializable();
    return vo;
  }

  public WallPaperVO[] newArray(int size)
  {
    return new WallPaperVO[size];
  }
}
