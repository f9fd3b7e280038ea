/*
 * Runs a meal through a nutrient lookup and records the running nutrient totals in a day-and-week
 * log. onCreate takes the food names, masses and ids from the launching intent and zeroes
 * all_total_bundle. When there are at least two entries and a network is connected, it starts
 * FoodDetailLoader for entry 1, reporting to loadHandler. Otherwise it either shows a blocking
 * alert or goes straight to ReportActivity with zero totals. addToTotals adds one item's nutrients
 * into all_total_bundle, and writeDailyWeeklyLog folds those totals into a five-line
 * pipe-delimited file on external storage.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class FoodDbActivity extends Activity
{	
	/**
	 * Used as the Context when building the ReportActivity intent in onCreate.
	 */
	Context context = this;
	String userId;
	FoodItem currentFoodItem = null;
	/**
	 * Both handlers are built with this activity, so they can reach its fields and methods;
	 * loadHandler is the one handed to FoodDetailLoader.
	 */
	Handler loadHandler = new FoodDbResponseHandler(this);  
	Handler logHandler = new FoodDbProgressHandler(this);
	/**
	 * Read from the default shared preferences under "MAC_ADDR" in onCreate, empty when that key
	 * is absent.
	 */
	String macAddress;
	SharedPreferences prefs = null;
	private Bundle foodBundle;
	/**
	 * The four lists below come from the intent bundle as string lists and are read by position:
	 * weightList entries are parsed as floats and foodIds entries as doubles for the same index.
	 */
	private ArrayList indexes;
	ArrayList weightList;
	ArrayList foodList;
	ArrayList foodIds;
	/**
	 * Indeterminate progress dialog shown while the first food detail request runs; it stays null
	 * when no request is started.
	 */
	ProgressDialog foodDB_loading = null;
	/**
	 * Position in foodList/weightList/foodIds of the food being loaded. onCreate starts it at 1,
	 * so entry 0 is never loaded.
	 */
	int detailIndex;
	int logIndex;
	double longitude;
	double latitude;
	/**
	 * Both readings are reset to 0 in onCreate before any loading starts.
	 */
	double reading;
	double lastReading;
	/**
	 * Intent for ReportActivity, built only on the short-list path of onCreate.
	 */
	Intent report;
	/**
	 * Running meal totals: "total_mass" is an int and every other key is a float. The key names
	 * must match those used by onCreate, addToTotals and writeDailyWeeklyLog.
	 */
	Bundle all_total_bundle;
	/**
	 * writeDailyWeeklyLog counts file lines in its own local variable, not in this field.
	 */
	int counter;
	
	/**
	 * Returns "" for null or empty input; otherwise it upper-cases only the first character, e.g.
	 * "abc 10" becomes "Abc 10" and "Abc" is returned unchanged.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			s = "";
		} else {
			char first = s.charAt(0);
			if (!Character.isUpperCase(first)) {
				s = Character.toUpperCase(first) + s.substring(1);
			}
		}
		return s;
	}
	
	/**
	 * Adds dishAmount to the int "total_mass" and adds each of the item's 21 nutrient values to
	 * the float of the same name. The nutrient values are added as the item reports them;
	 * dishAmount is applied only to the mass. For example, total_mass 150 plus a 200 dish gives
	 * 350. Each getter's Float is unboxed, so a null value throws NullPointerException.
	 */
	final void addToTotals(int dishAmount, FoodItem item){
		
		// Amount of mass
		int total_Mass = all_total_bundle.getInt("total_mass");
		all_total_bundle.putInt("total_mass", (total_Mass + dishAmount));
		
		// Water
		Float newWater = item.getWater(); 
		Float totalWater = all_total_bundle.getFloat("water");
		all_total_bundle.putFloat("water", newWater + totalWater);
		
		// KiloCalories
		Float newKcal = item.getKcal(); 
		Float totalKcal = all_total_bundle.getFloat("kcal");
		all_total_bundle.putFloat("kcal", newKcal + totalKcal);
		
		// Protein
		Float newProtein = item.getProtein(); 
		Float totalProtein = all_total_bundle.getFloat("protein");
		all_total_bundle.putFloat("protein", newProtein + totalProtein);
		
		// Total Lipid
		Float newTotalLipid = item.getLipidTotal(); 
		Float totalTotalLipid = all_total_bundle.getFloat("lipid_total");
		all_total_bundle.putFloat("lipid_total", newTotalLipid + totalTotalLipid);
		
		// Carbohydrates
		Float newCarbohydrate = item.getCarbohydrate(); 
		Float totalCarbohydrate = all_total_bundle.getFloat("carbohydrate");
		all_total_bundle.putFloat("carbohydrate", newCarbohydrate + totalCarbohydrate);
		
		// Fiber
		Float newFiber = item.getFiber(); 
		Float totalFiber = all_total_bundle.getFloat("fiber");
		all_total_bundle.putFloat("fiber", newFiber + totalFiber);
		
		// Sugar
		Float newSugar = item.getSugar(); 
		Float totalSugar = all_total_bundle.getFloat("sugar");
		all_total_bundle.putFloat("sugar", newSugar + totalSugar);
		
		// Calcium
		Float newCalcium = item.getCalcium(); 
		Float totalCalcium = all_total_bundle.getFloat("calcium");
		all_total_bundle.putFloat("calcium", newCalcium + totalCalcium);
		
		// Potassium
		Float newPotassium = item.getPotassium(); 
		Float totalPotassium = all_total_bundle.getFloat("potassium");
		all_total_bundle.putFloat("potassium", newPotassium + totalPotassium);

		// Iron
		Float newIron = item.getIron(); 
		Float totalIron = all_total_bundle.getFloat("iron");
		all_total_bundle.putFloat("iron", newIron + totalIron);

		// Sodium
		Float newSodium = item.getSodium(); 
		Float totalSodium = all_total_bundle.getFloat("sodium");
		all_total_bundle.putFloat("sodium", newSodium + totalSodium);
		
		// Vitamin C
		Float newVitC = item.getVitaminC(); 
		Float totalVitC = all_total_bundle.getFloat("vitamin_c");
		all_total_bundle.putFloat("vitamin_c", newVitC + totalVitC);
		
		// Vitamin B6
		Float newVitB6 = item.getVitaminB6(); 
		Float totalVitB6 = all_total_bundle.getFloat("vitamin_b6");
		all_total_bundle.putFloat("vitamin_b6", newVitB6 + totalVitB6);

		// Vitamin B12
		Float newVitB12 = item.getVitaminB12(); 
		Float totalVitB12 = all_total_bundle.getFloat("vitamin_b12");
		all_total_bundle.putFloat("vitamin_b12", newVitB12 + totalVitB12);
				
		// Vitamin A IU
		Float newVitAiu = item.getVitaminAIu(); 
		Float totalVitAiu = all_total_bundle.getFloat("vitamin_a_iu");
		all_total_bundle.putFloat("vitamin_a_iu", newVitAiu + totalVitAiu);
				
		// Vitamin A RAE
		Float newVitARae = item.getVitaminARae(); 
		Float totalVitARae = all_total_bundle.getFloat("vitamin_a_rae");
		all_total_bundle.putFloat("vitamin_a_rae", newVitARae + totalVitARae);
				
		// Vitamin E
		Float newVitE = item.getVitaminE(); 
		Float totalVitE = all_total_bundle.getFloat("vitamin_e");
		all_total_bundle.putFloat("vitamin_e", newVitE + totalVitE);
		
		// Fat Saturated
		Float newFatSaturated = item.getFatSaturated(); 
		Float totalFatSaturated = all_total_bundle.getFloat("fat_saturated");
		all_total_bundle.putFloat("fat_saturated", newFatSaturated + totalFatSaturated);
		
		// Fat MonoUnsaturated
		Float newFatMonoUnsaturated = item.getFatMonounsaturated(); 
		Float totalFatMonoUnsaturated = all_total_bundle.getFloat("fat_monounsaturated");
		all_total_bundle.putFloat("fat_monounsaturated", newFatMonoUnsaturated + totalFatMonoUnsaturated);
		
		// Fat PolyUnsaturated
		Float newFatPolyUnsaturated = item.getFatPolyunsaturated(); 
		Float totalFatPolyUnsaturated = all_total_bundle.getFloat("fat_polyunsaturated");
		all_total_bundle.putFloat("fat_polyunsaturated", newFatPolyUnsaturated + totalFatPolyUnsaturated);
		
		// Cholesterol
		Float newCholesterol = item.getCholesterol(); 
		Float totalCholesterol = all_total_bundle.getFloat("cholesterol");
		all_total_bundle.putFloat("cholesterol", newCholesterol + totalCholesterol);
		
	}
	
	/**
	 * Returns true as soon as any WIFI or MOBILE entry reports isConnected. Other network types
	 * are ignored, so a device connected only through some other type counts as offline.
	 */
	final boolean isNetworkAvailable() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfoAry = cm.getAllNetworkInfo(); 
	    
	    boolean networkFound = false;
	   
	    // The type name is compared case-insensitively, so "wifi" and "WIFI" both match.
	    for (NetworkInfo child : netInfoAry) {
	        // if network is available 
	    	if (child.getTypeName().equalsIgnoreCase("WIFI")){
	            if (child.isConnected()){
	                networkFound = true;
	            }
	        }
	        if (child.getTypeName().equalsIgnoreCase("MOBILE")){
	        	if (child.isConnected()){
	               networkFound = true;
	           }
	        }
	    }
	    if(networkFound){
	    	return true;
	    } else { 
			return false;
		}
	}
	
	/**
	 * Adds the meal's totals to the daily/weekly log, which ReportActivity reads.
	 */
	final void computeFinalTotals() {
		writeDailyWeeklyLog();
	}
	
	public void writeDailyWeeklyLog() {
		try {
			File root = Environment.getExternalStorageDirectory();

			File logDir = new File(root, "Nutriplus");
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			File logFile = new File(logDir, "com.ixrivio.ver2"
					+ "_daily_weekly");
			// Opening the writer in append mode creates an empty file when none exists, so the
			// reader opened next does not fail on a first run.
			FileWriter logWriter = new FileWriter(logFile, true);

			BufferedReader reader = new BufferedReader(new FileReader(
					logFile));

			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int day_of_year = cal.get(Calendar.DAY_OF_YEAR);
			// This starts as today's date and stays the week-start value written back unless the
			// stored week is kept below.
			String date_of_last_entry = year + "|" + day_of_year;

			String day_of_week;
			String date_of_last_week = null;
			String row_of_info = null;

			// Calendar.DAY_OF_WEEK always returns one of the seven constants, so the default
			// branch is not reached in practice.
			switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				day_of_week = "Monday";
				break;
			case Calendar.TUESDAY:
				day_of_week = "Tuesday";
				break;
			case Calendar.WEDNESDAY:
				day_of_week = "Wednesday";
				break;
			case Calendar.THURSDAY:
				day_of_week = "Thursday";
				break;
			case Calendar.FRIDAY:
				day_of_week = "Friday";
				break;
			case Calendar.SATURDAY:
				day_of_week = "Saturday";
				break;
			case Calendar.SUNDAY:
				day_of_week = "Sunday";
				break;
			default:
				day_of_week = null;
				break;
			}

			String header = "mass|water|kcal|protein|lipid_total|carbohydrate|fiber|sugar|calcium|potassium|iron|sodium|vitamin_c|vitamin_b6|vitamin_b12|vitamin_a_iu|vitamin_a_rae|vitamin_e|fat_saturated|fat_monounsaturated|fat_polyunsaturated|cholesterol";

			// 22 zeros, one per header field; the same zero row is reused wherever a day or week
			// restarts.
			String todays_total = "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";

			int counter = 0;
			String text = null;
			// Only counts the lines; their content is read again after the reader is reopened.
			while ((text = reader.readLine()) != null) {
				counter++;
			}

			// Start a fresh log when the file is missing or incomplete
			if (counter < 3) {
				logWriter.append(date_of_last_entry);
				logWriter.append("\r\n");
				logWriter.append(day_of_week);
				logWriter.append("\r\n");
				logWriter.append(header);
				logWriter.append("\r\n");
				logWriter.append(todays_total);
				logWriter.append("\r\n");
				logWriter.append(todays_total);
				logWriter.append("\r\n");
				logWriter.flush();
			}
			// The writer is closed before rereading, so the freshly appended block is on disk for
			// the new reader.
			logWriter.close();

			reader.close();
			// A new reader is needed because the first one was read to the end while counting
			// lines.
			reader = new BufferedReader(new FileReader(logFile));
			// Read in the date of the last entry
			String line_1 = reader.readLine();

			// Read in day of the week of the last entry
			String line_2 = reader.readLine();
			if (line_2 != null) {
				date_of_last_week = line_2;
			}

			// Skip this line, not important in this case
			reader.readLine();

			// Read in the total from the end of the last day
			String line_4 = reader.readLine();
			// The day total carries over only when the stored weekday name equals today's name and
			// the week below goes on, so the entry is from today. Otherwise the day restarts from
			// zero.
			if (line_4 != null) {
				// The weekday names are both English strings written by this method, so a match
				// means the last write was on the same weekday name.
				if (day_of_week.equalsIgnoreCase(date_of_last_week)) {
					todays_total = line_4;
				} else {
					todays_total = "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
				}
			}

			// Read in the total from the end of the last full week
			String line_5 = reader.readLine();
			reader.close();
			if (line_5 != null) {
				StringTokenizer tokenizer = new StringTokenizer(
						line_1, "|");

				int recorded_year = Integer.parseInt(tokenizer.nextToken());
				int recorded_day_of_year = Integer.parseInt(tokenizer
						.nextToken());
				// A week restarts after seven days, and on a Monday unless it began today.
				if (recorded_year != year) {
					date_of_last_entry = year + "|" + day_of_year;
					row_of_info = "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
					// A reset week also clears today's total, so a day carried over from an old
					// week does not leak into the new one.
					todays_total = row_of_info;
				} else if (!(day_of_year - recorded_day_of_year < 7
						&& !(day_of_week.equalsIgnoreCase("Monday") && recorded_day_of_year != day_of_year))) {
					date_of_last_entry = year + "|" + day_of_year;
					row_of_info = "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
					todays_total = row_of_info;
				} else {
					date_of_last_entry = line_1;
					row_of_info = line_5;
				}
			} else {
				row_of_info = "0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
			}

			// Tokens are consumed strictly in header order. A row with fewer than 22 fields throws
			// NoSuchElementException, and a non-numeric field throws NumberFormatException;
			// neither is caught here.
			StringTokenizer tokenizer = new StringTokenizer(todays_total,
					"|");

			// Mass is kept as an integer, e.g. a stored 300 plus a meal mass of 120 gives "420".
			// Every other field is a float written with Float.toString, such as "12.5".
			String new_total_mass = Integer.toString(Integer
					.parseInt(tokenizer.nextToken())
					+ all_total_bundle.getInt("total_mass"));

			Float current_water = Float.parseFloat(tokenizer.nextToken());
			Float new_water = all_total_bundle.getFloat("water");
			String new_total_water = Float.toString(current_water
					+ new_water);

			Float current_kcal = Float.parseFloat(tokenizer.nextToken());
			Float new_kcal = all_total_bundle.getFloat("kcal");
			String new_total_kcal = Float.toString(current_kcal + new_kcal);

			Float current_protein = Float.parseFloat(tokenizer.nextToken());
			Float new_protein = all_total_bundle.getFloat("protein");
			String new_total_protein = Float.toString(current_protein
					+ new_protein);

			Float current_total_lipid = Float.parseFloat(tokenizer
					.nextToken());
			Float new_total_lipid = all_total_bundle.getFloat("lipid_total");
			String new_total_total_lipid = Float
					.toString(current_total_lipid + new_total_lipid);

			Float current_carbohydrate = Float.parseFloat(tokenizer
					.nextToken());
			Float new_carbohydrate = all_total_bundle
					.getFloat("carbohydrate");
			String new_total_carbohydrate = Float
					.toString(current_carbohydrate + new_carbohydrate);

			Float current_fiber = Float.parseFloat(tokenizer.nextToken());
			Float new_fiber = all_total_bundle.getFloat("fiber");
			String new_total_fiber = Float.toString(current_fiber
					+ new_fiber);

			Float current_sugar = Float.parseFloat(tokenizer.nextToken());
			Float new_sugar = all_total_bundle.getFloat("sugar");
			String new_total_sugar = Float.toString(current_sugar
					+ new_sugar);

			Float current_calcium = Float.parseFloat(tokenizer.nextToken());
			Float new_calcium = all_total_bundle.getFloat("calcium");
			String new_total_calcium = Float.toString(current_calcium
					+ new_calcium);

			Float current_potassium = Float.parseFloat(tokenizer
					.nextToken());
			Float new_potassium = all_total_bundle.getFloat("potassium");
			String new_total_potassium = Float.toString(current_potassium
					+ new_potassium);

			Float current_iron = Float.parseFloat(tokenizer.nextToken());
			Float new_iron = all_total_bundle.getFloat("iron");
			String new_total_iron = Float.toString(current_iron + new_iron);

			Float current_sodium = Float.parseFloat(tokenizer.nextToken());
			Float new_sodium = all_total_bundle.getFloat("sodium");
			String new_total_sodium = Float.toString(current_sodium
					+ new_sodium);

			Float current_vitc = Float.parseFloat(tokenizer.nextToken());
			Float new_vitc = all_total_bundle.getFloat("vitamin_c");
			String new_total_vitc = Float.toString(current_vitc + new_vitc);

			Float current_vitb6 = Float.parseFloat(tokenizer.nextToken());
			Float new_vitb6 = all_total_bundle.getFloat("vitamin_b6");
			String new_total_vitb6 = Float.toString(current_vitb6
					+ new_vitb6);

			Float current_vitb12 = Float.parseFloat(tokenizer.nextToken());
			Float new_vitb12 = all_total_bundle.getFloat("vitamin_b12");
			String new_total_vitb12 = Float.toString(current_vitb12
					+ new_vitb12);

			Float current_vitaiu = Float.parseFloat(tokenizer.nextToken());
			Float new_vitaiu = all_total_bundle.getFloat("vitamin_a_iu");
			String new_total_vitaiu = Float.toString(current_vitaiu
					+ new_vitaiu);

			Float current_vitarae = Float.parseFloat(tokenizer.nextToken());
			Float new_vitarae = all_total_bundle.getFloat("vitamin_a_rae");
			String new_total_vitarae = Float.toString(current_vitarae
					+ new_vitarae);

			Float current_vite = Float.parseFloat(tokenizer.nextToken());
			Float new_vite = all_total_bundle.getFloat("vitamin_e");
			String new_total_vite = Float.toString(current_vite + new_vite);

			Float current_fat_saturated = Float.parseFloat(tokenizer
					.nextToken());
			Float new_fat_saturated = all_total_bundle
					.getFloat("fat_saturated");
			String new_total_fat_saturated = Float
					.toString(current_fat_saturated + new_fat_saturated);

			Float current_fat_monounsaturated = Float
					.parseFloat(tokenizer.nextToken());
			Float new_fat_monounsaturated = all_total_bundle
					.getFloat("fat_monounsaturated");
			String new_total_fat_monounsaturated = Float
					.toString(current_fat_monounsaturated
							+ new_fat_monounsaturated);

			Float current_fat_plyunsaturated = Float
					.parseFloat(tokenizer.nextToken());
			Float new_fat_plyunsaturated = all_total_bundle
					.getFloat("fat_polyunsaturated");
			String new_total_fat_plyunsaturated = Float
					.toString(current_fat_plyunsaturated
							+ new_fat_plyunsaturated);

			Float current_cholesterol = Float
					.parseFloat(tokenizer.nextToken());
			Float new_cholesterol = all_total_bundle.getFloat("cholesterol");
			String new_total_cholesterol = Float
					.toString(current_cholesterol + new_cholesterol);

			String new_line = new_total_mass + "|" + new_total_water + "|"
					+ new_total_kcal + "|" + new_total_protein + "|"
					+ new_total_total_lipid + "|"
					+ new_total_carbohydrate + "|" + new_total_fiber + "|"
					+ new_total_sugar + "|" + new_total_calcium + "|"
					+ new_total_potassium + "|" + new_total_iron + "|"
					+ new_total_sodium + "|" + new_total_vitc + "|"
					+ new_total_vitb6 + "|" + new_total_vitb12 + "|"
					+ new_total_vitaiu + "|" + new_total_vitarae + "|"
					+ new_total_vite + "|" + new_total_fat_saturated + "|"
					+ new_total_fat_monounsaturated + "|"
					+ new_total_fat_plyunsaturated + "|"
					+ new_total_cholesterol;

			// The same 22-field merge is repeated for the week row, so each meal is counted once
			// in the day total and once in the week total.
			tokenizer = new StringTokenizer(row_of_info, "|");

			String week_total_mass = Integer.toString(Integer
					.parseInt(tokenizer.nextToken())
					+ all_total_bundle.getInt("total_mass"));

			Float week_total_water = Float.parseFloat(tokenizer.nextToken());
			Float week_water = all_total_bundle.getFloat("water");
			String week_total_water1 = Float.toString(week_total_water
					+ week_water);

			Float week_total_kcal = Float.parseFloat(tokenizer.nextToken());
			Float week_kcal = all_total_bundle.getFloat("kcal");
			String week_total_kcal1 = Float.toString(week_total_kcal
					+ week_kcal);

			Float week_total_protein = Float.parseFloat(tokenizer
					.nextToken());
			Float week_protein = all_total_bundle.getFloat("protein");
			String week_total_protein1 = Float.toString(week_total_protein
					+ week_protein);

			Float week_total_total_lipid = Float.parseFloat(tokenizer
					.nextToken());
			Float week_total_lipid = all_total_bundle.getFloat("lipid_total");
			String week_total_total_lipid1 = Float
					.toString(week_total_total_lipid + week_total_lipid);

			Float week_total_carbohydrate = Float.parseFloat(tokenizer
					.nextToken());
			Float week_carbohydrate = all_total_bundle.getFloat("carbohydrate");
			String week_total_carbohydrate1 = Float
					.toString(week_total_carbohydrate + week_carbohydrate);

			Float week_total_fiber = Float
					.parseFloat(tokenizer.nextToken());
			Float week_fiber = all_total_bundle.getFloat("fiber");
			String week_total_fiber1 = Float.toString(week_total_fiber
					+ week_fiber);

			Float week_total_sugar = Float
					.parseFloat(tokenizer.nextToken());
			Float week_sugar = all_total_bundle.getFloat("sugar");
			String week_total_sugar1 = Float.toString(week_total_sugar
					+ week_sugar);

			Float week_total_calcium = Float.parseFloat(tokenizer
					.nextToken());
			Float week_calcium = all_total_bundle.getFloat("calcium");
			String week_total_calcium1 = Float.toString(week_total_calcium
					+ week_calcium);

			Float week_total_potassium = Float.parseFloat(tokenizer
					.nextToken());
			Float week_potassium = all_total_bundle.getFloat("potassium");
			String week_total_potassium1 = Float
					.toString(week_total_potassium + week_potassium);

			Float week_total_iron = Float
					.parseFloat(tokenizer.nextToken());
			Float week_iron = all_total_bundle.getFloat("iron");
			String week_total_iron1 = Float.toString(week_total_iron
					+ week_iron);

			Float week_total_sodium = Float.parseFloat(tokenizer
					.nextToken());
			Float week_sodium = all_total_bundle.getFloat("sodium");
			String week_total_sodium1 = Float.toString(week_total_sodium
					+ week_sodium);

			Float week_total_vitc = Float
					.parseFloat(tokenizer.nextToken());
			Float week_vitc = all_total_bundle.getFloat("vitamin_c");
			String week_total_vitc1 = Float.toString(week_total_vitc
					+ week_vitc);

			Float week_total_vitb6 = Float
					.parseFloat(tokenizer.nextToken());
			Float week_vitb6 = all_total_bundle.getFloat("vitamin_b6");
			String week_total_vitb61 = Float.toString(week_total_vitb6
					+ week_vitb6);

			Float week_total_vitb12 = Float.parseFloat(tokenizer
					.nextToken());
			Float week_vitb12 = all_total_bundle.getFloat("vitamin_b12");
			String week_total_vitb121 = Float.toString(week_total_vitb12
					+ week_vitb12);

			Float week_total_vitaiu = Float.parseFloat(tokenizer
					.nextToken());
			Float week_vitaiu = all_total_bundle.getFloat("vitamin_a_iu");
			String week_total_vitaiu1 = Float.toString(week_total_vitaiu
					+ week_vitaiu);

			Float week_total_vitarae = Float.parseFloat(tokenizer
					.nextToken());
			Float week_vitarae = all_total_bundle.getFloat("vitamin_a_rae");
			String week_total_vitarae1 = Float
					.toString(week_total_vitarae + week_vitarae);

			Float week_total_vite = Float
					.parseFloat(tokenizer.nextToken());
			Float week_vite = all_total_bundle.getFloat("vitamin_e");
			String week_total_vite1 = Float.toString(week_total_vite
					+ week_vite);

			Float week_total_fat_saturated = Float.parseFloat(tokenizer
					.nextToken());
			Float week_fat_saturated = all_total_bundle
					.getFloat("fat_saturated");
			String week_total_fat_saturated1 = Float
					.toString(week_total_fat_saturated + week_fat_saturated);

			Float week_total_fat_monounsaturated = Float
					.parseFloat(tokenizer.nextToken());
			Float week_fat_monounsaturated = all_total_bundle
					.getFloat("fat_monounsaturated");
			String week_total_fat_monounsaturated1 = Float
					.toString(week_total_fat_monounsaturated
							+ week_fat_monounsaturated);

			Float week_total_fat_plyunsaturated = Float
					.parseFloat(tokenizer.nextToken());
			Float week_fat_plyunsaturated = all_total_bundle
					.getFloat("fat_polyunsaturated");
			String week_total_fat_plyunsaturated1 = Float
					.toString(week_total_fat_plyunsaturated
							+ week_fat_plyunsaturated);

			Float week_total_cholesterol = Float.parseFloat(tokenizer
					.nextToken());
			Float week_cholesterol = all_total_bundle.getFloat("cholesterol");
			String week_total_cholesterol1 = Float
					.toString(week_total_cholesterol + week_cholesterol);

			String week_new_line = week_total_mass + "|"
					+ week_total_water1 + "|" + week_total_kcal1 + "|"
					+ week_total_protein1 + "|" + week_total_total_lipid1
					+ "|" + week_total_carbohydrate1 + "|"
					+ week_total_fiber1 + "|" + week_total_sugar1 + "|"
					+ week_total_calcium1 + "|" + week_total_potassium1
					+ "|" + week_total_iron1 + "|" + week_total_sodium1
					+ "|" + week_total_vitc1 + "|" + week_total_vitb61
					+ "|" + week_total_vitb121 + "|"
					+ week_total_vitaiu1 + "|" + week_total_vitarae1 + "|"
					+ week_total_vite1 + "|"
					+ week_total_fat_saturated1 + "|"
					+ week_total_fat_monounsaturated1 + "|"
					+ week_total_fat_plyunsaturated1 + "|"
					+ week_total_cholesterol1;

			// The file is deleted and rebuilt so that it always holds exactly the five current
			// lines; the append-mode writer then starts from an empty file.
			logFile.delete();
			logFile = new File(logDir, "com.ixrivio.ver2" + "_daily_weekly");
			logWriter = new FileWriter(logFile, true);
			logWriter.append(date_of_last_entry);
			logWriter.append("\r\n");
			logWriter.append(day_of_week);
			logWriter.append("\r\n");
			logWriter.append(header);
			logWriter.append("\r\n");
			logWriter.append(new_line);
			logWriter.append("\r\n");
			logWriter.append(week_new_line);
			logWriter.append("\r\n");
			logWriter.flush();
			logWriter.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The match is case-sensitive. With manufacturer "abc" and model "abc 10" the result is "Abc
	 * 10"; with model "Z5" it is "Abc Z5", where only the manufacturer is capitalized.
	 */
	public String deviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if ((model.startsWith(manufacturer))) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The launching intent must carry this bundle; if it is absent, the following
	    // getStringArrayList call throws NullPointerException.
	    foodBundle = getIntent().getBundleExtra("Final Food List");
	    
	    
	    indexes = foodBundle.getStringArrayList("index");

		weightList = foodBundle.getStringArrayList("mass");
		foodList = foodBundle.getStringArrayList("name_arr");	
		foodIds = foodBundle.getStringArrayList("foodid");
	    
	    
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // A missing key yields an empty string rather than null.
	    macAddress = prefs.getString("MAC_ADDR", "");
	    
	    userId = deviceName();
	    
	    reading = 0;
	    lastReading = 0;
	    
		// Location lookups start before any food data is requested, and their results go to the
		// listener built with this activity.
		FoodDbLocationListener locationListener = new FoodDbLocationListener(this);
		LocationFinder locationFinder = new LocationFinder();
		locationFinder.startLocating(this, locationListener);
	    
		// Every key starts at zero, so when the short-list branch runs, ReportActivity receives an
		// all-zero set of totals.
		all_total_bundle = new Bundle();
		all_total_bundle.putInt("total_mass", 0);
		all_total_bundle.putFloat("water", 0);
		all_total_bundle.putFloat("kcal", 0);
		all_total_bundle.putFloat("protein", 0);
		all_total_bundle.putFloat("lipid_total", 0);
		all_total_bundle.putFloat("carbohydrate", 0);
		all_total_bundle.putFloat("fiber", 0);
		all_total_bundle.putFloat("sugar", 0);
		all_total_bundle.putFloat("calcium", 0);
		all_total_bundle.putFloat("potassium", 0);
		all_total_bundle.putFloat("iron", 0);
		all_total_bundle.putFloat("sodium", 0);
		all_total_bundle.putFloat("vitamin_c", 0);
		all_total_bundle.putFloat("vitamin_b6", 0);
		all_total_bundle.putFloat("vitamin_b12", 0);
		all_total_bundle.putFloat("vitamin_a_iu", 0);
		all_total_bundle.putFloat("vitamin_a_rae", 0);
		all_total_bundle.putFloat("vitamin_e", 0);
		all_total_bundle.putFloat("fat_saturated", 0);
		all_total_bundle.putFloat("fat_monounsaturated", 0);
		all_total_bundle.putFloat("fat_polyunsaturated", 0);
		all_total_bundle.putFloat("cholesterol", 0);
		
		// The size check below guarantees that position 1 exists in foodList. weightList and
		// foodIds must also be at least that long, or get(1) throws.
		detailIndex = 1;
		
		if (foodList.size() > 1) {
			if (isNetworkAvailable())
			{
				currentFoodItem = new FoodItem((String) foodList.get(detailIndex));
				currentFoodItem.setWeight(Float.parseFloat((String) weightList.get(detailIndex)));
				currentFoodItem.setFoodId(Double.valueOf((String) foodIds.get(detailIndex)));
				// The language code stored under this preference, "en" by default, builds a Locale
				// whose toString() (e.g. "en") is sent with the request.
				Locale locale = new Locale(prefs.getString("com.ixrivio.ver2_locale", "en"));
		      	// The request runs through execute() and reports to loadHandler. The progress
		      	// dialog is shown right after, and cannot be cancelled by the user because the
		      	// last argument is true.
		      	new FoodDetailLoader(loadHandler, currentFoodItem, Constants.EXTRA_SEARCH_BY_FOOD_ID, locale.toString()).execute();
		      	foodDB_loading = ProgressDialog.show(FoodDbActivity.this, "",
		      			getString(R.string.loading_data), true); 
			} else { 
				// Without a connection no request is made; FoodDbExitListener is attached to the
				// only button, and the dialog stays open until it is pressed.
				final AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setTitle(getString(R.string.reminder));
				alert.setMessage(getString(R.string.need_internet_connection));
				alert.setButton(getString(R.string.okay),
						new FoodDbExitListener(this));
				alert.setIcon(R.drawable.warning);
				alert.show();
			}
		}else{
			// With one or no entries nothing is loaded, so the report opens with the zero totals
			// and this activity finishes at once.
			report = new Intent(context, ReportActivity.class);
			report.putExtra("Final Total Values", all_total_bundle);
			startActivity(report);
			this.finish();
		}
	  }

}
