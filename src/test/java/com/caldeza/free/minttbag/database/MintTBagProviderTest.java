/*
 * Tests of the app's content provider through the content resolver: the collection and row URIs of
 * the travels, items and images tables, the URIs it refuses, an all-or-nothing bulk insert of
 * items, and the upgrade of version 1 and version 2 database files to the current schema with
 * their rows kept. The upgrade tests write an old database under the provider's file name before
 * the provider is first queried, so its first open finds that file and upgrades it.
 */
package com.caldeza.free.minttbag.database;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.caldeza.free.minttbag.database.MintTBagContract.ImagesColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.TravelsColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MintTBagProviderTest {

	private static ContentResolver resolver() {
		return app().getContentResolver();
	}

	/**
	 * Values for a full item row: unchecked, unstarred, empty memo, member A.
	 */
	private static ContentValues item(long travelId, String name) {
		ContentValues values = new ContentValues();
		values.put("travel_id", travelId);
		values.put("item_name", name);
		values.put("item_status", 0);
		values.put("item_priority", 0);
		values.put("item_memo", "");
		values.put("member_assign", "A");
		return values;
	}

	/**
	 * Passes only when the call throws IllegalArgumentException; any other exception propagates
	 * and fails the test.
	 */
	private static void expectRefused(Runnable call) {
		try {
			call.run();
			fail("accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void eachTableServesItsCollectionAndRowUris() {
		long travel = insertTravel("Jeju", 1, "A");
		long item = insertItem(travel, "Map", 0, 0, "", "A");
		long image = insertImage(travel, "Ticket", "/v/t.jpg", "", 0, 0);
		Uri[] collections = { TravelsColumns.contentUri, ItemsColumns.contentUri, ImagesColumns.contentUri };
		long[] ids = { travel, item, image };
		String[] types = { "travel", "item", "image" };
		String[] columns = { "travel_name", "item_name", "item_title" };

		// For each table: the MIME types, an update through the row URI and one through the
		// collection with an _id selection, each touching exactly one row, and a delete that
		// empties the table since it held only that row.
		for (int i = 0; i < 3; i++) {
			Uri row = ContentUris.withAppendedId(collections[i], ids[i]);
			// dir types name the collection and item types one row; the suffix is the table's
			// singular name.
			assertEquals("vnd.android.cursor.dir/vnd.minttbag." + types[i], resolver().getType(collections[i]));
			assertEquals("vnd.android.cursor.item/vnd.minttbag." + types[i], resolver().getType(row));

			ContentValues values = new ContentValues();
			values.put(columns[i], "changed");
			assertEquals(1, resolver().update(row, values, null, null));
			Cursor c = resolver().query(row, null, null, null, null);
			assertTrue(c.moveToFirst());
			assertEquals("changed", c.getString(c.getColumnIndex(columns[i])));
			assertEquals(1, c.getCount());
			assertEquals(1, resolver().update(collections[i], values, "_id=" + ids[i], null));

			assertEquals(1, resolver().delete(row, null, null));
			assertEquals(0, resolver().query(collections[i], null, null, null, null).getCount());
		}
	}

	@Test
	public void unknownAndRowUrisAreRefusedWhereTheyDoNotApply() {
		// A path with no table behind it: query and insert answer null, while getType, delete and
		// update throw.
		final Uri unknown = Uri.parse("content://com.free.minttbag.provider.MintTBagProvider/bags");
		assertNull(resolver().query(unknown, null, null, null, null));
		assertNull(resolver().insert(unknown, new ContentValues()));
		expectRefused(() -> resolver().getType(unknown));
		expectRefused(() -> resolver().delete(unknown, null, null));
		expectRefused(() -> resolver().update(unknown, new ContentValues(), null, null));
		// Inserting at a row URI is refused, and bulkInsert to travels is refused even for an
		// empty array.
		expectRefused(() -> resolver().insert(ContentUris.withAppendedId(ItemsColumns.contentUri, 1), item(1, "Map")));
		expectRefused(() -> resolver().bulkInsert(TravelsColumns.contentUri, new ContentValues[0]));
	}

	@Test
	public void bulkInsertIsAllOrNothing() {
		long travel = insertTravel("Jeju", 1, "A");
		assertEquals(2, resolver().bulkInsert(ItemsColumns.contentUri, new ContentValues[] { item(travel, "Map"), item(travel, "Cash") }));
		assertEquals(2, count(ItemsColumns.contentUri, null));

		// The second row reuses an _id that exists, so the whole batch is rolled back.
		ContentValues clash = item(travel, "Tent");
		clash.put("_id", 1);
		// Rope is inserted before the clashing row, yet it is gone afterwards and the count
		// returned is 0, not 1.
		assertEquals(0, resolver().bulkInsert(ItemsColumns.contentUri, new ContentValues[] { item(travel, "Rope"), clash }));
		assertEquals(2, count(ItemsColumns.contentUri, null));
		assertEquals(0, count(ItemsColumns.contentUri, "item_name='Rope'"));
	}

	/**
	 * Creates the provider's database file by hand with the old travels table and one travel, _id
	 * 7 of type 2 with members A,B, and sets user_version so the open helper sees an old schema.
	 */
	private static SQLiteDatabase oldDatabase(int version) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("mint_travelbag.db"), null);
		db.execSQL("CREATE TABLE travels (_id INTEGER PRIMARY KEY, travel_name TEXT, travel_type INTEGER, user_item_list TEXT, member_list TEXT)");
		db.execSQL("INSERT INTO travels VALUES (7, 'Jeju', 2, '', 'A,B')");
		db.setVersion(version);
		return db;
	}

	private static void expectUpgraded() {
		// After the upgrade Tent, the old item of travel 7, is still there, travel 7 is intact,
		// and the images table accepts the newer map columns.
		Cursor items = resolver().query(ItemsColumns.contentUri, null, "travel_id=7", null, null);
		assertTrue(items.moveToFirst());
		assertEquals("Tent", items.getString(items.getColumnIndex("item_name")));
		assertEquals(1, count(TravelsColumns.contentUri, "_id=7 AND travel_name='Jeju'"));
		insertImage(7, "Harbor", "/v/h.jpg", "Jeju port", 33.5, 126.5);
		assertEquals(1, count(ImagesColumns.contentUri, "map_address='Jeju port'"));
	}

	@Test
	public void aVersionOneDatabaseIsUpgradedWithItsRows() {
		// The databases directory may not exist yet in a fresh sandbox, and openOrCreateDatabase
		// needs it.
		app().getDatabasePath("x").getParentFile().mkdirs();
		SQLiteDatabase db = oldDatabase(1);
		db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, travel_id INTEGER, item_name TEXT, item_status INTEGER, member_assign TEXT, item_memo TEXT)");
		db.execSQL("INSERT INTO items VALUES (1, 7, 'Tent', 1, 'A', 'blue')");
		db.close();

		expectUpgraded();
		// Version 1 items had no priority column, so the kept row has NULL there while its memo
		// survives.
		assertEquals(1, count(ItemsColumns.contentUri, "item_memo='blue' AND item_priority IS NULL"));
	}

	@Test
	public void aVersionTwoDatabaseIsUpgradedWithItsRows() {
		app().getDatabasePath("x").getParentFile().mkdirs();
		SQLiteDatabase db = oldDatabase(2);
		db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, travel_id INTEGER, item_name TEXT, item_status INTEGER, member_assign TEXT, item_priority INTEGER, item_memo TEXT)");
		db.execSQL("INSERT INTO items VALUES (1, 7, 'Tent', 1, 'A', 1, '')");
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, travel_id INTEGER, item_title TEXT, item_path TEXT)");
		db.execSQL("INSERT INTO images VALUES (1, 7, 'Ticket', '/v/t.jpg')");
		db.close();

		expectUpgraded();
		// Version 2 images had no map columns, so the kept Ticket row has NULL for map_address.
		assertEquals(1, count(ImagesColumns.contentUri, "item_title='Ticket' AND map_address IS NULL"));
	}
}
