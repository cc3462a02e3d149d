/*
 * Checks both lookups between a stock app key of the form "package|class" and the installed
 * component, one way and back.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start maps the stock app keys to the installed components. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LauncherApplicationTest {

	@Test
	public void stockAppKeysFindTheInstalledComponents() {
		// The key's class part is all lower case, yet the result carries the capitals of the
		// component Phone installs.
		assertArrayEquals(new String[] { "com.android.mms", "com.android.mms.ui.ConversationList" },
				LauncherApplication.findComponentByKeyword("com.android.mms|com.android.mms.ui.conversationlist"));
		assertEquals("com.android.mms|com.android.mms.ui.conversationlist",
				LauncherApplication.findKeyByValue("com.android.mms|com.android.mms.ui.ConversationList"));
	}
}
