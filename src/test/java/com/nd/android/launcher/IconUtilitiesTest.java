/*
 * Checks that IconUtilities.normalizeDrawable brings a bitmap drawable larger than an icon down to
 * the launcher's app_icon_size, comparing the result's intrinsic width and height with that
 * dimension.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Icons of any size come out at the launcher's icon size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class IconUtilitiesTest {

	@Test
	public void largeIconIsScaledToTheIconSize() {
		Context context = RuntimeEnvironment.getApplication();
		// The 200 by 200 bitmap is left blank, since only its size is checked.
		Drawable big = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		Drawable icon = IconUtilities.normalizeDrawable(big, context);
		// getDimension gives pixels for the test screen's density and the cast drops any fraction,
		// so 72.6 px would be expected as 72.
		int size = (int) context.getResources().getDimension(R.dimen.app_icon_size);
		assertEquals(size, icon.getIntrinsicWidth());
		assertEquals(size, icon.getIntrinsicHeight());
	}
}
