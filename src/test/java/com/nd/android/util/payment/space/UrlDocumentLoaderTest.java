package com.nd.android.util.payment.space;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import stubs.server.StubServer;

/**
 * U14: an XML reply fetched over HTTP is read by tag (the self-update check's version).
 */
@RunWith(RobolectricTestRunner.class)
public class UrlDocumentLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsTagOfFetchedDocument() throws Exception {
		File data = tmp.newFolder();
		new File(data, "update").mkdirs();
		Files.write(new File(data, "update/pandahome2_2.1.apk").toPath(), new byte[] { 1 });
		StubServer.start(data);
		Document doc = UrlDocumentLoader.loadDocument("http://update.example/index.ashx?mt=4&qt=1502");
		assertEquals("2.1", XmlTagReader.getTagValue(doc, "version"));
	}
}
