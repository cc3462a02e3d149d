/*
 * Unit checks of OAuthClient's static helpers: percent-encoding, URL normalizing, and the
 * Authorization header built from the method, URL, parameters and token.
 */
package com.nd.android.pandahome2.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nd.android.pandahome2.weibo.account.NameValuePair;
import com.nd.android.pandahome2.weibo.account.OAuthClient;
import com.nd.android.pandahome2.weibo.account.OAuthToken;

/** The OAuth 1.0 rules the microblog sign-in and posts are signed with. */
@RunWith(RobolectricTestRunner.class)
public class OAuthSigningTest {

	@Test
	public void encodingAndUrlNormalizing() {
		// A space becomes %20 and * becomes %2A, while ~ stays as it is.
		assertEquals("a%20b%2A~", OAuthClient.percentEncode("a b*~"));
		// The scheme and host are lowercased, and the default port 80 and the query are dropped;
		// the path keeps its case.
		assertEquals("http://api.t.sina.com.cn/statuses/upload.json",
				OAuthClient.normalizeUrl("HTTP://API.t.sina.com.cn:80/statuses/upload.json?x=1"));
		// A non-default port such as 8443 stays.
		assertEquals("https://h.example:8443/p", OAuthClient.normalizeUrl("https://h.example:8443/p"));
	}

	@Test
	public void headerCarriesTokenAndSignature() {
		String header = OAuthClient.buildAuthHeader("POST", "http://api.t.sina.com.cn/friendships/create.json",
				new NameValuePair[] { new NameValuePair("screen_name", "a b") }, new OAuthToken("t1", "s1"));
		assertTrue(header, header.startsWith("OAuth oauth_consumer_key=\"\",oauth_signature_method=\"HMAC-SHA1\""));
		assertTrue(header, header.contains("oauth_token=\"t1\""));
		// HMAC-SHA1 gives 20 bytes, which Base64 writes as 28 characters ending in one =, encoded
		// here as %3D; + and / must also come out percent-encoded.
		assertTrue(header, header.matches(".*oauth_signature=\"[A-Za-z0-9%]+%3D\"$"));
	}
}
