/*
 * Mutable product record whose seven fields are all strings, price included, flattened to a Parcel
 * for passing between components. Accessors store and return values unchecked; writeToParcel
 * writes the fields and CREATOR rebuilds instances.
 */
package com.nd.commplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *ProductInfo 
 *商品信息。
 */
public class ProductInfo implements Parcelable {
	private String	productId;
	private String	name;
	private String	description;
	/**
	 * Price is kept as text, so any parsing or formatting is up to the caller.
	 */
	private String	price;
	private String	iconUrl;
	private String	category;
	private String	detailUrl;

	/**
         *：构造函数。
	 */
	public ProductInfo() {
	}

	public final String getProductId() {
		return productId;
	}

	public final void setProductId(String arg) {
		this.productId = arg;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String arg) {
		this.name = arg;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String arg) {
		this.description = arg;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String arg) {
		this.price = arg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String arg) {
		this.iconUrl = arg;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String arg) {
		this.category = arg;
	}

	public final String getDetailUrl() {
		return detailUrl;
	}

	public final void setDetailUrl(String arg) {
		this.detailUrl = arg;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All seven values are written as strings in declaration order, productId first and
		// detailUrl last; the creator must read them in the same sequence, and null fields pass
		// through because writeString accepts null.
		dest.writeString(this.productId);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.price);
		dest.writeString(this.iconUrl);
		dest.writeString(this.category);
		dest.writeString(this.detailUrl);
	}

	public static final Parcelable.Creator CREATOR = new ProductInfoCreator();
}
