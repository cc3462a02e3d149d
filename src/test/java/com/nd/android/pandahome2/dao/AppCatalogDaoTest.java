/*
 * Takes one catalog through insert, read, update and delete in AppCatalogDao on the seeded
 * database, and checks that the count is back at the seeded 13 at the end.
 */
package com.nd.android.pandahome2.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.nd.android.pandahome2.model2.AppOrder;

/** The drawer's catalog table comes seeded, and added catalogs take the next id and order. */
@RunWith(RobolectricTestRunner.class)
public class AppCatalogDaoTest {

	@Test
	public void seededCatalogsThenInsertUpdateDelete() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(13, AppCatalogDao.countCatalogs(context));
		AppOrder order = new AppOrder();
		order.setLabel("Games");
		// The sort order is one past the current maximum, which puts the new catalog last.
		order.setSortOrder(AppCatalogDao.getMaxOrderNo(context) + 1);
		int id = AppCatalogDao.insertCatalog(context, order);
		// The new catalog gets id 13 and is index 13 of getAllCatalogs below, after the 13 seeded
		// catalogs.
		assertEquals(13, id);
		assertEquals("Games", AppCatalogDao.getCatalog(context, id).getLabel());
		// updateCatalog finds the row by the id set here.
		order.setAppId(id);
		order.setLabel("Play");
		AppCatalogDao.updateCatalog(context, order);
		assertEquals("Play", AppCatalogDao.getAllCatalogs(context).get(13).getLabel());
		AppCatalogDao.deleteCatalog(context, id);
		assertEquals(13, AppCatalogDao.countCatalogs(context));
	}
}
