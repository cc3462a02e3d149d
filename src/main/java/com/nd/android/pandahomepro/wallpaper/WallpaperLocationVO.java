/*
 * Holds a local wallpaper's name, image URI and local path. loadBitmap in
 * WallpaperLocationActivity decodes from the local path when it is set and from the URI otherwise.
 * writeToParcel stores name, local path and URI in that order, and CREATOR, a
 * WallpaperLocationVOCreator, rebuilds instances.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperLocationVO implements Parcelable {
	
	// 名称
	String name;
	
	// 图片资源
	Uri imageUri;
	
	// 本地路径
	String localPath;

	@Override
	public int describeContents() {
		return 0;
	}
	
	public final String getName() {
		return name;
	}

	public final void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Uri getImageUri() {
		return imageUri;
	}
	
	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final String getLocalPath() {
		return localPath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(localPath);
		// The URI is written with flags 0, whatever flags the caller passes.
		dest.writeParcelable(imageUri, 0);
	}
	
	public static final Parcelable.Creator CREATOR = new WallpaperLocationVOCreator();
	
}
