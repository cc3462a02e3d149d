package com.nd.commplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ProductInfo from a Parcel, reading the fields in the order writeToParcel wrote them.
 */
final class ProductInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		ProductInfo info = new ProductInfo();
		info.setProductId(source.readString());
		info.setName(source.readString());
		info.setDescription(source.readString());
		info.setPrice(source.readString());
		info.setIconUrl(source.readString());
		info.setCategory(source.readString());
		info.setDetailUrl(source.readString());
		return info;
	}

	@Override
	public Object[] newArray(int size) {
		return new ProductInfo[size];
	}
}
