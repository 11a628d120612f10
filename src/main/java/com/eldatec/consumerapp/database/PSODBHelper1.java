/*
 * Opens a separate SQLite database through SQLiteOpenHelper at version 2, with the same three
 * table names but fewer columns: the merchant table lacks rating and cheapestOffer, and the
 * discount table lacks the campaign code, days, info and description columns. onCreate builds the
 * tables, onUpgrade drops and rebuilds them, discarding their rows, and onDowngrade refuses to
 * open a database stored at a higher version.
 */
package com.eldatec.consumerapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLITE DATABASE CREATION AND UPDATE CLASS
 */
public class PSODBHelper1 extends SQLiteOpenHelper {

    private static final String TAG = "PSODBHelper";

    public static String DB_NAME = "xyz.sqlite";

    // CREATE MERCHANT_DETAIL TABLE QUERY
    private static final String MERCHANT_DETAIL_QUERY1 = "CREATE TABLE  merchant_detail_2 ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'address' TEXT, 'category' TEXT, 'elementName' TEXT, 'latitude' TEXT, 'longitude' TEXT,'merchantName' TEXT, 'distance' double ,'CityName' TEXT, 'Facility' TEXT,'Code' INTEGER ,  'service' TEXT , 'payment_method' TEXT , 'merchantInfoCombination' TEXT  )";

    // CREATE MERCHANT_DISCOUNT TABLE QUERY
    private static final String MERCHANT_DISCOUNT_QUERY = "CREATE TABLE  merchant_discount ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'campaignTitle' TEXT, 'merchantName' TEXT, 'product' TEXT, 'image' Text, 'discount' Text, 'floorValue' Text, 'campaignStart' Text, 'campaignEnd' Text, 'startTime' Text,'endTime' Text, 'longitude' double,'latitude' double, 'distance' double,'address' Text )";

    // CREATE MERCHANT_GIFT TABLE QUERY
    private static final String MERCHANT_GIFT_QUERY = "CREATE TABLE  merchant_gift ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'campaignTitle' TEXT, 'merchantName' TEXT, 'product' TEXT, 'image' Text, 'discount' Text, 'floorValue' Text, 'campaignStart' Text, 'campaignEnd' Text, 'startTime' Text,'endTime' Text, 'longitude' double,'latitude' double, 'distance' double,'address' Text, 'giftTitle' Text, 'giftAvability' Text, 'campaignDesc' Text )";

    // DATABASE NAME AND VERSION
    private static final String DATABASE_NAME = "FUELLINKPSO";
    /**
     * A database file of this name already at version 1 is upgraded through onUpgrade, which
     * rebuilds all three tables empty.
     */
    private static final int DATABASE_VERSION = 2;

    public String DB_PATH = "data/data/YOUR_PACKAGE_NAME/databases/";
    Context myContext;
    private static SQLiteDatabase db;

    public PSODBHelper1(Context context) {
        // Nothing is opened here; the framework runs the lifecycle callbacks on the first
        // getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;

    }

    // SQLITE CREATING TABLES ON ONCREATE LIFECYCLE
    @Override
    public void onCreate(SQLiteDatabase db) {

        // An exception in any CREATE is logged and skips the remaining statements; onCreate still
        // returns normally.
        try {
            Log.i(TAG, "create table");
            db.execSQL(MERCHANT_DETAIL_QUERY1);
            db.execSQL(MERCHANT_DISCOUNT_QUERY);
            db.execSQL(MERCHANT_GIFT_QUERY);
        } catch (Exception e) {
            Log.i(TAG, "Exception : " + e);
            e.printStackTrace();
        }
    }

    // SQLITE UPDATING TABLES ON ONUPGRADE LIFECYCLE
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

        // IF EXISTS lets the rebuild go ahead even when a table was never created, for example
        // after onCreate stopped partway.
        db.execSQL("DROP TABLE IF EXISTS merchant_detail_2");
        db.execSQL("DROP TABLE IF EXISTS merchant_discount");
        db.execSQL("DROP TABLE IF EXISTS merchant_gift");
        onCreate(db);
        Log.i(TAG, "Data Base onUpgrade");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this when the stored version is above 2; the exception propagates
        // to the getWritableDatabase or getReadableDatabase caller and the database is not opened.
        throw new SQLiteException("Can't downgrade database from version " +
                oldVersion + " to " + newVersion);
    }
}
