/*
 * Stand-in for the food database server (www.server.example, www.foodscale.example,
 * www.scale-log.example), which can't be had. It answers the app's loaders from the small data
 * file foods.xml next to it and records the log requests.
 */
package foodserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HTTP server on port {@code foodserver.port} (80) serving the data file {@code foodserver.data}
 * (stubs/foodserver/foods.xml). The log lines stay with the server that got them; logLines() asks
 * it for them, so a copy of this class in another class loader or process sees them too.
 */
public final class FoodServer {

	/** Touched only by the server's one thread. */
	private static final List<String> LOG = new ArrayList<String>();
	private static HttpServer server;

	private FoodServer() {
	}

	/** Starts the server once; a port already held (by this server in another class loader or process) is left to its holder. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
					Integer.getInteger("foodserver.port", 80)), 0);
			s.createContext("/", FoodServer::handle);
			// The server's thread inherits daemon status from its starter, so it never holds the JVM open.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (BindException e) {
			// already running
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The log lines recorded so far, each the path after /nutriplusdb/log/. */
	public static List<String> logLines() {
		try (InputStream in = new URL("http://127.0.0.1:" + Integer.getInteger("foodserver.port", 80) + "/nutriplusdb/log")
				.openStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\n")));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("food server on port " + Integer.getInteger("foodserver.port", 80));
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] p = path.split("/", -1);
		String route = p.length > 3 ? p[1] + "/" + p[2] + "/" + p.length : "";
		String body = null;
		int status = 200;
		try {
			Element data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(System.getProperty("foodserver.data", "stubs/foodserver/foods.xml")))
					.getDocumentElement();
			if (route.equals("nutriplusmlci/getCategory/4")) {
				// /nutriplusmlci/getCategory/<lang>
				StringBuilder b = new StringBuilder("<nutriplusml_category>");
				for (Element c : children(data, "category")) {
					b.append("<item><category>").append(encode(c.getAttribute("name"))).append("</category><categoryCatId>")
							.append(c.getAttribute("id")).append("</categoryCatId></item>");
				}
				body = b.append("</nutriplusml_category>").toString();
			} else if (route.equals("nutriplusmlci/getCategoryItems/5")) {
				// /nutriplusmlci/getCategoryItems/<lang>/<catid>
				Element c = find(data, "category", "id", p[4]);
				if (c != null) {
					List<Element> subs = children(c, "category");
					StringBuilder b = new StringBuilder("<nutriplusml_data2><numOfSubCategory>").append(subs.size())
							.append("</numOfSubCategory><numOfFoodItem>").append(children(c, "food").size())
							.append("</numOfFoodItem>");
					for (Element s : subs) {
						b.append("<subCategoryItem><subCategory>").append(encode(s.getAttribute("name")))
								.append("</subCategory><subCategoryCatId>").append(s.getAttribute("id"))
								.append("</subCategoryCatId></subCategoryItem>");
					}
					body = foods(b, c).append("</nutriplusml_data2>").toString();
				}
			} else if (route.equals("nutriplusmlci/output/7") && p[3].equals("getfood") && p[6].equals("type.xml")) {
				// /nutriplusmlci/output/getfood/<lang>/<catid>/type.xml
				Element c = find(data, "category", "id", p[5]);
				if (c != null) {
					body = foods(new StringBuilder("<nutriplusml_data2>"), c).append("</nutriplusml_data2>").toString();
				}
			} else if (route.equals("nutriplusmlci/output/7") && p[3].equals("getfooddetail") && p[6].equals("type.xml")) {
				// /nutriplusmlci/output/getfooddetail/<lang>/<foodid>/type.xml
				body = detail(find(data, "food", "id", p[5]));
			} else if (route.equals("nutriplusdb/getFoodByBarcode/4")) {
				// /nutriplusdb/getFoodByBarcode/<barcode>
				body = detail(find(data, "food", "barcode", p[3]));
			} else if (p.length > 3 && (p[1] + "/" + p[2]).equals("nutriplusdb/log")) {
				// /nutriplusdb/log/<user>/<sheet>/<longitude>/<latitude>/<name>/<mass>
				LOG.add(path.substring("/nutriplusdb/log/".length()));
				body = "ok";
			} else if (path.equals("/nutriplusdb/log")) {
				// the lines so far, for logLines()
				body = String.join("\n", LOG);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		if (body == null) {
			// nothing for an unknown path, category, food or barcode
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Appends a food element (id, name, picture, kcal per 100 g) for each food directly in the category. */
	private static StringBuilder foods(StringBuilder b, Element category) {
		for (Element f : children(category, "food")) {
			b.append("<food><foodId>").append(f.getAttribute("id")).append("</foodId><description>")
					.append(encode(f.getAttribute("name"))).append("</description><picSource></picSource><energyKcal>")
					.append(f.getAttribute("energyKcal")).append("</energyKcal></food>");
		}
		return b;
	}

	/** One food's detail: id, name, barcode, picture and every value per 100 g of the data file; null for no food. */
	private static String detail(Element food) {
		if (food == null) {
			return null;
		}
		StringBuilder b = new StringBuilder("<nutriplusml><nutriplusml_data><picSource></picSource>");
		NamedNodeMap attributes = food.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.item(i).getNodeName();
			String value = attributes.item(i).getNodeValue();
			String tag = name.equals("id") ? "foodId" : name.equals("name") ? "description" : name;
			b.append('<').append(tag).append('>').append(name.equals("name") ? encode(value) : value)
					.append("</").append(tag).append('>');
		}
		return b.append("</nutriplusml_data></nutriplusml>").toString();
	}

	/** The first element named tag whose attribute equals value (ids compare as numbers, so "3.0" finds 3). */
	private static Element find(Element root, String tag, String attribute, String value) {
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			String own = e.getAttribute(attribute);
			if (!own.isEmpty() && (own.equals(value) || attribute.equals("id") && same(own, value))) {
				return e;
			}
		}
		return null;
	}

	private static boolean same(String a, String b) {
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(tag)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** Names travel URL-encoded; the app decodes them. */
	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
