/*
 * Fetches the top-level category list over HTTP on an AsyncTask worker thread, parses the XML and
 * reports to the Handler given at construction. doInBackground calls fetchCategories, which builds
 * one ItemDetail per category element and publishes the list in categories only on a full parse.
 * onPostExecute calls deliverResult, which sends that list as a Message obj, or an empty message
 * with what 0 when categories is still null.
 */
package com.ixrivio.ver2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.StringReader;
import java.net.URLDecoder;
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

public class CategoryListTask extends AsyncTask
{

    private Handler handler;
    private String url;
    private ArrayList categories;

    public CategoryListTask(Handler callbackHandler, String pathSegment)
    {
        handler = callbackHandler;
        // pathSegment is appended as the last path element without any encoding.
        url = "http://www.server.example/nutriplusmlci/getCategory/" + pathSegment;
    }

    /**
     * Text of the first child when it is a text or CDATA node, otherwise an empty string, which
     * the number parse below rejects.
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
     * Returns "succeed", the exception's localized message, or null when handler or url is
     * missing; delivery does not depend on this value.
     */
    protected String fetchCategories(Void... params)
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
                NodeList categoryRoots = builder.parse(inputsource).getElementsByTagName("nutriplusml_category");
                if (categoryRoots != null)
                {
                    ArrayList list = new ArrayList();
                    // Only the first nutriplusml_category element is read; a reply without one
                    // makes item(0) null and throws into the catch.
                    Element root = (Element) categoryRoots.item(0);
                    NodeList categoryNodes = root.getElementsByTagName("category");
                    NodeList categoryIdNodes = root.getElementsByTagName("categoryCatId");
                    // The loop length comes from the category elements, each paired by position
                    // with a categoryCatId, so fewer ids than categories makes item(i) null and
                    // fails the whole parse. A label such as "Dairy%20Products" decodes to "Dairy
                    // Products".
                    for (int i = 0; i < categoryNodes.getLength(); i++)
                    {
                        ItemDetail detail = new ItemDetail();
                        detail.setLabel(URLDecoder.decode(getElementText((Element) categoryNodes.item(i)), "UTF-8"));
                        detail.setValue(Double.valueOf(Double.parseDouble(getElementText((Element) categoryIdNodes.item(i)))));
                        list.add(detail);
                    }
                    // Set only after the loop, so a failure part way delivers the empty message.
                    categories = list;
                    return "succeed";
                }
            }
            catch (Exception exception)
            {
                // Network, XML, decoding and number errors all land here, leaving categories null.
                error = exception.getLocalizedMessage();
            }
            finally
            {
                // Releases the client's connections after either outcome.
                client.getConnectionManager().shutdown();
            }
        }
        return error;
    }

    /**
     * Runs on the UI thread. It sends the list whenever categories is non-null, that is after a
     * response parsed in full.
     */
    protected void deliverResult(String status)
    {
        if (categories != null)
        {
            Message message = new Message();
            message.obj = categories;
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
        return fetchCategories();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        deliverResult((String) obj);
    }
}
