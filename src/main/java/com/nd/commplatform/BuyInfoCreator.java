package com.nd.commplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an NdBuyInfo from a Parcel, reading the fields in the order writeToParcel wrote them.
 */
final class BuyInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		NdBuyInfo info = new NdBuyInfo();
		info.setItemId(source.readString());
		info.setItemName(source.readString());
		info.setOrderId(source.readString());
		info.setUnitPrice(source.readFloat());
		info.setDiscount(source.readFloat());
		info.setCount(source.readInt());
		info.setExtra(source.readString());
		return info;
	}

	@Override
	public Object[] newArray(int size) {
		return new NdBuyInfo[size];
	}
}
