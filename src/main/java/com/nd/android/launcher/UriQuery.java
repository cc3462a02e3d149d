/*
 * Turns a provider uri into the table name, selection and arguments a database query needs. The
 * three-argument constructor also takes a single-row uri, and the one-argument constructor takes
 * only a bare table uri.
 */
package com.nd.android.launcher;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table, selection and arguments a provider uri names: content://authority/table, or
 * content://authority/table/id for one row (the selection then is "_id=id").
 */
class UriQuery {
	public final String tableName;
	public final String selection;
	public final String[] selectionArgs;

	UriQuery(Uri uri, String where, String[] args) {
		if (uri.getPathSegments().size() == 1) {
			this.tableName = uri.getPathSegments().get(0);
			this.selection = where;
			this.selectionArgs = args;
		} else if (uri.getPathSegments().size() != 2) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		} else if (!TextUtils.isEmpty(where)) {
			throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
		} else {
			this.tableName = uri.getPathSegments().get(0);
			// ContentUris.parseId reads the last segment as a number, so a non-numeric id throws
			// NumberFormatException.
			this.selection = "_id=" + ContentUris.parseId(uri);
			this.selectionArgs = null;
		}
	}

	/**
	 * Any uri that is not a bare table, row uris included, throws.
	 */
	UriQuery(Uri uri) {
		if (uri.getPathSegments().size() == 1) {
			tableName = uri.getPathSegments().get(0);
			selection = null;
			selectionArgs = null;
		} else {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}
}
