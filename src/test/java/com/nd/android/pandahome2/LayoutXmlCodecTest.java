/*
 * Checks LayoutXmlCodec's writers against its parser. Each test wraps writer output in a
 * data-config root, writes it to a temp file and reads it back with parseLayout. parseLayout
 * returns an untyped map keyed by section: favList, sliderList, dockbarStyle, screen and
 * sliderAppList. Each section holds model objects or strings. ThemeDetail keeps its fields as
 * strings, so numbers come back as text.
 */
package com.nd.android.pandahome2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nd.android.pandahome2.dockbar.DockBarState;
import com.nd.android.pandahome2.dockbar.ItemInfo;
import com.nd.android.pandahome2.model.ThemeDetail;
import com.nd.android.pandahome2.model.ViewState;

/** The layout backup's file format: what a backup writes for favorites, dock bars and screens is what a restore reads back. */
@RunWith(RobolectricTestRunner.class)
public class LayoutXmlCodecTest {

	@Test
	public void backupXmlReadsBackTheSameLayout() throws Exception {
		// Only some fields are set; spanX is left unset on purpose, and its read-back is checked
		// below.
		ThemeDetail fav = new ThemeDetail();
		fav.setThemeId("7");
		fav.setTitle("Mail");
		fav.setIntent("#Intent;component=com.example.mail/.Main;end");
		fav.setScreen("2");
		fav.setCellX("1");
		fav.setCellY("3");
		DockBarState bar = new DockBarState();
		bar.setPosition(1);
		bar.setChecked(true);
		bar.setLabel("Dock");
		ViewState style = new ViewState();
		style.setPageSize(80);
		style.setSelected(false);
		// The writers produce only their sections. The header, the root and the screen section are
		// written by hand, so the screen section tests only the parser.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data-config version=\"1.0\">\n"
				+ LayoutXmlCodec.toFavoritesXml(Collections.singletonList(fav))
				+ LayoutXmlCodec.toDockbarsXml(Arrays.asList(bar), style)
				+ "<screen>\n<screenCount>5</screenCount>\n<defaultScreen>2</defaultScreen>\n</screen>\n</data-config>";
		File file = File.createTempFile("panda_data", ".xml");
		try (FileWriter w = new FileWriter(file)) {
			w.write(xml);
		}

		// Raw types, because parseLayout returns a plain Map; each section is cast to the type
		// expected for it.
		Map layout = LayoutXmlCodec.parseLayout(file.getPath());
		ThemeDetail back = (ThemeDetail) ((List) layout.get("favList")).get(0);
		assertEquals("7", back.getThemeId());
		assertEquals("#Intent;component=com.example.mail/.Main;end", back.getIntent());
		assertEquals("3", back.getCellY());
		// spanX was never set, so it must read back as null, not as an empty string.
		assertNull(back.getSpanX());
		DockBarState barBack = (DockBarState) ((List) layout.get("sliderList")).get(0);
		assertEquals(1, barBack.getPosition());
		assertEquals("Dock", barBack.getLabel());
		assertEquals(80, ((ViewState) layout.get("dockbarStyle")).getPageSize());
		// Screen values stay strings, so a count of 5 reads back as "5".
		assertEquals("5", ((Map) layout.get("screen")).get("screenCount"));
	}

	/** A title or intent with an ampersand or angle brackets is read back as it was written. */
	@Test
	public void backupXmlKeepsAmpersandsAndBrackets() throws Exception {
		ThemeDetail fav = new ThemeDetail();
		// The title and the intent both contain characters that are special in XML, so they must
		// survive escaping when written and unescaping when read.
		fav.setTitle("Tom & Jerry <2>");
		fav.setIntent("#Intent;action=android.intent.action.VIEW;S.q=a&b;end");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data-config version=\"1.0\">\n"
				+ LayoutXmlCodec.toFavoritesXml(Collections.singletonList(fav)) + "</data-config>";
		File file = File.createTempFile("panda_data", ".xml");
		try (FileWriter w = new FileWriter(file)) {
			w.write(xml);
		}

		ThemeDetail back = (ThemeDetail) ((List) LayoutXmlCodec.parseLayout(file.getPath()).get("favList")).get(0);
		assertEquals("Tom & Jerry <2>", back.getTitle());
		assertEquals("#Intent;action=android.intent.action.VIEW;S.q=a&b;end", back.getIntent());
	}

	/** A dock-bar app's icon is read back as the bytes it had. */
	@Test
	public void backupXmlKeepsADockBarAppIcon() throws Exception {
		ItemInfo app = new ItemInfo();
		// The icon is raw bytes, so the writer has to turn them into text and the parser back
		// again; the array comparison checks every byte.
		app.setIcon("icon-data".getBytes());
		File file = File.createTempFile("panda_data", ".xml");
		try (FileWriter w = new FileWriter(file)) {
			// There is no XML declaration here, so the parser must also accept a document without
			// one.
			w.write("<data-config version=\"1.0\">\n" + LayoutXmlCodec.toDockbarAppsXml(Arrays.asList(app)) + "</data-config>");
		}

		ItemInfo back = (ItemInfo) ((List) LayoutXmlCodec.parseLayout(file.getPath()).get("sliderAppList")).get(0);
		assertArrayEquals("icon-data".getBytes(), back.getIcon());
	}
}
