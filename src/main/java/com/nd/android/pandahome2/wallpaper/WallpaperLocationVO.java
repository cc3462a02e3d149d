/*
 * Carries a local wallpaper's id, name and URI through a Parcel; WallpaperLocationVOCreator
 * rebuilds it.
 */
package com.nd.android.pandahome2.wallpaper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地壁纸信息<br/>
 */
public class WallpaperLocationVO implements Parcelable{

	String locationName;
	
	String locationId;
	
	Uri locationUri;
	
	public static final Parcelable.Creator CREATOR = new WallpaperLocationVOCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the id before the name, then the URI with flags 0 whatever flags were passed; a
		// reader must follow this order.
		dest.writeString(locationId);
		dest.writeString(locationName);
		dest.writeParcelable(locationUri, 0);
	}


	public String getLocationId() {
		return locationId;
	}

	public void setLocationUri(Uri locationUri) {
		this.locationUri = locationUri;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public Uri getLocationUri() {
		return locationUri;
	}

	public String getLocationName() {
		return locationName;
	}
}
