/*
 * Holds one online wallpaper's data: source id, name, page, download and preview URLs, category,
 * resolution, description and two local URIs. The grid screen checks downloadUrl before opening
 * details. The detail screen uses downloadUrl, name, sourceId and cacheUri to fetch, show and save
 * the image.
 */
package com.nd.android.pandahome2.wallpaper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;

public class WallPaperVO implements Parcelable {

	String sourceId;

	String name;

	URL pageUrl;

	URL downloadUrl;

	URL previewUrl;

	String category;

	String resolution;

	String description;

	Uri tempUri;

	Uri cacheUri;

	/**
	 * Parcels are rebuilt through WallPaperVOCreator, which has to read fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator CREATOR = new WallPaperVOCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is sourceId, name, pageUrl, downloadUrl, tempUri, cacheUri, category,
		// resolution, description, previewUrl. previewUrl goes last although it is declared
		// earlier, and the three URLs are written as Serializable.
		dest.writeString(this.sourceId);
		dest.writeString(this.name);
		dest.writeSerializable(this.pageUrl);
		dest.writeSerializable(this.downloadUrl);
		dest.writeParcelable(this.tempUri, flags);
		dest.writeParcelable(this.cacheUri, flags);
		dest.writeString(this.category);
		dest.writeString(this.resolution);
		dest.writeString(this.description);
		dest.writeSerializable(this.previewUrl);
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setTempUri(Uri tempUri) {
		this.tempUri = tempUri;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public void setPreviewUrl(URL previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getName() {
		return name;
	}
	
	public void setCacheUri(Uri cacheUri) {
		this.cacheUri = cacheUri;
	}

	public void setName(String name) {
		this.name = name;
	}			

	public void setPageUrl(URL pageUrl) {
		this.pageUrl = pageUrl;
	}	
	
	public URL getPreviewUrl() {
		return previewUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDownloadUrl(URL downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public URL getDownloadUrl() {
		return downloadUrl;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public Uri getTempUri() {
		return tempUri;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Uri getCacheUri() {
		return cacheUri;
	}

	public String getCategory() {
		return category;
	}

	public String getResolution() {
		return resolution;
	}

	public String getDescription() {
		return description;
	}

}
