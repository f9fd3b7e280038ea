package com.ixrivio.ver2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;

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
 * Task to asynchronously read food index list
 */
public class FoodListLoader  extends AsyncTask {

	private Handler handler = null;
	private String url = null;
	/**
	 * Stays null until a response is parsed in full. deliverResult decides on this field, not on
	 * the result string.
	 */
	private ArrayList foods = null;

	/**
	 * Name and weight go into the path unescaped.
	 */
	public FoodListLoader(Handler handler, double weight, String name, String searchBy) {
		this.handler = handler;
		String weightInTxt = String.valueOf(weight);
		// String.valueOf keeps the decimals, e.g. weight 150 gives "/150.0/".
		this.url = "http://www.foodscale.example/nutriplusmlci/output/getfood/"+name+"/"+weightInTxt+"/type.xml";
	}

	/**
	 * Get the text content from an element
	 * @param e the element
	 * @return its character data, or an empty string
	 */
	private String getElementText(Element e) {

		String content = "";
		Node node = e.getFirstChild();
		if (node instanceof CharacterData) {
			CharacterData cd = (CharacterData) node;
			content = cd.getData();
		}
		return content;
	}	
	
	/**
	 * Downloads and parses the list of foods
	 */
	protected String fetchFoodList(Void... params) {

		if (handler != null && url != null) {

			String xmlString = null;
			// create the HttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// context
			HttpContext localContext = new BasicHttpContext();
			// create the HttpGet
			HttpGet httpGet = new HttpGet(url);

			try {
				
				// execute the request
				HttpResponse httpResponse = httpClient.execute(httpGet,localContext);

				// get the contents
				xmlString = EntityUtils.toString(httpResponse.getEntity());

				// parse
				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// do not resolve external entities of the downloaded document
				db.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xmlString));
				Document doc = db.parse(is); 

				NodeList foodSets = doc.getElementsByTagName("nutriplusml_data2");				 
				NodeList foodNames = null;
				NodeList foodIndexes = null;
				NodeList kcalWeightStr = null;
				if (foodSets != null ) {
					 	// Handed to foods only after every element is read, so a failure part way
					 	// delivers the empty message.
					 	ArrayList list = new ArrayList();
					 	//only the first data set is read
					 	Element data = (Element)foodSets.item(0);
					 	
					 	foodNames = data.getElementsByTagName("description");
					 	foodIndexes = data.getElementsByTagName("picSource");
					 	kcalWeightStr = data.getElementsByTagName("energyKcal");
					 	NodeList foodIds = data.getElementsByTagName("foodId");
					 	
					    // The four lists are read by the same index, so each must have at least as
					    // many entries as there are descriptions.
					    for (int i = 0; i < foodNames.getLength();i++){					    	
					    	NutritionRecord record = new NutritionRecord();
					    	
					    	Element foodElm = (Element)foodNames.item(i);							   
					    	Element indexElm = (Element)foodIndexes.item(i);
					    	Element portionElm = (Element)kcalWeightStr.item(i);
					    	Element idElm = (Element)foodIds.item(i);
					    	String foodName = getElementText(foodElm);
					    	foodName = java.net.URLDecoder.decode(foodName, "UTF-8");
							record.setTitle(foodName);		
					    	record.setDescription(URLDecoder.decode(getElementText(indexElm), "UTF-8"));	
					    	
					    	// The energy value is stored as the record's kcal. The handlers read it
					    	// back that way.
					    	record.setKcal(Double.parseDouble(getElementText(portionElm)));
					    	
					    	record.setFoodId(Long.parseLong(getElementText(idElm)));
							list.add(record); 
					    }
					    foods = list;
					    return "succeed";
				}
				else
					return null;
			} catch (Exception e) {
				return e.getLocalizedMessage();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Sends the list of foods to the handler
	 */
	protected void deliverResult(String result) {
		// Sends the list when the response parsed in full; otherwise an empty message.
		if (foods != null) {
			Message message = new Message();
			message.obj = foods;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchFoodList();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String)result);
	}

}
