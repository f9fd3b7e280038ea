/*
 * Shows a nutrition report in a three-tab screen: a summary tab with text and progress bars, a
 * details tab with a list of per-nutrient rows, and a feedback tab. loadReport reads the daily and
 * weekly totals from a text file in a "Nutriplus" folder on external storage into string fields,
 * before anything is drawn. The show methods read those fields plus the defaultValues reference
 * table and write them into views found by id, either directly or as HashMap rows in the shared
 * rows list that RowAdapter displays. onCreate fixes the order: load the file, build the tabs,
 * fill defaultValues, create rows and the adapter, and only then draw the daily views. The radio
 * and button handlers later redraw from the same fields without reading the file again.
 */
package com.ixrivio.ver2;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Every show method depends on state set up in onCreate: defaultValues, rows and adapter must
 * exist before any of them runs, and the nutrient fields hold whatever loadReport managed to read.
 */
public class ReportActivity extends TabActivity {

    /**
     * Banner created at the end of onCreate and destroyed in both onStop and onDestroy; both
     * places check for null because the field stays unset if onCreate stops before reaching it.
     */
    private AdView adView;
    private TabHost  tabHost;
    private TextView summaryTitle;
    /**
     * Holds one HashMap per list row, keyed "First", "Second", "Third" and, in the daily list
     * only, "color". The same list object is handed to RowAdapter, so the show methods clear and
     * refill it in place and then notify the adapter; assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private ArrayList rows;
    /**
     * Wraps rows for the details ListView; notifyDataSetChanged on it is what makes a refilled
     * rows list appear on screen.
     */
    private RowAdapter adapter;
    /**
     * A single dialog built once in onCreate and reconfigured on every report-button click, so it
     * must exist before feedbackClickHandler can run.
     */
    private AlertDialog dialog;
    /**
     * Maps a nutrient key to the reference amount, as a string, that counts as 100 percent for one
     * day. The summary parses these values with Integer.parseInt and the details with
     * Float.parseFloat, so each value must be a whole-number string and each key must match the
     * lookups exactly.
     */
    private HashMap defaultValues;
    
    /**
     * Daily totals exactly as read from the report file, in file order. Each is null until
     * loadReport assigns it, and becomes "0" when the file held the text "null"; the show methods
     * parse them with Float.parseFloat, so any other non-numeric text would throw
     * NumberFormatException there.
     */
    private String dailyMass, dailyWater, dailyCalories, dailyProtein, dailyFat,
                   dailyCarbohydrate, dailyFiber, dailySugar, dailyCalcium, dailyPotassium,
                   dailyIron, dailySodium, dailyVitaminC, dailyVitaminB6, dailyVitaminB12,
                   dailyVitaminA, dailyVitaminARae, dailyVitaminE, dailySaturatedFat,
                   dailyMonoFat, dailyPolyFat, dailyCholesterol;
    /**
     * Weekly totals, filled from the line after the daily one with the same 22-field order and the
     * same null and "0" rules as the daily fields.
     */
    private String weeklyMass, weeklyWater, weeklyCalories, weeklyProtein, weeklyFat,
                   weeklyCarbohydrate, weeklyFiber, weeklySugar, weeklyCalcium, weeklyPotassium,
                   weeklyIron, weeklySodium, weeklyVitaminC, weeklyVitaminB6, weeklyVitaminB12,
                   weeklyVitaminA, weeklyVitaminARae, weeklyVitaminE, weeklySaturatedFat,
                   weeklyMonoFat, weeklyPolyFat, weeklyCholesterol;

    private Handler handler = new Handler();

    
    /**
     * Normalizes a value for display and storage: null or the literal text "null" become "0", and
     * anything else comes back unchanged. For example, a file field "null" is stored as "0", while
     * "12.5" is returned as is.
     */
    private String checkIsNullandReplacewithZero(String value) {
        
        // value==null is tested first so that value.equals is never reached on a null reference.
        if((value==null ) || (value.equals("null")))
        {
            value = "0";
        }else {
            // Logs every value that is passed through unchanged, at error level, so each redraw
            // writes one log line per non-null field it shows.
            Log.e("nutriplus", "checkIsNull: " + value);
        }
        
        return value;
    }


    
    /**
     * Fills the shared defaultValues map; onCreate must create the map before calling this, and
     * both must run before the first show call, since each show method looks values up here.
     */
    private void initDefaultValues()
    {
        // Key spelling matters: each show method fetches by these exact strings, and a missing key
        // returns null, which makes Integer.parseInt throw NumberFormatException in the summary
        // and Float.parseFloat throw NullPointerException in the details.
        defaultValues.put("Calories",                "2000");        
        defaultValues.put("Water",                   "3700");        
        defaultValues.put("Protein",                    "50");
        // The fat fields are measured against this "Lipid Total" key, not a key named after fat.
        defaultValues.put("Lipid Total",                "55");
        defaultValues.put("Carbohydrate",              "300");
        defaultValues.put("Fiber",                      "25");        
        defaultValues.put("Sugar",                      "40");        
        defaultValues.put("Calcium",                  "1000");     
        defaultValues.put("Potassium",                "4700");     
        defaultValues.put("Iron",                       "18");      
        defaultValues.put("Sodium",                   "1800");       
        defaultValues.put("Vitamin C",                  "60");       
        defaultValues.put("Vitamin B6",                  "2");         
        defaultValues.put("Vitamin B12",                 "6");  
        defaultValues.put("Vitamin A IU",             "5000");  
        defaultValues.put("Vitamin E",                  "15");       
        // Looked up by the saturated-fat rows under this exact spelling, "Saturation Fat".
        defaultValues.put("Saturation Fat",             "20");     
        defaultValues.put("Mono unsaturated Fat",       "19");       
        defaultValues.put("Poly unsaturated Fat",       "16");      
        defaultValues.put("Cholesterol",               "300");   
    }


    
    /**
     * Writes the daily figures into the summary tab: mass as text only, and calories, protein,
     * fat, carbohydrate, fiber and sugar each as text plus a progress bar scaled to one day's
     * reference amount. It shares the same view ids with showWeeklySummary, so whichever ran last
     * decides what the tab shows.
     */
    private void showDailySummary() {

        Log.e("nutriplus", "populateTab1Daily");
	
        
        TextView tv;
        // Mass has no progress bar here and no reference amount in defaultValues, so it is only
        // shown as text.
        tv = (TextView) findViewById(R.id.summary_text1);
        tv.setText(getString(R.string.mass) + ": "
                + checkIsNullandReplacewithZero(dailyMass) + " g");

        tv = (TextView) findViewById(R.id.summary_text2);
        tv.setText(getString(R.string.calorie) + ": "
                + checkIsNullandReplacewithZero(dailyCalories) + " kcal");

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // The bar's maximum is one day's reference amount, so a full bar means 100 percent; with
        // Calories at 2000, a dailyCalories of "1000" fills half the bar.
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Calories")));
        // When the field is null, setProgress is skipped and the bar keeps the progress it had
        // before. Otherwise the float is cast to int, which truncates, so "1234.9" becomes
        // progress 1234.
        if (dailyCalories != null)
            progressBar.setProgress((int) Float.parseFloat(dailyCalories));

        tv = (TextView) findViewById(R.id.summary_text3);
        tv.setText(getString(R.string.protein) + ": "
                + checkIsNullandReplacewithZero(dailyProtein) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar3);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Protein")));
        if (dailyProtein != null)
            progressBar.setProgress((int) Float.parseFloat(dailyProtein));

        tv = (TextView) findViewById(R.id.summary_text4);
        tv.setText(getString(R.string.fat) + ": "
                + checkIsNullandReplacewithZero(dailyFat) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar4);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Lipid Total")));
        if (dailyFat != null)
            progressBar.setProgress((int) Float.parseFloat(dailyFat));

        tv = (TextView) findViewById(R.id.summary_text5);
        tv.setText(getString(R.string.carbohydrate) + ": "
                + checkIsNullandReplacewithZero(dailyCarbohydrate) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar5);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Carbohydrate")));
        if (dailyCarbohydrate != null)
            progressBar.setProgress((int) Float.parseFloat(dailyCarbohydrate));

        tv = (TextView) findViewById(R.id.summary_text6);
        tv.setText(getString(R.string.fibre) + ": "
                + checkIsNullandReplacewithZero(dailyFiber) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar6);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Fiber")));
        if (dailyFiber != null)
            progressBar.setProgress((int) Float.parseFloat(dailyFiber));

        tv = (TextView) findViewById(R.id.summary_text7);
        tv.setText(getString(R.string.sugars) + ": "
                + checkIsNullandReplacewithZero(dailySugar) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar7);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Sugar")));
        if (dailySugar != null)
            progressBar.setProgress((int) Float.parseFloat(dailySugar));
    }

    
    /**
     * Same layout and view ids as showDailySummary, but it reads the weekly fields and scales each
     * bar to seven days of the reference amount. The summary title is not set here; btDailyWeekly
     * sets it before calling this.
     */
    private void showWeeklySummary() {

        TextView tv;
        tv = (TextView) findViewById(R.id.summary_text1);
        tv.setText(getString(R.string.mass) + ": "
                + checkIsNullandReplacewithZero(weeklyMass) + " g");

        tv = (TextView) findViewById(R.id.summary_text2);
        tv.setText(getString(R.string.calorie) + ": "
                + checkIsNullandReplacewithZero(weeklyCalories) + " kcal");

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // Seven days of the daily reference: Calories 2000 gives a maximum of 14000, so a
        // weeklyCalories of "7000" fills half the bar.
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Calories")) * 7);
        if (weeklyCalories != null)
            progressBar.setProgress((int) Float.parseFloat(weeklyCalories));

        tv = (TextView) findViewById(R.id.summary_text3);
        tv.setText(getString(R.string.protein) + ": "
                + checkIsNullandReplacewithZero(weeklyProtein) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar3);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Protein")) * 7);
        if (weeklyProtein != null)
            progressBar.setProgress((int) Float.parseFloat(weeklyProtein));

        tv = (TextView) findViewById(R.id.summary_text4);
        tv.setText(getString(R.string.fat) + ": "
                + checkIsNullandReplacewithZero(weeklyFat) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar4);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Lipid Total")) * 7);
        if (weeklyFat != null)
            progressBar.setProgress((int) Float.parseFloat(weeklyFat));

        tv = (TextView) findViewById(R.id.summary_text5);
        tv.setText(getString(R.string.carbohydrate) + ": "
                + checkIsNullandReplacewithZero(weeklyCarbohydrate) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar5);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Carbohydrate")) * 7);
        if (weeklyCarbohydrate != null)
            progressBar.setProgress((int) Float.parseFloat(weeklyCarbohydrate));

        tv = (TextView) findViewById(R.id.summary_text6);
        tv.setText(getString(R.string.fibre) + ": "
                + checkIsNullandReplacewithZero(weeklyFiber) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar6);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Fiber")) * 7);
        if (weeklyFiber != null)
            progressBar.setProgress((int) Float.parseFloat(weeklyFiber));

        tv = (TextView) findViewById(R.id.summary_text7);
        tv.setText(getString(R.string.sugars) + ": "
                + checkIsNullandReplacewithZero(weeklySugar) + " g");

        progressBar = (ProgressBar) findViewById(R.id.progressBar7);
        progressBar.setMax(Integer.parseInt((String) defaultValues.get("Sugar")) * 7);
        if (weeklySugar != null)
            progressBar.setProgress((int) Float.parseFloat(weeklySugar));
    }
    
    
    /**
     * Rebuilds the details list for one day: a header row, a mass row with no percentage, then one
     * row per nutrient with its amount, unit and percent of the daily reference. Rows are added in
     * this fixed order, and the adapter is notified once at the end.
     */
    private void showDailyDetails() {

        HashMap row;
        // The list is emptied first, so switching between daily and weekly replaces the rows
        // instead of appending to them.
        rows.clear();

        // Header row: it uses the same keys as the data rows, but its values are column titles.
        row = new HashMap();
        row.put("First", getString(R.string.nutrients));
        row.put("Second", getString(R.string.mass));
        row.put("Third", getString(R.string.daily_value));
        row.put("color", "");
        rows.add(row);

        // Mass has no reference amount, so its third column shows the N/A string instead of a
        // percentage.
        row = new HashMap();
        row.put("First", getString(R.string.mass));
        row.put("Second", checkIsNullandReplacewithZero(dailyMass) + " g");
        row.put("Third", getString(R.string.n_a));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.water));
        row.put("Second", checkIsNullandReplacewithZero(dailyWater) + " g");
        float percent = 0;
        // Percent is value times 100 divided by the reference; for example, dailyWater "1850"
        // against Water 3700 gives 50.0. A null field leaves percent at 0, which matches the "0"
        // shown in the amount column.
        if (dailyWater != null)
            percent = Float.parseFloat(dailyWater) * 100 / Float.parseFloat((String) defaultValues.get("Water"));
        // String.format without a locale uses the device's default, so the decimal separator can
        // be a comma; 50.0 prints as "50.000" or "50,000".
        row.put("Third", String.format("%.3f", percent));
        // Only the water row carries "red"; every other daily row puts an empty string under
        // "color".
        row.put("color", "red");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.calorie));
        row.put("Second", checkIsNullandReplacewithZero(dailyCalories) + " kcal");
        percent = 0;
        if (dailyCalories != null)
            percent = Float.parseFloat(dailyCalories) * 100 / Float.parseFloat((String) defaultValues.get("Calories"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.protein));
        row.put("Second", checkIsNullandReplacewithZero(dailyProtein) + " g");
        percent = 0;
        if (dailyProtein != null)
            percent = Float.parseFloat(dailyProtein) * 100 / Float.parseFloat((String) defaultValues.get("Protein"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.lipid_total));
        row.put("Second", checkIsNullandReplacewithZero(dailyFat) + " g");
        percent = 0;
        if (dailyFat != null)
            percent = Float.parseFloat(dailyFat) * 100 / Float.parseFloat((String) defaultValues.get("Lipid Total"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.carbohydrate));
        row.put("Second", checkIsNullandReplacewithZero(dailyCarbohydrate) + " g");
        percent = 0;
        if (dailyCarbohydrate != null)
            percent = Float.parseFloat(dailyCarbohydrate) * 100 / Float.parseFloat((String) defaultValues.get("Carbohydrate"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.fibre));
        row.put("Second", checkIsNullandReplacewithZero(dailyFiber) + " g");
        percent = 0;
        if (dailyFiber != null)
            percent = Float.parseFloat(dailyFiber) * 100 / Float.parseFloat((String) defaultValues.get("Fiber"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.sugars));
        row.put("Second", checkIsNullandReplacewithZero(dailySugar) + " g");
        percent = 0;
        if (dailySugar != null)
            percent = Float.parseFloat(dailySugar) * 100 / Float.parseFloat((String) defaultValues.get("Sugar"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.calcium));
        row.put("Second", checkIsNullandReplacewithZero(dailyCalcium) + " mg");
        percent = 0;
        if (dailyCalcium != null)
            percent = Float.parseFloat(dailyCalcium) * 100 / Float.parseFloat((String) defaultValues.get("Calcium"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.potassium));
        row.put("Second", checkIsNullandReplacewithZero(dailyPotassium) + " mg");
        percent = 0;
        if (dailyPotassium != null)
            percent = Float.parseFloat(dailyPotassium) * 100 / Float.parseFloat((String) defaultValues.get("Potassium"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.iron));
        row.put("Second", checkIsNullandReplacewithZero(dailyIron) + " mg");
        percent = 0;
        if (dailyIron != null)
            percent = Float.parseFloat(dailyIron) * 100 / Float.parseFloat((String) defaultValues.get("Iron"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.sodium));
        row.put("Second", checkIsNullandReplacewithZero(dailySodium) + " mg");
        percent = 0;
        if (dailySodium != null)
            percent = Float.parseFloat(dailySodium) * 100 / Float.parseFloat((String) defaultValues.get("Sodium"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin_c));
        row.put("Second", checkIsNullandReplacewithZero(dailyVitaminC) + " mg");
        percent = 0;
        if (dailyVitaminC != null)
            percent = Float.parseFloat(dailyVitaminC) * 100 / Float.parseFloat((String) defaultValues.get("Vitamin C"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " B6");
        row.put("Second", checkIsNullandReplacewithZero(dailyVitaminB6) + " mg");
        percent = 0;
        if (dailyVitaminB6 != null)
            percent = Float.parseFloat(dailyVitaminB6) * 100 / Float.parseFloat((String) defaultValues.get("Vitamin B6"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " B12");
        row.put("Second", checkIsNullandReplacewithZero(dailyVitaminB12) + " ug");
        percent = 0;
        if (dailyVitaminB12 != null)
            percent = Float.parseFloat(dailyVitaminB12) * 100 / Float.parseFloat((String) defaultValues.get("Vitamin B12"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " A IU");
        row.put("Second", checkIsNullandReplacewithZero(dailyVitaminA) + " iu");
        percent = 0;
        if (dailyVitaminA != null)
            percent = Float.parseFloat(dailyVitaminA) * 100 / Float.parseFloat((String) defaultValues.get("Vitamin A IU"));
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        // Built but never added to the list
        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " A RAE");
        row.put("Second", checkIsNullandReplacewithZero(dailyVitaminARae) + " mcg");
        row.put("Third", "14%");
        row.put("color", "");

        // Assigning a fresh map here drops the vitamin A RAE row built just above, so the list
        // goes straight from vitamin A IU to vitamin E.
        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " E");
        row.put("Second", checkIsNullandReplacewithZero(dailyVitaminE) + " mg");
        percent = 0;
        if (dailyVitaminE != null) {
            percent = Float.parseFloat(dailyVitaminE) * 100 / Float.parseFloat((String) defaultValues.get("Vitamin E"));
        }
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.saturated_fat));
        row.put("Second", checkIsNullandReplacewithZero(dailySaturatedFat) + " g");
        percent = 0;
        if (dailySaturatedFat != null) {
            percent = Float.parseFloat(dailySaturatedFat) * 100 / Float.parseFloat((String) defaultValues.get("Saturation Fat"));
        }
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.mono_unsaturated_fat));
        row.put("Second", checkIsNullandReplacewithZero(dailyMonoFat) + " g");
        percent = 0;
        if (dailyMonoFat != null) {
            percent = Float.parseFloat(dailyMonoFat) * 100 / Float.parseFloat((String) defaultValues.get("Mono unsaturated Fat"));
        }
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.poly_unsaturated_fat));
        row.put("Second", checkIsNullandReplacewithZero(dailyPolyFat) + " g");
        percent = 0;
        if (dailyPolyFat != null) {
            percent = Float.parseFloat(dailyPolyFat) * 100 / Float.parseFloat((String) defaultValues.get("Poly unsaturated Fat"));
        }
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.cholesterol));
        row.put("Second", checkIsNullandReplacewithZero(dailyCholesterol) + " mg");
        percent = 0;
        if (dailyCholesterol != null) {
            percent = Float.parseFloat(dailyCholesterol) * 100 / Float.parseFloat((String) defaultValues.get("Cholesterol"));
        }
        row.put("Third", String.format("%.3f", percent));
        row.put("color", "");
        rows.add(row);

        // Needed after the in-place changes to rows; without it the ListView keeps drawing the
        // previous contents.
        adapter.notifyDataSetChanged();
    }
    
    
    /**
     * Weekly twin of showDailyDetails: the same row order and keys, but it reads the weekly fields
     * and divides by seven times the daily reference. Unlike the daily rows, these rows never set
     * a "color" key.
     */
    private void showWeeklyDetails() {

        HashMap row;
        rows.clear();

        // No "color" entry is put in any weekly row, so the adapter gets null for that key where
        // the daily rows gave "" or "red".
        row = new HashMap();
        row.put("First", getString(R.string.nutrients));
        row.put("Second", getString(R.string.mass));
        row.put("Third", getString(R.string.weekly_value));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.mass));
        row.put("Second", checkIsNullandReplacewithZero(weeklyMass) + " g");
        row.put("Third", getString(R.string.n_a));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.water));
        row.put("Second", checkIsNullandReplacewithZero(weeklyWater) + " g");
        float percent = 0;
        if (weeklyWater != null) {
            // The reference is multiplied by 7 first; for example, weeklyWater "12950" gives 12950
            // × 100 / (3700 × 7) = 50.000.
            percent = Float.parseFloat(weeklyWater) * 100 / (Float.parseFloat((String) defaultValues.get("Water")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.calorie));
        row.put("Second", checkIsNullandReplacewithZero(weeklyCalories) + " kcal");
        percent = 0;
        if (weeklyCalories != null) {
            percent = Float.parseFloat(weeklyCalories) * 100 / (Float.parseFloat((String) defaultValues.get("Calories")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.protein));
        row.put("Second", checkIsNullandReplacewithZero(weeklyProtein) + " g");
        percent = 0;
        if (weeklyProtein != null) {
            percent = Float.parseFloat(weeklyProtein) * 100 / (Float.parseFloat((String) defaultValues.get("Protein")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.lipid_total));
        row.put("Second", checkIsNullandReplacewithZero(weeklyFat) + " g");
        percent = 0;
        if (weeklyFat != null) {
            percent = Float.parseFloat(weeklyFat) * 100 / (Float.parseFloat((String) defaultValues.get("Lipid Total")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.carbohydrate));
        row.put("Second", checkIsNullandReplacewithZero(weeklyCarbohydrate) + " g");
        percent = 0;
        if (weeklyCarbohydrate != null) {
            percent = Float.parseFloat(weeklyCarbohydrate) * 100 / (Float.parseFloat((String) defaultValues.get("Carbohydrate")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.fibre));
        row.put("Second", checkIsNullandReplacewithZero(weeklyFiber) + " g");
        percent = 0;
        if (weeklyFiber != null) {
            percent = Float.parseFloat(weeklyFiber) * 100 / (Float.parseFloat((String) defaultValues.get("Fiber")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.sugars));
        row.put("Second", checkIsNullandReplacewithZero(weeklySugar) + " g");
        percent = 0;
        if (weeklySugar != null) {
            percent = Float.parseFloat(weeklySugar) * 100 / (Float.parseFloat((String) defaultValues.get("Sugar")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.calcium));
        row.put("Second", checkIsNullandReplacewithZero(weeklyCalcium) + " mg");
        percent = 0;
        if (weeklyCalcium != null) {
            percent = Float.parseFloat(weeklyCalcium) * 100 / (Float.parseFloat((String) defaultValues.get("Calcium")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.potassium));
        row.put("Second", checkIsNullandReplacewithZero(weeklyPotassium) + " mg");
        percent = 0;
        if (weeklyPotassium != null) {
            percent = Float.parseFloat(weeklyPotassium) * 100 / (Float.parseFloat((String) defaultValues.get("Potassium")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.iron));
        row.put("Second", checkIsNullandReplacewithZero(weeklyIron) + " mg");
        percent = 0;
        if (weeklyIron != null) {
            percent = Float.parseFloat(weeklyIron) * 100 / (Float.parseFloat((String) defaultValues.get("Iron")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.sodium));
        row.put("Second", checkIsNullandReplacewithZero(weeklySodium) + " mg");
        percent = 0;
        if (weeklySodium != null) {
            percent = Float.parseFloat(weeklySodium) * 100 / (Float.parseFloat((String) defaultValues.get("Sodium")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin_c));
        row.put("Second", checkIsNullandReplacewithZero(weeklyVitaminC) + " mg");
        percent = 0;
        if (weeklyVitaminC != null) {
            percent = Float.parseFloat(weeklyVitaminC) * 100 / (Float.parseFloat((String) defaultValues.get("Vitamin C")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " B6");
        row.put("Second", checkIsNullandReplacewithZero(weeklyVitaminB6) + " mg");
        percent = 0;
        if (weeklyVitaminB6 != null) {
            percent = Float.parseFloat(weeklyVitaminB6) * 100 / (Float.parseFloat((String) defaultValues.get("Vitamin B6")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " B12");
        row.put("Second", checkIsNullandReplacewithZero(weeklyVitaminB12) + " ug");
        percent = 0;
        if (weeklyVitaminB12 != null) {
            percent = Float.parseFloat(weeklyVitaminB12) * 100 / (Float.parseFloat((String) defaultValues.get("Vitamin B12")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " A IU");
        row.put("Second", checkIsNullandReplacewithZero(weeklyVitaminA) + " iu");
        percent = 0;
        if (weeklyVitaminA != null) {
            percent = Float.parseFloat(weeklyVitaminA) * 100 / (Float.parseFloat((String) defaultValues.get("Vitamin A IU")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        // Built but never added to the list
        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " A RAE");
        row.put("Second", checkIsNullandReplacewithZero(weeklyVitaminARae) + " mcg");
        row.put("Third", "14%");

        row = new HashMap();
        row.put("First", getString(R.string.vitamin) + " E");
        row.put("Second", checkIsNullandReplacewithZero(weeklyVitaminE) + " mg");
        percent = 0;
        if (weeklyVitaminE != null) {
            percent = Float.parseFloat(weeklyVitaminE) * 100 / (Float.parseFloat((String) defaultValues.get("Vitamin E")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.saturated_fat));
        row.put("Second", checkIsNullandReplacewithZero(weeklySaturatedFat) + " g");
        percent = 0;
        if (weeklySaturatedFat != null) {
            percent = Float.parseFloat(weeklySaturatedFat) * 100 / (Float.parseFloat((String) defaultValues.get("Saturation Fat")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.mono_unsaturated_fat));
        row.put("Second", checkIsNullandReplacewithZero(weeklyMonoFat) + " g");
        percent = 0;
        if (weeklyMonoFat != null) {
            percent = Float.parseFloat(weeklyMonoFat) * 100 / (Float.parseFloat((String) defaultValues.get("Mono unsaturated Fat")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.poly_unsaturated_fat));
        row.put("Second", checkIsNullandReplacewithZero(weeklyPolyFat) + " g");
        percent = 0;
        if (weeklyPolyFat != null) {
            percent = Float.parseFloat(weeklyPolyFat) * 100 / (Float.parseFloat((String) defaultValues.get("Poly unsaturated Fat")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        row = new HashMap();
        row.put("First", getString(R.string.cholesterol));
        row.put("Second", checkIsNullandReplacewithZero(weeklyCholesterol) + " mg");
        percent = 0;
        if (weeklyCholesterol != null) {
            percent = Float.parseFloat(weeklyCholesterol) * 100 / (Float.parseFloat((String) defaultValues.get("Cholesterol")) * 7);
        }
        row.put("Third", String.format("%.3f", percent));
        rows.add(row);

        // Refreshes the ListView from the refilled shared rows list.
        adapter.notifyDataSetChanged();
    }


    
    // Reads the daily totals (line 4) and weekly totals (line 5), fields separated by '|'
    public void loadReport() {
    	
        // Called once, from onCreate, before any view is drawn; it only assigns fields and touches
        // no views, so calling it again would need a show method call afterwards to update the
        // screen.
        File ourDirectory;
        File ourFile;
        
        try {
            // The folder sits directly under the root of external storage, so reading it depends
            // on that storage being mounted and readable.
            ourDirectory = new File(Environment.getExternalStorageDirectory(),
                    "Nutriplus");
            // Creates the folder when it is missing, so the following open fails with
            // FileNotFoundException, an IOException, instead of failing on the path.
            if (!ourDirectory.exists())
                ourDirectory.mkdirs();

            // Fixed file name inside that folder; the daily and weekly totals for the report both
            // come from this one file.
            ourFile = new File(ourDirectory, "com.ixrivio.ver2_daily_weekly");
            BufferedReader br = new BufferedReader(new FileReader(ourFile));

            // The first three lines are read and discarded; only the fourth and fifth lines matter
            // here.
            br.readLine();
            br.readLine();
            br.readLine();
            // readLine returns null when the file has fewer lines, and passing null to the
            // StringTokenizer below throws NullPointerException, which the catch at the end
            // absorbs.
            String dailyLine = br.readLine();
            String weeklyLine = br.readLine();
            // Closed before any parsing, so a tokenizing failure below does not leave the reader
            // open.
            br.close();

            // StringTokenizer drops empty fields, so "12||5" yields two tokens and every later
            // value shifts one place left. Each line needs at least 22 tokens in this fixed order.
            // A missing line or a shorter one stops the reading, and the fields not yet read stay
            // null, so they show as 0.
            StringTokenizer stToken = new StringTokenizer(dailyLine, "|");
            dailyMass = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyWater = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyCalories = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyProtein = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyFat = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyCarbohydrate = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyFiber = checkIsNullandReplacewithZero(stToken.nextToken());
            dailySugar = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyCalcium = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyPotassium = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyIron = checkIsNullandReplacewithZero(stToken.nextToken());
            dailySodium = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyVitaminC = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyVitaminB6 = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyVitaminB12 = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyVitaminA = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyVitaminARae = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyVitaminE = checkIsNullandReplacewithZero(stToken.nextToken());
            dailySaturatedFat = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyMonoFat = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyPolyFat = checkIsNullandReplacewithZero(stToken.nextToken());
            dailyCholesterol = checkIsNullandReplacewithZero(stToken.nextToken());

            // Runs only after every daily field has been assigned, so a missing or short weekly
            // line never affects the daily figures.
            stToken = new StringTokenizer(weeklyLine, "|");
            weeklyMass = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyWater = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyCalories = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyProtein = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyFat = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyCarbohydrate = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyFiber = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklySugar = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyCalcium = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyPotassium = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyIron = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklySodium = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyVitaminC = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyVitaminB6 = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyVitaminB12 = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyVitaminA = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyVitaminARae = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyVitaminE = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklySaturatedFat = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyMonoFat = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyPolyFat = checkIsNullandReplacewithZero(stToken.nextToken());
            weeklyCholesterol = checkIsNullandReplacewithZero(stToken.nextToken());
        } catch (IOException | NullPointerException | NoSuchElementException ioe) {
            // Each failure case, whether a missing file, a missing line or too few fields, only
            // prints a stack trace; the method returns normally with whatever fields were assigned
            // before the failure.
            ioe.printStackTrace();
        }
    }
    

    
    /**
     * Click handler for the four daily and weekly radio buttons: it switches on the clicked view's
     * id and redraws from the fields already loaded, without reading the file again. Any other id
     * falls through the switch and does nothing.
     */
    public void btDailyWeekly(View view) {
        switch (view.getId()) {
        case R.id.radioTab1Daily:
            // Only the summary tab has a title to update; the title string is the label text
            // followed directly by the daily or weekly word.
            summaryTitle.setText(getString(R.string.total_nutrient_data)
                    + getString(R.string.daily));
            showDailySummary();
            break;
        case R.id.radioTab1Weekly:
            summaryTitle.setText(getString(R.string.total_nutrient_data)
                    + getString(R.string.weekly));
            showWeeklySummary();
            break;
        // The details buttons only rebuild the rows; the list's own header row carries the daily
        // or weekly label instead of a title.
        case R.id.radioTab2Daily:
            showDailyDetails();
            break;
        case R.id.radioTab2Weekly:
            showWeeklyDetails();
            break;
        }
    }

    
    /**
     * Click handler for the feedback tab's two buttons; other ids are ignored.
     */
    public void feedbackClickHandler (View view) {
        switch (view.getId()) {
        case R.id.bt_report:
            // The same dialog instance is reused, so its title, message, button and icon are set
            // again on every click before show.
            dialog.setTitle(getString(R.string.report));
            dialog.setMessage(getString(R.string.the_report_will_be_available_soon));
            dialog.setButton(getString(R.string.okay), new ReportNoOpListener(this));
            dialog.setIcon(R.drawable.android_fun_icon);
            dialog.show();
            break;
        case R.id.bt_email:
            // ACTION_SEND with EXTRA_EMAIL, which takes an array of recipient addresses, lets the
            // user pick an app to send feedback from.
            Intent emailCallIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailCallIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
            emailCallIntent.setType("plain/text");
            // startActivity throws ActivityNotFoundException when no installed app accepts this
            // intent, and nothing here catches it.
            startActivity(emailCallIntent);
            break;
        }
    }


    
    /**
     * Closes the screen with the slide-right animations instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition has to be called right after finish for these animations to
        // apply to this exit.
        overridePendingTransition (R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Setup order matters here: the window features before the content view, the file before the
     * first draw, and defaultValues, rows and adapter before showDailySummary and
     * showDailyDetails, which read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so the activity is not rebuilt on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Android requires requestWindowFeature before any setContentView call; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // screenLayout packs several settings into one int, and masking with
        // SCREENLAYOUT_SIZE_MASK keeps only the screen-size class to compare against SMALL and
        // NORMAL.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        
        if(size == Configuration.SCREENLAYOUT_SIZE_SMALL || size == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
        setContentView(R.layout.report);
        }
        else {
            setContentView(R.layout.report_tablet);
        }

        setContentView(R.layout.report);


        // Hides the status bar on top of the title bar already removed above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The caller gets RESULT_CANCELED when this screen finishes; no code here sets any other
        // result.
        setResult(RESULT_CANCELED);

        // Runs on the main thread before any tab exists, so the file read happens while the screen
        // is first being created.
        loadReport();

        // Tabs are added in display order; each tab's content is a view id from the layout set
        // above.
        tabHost = getTabHost();

        tabHost.addTab(tabHost
                .newTabSpec("tab1")
                .setContent(R.id.tabs1)
                .setIndicator(getString(R.string.summary_tab_title)));
        tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.tabs2)
                .setIndicator(getString(R.string.details)));
        tabHost.addTab(tabHost.newTabSpec("tab3").setContent(R.id.tabs3)
                .setIndicator(getString(R.string.feedback_report)));

        // The close button's behavior is in ReportCloseListener, which receives this activity.
        Button buttonClose = (Button) findViewById(R.id.button_back);
        buttonClose.setOnClickListener(new ReportCloseListener(this));

        // Created and filled before the first show call; both show methods below would throw
        // NullPointerException on a null map.
        defaultValues = new HashMap();
        initDefaultValues();

        summaryTitle = (TextView) findViewById(R.id.summary_title);

        // The same list is passed to the adapter on the next lines, which is what lets the show
        // methods refresh the ListView by refilling it.
        rows = new ArrayList();

        ListView listView1 = (ListView) findViewById(R.id.listview222);
        adapter = new RowAdapter(this, rows);
        listView1.setAdapter(adapter);

        // The first screen shows daily figures in both the summary and the details tab, drawn from
        // the fields loadReport just set.
        showDailySummary();
        showDailyDetails();

        // Built once here so feedbackClickHandler only has to configure and show it.
        dialog = new AlertDialog.Builder(this).create();
     	    	
        // The banner is built with the standard banner size and the ad unit id given as the third
        // argument.
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        
        // Starts loading an ad with a default, empty request.
        adView.loadAd(new AdRequest());
    }

    /**
     * Destroys the banner before the activity itself goes away; the null check covers an onCreate
     * that ended before the banner was created.
     */
    @Override
    public void onDestroy () {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    
    /**
     * Only defers to the framework; this screen has nothing to pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    
    /**
     * Only defers to the framework; the figures are not reloaded on resume, since loadReport runs
     * only in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    
    /**
     * Destroys the banner as soon as the activity stops, with the same null check as onDestroy.
     */
    @Override
    public void onStop() {
        if (adView != null) {
            adView.destroy();
        }
        super.onStop();
    }


}
