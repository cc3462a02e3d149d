/*
 * One test opens page 21 of the control centre, checks the recharge text on the page it shows, and
 * checks that back then finishes the activity. The other writes an NdBuyInfo to a Parcel and reads
 * it back through CREATOR.
 */
package com.nd.commplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.common.ActivityHolder;

/**
 * The platform control centre shows its pages (the platform stand-in: not signed in, balance
 * 0) and closes from back with no history. Purchase data survives a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

	@Test
	public void rechargePageShowsNoBalanceThenBackCloses() {
		// The holder field is static, so it is cleared before building to keep an earlier control
		// centre out of this test.
		ActivityHolder.controlCenter = null;
		SNSControlCenterActivity activity = Robolectric.buildActivity(SNSControlCenterActivity.class).setup().get();
		activity.openPage(21);
		ShadowLooper.idleMainLooper();
		// The page is the content area's first child, and its text is the page's first child.
		ViewGroup page = (ViewGroup) activity.contentLayout.getChildAt(0);
		assertEquals("Recharge: not signed in, balance 0", ((TextView) page.getChildAt(0)).getText().toString());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buyInfoSurvivesParcel() {
		NdBuyInfo info = new NdBuyInfo();
		info.setItemId("7");
		info.setItemName("Theme");
		info.setUnitPrice(1.5f);
		info.setCount(2);
		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		// Rewinds to the start so createFromParcel reads the values in the order they were
		// written.
		parcel.setDataPosition(0);
		NdBuyInfo copy = (NdBuyInfo) NdBuyInfo.CREATOR.createFromParcel(parcel);
		assertEquals("Theme", copy.getItemName());
		assertEquals(2, copy.getCount());
		// A delta of 0 works because 1.5 is exact in float.
		assertEquals(1.5f, copy.getUnitPrice(), 0);
	}
}
