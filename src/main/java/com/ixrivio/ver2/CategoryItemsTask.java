/*
 * Fetches one category's subcategories and food records over HTTP on an AsyncTask worker thread
 * and reports them to the Handler given at construction. doInBackground calls fetchCategoryItems,
 * which parses the XML reply into ItemInfo and NutritionRecord lists and wraps them in result only
 * after both lists are complete. onPostExecute then calls deliverResult, which sends result as the
 * obj of a Message, or an empty message with what 0 when result is still null.
 */
package com.ixrivio.ver2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CategoryItemsTask extends AsyncTask
{

    private Handler handler;
    private String url;
    private ArrayList categories;
    private ArrayList items;
    /**
     * Non-null exactly when a reply parsed in full; deliverResult decides on this alone.
     */
    private CategoryItems result;

    /**
     * The id is formatted with String.valueOf(double), so an id of 12 appears in the URL as
     * "12.0".
     */
    public CategoryItemsTask(Handler callbackHandler, double categoryId, String pathSegment, String categoryName)
    {
        handler = callbackHandler;
        try
        {
            URLEncoder.encode(categoryName, "UTF-8");
            url = "http://www.server.example/nutriplusmlci/getCategoryItems/" + pathSegment + "/" + String.valueOf(categoryId);
        }
        catch (UnsupportedEncodingException e)
        {
        }
    }

    /**
     * Returns the first child's text when it is a text or CDATA node, otherwise an empty string,
     * as for an element with no children; a null element throws NullPointerException.
     */
    private String getElementText(Element element)
    {
        Node node = element.getFirstChild();
        if (node instanceof CharacterData)
        {
            return ((CharacterData)node).getData();
        } else
        {
            return "";
        }
    }

    /**
     * Returns "succeed" after a full parse, the exception's localized message on failure, or null
     * when handler or url is null, in which case nothing is requested.
     */
    protected String fetchCategoryItems(Void... params)
    {
        String error = null;
        if (handler != null && url != null)
        {
            HttpClient client = new DefaultHttpClient();
            BasicHttpContext context = new BasicHttpContext();
            HttpGet get = new HttpGet(url);
            try
            {
                String response = EntityUtils.toString(client.execute(get, context).getEntity());
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // external entities resolve to nothing
                builder.setEntityResolver(new EntityResolver()
                {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId)
                    {
                        return new InputSource(new StringReader(""));
                    }
                });
                InputSource inputsource = new InputSource();
                inputsource.setCharacterStream(new StringReader(response));
                NodeList dataNodes = builder.parse(inputsource).getElementsByTagName("nutriplusml_data2");
                if (dataNodes != null)
                {
                    categories = new ArrayList();
                    items = new ArrayList();
                    // Only the first nutriplusml_data2 element is read; without one, item(0) is
                    // null, the next call throws, and the catch records the message.
                    Element data = (Element) dataNodes.item(0);
                    NodeList descriptionNodes = data.getElementsByTagName("description");
                    NodeList energyNodes = data.getElementsByTagName("energyKcal");
                    NodeList foodIdNodes = data.getElementsByTagName("foodId");
                    NodeList subCategoryNodes = data.getElementsByTagName("subCategory");
                    NodeList subCategoryIdNodes = data.getElementsByTagName("subCategoryCatId");
                    NodeList subCategoryCountNodes = data.getElementsByTagName("numOfSubCategory");
                    NodeList foodItemCountNodes = data.getElementsByTagName("numOfFoodItem");
                    // The loop counts come from numOfSubCategory and numOfFoodItem, not from list
                    // lengths: a count above the number of elements makes item(k) null and fails
                    // the parse, a smaller one skips the extra elements, and empty or non-numeric
                    // text throws NumberFormatException.
                    int subCategoryCount = Integer.parseInt(getElementText((Element) subCategoryCountNodes.item(0)));
                    int foodItemCount = Integer.parseInt(getElementText((Element) foodItemCountNodes.item(0)));
                    // Subcategory names and ids pair by position; with a count of 2 the first two
                    // of each become two ItemInfo entries, and URL decoding turns "Fresh+Fruit"
                    // into "Fresh Fruit".
                    for (int k = 0; k < subCategoryCount; k++)
                    {
                        ItemInfo info = new ItemInfo();
                        info.setLabel(URLDecoder.decode(getElementText((Element) subCategoryNodes.item(k)), "UTF-8"));
                        info.setValue(Double.valueOf(Double.parseDouble(getElementText((Element) subCategoryIdNodes.item(k)))));
                        categories.add(info);
                    }

                    for (int l = 0; l < foodItemCount; l++)
                    {
                        NutritionRecord record = new NutritionRecord();
                        record.setTitle(URLDecoder.decode(getElementText((Element) descriptionNodes.item(l)), "UTF-8"));
                        // The record's kcal holds energyKcal, and its food id holds foodId,
                        // which must parse as a long.
                        record.setKcal(Double.valueOf(Double.parseDouble(getElementText((Element) energyNodes.item(l)))));
                        record.setFoodId(Long.valueOf(Long.parseLong(getElementText((Element) foodIdNodes.item(l)))));
                        items.add(record);
                    }

                    result = new CategoryItems(categories, items);
                    return "succeed";
                }
            }
            catch (Exception exception)
            {
                // Every failure lands here; the lists may be partly filled, but result stays null,
                // so the handler gets the empty message.
                error = exception.getLocalizedMessage();
            }
            finally
            {
                // Releases the client's connections after success and failure alike.
                client.getConnectionManager().shutdown();
            }
        }
        return error;
    }

    /**
     * Runs on the UI thread; status is ignored and only result decides the message.
     */
    protected void deliverResult(String status)
    {
        if (result != null)
        {
            Message message = new Message();
            message.obj = result;
            handler.sendMessage(message);
            return;
        } else
        {
            handler.sendEmptyMessage(0);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return fetchCategoryItems();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        deliverResult((String) obj);
    }
}
