/*
 * Carries one online wallpaper's name, thumbnail, preview and download URLs, thumbnail and preview
 * URIs, artist, category and description between components as a Parcelable. The getters and
 * setters only store and return fields. writeToParcel flattens them in a fixed order, and CREATOR,
 * a WallPaperVOCreator, is what Android uses to rebuild instances.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;

public class WallPaperVO implements Parcelable {
	
	// 名称
	String name;
	// 缩略图Url
	URL thumbUrl;
	// 预览URL
	URL previewUrl;
	// 下载URL
	URL downloadUrl;
	// 缩略URI
	Uri thumbUri;
	// 预览URI
	Uri previewUri;
	// 画师
	String artist;
	// 分类
	String category;
	// 简介
	String description;
	
	
	
	
	public final String getName() {
		return name;
	}

	public final void setPreviewUri(Uri previewUri) {
		this.previewUri = previewUri;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setThumbUrl(URL thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final URL getPreviewUrl() {
		return previewUrl;
	}

	public final void setThumbUri(Uri thumbUri) {
		this.thumbUri = thumbUri;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final void setPreviewUrl(URL previewUrl) {
		this.previewUrl = previewUrl;
	}

	public final URL getDownloadUrl() {
		return downloadUrl;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setDownloadUrl(URL downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final Uri getPreviewUri() {
		return previewUri;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	public final Uri getThumbUri() {
		return thumbUri;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getCategory() {
		return category;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// URLs are written as Serializable values and URIs as Parcelables, and a reader must take
		// the nine values back in exactly this order, which differs from the field order.
		dest.writeSerializable(previewUrl);
		dest.writeSerializable(downloadUrl);
		dest.writeParcelable(previewUri, flags);
		dest.writeParcelable(thumbUri, flags);
		dest.writeString(artist);
		dest.writeString(category);
		dest.writeString(description);
		// thumbUrl is written last although it is declared second, so any change here must be
		// matched in the creator.
		dest.writeSerializable(thumbUrl);
	}

	public static final Parcelable.Creator CREATOR = new WallPaperVOCreator();
	
}
