/*
 * Stores merchant, discount and gift records from server response objects in local SQLite tables
 * and reads them back as model objects for lists, searches and filters. The insert methods compute
 * each row's distance from a given position with StringUtils.routeDistance rounded to a whole
 * number, so the queries can sort by distance and compare it with a range; three update methods
 * rewrite that column when the position changes. Every method works on the one db handle opened in
 * the constructor, and several close it when done, so a caller must call open() before using the
 * same instance again. Rows are mapped back to objects by column position, so the read methods
 * depend on the column order of merchant_detail, merchant_detail_2, merchant_discount and
 * merchant_gift.
 */
package com.eldatec.consumerapp.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldatec.consumerapp.model.Merchant;
import com.eldatec.consumerapp.model.Merchant1;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GiftResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GoogleDistanceResponsePojo;
import com.eldatec.consumerapp.responsepojo.MerchantStationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantStationResponsePojo1;
import com.eldatec.consumerapp.responsepojo.PromotionAndDiscountResponsePOJO;
import com.eldatec.consumerapp.utils.GPSTracker;
import com.eldatec.consumerapp.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains method to add merchant to database and retrieve merchant
 * if present in database
 */

@SuppressLint("LongLogTag")
public class MerchantDetailCRUD {

	/**
	 * Used only as a suffix of the log tags in findMerchantByKM.
	 */
	private static String TAG = "MerchantDetailCRUD";

	/**
	 * Shared by every method; assigned in the constructor and in open(), and closed by the list
	 * inserts, findByCityProdRange1, cityName, both fetch methods and updateAllMerchantDistance,
	 * after which the other methods need open() first.
	 */
	private SQLiteDatabase db;
	/**
	 * Supplies the database handle; close() ends the database through it rather than through db.
	 */
	private PSODBHelper dbHelper;

	String dis;
	double currentLatitude, currentLongitude;
	GPSTracker gps;

	Context context;

	/**
	 * Opens the writable database at once, so a new instance can be used without calling open().
	 */
	public MerchantDetailCRUD(Context context) {
		// creating the instance of the class DbHelper
		dbHelper = new PSODBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Column order the read methods assume: index 0 is the id, 1 to 6 are the text fields and 7 is
	 * the distance; merchant_detail_2 is read with the same first eight positions plus further
	 * columns from index 8.
	 */
	String[] merchantArray = { "id", "address", "category", "elementName",
			"latitude", "longitude", "merchantName", "distance", };

	// method to open the database for adding and retrieving the data

	public void open() throws SQLException {
		// Needed before reusing this instance after any method that has closed db.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes the database via the helper; call open() before any further use of the instance.
	 */
	public void close() {
		dbHelper.close();

	}

	/**
	 * Adds a merchant to the merchant_detail table together with its distance
	 * from the given position
	 * 
	 * @return isRegister true if the row has been inserted and false otherwise
	 */
	public boolean addMerchant(MerchantStationResponsePojo1.Data merchantDetailPojo,
			double currentLatitude, double currentLongitude) {
		// Stays false when the insert fails or any step throws, for example on a latitude that
		// Double.parseDouble cannot read.
		boolean isRegister = false;

		try {

			double distance = 0;
			// Math.round gives the nearest whole number, so a route distance of 3.6 is stored as
			// 4.0 and 3.4 as 3.0; latitude and longitude are still stored as the original strings.
			distance = Math.round(StringUtils.routeDistance(Double
					.parseDouble(merchantDetailPojo.getLatitude()), Double
					.parseDouble(merchantDetailPojo.getLongitude()),
					currentLatitude, currentLongitude));

			ContentValues values = new ContentValues();

			values.put("address", merchantDetailPojo.getAddress());
			values.put("category", merchantDetailPojo.getCategory());
			values.put("elementName", merchantDetailPojo.getElementName());
			values.put("latitude", merchantDetailPojo.getLatitude());
			values.put("longitude", merchantDetailPojo.getLongitude());
			values.put("merchantName", merchantDetailPojo.getMerchantName());
			values.put("distance", distance);

			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive value
			// means the row was added.
			long status = db.insert("merchant_detail", null, values);
			if (status > 0) {
				isRegister = true;
			}

		} catch (Exception e) {
			// Errors are only printed; the caller sees them only through the false result.
			e.printStackTrace();
		}
		return isRegister;
	}

	/**
	 * Adds a merchant with its city to the merchant_detail_2 table together
	 * with its distance from the given position
	 * 
	 * @return isRegister true if the row has been inserted and false otherwise
	 */
	public boolean addMerchant1(MerchantStationResponsePojo1.Data merchantDetailPojo,
			double currentLatitude, double currentLongitude) {
		// Same flow as addMerchant, but the row goes to merchant_detail_2 and carries the city.
		boolean isRegister = false;

		try {

			double distance = 0;
			distance = Math.round(StringUtils.routeDistance(Double
					.parseDouble(merchantDetailPojo.getLatitude()), Double
					.parseDouble(merchantDetailPojo.getLongitude()),
					currentLatitude, currentLongitude));

			ContentValues values = new ContentValues();

			values.put("address", merchantDetailPojo.getAddress());
			values.put("category", merchantDetailPojo.getCategory());
			values.put("elementName", merchantDetailPojo.getElementName());
			values.put("latitude", merchantDetailPojo.getLatitude());
			values.put("longitude", merchantDetailPojo.getLongitude());
			values.put("merchantName", merchantDetailPojo.getMerchantName());
			values.put("distance", distance);
			// CityName is the column that cityName() and findByCityProdRange1 read; findByCity
			// matches against address instead.
			values.put("CityName", merchantDetailPojo.getCity());

			long status = db.insert("merchant_detail_2", null, values);

			if (status > 0) {
				isRegister = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRegister;
	}

	/**
	 * Adds all merchants of the list to the merchant_detail_2 table and closes
	 * the database afterwards
	 * 
	 * @return the number of inserted rows minus the number of failed inserts
	 */
	public int addMerchantList1(
			List<MerchantStationResponsePojo1.Data> merchantStationList,
			double currentLatitude, double currentLongitude) {
		// Goes up for each inserted row and down for each failed one, so 5 items with 1 failure
		// return 4 - 1 = 3; an exception stops the loop and returns the count reached so far.
		int isRegister = 0;

		try {

			// No transaction here, so each insert commits on its own and rows added before an
			// exception stay in the table.
			for (int i = 0; i < merchantStationList.size(); i++) {
				MerchantStationResponsePojo1.Data itemPojo = merchantStationList.get(i);
				double distance = 0;
				distance = Math.round(StringUtils.routeDistance(Double
						.parseDouble(itemPojo.getLatitude()), Double
						.parseDouble(itemPojo.getLongitude()),
						currentLatitude, currentLongitude));

				ContentValues values = new ContentValues();

				values.put("address", itemPojo.getAddress());
				values.put("category", itemPojo.getCategory());
				values.put("elementName", itemPojo.getElementName());
				values.put("merchantName", itemPojo.getMerchantName());
				values.put("latitude", itemPojo.getLatitude());
				values.put("longitude", itemPojo.getLongitude());
				values.put("distance", distance);
				values.put("CityName", itemPojo.getCity());

				long statusItem = db.insert("merchant_detail_2", null, values);
				if (statusItem > 0) {
					isRegister++;
				} else {
					isRegister--;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the handle is closed after every call, whether or not the loop
		// threw.
		db.close();
		return isRegister;
	}

	/**
	 * Adds all merchant stations of the list to the merchant_detail_2 table in
	 * one transaction and closes the database afterwards
	 * 
	 * @return always 0
	 */
	public int addMerchantList(
			List<MerchantStationResponsePOJO.Data> merchantStationList,
			double currentLatitude, double currentLongitude) {
		int isRegister = 0;

		// All inserts share one transaction that commits at endTransaction only if the loop
		// reached setTransactionSuccessful, so one unparseable latitude rolls back every row of
		// the list.
		db.beginTransaction();
		// One ContentValues is reused for all rows; every key is put again on each pass, so no
		// value carries over from the previous merchant.
		ContentValues values = new ContentValues();

		try {

			for (int i = 0; i < merchantStationList.size(); i++) {
				MerchantStationResponsePOJO.Data itemPojo = merchantStationList
						.get(i);
				double distance = 0;
				distance = Math.round(StringUtils.routeDistance(Double
						.parseDouble(itemPojo.getLatitude()), Double
						.parseDouble(itemPojo.getLongitude()),
						currentLatitude, currentLongitude));

				values.put("address", itemPojo.getAddress());
				// Every row written by this method gets a single space as its category.
				values.put("category", " ");
				values.put("longitude", itemPojo.getLongitude());
				values.put("merchantName", itemPojo.getMerchantName());
				// Lower-case cityName reaches the same column as CityName elsewhere, because
				// SQLite matches column names without regard to case.
				values.put("cityName", itemPojo.getCity());
				values.put("latitude", itemPojo.getLatitude());
				values.put("distance", distance);
				// Facility and service both receive getFacility; findByFacility searches Facility
				// while fetchMerchantDB searches service.
				values.put("Facility", itemPojo.getFacility());
				values.put("elementName", itemPojo.getElementName());
				values.put("code", itemPojo.getCode());
				values.put("service", itemPojo.getFacility());
				values.put("payment_method", itemPojo.getPaymentMethod());
				// Search text for searchMerchantByKeyword: name, element, address, facility and
				// payment joined with <BR>, so a keyword found in any of them matches the row,
				// e.g. X<BR>Y<BR>Z<BR>F<BR>P.
				String combination = itemPojo.getMerchantName()
						+ "<BR>" + itemPojo.getElementName()
						+ "<BR>" + itemPojo.getAddress()
						+ "<BR>" + itemPojo.getFacility()
						+ "<BR>" + itemPojo.getPaymentMethod();

				values.put("merchantInfoCombination", combination);

				// The insert result is not checked; the method returns 0 whatever happens.
				db.insert("merchant_detail_2", null, values);

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the try so the transaction always ends, committing or rolling back, before
		// the handle is closed.
		db.endTransaction();
		db.close();
		return isRegister;
	}

	/**
	 * Adds all discount campaigns of the list to the merchant_discount table in
	 * one transaction and closes the database afterwards
	 * 
	 * @return always 0
	 */
	public int addMerchantDiscountList(
			List<PromotionAndDiscountResponsePOJO.Data> merchantStationList,
			double currentLatitude, double currentLongitude) {
		int isRegister = 0;

		// Same single-transaction pattern as addMerchantList: any exception rolls back all
		// discount rows of the call.
		db.beginTransaction();
		ContentValues values = new ContentValues();

		try {

			for (int i = 0; i < merchantStationList.size(); i++) {
				PromotionAndDiscountResponsePOJO.Data itemPojo = merchantStationList
						.get(i);
				double distance = 0;
				// No string parsing happens here, since the coordinates are passed straight to
				// routeDistance; the result is still rounded to a whole number.
				distance = Math.round(StringUtils.routeDistance(
						itemPojo.getLatitude(), itemPojo.getLongitude(),
						currentLatitude, currentLongitude));

				values.put("campaignTitle", itemPojo.getCampaignTitle());
				values.put("merchantName", itemPojo.getMerchantName());
				// The product column receives the campaign description, while the search text
				// below starts with getProduct.
				values.put("product", itemPojo.getCampaignDesc());
				values.put("image", itemPojo.getImage());
				values.put("discount", itemPojo.getDiscount());
				values.put("floorValue", itemPojo.getFloorValue());
				values.put("campaignStart", itemPojo.getCampaignStart());
				values.put("campaignEnd", itemPojo.getCampaignEnd());
				values.put("startTime", itemPojo.getStartTime());
				values.put("endTime", itemPojo.getEndTime());
				values.put("longitude", itemPojo.getLongitude());
				values.put("latitude", itemPojo.getLatitude());
				values.put("distance", distance);
				values.put("address", itemPojo.getAddress());
				values.put("campaignCode", itemPojo.getCampaignCode());

				// Stored as 1 or 0; findAllMerchantDiscount turns 1 back into true and any other
				// value into false.
				values.put("isPSOCampaign",
						((itemPojo.getIsPSOCampaign()) ? 1 : 0));
				values.put("campaignDays", itemPojo.getCampaignDays());
				// Search text for the Product and Search modes of findAllMerchantDiscount: product
				// P, title T, merchant M and address A give P<BR>T<BR>M<BR>A.
				String combination = itemPojo.getProduct()
						+ "<BR>" + itemPojo.getCampaignTitle()
						+ "<BR>" + itemPojo.getMerchantName()
						+ "<BR>" + itemPojo.getAddress();

				values.put("merchantInfoCombination", combination);

				db.insert("merchant_discount", null, values);

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		db.endTransaction();
		db.close();
		return isRegister;
	}

	/**
	 * Adds all gift campaigns of the list to the merchant_gift table in one
	 * transaction and closes the database afterwards
	 * 
	 * @return always 0
	 */
	public int addGiftList(List<GiftResponsePOJO.Data> merchantStationList,
			double currentLatitude, double currentLongitude) {
		int isRegister = 0;

		try {
			// The transaction starts inside the try while endTransaction runs after it; an
			// exception in the loop skips setTransactionSuccessful, so all gift rows of the call
			// are rolled back.
			db.beginTransaction();

			ContentValues values = new ContentValues();

			for (int i = 0; i < merchantStationList.size(); i++) {
				GiftResponsePOJO.Data itemPojo = merchantStationList.get(i);
				double distance = 0;
				distance = Math.round(StringUtils.routeDistance(
						itemPojo.getLatitude(), itemPojo.getLongitude(),
						currentLatitude, currentLongitude));
				Log.i("latLong", "lat: " + itemPojo.getLatitude() + " long: "
						+ itemPojo.getLongitude() + "\n currentLatitude: "
						+ currentLatitude + " currentLongitude: "
						+ currentLongitude);

				values.put("campaignTitle", itemPojo.getCampaignTitle());
				values.put("merchantName", itemPojo.getMerchantName());
				values.put("product", itemPojo.getProduct());
				values.put("image", itemPojo.getImage());
				values.put("discount", itemPojo.getDiscount());
				values.put("floorValue", itemPojo.getFloorValue());
				values.put("campaignStart", itemPojo.getCampaignStart());
				values.put("campaignEnd", itemPojo.getCampaignEnd());
				values.put("startTime", itemPojo.getStartTime());
				values.put("endTime", itemPojo.getEndTime());
				values.put("longitude", itemPojo.getLongitude());
				values.put("latitude", itemPojo.getLatitude());
				values.put("distance", distance);
				values.put("address", itemPojo.getAddress());
				values.put("giftTitle", itemPojo.getGiftTitle());
				values.put("giftAvability", itemPojo.getGiftAvability());
				values.put("campaignCode", itemPojo.getCampaignCode());
				values.put("campaignDesc", itemPojo.getCampaignDesc());
				// Stored as 1 or 0 and read back in findAllMerchantGift by comparing with 1.
				values.put("isPSOCampaign",
						((itemPojo.isPSOCampaign()) ? 1 : 0));
				values.put("campaignDays", itemPojo.getCampaignDays());
				// Search text for the Product and Search modes of findAllMerchantGift, in the same
				// field order as for discounts.
				String combination = itemPojo.getProduct()
						+ "<BR>" + itemPojo.getCampaignTitle()
						+ "<BR>" + itemPojo.getMerchantName()
						+ "<BR>" + itemPojo.getAddress();

				values.put("merchantInfoCombination", combination);
				db.insert("merchant_gift", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
		// Closes the handle after every call; open() is needed before this instance is used again.
		db.close();
		return isRegister;
	}

	/**
	 * Finds the merchants of merchant_detail whose element name matches any of
	 * the given products
	 * 
	 * @param listProd
	 * @return
	 */
	public ArrayList<Merchant> findByProduct(String[] listProd) {

		Merchant prodObj = null;

		Log.i("prodName ", listProd.length + " <<");
		// The first entry is required: an empty array throws ArrayIndexOutOfBoundsException and a
		// null first entry becomes the pattern %null%; later null entries are skipped.
		String prodName = listProd[0];
		ArrayList<Merchant> merchantList = new ArrayList<Merchant>();

		String subString = "";
		List<String> args = new ArrayList<String>();
		// Wrapping in % lets LIKE match the product anywhere in elementName, and SQLite's LIKE
		// ignores case for ASCII letters.
		args.add("%" + prodName + "%");

		// Each further non-null product adds one OR clause and one argument, keeping placeholders
		// and arguments in step; for {"A", null, "B"} the SQL ends with elementName like ?  OR
		// elementName like ? and the arguments are %A% and %B%.
		for (int i = 1; i < listProd.length; i++) {
			if (listProd[i] != null) {
				String temp = " OR elementName like ? ";
				subString = subString + temp;
				args.add("%" + listProd[i] + "%");
			}
		}

		String query = "SELECT * FROM merchant_detail WHERE elementName like ? ";

		// The logged text shows only the first product and is not the statement that runs.
		Log.i("query >", "SELECT * FROM merchant_detail WHERE elementName like '"
				+ prodName + "' ");

		String finalQuery = query + subString;

		Log.i("Final query ", " >> " + finalQuery);

		// Product names go in as bound arguments, not into the SQL text.
		Cursor cursor = db.rawQuery(finalQuery,
				args.toArray(new String[args.size()]));
		// The count is only logged; an empty result makes moveToFirst return false and the method
		// returns an empty list.
		cursor.getCount();
		Log.i("cursor.getCount();", "" + cursor.getCount());

		if (cursor.moveToFirst()) {
			do {
				prodObj = new Merchant();

				// Positions follow merchantArray: 1 address to 6 merchantName and 7 distance; the
				// id at 0 is not copied.
				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}

		return merchantList;
	}

	/**
	 * Finds the merchants whose facility matches any of the given facilities
	 * 
	 * @param facilityList
	 * @return
	 */
	public ArrayList<Merchant1> findByFacility(String[] facilityList) {

		Merchant1 prodObj = null;

		Log.i("prodName ", facilityList.length + " <<");
		// Built like findByProduct but on the Facility column of merchant_detail_2; the first
		// entry is required and later nulls are skipped.
		String facilityName = facilityList[0];
		ArrayList<Merchant1> merchantList = new ArrayList<Merchant1>();

		String subString = "";
		List<String> args = new ArrayList<String>();
		args.add("%" + facilityName + "%");

		for (int i = 1; i < facilityList.length; i++) {
			if (facilityList[i] != null) {
				String temp = " OR Facility like ? ";
				subString = subString + temp;
				args.add("%" + facilityList[i] + "%");
			}
		}

		String query = "SELECT * FROM merchant_detail_2 WHERE Facility like ? ";

		Log.i("query >", "SELECT * FROM merchant_detail_2 WHERE Facility like '"
				+ facilityName + "' ");

		String finalQuery = query + subString;

		Log.i("Final query ", " >> " + finalQuery);

		Cursor cursor = db.rawQuery(finalQuery,
				args.toArray(new String[args.size()]));
		cursor.getCount();
		Log.i("cursor.getCount();", "" + cursor.getCount());

		if (cursor.moveToFirst()) {

			do {
				prodObj = new Merchant1();
				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				// Positions 8 and 9 hold the city and facility, columns that merchant_detail_2 has
				// beyond the first eight.
				prodObj.setCity(cursor.getString(8));
				prodObj.setFacility(cursor.getString(9));
				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}

		return merchantList;
	}

	/**
	 * @return
	 */
	public boolean deleteMerchant() {
		boolean isDeleted = false;
		Cursor cursor = null;
		try {
			// A DELETE sent through rawQuery runs when the cursor is first read, here by getCount;
			// it yields no rows, so the count is 0 and isDeleted becomes true unless the statement
			// threw.
			cursor = db.rawQuery("Delete FROM merchant_detail_2", null);
			Log.i("deleteMerchant cursor.getCount();", "" + cursor.getCount());
			int countisIn = cursor.getCount();
			if (countisIn <= 0) {
				isDeleted = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}

	/**
	 * @return
	 */
	public boolean deleteMerchant1() {
		boolean isDeleted = false;
		Cursor cursor = null;
		try {
			// Clears merchant_detail_2 exactly as deleteMerchant does, with the same result rule.
			cursor = db.rawQuery("Delete FROM merchant_detail_2", null);
			Log.i("deleteMerchant cursor.getCount();", "" + cursor.getCount());
			int countisIn = cursor.getCount();
			if (countisIn <= 0) {
				isDeleted = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}

	/**
	 * @return
	 */
	public boolean deleteMerchantDiscount() {
		boolean isDeleted = false;
		Cursor cursor = null;
		try {
			// Removes every row of merchant_discount; the result follows the same zero-row rule as
			// deleteMerchant.
			cursor = db.rawQuery("Delete FROM merchant_discount", null);
			Log.i("deleteMerchant cursor.getCount();", "" + cursor.getCount());
			int countisIn = cursor.getCount();
			if (countisIn <= 0) {
				isDeleted = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}

	/**
	 * @return
	 */
	public boolean deleteMerchantGift() {
		boolean isDeleted = false;
		Cursor cursor = null;
		try {
			// Removes every row of merchant_gift, with the same zero-row result rule.
			cursor = db.rawQuery("Delete FROM merchant_gift", null);
			Log.i("deleteMerchant cursor.getCount();", "" + cursor.getCount());
			int countisIn = cursor.getCount();
			if (countisIn <= 0) {
				isDeleted = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}

	/**
	 * @return all merchants of merchant_detail_2
	 */
	public ArrayList<Merchant> findAllMerchant() {

		ArrayList<Merchant> merchantList = new ArrayList<Merchant>();
		// No ORDER BY, so rows come back in the order SQLite returns them; findAllMerchant1 gives
		// nearest first.
		String query = "SELECT * FROM merchant_detail_2";
		Cursor cursor = db.rawQuery(query, null);
		Log.i("findAllMerchant", ">>>>>>>>");
		Merchant prodObj = null;

		if (cursor.moveToFirst()) {
			do {
				prodObj = new Merchant();

				// Only the eight leading columns are copied into Merchant, although
				// merchant_detail_2 has more.
				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}

		return merchantList;
	}

	/**
	 * @return all merchants of merchant_detail_2, nearest first
	 */
	public ArrayList<Merchant1> findAllMerchant1() {

		ArrayList<Merchant1> merchantList = new ArrayList<Merchant1>();
		// Same table as findAllMerchant, sorted by the stored whole-number distance, smallest
		// first.
		String query = "SELECT * FROM merchant_detail_2 ORDER BY distance ASC";
		Cursor cursor = db.rawQuery(query, null);
		Log.i("findAllMerchant", ">>>>>>>>");
		Merchant1 prodObj = null;

		if (cursor.moveToFirst()) {
			do {

				prodObj = new Merchant1();

				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				prodObj.setCity(cursor.getString(8));
				prodObj.setFacility(cursor.getString(9));
				// Positions 10 to 15 are read as code, service, payment method, rating, cheapest
				// offer and the search text; code is read as an int and is the key
				// updateAllMerchantDistance matches on.
				prodObj.setCode(cursor.getInt(10));
				prodObj.setService(cursor.getString(11));
				prodObj.setPaymentMethod(cursor.getString(12));
				prodObj.setRating(cursor.getString(13));
				prodObj.setCheapestOffer(cursor.getString(14));
				prodObj.setMerchantInfoCombination(cursor.getString(15));

				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}
		Log.v("merchantList", ">>>" + merchantList.size());
		return merchantList;
	}

	/**
	 * @return the five nearest merchants closer than 10
	 */
	public ArrayList<Merchant1> findMerchantNearestToMe() {

		ArrayList<Merchant1> merchantList = new ArrayList<Merchant1>();
		// Keeps rows with distance under 10, in the units the insert and update methods store,
		// nearest first and at most five; for distances 2, 4, 9, 9, 11, 3, 7 the result holds 2,
		// 3, 4, 7, 9.
		String query = "SELECT * FROM merchant_detail_2"
				+ " where distance < 10 ORDER BY distance ASC LIMIT 5";
		Cursor cursor = db.rawQuery(query, null);
		Log.i("findAllMerchant", ">>>>>>>>");
		Merchant1 prodObj = null;

		if (cursor.moveToFirst()) {
			do {

				prodObj = new Merchant1();

				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				prodObj.setCity(cursor.getString(8));
				prodObj.setFacility(cursor.getString(9));
				prodObj.setCode(cursor.getInt(10));
				prodObj.setService(cursor.getString(11));
				prodObj.setPaymentMethod(cursor.getString(12));
				prodObj.setRating(cursor.getString(13));
				prodObj.setCheapestOffer(cursor.getString(14));
				prodObj.setMerchantInfoCombination(cursor.getString(15));

				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}
		Log.v("merchantList", ">>>" + merchantList.size());
		return merchantList;
	}
	
	
	/**
	 * Returns merchant_detail_2 rows whose merchantInfoCombination contains the keyword anywhere,
	 * mapped with the same sixteen columns as findAllMerchant1, in table order since there is no
	 * ORDER BY.
	 */
	public ArrayList<Merchant1> searchMerchantByKeyword(String keyword) {

		ArrayList<Merchant1> merchantList = new ArrayList<Merchant1>();
		String query = "SELECT * FROM merchant_detail_2"
				+ " where merchantInfoCombination like ?";
		// The keyword is bound as an argument, but a % or _ inside it still acts as a LIKE
		// wildcard.
		Cursor cursor = db.rawQuery(query, new String[] { "%" + keyword + "%" });
		Log.i("findAllMerchant", ">>>>>>>>");
		Merchant1 prodObj = null;

		if (cursor.moveToFirst()) {
			do {

				prodObj = new Merchant1();

				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				prodObj.setCity(cursor.getString(8));
				prodObj.setFacility(cursor.getString(9));
				prodObj.setCode(cursor.getInt(10));
				prodObj.setService(cursor.getString(11));
				prodObj.setPaymentMethod(cursor.getString(12));
				prodObj.setRating(cursor.getString(13));
				prodObj.setCheapestOffer(cursor.getString(14));
				prodObj.setMerchantInfoCombination(cursor.getString(15));

				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}
		Log.v("merchantList", ">>>" + merchantList.size());
		return merchantList;
	}

	/**
	 * @param type "All", "Product" or "Search"
	 * @param typeValue text searched in the merchant info combination
	 * @return
	 */
	public ArrayList<PromotionAndDiscountResponsePOJO.Data> findAllMerchantDiscount(
			String type, String typeValue) {

		ArrayList<PromotionAndDiscountResponsePOJO.Data> merchantList = new ArrayList<PromotionAndDiscountResponsePOJO.Data>();

		String query = "";
		String[] args = null;

		// equalsIgnoreCase also accepts values like "all" or "SEARCH"; a null type throws
		// NullPointerException, and any other value leaves query empty and args null.
		if (type.equalsIgnoreCase("All")) {
			query = "SELECT * FROM merchant_discount ORDER BY distance ASC";
		} else if (type.equalsIgnoreCase("Product")) {
			// Product and Search build the same query and argument, so they return the same rows
			// for the same text.
			query = "SELECT * FROM merchant_discount where merchantInfoCombination like ?"
					+ " ORDER BY distance ASC";
			args = new String[] { "%" + typeValue + "%" };
		} else if (type.equalsIgnoreCase("Search")) {
			query = "SELECT * FROM merchant_discount where merchantInfoCombination like ?"
					+ " ORDER BY distance ASC";
			args = new String[] { "%" + typeValue + "%" };
		}

		// args stays null for All, which rawQuery accepts because that SQL has no placeholders.
		Cursor cursor = db.rawQuery(query, args);
		Log.i("findAllMerchant", ">>>>>>>>");
		PromotionAndDiscountResponsePOJO.Data prodObj = null;

		if (cursor.moveToFirst()) {
			do {
				prodObj = new PromotionAndDiscountResponsePOJO.Data();

				// Columns are read by position: index 3 is the product column that
				// addMerchantDiscountList fills with the description, and index 16 is taken as the
				// 1/0 flag.
				prodObj.setCampaignTitle(cursor.getString(1));
				prodObj.setMerchantName(cursor.getString(2));
				prodObj.setProduct(cursor.getString(3));
				prodObj.setImage(cursor.getString(4));
				prodObj.setDiscount(cursor.getString(5));
				prodObj.setFloorValue(cursor.getString(6));
				prodObj.setCampaignStart(cursor.getString(7));
				prodObj.setCampaignEnd(cursor.getString(8));
				prodObj.setStartTime(cursor.getString(9));
				prodObj.setEndTime(cursor.getString(10));
				prodObj.setLongitude(cursor.getDouble(11));
				prodObj.setLatitude(cursor.getDouble(12));
				prodObj.setDistance(cursor.getDouble(13));
				prodObj.setAddress(cursor.getString(14));
				prodObj.setCampaignCode(cursor.getInt(15));
				prodObj.setPSOCampaign((cursor.getInt(16) == 1) ? true : false);
				prodObj.setCampaignDays(cursor.getString(17));

				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}
		Log.v("merchantList", ">>>" + merchantList.size());
		return merchantList;
	}

	/**
	 * @param type "All", "Product" or "Search"
	 * @param typeValue text searched in the merchant info combination
	 * @return
	 */
	public ArrayList<GiftResponsePOJO.Data> findAllMerchantGift(String type,
			String typeValue) {

		ArrayList<GiftResponsePOJO.Data> merchantList = new ArrayList<GiftResponsePOJO.Data>();
		String query = "";
		String[] args = null;
		// Same three modes as findAllMerchantDiscount, applied to merchant_gift.
		if (type.equalsIgnoreCase("All")) {
			query = "SELECT * FROM merchant_gift ORDER BY distance ASC";
		} else if (type.equalsIgnoreCase("Product")) {
			query = "SELECT * FROM merchant_gift where merchantInfoCombination like ?"
					+ " ORDER BY distance ASC";
			args = new String[] { "%" + typeValue + "%" };
		} else if (type.equalsIgnoreCase("Search")) {
			query = "SELECT * FROM merchant_gift where merchantInfoCombination like ?"
					+ " ORDER BY distance ASC";
			args = new String[] { "%" + typeValue + "%" };
		}
		Cursor cursor = db.rawQuery(query, args);
		Log.i("findAllMerchant", ">>>>>>>>");
		GiftResponsePOJO.Data prodObj = null;

		if (cursor.moveToFirst()) {
			do {
				prodObj = new GiftResponsePOJO.Data();

				// Positions 15 to 20 are read as gift title, availability, description, campaign
				// code, the 1/0 flag and the campaign days.
				prodObj.setCampaignTitle(cursor.getString(1));
				prodObj.setMerchantName(cursor.getString(2));
				prodObj.setProduct(cursor.getString(3));
				prodObj.setImage(cursor.getString(4));
				prodObj.setDiscount(cursor.getString(5));
				prodObj.setFloorValue(cursor.getString(6));
				prodObj.setCampaignStart(cursor.getString(7));
				prodObj.setCampaignEnd(cursor.getString(8));
				prodObj.setStartTime(cursor.getString(9));
				prodObj.setEndTime(cursor.getString(10));
				prodObj.setLongitude(cursor.getDouble(11));
				prodObj.setLatitude(cursor.getDouble(12));
				prodObj.setDistance(cursor.getDouble(13));
				prodObj.setAddress(cursor.getString(14));
				prodObj.setGiftTitle(cursor.getString(15));
				prodObj.setGiftAvability(cursor.getString(16));
				prodObj.setCampaignDesc(cursor.getString(17));
				prodObj.setCampaignCode(cursor.getInt(18));
				prodObj.setPSOCampaign((cursor.getInt(19) == 1) ? true : false);
				prodObj.setCampaignDays(cursor.getString(20));

				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}
		Log.v("merchantList", ">>>" + merchantList.size());
		return merchantList;
	}

	/**
	 * @param km
	 * @return
	 */

	public ArrayList updateMerchantDistance(String km, double currentLatitude,
			double currentLongitude) {
		ArrayList merchantList;
		merchantList = new ArrayList();
		String query = "SELECT * FROM merchant_detail_2";
		// Recomputes every stored distance from the latitude and longitude text at positions 4 and
		// 5; there is no try, so an unparseable coordinate throws out of the method after earlier
		// rows were already updated.
		Cursor cursor = db.rawQuery(query, null);
		double distance = 0.0;

		if (cursor.moveToFirst()) {
			do {
				ContentValues values = new ContentValues();
				distance = Math.round(StringUtils.routeDistance(Double
						.parseDouble(cursor.getString(4)), Double
						.parseDouble(cursor.getString(5)),
						currentLatitude, currentLongitude));
				// Each update commits on its own, matched by the id read from position 0.
				values.put("distance", distance);

				Log.i("distance1", distance + "");

				// Which row to update, based on the ID
				int rowsUpdated = db.update("merchant_detail_2", values,
						"id =" + cursor.getInt(0), null);

				Log.i("rowsUpdated", "" + rowsUpdated);
				Log.i("cursor.getInt(0)", "" + cursor.getInt(0));
			} while (cursor.moveToNext());

		}
		Log.i("updateMerchantDistance ", "updateMerchantDistance");
		// The update counts are not returned; the result is findMerchantByKM's list on the new
		// distances, e.g. km "5" keeps rows whose distance is now 5.0 or less.
		merchantList = findMerchantByKM(km);

		Log.i("findMerchantByKM ", "findMerchantByKM");

		return merchantList;

	}

	/**
	 * @param km
	 * @return
	 */

	public ArrayList<Merchant> findMerchantByKM(String km) {
		ArrayList<Merchant> merchantList = new ArrayList<Merchant>();

		Log.i("dist" + TAG, " >> " + km);

		// parseDouble throws NumberFormatException for non-numeric text and NullPointerException
		// for null, so only a parsed number reaches the SQL text; "5" becomes distance <=5.0, an
		// inclusive bound.
		double dis = Double.parseDouble(km);

		Log.i("dista", " >> " + dis);

		String query = "SELECT * FROM merchant_detail_2 where distance <=" + dis;

		Log.i("findMerchantByKM" + TAG, " >> " + query);

		Cursor cursor = db.rawQuery(query, null);
		Merchant prodObj = null;

		if (cursor.moveToFirst()) {
			do {
				prodObj = new Merchant();

				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));

				Log.i("cursor.getDouble(7)", "" + cursor.getDouble(7));

				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}
		return merchantList;
	}

	/**
	 * @param cityNameList
	 * @return
	 */
	public ArrayList<Merchant> findByCity(String[] cityNameList) {

		Merchant prodObj = null;

		Log.i("CityName ", cityNameList.length + " <<");
		// The first entry is required; the names are matched as substrings of the address column,
		// not against CityName.
		String cityName = cityNameList[0];
		ArrayList<Merchant> merchantList = new ArrayList<Merchant>();

		String subString = "";
		List<String> args = new ArrayList<String>();
		args.add("%" + cityName + "%");

		for (int i = 1; i < cityNameList.length; i++) {
			if (cityNameList[i] != null) {
				String temp = " OR address like ? ";
				subString = subString + temp;
				args.add("%" + cityNameList[i] + "%");
			}
		}

		String query = "SELECT * FROM merchant_detail_2 WHERE address like ? ";

		Log.i("query >", "SELECT * FROM merchant_detail_2 WHERE address like '"
				+ cityName + "' ");

		String finalQuery = query + subString;

		Log.i("Final query ", " >> " + finalQuery);

		Cursor cursor = db.rawQuery(finalQuery,
				args.toArray(new String[args.size()]));
		cursor.getCount();
		Log.i("cursor.getCount();", "" + cursor.getCount());

		if (cursor.moveToFirst()) {
			do {
				prodObj = new Merchant();

				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				merchantList.add(prodObj);

			} while (cursor.moveToNext());

		}

		return merchantList;
	}

	/**
	 * Writes the given distances to consecutive rows, starting with the
	 * lowest id
	 * 
	 * @param distanceElementArrayList
	 */
	public void updateMerchantDistance1(
			ArrayList<GoogleDistanceResponsePojo.Rows.Elements> distanceElementArrayList) {
		double distance = 0.0;

		int id = 0;

		// The smallest id is the row for the first element; element i is written to id min + i, so
		// the list must be in id order and the ids consecutive, e.g. with min id 40 the third
		// element updates id 42.
		String query = "SELECT min(id) FROM merchant_detail_2";

		Log.i("updateMerchantDistance1 query", query + "");

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				id = cursor.getInt(0);

				Log.i("updateMerchantDistance1 id", id + "");
			} while (cursor.moveToNext());
		}
		// Reused for every row; only distance is ever put, so each put replaces the previous
		// value.
		ContentValues values = new ContentValues();

		for (int i = 0; i < distanceElementArrayList.size(); i++) {
			// Only an element whose status equals OK, in any case, has a distance text to parse.
			if (distanceElementArrayList.get(i).getStatus()
					.equalsIgnoreCase("OK")) {
				String dis = distanceElementArrayList.get(i).getDistance()
						.getText();

				// The first space-separated token is parsed as the number and the unit is dropped,
				// so "12.5 km" gives 12.5 and "800 m" gives 800; a non-numeric token throws
				// NumberFormatException and ends the method.
				String[] d = dis.split(" ");

				Log.i("d[]", d[0] + ">>");
				Log.i("updateMerchantDistance1 i", i + "");
				distance = Double.parseDouble(d[0]);

				values.put("distance", distance);

				Log.i("id", "" + id);
				// Which row to update, based on the ID
				int rowsUpdated = db.update("merchant_detail_2", values,
						"id =" + id, null);

				Log.i("rowsUpdated", "" + rowsUpdated);
				Log.i("cursor.getCount", "" + cursor.getCount());

				// Advances once per element in both branches, so each element keeps the row offset
				// of its list position.
				id++;
			} else {

				Log.i("updateMerchantDistance1 i", i + "");

				distance = 0.0;

				// Elements without status OK store 0.0, and this update targets the
				// merchant_detail table, with the id numbering taken from merchant_detail_2.
				values.put("distance", distance);

				Log.i("Else id", "" + id);

				// Which row to update, based on the ID
				int rowsUpdated = db.update("merchant_detail", values,
						"id =" + id, null);

				Log.i("Else rowsUpdated", "" + rowsUpdated);

				Log.i("Else cursor.getCount", "" + cursor.getCount());

				id++;
			}

		}

	}

	/**
	 * @param cityGlobal
	 * @param productListGlobal
	 * @param rangeValue
	 * @return
	 */
	public ArrayList<Merchant> findByCityProdRange(String cityGlobal,
			String[] productListGlobal, String rangeValue) {

		ArrayList<Merchant> merchantList = new ArrayList<Merchant>();

		// With no city, no products and no range this SELECT is left as is and every row is
		// returned.
		String finalQuery = "SELECT * FROM merchant_detail_2 ";
		// Holds the extra product OR clauses; only one branch below uses it per call.
		StringBuilder subQuery = new StringBuilder();
		List<String> args = new ArrayList<String>();

		Merchant prodObj = null;

		// Three cases are tried in order: a city with optional products and range, products
		// without a city with optional range, or a range alone.
		if (cityGlobal != null && !cityGlobal.equalsIgnoreCase("")) {

			/**
			 * check city
			 */

			String query = "SELECT * FROM merchant_detail_2 WHERE address like ? ";
			// The city is matched as a substring of address, not against CityName.
			args.add("%" + cityGlobal + "%");
			finalQuery = query;

			Log.i("query1", " city >> " + query);

			/**
			 * Check prod
			 * */
			if (productListGlobal != null && productListGlobal.length > 0) {

				// The product clauses are bracketed so the ORs apply inside the AND with the city.
				String queryProd = " and ( elementName like ?  ";
				args.add("%" + productListGlobal[0] + "%");

				Log.i("query2", " >> " + queryProd);

				String subStringProd = "";

				// For city C, products {A, B} and range "5" the SQL is WHERE address like ?  and (
				// elementName like ?  OR elementName like ? )and ( distance <= 5.0 ) with
				// arguments %C%, %A%, %B%.
				for (int i = 1; i < productListGlobal.length; i++) {
					if (productListGlobal[i] != null) {
						String temp = "OR elementName like ? ";
						args.add("%" + productListGlobal[i] + "%");

						Log.i("query3", " subString = " + temp);

						subQuery.append(temp);
						subStringProd = subQuery.toString();
					}
				}
				finalQuery = query + queryProd + subStringProd + ")";

				Log.i("query", "city + prod +subProd = " + finalQuery);
				/**
				 * Check range
				 */

				if (rangeValue != null && !rangeValue.equalsIgnoreCase("")) {
					// Double.valueOf throws NumberFormatException for non-numeric text, so only a
					// number is written into the SQL; the range is an inclusive upper bound.
					String queryRange = "and ( distance <= "
							+ Double.valueOf(rangeValue) + " ) ";

					finalQuery += queryRange;
					Log.i("query", "city + prod + range = " + finalQuery);
				}

			} else if (rangeValue != null
					&& !rangeValue.equalsIgnoreCase("")) {
				String queryRange = "and ( distance <= "
						+ Double.valueOf(rangeValue) + " ) ";

				finalQuery += queryRange;
				Log.i("query", "city + range = " + finalQuery);
			}

		} else if (productListGlobal != null && productListGlobal.length > 0) {

			/**
			 * City EMPTY
			 */

			String query = " SELECT * FROM merchant_detail_2 WHERE ( elementName like ?  ";
			// As in the city branch, the first product is required and a null there becomes the
			// pattern %null%.
			args.add("%" + productListGlobal[0] + "%");

			Log.i("query2", " >> " + query);

			String subString = "";

			for (int i = 1; i < productListGlobal.length; i++) {
				if (productListGlobal[i] != null) {
					String temp = "OR elementName like ? ";
					args.add("%" + productListGlobal[i] + "%");

					Log.i("query3", " subString = " + temp);

					subQuery.append(temp);
					subString = subQuery.toString();
				}
			}

			finalQuery = query + subString + ")";

			Log.i("query", "city + prod +subProd = " + finalQuery);
			/**
			 * Check range
			 */

			if (rangeValue != null && !rangeValue.equalsIgnoreCase("")) {
				String queryRange = "and ( distance <= "
						+ Double.valueOf(rangeValue) + " ) ";

				finalQuery += queryRange;
				Log.i("query", "city + prod + range = " + finalQuery);
			}

		} else if (rangeValue != null && !rangeValue.equalsIgnoreCase("")) {

			/**
			 * City & Prod EMPTY
			 */

			String query = "SELECT * FROM merchant_detail_2 WHERE ";

			String queryRange2 = "distance <= " + Double.valueOf(rangeValue) + " ";
			finalQuery = query + queryRange2;

			Log.i("query", "city + range = " + finalQuery);
		}

		Log.i("Final_Query ", " >> " + finalQuery);

		// All texts go in as bound arguments; only the numeric range is part of the SQL string.
		Cursor cursor = db.rawQuery(finalQuery,
				args.toArray(new String[args.size()]));
		cursor.getCount();
		Log.i("cursor.getCount();", "" + cursor.getCount());

		if (cursor.moveToFirst()) {

			do {
				prodObj = new Merchant();

				// Eight leading columns are copied, and rows keep table order because this variant
				// adds no ORDER BY.
				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				Log.i("address", cursor.getString(1) + " > elementName"
						+ cursor.getString(3) + " > distance"
						+ cursor.getDouble(7));

				merchantList.add(prodObj);
			} while (cursor.moveToNext());

		}
		return merchantList;
	}

	/**
	 * @param cityGlobal
	 * @param productListGlobal
	 * @param rangeValue
	 * @return
	 */
	public ArrayList<Merchant1> findByCityProdRange1(String cityGlobal,
			String[] productListGlobal, String rangeValue) {

		ArrayList<Merchant1> merchantList = new ArrayList<Merchant1>();

		String finalQuery = "SELECT * FROM merchant_detail_2 ";
		StringBuilder subQuery = new StringBuilder();
		List<String> args = new ArrayList<String>();

		Merchant1 prodObj = null;

		if (cityGlobal != null && !cityGlobal.equalsIgnoreCase("")) {

			/**
			 * check city
			 */

			String query = "SELECT * FROM merchant_detail_2 WHERE CityName = ? ";
			// Unlike findByCityProdRange, the city must equal CityName exactly and is bound
			// without % wildcards.
			args.add(cityGlobal);
			finalQuery = query;

			Log.i("query1", " city >> " + query);

			/**
			 * Check prod
			 * */
			if (productListGlobal != null && productListGlobal.length > 0) {

				String queryProd = " and ( elementName like ? ";
				args.add("%" + productListGlobal[0] + "%");

				Log.i("query2", " >> " + queryProd);

				String subStringProd = "";

				for (int i = 1; i < productListGlobal.length; i++) {
					if (productListGlobal[i] != null) {
						String temp = "OR elementName like ? ";
						args.add("%" + productListGlobal[i] + "%");

						Log.i("query3", " subString = " + temp);

						subQuery.append(temp);
						subStringProd = subQuery.toString();
					}
				}

				finalQuery = query + queryProd + subStringProd + ")";

				Log.i("query", "city + prod +subProd = " + finalQuery);
				/**
				 * Check range
				 */

				if (rangeValue != null && !rangeValue.equalsIgnoreCase("")) {
					// The range is appended without brackets; the product ORs stay inside their
					// own brackets, so the AND still applies to the whole group.
					String queryRange = "and  distance <= "
							+ Double.valueOf(rangeValue) + "  ";

					finalQuery += queryRange;

					Log.i("query", "city + prod + range = " + finalQuery);
				}

			} else if (rangeValue != null
					&& !rangeValue.equalsIgnoreCase("")) {
				String queryRange = "and  distance <= "
						+ Double.valueOf(rangeValue) + " ";

				finalQuery += queryRange;

				Log.i("query", "city + range = " + finalQuery);
			}

		} else if (productListGlobal != null && productListGlobal.length > 0) {

			/**
			 * City EMPTY
			 */

			String query = " SELECT * FROM merchant_detail_2 WHERE ( elementName like ?  ";
			args.add("%" + productListGlobal[0] + "%");

			String subString = "";

			for (int i = 1; i < productListGlobal.length; i++) {
				if (productListGlobal[i] != null) {
					String temp = "OR elementName like ? ";
					args.add("%" + productListGlobal[i] + "%");

					Log.i("query3", " subString = " + temp);

					subQuery.append(temp);
					subString = subQuery.toString();
				}
			}

			finalQuery = query + subString + ") ";

			Log.i("query", "city + prod +subProd = " + finalQuery);
			/**
			 * Check range
			 */

			if (rangeValue != null && !rangeValue.equalsIgnoreCase("")) {
				String queryRange = "and ( distance <= "
						+ Double.valueOf(rangeValue) + " ) ";

				finalQuery += queryRange;
				Log.i("query", "city + prod + range = " + finalQuery);
			}

		} else if (rangeValue != null && !rangeValue.equalsIgnoreCase("")) {

			/**
			 * City & Prod EMPTY
			 */

			String query = "SELECT * FROM merchant_detail_2 WHERE ";

			String queryRange2 = "distance <= " + Double.valueOf(rangeValue) + " ";
			finalQuery = query + queryRange2;

			Log.i("query", "city + range = " + finalQuery);
		}

		Log.i("Final_Query ", " >> " + finalQuery);

		// ORDER BY is appended with no leading space; each branch ends with a space or a closing
		// bracket, which SQLite accepts as a token boundary, e.g. WHERE CityName = ?  and (
		// elementName like ? )ORDER BY distance ASC.
		Cursor cursor = db.rawQuery(finalQuery + "ORDER BY distance ASC",
				args.toArray(new String[args.size()]));
		cursor.getCount();
		Log.i("cursor.getCount();", "" + cursor.getCount());

		if (cursor.moveToFirst()) {

			do {
				prodObj = new Merchant1();

				prodObj.setAddress(cursor.getString(1));
				prodObj.setCategory(cursor.getString(2));
				prodObj.setElementName(cursor.getString(3));
				prodObj.setLatitude(cursor.getString(4));
				prodObj.setLongitude(cursor.getString(5));
				prodObj.setMerchantName(cursor.getString(6));
				prodObj.setDistance(cursor.getDouble(7));
				// Only the first nine columns, up to the city, are copied into Merchant1.
				prodObj.setCity(cursor.getString(8));

				merchantList.add(prodObj);
			} while (cursor.moveToNext());

		}
		// Closes the handle, so open() is needed before this instance is used again.
		db.close();
		return merchantList;
	}

	/**
	 * @return the distinct city names, sorted
	 */
	public ArrayList<String> cityName() {
		// DISTINCT with ORDER BY gives each city once, sorted; a NULL CityName would appear once
		// as a null entry.
		String query = "SELECT DISTINCT CityName FROM merchant_detail_2 ORDER BY CityName; ";

		Log.i("query", " city >> " + query);

		ArrayList<String> cityList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(query, null);
		cursor.getCount();

		if (cursor.moveToFirst()) {

			do {

				Log.i("cityName",
						">> crud >> "
								+ cursor.getString(cursor
										.getColumnIndex("CityName")));

				// getColumnIndex finds the column by name, so this read does not depend on column
				// order.
				cityList.add(cursor.getString(cursor
						.getColumnIndex("CityName")));
			} while (cursor.moveToNext());

		}

		// Closes the handle, so open() is needed before this instance is used again.
		db.close();
		return cityList;
	}

	/**
	 * Logs the distinct product names; the returned list stays empty
	 * 
	 * @return
	 */
	public ArrayList<String> productName() {
		// Each distinct elementName is a comma-separated list, split below only to log how many
		// parts it has.
		String query = "SELECT DISTINCT elementName FROM merchant_detail_2 ORDER BY elementName; ";

		Log.i("query", " elementName >> " + query);

		ArrayList<String> prodList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(query, null);
		cursor.getCount();

		if (cursor.moveToFirst()) {

			do {

				Log.i("productName",
						">> crud >> "
								+ cursor.getString(cursor
										.getColumnIndex("elementName")));

				String temp = cursor.getString(cursor
						.getColumnIndex("elementName"));

				String[] tempArray = temp.split(",");

				ArrayList<String> tempList = new ArrayList<String>();

				for (int i = 0; i < tempArray.length; i++) {

					tempList.add(tempArray[i]);
				}

				Log.i("productName", ">> >> " + tempList.size());

			} while (cursor.moveToNext());
		}
		return prodList;

	}

	/**
	 * Filters the merchants by fuel, service and payment method; the filter is
	 * made of "br"-separated parts like "Fuel:a,b"
	 * 
	 * @param cityFuelAdditionalList
	 * @return
	 */
	public ArrayList<Merchant1> fetchMerchantDB(String cityFuelAdditionalList) {

		ArrayList<Merchant1> merchantList = null;

		try {

			// String.split takes a regex and br matches those two letters anywhere, so no fuel,
			// service or payment name may contain them; "Fuel:A,BbrService:W" splits into Fuel:A,B
			// and Service:W.
			String[] cityFuelListArray = cityFuelAdditionalList.split("br");
			List<String> args = new ArrayList<String>();

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("SELECT * FROM merchant_detail_2 ");
			stringBuilder.append("where ");

			// Once set, these record that a Fuel or Service part came earlier, which decides
			// whether a later group needs a leading and; parts must therefore come in the order
			// Fuel, Service, Payment.
			String fuelName = "";
			String serviceName = "";

			for (String item : cityFuelListArray) {

				// A part whose key is Fuel, Service or Payment but has no colon throws
				// ArrayIndexOutOfBoundsException on [1]; the catch then returns null, since
				// merchantList is still null.
				if (item.split(":")[0].equals("Fuel")) {

					fuelName = item.split(":")[0];
					String[] f = item.split(":")[1].split(",");

					// Values are joined with and, so a merchant must list every selected fuel; the
					// pattern %A,% matches only when a comma follows the name in elementName.
					for (int i = 0; i < f.length; i++) {
						if (i == 0) {
							stringBuilder.append("elementName like ?");
						} else {
							stringBuilder.append(" and elementName like ?");
						}
						args.add("%" + f[i] + ",%");

					}

				}

				/** service name **/
				if (!fuelName.isEmpty() && item.split(":")[0].equals("Service")) {

					// Joins the service group to an earlier fuel group; "Fuel:A,BbrService:W"
					// yields where elementName like ? and elementName like ? and service like ?
					// with %A,%, %B,% and %W,%.
					stringBuilder.append(" and ");

				}

				if (item.split(":")[0].equals("Service")) {

					serviceName = item.split(":")[0];

					String[] s = item.split(":")[1].split(",");

					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							stringBuilder.append("service like ?");
						} else {
							stringBuilder.append(" and service like ?");
						}
						args.add("%" + s[i] + ",%");

					}

				}

				/*** payment method ****/
				if (!serviceName.isEmpty()
						&& item.split(":")[0].equals("Payment")) {

					// Payment is joined with and after a service or fuel group; the else-if keeps
					// it to a single and when both came before.
					stringBuilder.append(" and ");

				}

				else if (!fuelName.isEmpty()
						&& item.split(":")[0].equals("Payment")) {

					stringBuilder.append(" and ");

				}

				if (item.split(":")[0].equals("Payment")) {

					String[] p = item.split(":")[1].split(",");

					for (int i = 0; i < p.length; i++) {
						if (i == 0) {
							stringBuilder.append("payment_method like ?");
						} else {
							stringBuilder.append(" and payment_method like ?");
						}
						args.add("%" + p[i] + ",%");

					}
				}

			}

			Log.i("stringBuilder", stringBuilder + "");

			// Created only once the SQL is built: a failure while building returns null, a failure
			// in the query, such as a bare where when no key matched, returns this empty list.
			merchantList = new ArrayList<Merchant1>();
			String query = stringBuilder + " ORDER BY distance ASC";
			Cursor cursor = db.rawQuery(query,
					args.toArray(new String[args.size()]));
			Log.i("findAllMerchant", ">>>>>>>>");
			Merchant1 prodObj = null;

			if (cursor.moveToFirst()) {
				do {

					prodObj = new Merchant1();

					prodObj.setAddress(cursor.getString(1));
					prodObj.setCategory(cursor.getString(2));
					prodObj.setElementName(cursor.getString(3));
					prodObj.setLatitude(cursor.getString(4));
					prodObj.setLongitude(cursor.getString(5));
					prodObj.setMerchantName(cursor.getString(6));
					prodObj.setDistance(cursor.getDouble(7));
					prodObj.setCity(cursor.getString(8));
					prodObj.setFacility(cursor.getString(9));
					prodObj.setCode(cursor.getInt(10));

					merchantList.add(prodObj);

				} while (cursor.moveToNext());

			}
			Log.v("merchantList", ">>>" + merchantList.size());
			Log.v("fetchMerchantDB", " >>>>> stringBuilder >>> "
					+ stringBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so every call, successful or not, leaves the handle closed.
			db.close();
		}

		return merchantList;

	}

	/**
	 * Finds the merchants offering all of the given fuels
	 * 
	 * @param arrayList
	 * @return
	 */
	public ArrayList<Merchant1> fetchMerchantDBProduct(
			ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> arrayList) {

		ArrayList<Merchant1> merchantList = null;

		try {

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("SELECT * FROM merchant_detail_2 ");

			List<String> args = new ArrayList<String>();

			// An empty list adds no where clause, so every merchant is returned, nearest first; a
			// null list throws inside the try and the method returns null.
			if (arrayList.size() > 0) {

				stringBuilder.append("where ");

				for (int i = 0; i < arrayList.size(); i++) {
					if (i == 0) {
						stringBuilder.append("elementName like ?");
					} else {
						stringBuilder.append(" and elementName like ?");
					}
					// Names are joined with and, so a merchant must offer every given fuel, and
					// each name must be followed by a comma in elementName.
					args.add("%" + arrayList.get(i).getName() + ",%");
				}

			}

			Log.i("stringBuilder", stringBuilder + "");

			merchantList = new ArrayList<Merchant1>();
			String query = stringBuilder + " ORDER BY distance ASC";
			Cursor cursor = db.rawQuery(query,
					args.toArray(new String[args.size()]));
			Log.i("findAllMerchant", ">>>>>>>>");
			Merchant1 prodObj = null;

			if (cursor.moveToFirst()) {
				do {

					prodObj = new Merchant1();

					prodObj.setAddress(cursor.getString(1));
					prodObj.setCategory(cursor.getString(2));
					prodObj.setElementName(cursor.getString(3));
					prodObj.setLatitude(cursor.getString(4));
					prodObj.setLongitude(cursor.getString(5));
					prodObj.setMerchantName(cursor.getString(6));
					prodObj.setDistance(cursor.getDouble(7));
					prodObj.setCity(cursor.getString(8));
					prodObj.setFacility(cursor.getString(9));
					prodObj.setCode(cursor.getInt(10));

					merchantList.add(prodObj);

				} while (cursor.moveToNext());

			}
			Log.v("merchantList", ">>>" + merchantList.size());
			Log.v("fetchMerchantDB", " >>>>> stringBuilder >>> "
					+ stringBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

		return merchantList;

	}

	/**
	 * Recomputes the distance of each given merchant from the new position and writes it to the
	 * merchant_detail_2 rows with the same code, in one transaction, then closes the handle.
	 */
	public void updateAllMerchantDistance(ArrayList<Merchant1> merchantlist,
			double currentLatitude, double currentLongitude) {

		if (db != null) {
			// There is no catch: an unparseable coordinate skips setTransactionSuccessful, so
			// endTransaction in finally rolls back every update and the exception leaves the
			// method before db.close().
			db.beginTransaction();
			int rowsUpdated = 0;
			try {

				for (Iterator<Merchant1> iterator = merchantlist.iterator(); iterator.hasNext();) {
					Merchant1 merchant = iterator.next();

					double distance = 0;
					distance = Math.round(StringUtils.routeDistance(Double
							.parseDouble(merchant.getLatitude()), Double
							.parseDouble(merchant.getLongitude()),
							currentLatitude, currentLongitude));
					ContentValues values = new ContentValues();

					values.put("distance", distance);
					// Rows are matched by code written into the SQL as a number, so all rows
					// sharing a code get the same distance; rowsUpdated sums the rows touched, for
					// the log only.
					rowsUpdated = rowsUpdated
							+ db.update("merchant_detail_2", values, "code="
									+ merchant.getCode(), null);

				}

				db.setTransactionSuccessful();
				Log.v("succes transaction", "" + rowsUpdated);

			} finally {

				db.endTransaction();
			}
			// Reached only when the loop finished; the handle then needs open() before further
			// use.
			db.close();
		}

	}

}
