/*
 * Stand-in for com.nd.commplatform.page.AlbumPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Album: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class AlbumPageView extends BasePageView {
	public AlbumPageView(Context context) {
		super(context, "Album: not signed in");
	}
}
