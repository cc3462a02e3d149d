package com.nd.android.pandahome2.manage.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

/**
 * The full-size preview loads its bundled page, and the page's call back shows the image it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopShowBigImageTest {

	@Test
	public void pageGetsTheImageUrl() {
		Intent intent = new Intent().putExtra("imageUrl", "http://themes.example/preview/42-preview.png");
		ThemeShopShowBigImageActivity activity = Robolectric.buildActivity(ThemeShopShowBigImageActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/shop_theme_preview.htm", shadowOf(activity.webView).getLastLoadedUrl());
		// the page calls the bridge it was given under the name "myjs" when it has loaded
		((BigImageJsBridge) shadowOf(activity.webView).getJavascriptInterface("myjs")).runOnAndroidJavaScript();
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:get4Android('http://themes.example/preview/42-preview.png')", shadowOf(activity.webView).getLastLoadedUrl());
	}
}
