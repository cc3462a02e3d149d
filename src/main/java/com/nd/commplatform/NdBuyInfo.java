/*
 * Mutable holder for one purchase that can be passed between components as a Parcelable. It keeps
 * an item id and name, an order id, unit price, discount, count and a free extra string. Setters
 * and getters store and return fields with no checks. writeToParcel flattens the fields, and
 * CREATOR supplies the reading side.
 */
package com.nd.commplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NdBuyInfo 
 * 购买物品描述对象。 
 */
public class NdBuyInfo implements Parcelable {
	private String	itemId;
	private String	itemName;
	private String	orderId;
	private float	unitPrice;
	private float	discount;
	private int		count;
	private String	extra;

	/**
         * ：构造函数。
	 */
	public NdBuyInfo() {
	}

	public final String getItemId() {
		return itemId;
	}

	public final void setUnitPrice(float arg) {
		this.unitPrice = arg;
	}

	public final void setCount(int arg) {
		this.count = arg;
	}
	
	public final void setItemId(String arg) {
		this.itemId = arg;
	}

	public final String getItemName() {
		return itemName;
	}

	public final void setDiscount(float arg) {
		this.discount = arg;
	}

	public final void setItemName(String arg) {
		this.itemName = arg;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String arg) {
		this.orderId = arg;
	}

	public final float getUnitPrice() {
		return unitPrice;
	}

	public final void setExtra(String arg) {
		this.extra = arg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final float getDiscount() {
		return discount;
	}

	public final int getCount() {
		return count;
	}

	public final String getExtra() {
		return extra;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out as three strings, two floats, an int and a string; the creator has to read
		// them back in exactly this order or values shift into the wrong fields.
		dest.writeString(this.itemId);
		dest.writeString(this.itemName);
		dest.writeString(this.orderId);
		dest.writeFloat(this.unitPrice);
		dest.writeFloat(this.discount);
		dest.writeInt(this.count);
		dest.writeString(this.extra);
	}

	public static final Parcelable.Creator CREATOR = new BuyInfoCreator();
}
