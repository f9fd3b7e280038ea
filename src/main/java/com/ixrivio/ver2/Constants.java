/*
 * Holds shared names and values: the food-items table name, the database directory and file name,
 * the keys under which activities pass values in intent extras, and the UUID that ConnectThread
 * uses to open its RFCOMM socket. Every member is static, so code reads them directly without
 * creating an instance.
 */
package com.ixrivio.ver2;

import java.util.UUID;

/**
 * Defines useful constants.
 */
public class Constants {

	/**
	 * The name of the items table.
	 */
	public static String FOOD_ITEMS_TABLE = "food_items";
	
	/**
	 * The location of the database.
	 */
	public static String DATABASE_PATH = "/data/data/com.ixrivio.ver2/databases/";
	
	/**
	 * The name of the database file.
	 */
	public static String DATABASE_FILE = "NutriplusDB_ver2.dat";
	
	/**
	 * Intent extra keys; sender and receiver must use the same constant, as PhotoCaptureCallback
	 * does with EXTRA_FOOD_PHOTO_1 and EXTRA_FOOD_PHOTO_2 on the activity's result intent.
	 */
	public static String EXTRA_SELECTED_ITEM_NAME = "selected_item_name";
	public static String EXTRA_SELECTED_ITEM_KCAL  = "selected_item_name_kcalorie_per_100g";
	public static String EXTRA_SELECTED_ITEM_INDEX = "selected_item_index"; 
	public static String EXTRA_SELECTED_ITEM_CATEGORY = "selected_item_category"; 
	public static String EXTRA_SELECTED_ITEM_CATEGORY_ID = "selected_item_category_catid"; 
	public static String EXTRA_SELECTED_ITEM_SUBCATEGORY = "selected_item_subcategory"; 
	public static String EXTRA_SELECTED_ITEM_SUBCATEGORY_ID = "selected_item_subcategory_catid";
	public static String EXTRA_SELECTED_ITEM_FOOD_ID = "selected_item_food_id";
	public static String EXTRA_FOOD_BARCODE = "food_barcode";
	public static String EXTRA_FOOD_PHOTO_NUMBER = "food_photo_number";
	public static String EXTRA_FOOD_PHOTO_1 = "food_photo_1";
	public static String EXTRA_FOOD_PHOTO_2 = "food_photo_2";
	public static String EXTRA_LOCALE = "locale";
	public static String EXTRA_SHEET_ID = "sheet_id";
	public static String EXTRA_ROW_ID = "row_id";
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	/**
	 * UUID used for the RFCOMM Bluetooth connection.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * More intent extra keys, following the same pattern as those above.
	 */
	public static String EXTRA_SEARCH_BY_DESCRIPTION = "search_by_description";
	public static String EXTRA_SEARCH_BY_BARCODE = "search_by_barcode";
	public static String EXTRA_SEARCH_BY_FOOD_ID = "search_by_foodid";
}
