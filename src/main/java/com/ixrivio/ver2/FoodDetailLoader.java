package com.ixrivio.ver2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.StringReader;
import java.net.URLDecoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Task to asynchronously read food item detail
 */
public class FoodDetailLoader extends AsyncTask {

	/**
	 * Receives one message once loading ends; it is read after onPostExecute, on the UI thread.
	 */
	private Handler handler = null;
	private String url = null;
	private String urlSuffix = null;
	private FoodItem food = null;
	/**
	 * Set in food-id mode from food.getFoodId(), and in barcode mode from the answer's foodId. It is
	 * written back to the food after parsing.
	 */
	private double foodId = 0;
	private boolean byBarcode = false;
	
	
	/**
	 * Constructor
	 * @param handler receives the loaded food item
	 * @param food the food item to fill in
	 * @param searchBy search by food id or by barcode
	 * @param code the language code of the answer in food-id mode
	 */
	public FoodDetailLoader(Handler handler,FoodItem food, String searchBy, String code) {
		this.handler = handler;
		this.food=food;

		// searchBy must not be null. In food-id mode food must not be null either, since its food id
		// is read here.
		if (searchBy.equalsIgnoreCase(Constants.EXTRA_SEARCH_BY_FOOD_ID)){
				foodId = food.getFoodId();
				// The food id is rounded to a whole number in the path, e.g. 152.6 gives "/153/".
				// The code is appended as given, without escaping.
				this.url = "http://www.foodscale.example/nutriplusmlci/output/getfooddetail/" + code + "/" +Math.round(foodId)+"/type.xml";
				this.urlSuffix = "";
		}
		else if (searchBy.equalsIgnoreCase(Constants.EXTRA_SEARCH_BY_BARCODE)){
				// In barcode mode the request URL is this prefix followed by the
				// food's barcode.
				this.url = "http://www.foodscale.example/nutriplusdb/getFoodByBarcode/";
				this.urlSuffix = food.getBarcode();
				this.byBarcode = true;
		}
		else {
			// Any other mode leaves url null, so fetchFoodDetail returns null without a request.
			this.url = null;
			this.urlSuffix = null;
		}		
		
	}	

	/**
	 * Get the text content from an element
	 * @param e the element
	 * @return its character data, or an empty string
	 */
	private String getElementText(Element e) {

		// Returns empty when the element has no children or its first child is not text or CDATA.
		// A null element throws, and the caller's catch handles that.
		String content = "";
		Node node = e.getFirstChild();
		if (node instanceof CharacterData) {
			CharacterData cd = (CharacterData) node;
			content = cd.getData();
		}
		return content;
	}

	/**
	 * Downloads and parses the food detail into the food item
	 */
	protected String fetchFoodDetail(Void... params) {

		// Without a handler or a URL nothing is fetched and null is returned.
		if (handler != null && url != null) {

			String xmlString = null;

			// create the HttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// context
			HttpContext localContext = new BasicHttpContext();
			// create the HttpGet
			HttpGet httpGet = new HttpGet(url+urlSuffix);

			try {			
				
				// execute the request
				HttpResponse httpResponse = httpClient.execute(httpGet,localContext);

				// get the contents
				xmlString = EntityUtils.toString(httpResponse.getEntity());

				// parse
				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// do not resolve external entities of the downloaded document
				db.setEntityResolver(new EntityResolver() {
					// Returns an empty source rather than null. With null, the parser would open
					// the system id itself.
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xmlString));
				Document doc = db.parse(is); 

				// Every data element is read into the same food, so when there are several, the
				// last one's values win.
				NodeList detailNodeList = doc.getElementsByTagName("nutriplusml_data");

				// With no matching element the loop does not run and result stays null.
				if (detailNodeList != null ) {
					 String result = null;
					 for (int v = 0; v < detailNodeList.getLength();v++){							
						 	Element data = (Element)detailNodeList.item(v);
						 						 		
						 		//valeurs
						 		Element barcode = (Element)data.getElementsByTagName("barcode").item(0);
						 		String barcodeTxt = getElementText(barcode);
						 		// The barcode text from the answer is kept, so later messages can
						 		// show it.
						 		food.setBarcode(barcodeTxt);
						 		
						 		Element calcium = (Element)data.getElementsByTagName("calcium").item(0);
						 		String calciumTxt = getElementText(calcium);
						 		// Server values are per 100 units and are scaled to the food's
						 		// weight, e.g. 120 with weight 250 gives 300. Empty text makes
						 		// parseFloat throw, and fields set before that point stay filled.
						 		this.food.setCalcium(Float.parseFloat(calciumTxt)*food.getWeight()/100);
						 		
						 		Element potassium = (Element)data.getElementsByTagName("potassium").item(0);
						 		String potassiumTxt = getElementText(potassium);
						 		this.food.setPotassium(Float.parseFloat(potassiumTxt)*food.getWeight()/100);
						 		
						 		Element carbohydrate = (Element)data.getElementsByTagName("carbohydrate").item(0);
						 		String carbohydrateTxt = getElementText(carbohydrate);
						 		this.food.setCarbohydrate(Float.parseFloat(carbohydrateTxt)*food.getWeight()/100);
						 		
						 		Element cholesterol = (Element)data.getElementsByTagName("cholesterol").item(0);
						 		String cholesterolTxt = getElementText(cholesterol);
						 		this.food.setCholesterol(Float.parseFloat(cholesterolTxt)*food.getWeight()/100);
						 		
						 		Element description = (Element)data.getElementsByTagName("description").item(0);
						 		String descriptionTxt = getElementText(description);						 		
						 		// The description is URL-encoded; decoding turns "%C3%A9" into "é"
						 		// and "+" into a space.
						 		this.food.setName(URLDecoder.decode(descriptionTxt, "UTF-8"));
						 		
						 		Element energyKcal = (Element)data.getElementsByTagName("energyKcal").item(0);
						 		String energyKcalTxt = getElementText(energyKcal);
						 		// With zero weight, energy keeps the per-100 value instead of 0.
						 		// The other nutrients do become 0.
						 		if (food.getWeight() == 0) {
						 		  this.food.setKcal(Float.parseFloat(energyKcalTxt));	
						 		}
						 		else {
						 		  this.food.setKcal(Float.parseFloat(energyKcalTxt)*food.getWeight()/100);		
						 		}
						 		
						 		Element fatMono = (Element)data.getElementsByTagName("fatMono").item(0);
						 		String fatMonoTxt = getElementText(fatMono);
						 		this.food.setFatMonounsaturated(Float.parseFloat(fatMonoTxt)*food.getWeight()/100);
						 		
						 		Element fatPoly = (Element)data.getElementsByTagName("fatPoly").item(0);
						 		String fatPolyTxt = getElementText(fatPoly);
						 		this.food.setFatPolyunsaturated(Float.parseFloat(fatPolyTxt)*food.getWeight()/100);
						 		
						 		Element fatSat = (Element)data.getElementsByTagName("fatSat").item(0);
						 		String fatSatTxt = getElementText(fatSat);
						 		this.food.setFatSaturated(Float.parseFloat(fatSatTxt)*food.getWeight()/100);
						 		
						 		Element fiber = (Element)data.getElementsByTagName("fiber").item(0);
						 		String fiberTxt = getElementText(fiber);
						 		this.food.setFiber(Float.parseFloat(fiberTxt)*food.getWeight()/100);
						 		
						 		Element iron = (Element)data.getElementsByTagName("iron").item(0);
						 		String ironTxt = getElementText(iron);
						 		this.food.setIron(Float.parseFloat(ironTxt)*food.getWeight()/100);
						 		
						 		Element lipidTotal = (Element)data.getElementsByTagName("lipidTotal").item(0);
						 		String lipidTotalTxt = getElementText(lipidTotal);
						 		this.food.setLipidTotal(Float.parseFloat(lipidTotalTxt)*food.getWeight()/100);
						 		
						 		Element picSource = (Element)data.getElementsByTagName("picSource").item(0);
						 		String picSourceTxt = getElementText(picSource);
						 		this.food.setPicSource(picSourceTxt);	 		
						 		
						 		Element protein = (Element)data.getElementsByTagName("protein").item(0);
						 		String proteinTxt = getElementText(protein);
						 		this.food.setProtein(Float.parseFloat(proteinTxt)*food.getWeight()/100);
						 		
						 		Element sodium = (Element)data.getElementsByTagName("sodium").item(0);
						 		String sodiumTxt = getElementText(sodium);
						 		this.food.setSodium(Float.parseFloat(sodiumTxt)*food.getWeight()/100);
						 		
						 		Element sugar = (Element)data.getElementsByTagName("sugar").item(0);
						 		String sugarTxt = getElementText(sugar);
						 		this.food.setSugar(Float.parseFloat(sugarTxt)*food.getWeight()/100);
						 		
						 		Element vitAIu = (Element)data.getElementsByTagName("vitAIu").item(0);
						 		String vitAIuTxt = getElementText(vitAIu);
						 		this.food.setVitaminAIu(Float.parseFloat(vitAIuTxt)*food.getWeight()/100);
						 		
						 		Element vitARae = (Element)data.getElementsByTagName("vitARae").item(0);
						 		String vitARaeTxt = getElementText(vitARae);
						 		this.food.setVitaminARae(Float.parseFloat(vitARaeTxt)*food.getWeight()/100);
						 		
						 		Element vitB12 = (Element)data.getElementsByTagName("vitB12").item(0);
						 		String vitB12Txt = getElementText(vitB12);
						 		this.food.setVitaminB12(Float.parseFloat(vitB12Txt)*food.getWeight()/100);
						 		
						 		Element vitB6 = (Element)data.getElementsByTagName("vitB6").item(0);
						 		String vitB6Txt = getElementText(vitB6);
						 		this.food.setVitaminB6(Float.parseFloat(vitB6Txt)*food.getWeight()/100);
						 		
						 		Element vitC = (Element)data.getElementsByTagName("vitC").item(0);
						 		String vitCTxt = getElementText(vitC);
						 		this.food.setVitaminC(Float.parseFloat(vitCTxt)*food.getWeight()/100);
						 		
						 		Element vitE = (Element)data.getElementsByTagName("vitE").item(0);
						 		String vitETxt = getElementText(vitE);
						 		this.food.setVitaminE(Float.parseFloat(vitETxt)*food.getWeight()/100);
						 		
						 		Element water = (Element)data.getElementsByTagName("water").item(0);
						 		String waterTxt = getElementText(water);
						 		this.food.setWater(Float.parseFloat(waterTxt)*food.getWeight()/100);
						 		    
						 		// Restores the food id captured in the constructor; in barcode mode
						 		// it is the food id that the answer names, as the food lists do.
						 		if (byBarcode) {
						 			foodId = Double.parseDouble(getElementText((Element)data.getElementsByTagName("foodId").item(0)));
						 		}
						 		this.food.setFoodId(foodId);
						 					 		
						 result = "succeed";
					 }
					//null when there is no data
					return result;
				}
				else
					return null;
			} catch (Exception e) {
				// Any failure returns the exception message, which may be null, and the food may
				// be partly filled.
				return e.getLocalizedMessage();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Sends the food item to the handler
	 */
	protected void deliverResult(String result) {
		// A non-null food is sent whatever the result. The receiver judges success from the food's
		// fields. Only a null food sends an empty message with what 0.
		if (result != null && food != null) {
			Message message = new Message();
			message.obj = food;
			handler.sendMessage(message);
		} else if (food != null ) {
			Message message = new Message();
			message.obj = food;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Runs on a background thread.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return fetchFoodDetail();
	}

	/**
	 * Runs on the UI thread after doInBackground returns.
	 */
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String)result);
	}
}
