/*
 * Runs the main screen: it shows a Bluetooth scale's reading in a chosen unit, keeps a meal list,
 * and launches the language, food, photo and email screens. The meal list is an ArrayList of
 * HashMap rows whose index 0 is a header row, so every loop over food rows starts at 1. Results
 * from the launched screens come back through onActivityResult, which fills rows, starts device
 * bonding or connection tasks, or builds a mail intent. Connection state reaches this activity
 * through MainHandler, two broadcast receivers and tasks given this activity. Unit and tare
 * changes go to the scale as five-byte frames. onCreate registers the receivers and onDestroy
 * unregisters them; the ad banner index is saved in onPause and read back in onResume.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import connection.BluetoothConnection;
import service.ServiceHandle;
import util.HexUtil;

public class MainActivity extends Activity {

	/**
	 * One cached thread pool is shared by every instance, and resumeConnection runs
	 * ConnectScaleTask on it.
	 */
	protected static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Built with the handler in onCreate; sendUnitCommand writes through it whenever its output
	 * stream is open.
	 */
	BluetoothSession scaleDriver = null;
	Context context = this;
	ProgressDialog progressDialog = null;

	Intent intentA = null;
	Intent intentB = null;
	Intent intentC = null;

	File fileA = null;
	File fileB = null;

	private Handler uiHandler = new Handler();

	/**
	 * The application object, cast to globalPool; if the cast fails it stays null, and onDestroy
	 * checks for that.
	 */
	globalPool pool = null;

	/**
	 * This is null on a device without Bluetooth. onCreate then finishes before registering
	 * receivers, which is why onDestroy unregisters only when it is non-null.
	 */
	BluetoothAdapter btAdapterDefault = BluetoothAdapter.getDefaultAdapter();
	BluetoothDevice device = null;
	Hashtable deviceInfo = new Hashtable();
	boolean flagA = false;
	ArrayList selectedList = new ArrayList();
	/**
	 * onDestroy turns the adapter off when this is still false.
	 */
	boolean bluetoothWasOn = false;

	/**
	 * The value 2 is the default; resumeConnection also replaces a stored 0 with 2.
	 */
	protected byte inputMode = 2;
	protected byte outputMode = 2;
	protected static final int REQUEST_CONNECT_SCALE = 30;
	protected static final int REQUEST_ENABLE_BT = 21;
	protected BluetoothConnection scaleConnection = null;
	protected ServiceHandle settings = null;
	protected boolean flagC = false;

	final MainHandler handler = new MainHandler(this);	
	private BroadcastReceiver btReceiver = new BluetoothStateReceiver(this);
	BroadcastReceiver scaleReceiver = new ScaleStateReceiver(this);	

	final static int REQUEST_SELECT_FOOD = 9;
	final static int REQUEST_CONNECT_DEVICE_SECURE = 20;
	private final static int REQUEST_SET_LANGUAGE = 11;
	// result code of the food selection when a scanned barcode has no food item
	final static int RESULT_FOOD_NOT_FOUND = 27;
	final static int REQUEST_TAKE_PHOTO_2 = 28;

	String barcodeName; //name of the unknown barcode food item

	int selectMode;
	boolean deleteMode;
	Bundle savedState;

	HashMap row = null;
	HashMap itemMap;
	/**
	 * Holds the meal rows. Index 0 is the header row from addHeaderRow. Each row maps "First" to
	 * its number, "Third" to the item name, "Fourth" to the calorie text, and also holds
	 * "mass_in_g", "visibility", "selected", "index" and "foodid".
	 */
	ArrayList rows = null;	
	ShakingRowAdapter mealAdapter = null;
	ListView listView = null;
	/**
	 * This is the position that a REQUEST_SELECT_FOOD result writes into.
	 */
	int currentRowIndex;
	private HashMap currentRow = null;
	/**
	 * indexes, masses, names and foodIds are parallel lists that rebuildLists refills from rows,
	 * header included.
	 */
	ArrayList indexes = null;
	ArrayList masses = null;
	ArrayList names = null;
	ArrayList foodIds = null;
	/**
	 * Holds row positions marked in delete mode. The removal loop in btDeleteClear assumes they
	 * are stored in ascending order.
	 */
	ArrayList selectedPositions = null;

	AlertDialog.Builder unitDialog = null;
	AlertDialog.Builder barcodeDialog = null;
	AlertDialog.Builder clearDialog = null;
	private int adBannerIndex;

	TextView statusText = null;
	private TextView readingText = null;
	private TextView unitText = null;
	/**
	 * This is the scale value in grams; selectUnit divides it by 1000, 453.59237 or 28.3495231 for
	 * kg, lb and oz.
	 */
	int rawReading;
	private float reading;
	Button connectButton = null;
	private Button deleteButton = null;
	private Button clearButton = null;	
	TextView tareText = null;	
	String displayText = null;
	/**
	 * The values 0 to 4 mean g, kg, lb, oz and ml, in the same order as the unit dialog's items.
	 */
	int unitIndex;	
	String unitLabel;
	boolean connected;

	private SharedPreferences prefs;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView below, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final int screenSize = getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;

		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.main);
		}
		else {
			setContentView(R.layout.main_tablet);
		}	
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	

		// Finishing and returning here skips all later setup, including registering the receivers.
		if(btAdapterDefault == null) {
			Toast.makeText(this, "Bluetooth module not found", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		try{pool = (globalPool)getApplicationContext();}
		catch(Exception e){Log.e("error", e.getStackTrace().toString());}

		ExitDialog exitDialog  = new ExitDialog(this);
		exitDialog.execute("");
		scaleDriver = new BluetoothSession(handler);
		// The first receiver reacts to adapter on and off changes, the second to a dropped link;
		// onDestroy unregisters both.
		registerReceiver(btReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		registerReceiver(scaleReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));

		deleteButton = (Button) findViewById(R.id.button_delete);
		clearButton = (Button) findViewById(R.id.button_clear);
		tareText = (TextView) findViewById(R.id.tare);	

		connectButton = (Button) findViewById(R.id.button_connect_channel);
		connectButton.setOnClickListener(new ConnectClickListener(this));

		// Positions 0 to 4 in this array match selectUnit's cases and unitIndex.
		CharSequence items[] = new CharSequence[] {"g", "kg", "lb", "oz", "ml"};
		unitDialog = new AlertDialog.Builder(this);
		unitDialog.setTitle(getString(R.string.select_a_unit));
		unitDialog.setItems(items, new UnitSelectListener(this));

		barcodeDialog = new AlertDialog.Builder(this);
		barcodeDialog.setMessage(getString(R.string.no_food_for_barcode));
		barcodeDialog.setNeutralButton("OK", new BarcodeOkListener(this));
		barcodeDialog.setNegativeButton("No Thanks", new BarcodeCancelListener(this));

		Button unitButton  = (Button) findViewById(R.id.button_unit);
		unitButton.setOnClickListener(new UnitButtonListener(this));

		Button recordButton = (Button) findViewById(R.id.button_record);
		recordButton.setOnClickListener(new RecordClickListener(this));

		savedState = new Bundle();
		indexes = new ArrayList();
		masses = new ArrayList();
		names = new ArrayList();
		foodIds = new ArrayList();

		Button summaryButton = (Button) findViewById(R.id.button_summary);
		summaryButton.setOnClickListener(new SummaryClickListener(this));

		readingText = (TextView) findViewById(R.id.reading);		
		unitText = (TextView) findViewById(R.id.unit);

		statusText = (TextView) findViewById(R.id.status);		
		rawReading = 0;

		// This local variable hides the prefs field for the rest of onCreate.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		//init unit
		selectUnit(prefs.getInt("com.ixrivio.ver2_last_unit", 0));

		// connected is still false when the restored unit is applied above, so at startup
		// selectUnit only updates the display and sends nothing to the scale.
		connected = false;

		listView = (ListView) findViewById(R.id.listview);

		rows = new ArrayList();	
		// The header has to be added first, since every loop over food rows starts at index 1.
		addHeaderRow();

		mealAdapter = new ShakingRowAdapter(this, rows);
		listView.setAdapter(mealAdapter);
		listView.setDividerHeight(3);
		listView.setTextFilterEnabled(true);		
		listView.setOnItemClickListener(new MealItemClickListener(this));

		mealAdapter.notifyDataSetChanged();
		selectedPositions = new ArrayList();
		// 0 is normal mode and 1 is delete-select mode; btDeleteClear switches between them.
		selectMode = 0;

		EulaDialog eulaDialog = new EulaDialog();
		eulaDialog.show(this);

		int lastVersionCode = 0;
		PackageInfo info = null;

		try{
			info = getPackageManager().getPackageInfo("com.ixrivio.ver2", 0);
		}
		catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

		if(info != null)  {
			int versionCode = info.versionCode;

			// The stored code is 0 on first run. The database is deleted whenever the installed
			// versionCode is higher than the stored one: stored 5 and installed 6 deletes it,
			// while 6 and 6 keeps it.
			lastVersionCode = prefs.getInt("nutriplus_lite_phone_version_code", 0); 
			if(lastVersionCode < versionCode) 
				this.deleteDatabase(Constants.DATABASE_FILE); //delete database after update

			prefs.edit().putInt("nutriplus_lite_phone_version_code", versionCode).commit();
		}

		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest bannerAdRequest = new AdRequest();		
		adView.loadAd(bannerAdRequest);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.my_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.change_language) {
			Intent changeLanguageIntent = new Intent(this, LanguageChangeActivity.class);
			startActivityForResult(changeLanguageIntent, REQUEST_SET_LANGUAGE);
			handled = true;
		}
		else if (item.getItemId() == R.id.send_data) {
			startActivity(new Intent(this, EmailActivity.class));
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}	

	@Override
	public void onStop() {
				
		if (adView != null) {
			adView.destroy();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();

		if (btAdapterDefault != null) {
			unregisterReceiver(btReceiver);
			unregisterReceiver(scaleReceiver);
		}
		if (pool != null) pool.disconnect();
		// Turns the Bluetooth adapter off on exit unless it was already on at start.
		if(btAdapterDefault != null && bluetoothWasOn == false) btAdapterDefault.disable();
	}

	@Override
	protected void onPause() {
		// Dismissing the dialog on pause keeps it from outliving the activity's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// The banner index is written here and read back in onResume, with 1 as the default there.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);		
		prefs.edit().putInt("ad_banner_index", adBannerIndex).commit();	
		super.onPause();
	}

	@Override
	protected void onResume() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		adBannerIndex = prefs.getInt("ad_banner_index", 1);		

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode) 
		{
		// Mails the two photo URIs from the extras. The subject is barcodeName, saved earlier by
		// the RESULT_FOOD_NOT_FOUND branch, and the body is the stored locale code, read through
		// the prefs field set in onResume and onPause before this screen was left.
		case REQUEST_TAKE_PHOTO_2:				 
			if (resultCode == RESULT_OK) {
				ArrayList<Uri> imageUris = new ArrayList<Uri>();
				Log.e("barcode", "back to mainActivity REQUEST_TAKE_PHOTO_2, prepare to email");				
				Uri uri1 = (Uri) data.getExtras().get(Constants.EXTRA_FOOD_PHOTO_1);

				Uri uri2 = (Uri) data.getExtras().get(Constants.EXTRA_FOOD_PHOTO_2);
				imageUris.add(uri1);
				imageUris.add(uri2);

				Locale locale = new Locale(prefs.getString("com.ixrivio.ver2_locale", "en"));				
				Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"newfood@store.example"}); 
				intent.putExtra(Intent.EXTRA_SUBJECT, barcodeName);
				intent.putExtra(Intent.EXTRA_TEXT, locale.toString());
				intent.putExtra(Intent.EXTRA_STREAM, imageUris);				
				intent.setType("text/plain");

				// A device with no app that can handle the send intent throws
				// ActivityNotFoundException, which is caught here and shown as a toast.
				try {
					startActivity(Intent.createChooser(intent, "Send mail..."));
				}
				catch (android.content.ActivityNotFoundException ex) {					
					Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case REQUEST_CONNECT_SCALE:
			if (RESULT_OK == resultCode) {
				// Hashtable rejects null values, so each of these six extras must be present, or
				// put throws NullPointerException.
				deviceInfo.put("NAME", data.getStringExtra("NAME"));
				deviceInfo.put("MAC", data.getStringExtra("MAC"));
				deviceInfo.put("COD", data.getStringExtra("COD"));
				deviceInfo.put("RSSI", data.getStringExtra("RSSI"));				
				deviceInfo.put("DEVICE_TYPE", data.getStringExtra("DEVICE_TYPE"));
				deviceInfo.put("BOND", data.getStringExtra("BOND"));
				// unbonded devices are paired first, bonded ones are connected directly
				if(((String) deviceInfo.get("BOND")).equals(getString(R.string.bluetooth_bond_nothing))) {
					BondDeviceTask bondTask = new BondDeviceTask(this); 
					bondTask.execute(data.getStringExtra("MAC"));
				}
				else {
					// This does the same as connectSelectedDevice: it looks up the stored MAC and
					// connects in a DeviceConnectTask.
					device = btAdapterDefault.getRemoteDevice((String) deviceInfo.get("MAC"));
					DeviceConnectTask connectTask = new DeviceConnectTask(this); 
					connectTask.execute(device.getAddress());
				}
			} 
			break; 		    	

		case REQUEST_CONNECT_DEVICE_SECURE:
			if (resultCode == RESULT_OK) {
				// This path skips deviceInfo and the tasks, and connects scaleDriver straight to
				// the address in the result.
				connectFromIntent(data, true);
			}
			break;
		case REQUEST_ENABLE_BT:
			// Declining to turn Bluetooth on closes the screen.
			if (resultCode != RESULT_OK) {
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_LONG).show();
				finish();	
			}
			break;
		case REQUEST_SET_LANGUAGE:
			if (resultCode == RESULT_OK) {
				// restart the activity so the new language is applied
				Intent newIntent = getIntent();
				// finish only schedules the close, so the saved intent can still start a fresh
				// copy that picks up the new language.
				finish();
				startActivity(newIntent);
			}
			break;
		case REQUEST_SELECT_FOOD: 					
			if (resultCode == RESULT_OK) {
				// put the chosen food into the row that was tapped
				currentRow = (HashMap) rows.get(currentRowIndex);	

				String name = data.getExtras().getString("selected_item_name");
				String category = data.getExtras().getString("selected_item_category");
				String mySqlRowId = Integer.toString(data.getExtras().getInt("selected_item_index"));

				float kCalPer100g = data.getExtras().getFloat("selected_item_name_kcalorie_per_100g");

				double foodId = data.getExtras().getDouble("selected_item_food_id");
				// The row's existing gram mass is kept as the portion size for the new food.
				int defaultMassInG = Integer.parseInt((String) currentRow.get("mass_in_g"));

				currentRow.put("First", (String) currentRow.get("First"));
				currentRow.put("Second", (String) currentRow.get("Second"));
				currentRow.put("Third", name);
				// The calorie figure is the value per 100 g divided by 100, times the grams: 250
				// kcal per 100 g at 80 g gives "200.00".
				String msg = String.format("%.2f", (kCalPer100g/100.0f)*defaultMassInG);

				currentRow.put("Fourth", msg+" kcal");
				currentRow.put("visibility", "invisible");
				currentRow.put("mass_in_g", Integer.toString(defaultMassInG));
				currentRow.put("selected", "no");
				currentRow.put("index", mySqlRowId);
				currentRow.put("foodid", String.valueOf(foodId));
				rows.remove(currentRowIndex);				
				rows.add(currentRowIndex, currentRow); 			
				mealAdapter.notifyDataSetChanged();
				// The break here means the not-found check below runs only when the result is not
				// RESULT_OK.
				break;
			}
			if (resultCode == RESULT_FOOD_NOT_FOUND) {
				Log.e("barcode", "back to MainActivity, result: food not found");
				// The barcode is kept in barcodeName, because the later REQUEST_TAKE_PHOTO_2
				// result uses it as the mail subject.
				barcodeName = data.getExtras().getString(Constants.EXTRA_FOOD_BARCODE); //pick barcode number			
				barcodeDialog.setMessage(getString(R.string.no_food_for_barcode) + " " + barcodeName + "\n Submit this food item to us?");
				barcodeDialog.show();
			}
			break;
		default:
			break;
		}
	}

	private void connectFromIntent(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(Constants.EXTRA_DEVICE_ADDRESS);
		// Get the BluetoothDevice object
		BluetoothDevice device = btAdapterDefault.getRemoteDevice(address);

		scaleDriver.connect(device);
	}

	/**
	 * The header row shows "#" and the localized column titles, with zero sheet, row, mass and
	 * food ids and a hidden checkbox.
	 */
	final void addHeaderRow() {
		HashMap row = new HashMap();		
		row.put("First", "#");
		row.put("Second", getString(R.string.mass));
		row.put("Third", getString(R.string.item));
		row.put("Fourth", getString(R.string.calorie));
		row.put("visibility", "invisible");
		row.put(Constants.EXTRA_SHEET_ID, Integer.toString(0));
		row.put(Constants.EXTRA_ROW_ID, Integer.toString(0));
		row.put("mass_in_g", Integer.toString(0));
		row.put("selected", "no");
		row.put("foodid", Integer.toString(0));			
		rows.add(row);
	}

	/**
	 * Each branch sets both the byte frame and its hex string form, and both go to sendCommand; a
	 * link made through the paired-device list gets the frame alone, as output mode 2 sends it.
	 * There is no kg branch, and selectUnit's kg case sends nothing.
	 */
	private void sendUnitCommand(String unit) {

		// command frames understood by the scale
		byte[] gHex = {-5, -5, -5, 60, 0};
		byte[] lbHex = {-5, -5, -3, 60, 0};
		byte[] ozHex = {-5, -5, -2, 60, 0};
		byte[] mlHex = {-5, -5, -7, 60, 0};
		byte[] tareHex = {-5, -6, 0, 60, 0};

		byte[] myHex = null;
		String hexStr = null;

		// Only tare, g, ml, lb and oz are matched; any other string leaves myHex and hexStr null.
		if(unit.equals("tare")) {
			myHex = tareHex;
			hexStr = "FBFA003C00";
		}
		else if(unit.equals("g")) {
			myHex = gHex;
			hexStr = "FBFBFB3C00";
		}
		else if(unit.equals("ml")) {
			myHex = mlHex;
			hexStr = "FBFBF93C00";
		}		
		else if(unit.equals("lb")) {
			myHex = lbHex;
			hexStr = "FBFBFD3C00";
		}
		else if(unit.equals("oz")) {
			myHex = ozHex;
			hexStr = "FBFBFE3C00";
		}

		// When scaleDriver has an open output stream, the raw frame goes through it. Otherwise the
		// frame goes through scaleConnection after checkThread on its write thread, and a negative
		// return from sendCommand means the write failed.
		if (!HexUtil.isHex(hexStr)) Toast.makeText(this, "Not Hex!", Toast.LENGTH_SHORT).show();
		else if (scaleDriver.outputStream != null) {
			if (!scaleDriver.write(myHex)) Toast.makeText(this, "Lost bluetooth connection", Toast.LENGTH_LONG).show();
		}
		else {
			scaleConnection.checkThread(scaleConnection.writeThread);

			if (scaleConnection.sendCommand(hexStr, myHex) < 0) {
				Toast.makeText(this, "Lost bluetooth connection", Toast.LENGTH_LONG).show();				
			}
		}
	} 

	/**
	 * After this runs, position i in each list matches row i. The header row has no "index" key,
	 * so entry 0 of indexes is null; String.valueOf turns a missing food id into the text "null".
	 */
	final void rebuildLists() {
		indexes.clear();
		masses.clear();
		names.clear();
		foodIds.clear();
		for(int i = 0; i < rows.size(); i++) {
			indexes.add((String) ((HashMap) rows.get(i)).get("index"));
			masses.add((String) ((HashMap) rows.get(i)).get("mass_in_g"));
			names.add((String) ((HashMap) rows.get(i)).get("Third"));
			foodIds.add(String.valueOf(((HashMap) rows.get(i)).get("foodid")));				
		}
	}

	final void releasePool() {
		pool.disconnect();
	}

	/**
	 * This needs deviceInfo to hold the "MAC" that the REQUEST_CONNECT_SCALE result stored.
	 */
	final void connectSelectedDevice() {		
		device = btAdapterDefault.getRemoteDevice((String) deviceInfo.get("MAC"));
		DeviceConnectTask connectTask = new DeviceConnectTask(this); 
		connectTask.execute(device.getAddress());
	}

	/**
	 * Takes the connection and settings handle from the application object. With no connection, or
	 * a closed one, it only shows the disconnected state and returns. Otherwise it applies the
	 * stored I/O modes, marks the screen connected and starts ConnectScaleTask on the shared
	 * executor.
	 */
	final void resumeConnection() {
		scaleConnection = ((globalPool)getApplicationContext()).connection;
		settings = ((globalPool)getApplicationContext()).serviceHandle;

		if (scaleConnection == null || !scaleConnection.isConnected()) {
			statusText.setText(R.string.disconnected);
			connectButton.setText(R.string.connect);
			connected = false;
			return;
		}

		// The byte cast keeps the low 8 bits; a stored 0 is treated as unset and becomes mode 2.
		inputMode = (byte) settings.readInt("key_io_mode", "input_mode");	
		if (inputMode == 0) inputMode = 2;

		outputMode = (byte) settings.readInt("key_io_mode", "output_mode");
		if (outputMode == 0) outputMode = 2;

		scaleConnection.setInputMode(inputMode);
		scaleConnection.setOutputMode(outputMode);
		connected = true;
		ConnectScaleTask connectTask = new ConnectScaleTask(this); 
		connectTask.executeOnExecutor(executor);
	}
	
	// writes the current meal list to a text file on external storage
	public void exportRecords() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The placeholder address is used when none is stored, and colons become dashes for the
		// file name, so "AA:BB" becomes "AA-BB".
		String BLE_MAC_ADDR = prefs.getString("MAC_ADDR","FF:FF:FF:FF:FF:FF");	
		BLE_MAC_ADDR = BLE_MAC_ADDR.replace(":", "-");

		String tm=null;
		Date d = Calendar.getInstance().getTime();
		// Date.getYear counts from 1900 and getMonth from 0, hence the additions. No field is
		// zero-padded, and getTimezoneOffset gives minutes, for example -60 for UTC+1.
		int year = d.getYear()+1900;
		int month = d.getMonth()+1;

		tm = year+"-"+month+"-"+d.getDate()+"="+d.getHours()+";"+d.getMinutes()+";"+d.getSeconds()+"="+d.getTimezoneOffset();		
		prefs.edit().putString("NFT_DATE", tm).commit();

		FileWriter writer = null;
		File file;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "Nutriplus");

			if (!dir.exists()){
				dir.mkdirs();
			}

			file = new File(dir, BLE_MAC_ADDR + "_" + tm + ".txt"); 

			// Append mode adds to a file that already has this name instead of overwriting it.
			writer = new FileWriter(file, true);
			writer.append("ITEM/SHEET_ID/ROW_ID/MASS_IN_G\r\n");

			for(int i = 1; i < rows.size(); i++) { //skip header row
				// Each line is item/sheet id/row id/grams, ending in CRLF; a row that lacks one of
				// these keys writes the word null in that place.
				writer.append( ((String) ((HashMap) rows.get(i)).get("Third")) + "/"); 
				writer.append( ((String) ((HashMap) rows.get(i)).get(Constants.EXTRA_SHEET_ID)) + "/");
				writer.append(((String) ((HashMap) rows.get(i)).get(Constants.EXTRA_ROW_ID)) + "/");
				writer.append(((String) ((HashMap) rows.get(i)).get("mass_in_g")) + "");	
				writer.append("\r\n");
			}			

			writer.flush();
			writer.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			// A failed write still releases the file.
			try { if (writer != null) writer.close(); } catch (IOException e2) {}
		}
	}

	public void showReading(float dataFormated, int digits) {
		// digits sets the number of decimal places: 12.3456 with 2 shows "12.35".
		displayText = String.format("%." + Integer.toString(digits) + "f", dataFormated);
		readingText.setText(displayText);
	}

	/**
	 * Converts rawReading from grams, shows it with a unit-specific number of decimals and sets
	 * the label. A command goes to the scale only while connected and only when the unit actually
	 * changes. For 1000 g, lb shows 2.2046 and oz shows 35.274.
	 */
	public void selectUnit(int unit) {	
		
		switch (unit) {
		case 0: 
			reading = (float) rawReading;
			showReading(reading, 0);
			setUnitLabel("g");
			if(connected == true && unitIndex != 0) sendUnitCommand("g");
			unitIndex = 0;	
			break;
		case 1: 
			// kg is display-only: it sends no command, and the scale keeps its previous unit.
			reading = (float) (rawReading) / (1000.0f);
			showReading(reading, 3);			
			setUnitLabel("kg");
			unitIndex = 1;
			break;
		case 2: 
			reading = (float) (rawReading / 453.59237);					
			showReading(reading, 4);					
			setUnitLabel("lb");
			if(connected == true && unitIndex != 2) sendUnitCommand("lb");
			unitIndex = 2;
			break;
		case 3: 
			reading = (float) (rawReading / 28.3495231);					
			showReading(reading, 3);					
			setUnitLabel("oz");
			if(connected == true && unitIndex != 3) sendUnitCommand("oz");
			unitIndex = 3;
			break;
		case 4: 
			reading = (float) rawReading;
			showReading(reading, 0);					
			setUnitLabel("ml");
			if(connected == true && unitIndex != 4) sendUnitCommand("ml");
			unitIndex = 4;
			break;
		default:
			break;
		}

	}

	public void setUnitLabel(String str) {
		unitText.setText(String.format("%s", str));
	}

	/**
	 * Delete toggles modes. The first press shows the checkboxes and clears earlier marks. The
	 * second press removes the marked rows and returns to normal mode. Either press then renumbers
	 * the food rows.
	 */
	public void btDeleteClear(View v) {

		int jj;

		switch(v.getId()) 
		{
		case R.id.button_delete: 
			String visibilityPrompt = null;
			if(selectMode != 0)	{
				deleteButton.setText(getString(R.string.delete));
				clearButton.setText(getString(R.string.clear));
				selectMode = 0;
				deleteMode = false;

				// each removal shifts the following positions down by one
				for(jj=0;  jj < selectedPositions.size(); jj++) {
					// The subtraction makes up for earlier removals: with marks at 2 and 5, row 2
					// is removed, then index 4, which is the original row 5.
					rows.remove(((Integer) selectedPositions.get(jj)).intValue() - jj);
				}
				mealAdapter.notifyDataSetChanged();
				visibilityPrompt = "invisible";
			}
			else	{
				deleteButton.setText(getString(R.string.confirm));
				clearButton.setText(getString(R.string.cancel));
				selectMode = 1;
				deleteMode = true;
				visibilityPrompt = "visible";
				selectedPositions.clear();
			}
			// Renumbering keeps "First" contiguous, so after deleting row 2 of 3 the old row 3
			// shows as 2.
			for(int j = 1; j < rows.size(); j++) { //skip header row
				row = (HashMap) rows.get(j);
				row.put("First", Integer.toString(j));
				row.put("visibility", visibilityPrompt);
				row.put("selected", "no");
				rows.remove(j);				
				rows.add(j, row); 	
				mealAdapter.notifyDataSetChanged();
			}			
			break;

		case R.id.button_clear:

			// In normal mode Clear asks for confirmation, and ClearOkListener and
			// ClearCancelListener handle the answer. In delete mode it only cancels the selection.
			if(selectMode == 0) {
				clearDialog = new AlertDialog.Builder(this);
				clearDialog.setTitle(getString(R.string.confirm_clear_list));
				clearDialog.setNeutralButton(getString(R.string.okay), new ClearOkListener(this));
				clearDialog.setNegativeButton(getString(R.string.no), new ClearCancelListener(this));
				clearDialog.show();
			}

			// This reset runs straight away and does not wait for the dialog's answer.
			for(int j = 1; j < rows.size(); j++) { //skip header row
				row = (HashMap) rows.get(j);
				row.put("First", Integer.toString(j));
				row.put("visibility", "invisible");
				row.put("selected", "no");
				rows.remove(j);				
				rows.add(j, row); 			}
			mealAdapter.notifyDataSetChanged();
			deleteButton.setText(getString(R.string.delete));
			clearButton.setText(getString(R.string.clear));
			selectMode = 0;
			deleteMode = false;	    		
			break;

		default: break;
		}
	}

	/**
	 * Opens the store page in whatever app handles ACTION_VIEW for web links.
	 */
	public void btVisitReflexStore(View v) {
		Uri uri = Uri.parse("http://www.store.example");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void tareClick(View v) {
		// The tare frame goes out only while connected; the shown reading drops to 0 in either
		// case.
		if (connected) {
			sendUnitCommand("tare");
		}
		showReading(0.0f, 0);
		tareText.setVisibility(View.VISIBLE);
		// The hint starts fully opaque on every tap, and TareFadeTimer is then given 5000 ms and
		// 200 ms.
		tareText.setAlpha(1.0f);
		// hides the tare hint again after a few seconds
		new TareFadeTimer(this, 5000L, 200L).start();
	}
}
